/*
 * Handles the end of a client connection by turning each terminal connection state into the
 * matching user dialog and, where that dialog closes, an application exit. handleStateChange
 * rewrites a Declined state as a Terminated one through set, and routes a Terminated state to
 * handleTerminalState. handleTerminalState moves to the EDT, converts the exit code and calls
 * processConnectionCode with a callback that exits. Message keys and error texts come from a
 * companion string table that is unpacked once at class load and decoded per entry on first use.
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
import com.intellij.util.getApplication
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
 * The scope is only forwarded to IdeConnectionState; this class adds no coroutine work of its own.
 */
class CwmConnectionState(cs: CoroutineScope) : IdeConnectionState(cs) {
  /**
   * Built once at construction from a decoded prefix and the current session's client id, so a
   * current session must exist when the object is created; it is used in the exception text in
   * processConnectionCode.
   */
  val name: String = decodeString(-217707270 - (-12151 and 0xFFFF), -217707270 - (-27080 and 0xFFFF), 33762955674855L.toInt()) +
                     ClientSessionsUtil.getCurrentSession(getApplication()).clientId.value

  /**
   * State kinds other than Declined and Terminated fall through without any action.
   */
  override suspend fun handleStateChange(state: ConnectionStateKind) {
    when (state) {
      is ConnectionStateKind.Declined -> {
        set(state.toTerminated())
      }
      is ConnectionStateKind.Terminated ->
        handleTerminalState(state.exitCode, state.message)
    }
  }

  override suspend fun handleTerminalState(exitCode: Int, message: String?) {
    // processConnectionCode asserts the EDT, and ModalityState.any() lets the dialogs show even
    // while a modal window is open.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      val connectionCode = exitCode.toConnectionCode()
      // The callback closes over the original exitCode, so a dialog that invokes onClose ends the
      // application with that same code.
      processConnectionCode(connectionCode, message) {
        exitApplication(exitCode)
      }
    }
  }

  /**
   * Must run on the EDT. Each dialog receives onClose; where onClose is null, closing a dialog
   * triggers no further action from here.
   */
  fun processConnectionCode(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
    // A single key is shared by every decodeString call in this method.
    val key = 103307387589180L.toInt()
    ThreadingAssertions.assertEventDispatchThread()
    when (connectionCode) {
      // Neither code runs onClose, so handleTerminalState does not exit the application for them.
      ConnectionCode.OK,
      ConnectionCode.LAUNCHED_IN_OTHER_PROCESS,
        -> {
      }
      // No dialog is shown; the close callback runs at once.
      ConnectionCode.USER_CANCELED, ConnectionCode.CLIENT_DISCONNECTED -> onClose?.invoke()

      ConnectionCode.GUEST_LIMIT_REACHED -> GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)

      // This branch does not pass onClose, so the exit callback from handleTerminalState is never
      // run for this code.
      ConnectionCode.TWO_CLIENTS_DIFFERENT_NEW_UI ->
        Messages.showErrorDialog(PlatformFrontendSplitBundle.message(decodeString(-539221980 + 2692, 539221980 - 16691, key)),
                                 PlatformFrontendSplitBundle.message(decodeString(-539221980 + 2699, -539221980 + 9599, key)))
      ConnectionCode.NO_RETRIES_LEFT_EXIT_CODE -> GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)

      // A null message throws IllegalArgumentException instead of opening the dialog.
      ConnectionCode.SESSION_NOT_FOUND ->
        GuestNotifications.showSessionNotFoundDialog(requireNotNull(message) { decodeString(-539221980 + 2698, 539221980 - 24140, key) },
                                                     onClose = onClose)

      ConnectionCode.CONNECTION_DECLINED -> GuestNotifications.showCwmConnectionDeclinedDialog(message, onClose = onClose)

      ConnectionCode.FREE_SESSION_ENDED -> GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)
      ConnectionCode.KICKED_BY_HOST -> GuestNotifications.showKickedByHostDialog(onClose = onClose)
      ConnectionCode.HOST_SESSION_ENDED -> GuestNotifications.showSessionEndedByHostDialog(message, onClose = onClose)
      ConnectionCode.HOST_EXIT -> GuestNotifications.showCwmHostExitingDialog(message, onClose = onClose)
      ConnectionCode.UNEXPECTED_ERROR, ConnectionCode.CONNECTION_PROBLEM -> {
        // A null message falls back to a bundle text.
        GuestNotifications.showCwmErrorDialog(message ?: CodeWithMeCommonBundle.message(decodeString(-539221980 + 2697, 539221980 - 22718, key)),
                                              onClose = onClose)
      }

      else -> {
        // Every code without a branch above throws IllegalStateException, prefixed with name.
        throw IllegalStateException(name + decodeString(-539221980 + 2696, 539221980 - 14332, key) + connectionCode)
      }
    }
  }

  /**
   * Each known decline reason maps to a ConnectionCode and the user-visible message of a matching
   * Declined exception; any other reason fails through error().
   */
  private fun ConnectionStateKind.Declined.toTerminated(): ConnectionStateKind.Terminated {
    val pair = when (reason) {
      ConnectionDeclineReason.UserDeclined -> ConnectionCode.CONNECTION_DECLINED to
        UnableToConnectException.Declined(ConnectionDeclineReason.UserDeclined).userVisibleMessage
      ConnectionDeclineReason.GuestLimitReached -> ConnectionCode.GUEST_LIMIT_REACHED to
        UnableToConnectException.Declined(ConnectionDeclineReason.GuestLimitReached).userVisibleMessage
      ConnectionDeclineReason.OtherControllerLaunched -> ConnectionCode.OTHER_CONTROLLER_LAUNCHED to
        UnableToConnectException.Declined(ConnectionDeclineReason.OtherControllerLaunched).userVisibleMessage
      ConnectionDeclineReason.HostExit -> ConnectionCode.HOST_EXIT to
        UnableToConnectException.Declined(ConnectionDeclineReason.HostExit).userVisibleMessage
      else ->
        error(decodeString(1594335480 + (-5793 and 0xFFFF), 1594466550 - (-13236 and 0xFFFF), 78905544766152L.toInt()) + reason)
    }
    // Only the code's value is stored, so handleTerminalState gets a plain exit code that
    // toConnectionCode converts back.
    return ConnectionStateKind.Terminated(pair.first.value, pair.second)
  }

  companion object {
    /**
     * Filled once when the companion initializes; decodedStrings is a cache with one slot per
     * entry, filled lazily by decodeString.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    private val decodedStrings: Array<String?> = arrayOfNulls(9)

    /**
     * 256 entries, indexed by the low byte of an encoded entry's first character, giving the
     * amount subtracted from both decoding keys.
     */
    private val SHIFT_TABLE = intArrayOf(
      29, 87, 150, 140, 18, 248, 165, 78, 108, 159,
      63, 73, 61, 186, 152, 200, 42, 182, 207, 180,
      177, 139, 88, 211, 104, 106, 134, 90, 83, 62,
      113, 6, 54, 23, 192, 252, 8, 119, 243, 17,
      44, 81, 245, 91, 94, 174, 225, 11, 215, 175,
      96, 142, 124, 4, 147, 13, 126, 115, 10, 194,
      30, 237, 40, 20, 176, 35, 70, 210, 227, 164,
      114, 100, 168, 82, 57, 22, 162, 12, 34, 232,
      7, 254, 9, 178, 161, 105, 47, 202, 143, 99,
      112, 98, 241, 89, 76, 247, 65, 216, 236, 234,
      93, 173, 146, 53, 230, 155, 79, 77, 85, 28,
      239, 153, 117, 122, 74, 45, 131, 136, 84, 219,
      95, 46, 208, 14, 52, 107, 48, 24, 103, 64,
      158, 251, 60, 69, 218, 110, 67, 21, 197, 56,
      144, 154, 19, 196, 123, 145, 229, 127, 49, 2,
      38, 149, 92, 51, 75, 72, 32, 86, 160, 125,
      55, 148, 185, 255, 183, 26, 116, 133, 1, 212,
      222, 16, 250, 199, 198, 43, 31, 33, 193, 121,
      169, 141, 226, 189, 132, 0, 39, 137, 181, 223,
      166, 151, 118, 206, 37, 233, 129, 101, 190, 188,
      170, 5, 97, 157, 228, 80, 191, 109, 220, 205,
      58, 130, 253, 209, 171, 242, 138, 50, 156, 68,
      249, 172, 59, 120, 15, 36, 244, 224, 3, 214,
      111, 201, 167, 231, 184, 66, 203, 238, 213, 195,
      217, 235, 179, 135, 204, 27, 246, 41, 221, 25,
      128, 102, 240, 187, 163, 71,
    )

    // Splits the two packed blobs into length-prefixed segments and unmasks each one.
    private fun unpackStrings(): Array<String?> {
      val table = arrayOfNulls<String>(9)
      var count = 0
      var blob = ""
      var segmentLength = 2
      var xorKey = 126
      // Starting at -1 lets the pre-increment land on index 0 for the first segment and step over
      // the length character for every later one.
      var pos = -1
      var lastBlob = false
      while (true) {
        pos++
        table[count++] = unmask(blob.substring(pos, pos + segmentLength), xorKey)
        pos += segmentLength
        // While data remains, the character at pos holds the next segment's length.
        if (pos < blob.length) {
          segmentLength = blob[pos].code
          continue
        }
        // lastBlob limits the loop to two passes; the second restarts with its own initial length
        // and key.
        if (lastBlob) break
        blob = ""
        segmentLength = 30
        pos = -1
        xorKey = 42
        lastBlob = true
      }
      return table
    }

    private fun unmask(segment: String, xorKey: Int): String {
      val chars = segment.toCharArray()
      var pos = 0
      do {
        // A repeating 7-value mask; each character is XORed with xorKey XOR the mask for its
        // position modulo 7.
        val mask = when (pos % 7) {
          0 -> 102
          1 -> 117
          2 -> 40
          3 -> 87
          4 -> 14
          5 -> 72
          else -> 39
        }
        chars[pos] = (chars[pos].code xor (xorKey xor mask)).toChar()
        pos++
      }
      while (pos < chars.size)
      return String(chars).intern()
    }

    // Decodes one entry of the string table on first use and caches it.
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // The 16-bit slot indexes both arrays, so it has to fall in 0..8 for them.
      val slot = (index xor key xor 0xfffff897.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        // The low byte of seed XOR key seeds the even-position key and the next byte seeds the
        // odd-position key.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        // Wraps into 0..255; for example, a low byte of 16 minus a shift of 29 gives -13, stored
        // as 243.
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
            // Rotates the 8-bit key right by 3 and mixes in the just-decoded character, so each
            // key depends on the previous character of the same parity; for example, 9 rotates to
            // 33 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
          }
          else {
            chars[pos] = (chars[pos].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
          }
        }
        // Cached interned, so later calls for the same slot return this instance without decoding
        // again.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
