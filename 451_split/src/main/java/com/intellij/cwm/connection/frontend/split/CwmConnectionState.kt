/*
 * Turns connection state changes of a client session into what the user sees when the session
 * ends. handleStateChange rewrites a declined connection as a terminated state through
 * toTerminated and passes terminated states to handleTerminalState. handleTerminalState moves onto
 * the EDT and calls processConnectionCode with a callback that exits the application.
 * processConnectionCode picks a dialog for each ConnectionCode and hands it the callback, or calls
 * the callback directly for disconnect and cancel. Key and error texts come from a companion
 * string table that is unpacked once when the class loads and decoded lazily into a cache.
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
 * The scope cs is passed straight to IdeConnectionState; this class only overrides its
 * state-change and terminal hooks.
 */
internal class CwmConnectionState(cs: CoroutineScope) : IdeConnectionState(cs) {
  /**
   * Built once per instance from a decoded prefix and the clientId of the current application
   * session; it is used only to label the IllegalStateException for an unhandled connection code.
   */
  val name = decodeString(609737640 + 7903, -609737640 - -10123, 12527809856534L.toInt()) +
             ClientSessionsUtil.getCurrentSession(getApplication()).clientId.value

  /**
   * Only two kinds act here: Declined is rewritten as a Terminated state and handed to set, and
   * Terminated is processed at once; every other kind is ignored.
   */
  override suspend fun handleStateChange(state: ConnectionStateKind) {
    when (state) {
      is ConnectionStateKind.Declined -> set(toTerminated(state))
      is ConnectionStateKind.Terminated -> handleTerminalState(state.exitCode, state.message)
      else -> {
        /* Connection process is not finished yet */
      }
    }
  }

  override suspend fun handleTerminalState(exitCode: Int, message: String?) {
    // Dialogs need the EDT, and ModalityState.any() lets this run while another modal dialog is
    // open, so the termination notice is not held back behind it.
    return withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      // The callback exits with the original numeric exitCode, not the mapped ConnectionCode.
      processConnectionCode(exitCode.toConnectionCode(), message) {
        exitApplication(exitCode)
      }
    }
  }

  /**
   * Opens a dialog notifying the user about the reasons for connection termination.
   * [onClose] is handed to the dialog, or invoked directly when no dialog is shown.
   */
  internal fun processConnectionCode(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
    // Fails fast when called off the EDT, since the branches below open dialogs.
    ThreadingAssertions.assertEventDispatchThread()
    // This is the shared third argument for every decodeString call in this method; together with
    // each first argument, it selects the table slot.
    val stringKey = 130047376032328L.toInt()
    when (connectionCode) {
      // OK and LAUNCHED_IN_OTHER_PROCESS show nothing and do not call onClose.
      ConnectionCode.OK -> {}
      ConnectionCode.LAUNCHED_IN_OTHER_PROCESS -> {}
      // Disconnect and cancel show no dialog; onClose runs immediately, which, when called from
      // handleTerminalState, exits at once.
      ConnectionCode.CLIENT_DISCONNECTED -> onClose?.invoke()
      ConnectionCode.USER_CANCELED -> onClose?.invoke()
      else -> {
        when (connectionCode) {
          // Branches that pass onClose to their dialog leave it to the dialog to run it, so with
          // handleTerminalState the exit waits until the user dismisses the notice.
          ConnectionCode.GUEST_LIMIT_REACHED -> {
            GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
            return
          }
          ConnectionCode.CONNECTION_PROBLEM, ConnectionCode.UNEXPECTED_ERROR -> {
            // A null message falls back to a text from CodeWithMeCommonBundle.
            GuestNotifications.showCwmErrorDialog(
              message ?: CodeWithMeCommonBundle.message(decodeString(-61276962, -61292009, stringKey)),
              onClose = onClose
            )
            return
          }
          ConnectionCode.NO_RETRIES_LEFT_EXIT_CODE -> {
            GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
            return
          }
          ConnectionCode.TWO_CLIENTS_DIFFERENT_NEW_UI -> {
            // Shows a plain platform error dialog: the first argument is the message and the
            // second is the title, both from PlatformFrontendSplitBundle.
            Messages.showErrorDialog(
              PlatformFrontendSplitBundle.message(decodeString(-61276965, 61293028, stringKey)),
              PlatformFrontendSplitBundle.message(decodeString(-61276964, -61282581, stringKey))
            )
            return
          }
          ConnectionCode.SESSION_NOT_FOUND -> {
            // A message is mandatory here; if it is null, requireNotNull throws
            // IllegalArgumentException before any dialog opens.
            GuestNotifications.showSessionNotFoundDialog(
              requireNotNull(message) { decodeString(-61276963, 61277384, stringKey) },
              onClose
            )
            return
          }
          ConnectionCode.CONNECTION_DECLINED -> {
            // The declined, session-ended and host-exit dialogs accept a nullable message, so null
            // is passed through unchanged.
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
          else -> {
            // Codes with no branch end here; the exception text carries name and the code.
            throw IllegalStateException("$name${decodeString(-61276961, 61303767, stringKey)}$connectionCode")
          }
        }
      }
    }
  }

  /**
   * Maps a decline reason to a ConnectionCode plus the user-visible text of a Declined exception
   * built for that reason; for example, GuestLimitReached yields GUEST_LIMIT_REACHED, which
   * processConnectionCode turns into the guest limit dialog.
   */
  private fun toTerminated(declined: ConnectionStateKind.Declined): ConnectionStateKind.Terminated {
    val code: ConnectionCode
    val message: String
    when (declined.reason) {
      ConnectionDeclineReason.UserDeclined -> {
        code = ConnectionCode.CONNECTION_DECLINED
        message = UnableToConnectException.Declined(declined.reason).getUserVisibleMessage()
      }
      ConnectionDeclineReason.GuestLimitReached -> {
        code = ConnectionCode.GUEST_LIMIT_REACHED
        message = UnableToConnectException.Declined(declined.reason).getUserVisibleMessage()
      }
      ConnectionDeclineReason.OtherControllerLaunched -> {
        code = ConnectionCode.OTHER_CONTROLLER_LAUNCHED
        message = UnableToConnectException.Declined(declined.reason).getUserVisibleMessage()
      }
      ConnectionDeclineReason.HostExit -> {
        code = ConnectionCode.HOST_EXIT
        message = UnableToConnectException.Declined(declined.reason).getUserVisibleMessage()
      }
      else -> {
        // A reason without a branch throws, and the exception text ends with the reason itself.
        throw IllegalStateException(
          "${decodeString(-636681310, -636667436, 13761711897914L.toInt())}${declined.reason}"
        )
      }
    }
    // Terminated carries the raw Int value of the code rather than the enum.
    return ConnectionStateKind.Terminated(code.value, message)
  }

  /**
   * Holds the string table shared by all instances. The masks and shifts are declared before
   * encryptedStrings because property initialisers run in order and unpackStrings reads charMasks.
   */
  private companion object {
    // Per-position masks applied while unpacking the string table
    private val charMasks = intArrayOf(96, 56, 117, 68, 122, 16, 107)

    // Initial key shift chosen by the first character of a stored entry
    private val keyShifts = intArrayOf(
      168, 250, 7, 166, 10, 172, 220, 99, 102, 171, 94, 66, 61, 51, 104, 22,
      20, 37, 144, 33, 3, 132, 217, 118, 79, 60, 147, 38, 205, 120, 161, 122,
      127, 164, 119, 62, 246, 211, 90, 129, 114, 174, 216, 226, 84, 23, 1, 53,
      130, 29, 110, 123, 224, 80, 232, 106, 208, 34, 215, 126, 91, 192, 245, 200,
      153, 237, 230, 69, 179, 173, 78, 178, 47, 249, 183, 27, 159, 31, 169, 57,
      13, 55, 105, 18, 203, 131, 251, 155, 207, 96, 223, 136, 11, 148, 199, 145,
      187, 213, 156, 103, 0, 42, 43, 133, 222, 121, 93, 193, 71, 49, 146, 8,
      45, 209, 188, 195, 95, 210, 134, 40, 182, 135, 112, 197, 117, 115, 234, 4,
      154, 201, 88, 235, 50, 30, 231, 58, 142, 26, 152, 190, 36, 86, 92, 39,
      214, 124, 41, 19, 227, 194, 160, 14, 202, 149, 157, 128, 253, 97, 175, 101,
      63, 9, 185, 240, 77, 176, 76, 196, 247, 242, 70, 180, 89, 238, 59, 64,
      225, 107, 74, 143, 177, 239, 248, 162, 229, 150, 15, 83, 48, 191, 35, 65,
      184, 221, 241, 16, 206, 28, 236, 181, 163, 255, 54, 141, 98, 5, 165, 17,
      170, 204, 138, 139, 108, 243, 72, 56, 158, 21, 212, 219, 113, 125, 68, 25,
      244, 81, 12, 151, 82, 218, 140, 189, 24, 73, 46, 233, 186, 109, 137, 116,
      87, 75, 85, 52, 228, 32, 6, 44, 67, 198, 111, 2, 100, 254, 167, 252
    )

    /**
     * Has nine entries, and decodeString indexes it by slot, so any slot of 9 or above throws
     * ArrayIndexOutOfBoundsException.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Same size as encryptedStrings; a null slot means the entry has not been decoded yet.
     */
    private val decodedStrings = arrayOfNulls<String>(9)

    private fun unpackStrings(): Array<String?> {
      val result = arrayOfNulls<String>(9)
      // The first section returns how many entries it wrote, which becomes the start index of the
      // second, so the two calls must run in this order.
      val count = unpackSection("", '\u0002'.code, 98, result, 0)
      unpackSection("", '\u001e'.code, 8, result, count)
      return result
    }

    // Reads length-prefixed entries from a packed section, unmasking each one
    private fun unpackSection(packed: String, firstLength: Int, xorKey: Int, target: Array<String?>, start: Int): Int {
      // count is the next free index in target and is the value returned.
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = packed.substring(offset, offset + length).toCharArray()
        var pos = 0
        do {
          // Each char is XORed with the section key combined with a mask that repeats every 7
          // positions; for example, position 8 uses charMasks[1].
          chars[pos] = (chars[pos].code xor (xorKey xor charMasks[pos % 7])).toChar()
          pos++
        }
        while (pos < chars.size)
        target[count++] = String(chars).intern()
        offset += length
        // Stops once the offset reaches the end; otherwise the char at offset gives the length of
        // the next entry, and offset moves past it.
        if (offset >= packed.length) return count
        length = packed[offset].code
        offset++
      }
    }

    // Decodes (and caches) the table entry selected by the given values
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // Folds index and key into a slot; the 0xffff mask keeps it non-negative, but only 0 to 8
      // are valid indexes.
      val slot = (index xor key xor -0x170) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // Only the low byte of the first stored char selects the shift from the 256-entry
        // keyShifts table.
        val shift = keyShifts[chars[0].code and 0xff]
        val mixed = seed xor key
        // The low byte of seed xor key seeds even positions and the next byte seeds odd ones; both
        // are lowered by shift and wrapped into 0..255. For example, mixed 0x1234 with shift 0x40
        // gives evenKey -12, then 244, and oddKey -46, then 210.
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
            // After each char, the key is rotated right by 3 within 8 bits and XORed with the char
            // just decoded, so each position depends on the earlier ones of the same parity; for
            // example, 0x81 rotates to 0x30.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
          }
          else {
            chars[pos] = (chars[pos].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
          }
        }
        // The result is cached by slot alone, so later calls for that slot return it without
        // decoding again, whatever seed they pass.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
