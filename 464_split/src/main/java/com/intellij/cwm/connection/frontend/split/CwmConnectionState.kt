/*
 * Turns connection state changes into what the user sees. A Declined state is rebuilt as a
 * Terminated one, and a Terminated state's exit code becomes a ConnectionCode on the event
 * dispatch thread. That code picks a dialog, and most dialogs get a callback that exits the
 * application with the original exit code. The companion object holds a small table of packed text
 * entries. The entries are unpacked once when the class loads, and each one is resolved and cached
 * on first use. Every bundle key and error text here, plus the prefix of name, comes from that
 * table.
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

internal class CwmConnectionState(cs: CoroutineScope) : IdeConnectionState(cs) {

  /**
   * Built when the object is created, from a table entry and the client id of the session current
   * at that moment. It prefixes the error thrown for unhandled codes.
   */
  val name = decodeString(-1219782690, -1219768356, 79896201424780L.toInt()) +
             ClientSessionsUtil.getCurrentSession(application).clientId.value + ""

  /**
   * Declined is not shown directly: it is converted by toTerminated and handed to set. Terminated
   * goes to the dialog path, and every other kind is ignored.
   */
  override suspend fun handleStateChange(state: ConnectionStateKind) {
    when (state) {
      is ConnectionStateKind.Declined -> set(state.toTerminated())
      is ConnectionStateKind.Terminated -> handleTerminalState(state.exitCode, state.message)
      else -> {}
    }
  }

  suspend fun handleTerminalState(exitCode: Int, message: String?) {
    // The dialogs need the event dispatch thread, which processConnectionCode asserts.
    // ModalityState.any() lets them run even while another modal dialog is open.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      val connectionCode = toConnectionCode(exitCode)
      // The exit callback passes the raw exitCode on, not the converted ConnectionCode.
      processConnectionCode(connectionCode, message) {
        exitApplication(exitCode)
      }
    }
  }

  /**
   * For OK and LAUNCHED_IN_OTHER_PROCESS nothing happens. For TWO_CLIENTS_DIFFERENT_NEW_UI only an
   * error dialog is shown, so onClose is not called in those branches. In all other handled
   * branches, onClose runs right away or is given to the dialog.
   */
  private fun processConnectionCode(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
    ThreadingAssertions.assertEventDispatchThread()
    val key = 29084246853737L.toInt()
    when (connectionCode) {
      ConnectionCode.OK,
      ConnectionCode.LAUNCHED_IN_OTHER_PROCESS -> Unit
      ConnectionCode.USER_CANCELED,
      ConnectionCode.CLIENT_DISCONNECTED -> {
        onClose?.invoke()
      }
      ConnectionCode.GUEST_LIMIT_REACHED -> {
        GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
      }
      ConnectionCode.TWO_CLIENTS_DIFFERENT_NEW_UI -> {
        Messages.showErrorDialog(PlatformFrontendSplitBundle.message(decodeString(1271672889, 1271680741, key)),
                                 PlatformFrontendSplitBundle.message(decodeString(1271672894, 1271675016, key)))
      }
      ConnectionCode.NO_RETRIES_LEFT_EXIT_CODE -> {
        GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
      }
      ConnectionCode.SESSION_NOT_FOUND -> {
        // SESSION_NOT_FOUND needs a message; a null message throws IllegalArgumentException before
        // any dialog opens.
        require(message != null) { decodeString(1271672895, 1271683912, key) }
        GuestNotifications.showSessionNotFoundDialog(message, onClose = onClose)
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
      ConnectionCode.HOST_SESSION_ENDED -> {
        GuestNotifications.showSessionEndedByHostDialog(message, onClose = onClose)
      }
      ConnectionCode.HOST_EXIT -> {
        GuestNotifications.showCwmHostExitingDialog(message, onClose = onClose)
      }
      ConnectionCode.UNEXPECTED_ERROR,
      ConnectionCode.CONNECTION_PROBLEM -> {
        // A missing message falls back to a bundle text, so the error dialog always has content.
        val problemMessage = message ?: CodeWithMeCommonBundle.message(decodeString(1271672892, 1271682987, key))
        GuestNotifications.showCwmErrorDialog(problemMessage, onClose = onClose)
      }
      else -> error(name + decodeString(1271672893, 1271684492, key) + connectionCode)
    }
  }

  /**
   * Each of the four known decline reasons maps to a ConnectionCode paired with the user-visible
   * message of a matching Declined exception. The code's value becomes the Terminated exit code,
   * and any other reason throws.
   */
  private fun ConnectionStateKind.Declined.toTerminated(): ConnectionStateKind.Terminated {
    val key = 100949978154038L.toInt()
    val (code, message) = when (reason) {
      ConnectionDeclineReason.GuestLimitReached -> ConnectionCode.GUEST_LIMIT_REACHED to UnableToConnectException.Declined(ConnectionDeclineReason.GuestLimitReached).userVisibleMessage
      ConnectionDeclineReason.HostExit -> ConnectionCode.HOST_EXIT to UnableToConnectException.Declined(ConnectionDeclineReason.HostExit).userVisibleMessage
      ConnectionDeclineReason.OtherControllerLaunched -> ConnectionCode.OTHER_CONTROLLER_LAUNCHED to UnableToConnectException.Declined(ConnectionDeclineReason.OtherControllerLaunched).userVisibleMessage
      ConnectionDeclineReason.UserDeclined -> ConnectionCode.CONNECTION_DECLINED to UnableToConnectException.Declined(ConnectionDeclineReason.UserDeclined).userVisibleMessage
      else -> error(decodeString(-1066828691, -1066834831, key) + reason)
    }
    return ConnectionStateKind.Terminated(code.value, message)
  }

  private companion object {
    /**
     * Indexed by character position modulo 7 within an entry, so the mask cycle restarts for each
     * entry.
     */
    private val BLOCK_MASKS = intArrayOf(125, 81, 104, 103, 68, 82, 27)

    /**
     * Has 256 entries, indexed by the low byte of an entry's first character; the value found is
     * subtracted from both key bytes in decodeString.
     */
    private val OFFSET_TABLE = intArrayOf(
      88, 4, 161, 96, 78, 117, 204, 108, 187, 90,
      153, 65, 111, 216, 104, 180, 177, 135, 75, 252,
      246, 0, 63, 91, 44, 103, 164, 141, 54, 47,
      228, 107, 201, 168, 52, 182, 86, 171, 92, 35,
      151, 241, 162, 169, 185, 157, 127, 231, 181, 19,
      124, 217, 239, 194, 77, 30, 76, 230, 17, 147,
      45, 249, 69, 41, 206, 84, 82, 9, 72, 247,
      163, 188, 237, 223, 253, 179, 73, 16, 24, 215,
      121, 11, 189, 36, 214, 172, 174, 38, 149, 227,
      131, 110, 105, 142, 207, 220, 42, 66, 155, 48,
      2, 93, 175, 97, 67, 200, 8, 89, 26, 128,
      22, 62, 28, 46, 176, 229, 199, 186, 99, 210,
      165, 58, 64, 79, 137, 202, 233, 222, 156, 83,
      212, 138, 146, 148, 29, 56, 154, 74, 101, 224,
      10, 136, 14, 102, 95, 236, 31, 57, 235, 51,
      129, 27, 40, 183, 109, 159, 211, 3, 240, 195,
      173, 192, 130, 33, 248, 145, 119, 85, 134, 152,
      6, 87, 139, 255, 120, 245, 213, 50, 116, 98,
      80, 18, 20, 178, 61, 25, 106, 198, 59, 158,
      190, 140, 114, 209, 218, 242, 150, 126, 191, 205,
      170, 5, 250, 208, 53, 68, 254, 243, 251, 244,
      81, 203, 32, 39, 221, 225, 94, 132, 15, 37,
      43, 12, 125, 196, 219, 226, 143, 1, 197, 234,
      238, 144, 167, 166, 113, 60, 100, 112, 23, 122,
      7, 13, 34, 160, 71, 115, 193, 49, 70, 232,
      123, 133, 55, 118, 21, 184
    )

    /**
     * Filled by init with the unpacked but still encoded entries; a slot index from decodeString
     * selects one.
     */
    private val encodedStrings: Array<String?>
    /**
     * Same size as encodedStrings, and starts empty; each slot is filled the first time
     * decodeString resolves it.
     */
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(9)
      var count = 0
      // Two packed blocks; every entry after the first one of a block is preceded by its length.
      for ((packed, firstLength, blockKey) in listOf(Triple("", 2, 87), Triple("", 30, 117))) {
        var length = firstLength
        // Starting at -1 with pos++ at the loop top makes the first entry begin at 0. Later, the
        // increment skips the length character that pos points to. For example, with firstLength 2
        // the entry is chars 0..1, the next length is read at 2 and the next entry starts at 3.
        var pos = -1
        while (true) {
          pos++
          val chars = packed.substring(pos, pos + length).toCharArray()
          for (j in chars.indices) {
            // Each character is XORed with the block key combined with the cycling mask.
            chars[j] = (chars[j].code xor (blockKey xor BLOCK_MASKS[j % 7])).toChar()
          }
          // count runs across both blocks, so together they must yield at most nine entries.
          strings[count++] = String(chars).intern()
          pos += length
          if (pos >= packed.length) break
          length = packed[pos].code
        }
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(9)
    }

    /** Resolves an entry of the packed string table, caching the result. */
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits are kept, and the result must fall within the nine slots or the array
      // access throws.
      val slot = (index xor key xor 0xfffff853.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      // The entry must exist here; a null slot throws NullPointerException.
      val chars = encodedStrings[slot]!!.toCharArray()
      val offset = OFFSET_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      // The low byte of seed xor key, minus the offset, wrapped into 0..255. For example, byte 10
      // with offset 30 gives -20, which becomes 236.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      // Same rule applied to the second byte, for characters at odd positions.
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and XORed with the character just decoded.
          // Each key therefore depends on earlier characters of the same parity, so decoding must
          // run in order from index 0.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Interned and stored, so later calls with the same slot return this instance without
      // decoding again.
      val result = String(chars).intern()
      decodedStrings[slot] = result
      return result
    }
  }
}
