/*
 * Reacts to connection-state changes in a split frontend session by turning declined states into
 * terminated ones and terminated states into a user-facing dialog or an application exit.
 * handleStateChange converts a Declined state with toTerminated and passes it to set, while a
 * Terminated state goes to handleTerminalState. That method moves to the EDT with any modality and
 * calls processConnectionCode, passing an onClose that exits with the original exit code. Display
 * strings come from decryptString, which reads the companion's encryptedStrings table, filled once
 * in init, and caches its results in decryptedStrings.
 */
package com.intellij.cwm.connection.frontend.split

import com.intellij.cwm.frontend.notifications.GuestNotifications
import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.ui.Messages
import com.intellij.platform.frontend.split.connection.ConnectionCode
import com.intellij.platform.frontend.split.connection.exception.UnableToConnectException
import com.intellij.platform.frontend.split.connection.state.IdeConnectionState
import com.intellij.platform.split.connection.ConnectionDeclineReason
import com.intellij.platform.split.connection.comms.state.ConnectionStateKind
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CwmConnectionState(cs: CoroutineScope) : IdeConnectionState(cs) {
  /**
   * Computed once at construction, so a current client session must already exist on the
   * application when this object is built; the session's clientId value is appended to a fixed
   * prefix.
   */
  override val name: String = "${decryptString(-1475323920 - 15773, 1475323920 - 4935, 75442575887546L.toInt())}${ClientSessionsUtil.getCurrentSession(application).clientId.value}"

  override suspend fun handleStateChange(state: ConnectionStateKind) {
    // A Declined state is not shown here; it is rebuilt as Terminated and handed to set. State
    // kinds other than Declined and Terminated fall through with no action.
    if (state is ConnectionStateKind.Declined) {
      set(state.toTerminated())
    } else if (state is ConnectionStateKind.Terminated) {
      handleTerminalState(state.exitCode, state.message)
    }
  }

  override suspend fun handleTerminalState(exitCode: Int, message: String?) {
    // ModalityState.any() lets this block run even while a modal dialog is open, and the switch to
    // EDT must come first because processConnectionCode asserts it is on the event dispatch
    // thread.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      val connectionCode = exitCode.toConnectionCode()
      // onClose exits with the raw exitCode, not with the mapped ConnectionCode.
      processConnectionCode(connectionCode, message) { exitApplication(exitCode) }
    }
  }

  /**
   * Must run on the EDT. Most codes hand onClose to a dialog, USER_CANCELED and
   * CLIENT_DISCONNECTED invoke it at once, and OK, TWO_CLIENTS_DIFFERENT_NEW_UI and
   * LAUNCHED_IN_OTHER_PROCESS never invoke it. Any code without its own branch reaches else and
   * throws, with name and the code in the message.
   */
  fun processConnectionCode(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
    // One shared seed for every decryptString call in this method; the calls differ only in their
    // id and key arguments.
    val stringKey = 63025658827381L.toInt()
    ThreadingAssertions.assertEventDispatchThread()
    when (connectionCode) {
      ConnectionCode.OK -> Unit
      ConnectionCode.USER_CANCELED -> {
        onClose?.invoke()
      }
      ConnectionCode.GUEST_LIMIT_REACHED -> {
        GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
      }
      ConnectionCode.TWO_CLIENTS_DIFFERENT_NEW_UI -> {
        // This branch shows an error dialog without onClose, so it never triggers the exit
        // callback.
        Messages.showErrorDialog(PlatformFrontendSplitBundle.message(decryptString(-1308733950 - 2404, 1308733950 - 6127, stringKey)),
                                 PlatformFrontendSplitBundle.message(decryptString(-1308733950 - 2409, 1308733950 + 5969, stringKey)))
      }
      ConnectionCode.NO_RETRIES_LEFT_EXIT_CODE -> {
        GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
      }
      ConnectionCode.SESSION_NOT_FOUND -> {
        // SESSION_NOT_FOUND requires a message; a null message throws IllegalArgumentException
        // before any dialog appears.
        requireNotNull(message) { decryptString(-1308733950 - 2410, -1308733950 - -5011, stringKey) }
        GuestNotifications.showSessionNotFoundDialog(message, onClose)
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
      ConnectionCode.HOST_SESSION_ENDED -> {
        GuestNotifications.showSessionEndedByHostDialog(message, onClose = onClose)
      }
      ConnectionCode.HOST_EXIT -> {
        GuestNotifications.showCwmHostExitingDialog(message, onClose = onClose)
      }
      ConnectionCode.LAUNCHED_IN_OTHER_PROCESS -> return
      ConnectionCode.UNEXPECTED_ERROR, ConnectionCode.CONNECTION_PROBLEM -> {
        // When a message is present it becomes the dialog title; the bundle text is used only when
        // message is null.
        val title = message
                    ?: CodeWithMeCommonBundle.message(decryptString(-1308733950 - 2407, -1308733950 - -7121, stringKey))
        GuestNotifications.showCwmErrorDialog(title, onClose = onClose)
      }
      ConnectionCode.CLIENT_DISCONNECTED -> {
        onClose?.invoke()
        return
      }
      else -> error("$name${decryptString(-1308733950 - 2408, -1308733950 - 12634, stringKey)}$connectionCode")
    }
  }

  /**
   * Maps each known decline reason to its ConnectionCode and to the userVisibleMessage of a
   * matching Declined exception. Terminated stores the code's numeric value, which
   * handleTerminalState later maps back with toConnectionCode. A reason with no branch throws.
   */
  private fun ConnectionStateKind.Declined.toTerminated(): ConnectionStateKind.Terminated {
    val (connCode, msg) = when (reason) {
      ConnectionDeclineReason.UserDeclined -> ConnectionCode.CONNECTION_DECLINED to UnableToConnectException.Declined(ConnectionDeclineReason.UserDeclined).userVisibleMessage
      ConnectionDeclineReason.GuestLimitReached -> ConnectionCode.GUEST_LIMIT_REACHED to UnableToConnectException.Declined(ConnectionDeclineReason.GuestLimitReached).userVisibleMessage
      ConnectionDeclineReason.OtherControllerLaunched -> ConnectionCode.OTHER_CONTROLLER_LAUNCHED to UnableToConnectException.Declined(ConnectionDeclineReason.OtherControllerLaunched).userVisibleMessage
      ConnectionDeclineReason.HostExit -> ConnectionCode.HOST_EXIT to UnableToConnectException.Declined(ConnectionDeclineReason.HostExit).userVisibleMessage
      else -> error("${decryptString(-1778750970 - -11769, 1778750970 - 27320, 41164745294111L.toInt())}$reason")
    }
    return ConnectionStateKind.Terminated(connCode.value, msg)
  }

  private companion object {
    // per-position xor keys used when unpacking the stored strings
    private val CHUNK_KEYS = intArrayOf(127, 98, 103, 78, 4, 34, 77)

    // offset picked by the first character of a stored string
    private val MASK_OFFSETS = intArrayOf(
      76, 105, 133, 126, 87, 202, 162, 27, 190, 178,
      247, 56, 116, 216, 26, 213, 24, 224, 44, 135,
      182, 9, 210, 140, 177, 192, 127, 137, 95, 18,
      107, 8, 180, 53, 81, 66, 214, 32, 112, 189,
      33, 6, 128, 19, 90, 37, 199, 118, 0, 89,
      11, 131, 77, 173, 15, 42, 106, 72, 201, 232,
      100, 59, 61, 46, 186, 156, 79, 45, 122, 176,
      183, 198, 222, 58, 49, 163, 51, 237, 168, 86,
      52, 83, 243, 121, 251, 38, 50, 152, 240, 123,
      57, 150, 113, 117, 149, 39, 226, 114, 108, 234,
      115, 154, 165, 71, 84, 223, 244, 148, 158, 174,
      230, 142, 205, 65, 193, 74, 211, 141, 31, 104,
      170, 64, 146, 98, 184, 47, 144, 124, 136, 169,
      54, 238, 172, 10, 41, 111, 160, 34, 43, 12,
      242, 28, 229, 138, 179, 228, 203, 67, 63, 17,
      14, 185, 250, 204, 35, 48, 164, 5, 129, 88,
      101, 187, 151, 195, 231, 20, 16, 23, 70, 218,
      175, 246, 120, 22, 94, 194, 96, 2, 235, 78,
      196, 206, 1, 245, 145, 248, 3, 147, 166, 69,
      188, 220, 13, 208, 134, 25, 167, 197, 139, 91,
      236, 155, 239, 157, 82, 159, 209, 109, 241, 153,
      200, 7, 130, 161, 110, 227, 212, 60, 30, 219,
      62, 73, 40, 93, 125, 80, 221, 119, 21, 92,
      55, 103, 102, 85, 233, 217, 191, 99, 68, 75,
      36, 249, 143, 207, 4, 215, 181, 254, 225, 252,
      255, 97, 132, 29, 253, 171
    )

    /**
     * Both arrays have nine slots. init fills encryptedStrings in order, and decryptString indexes
     * both arrays with the same computed index, filling decryptedStrings lazily on first use.
     */
    private val encryptedStrings = arrayOfNulls<String>(9)
    private val decryptedStrings = arrayOfNulls<String>(9)

    init {
      // two packed blocks of length-prefixed chunks, each unmasked with its own seed
      var count = 0
      var packed = ""
      var chunkLength = 2
      var position = -1
      var mask = 86
      var secondBlock = false
      // Each pass takes chunkLength chars after position, xors char j with mask xor CHUNK_KEYS[j %
      // 7], and interns the result into the next slot. The char just after the chunk then gives
      // the next chunk's length. When the first block runs out, the loop switches once to the
      // second block with mask 64 and a first length of 30, and it stops at the end of that block.
      while (true) {
        position++
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (mask xor CHUNK_KEYS[j % 7])).toChar()
        }
        encryptedStrings[count++] = String(chars).intern()
        position += chunkLength
        if (position < packed.length) {
          chunkLength = packed[position].code
          continue
        }
        if (secondBlock) {
          break
        }
        packed = ""
        chunkLength = 30
        position = -1
        mask = 64
        secondBlock = true
      }
    }

    private fun decryptString(id: Int, key: Int, seed: Int): String {
      // The index comes from id, seed and a constant, keeping the low 16 bits; it must fall in
      // 0..8 or the array access throws.
      val index = (id xor seed xor 0xffffd6e8.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the first char selects an offset, and both masks come from key xor seed
        // minus that offset, wrapped into 0..255. For example, a low byte of 10 with offset 76
        // gives -66, plus 256 is 190.
        val offset = MASK_OFFSETS[chars[0].code and 0xff]
        val mixed = key xor seed
        var evenMask = (mixed and 0xff) - offset
        if (evenMask < 0) {
          evenMask += 256
        }
        var oddMask = ((mixed and 0xffff) ushr 8) - offset
        if (oddMask < 0) {
          oddMask += 256
        }
        // Even and odd positions use separate rolling masks. After each char, its mask is rotated
        // right by 3 within 8 bits and xored with the char just produced, so every output depends
        // on earlier outputs of the same parity.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenMask).toChar()
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddMask).toChar()
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The interned result is cached, so later calls with the same index return it without
        // recomputing.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
