/*
 * Handles an external command-line request to open a dialog on the host. invoke compares
 * requestedDialog against names produced by decode. Each matching name either passes an action id
 * to ShowDialogStarter or opens a settings dialog directly. Any other value shows an error dialog
 * and returns a failing CliResult. The companion init fills encodedStrings before any decode call,
 * and decode caches each string it restores in decodedStrings.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.CommonBundle
import com.intellij.ide.CliResult
import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.ide.plugins.PluginManagerConfigurable
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.Messages
import com.intellij.util.application

/**
 * requestedDialog may be null. A null value matches no branch and goes to the error path.
 */
internal class ExternalCommandLineProcessor(private val requestedDialog: String?,
                                            private val starter: ShowDialogStarter) {
  /**
   * Branches are checked in order, and the first equal decoded name wins. Three branches pass a
   * decoded action id to starter.invokeAction. The other two open settings UI against the default
   * project, which is obtained from ProjectManager through getServiceAsync.
   */
  @Suppress("unused")
  suspend operator fun invoke(): CliResult {
    when (requestedDialog) {
      decode(-971846105, -971862581, KEY) -> {
        starter.invokeAction(decode(-971846100, -971848360, KEY))
        return CliResult.OK
      }
      decode(-971846106, 971850689, KEY) -> {
        starter.invokeAction(decode(-971846097, 971833745, KEY))
        return CliResult.OK
      }
      decode(-971846111, 971862666, KEY) -> {
        starter.invokeAction(decode(-971846098, 971843244, KEY))
        return CliResult.OK
      }
      decode(-971846108, -971855573, KEY) -> {
        val project = (application as ComponentManagerEx).getServiceAsync(ProjectManager::class.java).defaultProject
        val configurable = PluginManagerConfigurable()
        // disposeUIResources runs in finally, so the configurable's UI is released even if
        // editConfigurable throws.
        try {
          @Suppress("DEPRECATION")
          ShowSettingsUtil.getInstance().editConfigurable(project, configurable)
        }
        finally {
          configurable.disposeUIResources()
        }
        return CliResult.OK
      }
      decode(-971846107, -971834601, KEY) -> {
        val project = (application as ComponentManagerEx).getServiceAsync(ProjectManager::class.java).defaultProject
        // getConfigurableGroups is called with true, and the result is spread into varargs, so
        // every returned group is passed to showSettingsDialog.
        ShowSettingsUtil.getInstance().showSettingsDialog(project,
                                                          *ShowSettingsUtilImpl.getConfigurableGroups(project, true))
        return CliResult.OK
      }
    }
    // For a null requestedDialog, a decoded fallback string is substituted into the message. The
    // same message is both shown to the user and carried in the CliResult with exit code 1.
    val message = CodeWithMeUnattendedHostBundle.message(decode(-971846103, 971855942, KEY),
                                                         requestedDialog ?: decode(-971846104, 971856207, KEY))
    Messages.showErrorDialog(
      message,
      CommonBundle.message(decode(-971846101, -971857595, KEY)))
    return CliResult(1, message)
  }
  companion object {
    /**
     * Mixed into every decode call: into the slot index and into the seed that sets the starting
     * keys.
     */
    private const val KEY: Int = 54925013624294L.toInt()

    /**
     * Indexed by the low byte of an entry's first char to get the shift that is subtracted from
     * both starting keys.
     */
    private val byteTable: IntArray = intArrayOf(
      0x8f, 0x02, 0xbd, 0x1e, 0x2b, 0x2d, 0x77, 0xff, 0x8d, 0xf5, 0x11, 0x61, 0xfd, 0x72, 0x42, 0x52,
      0x6c, 0x1d, 0xf9, 0xa9, 0x69, 0x89, 0x31, 0xcd, 0xa8, 0x9c, 0x34, 0x09, 0x93, 0xc0, 0xd1, 0x51,
      0x00, 0x32, 0x45, 0xad, 0x1f, 0x81, 0x03, 0x4e, 0x12, 0xb7, 0x8a, 0x5c, 0x9e, 0x57, 0x6f, 0xc5,
      0xd4, 0x71, 0x08, 0x41, 0xbf, 0xed, 0x74, 0x28, 0x3b, 0xe8, 0x87, 0xcb, 0xf1, 0x4a, 0x16, 0x14,
      0x0c, 0xa2, 0x91, 0x59, 0xfb, 0xca, 0xdc, 0x50, 0x2c, 0xaa, 0xa7, 0xc7, 0x25, 0x4d, 0xd5, 0x79,
      0x37, 0x92, 0xd2, 0xd6, 0x23, 0x6a, 0xd3, 0x6b, 0x4b, 0x8c, 0x6d, 0xc3, 0xb4, 0x83, 0x19, 0x40,
      0x20, 0x7c, 0xdd, 0x60, 0xee, 0xdf, 0x9f, 0x73, 0xd7, 0x9b, 0xf0, 0xce, 0x1b, 0x48, 0xcc, 0xe2,
      0x7f, 0xc8, 0x38, 0x35, 0x1c, 0xea, 0x26, 0x2e, 0x21, 0xa0, 0x49, 0x5a, 0xc6, 0xb9, 0xfe, 0x3d,
      0xb2, 0xbb, 0xbc, 0x06, 0xbe, 0x67, 0x05, 0x3f, 0x56, 0x58, 0x66, 0xa6, 0x54, 0xb5, 0xe7, 0x1a,
      0xe3, 0x82, 0x46, 0x0b, 0xeb, 0x0a, 0x65, 0x7b, 0xd8, 0x30, 0x84, 0x44, 0x80, 0xe0, 0x7e, 0x27,
      0xf7, 0xab, 0x2f, 0xcf, 0xc2, 0xb3, 0x64, 0xd9, 0x5d, 0x39, 0x36, 0xa4, 0xa3, 0xf4, 0x3c, 0x90,
      0x7d, 0xde, 0xa5, 0x3e, 0xef, 0x29, 0xae, 0x10, 0x97, 0xec, 0x5f, 0x18, 0x3a, 0x86, 0x4c, 0x4f,
      0xe4, 0xc1, 0x8e, 0x63, 0x7a, 0x22, 0x2a, 0xc4, 0x88, 0xac, 0xfa, 0x76, 0x6e, 0x5b, 0xe5, 0x0e,
      0x33, 0x96, 0x17, 0xf2, 0xaf, 0x55, 0x01, 0x70, 0x75, 0xe9, 0x53, 0x04, 0x24, 0xdb, 0x85, 0x95,
      0x5e, 0xf8, 0x99, 0x47, 0xb8, 0x43, 0xda, 0xf6, 0x94, 0xe1, 0xd0, 0x0f, 0x9d, 0x9a, 0xfc, 0xb0,
      0x68, 0x8b, 0xe6, 0xa1, 0x15, 0xc9, 0x0d, 0x07, 0x13, 0x78, 0x98, 0xb1, 0x62, 0xb6, 0xba, 0xf3,
    )

    /**
     * Cycled by char position modulo 7 during unpack, so position 7 reuses the first value.
     */
    private val xorKeys: IntArray = intArrayOf(0x51, 0x61, 0x63, 0x35, 0x16, 0x1b, 0x4b)

    /**
     * Holds 17 slots, so every slot index computed in decode must be below 17.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls(17)

    private val decodedStrings: Array<String?> = arrayOfNulls(17)

    init {
      // The second pool starts at the count returned by the first, so its entries follow on
      // without overwriting.
      val count = unpack("", 8, 112, 0)
      unpack("", 2, 31, count)
    }

    // Splits a pool of length-prefixed entries into encodedStrings, removing the outer xor layer
    private fun unpack(pool: String, firstLength: Int, key: Int, start: Int): Int {
      // Each entry after the first is preceded by one char holding its length. The return value is
      // the next free slot.
      var count = start
      var length = firstLength
      var pos = 0
      while (true) {
        val chars = pool.substring(pos, pos + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (key xor xorKeys[j % 7])).toChar()
        }
        encodedStrings[count++] = String(chars).intern()
        pos += length
        if (pos >= pool.length) return count
        length = pool[pos].code
        pos++
      }
    }

    // Strings are stored encoded and decoded once on first use
    private fun decode(index: Int, seed: Int, key: Int): String {
      // Masking to 16 bits keeps the slot non-negative before the cache lookup.
      val slot = (index xor key xor 0xffffebc3.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      val shift = byteTable[chars[0].code and 0xff]
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - shift
      // The subtraction can go negative, so it wraps back into 0..255. For example, a low byte of
      // 0x10 minus a shift of 0x20 gives -16, which becomes 240.
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and then xored with the char just
          // restored. For example, 0x81 rotates to 0x30. Because of this, each key depends on
          // every earlier char at the same parity.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decodedStrings[slot] = result
      return result
    }
  }
}
