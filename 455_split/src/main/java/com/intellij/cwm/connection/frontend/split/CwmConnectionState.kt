/*
 * Tracks one client session's connection and turns its terminal outcomes into user-facing dialogs.
 * handleStateChange re-submits a Declined kind through set as a Terminated kind and passes
 * Terminated kinds to handleTerminalState. handleTerminalState moves to the EDT with any modality
 * and maps the integer exit code back to a ConnectionCode for processConnectionCode.
 * processConnectionCode then returns quietly, shows a dialog, or throws. Literal strings come from
 * a companion table that init fills once and decode unmasks and caches on demand.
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
   * Built once at construction from a decoded prefix and the client id of the session that is
   * current at that moment.
   */
  override val name: String = decode(-1142501456, -1142505794, -1142499696) +
    ClientSessionsUtil.getCurrentSession(application).clientId.value + ""

  /**
   * Only Declined and Terminated are acted on; every other kind is ignored.
   */
  override suspend fun handleStateChange(state: ConnectionStateKind) {
    when (state) {
      is ConnectionStateKind.Declined -> {
        set(state.toTerminated())
      }
      is ConnectionStateKind.Terminated -> {
        handleTerminalState(state.exitCode, state.message)
      }
      else -> {}
    }
  }

  override suspend fun handleTerminalState(exitCode: Int, message: String?) {
    // ModalityState.any() lets the dialog code run even while another modal dialog is open.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      // first throws NoSuchElementException when no ConnectionCode has a value equal to exitCode.
      processConnectionCode(ConnectionCode.values().first { it.value == exitCode }, message)
    }
  }

  /**
   * onClose is forwarded to each GuestNotifications dialog and invoked directly for cancel or
   * disconnect. It is not invoked for OK, LAUNCHED_IN_OTHER_PROCESS or
   * TWO_CLIENTS_DIFFERENT_NEW_UI.
   */
  fun processConnectionCode(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
    // Callers outside handleTerminalState must already be on the EDT, because every branch that
    // shows a dialog expects it.
    ThreadingAssertions.assertEventDispatchThread()
    when (connectionCode) {
      ConnectionCode.OK, ConnectionCode.LAUNCHED_IN_OTHER_PROCESS -> return
      ConnectionCode.USER_CANCELED, ConnectionCode.CLIENT_DISCONNECTED -> {
        onClose?.invoke()
        return
      }

      ConnectionCode.GUEST_LIMIT_REACHED -> {
        GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
        return
      }

      ConnectionCode.NO_RETRIES_LEFT_EXIT_CODE -> {
        GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
        return
      }

      ConnectionCode.SESSION_NOT_FOUND -> {
        // This code requires a message; a null message throws IllegalArgumentException before any
        // dialog appears.
        GuestNotifications.showSessionNotFoundDialog(
          requireNotNull(message) { decode(-1926495809, -1926486599, -1926489957) },
          onClose = onClose
        )
        return
      }

      ConnectionCode.CONNECTION_DECLINED -> {
        GuestNotifications.showCwmConnectionDeclinedDialog(message, onClose = onClose)
        return
      }

      ConnectionCode.FREE_SESSION_ENDED -> {
        GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)
        return
      }

      ConnectionCode.KICKED_BY_HOST -> {
        GuestNotifications.showKickedByHostDialog(onClose = onClose)
        return
      }

      ConnectionCode.HOST_SESSION_ENDED -> {
        GuestNotifications.showSessionEndedByHostDialog(message, onClose = onClose)
        return
      }

      ConnectionCode.HOST_EXIT -> {
        GuestNotifications.showCwmHostExitingDialog(message, onClose = onClose)
        return
      }

      ConnectionCode.UNEXPECTED_ERROR, ConnectionCode.CONNECTION_PROBLEM -> {
        // A null message falls back to a generic bundle text, so the error dialog always has
        // something to show.
        val errorMessage = message ?: CodeWithMeCommonBundle.message(decode(-1926495812, -1926468395, -1926489957))
        GuestNotifications.showCwmErrorDialog(errorMessage, onClose = onClose)
        return
      }

      ConnectionCode.TWO_CLIENTS_DIFFERENT_NEW_UI -> {
        Messages.showErrorDialog(
          PlatformFrontendSplitBundle.message(decode(-1926495815, -1926475094, -1926489957)),
          PlatformFrontendSplitBundle.message(decode(-1926495810, -1926472545, -1926489957))
        )
        return
      }
      else -> {}
    }
    // Any code not matched above, for example OTHER_CONTROLLER_LAUNCHED, reaches this line and
    // throws IllegalStateException naming the code.
    error(name + decode(-1926495811, 1926485783, -1926489957) + connectionCode)
  }

  private fun ConnectionStateKind.Declined.toTerminated(): ConnectionStateKind.Terminated {
    // Each known decline reason gets a connection code plus the user-visible message of a matching
    // UnableToConnectException.Declined; any other reason throws.
    val (code, message) = when (reason) {
      ConnectionDeclineReason.UserDeclined -> ConnectionCode.CONNECTION_DECLINED to
        UnableToConnectException.Declined(ConnectionDeclineReason.UserDeclined).userVisibleMessage
      ConnectionDeclineReason.GuestLimitReached -> ConnectionCode.GUEST_LIMIT_REACHED to
        UnableToConnectException.Declined(ConnectionDeclineReason.GuestLimitReached).userVisibleMessage
      ConnectionDeclineReason.OtherControllerLaunched -> ConnectionCode.OTHER_CONTROLLER_LAUNCHED to
        UnableToConnectException.Declined(ConnectionDeclineReason.OtherControllerLaunched).userVisibleMessage
      ConnectionDeclineReason.HostExit -> ConnectionCode.HOST_EXIT to
        UnableToConnectException.Declined(ConnectionDeclineReason.HostExit).userVisibleMessage
      else -> error(decode(1144424184, 1144429395, 1144430545) + reason)
    }
    // Stores the numeric code value, which handleTerminalState later maps back to the enum.
    return ConnectionStateKind.Terminated(code.value, message)
  }

  private companion object {
    /**
     * Both arrays have nine slots. init fills the encoded side, and decode fills the decoded side
     * lazily at the same index.
     */
    private val ENCODED_STRINGS: Array<String?> = arrayOfNulls(9)
    private val DECODED_STRINGS: Array<String?> = arrayOfNulls(9)

    private val KEY_TABLE = intArrayOf(
      39, 9, 2, 225, 209, 76, 233, 172, 194, 154,
      113, 44, 232, 189, 70, 114, 223, 214, 141, 124,
      87, 109, 198, 218, 142, 21, 152, 248, 82, 176,
      59, 106, 26, 98, 246, 211, 163, 191, 22, 112,
      63, 110, 212, 165, 5, 217, 60, 133, 54, 20,
      78, 107, 179, 96, 95, 131, 231, 23, 104, 195,
      73, 30, 6, 146, 150, 122, 250, 45, 245, 220,
      186, 160, 166, 68, 215, 10, 149, 157, 52, 49,
      7, 42, 203, 168, 135, 43, 208, 224, 8, 216,
      171, 237, 140, 137, 84, 251, 13, 47, 234, 190,
      100, 1, 175, 235, 128, 66, 222, 192, 62, 90,
      48, 129, 180, 80, 115, 121, 241, 56, 58, 61,
      119, 88, 226, 19, 24, 144, 169, 139, 207, 202,
      187, 200, 75, 134, 219, 120, 40, 71, 252, 85,
      167, 164, 247, 239, 193, 74, 238, 173, 116, 81,
      46, 244, 28, 174, 153, 240, 57, 34, 161, 184,
      159, 18, 41, 32, 183, 205, 37, 255, 93, 14,
      33, 145, 105, 4, 148, 178, 51, 147, 155, 158,
      69, 15, 3, 181, 0, 156, 123, 64, 117, 243,
      77, 136, 253, 83, 79, 185, 94, 89, 99, 177,
      38, 35, 86, 182, 227, 201, 92, 162, 229, 230,
      72, 228, 29, 236, 27, 12, 221, 170, 138, 126,
      103, 111, 151, 132, 196, 97, 197, 204, 210, 199,
      25, 17, 102, 36, 50, 130, 188, 65, 55, 11,
      249, 16, 242, 213, 108, 143, 91, 254, 118, 127,
      206, 31, 53, 67, 101, 125
    )

    init {
      val count = unpackStrings("", 2, 96, 0)
      // The second call starts at the index returned by the first, so both packed tables fill one
      // contiguous array.
      unpackStrings("", 30, 115, count)
    }

    // Splits a packed table into length-prefixed segments and unmasks each segment.
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, startIndex: Int): Int {
      // Returns the next free slot index so that a later call can continue after it.
      var index = startIndex
      var length = firstLength
      var position = 0
      while (true) {
        val chars = packed.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          // The mask cycles with period 7 over positions inside a segment; for example, position 9
          // uses the mask for 9 % 7 = 2.
          val mask = when (i % 7) {
            0 -> 83
            1 -> 50
            2 -> 45
            3 -> 91
            4 -> 45
            5 -> 82
            else -> 72
          }
          chars[i] = (chars[i].code xor (key xor mask)).toChar()
        }
        ENCODED_STRINGS[index++] = String(chars).intern()
        position += length
        if (position >= packed.length) return index
        // After each segment, the next character holds the length of the following segment and is
        // skipped before reading.
        length = packed[position].code
        position++
      }
    }

    // Decodes and caches one entry of the string table.
    private fun decode(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits form the slot index, and it must fall within the nine slots.
      val index = (id xor key xor 0x1921) and 0xffff
      // A cached result skips the work below, so each slot is unmasked at most once.
      DECODED_STRINGS[index]?.let { return it }
      val chars = ENCODED_STRINGS[index]!!.toCharArray()
      // The first encoded character's low byte selects an offset from KEY_TABLE.
      val offset = KEY_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      // The low and high bytes of seed xor key, each reduced by the offset, become two running
      // keys. A negative result wraps into 0..255; for example, 10 - 30 = -20 becomes 236.
      var low = (mixed and 0xff) - offset
      if (low < 0) low += 256
      var high = ((mixed and 0xffff) ushr 8) - offset
      if (high < 0) high += 256
      // Even positions use the low key and odd positions the high key. After each character, its
      // key is rotated right by 3 within 8 bits and xored with the just-decoded character, so each
      // output depends on the ones before it.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor low).toChar()
          low = (((low ushr 3) or (low shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor high).toChar()
          high = (((high ushr 3) or (high shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interning and caching let repeated calls return the same String instance.
      val result = String(chars).intern()
      DECODED_STRINGS[index] = result
      return result
    }
  }
}
