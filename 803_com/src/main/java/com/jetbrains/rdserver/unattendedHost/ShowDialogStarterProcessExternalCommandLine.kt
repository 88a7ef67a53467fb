/*
 * Handles a command-line request to open a named dialog. Invoking it as a suspend function
 * compares the requested name with entries decoded from a private string table and runs the first
 * branch that matches. Three branches pass an action id to ShowDialogStarter.invokeAction, two
 * open settings UI against the default project, and any other name, null included, shows an error
 * dialog and returns a failing CliResult. The companion fills the encoded table once, when the
 * class loads, and decodeString decodes each entry lazily and caches it, so a repeated id is
 * served from the cache.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.CommonBundle
import com.intellij.ide.CliResult
import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.ide.plugins.PluginManagerConfigurable
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.Messages
import com.intellij.util.application
import kotlinx.coroutines.CoroutineScope

internal class ShowDialogStarterProcessExternalCommandLine(
  private val requestedDialog: String?,
  private val showDialogStarter: ShowDialogStarter,
) : suspend (CoroutineScope) -> CliResult {
  override suspend operator fun invoke(scope: CoroutineScope): CliResult {
    // Only the low 32 bits of this Long reach decodeString, through toInt().
    val stringKey = 48717115791413L
    when (requestedDialog){
      decodeString(698209890 + 33239, 698209890 + 13317, stringKey.toInt())
      -> showDialogStarter.invokeAction(decodeString(698209890 + 33232, -698209890 - 30031, stringKey.toInt()))
      decodeString(698209890 + 33238, 698209890 + 14649, stringKey.toInt())
      -> showDialogStarter.invokeAction(decodeString(698209890 + 33231, -698209890 - 23487, stringKey.toInt()))
      decodeString(698209890 + 33245, -698209890 - 13303, stringKey.toInt())
      -> showDialogStarter.invokeAction(decodeString(698209890 + 33230, 698209890 + 27452, stringKey.toInt()))
      decodeString(698209890 + 33240, -698209890 + -35450, stringKey.toInt()) -> {
        val comp = application as ComponentManagerEx
        // getServiceAsync suspends until the ProjectManager service is available; the default
        // project is used because the request is tied to no open project.
        val project: Project = (comp.getServiceAsync(ProjectManager::class.java) as ProjectManager).defaultProject
        val config = PluginManagerConfigurable()
        try {
          ShowSettingsUtil.getInstance().editConfigurable(project, config)
        } finally {
          // The finally block releases the configurable's UI even if editConfigurable throws.
          config.disposeUIResources()
        }
        return CliResult.OK
      }
      decodeString(698209890 + 33241, 698209890 + 32247, stringKey.toInt()) -> {
        val comp = application as ComponentManagerEx
        val project: Project = (comp.getServiceAsync(ProjectManager::class.java) as ProjectManager).defaultProject
        // Every configurable group of the project is passed as varargs, so the full settings tree
        // is shown.
        ShowSettingsUtil.getInstance().showSettingsDialog(
          project,
          *ShowSettingsUtilImpl.getConfigurableGroups(project, true)
        )
        return CliResult.OK
      }
      else -> {
        val msg = CodeWithMeUnattendedHostBundle.message(
          decodeString(698209890 + 33237, -698209890 - 30664, stringKey.toInt()),
          requestedDialog ?: decodeString(698209890 + 33236, 698209890 + 13304, stringKey.toInt())
        )
        Messages.showErrorDialog(msg, CommonBundle.message(decodeString(698209890 + 33235, 698209890 + 32244, stringKey.toInt())))
        // Exit code 1 marks the failure for the command-line caller, and the same message goes
        // back with it.
        return CliResult(1, msg)
      }
    }
    // Reached only after one of the three invokeAction branches.
    return CliResult.OK
  }

  private companion object {
    private val CHUNK_MASKS = intArrayOf(30, 21, 60, 18, 34, 27, 81)

    private val CHAR_TABLE = intArrayOf(
      127, 220, 182, 178, 161, 165, 5, 246, 185, 222,
      148, 215, 217, 3, 228, 159, 206, 107, 149, 91,
      151, 244, 137, 152, 249, 56, 54, 117, 37, 9,
      45, 28, 17, 141, 120, 139, 101, 138, 13, 229,
      168, 142, 114, 174, 22, 146, 98, 133, 40, 181,
      136, 50, 122, 15, 62, 147, 104, 193, 184, 100,
      232, 186, 105, 194, 195, 167, 34, 241, 196, 191,
      212, 240, 7, 96, 221, 245, 36, 19, 27, 23,
      79, 190, 234, 31, 233, 67, 126, 0, 230, 73,
      173, 6, 94, 135, 239, 218, 44, 247, 198, 106,
      128, 171, 150, 78, 21, 58, 82, 145, 219, 74,
      243, 116, 134, 223, 61, 53, 46, 4, 254, 132,
      214, 47, 237, 253, 32, 65, 111, 88, 224, 69,
      102, 66, 43, 121, 60, 39, 59, 119, 242, 68,
      172, 10, 123, 225, 26, 29, 143, 235, 180, 156,
      164, 84, 41, 199, 130, 83, 204, 89, 86, 103,
      238, 80, 97, 179, 57, 49, 124, 35, 99, 81,
      76, 140, 153, 51, 213, 25, 48, 251, 118, 18,
      77, 2, 205, 158, 207, 166, 201, 208, 255, 192,
      200, 112, 55, 113, 248, 163, 110, 216, 92, 183,
      71, 236, 160, 75, 85, 155, 129, 70, 109, 20,
      144, 170, 90, 231, 169, 95, 176, 108, 177, 63,
      189, 154, 157, 211, 188, 227, 125, 64, 131, 226,
      202, 8, 24, 203, 252, 87, 210, 52, 187, 33,
      30, 197, 93, 38, 115, 162, 42, 11, 14, 12,
      175, 16, 1, 250, 209, 72,
    )

    /**
     * Both arrays hold 17 slots and share indexes; a decoded slot stays null until its first
     * lookup.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(17)
      // The second call appends after the first, starting at the count that the first call
      // returned.
      val count = unpackStrings("", 8, 99, strings, 0)
      unpackStrings("", 2, 67, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(17)
    }

    // Splits length-prefixed chunks out of the packed data and unmasks each one.
    private fun unpackStrings(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        for (i in chars.indices) {
          // Each char is XORed with the key and with a mask that cycles every 7 positions.
          chars[i] = (chars[i].code xor (key xor CHUNK_MASKS[i % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        offset += length
        if (offset >= data.length) {
          return count
        }
        // The char after each chunk holds the next chunk's length, and offset then skips past it.
        length = data[offset].code
        offset++
      }
    }

    // Decodes an entry of the string table on first use and caches it.
    private fun decodeString(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits are kept as the table index. For example, (id xor key) = 0x3ff3 xored
      // with 0xffffc00e gives 0xfffffffd, and masking that with 0xffff leaves index 0xfffd.
      val index = (id xor key xor 0xffffc00e.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val shift = CHAR_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // Wraps into 0..255. If (mixed and 0xff) is 10 and shift is 30, the result -20 becomes
        // 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // This is an 8-bit rotate right by 3, XORed with the char just decoded; 1 rotates to
            // 32. Each key therefore depends on the plain text before it.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Caching the decoded value means later calls with the same index skip the decoding loop.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
