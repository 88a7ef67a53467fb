/*
 * Turns connection state changes into user-facing notifications for a client session. The base
 * handler calls handleConnectionState. Declined states are first rewritten as Terminated states
 * with a matching code and message, then handed back through onConnectionStateChanged. Terminated
 * states move to the event dispatch thread, where showConnectionCodeDialog picks a dialog from the
 * exit code's ConnectionCode and passes onSessionClosed along as the close callback. Literal
 * strings come from decryptString, which decodes table entries on first use and caches them in the
 * companion object.
 */
package com.intellij.cwm.connection.status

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
import com.jetbrains.thinclient.connection.decline.DeclineReasonMessage
import com.jetbrains.thinclient.connection.state.ConnectionStateHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConnectionStateNotifier(scope: CoroutineScope) : ConnectionStateHandler(scope) {
  /**
   * Built once at construction from the current session's client id, so later session changes do
   * not alter it; the label also prefixes the error thrown for unhandled connection codes.
   */
  private val sessionLabel: String = decryptString(-1317582212, -1317571668, 1317579054) + ClientSessionsUtil.getCurrentSession(application).clientId.value + ""

  override fun getSessionLabel(): String {
    return sessionLabel
  }

  /**
   * Only Terminated and Declined are acted on; every other state kind is ignored.
   */
  override suspend fun handleConnectionState(state: ConnectionStateKind) {
    when (state) {
      is ConnectionStateKind.Terminated -> showTerminationDialog(
        state.exitCode,
        state.message
      )

      is ConnectionStateKind.Declined -> onConnectionStateChanged(
        mapDeclinedToTerminated(
          state
        )
      )

      else -> Unit
    }
  }

  suspend fun showTerminationDialog(
    exitCode: Int, message: String?
  ) {
    // ModalityState.any() lets the block run on the EDT even while a modal dialog is open, so the
    // notice is not held back behind it.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      // The raw exit code is converted for dialog selection, but onSessionClosed still receives
      // the original integer.
      showConnectionCodeDialog(toConnectionCode(exitCode), message) { onSessionClosed(exitCode) }
    }
  }

  /**
   * Must run on the EDT, and the assertion enforces that. onClose is forwarded to each dialog that
   * accepts it, so the close action runs from the dialog rather than immediately.
   */
  private fun showConnectionCodeDialog(
    connectionCode: ConnectionCode,
    message: String?,
    onClose: (() -> Unit)? = null
  ) {
    ThreadingAssertions.assertEventDispatchThread()
    when (connectionCode) {
      // normal situation don't show anything
      ConnectionCode.SUCCESS, ConnectionCode.REVALIDATE -> Unit
      // These codes close the session silently, with onClose called directly and no dialog shown.
      ConnectionCode.CONNECTION_TERMINATED, ConnectionCode.CANCEL -> onClose?.invoke()
      ConnectionCode.GUEST_LIMIT_REACHED -> GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)

      ConnectionCode.UNAUTHORIZED -> {
        Messages.showErrorDialog(
          PlatformFrontendSplitBundle.message(decryptString(-1854351795, 1854350778, 1854354717)),
          PlatformFrontendSplitBundle.message(decryptString(-1854351798, 1854343537, 1854354717))
        )
      }

      ConnectionCode.NO_RETRIES_LEFT -> GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
      // This branch needs a message: a null message makes requireNotNull throw
      // IllegalArgumentException before any dialog appears.
      ConnectionCode.SESSION_NOT_FOUND -> GuestNotifications.showSessionNotFoundDialog(
        requireNotNull(
          message
        ) { decryptString(-1854351797, 1854366742, 1854354717) }, onClose = onClose
      )

      ConnectionCode.CONNECTION_DECLINED -> GuestNotifications.showCwmConnectionDeclinedDialog(
        message,
        onClose = onClose
      )

      ConnectionCode.FREE_SESSION_ENDED -> GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)
      ConnectionCode.KICKED_BY_HOST -> GuestNotifications.showKickedByHostDialog(onClose = onClose)
      ConnectionCode.SESSION_ENDED_BY_HOST -> GuestNotifications.showSessionEndedByHostDialog(
        message,
        onClose = onClose
      )

      ConnectionCode.HOST_EXIT -> GuestNotifications.showCwmHostExitingDialog(
        message,
        onClose = onClose
      )

      // When message is null, a bundle message is shown instead, so this dialog always has text.
      ConnectionCode.HOST_KILLED, ConnectionCode.OTHER_CONTROLLER_LAUNCHED -> GuestNotifications.showCwmErrorDialog(message ?: CodeWithMeCommonBundle.message(
        decryptString(-1854351800, 1854370360, 1854354717)
      ), onClose = onClose)

      else -> error(getSessionLabel() + decryptString(-1854351799, 1854342819, 1854354717) + connectionCode)
    }
  }

  /**
   * Maps exactly four decline reasons to a code and that reason's DeclineReasonMessage text; any
   * other reason throws IllegalStateException. The result carries the code's exitCode, not the
   * code itself.
   */
  private fun mapDeclinedToTerminated(declined: ConnectionStateKind.Declined): ConnectionStateKind.Terminated {
    val (connectionCode, message) = when (declined.reason) {
      ConnectionDeclineReason.UserDeclined -> {
        ConnectionCode.CONNECTION_DECLINED to DeclineReasonMessage(ConnectionDeclineReason.UserDeclined).text()
      }

      ConnectionDeclineReason.GuestLimitReached -> {
        ConnectionCode.GUEST_LIMIT_REACHED to DeclineReasonMessage(ConnectionDeclineReason.GuestLimitReached).text()
      }

      ConnectionDeclineReason.OtherControllerLaunched -> {
        ConnectionCode.OTHER_CONTROLLER_LAUNCHED to DeclineReasonMessage(ConnectionDeclineReason.OtherControllerLaunched).text()
      }

      ConnectionDeclineReason.HostExit -> {
        ConnectionCode.HOST_EXIT to DeclineReasonMessage(ConnectionDeclineReason.HostExit).text()
      }

      else -> error(decryptString(-1009032408, 1009055255, 1009025139) + declined.reason)
    }

    return ConnectionStateKind.Terminated(connectionCode.exitCode, message)
  }

  companion object {
    // Per-position keys for decoding the packed string blocks
    private val segmentKeys = intArrayOf(0x28, 0xF, 0x5C, 0x6C, 0x7E, 0x1C, 0x54)

    // Substitution table selecting the start key from a string's first character
    private val startKeys = intArrayOf(0xF4, 0x13, 0x21, 0xA3, 0xB7, 0x26, 0x96, 0x6B, 0xB9, 0x0, 0x29, 0xDE, 0xC8, 0xC, 0xD6, 0x3B, 0x49, 0xB, 0xF3, 0xFE, 0xD2, 0x9C, 0x70, 0xFC, 0xE3, 0x24, 0x4E, 0x6E, 0xBC, 0xC3, 0x55, 0xA0, 0xBF, 0x3A, 0x4B, 0x1E, 0xE5, 0x9, 0xCF, 0xB1, 0x36, 0x6F, 0x58, 0x68, 0xAA, 0x47, 0x73, 0xFF, 0x89, 0xB2, 0x1C, 0x23, 0xA7, 0xA9, 0x22, 0xAB, 0x46, 0x9E, 0xF1, 0x5B, 0xFB, 0xAC, 0x8D, 0xCB, 0xC5, 0x77, 0x63, 0x5F, 0xF, 0xB0, 0xEA, 0x2C, 0x69, 0x61, 0x52, 0x56, 0xF0, 0x65, 0x74, 0x9F, 0xAD, 0xEF, 0x99, 0x7D, 0x79, 0xCE, 0xAF, 0xCA, 0x57, 0x32, 0xF2, 0xA1, 0xE, 0x7, 0x59, 0x80, 0x42, 0x2E, 0x91, 0x11, 0xF9, 0x64, 0x54, 0x8, 0x37, 0xE7, 0x39, 0xDF, 0xA, 0x8F, 0x3, 0x1B, 0x10, 0xF8, 0x2D, 0x9A, 0x7F, 0xD1, 0xFA, 0x5, 0xDD, 0x1D, 0xA8, 0x71, 0x87, 0x98, 0x3E, 0xD4, 0x6C, 0xCD, 0x5A, 0x9B, 0x43, 0x19, 0xE2, 0xBA, 0xDB, 0xCC, 0x1, 0x1A, 0xE4, 0xB4, 0x60, 0x4, 0x8C, 0x76, 0x12, 0x25, 0x95, 0xD, 0x7A, 0xD7, 0xC7, 0xD5, 0xEC, 0xA5, 0xAE, 0x5E, 0x88, 0xD3, 0x81, 0x15, 0x92, 0x7B, 0x62, 0x93, 0xDC, 0x7E, 0xEB, 0x34, 0x6D, 0x2, 0x4C, 0x8A, 0x3D, 0x30, 0x94, 0xC2, 0xE0, 0x6, 0x18, 0xED, 0x38, 0x8E, 0xB8, 0x84, 0x17, 0xB5, 0x5D, 0xC9, 0x67, 0xF7, 0xFD, 0x9D, 0xD0, 0xEE, 0xA6, 0x35, 0x8B, 0xD8, 0x83, 0x4D, 0x6A, 0x40, 0x28, 0x2A, 0xA2, 0x4A, 0x75, 0x27, 0x90, 0xC0, 0x7C, 0x78, 0xF5, 0x33, 0x41, 0xB3, 0x3F, 0xF6, 0x50, 0x51, 0x3C, 0x66, 0x4F, 0x5C, 0x82, 0x31, 0x53, 0xE1, 0xC4, 0xE8, 0x72, 0xBD, 0x86, 0x16, 0xDA, 0xC6, 0x97, 0x1F, 0xE6, 0x2B, 0xB6, 0xC1, 0xD9, 0xBB, 0x85, 0x45, 0xA4, 0x20, 0x48, 0x44, 0x2F, 0xBE, 0x14, 0xE9)

    /**
     * Holds one still-encoded entry per slot, filled by the initializer, with nine slots in all.
     */
    private val encodedStrings: Array<String?>
    /**
     * Holds the decoded text per slot; it starts all null and is filled lazily by decryptString.
     */
    private val decodedStrings: Array<String?>

    /**
     * Fills the nine-entry table that decryptString reads, interning each entry. It runs when the
     * companion is initialized, before any instance computes sessionLabel.
     */
    init {
      val decoded = arrayOfNulls<String>(9)
      var count = 0
      var data = ""
      var dataLength = data.length
      var segmentLength = 2
      var position = -1
      var key = 85
      var secondBlock = false
      // Each block is a sequence of segments, each prefixed by its length character
      while (true) {
        position++
        val chars = data.substring(position, position + segmentLength).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (key xor segmentKeys[index % 7])).toChar()
          index++
        } while (index < chars.size)
        decoded[count++] = String(chars).intern()
        position += segmentLength
        if (position < dataLength) {
          segmentLength = data[position].code
          continue
        }
        if (secondBlock) break
        data = ""
        dataLength = data.length
        segmentLength = 30
        position = -1
        key = 73
        secondBlock = true
      }
      encodedStrings = decoded
      decodedStrings = arrayOfNulls(9)
    }

    // Decodes and caches one of the packed strings
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of index xor key xor the mask pick the slot. The result has to fall
      // within the nine slots, or the array access throws.
      val slot = (index xor key xor 0xffffe353.toInt()) and 0xffff
      // Decoding happens only on the first request for a slot; later calls return the cached,
      // interned string.
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The entry's first character, masked to a byte, picks a start value that is subtracted
        // from both running keys.
        val startKey = startKeys[chars[0].code and 0xff]
        val mixed = seed xor key
        // For example, if mixed's low byte is 0x10 and startKey is 0x20, the difference is -16,
        // which the next line wraps to 240 so the key stays in 0..255.
        var evenKey = (mixed and 0xff) - startKey
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - startKey
        if (oddKey < 0) oddKey += 256
        // Even and odd positions use separate running keys. After each character is decoded, its
        // key is rotated right by 3 within a byte and XORed with that decoded character, so every
        // step depends on the text before it.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
