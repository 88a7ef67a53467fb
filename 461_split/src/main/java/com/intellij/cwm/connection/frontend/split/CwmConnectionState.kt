/*
 * Turns connection-state changes from the split frontend into user-facing dialogs and, where a
 * close callback applies, application exit. A Declined state is rebuilt as a Terminated state
 * carrying a numeric connection code and message, and is handed to the inherited set. Terminated
 * states are handled on the EDT, where the exit code becomes a ConnectionCode that picks a dialog;
 * closing it calls exitApplication with the original exit code. Text constants are decoded from a
 * companion object and cached on first request.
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

internal class CwmConnectionState(cs: CoroutineScope) : IdeConnectionState(cs) {
    /**
     * Computed once per instance: a decoded prefix followed by the current client session's id. It
     * appears only in the error for an unhandled connection code.
     */
    val name: String = "${decodeString(1, 0x0D16)}${ClientSessionsUtil.getCurrentSession(getApplication()).clientId.value}"

    /**
     * Declined states are not shown directly here; they are converted and passed to set.
     * Terminated states go to handleTerminalState, and every other state kind is ignored.
     */
    suspend fun handleStateChange(state: ConnectionStateKind) {
        when {
            state is ConnectionStateKind.Declined -> set(state.toTerminated())
            else -> {
                if (state is ConnectionStateKind.Terminated) {
                    handleTerminalState(state.exitCode, state.message)
                }
            }
        }
    }

    suspend fun handleTerminalState(exitCode: Int, message: String?) {
        // processConnectionCode asserts it runs on the EDT. ModalityState.any() lets this block
        // run even while another modal dialog is open.
        withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
            val connectionCode = exitCode.toConnectionCode()
            // The exit callback receives the raw exitCode, not the mapped ConnectionCode.
            processConnectionCode(connectionCode, message) { exitApplication(exitCode) }
        }
    }

    /**
     * Only four decline reasons are mapped; any other reason throws IllegalStateException through
     * error(). For example, UserDeclined becomes CONNECTION_DECLINED with the user-visible message
     * of a Declined exception.
     */
    private fun ConnectionStateKind.Declined.toTerminated(): ConnectionStateKind.Terminated {
        val (connectionCode, message) = when (reason) {
            ConnectionDeclineReason.UserDeclined -> ConnectionCode.CONNECTION_DECLINED to UnableToConnectException.Declined(ConnectionDeclineReason.UserDeclined).userVisibleMessage
            ConnectionDeclineReason.GuestLimitReached -> ConnectionCode.GUEST_LIMIT_REACHED to UnableToConnectException.Declined(ConnectionDeclineReason.GuestLimitReached).userVisibleMessage
            ConnectionDeclineReason.OtherControllerLaunched -> ConnectionCode.OTHER_CONTROLLER_LAUNCHED to UnableToConnectException.Declined(ConnectionDeclineReason.OtherControllerLaunched).userVisibleMessage
            ConnectionDeclineReason.HostExit -> ConnectionCode.HOST_EXIT to UnableToConnectException.Declined(ConnectionDeclineReason.HostExit).userVisibleMessage
            else -> error("${decodeString(8, 0x66EC)}$reason")
        }
        // Stores the code's numeric value, so the Terminated state carries an int exit code like
        // any other terminal state.
        return ConnectionStateKind.Terminated(connectionCode.value, message)
    }

    private fun processConnectionCode(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
        ThreadingAssertions.assertEventDispatchThread()

        when (connectionCode) {
            // OK and LAUNCHED_IN_OTHER_PROCESS return without calling onClose, so neither shows a
            // dialog or exits.
            ConnectionCode.OK -> return
            ConnectionCode.LAUNCHED_IN_OTHER_PROCESS -> return

            ConnectionCode.HOST_EXIT -> {
                GuestNotifications.showCwmHostExitingDialog(message, onClose = onClose)
            }
            ConnectionCode.KICKED_BY_HOST -> {
                GuestNotifications.showKickedByHostDialog(onClose = onClose)
            }
            ConnectionCode.FREE_SESSION_ENDED -> {
                GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)
            }
            ConnectionCode.UNEXPECTED_ERROR, ConnectionCode.CONNECTION_PROBLEM -> {
                // A null message falls back to a bundle text, so the error dialog always has
                // something to show.
                val messageToDisplay = message ?: CodeWithMeCommonBundle.message(decodeString(6, 0x98B5))
                GuestNotifications.showCwmErrorDialog(message = messageToDisplay, onClose = onClose)
            }
            ConnectionCode.USER_CANCELED, ConnectionCode.CLIENT_DISCONNECTED -> {
                // No dialog is shown here; the callback runs at once.
                onClose?.invoke()
            }
            ConnectionCode.HOST_SESSION_ENDED -> {
                GuestNotifications.showSessionEndedByHostDialog(message = message, onClose = onClose)
            }
            ConnectionCode.NO_RETRIES_LEFT_EXIT_CODE -> {
                GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
            }
            ConnectionCode.GUEST_LIMIT_REACHED -> {
                GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
            }
            ConnectionCode.TWO_CLIENTS_DIFFERENT_NEW_UI -> {
                // This branch passes no onClose, so it shows the error dialog without invoking the
                // callback.
                Messages.showErrorDialog(
                    PlatformFrontendSplitBundle.message(decodeString(3, 0x808D)),
                    PlatformFrontendSplitBundle.message(decodeString(4, 0x3833))
                )
            }
            ConnectionCode.SESSION_NOT_FOUND -> {
                // Throws IllegalArgumentException when message is null. It also smart-casts
                // message to String for the call below.
                requireNotNull(message) { decodeString(5, 0x343A) }

                GuestNotifications.showSessionNotFoundDialog(
                    message = message,
                    onClose = onClose
                )
            }
            ConnectionCode.CONNECTION_DECLINED -> {
                GuestNotifications.showCwmConnectionDeclinedDialog(message = message, onClose = onClose)
            }
            else -> error("$name${decodeString(7, 0x78E1)}$connectionCode")
        }
    }

    // Text constants are kept encrypted and decoded on first use.
    private companion object {
        /**
         * Has 256 entries, so any low byte of the first encoded char, from 0 to 255, is a valid
         * index.
         */
        private val SHIFT_TABLE = intArrayOf(
            177, 55, 141, 207, 11, 72, 105, 197, 202, 16,
            33, 48, 62, 255, 184, 17, 190, 210, 100, 154,
            142, 187, 108, 0, 97, 129, 150, 120, 66, 161,
            153, 101, 63, 148, 76, 235, 84, 248, 252, 115,
            14, 89, 13, 219, 41, 183, 61, 38, 189, 205,
            64, 5, 147, 124, 117, 90, 68, 253, 151, 28,
            40, 181, 137, 78, 80, 92, 168, 133, 250, 49,
            25, 119, 243, 193, 199, 82, 32, 157, 209, 234,
            212, 75, 46, 232, 91, 224, 30, 231, 54, 139,
            134, 170, 237, 130, 45, 77, 39, 29, 12, 9,
            239, 138, 88, 60, 241, 113, 227, 143, 93, 185,
            44, 35, 160, 152, 122, 131, 238, 186, 221, 162,
            167, 43, 132, 52, 213, 140, 47, 71, 114, 24,
            37, 102, 149, 208, 211, 165, 176, 65, 156, 53,
            79, 206, 246, 96, 107, 236, 19, 69, 18, 99,
            42, 175, 163, 174, 56, 83, 59, 203, 245, 222,
            20, 121, 95, 70, 215, 171, 31, 247, 254, 240,
            195, 125, 191, 192, 169, 103, 166, 233, 204, 86,
            172, 214, 179, 228, 98, 198, 34, 26, 216, 225,
            196, 118, 109, 158, 10, 201, 7, 128, 111, 188,
            106, 50, 126, 155, 251, 104, 173, 85, 220, 1,
            22, 4, 73, 58, 3, 180, 21, 81, 145, 194,
            8, 2, 127, 144, 249, 36, 226, 146, 87, 57,
            182, 178, 229, 230, 112, 27, 217, 244, 123, 164,
            159, 15, 136, 51, 67, 223, 23, 218, 135, 6,
            242, 94, 200, 116, 110, 74
        )

        /**
         * Cycled by position with i % 7, so the eighth char reuses the first key.
         */
        private val CHAR_KEYS = intArrayOf(76, 8, 61, 127, 18, 104, 83)

        /**
         * Companion properties initialize in textual order, so CHAR_KEYS must stay declared above
         * this line; unscramble reads it during unpacking.
         */
        private val ENCODED_STRINGS: Array<String?> = unpackStrings()

        /**
         * Indexes match ENCODED_STRINGS; a null slot means that string has not been decoded yet.
         */
        private val decodedStrings = arrayOfNulls<String>(9)

        // Each packed literal holds chunks; the char after a chunk gives the next chunk's length.
        private fun unpackStrings(): Array<String?> {
            val strings = arrayOfNulls<String>(9)
            var count = 0
            // count runs across both literals, so strings from the second literal take the slots
            // after the first literal's strings. The total must fit the nine slots.
            for ((packed, firstLength, seed) in listOf(Triple("", 2, 78), Triple("", 30, 35))) {
                var start = 0
                var chunkLength = firstLength
                while (true) {
                    strings[count++] = unscramble(packed.substring(start, start + chunkLength), seed)
                    val next = start + chunkLength
                    if (next >= packed.length) break
                    // The separator char's code is the next chunk's length. For example, with a
                    // first length of 2, chars 0–1 form a chunk, char 2 holds length L, and the
                    // next chunk spans start 3 to 3+L.
                    chunkLength = packed[next].code
                    start = next + 1
                }
            }
            return strings
        }

        private fun unscramble(chunk: String, seed: Int): String {
            val chars = chunk.toCharArray()
            var i = 0
            do {
                // The per-char key is seed xor the cycled key. For seed 78 at i = 0, this gives 78
                // xor 76 = 2.
                chars[i] = (chars[i].code xor (seed xor CHAR_KEYS[i % 7])).toChar()
                i++
            } while (i < chars.size)
            return String(chars).intern()
        }

        private fun decodeString(index: Int, mask: Int): String {
            decodedStrings[index]?.let { return it }
            val chars = ENCODED_STRINGS[index]!!.toCharArray()
            // The first encoded char chooses the shift. That char is still decoded itself in the
            // loop below.
            val shift = SHIFT_TABLE[chars[0].code and 0xff]
            // The low byte of mask keys even positions and the high byte keys odd positions, each
            // reduced by shift modulo 256. For mask 0x66EC and shift 100, evenKey is 236 − 100 =
            // 136 and oddKey is 102 − 100 = 2.
            var evenKey = (mask and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mask and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // Rotates the 8-bit key right by 3 and xors it with the just-decoded char, so
                    // each char depends on the earlier decoded chars of the same parity. For
                    // example, key 9 rotates to 33 before the xor.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            // Later calls with the same index return this cached value at once and ignore the
            // mask.
            decodedStrings[index] = decoded
            return decoded
        }
    }
}
