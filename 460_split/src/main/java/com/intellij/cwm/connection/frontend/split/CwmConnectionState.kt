/*
 * Turns connection state changes into user-facing reactions. handleStateChange rewrites a declined
 * state into a terminated one and passes it to the inherited set; a terminated state goes to
 * handleTerminalState, which moves to the EDT and maps the exit code to a ConnectionCode.
 * processConnectionCode then picks a dialog or action for that code, handing onClose over as the
 * exit handler. Literal text for messages and errors comes from the companion's decryptString,
 * which decodes entries built in its init block and caches each result by index.
 */
package com.intellij.cwm.connection.frontend.split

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
import com.jetbrains.thinclient.connection.exception.UnableToConnectException
import com.jetbrains.thinclient.connection.state.IdeConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CwmConnectionState(cs: CoroutineScope) : IdeConnectionState(cs) {

  /**
   * Computed once, at construction, from a decoded prefix plus the current client session's id
   * value; it prefixes the error raised for unlisted connection codes.
   */
  val name = decryptString(1234654988, 1234640121, 134310982640081L.toInt()) + ClientSessionsUtil.getCurrentSession(application).clientId.value

  /**
   * Only Declined and Terminated act here; every other state kind is ignored. Declined is never
   * shown directly: it is first converted to Terminated and passed to set.
   */
  suspend fun handleStateChange(state: ConnectionStateKind) {
    when (state) {
      is ConnectionStateKind.Declined -> {
        set(state.toTerminated())
      }
      is ConnectionStateKind.Terminated -> {
        handleTerminalState(exitCode = state.exitCode, message = state.message)
      }
      else -> {
        // no-op
      }
    }
  }

  suspend fun handleTerminalState(exitCode: Int, message: String?) {
    // processConnectionCode asserts the event dispatch thread, so this switch is required;
    // ModalityState.any() lets the block run even while a modal dialog is open.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      val code = toConnectionCode(exitCode)
      // The exit callback uses the raw integer exitCode, not a value taken back from the mapped
      // ConnectionCode.
      processConnectionCode(code, message, onClose = { exitApplication(exitCode) })
    }
  }

  /**
   * Must run on the EDT. When onClose is null, dialogs get a null exit handler and the cancel and
   * disconnect branch does nothing.
   */
  fun processConnectionCode(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
    ThreadingAssertions.assertEventDispatchThread()

    when (connectionCode) {

      ConnectionCode.OK, ConnectionCode.LAUNCHED_IN_OTHER_PROCESS -> {
        // nothing to do
      }

      // No dialog is shown; the client just runs the exit callback, if one was given.
      ConnectionCode.USER_CANCELED, ConnectionCode.CLIENT_DISCONNECTED -> {
        onClose?.invoke()
      }

      ConnectionCode.GUEST_LIMIT_REACHED -> GuestNotifications.showGuestLimitReachedDialog(exitHandler = onClose)

      // The one listed error branch that never passes on or calls onClose, so the client stays
      // open after the dialog.
      ConnectionCode.TWO_CLIENTS_DIFFERENT_NEW_UI -> {
        Messages.showErrorDialog(PlatformFrontendSplitBundle.message(decryptString(-418116111, 418109533, 9234597788462L.toInt())),
                                 PlatformFrontendSplitBundle.message(decryptString(-418116106, 418113598, 9234597788462L.toInt())))
      }

      ConnectionCode.NO_RETRIES_LEFT_EXIT_CODE -> GuestNotifications.showNoRetriesLeftDialog(exitHandler = onClose)

      // A message is required here; requireNotNull throws IllegalArgumentException before any
      // dialog when it is null.
      ConnectionCode.SESSION_NOT_FOUND -> {
        requireNotNull(message) { decryptString(-418116105, 418095916, 9234597788462L.toInt()) }
        GuestNotifications.showSessionNotFoundDialog(message, exitHandler = onClose)
      }

      ConnectionCode.CONNECTION_DECLINED -> GuestNotifications.showCwmConnectionDeclinedDialog(reason = message, exitHandler = onClose)

      ConnectionCode.FREE_SESSION_ENDED -> GuestNotifications.showFreeSessionEndedDialog(exitHandler = onClose)

      ConnectionCode.KICKED_BY_HOST -> GuestNotifications.showKickedByHostDialog(exitHandler = onClose)

      ConnectionCode.HOST_SESSION_ENDED -> GuestNotifications.showSessionEndedByHostDialog(reason = message, exitHandler = onClose)

      ConnectionCode.HOST_EXIT -> GuestNotifications.showCwmHostExitingDialog(reason = message, exitHandler = onClose)

      ConnectionCode.UNEXPECTED_ERROR, ConnectionCode.CONNECTION_PROBLEM -> {
        // A null message falls back to a generic text from CodeWithMeCommonBundle.
        GuestNotifications.showCwmErrorDialog(message = message ?: CodeWithMeCommonBundle.message(decryptString(-418116108, -418093694, 9234597788462L.toInt())), exitHandler = onClose)
      }

      else -> {
        // Any code not listed above, such as OTHER_CONTROLLER_LAUNCHED, throws
        // IllegalStateException with name as the prefix.
        error("$name${decryptString(-418116107, -418101813, 9234597788462L.toInt())}$connectionCode")
      }
    }
  }

  /**
   * Each of the four listed decline reasons maps to a ConnectionCode and the user-visible message
   * of a matching UnableToConnectException.Declined; any other reason throws
   * IllegalStateException.
   */
  private fun ConnectionStateKind.Declined.toTerminated(): ConnectionStateKind.Terminated {
    val (code, message) = when (reason) {
      ConnectionDeclineReason.UserDeclined -> ConnectionCode.CONNECTION_DECLINED to UnableToConnectException.Declined(ConnectionDeclineReason.UserDeclined).getUserVisibleMessage()
      ConnectionDeclineReason.GuestLimitReached -> ConnectionCode.GUEST_LIMIT_REACHED to UnableToConnectException.Declined(ConnectionDeclineReason.GuestLimitReached).getUserVisibleMessage()
      ConnectionDeclineReason.OtherControllerLaunched -> ConnectionCode.OTHER_CONTROLLER_LAUNCHED to UnableToConnectException.Declined(ConnectionDeclineReason.OtherControllerLaunched).getUserVisibleMessage()
      ConnectionDeclineReason.HostExit -> ConnectionCode.HOST_EXIT to UnableToConnectException.Declined(ConnectionDeclineReason.HostExit).getUserVisibleMessage()
      else -> error(decryptString(-1180670608, 1180666435, 84912684127140L.toInt()) + reason)
    }

    // Only the code's integer value is kept, so handleTerminalState converts it back through
    // toConnectionCode.
    return ConnectionStateKind.Terminated(code.value, message)
  }

  /**
   * Holds nine encoded entries filled once in init, plus a parallel cache of decoded results with
   * the same indexes.
   */
  private companion object {
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Maps the first character of an encoded string to the offset subtracted from its key bytes
    private val SHIFT_TABLE = intArrayOf(
      97, 228, 207, 226, 251, 201, 165, 217, 2, 10,
      9, 96, 203, 233, 225, 240, 77, 113, 112, 80,
      220, 163, 174, 252, 103, 46, 211, 13, 117, 219,
      65, 68, 180, 187, 136, 146, 178, 101, 177, 185,
      139, 144, 160, 83, 166, 131, 118, 26, 22, 169,
      88, 16, 107, 29, 197, 70, 134, 227, 157, 20,
      195, 25, 85, 198, 82, 18, 208, 49, 102, 81,
      99, 170, 209, 237, 48, 202, 121, 158, 206, 75,
      57, 232, 200, 239, 1, 248, 238, 109, 30, 60,
      224, 58, 59, 120, 133, 221, 14, 205, 153, 94,
      249, 52, 62, 24, 167, 87, 17, 86, 184, 132,
      35, 108, 34, 196, 114, 159, 190, 130, 189, 79,
      90, 44, 125, 241, 40, 210, 245, 21, 19, 216,
      55, 91, 230, 242, 149, 253, 142, 66, 141, 234,
      104, 7, 98, 137, 175, 192, 105, 54, 69, 51,
      255, 156, 31, 218, 186, 71, 161, 194, 39, 72,
      168, 3, 76, 214, 95, 229, 191, 250, 135, 243,
      5, 140, 89, 50, 28, 173, 199, 111, 215, 64,
      152, 246, 213, 45, 147, 27, 193, 63, 181, 150,
      155, 123, 110, 32, 4, 61, 36, 0, 11, 67,
      247, 42, 84, 254, 12, 179, 236, 53, 43, 100,
      106, 244, 74, 188, 122, 162, 33, 41, 115, 37,
      73, 8, 47, 127, 148, 212, 222, 78, 23, 172,
      6, 151, 38, 171, 235, 119, 15, 183, 56, 124,
      154, 129, 231, 204, 93, 223, 143, 126, 145, 176,
      182, 92, 128, 164, 138, 116
    )

    init {
      val strings = arrayOfNulls<String>(9)
      // The encoded strings are stored in two length-prefixed blobs, each with its own XOR key
      val next = decodeChunks("", '\u0002', 40, strings, 0)
      // The first call returns the next free slot, so entries from the second blob follow those of
      // the first in the same array.
      decodeChunks("", '\u001e', 32, strings, next)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(9)
    }

    /**
     * The first chunk's length comes in as firstLength and the chunk starts at offset 0; after
     * each chunk, the char right after it gives the next length. For example, with length 2, chars
     * 0 and 1 are decoded, offset becomes 2, data[2] is read as the next length, and the next
     * chunk starts at 3. Returns the index after the last slot written.
     */
    private fun decodeChunks(data: String, firstLength: Char, key: Int, target: Array<String?>, start: Int): Int {
      var index = start
      var chunkLength = firstLength.code
      var offset = -1
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        for (pos in chars.indices) {
          // The mask repeats every seven positions, so position 7 uses 43 again.
          val mask = when (pos % 7) {
            0 -> 43
            1 -> 109
            2 -> 33
            3 -> 108
            4 -> 47
            5 -> 87
            else -> 28
          }
          chars[pos] = (chars[pos].code xor (key xor mask)).toChar()
        }
        target[index++] = String(chars).intern()
        offset += chunkLength
        if (offset >= data.length) {
          return index
        }
        chunkLength = data[offset].code
      }
    }

    /**
     * The slot is the low 16 bits of id xor key xor a fixed constant. Two running byte keys decode
     * the even and odd positions; each starts from a byte of seed xor key minus the shift chosen
     * by the first char's low byte, wrapped into 0..255. For example, a low byte of 10 with a
     * shift of 20 gives 246.
     */
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      val index = (id xor key xor 0xffffb6dc.toInt()) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (pos in chars.indices) {
        if (pos % 2 == 0) {
          chars[pos] = (chars[pos].code xor evenKey).toChar()
          // Rotates the key right by 3 within 8 bits and mixes in the char just decoded, so each
          // later key depends on the decoded text; for example, a key of 1 rotates to 32.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
        }
        else {
          chars[pos] = (chars[pos].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Later calls with the same index return this cached string without decoding it again.
      decryptedStrings[index] = result
      return result
    }
  }

}
