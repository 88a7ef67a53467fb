/*
 * Turns a requested dialog name into an IDE action and reports the outcome as a CliResult. run
 * compares the request with strings that are decrypted on demand and either opens the settings
 * dialog, opens the plugin configurable, hands an action id to showDialogStarter, or shows an
 * error dialog and returns exit code 1. The companion object's init fills encryptedStrings before
 * any decryptString call can run, and each decrypted string is then cached by its index.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.CommonBundle
import com.intellij.ide.CliResult
import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.ide.plugins.PluginManagerConfigurable
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.Messages
import com.intellij.util.application

internal class ProcessExternalCommandLineAction(private val requestedDialog: String?, private val showDialogStarter: ShowDialogStarter) {
  /**
   * The branches are checked in order, and each candidate is decrypted only when it is reached. A
   * null requestedDialog matches none of them, so it ends in showError.
   */
  suspend fun run(): CliResult =
    when (requestedDialog) {
      decryptString(-154052775, 154058857, STRING_KEY) -> showSettings()
      decryptString(-154052776, -154044622, STRING_KEY) -> showPluginSettings()
      decryptString(-154052773, -154073646, STRING_KEY) -> {
        // Both the name being matched and the action id passed to invokeAction come from
        // decryptString. The dialog is opened by showDialogStarter, and this branch returns OK
        // without waiting for a result.
        showDialogStarter.invokeAction(decryptString(-154052770, -154075082, STRING_KEY))
        CliResult.OK
      }
      decryptString(-154052774, 154060128, STRING_KEY) -> {
        showDialogStarter.invokeAction(decryptString(-154052783, 154042817, STRING_KEY))
        CliResult.OK
      }
      decryptString(-154052771, 154073657, STRING_KEY) -> {
        showDialogStarter.invokeAction(decryptString(-154052784, 154061966, STRING_KEY))
        CliResult.OK
      }
      else -> showError()
    }

  /**
   * serviceAsync suspends until ProjectManager is available. Both settings paths open against its
   * default project.
   */
  private suspend fun defaultProject(): Project = application.serviceAsync<ProjectManager>().defaultProject

  private suspend fun showPluginSettings(): CliResult {
    val project = defaultProject()
    val configurable = PluginManagerConfigurable()
    try {
      ShowSettingsUtil.getInstance().editConfigurable(project, configurable)
    }
    finally {
      // Runs even when editConfigurable throws, so the configurable's UI is always released.
      configurable.disposeUIResources()
    }
    return CliResult.OK
  }

  private suspend fun showSettings(): CliResult {
    val project = defaultProject()
    ShowSettingsUtil.getInstance().showSettingsDialog(project, *ShowSettingsUtilImpl.getConfigurableGroups(project, true))
    return CliResult.OK
  }

  private fun showError(): CliResult {
    // When requestedDialog is null, a fixed decrypted text is put into the message instead.
    val message = CodeWithMeUnattendedHostBundle.message(
      decryptString(-154052781, 154069343, STRING_KEY),
      requestedDialog ?: decryptString(-154052782, -154043849, STRING_KEY))

    Messages.showErrorDialog(message, CommonBundle.message(decryptString(-154052779, -154052691, STRING_KEY)))
    // Exit code 1 carries the same text the user saw in the dialog.
    return CliResult(1, message)
  }

  // Strings are kept encrypted and decrypted lazily on first use.
  private companion object {
    /**
     * Every decryptString call here passes this value as key, and it is XORed with both slot and
     * mask.
     */
    private const val STRING_KEY = -154060816

    /**
     * Cycled by character position within a chunk, so the eighth character reuses the first mask.
     */
    private val KEY_MASKS = intArrayOf(74, 94, 33, 56, 73, 32, 62)

    /**
     * Indexed by the low byte of a character, so all 256 positions can be reached.
     */
    private val SEED_TABLE = intArrayOf(
      129, 251, 96, 213, 226, 80, 140, 104, 100, 18,
      2, 158, 24, 106, 247, 180, 16, 62, 50, 133,
      228, 163, 89, 14, 71, 75, 187, 138, 27, 60,
      141, 10, 136, 61, 185, 122, 153, 38, 72, 69,
      215, 195, 65, 159, 115, 188, 209, 126, 99, 203,
      40, 204, 84, 229, 171, 68, 67, 5, 41, 176,
      161, 181, 165, 152, 191, 234, 101, 130, 95, 132,
      207, 33, 15, 189, 119, 26, 154, 210, 3, 224,
      252, 231, 199, 47, 8, 121, 143, 83, 1, 137,
      146, 150, 222, 58, 202, 125, 178, 13, 46, 221,
      114, 254, 42, 186, 241, 56, 31, 134, 148, 92,
      124, 70, 149, 144, 243, 45, 235, 94, 127, 156,
      81, 190, 168, 142, 30, 79, 242, 110, 87, 103,
      88, 200, 118, 206, 36, 17, 7, 192, 90, 0,
      232, 212, 52, 98, 49, 117, 205, 250, 208, 9,
      23, 77, 43, 177, 64, 179, 197, 39, 63, 85,
      225, 248, 37, 29, 4, 123, 236, 22, 193, 172,
      54, 216, 169, 219, 113, 108, 184, 214, 28, 239,
      175, 20, 131, 32, 166, 102, 19, 162, 218, 91,
      145, 173, 48, 73, 164, 74, 174, 217, 157, 86,
      227, 244, 151, 182, 35, 105, 223, 220, 253, 82,
      6, 194, 155, 34, 97, 238, 76, 183, 198, 167,
      112, 233, 57, 230, 201, 255, 160, 211, 107, 245,
      109, 53, 135, 111, 66, 59, 120, 246, 21, 11,
      128, 237, 93, 55, 12, 147, 116, 78, 25, 51,
      196, 240, 44, 249, 139, 170
    )

    private val encryptedStrings: Array<String?>
    /**
     * The cache is filled by decryptString. A computed index outside 0..14 throws instead of
     * reading the cache.
     */
    private val decryptedStrings = arrayOfNulls<String>(15)

    init {
      val result = arrayOfNulls<String>(15)
      // The second call writes from the slot count returned by the first, so the two batches share
      // one array without overlap.
      val count = unpack("", 8, 31, result, 0)
      unpack("", 2, 88, result, count)
      encryptedStrings = result
    }

    // Splits length-prefixed chunks out of the data and unmasks each of them.
    private fun unpack(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var position = -1
      while (true) {
        // The position starts at -1, so the first chunk begins at 0. Later passes step over the
        // length character that was read at the end of the previous pass.
        position++
        val chars = data.substring(position, position + length).toCharArray()
        var i = 0
        do {
          // The do-while reads chars[0] before it checks the size, so every chunk needs a length
          // of at least one.
          chars[i] = (chars[i].code xor (key xor KEY_MASKS[i % 7])).toChar()
          i++
        } while (i < chars.size)
        target[count++] = String(chars).intern()
        position += length
        if (position >= data.length) {
          return count
        }
        // The character after a chunk holds, as its code, the length of the next chunk.
        length = data[position].code
      }
    }

    fun decryptString(slot: Int, mask: Int, key: Int): String {
      val index = (slot xor key xor 0x60a9) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val seed = SEED_TABLE[chars[0].code and 0xff]
        val mixed = mask xor key
        // Adding 256 wraps the difference into 0..255; for example, a low byte of 10 with a seed
        // of 200 gives -190, which becomes 66.
        var evenKey = (mixed and 0xff) - seed
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - seed
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by 3 within eight bits and mixed with the character just
            // decoded. A key of 1 rotates to 32, and each later character depends on all the
            // earlier ones at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
