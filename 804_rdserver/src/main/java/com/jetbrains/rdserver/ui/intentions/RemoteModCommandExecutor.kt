/*
 * Routes ModCommand execution through the base executor but, for guest client sessions, replaces
 * any command outside an allowed set with a single error command, so the guest gets a message
 * instead of the change. The interactive and batch paths each have their own allow-list; a
 * composite command passes only if every nested command does. The error message and the registry
 * key for the dialog flag are both produced by decodeString, which reads the table filled by the
 * companion's init block.
 */
package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeWithMe.ClientId
import com.intellij.lang.impl.modcommand.ModCommandExecutorImpl
import com.intellij.modcommand.ActionContext
import com.intellij.modcommand.ModChooseAction
import com.intellij.modcommand.ModCommand
import com.intellij.modcommand.ModCommandExecutor
import com.intellij.modcommand.ModCompositeCommand
import com.intellij.modcommand.ModCopyToClipboard
import com.intellij.modcommand.ModCreateFile
import com.intellij.modcommand.ModDeleteFile
import com.intellij.modcommand.ModDisplayMessage
import com.intellij.modcommand.ModEditOptions
import com.intellij.modcommand.ModHighlight
import com.intellij.modcommand.ModMoveFile
import com.intellij.modcommand.ModNavigate
import com.intellij.modcommand.ModNothing
import com.intellij.modcommand.ModOpenUrl
import com.intellij.modcommand.ModShowConflicts
import com.intellij.modcommand.ModStartRename
import com.intellij.modcommand.ModStartTemplate
import com.intellij.modcommand.ModUpdateFileText
import com.intellij.modcommand.ModUpdateReferences
import com.intellij.modcommand.ModUpdateSystemOptions
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.editor.ClientEditorManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rdserver.SplitBackendBundle

class RemoteModCommandExecutor : ModCommandExecutorImpl() {
  /**
   * Built once when the executor is constructed; Kotlin initializes the companion before this
   * call, so the string table is filled by then.
   */
  private val commandIsNotAvailable = ModCommand.error(SplitBackendBundle.message(decodeString(1511982966, -1511992676, 34228106376379L.toInt())))

  override fun executeInteractively(context: ActionContext, command: ModCommand, editor: Editor?) {
    // Non-guest sessions skip the allow-list entirely; the guest check uses the editor's client
    // when an editor is given.
    if (isGuest(editor) && !isAvailableForInteractive(command)) {
      // The original command is never executed here; the error command goes through the same base
      // path, so it is shown like any other command result.
      super.executeInteractively(context, commandIsNotAvailable, editor)
      return
    }
    super.executeInteractively(context, command, editor)
  }

  private fun isAvailableForInteractive(command: ModCommand): Boolean {
    // This when expression has no else, so it must cover every ModCommand subtype; a new subtype
    // breaks compilation until it is listed. An empty composite passes, since all() on no elements
    // is true.
    return when (command) {
      is ModCompositeCommand -> command.commands().all { isAvailableForInteractive(it) }
      is ModCopyToClipboard,
      is ModOpenUrl,
      is ModCreateFile,
      is ModDeleteFile,
      is ModMoveFile,
      is ModDisplayMessage,
      is ModHighlight,
      is ModNavigate,
      is ModNothing,
      is ModStartRename,
      is ModStartTemplate,
      is ModChooseAction,
      is ModUpdateFileText,
      is ModUpdateReferences -> true
      is ModUpdateSystemOptions -> false
      is ModShowConflicts,
      is ModEditOptions -> canShowDialog
    }
  }

  /**
   * No editor is available in batch mode, so the guest check falls back to ClientId.current.
   */
  override fun executeInBatch(context: ActionContext, command: ModCommand): ModCommandExecutor.BatchExecutionResult {
    if (isGuest() && !isAvailableForBatch(command)) {
      return super.executeInBatch(context, commandIsNotAvailable)
    }
    return super.executeInBatch(context, command)
  }

  private fun isAvailableForBatch(command: ModCommand): Boolean {
    // Unlike the interactive list, ModShowConflicts and ModEditOptions are always allowed here,
    // while ModUpdateSystemOptions is still refused.
    return when (command) {
      is ModCompositeCommand -> command.commands().all { isAvailableForBatch(it) }
      is ModShowConflicts,
      is ModCopyToClipboard,
      is ModOpenUrl,
      is ModCreateFile,
      is ModDeleteFile,
      is ModMoveFile,
      is ModDisplayMessage,
      is ModHighlight,
      is ModNavigate,
      is ModNothing,
      is ModStartRename,
      is ModStartTemplate,
      is ModChooseAction,
      is ModUpdateFileText,
      is ModEditOptions,
      is ModUpdateReferences -> true
      is ModUpdateSystemOptions -> false
    }
  }

  /**
   * A client id with no app session counts as not a guest, so the null from getAppSession yields
   * false.
   */
  private fun isGuest(editor: Editor? = null): Boolean = run {
    val clientId = editor?.let { ClientEditorManager.getClientId(it) } ?: ClientId.current
    ClientSessionsManager.getAppSession(clientId)
  }?.isGuest ?: false

  private val canShowDialog: Boolean
    get() = Registry.`is`(decodeString(4291218, 4275875, 101077764622685L.toInt()))

  companion object {
    // per-position masks applied to the packed string table
    private val TABLE_MASKS = intArrayOf(40, 57, 43, 7, 121, 79, 95)

    // key shift chosen by the first character of an encoded string
    private val KEY_SUBSTITUTION = intArrayOf(
      187, 249, 11, 210, 128, 9, 34, 123, 64, 36,
      122, 160, 174, 145, 219, 159, 76, 50, 41, 255,
      191, 248, 104, 192, 195, 203, 129, 239, 184, 227,
      28, 136, 161, 75, 186, 45, 162, 60, 44, 236,
      167, 4, 154, 16, 101, 25, 10, 2, 27, 118,
      183, 35, 43, 226, 138, 14, 81, 96, 23, 12,
      173, 150, 39, 18, 55, 73, 110, 80, 21, 48,
      158, 202, 196, 176, 92, 125, 223, 143, 3, 209,
      217, 171, 216, 26, 83, 235, 46, 215, 49, 72,
      7, 134, 42, 224, 88, 124, 86, 32, 5, 22,
      247, 148, 79, 177, 53, 156, 211, 109, 244, 69,
      54, 52, 120, 66, 57, 116, 98, 232, 151, 99,
      220, 243, 106, 37, 179, 65, 147, 218, 13, 212,
      200, 111, 234, 201, 19, 182, 240, 229, 126, 74,
      241, 67, 94, 1, 93, 8, 0, 38, 47, 252,
      97, 121, 78, 89, 17, 112, 152, 24, 40, 131,
      31, 87, 133, 165, 230, 197, 181, 115, 105, 155,
      228, 222, 91, 253, 58, 117, 153, 246, 127, 132,
      250, 119, 168, 178, 144, 190, 108, 188, 205, 71,
      208, 214, 90, 225, 172, 164, 63, 70, 59, 221,
      149, 102, 180, 142, 103, 198, 146, 204, 130, 213,
      139, 6, 207, 141, 107, 193, 233, 56, 245, 33,
      238, 29, 169, 157, 185, 100, 231, 166, 251, 77,
      206, 84, 68, 254, 95, 113, 170, 62, 30, 163,
      189, 114, 194, 85, 135, 140, 51, 242, 137, 15,
      237, 175, 61, 199, 20, 82
    )

    // Eleven slots; any index computed by decodeString must fall in 0..10.
    private val encodedStrings: Array<String?> = arrayOfNulls(11)
    private val decodedStrings: Array<String?> = arrayOfNulls(11)

    init {
      var count = 0
      // two packed blocks; every entry after the first is prefixed by its length
      for ((packed, firstLength, salt) in listOf(Triple("", 0x1a, 101), Triple("", 0x13, 117))) {
        var length = firstLength
        var start = 0
        while (true) {
          val chars = packed.substring(start, start + length).toCharArray()
          for (i in chars.indices) {
            // Each character is XORed with the block's salt combined with a mask chosen by
            // position modulo 7.
            chars[i] = (chars[i].code xor (salt xor TABLE_MASKS[i % 7])).toChar()
          }
          encodedStrings[count++] = String(chars).intern()
          start += length
          if (start >= packed.length) break
          // The character right after an entry holds the next entry's length and is skipped before
          // reading that entry.
          length = packed[start].code
          start++
        }
      }
    }

    private fun decodeString(id: Int, key: Int, seed: Int): String {
      // Only the low 16 bits of id xor seed xor 0x33cd are kept; for example, id 0x33cd with seed
      // 0 gives index 0.
      val index = (id xor seed xor 0x33cd) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The first encoded character's low byte picks the shift that both starting keys subtract.
        val shift = KEY_SUBSTITUTION[chars[0].code and 0xff]
        val mixed = key xor seed
        // The even key starts from the low byte of key xor seed minus the shift, wrapped into
        // 0..255: a low byte of 5 with shift 10 gives -5 + 256 = 251.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd key does the same with the second byte of key xor seed.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key rotates right by three bits within a byte and is XORed with the character
            // just decoded, so each character depends on all earlier ones at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Cached per index, so later calls return the stored string without decoding again.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
