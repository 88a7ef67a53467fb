/*
 * Reacts to a guest's connection state changes by showing the matching dialog on the event
 * dispatch thread. A Declined state is first turned into a Terminated state that carries a
 * ConnectionCode exit code and a rendered message. A Terminated state goes to onTerminated, which
 * switches to the EDT and picks a dialog by connection code, passing invokeTerminated as the close
 * callback. Text literals come from decryptString, which reads a nine-entry table built once in
 * the companion initializer and caches each decoded result.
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
import com.jetbrains.thinclient.connection.decline.DeclineReasonMessage
import com.jetbrains.thinclient.connection.handling.ConnectionStateListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConnectionStateHandler(scope: CoroutineScope) : ConnectionStateListener(scope) {
  /**
   * Only Declined and Terminated states are acted on; every other state kind is ignored.
   */
  suspend fun onConnectionStateChanged(state: ConnectionStateKind) {
    when (state) {
      is ConnectionStateKind.Declined -> processConnectionState(state.toTerminatedState())
      is ConnectionStateKind.Terminated -> onTerminated(state.exitCode, state.message)
      else -> {}
    }
  }

  /**
   * Evaluated once when the handler is built, so a current client session must exist at that
   * moment; it prefixes the error thrown for unhandled connection codes.
   */
  val clientTag = decryptString(1020375311, 1020368740, 97572046660240L.toInt()) +
    ClientSessionsUtil.getCurrentSession(application).clientId.value

  suspend fun onTerminated(exitCode: Int, message: String?) {
    // ModalityState.any() lets the dialog run even while a modal dialog is open;
    // showConnectionDialog asserts it is on the EDT, so this switch must come first.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      showConnectionDialog(connectionCodeFor(exitCode), message) { invokeTerminated(exitCode) }
    }
  }


  /**
   * OK and CANONICAL_CONNECTION_OK return without calling onClose. GATEWAY_GUEST_SHUTTING_DOWN and
   * SILENT_DISCONNECT call onClose at once and show nothing. INCORRECT_KEY shows an error dialog
   * and never calls onClose. The other listed codes hand onClose to the dialog helper.
   */
  private fun showConnectionDialog(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
    ThreadingAssertions.assertEventDispatchThread()
    when (connectionCode) {
      ConnectionCode.OK -> return
      ConnectionCode.CANONICAL_CONNECTION_OK -> return
      ConnectionCode.GATEWAY_GUEST_SHUTTING_DOWN -> {
        onClose?.invoke()
        return
      }
      ConnectionCode.SILENT_DISCONNECT -> {
        onClose?.invoke()
        return
      }
      ConnectionCode.GUEST_LIMIT_REACHED -> {
        GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
      }
      ConnectionCode.INCORRECT_KEY -> {
        Messages.showErrorDialog(
          PlatformFrontendSplitBundle.message(decryptString(545373419, 545358637, 24266019860342L.toInt())),
          PlatformFrontendSplitBundle.message(decryptString(545373420, -545361083, 24266019860342L.toInt())),
        )
        return
      }
      ConnectionCode.HEARTBEAT_DECLINED -> {
        GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
      }
      ConnectionCode.ORPHAN_SESSION -> {
        // A null message throws IllegalArgumentException here, before any dialog is shown.
        requireNotNull(message) { decryptString(545373421, 545383471, 24266019860342L.toInt()) }
        GuestNotifications.showSessionNotFoundDialog(message, onClose)
      }
      ConnectionCode.CONNECTION_DECLINED -> {
        GuestNotifications.showCwmConnectionDeclinedDialog(message, onClose = onClose)
      }
      ConnectionCode.FREE_SESSION_ENDED -> {
        GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)
      }
      ConnectionCode.KICKED_BY_HOST -> {
        GuestNotifications.showKickedByHostDialog(onClose = onClose)
      }
      ConnectionCode.SESSION_ENDED_BY_HOST -> {
        GuestNotifications.showSessionEndedByHostDialog(message, onClose = onClose)
      }
      ConnectionCode.HOST_EXIT -> {
        GuestNotifications.showCwmHostExitingDialog(message, onClose = onClose)
      }
      ConnectionCode.NOT_A_GUEST,
      ConnectionCode.CWM_ERROR -> {
        // Uses the caller's message when present, otherwise a fixed bundle message.
        val s = if (message != null) message else CodeWithMeCommonBundle.message(decryptString(545373422, 545362045, 24266019860342L.toInt()))
        GuestNotifications.showCwmErrorDialog(s, onClose = onClose)
      }
      else -> {
        // Any code without its own branch ends here as an IllegalStateException whose text holds
        // the client tag and the code.
        throw IllegalStateException(clientTag + decryptString(545373423, -545371916, 24266019860342L.toInt()) + connectionCode)
      }
    }
  }

  /**
   * Maps each of four decline reasons to a connection code and that reason's rendered message; any
   * other reason throws through error().
   */
  private fun ConnectionStateKind.Declined.toTerminatedState(): ConnectionStateKind.Terminated {
    val (terminatedCode, terminatedMessage) = when (reason) {
      ConnectionDeclineReason.UserDeclined ->
        ConnectionCode.CONNECTION_DECLINED to DeclineReasonMessage(ConnectionDeclineReason.UserDeclined).render()
      ConnectionDeclineReason.GuestLimitReached ->
        ConnectionCode.GUEST_LIMIT_REACHED to DeclineReasonMessage(ConnectionDeclineReason.GuestLimitReached).render()
      ConnectionDeclineReason.OtherControllerLaunched ->
        ConnectionCode.OTHER_CONTROLLER_LAUNCHED to DeclineReasonMessage(ConnectionDeclineReason.OtherControllerLaunched).render()
      ConnectionDeclineReason.HostExit ->
        ConnectionCode.HOST_EXIT to DeclineReasonMessage(ConnectionDeclineReason.HostExit).render()
      else -> {
        error(decryptString(440582026, -440576350, 47227019815964L.toInt()) + reason)
      }
    }
    // Only the numeric exit code is kept, so the code is looked up again from that number when the
    // state is handled as a termination.
    return ConnectionStateKind.Terminated(terminatedCode.exitCode, terminatedMessage)
  }

  companion object {
    /**
     * Mixed into every table index that decryptString computes.
     */
    private const val DECRYPT_STRING_KEY = -11362

    // Per-position masks applied while unpacking the length-prefixed string table.
    private val CHUNK_MASK = intArrayOf(34, 114, 1, 33, 7, 107, 112)

    // Substitution table selected by the first character of an encoded entry.
    private val DECRYPT_TABLE = intArrayOf(
      67, 203, 225, 9, 77, 33, 79, 237, 240, 192,
      189, 3, 93, 204, 151, 115, 72, 196, 104, 73,
      45, 194, 8, 187, 46, 144, 155, 44, 230, 117,
      39, 163, 242, 137, 186, 226, 24, 15, 51, 59,
      211, 248, 85, 16, 107, 134, 210, 95, 169, 48,
      238, 52, 172, 90, 239, 223, 35, 122, 64, 231,
      206, 49, 91, 164, 102, 200, 145, 199, 87, 149,
      156, 190, 227, 217, 105, 131, 6, 234, 236, 252,
      249, 212, 166, 50, 81, 111, 21, 207, 23, 176,
      188, 82, 195, 119, 158, 7, 232, 224, 160, 28,
      92, 120, 42, 1, 161, 170, 216, 116, 66, 182,
      201, 220, 138, 140, 54, 197, 14, 133, 88, 71,
      219, 40, 108, 191, 157, 18, 129, 27, 177, 84,
      38, 75, 198, 179, 127, 76, 124, 56, 181, 123,
      146, 26, 34, 80, 100, 136, 205, 113, 250, 171,
      215, 89, 47, 63, 96, 233, 159, 180, 214, 154,
      74, 19, 22, 55, 152, 229, 43, 246, 98, 31,
      106, 78, 69, 128, 13, 103, 142, 5, 86, 165,
      247, 10, 241, 235, 143, 162, 36, 0, 245, 222,
      57, 150, 62, 20, 132, 101, 183, 53, 135, 251,
      168, 148, 139, 254, 37, 58, 244, 167, 99, 173,
      29, 61, 228, 141, 32, 4, 208, 110, 126, 17,
      130, 70, 153, 185, 184, 68, 121, 218, 209, 114,
      243, 30, 174, 253, 112, 94, 147, 178, 202, 12,
      255, 125, 11, 65, 2, 97, 193, 213, 109, 175,
      83, 221, 60, 118, 41, 25,
    )

    /**
     * Holds the encoded entries unpacked by the initializer, in table order.
     */
    private val encryptedStrings: Array<String?>

    /**
     * A lazily filled cache with the same indices as encryptedStrings; a null slot means that
     * entry has not been decoded yet.
     */
    private val decryptedStrings: Array<String?>

    // Unpacks two encoded blocks of length-prefixed entries into the string table.
    init {
      // The table has nine slots, and each chunk unpacked fills the next one.
      val strings = arrayOfNulls<String>(9)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 2
      var position = -1
      var key = 14
      var secondBlock = false
      // Each pass decodes one chunk of chunkLength characters. It then reads the next length from
      // the character after that chunk. Once a block is used up, the loop switches to the second
      // block with a new key and first length, and it stops after the second block.
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var j = 0
        do {
          // The mask cycles every seven characters; with key 14, j = 8 uses CHUNK_MASK[1] = 114,
          // so the character is XORed with 14 xor 114 = 124.
          chars[j] = (chars[j].code xor (key xor CHUNK_MASK[j % 7])).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          // The character's code is the length of the next chunk, and the next pass skips over
          // this prefix character.
          chunkLength = data[position].code
          continue
        }
        if (secondBlock) {
          break
        }
        data = ""
        dataLength = data.length
        chunkLength = 30
        position = -1
        key = 4
        secondBlock = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(9)
    }

    @JvmStatic
    private fun decryptString(
      keyStart: Int,
      keyEnd: Int,
      pos: Int,
    ): String {
      // The index is masked to 16 bits but must fall within 0..8, or the array access throws.
      val index = (keyStart xor pos xor DECRYPT_STRING_KEY) and 0xFFFF
      if (decryptedStrings[index] == null) {
        val bs = encryptedStrings[index]!!.toCharArray()
        // The starting offset comes from the table, looked up by the low byte of the entry's first
        // character.
        val start = DECRYPT_TABLE[bs[0].code and 0xFF]
        val key = keyEnd xor pos
        // Wraps into 0..255; for example, a key low byte of 10 with start 200 gives 10 - 200 + 256
        // = 66.
        var alpha = (key and 0xFF) - start
        if (alpha < 0) alpha += 256
        var beta = ((key and 0xFFFF) ushr 8) - start
        if (beta < 0) beta += 256
        // Even positions use alpha and odd positions use beta. After each character, its key is
        // rotated right by 3 within eight bits and XORed with the decoded character, so each
        // output depends on the one before it.
        for (i in bs.indices) {
          if (i % 2 == 0) {
            bs[i] = (bs[i].code xor alpha).toChar()
            alpha = (((alpha ushr 3) or (alpha shl 5)) xor bs[i].code) and 0xFF
          } else {
            bs[i] = (bs[i].code xor beta).toChar()
            beta = (((beta ushr 3) or (beta shl 5)) xor bs[i].code) and 0xFF
          }
        }
        // Caching means later calls with the same index return the stored string without decoding
        // it again.
        decryptedStrings[index] = String(bs).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
