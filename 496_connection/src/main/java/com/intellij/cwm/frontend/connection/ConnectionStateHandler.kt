/*
 * Turns connection state changes into user-facing dialogs for this client. t sorts incoming
 * states: a Declined state is converted to a Terminated one, a Terminated state goes to
 * l(exitCode, message), and other kinds are dropped. That overload moves to the event dispatch
 * thread and calls showConnectionDialog, which picks a dialog for the code and passes on a close
 * callback that calls t(exitCode). A companion object unmasks and caches the text used for keys
 * and labels.
 */
package com.intellij.cwm.frontend.connection

import com.intellij.cwm.frontend.notifications.GuestNotifications
import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.ui.Messages
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.l.Z
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ConnectionStateHandler(coroutineScope: CoroutineScope) : com.jetbrains.thinclient.l.F.y(coroutineScope) {
  /**
   * Computed once at construction from the current session's client id, with a decrypted prefix;
   * l() returns it and the fallback error in showConnectionDialog includes it.
   */
  private val clientLabel: String = run {
    val clientId = ClientSessionsUtil.getCurrentSession(application).clientId.value
    decryptString(-1396157640 - 25375, -1396157640 - 50553, -1396205819) + clientId + ""
  }

  /**
   * A Declined state goes to the l overload that takes the converted Terminated value, a
   * Terminated state is unpacked into code and message, and any other kind does nothing.
   */
  override suspend fun t(state: ConnectionStateKind) {
    when (state) {
      is ConnectionStateKind.Declined -> {
        l(state.toTerminatedState())
      }
      is ConnectionStateKind.Terminated -> {
        l(state.exitCode, state.message)
      }
      else -> {}
    }
  }

  override suspend fun l(exitCode: Int, message: String?) {
    // showConnectionDialog asserts it runs on the event dispatch thread, so this switch is
    // required; ModalityState.any() lets the block run even while a modal dialog is open.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      showConnectionDialog(l(exitCode), message) { t(exitCode) }
    }
  }

  private fun showConnectionDialog(connectionCode: Z, message: String?, onClose: (() -> Unit)? = null) {
    ThreadingAssertions.assertEventDispatchThread()

    when (connectionCode) {
      // These codes show nothing and never call onClose.
      Z.SUCCESS, Z.RESTART_REQUESTED -> {}
      // These codes call onClose straight away, with no dialog.
      Z.CLOSED_BY_USER, Z.DISCONNECTED -> {
        onClose?.invoke()
      }
      Z.GUEST_LIMIT_REACHED -> {
        GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
      }
      // This branch shows a plain error dialog and does not hand onClose to it.
      Z.CONNECTION_LOST -> {
        Messages.showErrorDialog(PlatformFrontendSplitBundle.message(decryptString(11796300 - 61960, 11796300 - 64595, 11758170)),
          PlatformFrontendSplitBundle.message(decryptString(11796300 - 61961, 11796300 - 42091, 11758170)))
      }
      Z.NO_RETRIES_LEFT -> {
        GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
      }
      Z.OTHER_CONTROLLER_LAUNCHED -> {
        // A null message throws IllegalArgumentException here instead of showing the dialog.
        val sessionMessage = requireNotNull(message) { decryptString(11796300 - 61962, 11796300 - 58874, 11758170) }
        GuestNotifications.showSessionNotFoundDialog(sessionMessage, onClose)
      }
      Z.CONNECTION_DECLINED -> {
        GuestNotifications.showCwmConnectionDeclinedDialog(message, onClose = onClose)
      }
      Z.FREE_SESSION_ENDED -> {
        GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)
      }
      Z.KICKED_BY_HOST -> {
        GuestNotifications.showKickedByHostDialog(onClose = onClose)
      }
      Z.SESSION_ENDED_BY_HOST -> {
        GuestNotifications.showSessionEndedByHostDialog(message, onClose = onClose)
      }
      Z.HOST_EXITING -> {
        GuestNotifications.showCwmHostExitingDialog(message, onClose = onClose)
      }
      Z.ERROR, Z.FATAL_ERROR -> {
        // A null message is replaced by a default text from the common bundle.
        GuestNotifications.showCwmErrorDialog(message
          ?: CodeWithMeCommonBundle.message(decryptString(11796300 - 61963, -11796300 + 54369, 11758170)), onClose = onClose)
      }
      else -> {
        // Any code without a branch throws IllegalStateException whose text holds the client label
        // and the code.
        error("${l()}${decryptString(11796300 - 61964, -11796300 + 48872, 11758170)}$connectionCode")
      }
    }
  }

  private fun ConnectionStateKind.Declined.toTerminatedState() : ConnectionStateKind.Terminated {
    // Only three reasons are mapped, each to a code and a message; any other reason throws
    // IllegalStateException carrying the reason.
    val (connectionCode, message) = when (reason) {
      com.jetbrains.rd.platform.codeWithMe.t.b.UserDeclined -> Z.CONNECTION_DECLINED to
        com.jetbrains.thinclient.l.y.b(com.jetbrains.rd.platform.codeWithMe.t.b.UserDeclined).l()
      com.jetbrains.rd.platform.codeWithMe.t.b.GuestLimitReached -> Z.GUEST_LIMIT_REACHED to
        com.jetbrains.thinclient.l.y.b(com.jetbrains.rd.platform.codeWithMe.t.b.GuestLimitReached).l()
      com.jetbrains.rd.platform.codeWithMe.t.b.OtherControllerLaunched -> Z.OTHER_CONTROLLER_LAUNCHED to
        com.jetbrains.thinclient.l.y.b(com.jetbrains.rd.platform.codeWithMe.t.b.OtherControllerLaunched).l()
      else -> error(decryptString(-200406030 - 45689, -200406030 - 58069, -200458644) + reason)
    }
    return ConnectionStateKind.Terminated(connectionCode.l(), message)
  }

  override fun l(): String = clientLabel
    companion object {
      // Per-position masks applied while splitting the packed string data
      private val SEGMENT_MASKS = intArrayOf(32, 81, 110, 9, 3, 63, 22)

      // Start key chosen by the first character of an encrypted entry
      private val FIRST_CHAR_KEYS = intArrayOf(
        122, 170, 86, 108, 79, 186, 198, 148, 15, 100,
        184, 229, 77, 173, 222, 106, 75, 46, 181, 177,
        197, 163, 85, 157, 105, 190, 204, 72, 37, 43,
        227, 115, 134, 203, 26, 141, 18, 151, 81, 36,
        11, 56, 62, 201, 89, 144, 40, 202, 91, 210,
        187, 159, 24, 242, 92, 65, 29, 23, 140, 217,
        211, 104, 34, 137, 136, 145, 209, 61, 236, 180,
        218, 220, 87, 138, 5, 235, 246, 161, 41, 135,
        22, 52, 12, 253, 84, 192, 64, 194, 120, 169,
        216, 195, 39, 2, 156, 33, 179, 95, 241, 4,
        249, 237, 1, 57, 76, 248, 50, 199, 213, 27,
        109, 90, 113, 35, 116, 7, 0, 28, 117, 13,
        55, 254, 60, 121, 214, 176, 255, 66, 98, 25,
        123, 32, 172, 6, 9, 128, 45, 67, 205, 245,
        126, 112, 42, 139, 48, 3, 53, 99, 82, 131,
        240, 238, 174, 102, 114, 19, 125, 228, 110, 58,
        226, 232, 69, 182, 150, 221, 88, 59, 162, 129,
        111, 103, 54, 97, 107, 96, 208, 193, 233, 185,
        146, 165, 47, 10, 200, 83, 158, 250, 127, 73,
        119, 155, 215, 239, 183, 78, 234, 21, 143, 223,
        171, 188, 74, 225, 31, 142, 164, 224, 168, 160,
        132, 130, 212, 38, 244, 30, 243, 124, 49, 71,
        252, 154, 51, 219, 101, 191, 251, 230, 175, 207,
        80, 153, 17, 166, 167, 8, 14, 196, 94, 118,
        63, 231, 20, 44, 16, 147, 178, 68, 133, 149,
        152, 189, 247, 206, 70, 93)

      /**
       * Filled once when the companion is initialised, with decodeSegment appending chunks in
       * order, so an entry's index is its position across both calls.
       */
      private val encryptedStrings: Array<String> = run {
        val strings = ArrayList<String>(9)
        decodeSegment("", 2, 52, strings)
        decodeSegment("", 30, 112, strings)
        strings.toTypedArray()
      }
      /**
       * Sized for nine entries and filled lazily by decryptString; a null slot means that entry is
       * not decoded yet.
       */
      private val decryptedCache: Array<String?> = Array(9) { null }

      // Splits length-prefixed chunks out of the packed data and unmasks each of them
      private fun decodeSegment(data: String, firstLength: Int, key: Int, out: MutableList<String>) {
        // Only the first chunk's length comes from firstLength; after each chunk, the next
        // character gives the following chunk's length, and the loop stops once index reaches the
        // end of data.
        var index = 0
        var length = firstLength
        while (true) {
          val chars = data.substring(index, index + length).toCharArray()
          for (j in chars.indices) {
            // Each character's mask depends on its position within its chunk, for example key 52
            // at position 0 gives 52 xor 32 = 20.
            chars[j] = (chars[j].code xor (key xor SEGMENT_MASKS[j % 7])).toChar()
          }
          out.add(String(chars).intern())
          index += length
          if (index >= data.length) break
          length = data[index].code
          index++
        }
      }

      // Decrypts an entry on first use and caches the result
      private fun decryptString(id: Int, seed: Int, methodKey: Int): String {
        // The entry index is derived from id and methodKey, then limited to 16 bits; seed only
        // affects the keys.
        val index = (id xor methodKey xor 0x671d) and 0xffff
        if (decryptedCache[index] == null) {
          val chars = encryptedStrings[index].toCharArray()
          // The first encrypted character, masked to one byte, selects the shift subtracted from
          // both starting keys.
          val shift = FIRST_CHAR_KEYS[chars[0].code and 0xff]
          val mixed = seed xor methodKey
          // Even positions start from the low byte of seed xor methodKey minus the shift, wrapped
          // into 0..255, for example 16 - 40 = -24 becomes 232.
          var evenKey = (mixed and 0xff) - shift
          if (evenKey < 0) {
            evenKey += 256
          }
          // Odd positions use the second byte of the same mix, wrapped in the same way.
          var oddKey = ((mixed and 0xffff) ushr 8) - shift
          if (oddKey < 0) {
            oddKey += 256
          }
          for (j in chars.indices) {
            if (j % 2 == 0) {
              chars[j] = (chars[j].code xor evenKey).toChar()
              // Each key is rotated right by three bits within a byte and xored with the character
              // just decoded, so every output depends on what came before; 232 rotates to 29.
              evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
            } else {
              chars[j] = (chars[j].code xor oddKey).toChar()
              oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
            }
          }
          // Stored interned so later calls with the same index return the same instance without
          // decoding again.
          decryptedCache[index] = String(chars).intern()
        }
        return decryptedCache[index]!!
      }
    }
}
