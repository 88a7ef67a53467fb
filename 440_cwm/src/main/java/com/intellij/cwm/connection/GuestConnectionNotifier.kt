/*
 * Turns connection state changes for a guest session into user-facing dialogs and then ends the
 * process with the session's exit code. A declined state is first converted into a terminated
 * state that carries a connection code and a formatted reason, and is then handled like any other
 * termination. showExitDialog moves to the EDT and picks one dialog per ConnectionCode, passing
 * exitWithCode as the close callback. Literal texts such as the title prefix, bundle keys and
 * error messages come from a companion string table that is built once when the class loads and
 * decoded lazily by decrypt.
 */
package com.intellij.cwm.connection

import com.intellij.cwm.frontend.notifications.GuestNotifications
import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.ui.Messages
import com.intellij.platform.split.connection.ConnectionDeclineReason
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.decline.DeclineReasonFormatter
import com.jetbrains.thinclient.connection.state.ConnectionStateHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Handles the states delivered by ConnectionStateHandler for the given coroutine scope; only
 * Declined and Terminated lead to any action.
 */
class GuestConnectionNotifier(scope: CoroutineScope) : ConnectionStateHandler(scope) {
  /**
   * Computed once at construction from the current client session's id, so a current session must
   * exist when the notifier is created.
   */
  private val sessionTitle = decrypt(61078620 + 21925, -61078620 - 24404, 49589631299394L.toInt()) +
                             ClientSessionsUtil.getCurrentSession(application).clientId.value + ""

  /**
   * Also used as the prefix of the error raised for unhandled connection codes in
   * showConnectionDialog.
   */
  override fun getSessionTitle(): String = sessionTitle

  /**
   * The Declined branch recurses only once, because declinedToTerminated always returns a
   * Terminated state, which ends in showExitDialog.
   */
  override suspend fun onConnectionStateChanged(state: ConnectionStateKind) {
    return when (state) {
      is ConnectionStateKind.Declined -> onConnectionStateChanged(declinedToTerminated(state))
      is ConnectionStateKind.Terminated -> showExitDialog(state.exitCode, state.message)
      else -> Unit
    }
  }

  /**
   * The exit happens only through the onClose callback, so it runs only in branches of
   * showConnectionDialog that pass the callback on or invoke it.
   */
  override suspend fun showExitDialog(exitCode: Int, message: String?) {
    // ModalityState.any() lets the dialog be shown even while another modal dialog is open, and
    // the EDT dispatcher satisfies the thread assertion in showConnectionDialog.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      // The int exit code is mapped back to a ConnectionCode, which reverses the toExitCode step
      // done in declinedToTerminated.
      return@withContext showConnectionDialog(toConnectionCode(exitCode), message) {
        exitWithCode(exitCode)
      }
    }
  }

  /**
   * Must run on the EDT. Each branch either does nothing, calls onClose directly, or hands onClose
   * to a GuestNotifications dialog, which gets to decide when to call it.
   */
  private fun showConnectionDialog(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
    val key = 38614723218978L.toInt()
    // Throws if called off the EDT, which stops Swing dialogs from being built on a background
    // thread.
    ThreadingAssertions.assertEventDispatchThread()
    when (connectionCode) {
      // Transient states need no dialog, so nothing is shown and onClose is not called.
      ConnectionCode.CONNECTION_PREPARING -> Unit
      ConnectionCode.CONNECTION_RECONNECTED -> Unit
      // These codes close at once without showing any dialog.
      ConnectionCode.HOST_EXIT, ConnectionCode.KICKED_BY_REJOIN_IN_VIDEO_MODE -> onClose?.invoke()
      ConnectionCode.GUEST_LIMIT_REACHED -> GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
      // A plain error dialog that takes no onClose, so this branch does not trigger the exit
      // callback.
      ConnectionCode.RECONNECTION_FAILED -> Messages.showErrorDialog(
        PlatformFrontendSplitBundle.message(decrypt(1327739100 + 647, -1327739100 - 17040, key)),
        PlatformFrontendSplitBundle.message(decrypt(1327739100 + 648, -1327739100 - -10761, key)))
      ConnectionCode.RECONNECTION_NO_MORE_RETRIES_LEFT -> GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
      // A null message throws IllegalArgumentException here instead of opening an empty dialog.
      ConnectionCode.SESSION_NOT_FOUND -> GuestNotifications.showSessionNotFoundDialog(
        requireNotNull(message) { decrypt(1327739100 + 649, -1327739100 - -12226, key) },
        onClose
      )
      ConnectionCode.CONNECTION_DECLINED -> GuestNotifications.showCwmConnectionDeclinedDialog(message, onClose = onClose)
      ConnectionCode.FREE_SESSION_ENDED -> GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)
      ConnectionCode.KICKED_BY_HOST -> GuestNotifications.showKickedByHostDialog(onClose = onClose)
      ConnectionCode.SESSION_ENDED -> GuestNotifications.showSessionEndedByHostDialog(message, onClose = onClose)
      ConnectionCode.HOST_EXITING -> GuestNotifications.showCwmHostExitingDialog(message, onClose = onClose)
      ConnectionCode.CWM_ERROR, ConnectionCode.CWM_RUNTIME_ERROR -> {
        // When the caller gives no message, a generic bundle text is used, so the error dialog
        // always has some text.
        val messageText = message ?: CodeWithMeCommonBundle.message(decrypt(1327739100 + 650, 1327739100 - 3497, key))
        GuestNotifications.showCwmErrorDialog(messageText, onClose = onClose)
      }
      else -> error(getSessionTitle() + decrypt(1327739100 + 651, -1327739100 - -48, key) + connectionCode)
    }
  }

  /**
   * Maps each supported decline reason to a ConnectionCode and a message from
   * DeclineReasonFormatter; any other reason raises an IllegalStateException.
   */
  private fun declinedToTerminated(declined: ConnectionStateKind.Declined): ConnectionStateKind.Terminated {
    val key = 139103444620496L.toInt()
    val reason = declined.reason
    val (code, message) = when (reason) {
      ConnectionDeclineReason.UserDeclined ->
        ConnectionCode.CONNECTION_DECLINED to DeclineReasonFormatter(ConnectionDeclineReason.UserDeclined).format()
      ConnectionDeclineReason.GuestLimitReached ->
        ConnectionCode.GUEST_LIMIT_REACHED to DeclineReasonFormatter(ConnectionDeclineReason.GuestLimitReached).format()
      ConnectionDeclineReason.OtherControllerLaunched ->
        ConnectionCode.OTHER_CONTROLLER_LAUNCHED to DeclineReasonFormatter(ConnectionDeclineReason.OtherControllerLaunched).format()
      ConnectionDeclineReason.HostExit ->
        ConnectionCode.HOST_EXIT to DeclineReasonFormatter(ConnectionDeclineReason.HostExit).format()
      else -> error(decrypt(1956219750 - 57804, -1956219750 - -41652, key) + reason)
    }
    // The code is stored as an int exit code, because Terminated carries the same shape that the
    // host sends for a real termination.
    return ConnectionStateKind.Terminated(code.toExitCode(), message)
  }

  private companion object {
    /**
     * Both arrays have nine slots and share one index: encryptedStrings holds the raw entries and
     * decryptedStrings caches their decoded forms.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    /**
     * Contains 256 entries, one for each value of the low byte of an entry's first char, and gives
     * the offset that is subtracted from both starting keys in decrypt.
     */
    private val substitutionTable = intArrayOf(
      225, 135, 64, 127, 195, 153, 67, 12, 53, 101,
      158, 54, 131, 144, 178, 126, 156, 190, 109, 36,
      128, 65, 179, 209, 189, 183, 238, 208, 31, 211,
      147, 91, 201, 111, 146, 186, 45, 110, 133, 107,
      7, 28, 79, 170, 105, 232, 215, 161, 231, 192,
      222, 246, 227, 104, 34, 59, 29, 139, 61, 253,
      123, 141, 112, 27, 198, 157, 50, 73, 210, 51,
      145, 155, 81, 148, 207, 11, 20, 176, 199, 30,
      78, 117, 216, 219, 42, 150, 3, 1, 115, 93,
      248, 70, 193, 242, 102, 230, 58, 82, 241, 214,
      63, 4, 94, 218, 223, 171, 43, 132, 245, 228,
      24, 221, 236, 182, 166, 124, 125, 62, 174, 185,
      239, 154, 119, 152, 69, 254, 159, 237, 44, 213,
      168, 180, 68, 149, 240, 175, 160, 234, 173, 202,
      142, 196, 6, 122, 121, 47, 38, 226, 37, 130,
      19, 252, 204, 172, 40, 83, 21, 106, 74, 2,
      200, 15, 77, 250, 151, 165, 87, 163, 167, 95,
      251, 224, 57, 90, 143, 229, 217, 129, 80, 89,
      194, 17, 71, 120, 247, 177, 33, 255, 86, 140,
      75, 66, 26, 23, 0, 56, 84, 97, 197, 99,
      35, 114, 46, 243, 76, 169, 188, 134, 48, 52,
      249, 25, 235, 103, 85, 187, 96, 55, 212, 41,
      184, 72, 244, 9, 220, 181, 118, 49, 164, 16,
      191, 100, 203, 14, 32, 233, 206, 8, 13, 88,
      22, 205, 10, 39, 98, 138, 92, 108, 116, 60,
      162, 5, 136, 113, 137, 18
    )

    // Splits the two length-prefixed blobs into the encrypted string table.
    init {
      val strings = arrayOfNulls<String>(9)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      // Every entry after the first is preceded by one char that gives its length. The first
      // length is fixed because it has no prefix.
      var chunkLength = 2
      // Starts at -1 so the increment at the top of the loop moves past the length char, or to
      // index 0 on the first pass.
      var position = -1
      var blobKey = 36
      var lastBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // Seven masks repeat by char position, and each is combined with the blob-wide key.
          val mask = when (index % 7) {
            0 -> 55
            1 -> 46
            2 -> 123
            3 -> 75
            4 -> 105
            5 -> 58
            else -> 107
          }
          chars[index] = (chars[index].code xor (blobKey xor mask)).toChar()
          index++
        }
        while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < blobLength) {
          // After an entry, the position points at the next length char, so that char is read as
          // the new chunk length.
          chunkLength = blob[position].code
          continue
        }
        // The second blob is processed with its own first length and key, and the loop ends once
        // that blob is used up.
        if (lastBlob) break
        blob = ""
        blobLength = blob.length
        chunkLength = 30
        position = -1
        blobKey = 5
        lastBlob = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(9)
    }

    // Decodes and caches one entry of the encrypted string table.
    private fun decrypt(id: Int, seed: Int, key: Int): String {
      // Takes the low 16 bits of the combined value, which must fall within 0..8 for the arrays.
      val index = (id xor key xor 0xfffffd42.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val offset = substitutionTable[chars[0].code and 0xff]
        val mixed = seed xor key
        // Subtracting the offset can go negative. For example, a low byte of 10 minus an offset of
        // 30 gives -20, which becomes 236 after adding 256.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and then XORed with the char just
            // decoded, so each even position depends on the even positions before it.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            // Odd positions chain in the same way with their own key, which is seeded from the
            // second byte of mixed.
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Caching means each entry is decoded at most once under normal use, and later calls
        // return the interned result.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
