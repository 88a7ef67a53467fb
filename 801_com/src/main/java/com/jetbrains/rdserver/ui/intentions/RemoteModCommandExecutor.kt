/*
 * Routes mod commands through the standard executor, except that for a guest session it first
 * checks the whole command tree and, if any part is refused, runs a fixed error command in its
 * place. The interactive and batch paths share the guest test in isGuest, and each uses its own
 * recursive allow-list. System option updates are refused in both lists. Conflict and option
 * dialogs are refused interactively unless a registry flag allows them. The error message and the
 * registry key come from the companion object's string table, which is filled when the class is
 * initialized and decoded one entry at a time on first use.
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

internal class RemoteModCommandExecutor : ModCommandExecutorImpl() {
  /**
   * Built once per executor and substituted for the entire command, so a guest whose command
   * contains one refused part gets only the error and none of the allowed parts.
   */
  private val commandIsNotAvailable = ModCommand.error(SplitBackendBundle.message(decrypt(-292155030 - 17078, 292155030 + 5516, 78658323233267L.toInt())))

  /**
   * Read from the registry on every access rather than cached, so a change to the flag applies to
   * the next interactive check.
   */
  private val canShowDialog: Boolean
    get() = @Suppress("UnstableApiUsage") Registry.`is`(decrypt(1083948900 - (-25707).toChar().code, 1083948900 - 21459, 110972281083018L.toInt()))

  override fun executeInteractively(context: ActionContext, command: ModCommand, editor: Editor?) {
    // Non-guest clients always pass straight through; when an editor is given, its owning client
    // is the one tested.
    if (!isGuest(editor) || isAvailableForInteractive(command)) {
      super.executeInteractively(context, command, editor)
    }
    else {
      super.executeInteractively(context, commandIsNotAvailable, editor)
    }
  }

  private fun isAvailableForInteractive(command: ModCommand): Boolean {
    // There is no else branch and no return after the when, so every command type must be matched;
    // a new command type needs a branch here and in isAvailableForBatch.
    when (command) {
      is ModCompositeCommand -> {
        // A composite is allowed only if every nested command is allowed, checked depth-first and
        // stopping at the first refusal; an empty composite is allowed.
        for (innerCommand in command.commands()) {
          if (!isAvailableForInteractive(innerCommand)) return false
        }
        return true
      }
      is ModUpdateSystemOptions -> return false
      // Dialog-based commands are allowed only when the registry permits it
      is ModShowConflicts -> return canShowDialog
      is ModEditOptions -> return canShowDialog
      is ModChooseAction,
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
      is ModUpdateFileText,
      is ModUpdateReferences,
        -> return true
    }
  }

  override fun executeInBatch(context: ActionContext, command: ModCommand): ModCommandExecutor.BatchExecutionResult {
    // Batch execution has no editor, so the guest test falls back to the current client id.
    return if (!isGuest() || isAvailableForBatch(command)) {
      super.executeInBatch(context, command)
    }
    else {
      super.executeInBatch(context, commandIsNotAvailable)
    }
  }

  /**
   * Same shape as the interactive check, but ModShowConflicts and ModEditOptions are accepted
   * regardless of the registry flag.
   */
  private fun isAvailableForBatch(command: ModCommand): Boolean {
    when (command) {
      is ModCompositeCommand -> {
        for (innerCommand in command.commands()) {
          if (!isAvailableForBatch(innerCommand)) return false
        }
        return true
      }
      is ModUpdateSystemOptions -> return false
      is ModShowConflicts,
      is ModChooseAction,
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
      is ModUpdateFileText,
      is ModEditOptions,
      is ModUpdateReferences,
        -> return true
    }
  }

  private fun isGuest(editor: Editor? = null): Boolean {
    // The editor's client id takes precedence; with no editor, or when that lookup yields null,
    // the thread's current ClientId is used.
    val clientId = editor?.let { ClientEditorManager.getClientId(it) } ?: ClientId.getCurrent()
    // A client with no application session is treated as not a guest, so its command runs
    // unrestricted.
    val sessions = ClientSessionsManager.getAppSession(clientId) ?: return false
    return sessions.isGuest
  }

  private companion object {
    /**
     * Seven repeating values, combined with the per-blob key, that are XORed into each chunk
     * character at position index mod 7.
     */
    private val CHUNK_KEYS = intArrayOf(26, 41, 52, 42, 111, 31, 3)

    /**
     * Indexed by the low byte of an entry's first character to get the amount subtracted from both
     * starting keys in decrypt.
     */
    private val KEY_TABLE = intArrayOf(
      188, 15, 108, 220, 201, 231, 242, 224, 127, 37,
      68, 26, 217, 131, 104, 115, 254, 172, 8, 132,
      107, 94, 3, 47, 143, 251, 148, 196, 141, 205,
      7, 135, 136, 181, 118, 58, 72, 1, 194, 27,
      40, 31, 71, 237, 240, 232, 238, 239, 33, 120,
      129, 116, 189, 35, 145, 12, 160, 69, 95, 183,
      28, 218, 34, 24, 212, 214, 79, 176, 60, 177,
      18, 41, 211, 11, 81, 210, 155, 195, 228, 77,
      216, 86, 178, 151, 156, 10, 76, 244, 54, 80,
      51, 59, 245, 146, 222, 163, 125, 184, 101, 219,
      4, 133, 50, 198, 227, 83, 171, 191, 82, 144,
      5, 103, 223, 166, 111, 48, 14, 91, 19, 138,
      122, 117, 49, 208, 199, 92, 149, 119, 215, 250,
      106, 150, 100, 234, 13, 140, 110, 20, 190, 170,
      124, 164, 93, 154, 243, 74, 21, 152, 96, 221,
      126, 99, 67, 186, 179, 180, 6, 134, 61, 43,
      30, 255, 209, 57, 158, 147, 169, 139, 128, 109,
      102, 200, 203, 229, 70, 202, 38, 167, 185, 137,
      52, 193, 225, 66, 157, 9, 246, 29, 121, 16,
      62, 168, 114, 162, 249, 226, 84, 22, 90, 113,
      206, 233, 142, 23, 159, 64, 173, 230, 175, 42,
      105, 46, 73, 32, 253, 55, 36, 17, 197, 247,
      207, 39, 65, 130, 63, 123, 56, 25, 252, 53,
      2, 44, 78, 112, 153, 89, 248, 182, 75, 161,
      213, 45, 174, 85, 235, 204, 187, 87, 192, 165,
      241, 0, 98, 88, 97, 236,
    )

    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    /**
     * Reads each blob as a series of chunks, where the character just after a chunk gives the next
     * chunk's length. Each chunk is XORed with key xor CHUNK_KEYS[index % 7] and stored in the
     * eleven-slot table. Two blobs are read in turn, each with its own starting length and key.
     */
    init {
      val strings = arrayOfNulls<String>(11)
      var count = 0
      var blob = ""
      var blobLength = "".length
      var chunkLength = 26
      var position = -1
      var key = 19
      var secondBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (key xor CHUNK_KEYS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < blobLength) {
          chunkLength = blob[position].code
          continue
        }
        // The loop ends after the second blob; after the first, all cursor state is reset for the
        // next one.
        if (secondBlob) break
        blob = ""
        blobLength = "".length
        chunkLength = 19
        position = -1
        key = 70
        secondBlob = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(11)
    }

    // Decodes an entry of the string table on first use and caches it
    private fun decrypt(first: Int, second: Int, seed: Int): String {
      // The low 16 bits of first xor seed xor a fixed mask select the table slot.
      val index = (first xor seed xor 0xfffff747.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val tableKey = KEY_TABLE[chars[0].code and 0xff]
        // The two starting keys are the low byte and the next byte of second xor seed, each
        // reduced by the table value modulo 256. For example, a byte of 10 with a table value of
        // 30 gives 10 - 30 + 256 = 236.
        val mixed = second xor seed
        var evenKey = (mixed and 0xff) - tableKey
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - tableKey
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each character, its key is rotated right
        // by 3 within 8 bits and XORed with the decoded character, so every output depends on the
        // earlier characters of the same parity. For example, a key of 1 rotates to 32.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Cached, so later calls with the same index return the stored string without decoding
        // again.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
