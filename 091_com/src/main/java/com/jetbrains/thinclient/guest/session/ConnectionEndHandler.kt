/*
 * Reacts to connection-state changes of a guest session and shows the matching end-of-connection
 * UI. A rejected state is turned into an exit state by mapToState and passed to updateState. An
 * exit state goes to onExit, which switches to the EDT and dispatches on the ConnectionCode whose
 * code equals the exit code. Text constants are held in encoded form in the companion object: its
 * init block fills encryptedStrings through unpack, and decrypt decodes one slot on first use and
 * caches it in decryptedStrings. Kotlin runs the companion init before any instance exists, so
 * sessionTag can already call decrypt.
 */
package com.jetbrains.thinclient.guest.session

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.ui.Messages
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.rd.platform.codeWithMe.CodeWithMePlatformBundle
import com.jetbrains.rd.platform.codeWithMe.connection.state.ConnectionState
import com.jetbrains.rd.platform.codeWithMe.connection.state.ExitedState
import com.jetbrains.rd.platform.codeWithMe.connection.state.RejectedState
import com.jetbrains.rd.platform.codeWithMe.model.RejectReason
import com.jetbrains.thinclient.CodeWithMeGuestBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.guest.reasons.ReasonMessage
import com.jetbrains.thinclient.ui.GuestNotifications
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ConnectionEndHandler(cs: CoroutineScope) : AwaitableTask(cs) {
  companion object {
    /**
     * unpack cycles through these seven values by character position (i % 7), so characters 0, 7,
     * 14 and so on share an entry.
     */
    private val CHUNK_KEYS = intArrayOf(125, 96, 127, 33, 70, 10, 30)

    /**
     * Has 256 entries, so the index decrypt takes from a low byte (masked with 0xff) is always in
     * range.
     */
    private val SEED_OFFSETS = intArrayOf(
      30, 232, 188, 203, 199, 82, 134, 29, 173, 186,
      62, 115, 211, 98, 198, 32, 254, 227, 255, 40,
      169, 14, 19, 214, 68, 185, 105, 4, 87, 131,
      151, 64, 179, 253, 80, 118, 89, 53, 6, 242,
      201, 204, 137, 141, 18, 111, 56, 143, 83, 11,
      200, 144, 79, 52, 25, 161, 167, 138, 208, 23,
      132, 194, 106, 215, 210, 107, 120, 99, 244, 78,
      110, 48, 61, 21, 217, 122, 123, 139, 219, 112,
      13, 136, 59, 12, 154, 113, 127, 117, 249, 246,
      237, 135, 148, 49, 178, 17, 233, 72, 150, 140,
      223, 45, 189, 42, 8, 38, 209, 34, 190, 202,
      247, 166, 103, 243, 108, 238, 195, 177, 36, 63,
      183, 51, 222, 125, 172, 129, 158, 76, 133, 94,
      234, 50, 67, 162, 28, 20, 44, 212, 109, 175,
      235, 85, 10, 58, 77, 116, 114, 121, 176, 35,
      245, 91, 15, 191, 147, 192, 39, 2, 37, 55,
      65, 170, 153, 251, 231, 54, 71, 66, 93, 74,
      27, 60, 97, 142, 22, 33, 213, 196, 193, 3,
      46, 182, 84, 206, 124, 225, 240, 102, 75, 230,
      73, 69, 180, 160, 145, 149, 216, 159, 128, 152,
      157, 92, 26, 220, 248, 96, 57, 250, 104, 252,
      224, 7, 181, 171, 205, 5, 16, 229, 187, 236,
      90, 165, 174, 0, 130, 70, 218, 24, 168, 241,
      239, 9, 41, 197, 119, 95, 156, 207, 184, 101,
      146, 47, 88, 221, 31, 228, 81, 43, 126, 1,
      86, 164, 155, 163, 226, 100
    )

    /**
     * Holds the nine encoded slots filled once in init; decrypt reads them by slot number.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache parallel to encryptedStrings; a null entry means that slot has not been decoded yet.
     */
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(9)
      // The second call starts at the count returned by the first, so the two batches fill the
      // same array one after the other without overlapping.
      val count = unpack("", 2, 70, strings, 0)
      unpack("", 30, 93, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(9)
    }

    // Splits a blob of length-prefixed chunks, unmasks each chunk with the given key and stores it from start on.
    private fun unpack(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var pos = 0
      var length = firstLength
      while (true) {
        // Only the first chunk's length comes from firstLength; each later length is read from the
        // character just after the previous chunk.
        val chars = blob.substring(pos, pos + length).toCharArray()
        for (i in chars.indices) {
          // The mask combines the batch key with the cycling chunk key; for example, at position 8
          // with key 70 it is 70 xor 96 = 38.
          chars[i] = (chars[i].code xor (key xor CHUNK_KEYS[i % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        pos += length
        // Returns the next free index once the read position reaches the end, so a following call
        // can continue from it.
        if (pos >= blob.length) return count
        length = blob[pos].code
        pos++
      }
    }

    // Decodes the stored string selected by index and key on first use and caches the result.
    private fun decrypt(index: Int, seed: Int, key: Int): String {
      // The resulting slot has to fall within the nine-entry arrays; otherwise the array access
      // throws.
      val slot = (index xor key xor 0x42c) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The offset is chosen by the low byte of the first encoded character.
      val offset = SEED_OFFSETS[chars[0].code and 0xff]
      val mixed = seed xor key
      // Both starting keys come from seed xor key minus the offset, wrapped into 0..255; for
      // example, a low byte of 10 with an offset of 30 gives -20 + 256 = 236.
      var even = (mixed and 0xff) - offset
      if (even < 0) even += 256
      var odd = ((mixed and 0xffff) ushr 8) - offset
      if (odd < 0) odd += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor even).toChar()
          // Rotates the 8-bit key right by 3 and mixes in the decoded character, so each mask
          // depends on every earlier character of the same parity and decoding has to start at
          // index 0.
          even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interning and caching make repeated calls for a slot return the same instance.
      val result = String(chars).intern()
      decryptedStrings[slot] = result
      return result
    }
  }

  /**
   * Built once per instance from decoded text plus the clientId of the session that is current at
   * construction time.
   */
  private val sessionTag = decrypt(768534641, -768537592, 768535644) + ClientSessionsUtil.getCurrentSession(application).clientId.value + ""

  override fun getSessionTag(): String = sessionTag

  override suspend fun onStateChanged(state: ConnectionState) {
    // Only rejected and exited states are handled; any other state is ignored.
    when (state) {
      is RejectedState -> this.updateState(mapToState(state))
      is ExitedState -> this.onExit(state.exitCode, state.message)
    }
  }

  override suspend fun onExit(exitCode: Int, message: String?) {
    // ModalityState.any() lets the dialogs run even while another modal dialog is showing.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      // first throws NoSuchElementException when no entry has this code; no onClose is passed from
      // here, so it is null.
      handleConnectionCode(ConnectionCode.entries.first { it.code == exitCode }, message)
    }
  }

  private fun handleConnectionCode(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
    // This function shows Swing dialogs and must run on the EDT, which onExit ensures by switching
    // dispatchers.
    ThreadingAssertions.assertEventDispatchThread()
    when (connectionCode) {
      // Declined and other-controller codes show nothing and do not invoke onClose.
      ConnectionCode.CONNECTION_DECLINED -> {
      }

      ConnectionCode.OTHER_CONTROLLER_LAUNCHED -> {
      }

      // Authentication and handshake failures only invoke the optional callback and show no
      // dialog.
      ConnectionCode.AUTH_FAILED -> {
        onClose?.invoke()
      }

      ConnectionCode.HANDSHAKE_FAILED -> {
        onClose?.invoke()
      }

      ConnectionCode.GUEST_LIMIT_REACHED -> {
        GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
      }

      ConnectionCode.ALREADY_CONNECTED -> {
        // Unlike most branches, this error dialog does not call onClose.
        Messages.showErrorDialog(
          CodeWithMeGuestBundle.message(decrypt(688583681, -688569048, 688582702)),
          CodeWithMeGuestBundle.message(decrypt(688583686, 688577180, 688582702))
        )
      }

      ConnectionCode.TOO_MANY_FAILED_ATTEMPTS -> {
        GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
      }

      ConnectionCode.SESSION_NOT_FOUND -> {
        // requireNotNull throws IllegalArgumentException when the exit carried no message.
        GuestNotifications.showSessionNotFoundDialog(
          requireNotNull(message) { decrypt(688583687, -688574059, 688582702) },
          onClose
        )
      }

      ConnectionCode.CONNECTION_DECLINED_DIALOG -> {
        GuestNotifications.showCwmConnectionDeclinedDialog(message, onClose = onClose)
      }

      ConnectionCode.FREE_SESSION_ENDED -> {
        GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)
      }

      ConnectionCode.KICKED_BY_HOST -> {
        GuestNotifications.showKickedByHostDialog(onClose = onClose)
      }

      ConnectionCode.SESSION_ENDED_BY_HOST -> {
        GuestNotifications.showSessionEndedByHostDialog(message = message, onClose = onClose)
      }

      ConnectionCode.CWM_HOST_EXITING -> {
        GuestNotifications.showCwmHostExitingDialog(message = message, onClose = onClose)
      }

      ConnectionCode.CWM_ERROR -> {
        // A null message falls back to a bundle text; the timeout branch below uses the same
        // fallback key.
        GuestNotifications.showCwmErrorDialog(
          message = message ?: CodeWithMePlatformBundle.message(decrypt(688583684, -688561261, 688582702)),
          onClose = onClose
        )
      }

      ConnectionCode.CONNECTION_TIMED_OUT -> {
        GuestNotifications.showCwmErrorDialog(
          message = message ?: CodeWithMePlatformBundle.message(decrypt(688583684, -688561261, 688582702)),
          onClose = onClose
        )
      }

      else -> error(sessionTag + decrypt(688583685, -688582972, 688582702) + connectionCode)
    }
  }

  // Maps a rejected state to an exit state carrying the matching connection code and reason text.
  private fun mapToState(state: RejectedState): ExitedState {
    // Only three reject reasons are mapped; any other reason throws IllegalStateException.
    val (connectionCode, message) = when (state.reason) {
      RejectReason.GuestLimitReached -> ConnectionCode.GUEST_LIMIT_REACHED to ReasonMessage(RejectReason.GuestLimitReached).text
      RejectReason.UserDeclined -> ConnectionCode.CONNECTION_DECLINED to ReasonMessage(RejectReason.UserDeclined).text
      RejectReason.OtherControllerLaunched -> ConnectionCode.OTHER_CONTROLLER_LAUNCHED to ReasonMessage(RejectReason.OtherControllerLaunched).text
      else -> error(decrypt(1766719954, -1766744346, 1766721014) + state.reason)
    }
    // Stores the numeric code so that onExit can find the same ConnectionCode entry again by
    // matching its code.
    return ExitedState(connectionCode.code, message)
  }
}
