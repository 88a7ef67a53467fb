/*
 * Turns connection state changes into user-facing outcomes. handleStateChange rewrites a Declined
 * state as a Terminated one, mapping the decline reason to a ConnectionCode and message, and
 * passes it to the inherited set. A Terminated state goes to handleTerminalState, which moves to
 * the EDT and calls processConnectionCode. processConnectionCode picks a dialog for each code and
 * gives it an onClose callback that exits the application. Dialog text, error text and the name
 * property are read through decryptString, which decodes entries of a companion string table on
 * first use and caches them.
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
   * Other state kinds are ignored here.
   */
  override suspend fun handleStateChange(state: ConnectionStateKind) {
    if (state is ConnectionStateKind.Declined) {
      set(state.toTerminated())
    } else if (state is ConnectionStateKind.Terminated) {
      handleTerminalState(state.exitCode, state.message)
    }
  }

  override suspend fun handleTerminalState(exitCode: Int, message: String?) {
    // ModalityState.any() lets the dialogs appear even while a modal dialog is open.
    // processConnectionCode asserts it is on the EDT, so without this context switch that
    // assertion would fail.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      // exitApplication receives the raw integer exitCode, not the converted ConnectionCode.
      processConnectionCode(
        exitCode.toConnectionCode(),
        message,
        { exitApplication(exitCode) }
      )
    }
  }

  /**
   * onClose defaults to null. In that case dialogs get no close action, and the USER_CANCELED and
   * CLIENT_DISCONNECTED branches do nothing.
   */
  fun processConnectionCode(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
    // Its low 32 bits, taken with toInt, go to every decryptString call in this method and help
    // choose which table entry is read.
    val key = 124820148652823L
    ThreadingAssertions.assertEventDispatchThread()

    when (connectionCode) {
      // These codes return without calling onClose, so the application keeps running.
      ConnectionCode.OK, ConnectionCode.LAUNCHED_IN_OTHER_PROCESS -> return
      ConnectionCode.USER_CANCELED, ConnectionCode.CLIENT_DISCONNECTED -> onClose?.invoke()

      ConnectionCode.GUEST_LIMIT_REACHED -> GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
      ConnectionCode.TWO_CLIENTS_DIFFERENT_NEW_UI -> {
        // This branch shows a plain error dialog and never calls onClose, unlike the dialog
        // branches around it.
        Messages.showErrorDialog(
          PlatformFrontendSplitBundle.message(decryptString(190837920 + (-16437).toChar().code, -190837920 + -(-11512).toChar().code, key.toInt())),
          PlatformFrontendSplitBundle.message(decryptString(190837920 + (-16436).toChar().code, 190968990 - (-1248).toChar().code, key.toInt())),
        )
      }
      ConnectionCode.NO_RETRIES_LEFT_EXIT_CODE -> GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
      // Here message must be non-null, or requireNotNull throws IllegalArgumentException.
      ConnectionCode.SESSION_NOT_FOUND -> GuestNotifications.showSessionNotFoundDialog(
        requireNotNull(message) { decryptString(190837920 + (-16435).toChar().code, 190837920 + (-1330).toChar().code, key.toInt()) },
        onClose
      )

      ConnectionCode.CONNECTION_DECLINED -> GuestNotifications.showCwmConnectionDeclinedDialog(message, onClose = onClose)

      ConnectionCode.FREE_SESSION_ENDED -> GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)
      ConnectionCode.KICKED_BY_HOST -> GuestNotifications.showKickedByHostDialog(onClose = onClose)

      ConnectionCode.HOST_SESSION_ENDED -> GuestNotifications.showSessionEndedByHostDialog(message, onClose = onClose)

      ConnectionCode.HOST_EXIT -> {
        GuestNotifications.showCwmHostExitingDialog(message, onClose = onClose)
      }

      ConnectionCode.UNEXPECTED_ERROR, ConnectionCode.CONNECTION_PROBLEM -> {
        // When message is null, a bundle text is shown instead.
        GuestNotifications.showCwmErrorDialog(message ?: CodeWithMeCommonBundle.message(decryptString(190837920 + (-16434).toChar().code, 190968990 - (-286).toChar().code, key.toInt())), onClose = onClose)
      }

      else -> error("$name${decryptString(190837920 + (-16433).toChar().code, -190837920 + -(-4445).toChar().code, key.toInt())}$connectionCode")
    }
  }

  /**
   * Maps each of four decline reasons to its ConnectionCode and to the message
   * UnableToConnectException.Declined builds for that reason. Any other reason throws
   * IllegalStateException through error. For example, GuestLimitReached becomes
   * Terminated(GUEST_LIMIT_REACHED.value, that message).
   */
  private fun ConnectionStateKind.Declined.toTerminated(): ConnectionStateKind.Terminated {
    val key = 103535296685295L
    val (exitCode, message) = when (reason) {
      ConnectionDeclineReason.UserDeclined -> {
        ConnectionCode.CONNECTION_DECLINED to UnableToConnectException.Declined(reason).userVisibleMessage
      }
      ConnectionDeclineReason.GuestLimitReached -> {
        ConnectionCode.GUEST_LIMIT_REACHED to UnableToConnectException.Declined(reason).userVisibleMessage
      }
      ConnectionDeclineReason.OtherControllerLaunched -> {
        ConnectionCode.OTHER_CONTROLLER_LAUNCHED to UnableToConnectException.Declined(reason).userVisibleMessage
      }
      ConnectionDeclineReason.HostExit -> {
        ConnectionCode.HOST_EXIT to UnableToConnectException.Declined(reason).userVisibleMessage
      }
      else -> error("${decryptString(-815124330 - -(-5374).toChar().code, 815124330 - (-908).toChar().code, key.toInt())}$reason")
    }

    // Terminated carries the code's integer value, which handleTerminalState converts back with
    // toConnectionCode.
    return ConnectionStateKind.Terminated(exitCode.value, message)
  }

  /**
   * Computed once, at construction: a decoded prefix followed by the current client session's
   * clientId. processConnectionCode also uses it at the start of its error text.
   */
  override val name: String = "${decryptString(-321121500 - -793, -321121500 - -23485, 119305922652483L.toInt())}${ClientSessionsUtil.getCurrentSession(application).clientId.value}"

  companion object {
    /**
     * encryptedStrings holds the nine entries built in init. decryptedStrings is a cache of the
     * same size that decryptString fills as entries are used.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    /**
     * The table has 256 entries, so the low byte of any character can index it.
     */
    private val keyTable = intArrayOf(
      100, 229, 69, 111, 158, 222, 116, 99, 114, 150,
      1, 198, 174, 17, 125, 110, 25, 123, 128, 219,
      196, 86, 159, 91, 212, 90, 223, 78, 134, 62,
      42, 122, 0, 184, 142, 66, 138, 92, 136, 170,
      102, 57, 28, 194, 127, 177, 204, 83, 101, 178,
      235, 179, 201, 118, 154, 22, 237, 145, 76, 94,
      10, 144, 202, 21, 164, 206, 9, 24, 119, 139,
      75, 214, 48, 4, 88, 65, 187, 46, 210, 225,
      41, 5, 31, 221, 129, 18, 173, 121, 23, 104,
      7, 19, 141, 67, 72, 20, 84, 74, 14, 220,
      39, 157, 44, 108, 197, 73, 208, 11, 224, 230,
      195, 103, 130, 193, 241, 27, 180, 160, 95, 186,
      236, 153, 243, 16, 254, 169, 109, 105, 248, 249,
      234, 115, 203, 33, 135, 233, 63, 155, 58, 253,
      167, 40, 190, 113, 240, 81, 162, 80, 211, 87,
      98, 140, 245, 61, 117, 163, 152, 176, 37, 181,
      250, 228, 149, 207, 15, 68, 189, 64, 8, 126,
      238, 89, 146, 244, 147, 97, 56, 59, 148, 247,
      156, 200, 191, 50, 45, 182, 6, 218, 165, 30,
      79, 232, 166, 96, 71, 52, 132, 38, 60, 199,
      188, 54, 43, 213, 49, 242, 172, 131, 34, 205,
      47, 26, 143, 168, 3, 85, 32, 246, 137, 217,
      175, 53, 251, 35, 2, 55, 161, 171, 192, 29,
      133, 82, 183, 120, 107, 36, 112, 77, 255, 51,
      106, 93, 216, 209, 13, 124, 239, 226, 12, 185,
      70, 227, 252, 231, 215, 151
    )

    // Unpacks the two length-prefixed string blocks into the encrypted string table
    init {
      // There is one slot per segment across both blocks. count only grows, so a tenth segment
      // would throw ArrayIndexOutOfBoundsException.
      val strings = arrayOfNulls<String>(9)
      var count = 0
      var data = ""
      // The first segment's length is set here. Each later length is the character just before its
      // segment.
      var segmentLength = '\u0002'.code
      var offset = -1
      var xorBase = 61
      var secondPart = false
      while (true) {
        // offset steps over the length character before slicing, which is why it starts at -1.
        offset++
        strings[count++] = decodeSegment(data.substring(offset, offset + segmentLength), xorBase)
        offset += segmentLength
        if (offset < data.length) {
          segmentLength = data[offset].code
          continue
        }
        // When the first block runs out, the loop loads the second block's data, first length and
        // xorBase. It stops when that block also ends.
        if (secondPart) break
        data = ""
        segmentLength = '\u001e'.code
        offset = -1
        xorBase = 43
        secondPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(9)
    }

    private fun decodeSegment(segment: String, xorBase: Int): String {
      val chars = segment.toCharArray()
      for (index in chars.indices) {
        // Each character is XORed with xorBase combined with one of seven masks chosen by index %
        // 7, so the pattern repeats every seven characters. For example, index 7 uses mask 31
        // again, like index 0.
        val mask = when (index % 7) {
          0 -> 31
          1 -> 123
          2 -> 10
          3 -> 18
          4 -> 95
          5 -> 107
          else -> 59
        }
        chars[index] = (chars[index].code xor (xorBase xor mask)).toChar()
      }
      return String(chars).intern()
    }

    // Decrypts an entry of the string table on first use and caches it
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The result is masked to 16 bits and must fall in 0..8 to index the tables; any other value
      // throws.
      val index = (id xor key xor 0xffffbf7f.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The first character's low byte selects a keyTable entry, which is subtracted from both
        // starting keys.
        val tableValue = keyTable[chars[0].code and 0xff]
        val mixed = seed xor key
        // evenKey comes from the low byte of seed xor key, and oddKey from the next byte, each
        // wrapped into 0..255. For example, a byte of 10 minus a table value of 30 gives -20,
        // which becomes 236.
        var evenKey = (mixed and 0xff) - tableValue
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - tableValue
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          // Characters alternate between the two keys. After each use, the key is rotated right by
          // 3 within a byte and XORed with the decoded character, so each output depends on the
          // earlier ones of the same parity.
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Cached, so later calls with the same index skip decoding.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
