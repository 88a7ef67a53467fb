/*
 * Turns connection state changes into user-facing dialogs for the client side of a shared session.
 * A Declined state is first rewritten by declinedToTerminated into a Terminated state with a
 * matching code and reason text, then handed to the inherited handleConnectionState. A Terminated
 * state goes to notifyTerminated, which moves to the EDT, maps the exit code to a ConnectionCode
 * and runs showConnectionDialog with handleExitCode as the close callback. The companion holds
 * string tables that decodeString fills on demand and caches for later calls.
 */
package com.intellij.cwm.connection.state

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
import com.jetbrains.thinclient.connection.decline.DeclineReasonText
import com.jetbrains.thinclient.connection.notifier.AbstractConnectionNotifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConnectionNotifier(scope: CoroutineScope) : AbstractConnectionNotifier(scope) {
  /**
   * Built once per notifier from the current client session's id and a decoded prefix; it is used
   * in the error message for unexpected connection codes.
   */
  val clientId = decodeString(925439975, 925461167, 925442826) + ClientSessionsUtil.getCurrentSession(application).clientId.value + ""

  suspend fun onConnectionStateChanged(state: ConnectionStateKind) {
    // States other than Declined and Terminated are ignored.
    when (state) {
      is ConnectionStateKind.Declined -> {
        handleConnectionState(state.declinedToTerminated())
      }
      is ConnectionStateKind.Terminated -> {
        notifyTerminated(state.exitCode, state.message)
      }
      else -> { /* Do nothing */ }
    }
  }

  suspend fun notifyTerminated(exitCode: Int, message: String?) {
    // The dialog code asserts the EDT, so the switch must come first; ModalityState.any() lets it
    // run even while another modal dialog is open.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      // handleExitCode is passed as onClose, so it runs only in the branches that invoke or
      // forward that callback.
      showConnectionDialog(connectionCodeOf(exitCode), message) { handleExitCode(exitCode) }
    }
  }

  private fun showConnectionDialog(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
    // Every branch opens Swing dialogs or runs the close callback, so calling this off the EDT
    // fails here instead of partway through.
    ThreadingAssertions.assertEventDispatchThread()

    when (connectionCode) {
      // No dialog is shown and onClose is not called, so handleExitCode is skipped for these
      // codes.
      ConnectionCode.SUCCESS,
      ConnectionCode.ERROR -> { /* Do nothing */
      }
      ConnectionCode.UNAUTHORIZED,
      ConnectionCode.GUEST_LOGIN_FAILED -> {
        // No dialog is shown; the close callback runs at once.
        onClose?.invoke()
      }
      ConnectionCode.GUEST_LIMIT_REACHED -> {
        GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
      }
      ConnectionCode.OTHER_CONTROLLER_LAUNCHED -> {
        // This branch shows a plain error dialog and does not pass onClose, so handleExitCode is
        // not run for this code.
        Messages.showErrorDialog(
          PlatformFrontendSplitBundle.message(decodeString(603595285, -603591675, 603592442)),
          PlatformFrontendSplitBundle.message(decodeString(603595282, 603609452, 603592442))
        )
      }
      ConnectionCode.NO_RETRIES_LEFT -> {
        GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
      }
      ConnectionCode.SESSION_NOT_FOUND -> {
        // A null message throws IllegalArgumentException instead of showing the dialog.
        require(message != null) { decodeString(603595283, -603609957, 603592442) }
        GuestNotifications.showSessionNotFoundDialog(message, onClose)
      }
      ConnectionCode.CONNECTION_DECLINED -> {
        GuestNotifications.showCwmConnectionDeclinedDialog(message, onClose = onClose)
      }
      ConnectionCode.HOST_TURNED_OFF_FREE_SESSION -> {
        GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)
      }
      ConnectionCode.KICKED_BY_HOST -> {
        GuestNotifications.showKickedByHostDialog(onClose = onClose)
      }
      ConnectionCode.HOST_TERMINATED_SESSION -> {
        GuestNotifications.showSessionEndedByHostDialog(message, onClose = onClose)
      }
      ConnectionCode.HOST_EXIT -> {
        GuestNotifications.showCwmHostExitingDialog(message, onClose = onClose)
      }
      ConnectionCode.PROTOCOL_ERROR,
      ConnectionCode.OTHER -> {
        // A null message is replaced with a bundle text, so the error dialog always has something
        // to show.
        val safeMessage = message ?: CodeWithMeCommonBundle.message(decodeString(603595280, 603598945, 603592442))
        GuestNotifications.showCwmErrorDialog(safeMessage, onClose = onClose)
      }
      else -> error("$clientId${decodeString(603595281, -603617452, 603592442)}$connectionCode")
    }
  }

  /**
   * Each of the four handled decline reasons maps to its ConnectionCode and the text from
   * DeclineReasonText; any other reason throws IllegalStateException.
   */
  private fun ConnectionStateKind.Declined.declinedToTerminated(): ConnectionStateKind.Terminated {
    val (code, message) = when (this.reason) {
      ConnectionDeclineReason.UserDeclined -> ConnectionCode.CONNECTION_DECLINED to DeclineReasonText(ConnectionDeclineReason.UserDeclined).text
      ConnectionDeclineReason.GuestLimitReached -> ConnectionCode.GUEST_LIMIT_REACHED to DeclineReasonText(ConnectionDeclineReason.GuestLimitReached).text
      ConnectionDeclineReason.OtherControllerLaunched -> ConnectionCode.OTHER_CONTROLLER_LAUNCHED to DeclineReasonText(ConnectionDeclineReason.OtherControllerLaunched).text
      ConnectionDeclineReason.HostExit -> ConnectionCode.HOST_EXIT to DeclineReasonText(ConnectionDeclineReason.HostExit).text
      else -> error(decodeString(-834254307, 834248358, -834240775) + reason)
    }
    // The Terminated state carries the numeric value of the code, not the enum itself.
    return ConnectionStateKind.Terminated(code.code, message)
  }

  companion object {
    private val XOR_KEYS = intArrayOf(122, 6, 97, 41, 117, 42, 95)

    private val SUBSTITUTION = intArrayOf(
      35, 98, 124, 218, 196, 158, 165, 34, 99, 253,
      109, 116, 30, 24, 5, 31, 151, 176, 248, 25,
      121, 119, 244, 167, 18, 29, 9, 10, 182, 44,
      245, 88, 54, 63, 185, 20, 205, 66, 193, 233,
      208, 62, 141, 42, 160, 12, 64, 183, 190, 234,
      100, 166, 3, 55, 118, 36, 38, 143, 90, 199,
      87, 86, 22, 57, 142, 92, 175, 72, 78, 19,
      56, 217, 84, 40, 14, 37, 230, 153, 75, 171,
      147, 68, 82, 70, 200, 113, 132, 163, 215, 225,
      107, 242, 52, 1, 186, 8, 104, 156, 0, 73,
      145, 16, 76, 45, 102, 223, 219, 209, 214, 197,
      93, 85, 251, 144, 220, 134, 139, 201, 178, 239,
      126, 17, 83, 216, 94, 129, 238, 191, 67, 192,
      188, 47, 122, 110, 173, 114, 149, 140, 155, 33,
      2, 249, 48, 247, 184, 60, 106, 226, 39, 162,
      61, 65, 135, 235, 203, 243, 198, 194, 237, 111,
      202, 80, 161, 127, 187, 117, 13, 157, 189, 128,
      79, 212, 180, 50, 59, 204, 7, 69, 246, 101,
      97, 229, 172, 148, 207, 168, 74, 232, 23, 26,
      11, 108, 211, 46, 254, 222, 6, 170, 250, 115,
      240, 71, 49, 58, 27, 224, 195, 177, 231, 179,
      133, 152, 77, 138, 146, 96, 32, 28, 95, 228,
      213, 159, 169, 150, 123, 81, 154, 120, 103, 206,
      21, 136, 252, 210, 41, 227, 91, 255, 53, 137,
      43, 236, 181, 130, 15, 105, 89, 241, 112, 125,
      174, 4, 221, 131, 51, 164
    )

    private val encodedStrings: Array<String?> = arrayOfNulls(9)
    private val decodedStrings: Array<String?> = arrayOfNulls(9)

    init {
      val next = unpack("", 2, 48, encodedStrings, 0)
      unpack("", 30, 11, encodedStrings, next)
    }

    // Splits a blob of length-prefixed segments and un-xors each one into the table.
    private fun unpack(data: String, firstLength: Int, key: Int, into: Array<String?>, start: Int): Int {
      // count is the next free slot in the table; the return value tells a following call where to
      // continue.
      var count = start
      var length = firstLength
      var pos = -1
      while (true) {
        pos++
        val chars = data.substring(pos, pos + length).toCharArray()
        for (j in chars.indices) {
          // Each char is XORed with key combined with a repeating key from XOR_KEYS, chosen by
          // position modulo 7.
          chars[j] = (chars[j].code xor (key xor XOR_KEYS[j % 7])).toChar()
        }
        into[count++] = String(chars).intern()
        pos += length
        if (pos >= data.length) return count
        // After a segment, the char at pos gives the length of the next segment, and the loop
        // resumes one past it.
        length = data[pos].code
      }
    }

    // Decrypts and caches the string picked by the selector and salt.
    private fun decodeString(selector: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits of the three-way XOR are kept as the table index.
      val index = (selector xor salt xor 0x34ec) and 0xffff
      // A decoded string is cached, so later calls with the same index return the same interned
      // instance without decoding again.
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The first encoded char, masked to a byte, picks a shift from SUBSTITUTION that both
      // starting keys subtract.
      val shift = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = seed xor salt
      // Wraps into 0..255; for example, a low byte of 10 with a shift of 30 gives -20, and then
      // 236.
      var even = (mixed and 0xff) - shift
      if (even < 0) even += 256
      var odd = ((mixed and 0xffff) ushr 8) - shift
      if (odd < 0) odd += 256
      // Even and odd positions each have their own rolling key.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor even).toChar()
          // Rotates the key right by 3 within 8 bits and then XORs in the decoded char, so each
          // key depends on the text already recovered; for example, a key of 1 rotates to 32.
          even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decodedStrings[index] = result
      return result
    }
  }
}
