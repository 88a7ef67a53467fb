/*
 * Drives what the guest frontend does when its connection ends. State changes reach
 * handleStateChange, which first rewrites a decline into a terminated state and hands a terminated
 * state to handleTerminalState. That method moves onto the EDT and calls processConnectionCode,
 * which maps the connection code to a dialog or to no action and passes exitApplication along as
 * the close callback. Literal text is held in encoded form in the companion object and produced on
 * demand by decodeString, which caches each result.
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
     * Built once at construction from a decoded prefix and the client id of the current session,
     * so a session must exist when the object is created; processConnectionCode reuses it in its
     * error text.
     */
    override val name = "${decodeString(-1051937948, -1051924683, -1051918547)}${ClientSessionsUtil.getCurrentSession(application).clientId.value}"

    /**
     * Only Declined and Terminated kinds are acted on; every other kind falls into the empty
     * branch and is ignored.
     */
    override suspend fun handleStateChange(state: ConnectionStateKind) = when {
        // A decline is not shown directly: it is converted to a Terminated state carrying the
        // matching connection code and message, and that state is passed to set.
        state is ConnectionStateKind.Declined -> set(state.toTerminated())
        state is ConnectionStateKind.Terminated -> handleTerminalState(
          state.exitCode,
          state.message,
        )
        else -> {}
    }

    override suspend fun handleTerminalState(exitCode: Int, message: String?) {
        // processConnectionCode asserts it runs on the EDT, so this switch is required;
        // ModalityState.any() lets the dialogs appear even while a modal dialog is open.
        withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
          // The raw exit code goes through toConnectionCode, and the close callback exits the
          // application with that same exit code.
          processConnectionCode(
            exitCode.toConnectionCode(),
            message,
          ) { exitApplication(exitCode) }
        }
    }

    /**
     * onClose is passed to each dialog so it can run when the dialog closes; when it is null,
     * closing a dialog triggers no further action.
     */
    fun processConnectionCode(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
      ThreadingAssertions.assertEventDispatchThread()
      when (connectionCode) {
        // OK and LAUNCHED_IN_OTHER_PROCESS need no reaction, so onClose is not called for them.
        ConnectionCode.OK -> {}
        ConnectionCode.GUEST_LIMIT_REACHED -> {
          GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
        }
        ConnectionCode.TWO_CLIENTS_DIFFERENT_NEW_UI -> {
          // This branch shows a plain error dialog and does not pass onClose along.
          Messages.showErrorDialog(PlatformFrontendSplitBundle.message(decodeString(458275293, -458275726, 458290582)), PlatformFrontendSplitBundle.message(decodeString(458275290, -458279289, 458290582)))
        }
        ConnectionCode.NO_RETRIES_LEFT_EXIT_CODE -> {
          GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
        }
        ConnectionCode.SESSION_NOT_FOUND -> {
          // A session-not-found result must carry a message; a null message throws
          // IllegalArgumentException here instead of showing the dialog.
          GuestNotifications.showSessionNotFoundDialog(requireNotNull(message) { decodeString(458275291, -458269547, 458290582) }, onClose)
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
        ConnectionCode.USER_CANCELED, ConnectionCode.CLIENT_DISCONNECTED -> {
          // Cancellation and disconnect show nothing and go straight to the close callback.
          onClose?.invoke()
        }
        ConnectionCode.HOST_SESSION_ENDED -> {
          GuestNotifications.showSessionEndedByHostDialog(message, onClose = onClose)
        }
        ConnectionCode.HOST_EXIT -> {
          GuestNotifications.showCwmHostExitingDialog(message, onClose = onClose)
        }
        ConnectionCode.UNEXPECTED_ERROR, ConnectionCode.CONNECTION_PROBLEM -> {
          // A null message is replaced with a bundle text, so the error dialog always receives
          // text.
          GuestNotifications.showCwmErrorDialog(message ?: CodeWithMeCommonBundle.message(decodeString(458275288, 458280149, 458290582)), onClose = onClose)
        }
        ConnectionCode.LAUNCHED_IN_OTHER_PROCESS -> {}
        else -> error("$name${decodeString(458275289, -458265664, 458290582)}$connectionCode")
      }
    }

    /**
     * Each listed decline reason becomes a pair of a connection code and the user-visible message
     * of a Declined exception for that reason; any other reason throws IllegalStateException.
     */
    private fun ConnectionStateKind.Declined.toTerminated(): ConnectionStateKind.Terminated {
      val codeWithMessagePair = when (reason) {
        ConnectionDeclineReason.UserDeclined -> ConnectionCode.CONNECTION_DECLINED to UnableToConnectException.Declined(ConnectionDeclineReason.UserDeclined).userVisibleMessage
        ConnectionDeclineReason.GuestLimitReached -> ConnectionCode.GUEST_LIMIT_REACHED to UnableToConnectException.Declined(ConnectionDeclineReason.GuestLimitReached).userVisibleMessage
        ConnectionDeclineReason.OtherControllerLaunched -> ConnectionCode.OTHER_CONTROLLER_LAUNCHED to UnableToConnectException.Declined(ConnectionDeclineReason.OtherControllerLaunched).userVisibleMessage
        ConnectionDeclineReason.HostExit -> ConnectionCode.HOST_EXIT to UnableToConnectException.Declined(ConnectionDeclineReason.HostExit).userVisibleMessage
        else -> error(decodeString(-1577095774, 1577109926, -1577115166) + reason)
      }
      // Terminated stores the code's numeric value, which handleTerminalState later passes to
      // toConnectionCode.
      return ConnectionStateKind.Terminated(codeWithMessagePair.first.value, codeWithMessagePair.second)
    }

    companion object {
      /**
       * Seven per-position masks, cycled with j % 7 and combined with the segment key when init
       * unmasks each chunk.
       */
      private val CHUNK_KEYS = intArrayOf(74, 2, 77, 110, 19, 65, 124)

      /**
       * A table of 256 entries indexed by the low byte of an entry's first character; the value
       * found is subtracted from both starting keys in decodeString.
       */
      private val DECODE_SHIFTS = intArrayOf(
        113, 244, 102, 78, 84, 44, 56, 207, 72, 195,
        212, 226, 133, 36, 159, 170, 88, 107, 209, 147,
        96, 9, 58, 95, 250, 122, 81, 76, 105, 94,
        249, 33, 109, 134, 119, 24, 114, 22, 179, 184,
        106, 15, 53, 60, 246, 74, 178, 216, 140, 228,
        248, 148, 32, 166, 167, 116, 65, 253, 39, 6,
        224, 111, 143, 131, 144, 239, 124, 243, 77, 12,
        182, 139, 252, 206, 197, 255, 181, 180, 241, 217,
        108, 86, 66, 100, 67, 87, 5, 123, 191, 16,
        203, 43, 251, 223, 240, 149, 169, 235, 130, 163,
        25, 37, 118, 90, 26, 126, 199, 11, 2, 99,
        192, 242, 200, 128, 185, 21, 188, 198, 175, 30,
        142, 196, 50, 8, 14, 221, 13, 117, 85, 18,
        75, 62, 153, 55, 70, 201, 0, 164, 83, 1,
        91, 121, 232, 23, 218, 31, 125, 233, 189, 160,
        236, 64, 71, 168, 3, 194, 227, 136, 104, 82,
        186, 174, 47, 92, 225, 173, 238, 46, 154, 29,
        219, 190, 150, 141, 211, 157, 4, 145, 17, 151,
        80, 57, 127, 172, 204, 20, 220, 132, 69, 205,
        34, 63, 38, 156, 138, 165, 162, 49, 61, 137,
        59, 230, 210, 101, 27, 171, 135, 97, 48, 40,
        28, 129, 41, 254, 229, 93, 187, 54, 19, 231,
        146, 112, 234, 73, 208, 35, 202, 222, 161, 213,
        155, 120, 215, 193, 247, 176, 183, 110, 214, 79,
        237, 115, 245, 68, 177, 51, 158, 152, 42, 89,
        45, 52, 98, 10, 103, 7,
      )

      /**
       * Entries produced by init, still encoded for decodeString; their positions are the indices
       * decodeString computes.
       */
      private val encodedStrings: Array<String?>
      /**
       * A lazily filled cache of decoded entries, with one slot per encoded entry.
       */
      private val decodedStrings = arrayOfNulls<String>(9)

      init {
        // Splits the length-prefixed data into chunks and unmasks each chunk
        val strings = arrayOfNulls<String>(9)
        var count = 0
        var data = ""
        var chunkLength = 2
        var key = 55
        var offset = 0
        var firstSegment = true
        // Each pass takes chunkLength characters at offset and XORs each one with key xor
        // CHUNK_KEYS[j % 7]. The character right after a chunk gives the next chunk's length. A
        // second segment starts with length 30 and key 44, and the loop ends when that second
        // segment runs out.
        while (true) {
          val chunk = data.substring(offset, offset + chunkLength).toCharArray()
          for (j in chunk.indices) {
            chunk[j] = (chunk[j].code xor (key xor CHUNK_KEYS[j % 7])).toChar()
          }
          strings[count++] = String(chunk).intern()
          offset += chunkLength
          if (offset < data.length) {
            // A length character with code 12 means the next chunk is 12 characters long; offset
            // then moves past that length character.
            chunkLength = data[offset].code
            offset++
            continue
          }
          if (!firstSegment) break
          firstSegment = false
          data = ""
          chunkLength = 30
          key = 44
          offset = 0
        }
        encodedStrings = strings
      }

      // Decodes the selected entry once and caches the result
      private fun decodeString(selector: Int, key: Int, seed: Int): String {
        // The selector, the seed and 0x4c48 are XORed and cut to 16 bits to pick the entry; for
        // example, selector 0x4c49 with seed 0 gives index 1.
        val index = (selector xor seed xor 0x4c48) and 0xffff
        if (decodedStrings[index] == null) {
          val chars = encodedStrings[index]!!.toCharArray()
          val shift = DECODE_SHIFTS[chars[0].code and 0xff]
          val mixed = key xor seed
          // The low byte of key xor seed, minus the shift, becomes the starting key for even
          // positions, wrapped into 0..255: a low byte of 10 with a shift of 30 gives -20, which
          // becomes 236.
          var evenKey = (mixed and 0xff) - shift
          if (evenKey < 0) {
            evenKey += 256
          }
          // Bits 8 to 15 of the same value give the starting key for odd positions in the same
          // way.
          var oddKey = ((mixed and 0xffff) ushr 8) - shift
          if (oddKey < 0) {
            oddKey += 256
          }
          for (j in chars.indices) {
            if (j % 2 == 0) {
              chars[j] = (chars[j].code xor evenKey).toChar()
              // After each character, the key is rotated right by three within 8 bits and XORed
              // with the just-decoded character, so each later character depends on earlier ones:
              // key 8 rotates to 1, and decoding 'A' (65) then gives 64.
              evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
            }
            else {
              chars[j] = (chars[j].code xor oddKey).toChar()
              // Odd positions update their own key by the same rule, independently of the even
              // sequence.
              oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
            }
          }
          // The result is interned and cached, so later calls with the same index return it
          // without decoding again.
          decodedStrings[index] = String(chars).intern()
        }
        return decodedStrings[index]!!
      }
    }
  }
