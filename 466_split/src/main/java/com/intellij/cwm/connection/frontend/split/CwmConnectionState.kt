/*
 * Turns connection state changes for the current client session into user-facing dialogs and, for
 * most failure codes, an application exit. handleStateChange rewrites a Declined state as a
 * Terminated one and passes it to set, and it sends a Terminated state to handleTerminalState.
 * handleTerminalState moves to the EDT, maps the exit code to a ConnectionCode and lets
 * processConnectionCode pick a dialog, whose close callback exits with the original exit code.
 * Fixed texts such as the name prefix, bundle keys and error messages come from a companion string
 * table that is decoded on first use and cached.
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
 * The coroutine scope is only forwarded to IdeConnectionState.
 */
internal class CwmConnectionState(cs: CoroutineScope) : IdeConnectionState(cs) {
  /**
   * The name is computed once at construction, from whichever client session is current then, and
   * later prefixes the error raised for an unhandled connection code.
   */
  override val name: String = decodeString(62869591, 62866205, 128818891249733L.toInt()) + ClientSessionsUtil.getCurrentSession(application).clientId.value + ""

  /**
   * Only Declined and Terminated kinds are acted on, and every other kind is ignored.
   */
  suspend fun handleStateChange(state: ConnectionStateKind) {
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

  suspend fun handleTerminalState(exitCode: Int, message: String?) {
    // ModalityState.any() lets the block run even while a modal dialog is open, so a termination
    // is handled without waiting for that dialog to close.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      val code = toConnectionCode(exitCode)
      // The close callback captures the raw exitCode, not the mapped code, so the process ends
      // with the value it was handed.
      processConnectionCode(code, message) { exitApplication(exitCode) }
    }
  }

  /**
   * onClose defaults to null. Without it, cancel and disconnect codes do nothing and dialogs are
   * shown with no close action, and handleTerminalState is the shown caller that supplies one.
   */
  private fun processConnectionCode(
    connectionCode: ConnectionCode,
    message: String?,
    onClose: (() -> Unit)? = null,
  ) {
    // The branches open Swing dialogs, so this must run on the EDT, which the withContext in
    // handleTerminalState provides.
    ThreadingAssertions.assertEventDispatchThread()
    when (connectionCode) {
      // These codes return without calling onClose, so the application keeps running.
      ConnectionCode.OK, ConnectionCode.LAUNCHED_IN_OTHER_PROCESS -> return
      // A user cancel or a client disconnect needs no dialog, so the close action runs at once.
      ConnectionCode.USER_CANCELED, ConnectionCode.CLIENT_DISCONNECTED -> {
        if (onClose != null) {
          onClose()
        }
      }

      ConnectionCode.NO_RETRIES_LEFT_EXIT_CODE -> GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
      ConnectionCode.GUEST_LIMIT_REACHED -> GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
      // This branch shows a plain error dialog and never calls onClose, so the application is not
      // exited from here.
      ConnectionCode.TWO_CLIENTS_DIFFERENT_NEW_UI -> Messages.showErrorDialog(
        PlatformFrontendSplitBundle.message(decodeString(-358795439, -358809252, 54739716980545L.toInt())),
        PlatformFrontendSplitBundle.message(decodeString(-358795434, -358785250, 54739716980545L.toInt()))
      )
      // A null message makes requireNotNull throw IllegalArgumentException before any dialog
      // appears.
      ConnectionCode.SESSION_NOT_FOUND -> GuestNotifications.showSessionNotFoundDialog(
        requireNotNull(message) { decodeString(-358795433, 358783207, 54739716980545L.toInt()) },
        onClose
      )
      ConnectionCode.CONNECTION_DECLINED -> GuestNotifications.showCwmConnectionDeclinedDialog(message, onClose = onClose)
      ConnectionCode.FREE_SESSION_ENDED -> GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)
      ConnectionCode.KICKED_BY_HOST -> GuestNotifications.showKickedByHostDialog(onClose = onClose)
      ConnectionCode.HOST_SESSION_ENDED -> GuestNotifications.showSessionEndedByHostDialog(message, onClose = onClose)
      ConnectionCode.HOST_EXIT -> GuestNotifications.showCwmHostExitingDialog(message, onClose = onClose)
      // When no message is supplied, a bundle text is shown instead.
      ConnectionCode.CONNECTION_PROBLEM,
      ConnectionCode.UNEXPECTED_ERROR,
        -> GuestNotifications.showCwmErrorDialog(
        message ?: CodeWithMeCommonBundle.message(decodeString(-358795436, 358789461, 54739716980545L.toInt())),
        onClose = onClose
      )

      else -> error(name + decodeString(-358795435, 358798485, 54739716980545L.toInt()) + connectionCode)
    }
  }

  /**
   * Maps each listed decline reason to a ConnectionCode paired with the userVisibleMessage of a
   * matching UnableToConnectException.Declined, and calls error for any other reason. The
   * Terminated result stores the code's numeric value as its exit code.
   */
  private fun ConnectionStateKind.Declined.toTerminated(): ConnectionStateKind.Terminated {
    val (connectionCode: ConnectionCode, message: String) = when (reason) {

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

      else -> error(decodeString(975213039, -975223446, 79159566998004L.toInt()) + reason)
    }

    return ConnectionStateKind.Terminated(connectionCode.value, message)
  }

  private companion object {
    /**
     * Seven masks, cycled by character index modulo 7 while the init block unpacks chunks.
     */
    private val CHUNK_MASKS = intArrayOf(117, 112, 31, 53, 26, 122, 80)

    /**
     * Holds 256 entries, so the low byte of any first character indexes it safely when
     * decodeString derives its shift.
     */
    private val KEY_TABLE = intArrayOf(
      78, 232, 169, 92, 36, 154, 41, 255, 176, 37, 16, 182, 70, 35, 120, 211,
      238, 82, 40, 34, 65, 216, 31, 98, 20, 163, 77, 180, 17, 11, 83, 23,
      179, 207, 76, 208, 113, 136, 74, 109, 237, 177, 187, 168, 138, 42, 67, 149,
      147, 230, 164, 107, 79, 69, 192, 171, 5, 102, 111, 202, 50, 218, 45, 18,
      185, 253, 14, 193, 13, 53, 75, 195, 122, 117, 62, 251, 254, 49, 249, 106,
      219, 110, 181, 63, 223, 129, 236, 43, 101, 205, 47, 165, 227, 140, 55, 188,
      26, 24, 228, 105, 144, 94, 114, 174, 39, 51, 4, 191, 226, 162, 252, 95,
      150, 124, 190, 131, 240, 59, 146, 198, 30, 206, 58, 72, 80, 12, 118, 97,
      189, 153, 48, 135, 152, 142, 159, 155, 44, 56, 27, 126, 60, 196, 121, 46,
      22, 204, 209, 2, 245, 112, 1, 87, 186, 224, 127, 250, 96, 28, 15, 178,
      66, 139, 21, 161, 84, 133, 0, 225, 148, 91, 157, 156, 88, 85, 104, 108,
      242, 32, 99, 246, 197, 214, 57, 9, 167, 166, 141, 116, 103, 210, 8, 184,
      158, 200, 123, 10, 25, 64, 170, 68, 54, 19, 175, 199, 220, 93, 38, 183,
      81, 7, 194, 3, 90, 172, 33, 29, 145, 89, 125, 61, 212, 243, 221, 215,
      137, 52, 143, 231, 201, 130, 173, 100, 203, 73, 119, 6, 115, 71, 151, 233,
      132, 134, 86, 235, 128, 217, 234, 241, 222, 213, 239, 160, 248, 229, 247, 244,
    )

    /**
     * Both arrays have nine slots. encodedStrings is filled once in init, and decodedStrings fills
     * slot by slot as strings are first requested.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Splits the packed data into length-prefixed chunks and unmasks each one into the encoded string table.
    init {
      val strings = arrayOfNulls<String>(9)
      var count = 0
      var data = ""
      var length = data.length
      var chunkLength = 2
      var position = -1
      var key = 10
      var lastPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // Each character is XORed with the current pass key combined with the mask for its
          // position.
          chars[index] = (chars[index].code xor (key xor CHUNK_MASKS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < length) {
          // The character right after a chunk gives the next chunk's length, so the data is read
          // as a run of length-prefixed chunks.
          chunkLength = data[position].code
          continue
        }
        // After the first pass ends, a second pass runs with key 2 and a first chunk length of 30,
        // and lastPart stops the loop once that pass is done.
        if (lastPart) break
        data = ""
        length = data.length
        chunkLength = 30
        position = -1
        key = 2
        lastPart = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(9)
    }

    // Decodes an entry of the encoded string table on first use and caches the result.
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // The caller's index is XORed with its key and a constant, and only the low 16 bits are kept
      // as the slot.
      val slot = (index xor key xor 0xffff8813.toInt()) and 0xffff
      val cached = decodedStrings[slot]
      if (cached != null) {
        return cached
      }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The shift comes from the first encoded character, and the even and odd keys come from the
      // low and second bytes of seed xor key. For example, a low byte of 10 with a shift of 20
      // gives -10, which wraps to 246.
      val shift = KEY_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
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
          // The key is rotated right by 3 within 8 bits and mixed with the decoded character, so
          // each character depends on the earlier ones of the same parity and decoding must run in
          // order.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interning and caching mean later calls for the same slot return this exact instance
      // without decoding again.
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}
