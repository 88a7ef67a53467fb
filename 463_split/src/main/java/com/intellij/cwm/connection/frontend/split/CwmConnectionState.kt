/*
 * Turns connection state changes and exit codes from the host into guest-side dialogs and, on
 * terminal codes, application exit. handleStateChange converts a Declined state into a Terminated
 * one through toTerminated and hands it to set, while a Terminated state goes to
 * handleTerminalState. handleTerminalState moves onto the EDT and calls processConnectionCode with
 * an onClose that exits the application using the same exit code. processConnectionCode must run
 * on the EDT and picks one dialog per code, forwarding onClose to it. Fixed texts come from a
 * companion string table that decodeString decodes on first use and caches per slot.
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

/**
 * Main logic for processing of the state of the connection from host to guest
 */
internal class CwmConnectionState(cs: CoroutineScope) : IdeConnectionState(cs) {
  /**
   * Built from a table string followed by the current client session's id, and used as the prefix
   * of the error raised for unhandled codes in processConnectionCode.
   */
  val name = decodeString(-1564451520 + 22572, -1564451520 + 10895, 36089045767962L.toInt()) +
             ClientSessionsUtil.getCurrentSession(application).clientId.value

  /**
   * Handle an events from a client when a connection state is changed.
   */
  suspend fun handleStateChange(state: ConnectionStateKind) {
    // Declined states show no dialog here; they become a Terminated state with a code and a
    // user-visible message.
    if (state is ConnectionStateKind.Declined) {
      // A declined connection is turned into a terminal state with the matching connection code
      set(toTerminated(state))
    }
    else if (state is ConnectionStateKind.Terminated) {
      // Any other state kind falls through both branches and is ignored.
      handleTerminalState(state.exitCode, state.message)
    }
  }

  /**
   * Dispatchers.EDT satisfies the EDT assertion in processConnectionCode, and ModalityState.any()
   * lets this block run even while a modal dialog is open.
   */
  suspend fun handleTerminalState(exitCode: Int, message: String?) {
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      val state = exitCode.toConnectionCode()
      processConnectionCode(state, message) {
        // Branches that call or forward onClose therefore end the application with the same exit
        // code that produced the dialog.
        exitApplication(exitCode)
      }
    }
  }

  //exit code -> dialog message and action behavior

  internal fun processConnectionCode(
    connectionCode: ConnectionCode,
    message: String?,
    onClose: (() -> Unit)? = null,
  ) {
    // Precondition: callers off the EDT fail this assertion before any dialog is shown.
    ThreadingAssertions.assertEventDispatchThread()

    when (connectionCode) {
      //--------------------------Reachable codes-------------------------------
      ConnectionCode.OK -> return
      // No dialog and no onClose, so the terminal path does not exit the application for this
      // code.
      ConnectionCode.LAUNCHED_IN_OTHER_PROCESS -> {}
      // USER_CANCELED and CLIENT_DISCONNECTED skip any dialog and run onClose at once; with the
      // default null nothing happens.
      ConnectionCode.USER_CANCELED -> {
        onClose?.invoke()
      }
      ConnectionCode.FREE_SESSION_ENDED -> {
        GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)
      }
      ConnectionCode.KICKED_BY_HOST -> {
        GuestNotifications.showKickedByHostDialog(onClose = onClose)
      }
      ConnectionCode.GUEST_LIMIT_REACHED -> {
        GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
      }
      ConnectionCode.NO_RETRIES_LEFT_EXIT_CODE -> {
        GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
      }
      ConnectionCode.CLIENT_DISCONNECTED -> {
        onClose?.invoke()
      }
      ConnectionCode.SESSION_NOT_FOUND -> {
        // This code requires a message; a null message throws IllegalArgumentException before any
        // dialog opens.
        requireNotNull(message) { decodeString(-1865781450 + 19416, 1865781450 - 36461, 87344884144508L.toInt()) }
        GuestNotifications.showSessionNotFoundDialog(message, onClose = onClose)
      }
      ConnectionCode.CONNECTION_DECLINED -> {
        // Here and for HOST_SESSION_ENDED and HOST_EXIT the message is passed through unchanged,
        // including null.
        GuestNotifications.showCwmConnectionDeclinedDialog(message, onClose = onClose)
      }
      ConnectionCode.UNEXPECTED_ERROR,
      ConnectionCode.CONNECTION_PROBLEM -> {
        // A null message falls back to a fixed bundle text, so the error dialog always receives a
        // non-null message.
        val errorMessageBase =
          message ?: CodeWithMeCommonBundle.message(decodeString(-1865781450 + 19415, -1865781450 + 25214, 87344884144508L.toInt()))
        GuestNotifications.showCwmErrorDialog(errorMessageBase, onClose = onClose)
      }
      ConnectionCode.TWO_CLIENTS_DIFFERENT_NEW_UI -> {
        // Uses a plain error dialog that never receives onClose, so this code does not lead to
        // exitApplication.
        Messages.showErrorDialog(
          PlatformFrontendSplitBundle.message(decodeString(-1865781450 + 19410, 1865781450 - 14400, 87344884144508L.toInt())),
          PlatformFrontendSplitBundle.message(decodeString(-1865781450 + 19417, -1865781450 + 10935, 87344884144508L.toInt())),
        )
      }
      ConnectionCode.HOST_SESSION_ENDED -> {
        GuestNotifications.showSessionEndedByHostDialog(message, onClose = onClose)
      }
      ConnectionCode.HOST_EXIT -> {
        GuestNotifications.showCwmHostExitingDialog(message, onClose = onClose)
      }
      //-----------------------Unexpected exit codes----------------------------
      else -> {
        // Any code not listed above, for example OTHER_CONTROLLER_LAUNCHED that toTerminated can
        // produce, throws IllegalStateException naming this instance and the code.
        error(name + decodeString(-1865781450 + 19414, -1865781450 + 15206, 87344884144508L.toInt()) + connectionCode)
      }
    }
  }

  /**
   * Each known reason maps to a code and the user-visible message of a matching
   * UnableToConnectException.Declined; the pair is then destructured into Terminated(code.value,
   * msg). Any other reason throws IllegalStateException.
   */
  private fun toTerminated(declined: ConnectionStateKind.Declined): ConnectionStateKind.Terminated = when (val reason = declined.reason) {
    ConnectionDeclineReason.UserDeclined -> {
      ConnectionCode.CONNECTION_DECLINED to UnableToConnectException.Declined(ConnectionDeclineReason.UserDeclined).userVisibleMessage
    }

    ConnectionDeclineReason.GuestLimitReached -> {
      ConnectionCode.GUEST_LIMIT_REACHED to UnableToConnectException.Declined(ConnectionDeclineReason.GuestLimitReached).userVisibleMessage
    }
    ConnectionDeclineReason.OtherControllerLaunched -> {
      ConnectionCode.OTHER_CONTROLLER_LAUNCHED to UnableToConnectException.Declined(ConnectionDeclineReason.OtherControllerLaunched).userVisibleMessage
    }
    ConnectionDeclineReason.HostExit -> {
      ConnectionCode.HOST_EXIT to UnableToConnectException.Declined(ConnectionDeclineReason.HostExit).userVisibleMessage
    }
    else -> {
      error(decodeString(1904053890 - 55565, -1904053890 + 43163, 76452321875722L.toInt()) + reason)

    }
  }.let { (code, msg) ->
    ConnectionStateKind.Terminated(code.value, msg)
  }

  // Encrypted string table of this class and its lazy decoder
  private companion object {
    /**
     * Cycled by character index modulo 7 in readBlock, restarting at index 0 for every chunk.
     */
    private val CHUNK_KEYS = intArrayOf(13, 108, 103, 15, 2, 87, 113)

    /**
     * Indexed by the low byte of an entry's first stored character to get the base subtracted from
     * both key bytes in decodeString.
     */
    private val SHIFT_TABLE = intArrayOf(
      174, 119, 13, 10, 130, 213, 26, 64, 185, 100,
      182, 54, 165, 207, 209, 23, 22, 38, 172, 49,
      251, 25, 35, 210, 137, 196, 148, 217, 176, 131,
      36, 237, 37, 46, 106, 5, 203, 95, 94, 28,
      102, 146, 125, 62, 34, 30, 60, 86, 20, 202,
      164, 82, 128, 220, 197, 110, 156, 205, 8, 122,
      228, 70, 42, 230, 66, 212, 250, 189, 21, 109,
      24, 194, 241, 154, 0, 129, 188, 163, 52, 116,
      127, 253, 1, 186, 121, 89, 134, 103, 74, 231,
      113, 101, 248, 16, 92, 9, 187, 91, 61, 221,
      155, 44, 18, 140, 193, 138, 240, 184, 126, 104,
      200, 132, 153, 192, 67, 47, 211, 145, 206, 65,
      224, 80, 195, 43, 69, 12, 233, 244, 190, 239,
      11, 107, 178, 75, 139, 93, 88, 179, 246, 169,
      3, 245, 50, 115, 77, 55, 247, 226, 166, 15,
      105, 216, 208, 158, 48, 108, 71, 232, 123, 151,
      167, 173, 160, 72, 68, 227, 96, 214, 124, 199,
      83, 236, 136, 40, 222, 170, 201, 56, 191, 152,
      14, 135, 252, 31, 219, 142, 147, 87, 90, 59,
      159, 17, 225, 117, 180, 118, 33, 149, 73, 235,
      249, 143, 133, 171, 58, 32, 19, 223, 242, 229,
      198, 57, 81, 7, 27, 39, 168, 98, 234, 79,
      51, 162, 111, 254, 2, 112, 78, 53, 175, 161,
      204, 243, 4, 97, 29, 183, 63, 6, 76, 120,
      215, 99, 45, 141, 41, 85, 84, 150, 181, 218,
      255, 238, 177, 144, 114, 157,
    )

    /**
     * Filled while the companion initializes; CHUNK_KEYS is declared above it, so it is already
     * set when readBlock runs.
     */
    private val encryptedStrings: Array<String?> = readEncryptedStrings()
    /**
     * Nine slots, matching the table, each filled the first time its entry is decoded.
     */
    private val decodedStrings = arrayOfNulls<String>(9)

    private fun readEncryptedStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(9)
      // two length-prefixed blocks, each with its own key and first chunk length
      val count = readBlock("", 2, 76, strings, 0)
      // The second block starts writing at the count returned by the first, so its entries follow
      // the first block's.
      readBlock("", 30, 28, strings, count)
      return strings
    }

    /**
     * Reads chunks in sequence: the first has firstLength characters, and the character after each
     * chunk gives the length of the next one. Each character is XORed with key xor CHUNK_KEYS[j %
     * 7]. Returns the next free index in into.
     */
    private fun readBlock(data: String, firstLength: Int, key: Int, into: Array<String?>, start: Int): Int {
      var count = start
      var position = -1
      var length = firstLength
      while (true) {
        // Skips the length character; starting at -1 makes the first chunk begin at index 0.
        position++
        val chars = data.substring(position, position + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (key xor CHUNK_KEYS[j % 7])).toChar()
        }
        into[count++] = String(chars).intern()
        position += length
        if (position >= data.length) return count
        length = data[position].code
      }
    }

    fun decodeString(index: Int, key: Int, seed: Int): String {
      // Only the low 16 bits count, and the result must fall within 0..8 or the array access
      // throws.
      val slot = (index xor seed xor 0x6277) and 0xffff
      decodedStrings[slot]?.let { return it }
      // Throws NullPointerException if the slot was never filled by readEncryptedStrings.
      val chars = encryptedStrings[slot]!!.toCharArray()
      // Taken from the still-encoded first character, before the loop changes it.
      val base = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = key xor seed
      // Example: mixed 0x1234 and base 0x40 give evenKey 0x34 - 0x40 = -12, wrapped to 244, and
      // oddKey 0x12 - 0x40 = -46, wrapped to 210.
      var evenKey = (mixed and 0xff) - base
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - base
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 and XORs in the decoded character, so each even
          // position depends on the even positions before it.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          // The odd positions keep their own rolling key, updated the same way and independent of
          // the even ones.
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Later calls with the same slot return this cached string without decoding again.
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}
