/*
 * Tracks the state of a guest connection and, when it ends, shows the matching dialog on the EDT
 * and can exit the application through a callback. handleStateChange branches on whether lobby
 * connection handlers exist: Declined states are turned into Terminated states that carry a
 * connection code and a user-visible message, and Terminated states go to handleTerminalState.
 * handleTerminalState switches to the EDT and calls processConnectionCode, which maps the code to
 * a starting position in an ordered list of dialogs. Every literal string comes from the
 * companion's decodeString, which decodes table entries built in its init block and caches each
 * result.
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
   * The decoded prefix is joined with the clientId of the current client session, read once at
   * construction, so a current session must exist when the object is built.
   */
  override val name: String = decodeString(-895557547, -895571205, 130099749940474L.toInt()) + ClientSessionsUtil.getCurrentSession(application).clientId.value + ""

  override suspend fun handleStateChange(state: ConnectionStateKind) {
    when {
      // With lobby handlers, a Declined state is published again as Terminated through set, a
      // Terminated state is handled directly, and every other kind is ignored.
      CwmWireTransportsCollector.lobbyConnectionHandlers() != null -> {
        when(state) {
          is ConnectionStateKind.Declined -> set(state.toTerminated())
          is ConnectionStateKind.Terminated -> handleTerminalState(state.exitCode, state.message)
          else -> { }
        }
      }
      // Without lobby handlers, only Declined states are passed on from here.
      state is ConnectionStateKind.Declined -> {
        state as ConnectionStateKind.Terminated
        handleTerminalState(state.exitCode, state.message)
      }
    }
  }

  override suspend fun handleTerminalState(exitCode: Int, message: String?) {
    // Without lobby handlers this returns at once, so no dialog is shown and the application is
    // not exited.
    if (CwmWireTransportsCollector.lobbyConnectionHandlers() == null) return
    // ModalityState.any() lets the dialog run while another modal dialog is open;
    // processConnectionCode asserts the EDT, so this switch is required. The close callback exits
    // with the original exitCode.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      processConnectionCode(toConnectionCode(exitCode), message) { exitApplication(exitCode) }
    }
  }

  /**
   * Each known decline reason becomes its ConnectionCode paired with the user-visible message of a
   * Declined exception for that reason; for example, HostExit gives Terminated(HOST_EXIT.value,
   * that message). Any other reason throws IllegalStateException with the reason appended.
   */
  private fun ConnectionStateKind.Declined.toTerminated(): ConnectionStateKind.Terminated = when (reason) {
    ConnectionDeclineReason.UserDeclined -> ConnectionCode.CONNECTION_DECLINED to UnableToConnectException.Declined(ConnectionDeclineReason.UserDeclined).userVisibleMessage
    ConnectionDeclineReason.GuestLimitReached -> ConnectionCode.GUEST_LIMIT_REACHED to UnableToConnectException.Declined(ConnectionDeclineReason.GuestLimitReached).userVisibleMessage
    ConnectionDeclineReason.OtherControllerLaunched -> ConnectionCode.OTHER_CONTROLLER_LAUNCHED to UnableToConnectException.Declined(ConnectionDeclineReason.OtherControllerLaunched).userVisibleMessage
    ConnectionDeclineReason.HostExit -> ConnectionCode.HOST_EXIT to UnableToConnectException.Declined(ConnectionDeclineReason.HostExit).userVisibleMessage
    else -> throw IllegalStateException(decodeString(820237870, 820243408, 123131597183624L.toInt()) + reason)
  }.let { (code, message) -> ConnectionStateKind.Terminated(code.value, message) }

  /**
   * Must be called on the EDT; onClose is handed to the dialogs so closing one can end the
   * session.
   */
  internal fun processConnectionCode(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
    // Read once, so the show-one or show-all choice below stays the same for the whole call.
    val handlers = CwmWireTransportsCollector.lobbyConnectionHandlers()
    ThreadingAssertions.assertEventDispatchThread()

    // While no lobby handlers are available, each dialog falls through to the next one
    val dialogs = listOf<() -> Unit>(
      { GuestNotifications.showGuestLimitReachedDialog(onClose = onClose) },
      {
        // Unlike the other entries, this dialog is not given onClose.
        Messages.showErrorDialog(PlatformFrontendSplitBundle.message(decodeString(-1563356070, -1563358676, 121196950493431L.toInt())),
                                 PlatformFrontendSplitBundle.message(decodeString(-1563356067, -1563345841, 121196950493431L.toInt())))
      },
      { GuestNotifications.showNoRetriesLeftDialog(onClose = onClose) },
      { GuestNotifications.showSessionNotFoundDialog(requireNotNull(message) { decodeString(-1563356068, -1563335041, 121196950493431L.toInt()) }, onClose) },
      { GuestNotifications.showCwmConnectionDeclinedDialog(message, onClose = onClose) },
      { GuestNotifications.showFreeSessionEndedDialog(onClose = onClose) },
      { GuestNotifications.showKickedByHostDialog(onClose = onClose) },
      { GuestNotifications.showSessionEndedByHostDialog(message, onClose = onClose) },
      { GuestNotifications.showCwmHostExitingDialog(message, onClose = onClose) },
      { GuestNotifications.showCwmErrorDialog((if (handlers != null) message else null) ?: CodeWithMeCommonBundle.message(decodeString(-1563356065, 1563335614, 121196950493431L.toInt())), onClose = onClose) },
    )

    // OK and LAUNCHED_IN_OTHER_PROCESS show nothing. USER_CANCELED and CLIENT_DISCONNECTED show
    // nothing but call onClose when handlers exist. Unlisted codes get dialogs.size, so the drop
    // below leaves an empty list.
    val indexOfFirstDialogShown: Int = when (connectionCode) {
      ConnectionCode.OK, ConnectionCode.LAUNCHED_IN_OTHER_PROCESS -> return
      ConnectionCode.USER_CANCELED, ConnectionCode.CLIENT_DISCONNECTED -> { if (handlers != null) onClose?.invoke(); return }
      ConnectionCode.GUEST_LIMIT_REACHED -> 0
      ConnectionCode.TWO_CLIENTS_DIFFERENT_NEW_UI -> 1
      ConnectionCode.NO_RETRIES_LEFT_EXIT_CODE -> 2
      ConnectionCode.SESSION_NOT_FOUND -> 3
      ConnectionCode.CONNECTION_DECLINED -> 4
      ConnectionCode.FREE_SESSION_ENDED -> 5
      ConnectionCode.KICKED_BY_HOST -> 6
      ConnectionCode.HOST_SESSION_ENDED -> 7
      ConnectionCode.HOST_EXIT, -> 8
      ConnectionCode.UNEXPECTED_ERROR, ConnectionCode.CONNECTION_PROBLEM -> 9
      else -> dialogs.size
    }

    // With handlers, only the dialog at the chosen index is shown before returning. Without them
    // every later dialog runs too; for example, KICKED_BY_HOST (index 6) shows the kicked,
    // session-ended, host-exiting and error dialogs in that order.
    dialogs.drop(indexOfFirstDialogShown).forEach { showDialog ->
      showDialog()
      if (handlers != null) return
    }

    // Reached for an unlisted code, or with no handlers once all remaining dialogs have run; it
    // throws IllegalStateException naming this state and the code.
    error(name + decodeString(-1563356066, -1563353448, 121196950493431L.toInt()) + connectionCode)
  }

  private companion object {
    // Per-entry seed, selected by the first character of an encoded entry
    private val seedTable = intArrayOf(
      47, 5, 179, 54, 85, 42, 247, 93, 127, 163, 9, 71, 100, 124, 121, 63,
      236, 164, 50, 213, 224, 209, 202, 232, 193, 66, 168, 30, 120, 131, 219, 244,
      38, 199, 59, 137, 8, 52, 103, 146, 198, 76, 248, 192, 79, 223, 97, 45,
      74, 208, 255, 135, 4, 185, 10, 186, 18, 175, 153, 151, 157, 46, 170, 130,
      251, 136, 177, 212, 23, 12, 191, 33, 215, 246, 143, 196, 24, 140, 238, 34,
      227, 233, 201, 234, 132, 27, 83, 159, 166, 118, 57, 14, 65, 178, 28, 229,
      98, 31, 40, 228, 39, 7, 243, 72, 156, 240, 62, 115, 90, 29, 75, 254,
      210, 206, 2, 207, 109, 221, 86, 169, 241, 43, 145, 172, 222, 126, 152, 26,
      21, 89, 181, 61, 225, 84, 11, 19, 64, 197, 226, 155, 53, 190, 184, 107,
      1, 25, 134, 129, 68, 36, 242, 37, 205, 214, 162, 252, 17, 32, 176, 105,
      187, 139, 94, 141, 16, 142, 203, 220, 95, 92, 73, 0, 91, 15, 173, 239,
      81, 211, 174, 87, 88, 216, 122, 13, 44, 230, 245, 218, 20, 49, 128, 138,
      200, 125, 41, 116, 110, 82, 70, 117, 148, 171, 217, 253, 114, 161, 6, 250,
      111, 104, 160, 106, 48, 108, 235, 167, 55, 204, 147, 51, 150, 154, 60, 144,
      165, 189, 183, 102, 123, 113, 119, 188, 158, 112, 237, 195, 56, 249, 194, 133,
      77, 182, 231, 149, 58, 69, 80, 22, 101, 180, 96, 99, 35, 67, 3, 78,
    )

    /**
     * Both arrays have nine slots: encodedStrings is filled in init, and decodedStrings is a cache
     * of the same size filled on first use.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Splits the packed data into length-prefixed entries and unmasks each of them
    init {
      val strings = arrayOfNulls<String>(9)
      var count = 0
      var data = ""
      var dataLength = data.length
      // The first entry has length 2, and position starts at -1 because the loop increments it
      // before each read.
      var chunkLength = 2
      var position = -1
      var key = 46
      var lastPass = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var j = 0
        do {
          // The mask repeats every seven characters and is combined with the pass key, which is 46
          // on the first pass and 82 on the second.
          val mask = when (j % 7) {
            0 -> 47
            1 -> 104
            2 -> 6
            3 -> 120
            4 -> 84
            5 -> 95
            else -> 104
          }
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        // The character right after each entry gives the length of the next entry.
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        // After the first pass's data is used up, the data, first chunk length and key are reset
        // for one final pass, and the loop ends after that pass.
        if (lastPass) break
        data = ""
        dataLength = data.length
        chunkLength = 0x1e
        position = -1
        key = 82
        lastPass = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(9)
    }

    // Decodes (and caches) the table entry selected by the given keys
    fun decodeString(selector: Int, keyBits: Int, salt: Int): String {
      // Only the low 16 bits are kept, and the result must fall within the nine entries or the
      // array access fails.
      val index = (selector xor salt xor 0xffff8cae.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The seed is picked by the low byte of the entry's first character.
        val seed = seedTable[chars[0].code and 0xff]
        // The even and odd keys come from the low and second bytes of keyBits xor salt, each
        // reduced by the seed and wrapped into 0 to 255.
        val mixed = keyBits xor salt
        var evenKey = (mixed and 0xff) - seed
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - seed
        if (oddKey < 0) oddKey += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The key is rotated right three bits within a byte, then xored with the character
            // just decoded. For example, key 16 and decoded code 65 give (2 or 512) xor 65 = 579,
            // and 579 and 255 = 67.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The result is cached, so later calls with the same index skip decoding.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
