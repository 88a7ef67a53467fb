/*
 * Turns connection state changes on the guest side into user-facing outcomes. A declined state is
 * rewritten as a terminated state carrying a matching connection code and message, then published
 * through set(). A terminated state is handled on the EDT, where processConnectionCode shows the
 * dialog for its code and is given an exit-application callback. Literal text for error messages
 * and bundle keys comes from a companion table that is built once when the class loads and
 * decrypted per slot on first use.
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
   * A decrypted prefix followed by the current client session's clientId. It is computed at
   * construction, so a current session must exist then. It prefixes the error thrown for
   * connection codes processConnectionCode does not handle.
   */
  val name: String = decryptString(
    1128905910 + (-13313 and 0xFFFF),
    1128905910 + (-5446 and 0xFFFF),
    100604184956756L.toInt()
  ) + ClientSessionsUtil.getCurrentSession(application).clientId.value

  /**
   * Declined states are not shown directly; they are converted to Terminated and passed to set().
   * Any other state kind matches no branch and is ignored.
   */
  suspend fun handleStateChange(state: ConnectionStateKind) {
    when (state) {
      is ConnectionStateKind.Declined -> {
        set(state.toTerminated())
      }
      is ConnectionStateKind.Terminated -> {
        handleTerminalState(exitCode = state.exitCode, message = state.message)
      }
    }
  }

  suspend fun handleTerminalState(exitCode: Int, message: String?) {
    // ModalityState.any() lets dialogs appear even while a modal dialog is open. Switching to the
    // EDT is required because processConnectionCode asserts it is on the EDT.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      val code = toConnectionCode(exitCode)
      // The callback exits with the raw exitCode received, not with the value of the mapped
      // ConnectionCode.
      processConnectionCode(code, message) {
        exitApplication(exitCode)
      }
    }
  }

  /**
   * Must run on the EDT. onClose is optional: for USER_CANCELED and CLIENT_DISCONNECTED a null
   * onClose means nothing happens. TWO_CLIENTS_DIFFERENT_NEW_UI shows an error dialog without
   * passing onClose along. Any code not listed throws IllegalStateException whose message holds
   * name and the code.
   */
  fun processConnectionCode(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
    // One salt shared by every decryptString call in this method; each call differs only in its
    // two key arguments.
    val stringSalt = 132189707217014L.toInt()

    ThreadingAssertions.assertEventDispatchThread()

    // These codes return immediately and never call onClose.
    when (connectionCode) {
      // Do nothing
      ConnectionCode.OK,
      ConnectionCode.LAUNCHED_IN_OTHER_PROCESS,
        -> return

      // Call onClose
      ConnectionCode.USER_CANCELED,
      ConnectionCode.CLIENT_DISCONNECTED,
        -> {
        onClose?.invoke()
      }

      ConnectionCode.SESSION_NOT_FOUND -> {
        // A null message throws IllegalArgumentException here, before any dialog is shown.
        requireNotNull(message) {
          decryptString(796250250 - (-24329 and 0xFFFF), -796250250 + (-18136 and 0xFFFF), stringSalt)
        }
        GuestNotifications.showSessionNotFoundDialog(message, onClose)
      }
      ConnectionCode.CONNECTION_DECLINED -> {
        GuestNotifications.showCwmConnectionDeclinedDialog(message, onClose = onClose)
      }
      ConnectionCode.GUEST_LIMIT_REACHED -> {
        GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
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
      ConnectionCode.TWO_CLIENTS_DIFFERENT_NEW_UI -> {
        Messages.showErrorDialog(
          PlatformFrontendSplitBundle.message(
            decryptString(796250250 - (-24331 and 0xFFFF), -796250250 + (-12213 and 0xFFFF), stringSalt)
          ),
          PlatformFrontendSplitBundle.message(
            decryptString(796250250 - (-24328 and 0xFFFF), -796250250 + (-30041 and 0xFFFF), stringSalt)
          )
        )
      }
      ConnectionCode.NO_RETRIES_LEFT_EXIT_CODE -> {
        GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
      }
      ConnectionCode.UNEXPECTED_ERROR,
      ConnectionCode.CONNECTION_PROBLEM,
        -> {
        // Uses the caller's message when present, otherwise a generic bundle message.
        val error = message ?: CodeWithMeCommonBundle.message(
          decryptString(796250250 - (-24326 and 0xFFFF), 796250250 - (-18619 and 0xFFFF), stringSalt)
        )
        GuestNotifications.showCwmErrorDialog(error, onClose = onClose)
      }

      else -> error(
        name + decryptString(796250250 - (-24327 and 0xFFFF), -796250250 + (-21542 and 0xFFFF), stringSalt) +
        connectionCode
      )
    }
  }

  /**
   * Pairs each known decline reason with a ConnectionCode and the userVisibleMessage of a Declined
   * exception built for that reason. Any other reason throws IllegalStateException naming it.
   */
  private fun ConnectionStateKind.Declined.toTerminated(): ConnectionStateKind.Terminated {
    val (code, message) = when (reason) {
      ConnectionDeclineReason.UserDeclined ->
        ConnectionCode.CONNECTION_DECLINED to UnableToConnectException
          .Declined(ConnectionDeclineReason.UserDeclined).userVisibleMessage
      ConnectionDeclineReason.GuestLimitReached ->
        ConnectionCode.GUEST_LIMIT_REACHED to UnableToConnectException
          .Declined(ConnectionDeclineReason.GuestLimitReached).userVisibleMessage
      ConnectionDeclineReason.OtherControllerLaunched ->
        ConnectionCode.OTHER_CONTROLLER_LAUNCHED to UnableToConnectException
          .Declined(ConnectionDeclineReason.OtherControllerLaunched).userVisibleMessage
      ConnectionDeclineReason.HostExit ->
        ConnectionCode.HOST_EXIT to UnableToConnectException
          .Declined(ConnectionDeclineReason.HostExit).userVisibleMessage
      else -> error(
        decryptString(
          767414850 + (-145 and 0xFFFF),
          -767545920 + (-1848 and 0xFFFF),
          65531843532377L.toInt()
        ) + reason
      )
    }

    // Stores the code's numeric value as the exit code, so handleTerminalState can map it back
    // through toConnectionCode.
    return ConnectionStateKind.Terminated(code.value, message)
  }

  /**
   * State here is shared by all instances and initialized once when the class loads.
   */
  companion object {
    // Per-string key offsets, selected by the low byte of the first encoded character
    private val keyShifts = intArrayOf(
      78, 160, 64, 2, 175, 124, 111, 249, 159, 222, 157, 225, 25, 18, 246, 190,
      118, 158, 167, 38, 179, 174, 45, 5, 196, 61, 223, 241, 89, 110, 24, 66,
      221, 82, 65, 4, 251, 163, 8, 59, 56, 216, 219, 253, 32, 217, 84, 136,
      228, 47, 150, 137, 81, 3, 255, 121, 58, 204, 231, 180, 116, 16, 49, 35,
      224, 243, 161, 106, 17, 99, 19, 46, 248, 11, 153, 13, 68, 55, 76, 9,
      71, 200, 239, 177, 144, 74, 97, 69, 95, 36, 238, 233, 206, 43, 162, 215,
      205, 182, 70, 198, 31, 126, 211, 188, 189, 34, 207, 171, 94, 178, 53, 197,
      88, 128, 109, 73, 194, 67, 199, 134, 168, 218, 105, 149, 156, 112, 187, 193,
      92, 247, 230, 139, 212, 129, 62, 90, 103, 77, 79, 185, 21, 232, 213, 155,
      115, 183, 114, 195, 242, 63, 142, 245, 14, 51, 138, 6, 91, 208, 127, 28,
      214, 102, 148, 0, 169, 52, 117, 108, 181, 210, 141, 86, 23, 192, 146, 152,
      186, 50, 131, 252, 27, 7, 209, 85, 80, 42, 113, 122, 151, 72, 75, 176,
      250, 57, 254, 143, 240, 145, 202, 96, 130, 93, 229, 15, 244, 133, 37, 104,
      140, 22, 12, 184, 44, 26, 235, 203, 135, 154, 1, 201, 191, 237, 100, 39,
      98, 226, 60, 107, 40, 220, 147, 227, 234, 101, 132, 119, 166, 54, 120, 33,
      123, 10, 87, 83, 173, 172, 236, 125, 164, 165, 170, 29, 20, 41, 30, 48
    )

    /**
     * Nine slots filled by init, indexed by the slot that decryptString derives.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache parallel to encryptedStrings; a slot stays null until first decrypted.
     */
    private val decryptedStrings: Array<String?>

    /**
     * Reads two packed tables in turn. Within a table, every chunk after the first is preceded by
     * one char whose code gives that chunk's length. The first chunk's length is fixed: 2 in the
     * first table, 30 in the second.
     */
    init {
      // Two packed tables of length-prefixed chunks, each decoded with its own seed
      val strings = arrayOfNulls<String>(9)
      // Next free slot. More than nine chunks in total would overflow the array.
      var count = 0
      var data = ""
      var length = data.length
      var chunkLength = 2
      // Starts at -1 because the loop increments before reading. For example, the first chunk is
      // substring(0, 2) and leaves index at 2. If 2 < length, data[2] gives the next chunk's
      // length, and index 3 is where that chunk begins.
      var index = -1
      var seed = 30
      var secondTable = false
      while (true) {
        index++
        strings[count++] = decodeChunk(data.substring(index, index + chunkLength), seed)
        index += chunkLength
        if (index < length) {
          chunkLength = data[index].code
          continue
        }
        // Stops after the second table is consumed; otherwise it resets length, first-chunk size,
        // index and seed for the second table.
        if (secondTable) break
        data = ""
        length = data.length
        chunkLength = 30
        index = -1
        seed = 70
        secondTable = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(9)
    }

    /**
     * XORs each char with seed xor a key that cycles with period 7. For example, position 8 gives
     * 8 % 7 = 1, so key 100, and the char is XORed with seed xor 100. The result is interned.
     */
    private fun decodeChunk(chunk: String, seed: Int): String {
      val chars = chunk.toCharArray()
      var position = 0
      do {
        val key = when (position % 7) {
          0 -> 2
          1 -> 100
          2 -> 79
          3 -> 42
          4 -> 74
          5 -> 23
          else -> 35
        }
        chars[position] = (chars[position].code xor (seed xor key)).toChar()
        position++
      } while (position < chars.size)
      return String(chars).intern()
    }

    // Decrypts an entry of the string table once and caches the result
    private fun decryptString(slotKey: Int, charKey: Int, salt: Int): String {
      // Combines slotKey, salt and a fixed constant, keeping the low 16 bits. The result must fall
      // in 0..8, or the array access throws.
      val slot = (slotKey xor salt xor 0xffff87e0.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The shift is chosen by the low byte of the first encrypted char.
        val shift = keyShifts[chars[0].code and 0xff]
        val combined = charKey xor salt
        // The even-position key is the low byte of combined minus shift, wrapped into 0..255. For
        // example, low byte 10 with shift 20 gives -10, then 246.
        var evenKey = (combined and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd-position key is built the same way from bits 8..15 of combined.
        var oddKey = ((combined and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and mixes in the char just decrypted. Each key
            // therefore depends on earlier plaintext at the same parity, so positions must be
            // processed in order.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          } else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Cached, so later calls for the same slot return without decrypting again.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
