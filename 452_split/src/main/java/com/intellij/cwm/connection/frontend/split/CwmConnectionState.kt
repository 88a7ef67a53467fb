/*
 * Tracks a client connection's state and turns terminal outcomes into user-facing dialogs.
 * handleStateChange receives each ConnectionStateKind and acts on two kinds. A Declined state is
 * rewritten by toTerminated into an equivalent Terminated state and passed to the inherited set. A
 * Terminated state goes to handleTerminalState, which moves to the EDT, maps the numeric exit code
 * to a ConnectionCode and lets processConnectionCode choose the dialog, with application exit as
 * the close callback. Bundle keys and error texts come from a string table in the companion
 * object; the init block fills it once, and each entry is decoded on first use.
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
     * The name is fixed at construction by joining a table string with the clientId of the session
     * that is current on the application at that moment. It also prefixes the error raised for
     * unhandled codes.
     */
    override val name: String =
        decodeString(2007746580, -2007745398, 114742338541335L.toInt()) +
        ClientSessionsUtil.getCurrentSession(application).clientId.value

    /**
     * Every state kind other than Declined and Terminated is ignored. A Declined state shows no
     * dialog directly; it is first converted to a Terminated state with a matching code and
     * message.
     */
    override suspend fun handleStateChange(state: ConnectionStateKind) {
        when (state) {
            is ConnectionStateKind.Declined -> {
                set(state.toTerminated())
            }
            is ConnectionStateKind.Terminated -> {
                handleTerminalState(state.exitCode, state.message)
            }
            else -> Unit
        }
    }

    /**
     * The exit code reaches exitApplication only through the onClose callback. For OK,
     * LAUNCHED_IN_OTHER_PROCESS and TWO_CLIENTS_DIFFERENT_NEW_UI, whose branches never use
     * onClose, no exit happens from this method.
     */
    override suspend fun handleTerminalState(exitCode: Int, message: String?) {
        // ModalityState.any() lets this block run on the EDT even while a modal dialog is open, so
        // the outcome dialog is not held back behind it.
        withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
            val connectionCode = exitCode.toConnectionCode()
            processConnectionCode(connectionCode, message) {
                exitApplication(exitCode)
            }
        }
    }

    /**
     * The caller must be on the EDT, and the assertion checks this. Most dialogs receive onClose
     * as their doWhenReady callback; a null onClose means nothing runs afterwards. Codes without a
     * branch make the method throw IllegalStateException through error.
     */
    fun processConnectionCode(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
        // One salt is shared by every decodeString call in this method. It is XORed with each
        // call's index and seed, so changing it changes both the table slot and the key used.
        val salt = 68157245550699L.toInt()
        ThreadingAssertions.assertEventDispatchThread()
        when (connectionCode) {
            ConnectionCode.OK, ConnectionCode.LAUNCHED_IN_OTHER_PROCESS -> {
                // do nothing
            }
            // A user cancel or a client disconnect shows no dialog and runs onClose at once.
            ConnectionCode.USER_CANCELED,
            ConnectionCode.CLIENT_DISCONNECTED -> {
                onClose?.invoke()
            }
            ConnectionCode.GUEST_LIMIT_REACHED ->
                GuestNotifications.showGuestLimitReachedDialog(doWhenReady = onClose)
            // This branch shows its error dialog but never calls onClose.
            ConnectionCode.TWO_CLIENTS_DIFFERENT_NEW_UI -> {
                Messages.showErrorDialog(PlatformFrontendSplitBundle.message(decodeString(-409505942, 409531551, salt)),
                                         PlatformFrontendSplitBundle.message(decodeString(-409505939, 409532076, salt)))
            }
            ConnectionCode.NO_RETRIES_LEFT_EXIT_CODE -> {
                GuestNotifications.showNoRetriesLeftDialog(doWhenReady = onClose)
            }
            // SESSION_NOT_FOUND needs a message: a null message throws IllegalArgumentException
            // before any dialog is shown.
            ConnectionCode.SESSION_NOT_FOUND -> {
                require(message != null) {
                    decodeString(-409505940, 409512899, salt)
                }
                GuestNotifications.showSessionNotFoundDialog(message, onClose)
            }
            ConnectionCode.CONNECTION_DECLINED ->
                GuestNotifications.showCwmConnectionDeclinedDialog(message, doWhenReady = onClose)
            ConnectionCode.FREE_SESSION_ENDED ->
                GuestNotifications.showFreeSessionEndedDialog(doWhenReady = onClose)
            ConnectionCode.KICKED_BY_HOST ->
                GuestNotifications.showKickedByHostDialog(doWhenReady = onClose)
            ConnectionCode.HOST_SESSION_ENDED ->
                GuestNotifications.showSessionEndedByHostDialog(message, doWhenReady = onClose)
            ConnectionCode.HOST_EXIT ->
                GuestNotifications.showCwmHostExitingDialog(message, doWhenReady = onClose)
            ConnectionCode.UNEXPECTED_ERROR,
            ConnectionCode.CONNECTION_PROBLEM -> {
                // A null message falls back to a bundle text, so the error dialog always has
                // content.
                val msg: String = message ?: CodeWithMeCommonBundle.message(decodeString(-409505937, 409503461, salt))
                GuestNotifications.showCwmErrorDialog(msg, doWhenReady = onClose)
            }
            else -> error(name + decodeString(-409505938, -409525371, salt) + connectionCode)
        }
    }

    /**
     * Maps the four handled decline reasons to a ConnectionCode, each paired with the
     * userVisibleMessage of a Declined exception built for the same reason; any other reason
     * throws. The result carries connectionCode.value as its exit code, which handleTerminalState
     * later turns back into a ConnectionCode.
     */
    private fun ConnectionStateKind.Declined.toTerminated(): ConnectionStateKind.Terminated {
        val (connectionCode, message) = when (val reason = reason) {
            ConnectionDeclineReason.UserDeclined -> ConnectionCode.CONNECTION_DECLINED to
                    UnableToConnectException.Declined(ConnectionDeclineReason.UserDeclined).userVisibleMessage
            ConnectionDeclineReason.GuestLimitReached -> ConnectionCode.GUEST_LIMIT_REACHED to
                    UnableToConnectException.Declined(ConnectionDeclineReason.GuestLimitReached).userVisibleMessage
            ConnectionDeclineReason.OtherControllerLaunched -> ConnectionCode.OTHER_CONTROLLER_LAUNCHED to
                    UnableToConnectException.Declined(ConnectionDeclineReason.OtherControllerLaunched).userVisibleMessage
            ConnectionDeclineReason.HostExit -> ConnectionCode.HOST_EXIT to
                    UnableToConnectException.Declined(ConnectionDeclineReason.HostExit).userVisibleMessage
            else -> error(decodeString(1587848199, -1587846460, 46912339917581L.toInt()) + reason)
        }
        return ConnectionStateKind.Terminated(connectionCode.value, message)
    }

    /**
     * Holds the string table. encodedStrings is filled once in init, and decodedStrings caches the
     * decoded form of each slot.
     */
    private companion object {
        // Per-position masks applied while unpacking the encoded string table.
        private val SEGMENT_MASK = intArrayOf(87, 126, 45, 4, 102, 75, 4)

        // Substitution table indexed by the first character of an encoded string; index 255 is the fallback.
        private val SUBSTITUTION = intArrayOf(
            151, 191, 142, 0, 174, 14, 79, 139, 224, 135,
            101, 38, 49, 245, 225, 170, 195, 229, 111, 208,
            220, 122, 45, 164, 193, 217, 104, 5, 29, 178,
            236, 59, 113, 8, 136, 156, 11, 19, 76, 87,
            1, 168, 56, 44, 239, 179, 86, 134, 141, 32,
            54, 123, 51, 138, 72, 116, 16, 41, 234, 175,
            42, 97, 212, 53, 176, 218, 161, 12, 67, 31,
            230, 9, 197, 98, 132, 28, 75, 143, 250, 127,
            40, 182, 167, 192, 103, 15, 205, 119, 149, 199,
            68, 77, 249, 194, 222, 33, 62, 202, 55, 171,
            82, 251, 196, 177, 39, 159, 57, 58, 66, 112,
            163, 241, 244, 183, 94, 83, 158, 221, 254, 128,
            152, 46, 231, 92, 100, 110, 200, 255, 186, 124,
            13, 243, 21, 52, 129, 25, 184, 63, 223, 93,
            47, 169, 35, 207, 105, 145, 73, 246, 232, 154,
            219, 85, 165, 242, 106, 252, 95, 198, 173, 237,
            150, 117, 90, 65, 157, 247, 211, 140, 160, 144,
            185, 2, 137, 7, 253, 37, 190, 248, 189, 131,
            48, 108, 166, 89, 74, 115, 120, 88, 226, 17,
            102, 162, 23, 81, 84, 209, 99, 201, 69, 153,
            20, 240, 50, 96, 215, 204, 61, 203, 206, 18,
            22, 172, 36, 107, 235, 6, 133, 227, 43, 238,
            181, 60, 210, 27, 114, 213, 30, 214, 10, 155,
            188, 148, 146, 121, 109, 64, 233, 24, 70, 78,
            228, 80, 91, 130, 34, 125, 3, 126, 216, 180,
            4, 147, 118, 26, 71, 187
        )

        /**
         * Both arrays have nine slots, and decodeString computes the slot index. decodedStrings[i]
         * stays null until slot i is first requested.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        /**
         * The segments are unpacked in order. The second starts at the slot count returned by the
         * first, so together they fill consecutive slots.
         */
        init {
            val strings = arrayOfNulls<String>(9)
            var count = unpackSegment("", '\u0002'.code, 24, strings, 0)
            unpackSegment("", '\u001e'.code, 108, strings, count)
            encodedStrings = strings
            decodedStrings = arrayOfNulls(9)
        }

        // Splits a length-prefixed segment into chunks, unmasks each and stores it from the given slot on.
        private fun unpackSegment(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
            // The first chunk length is passed in, and each later length is read from the
            // character that follows the previous chunk. The returned value is the next free slot
            // in target.
            var index = start
            var length = firstLength
            var position = -1
            while (true) {
                position++
                val chars = data.substring(position, position + length).toCharArray()
                var i = 0
                do {
                    // Each character is XORed with key combined with a mask that cycles every
                    // seven positions; for example, character 9 uses SEGMENT_MASK[2].
                    chars[i] = (chars[i].code xor (key xor SEGMENT_MASK[i % 7])).toChar()
                    i++
                } while (i < chars.size)
                target[index++] = String(chars).intern()
                // After the chunk is skipped, position points at the next length character. The
                // position++ at the top of the loop then steps past it.
                position += length
                if (position >= data.length) {
                    return index
                }
                length = data[position].code
            }
        }

        // Decodes an entry of the string table on first use and caches the result.
        private fun decodeString(index: Int, seed: Int, salt: Int): String {
            // Only the low 16 bits of index XOR salt XOR the constant choose the slot, so the
            // callers' large index arguments become small slot numbers.
            val slot = (index xor salt xor 0xffff9f02.toInt()) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The low byte of the first encoded character selects the shift from SUBSTITUTION.
                // Because and 0xff already keeps the index within 0..255, the minOf never changes
                // it.
                val shift = SUBSTITUTION[minOf(chars[0].code and 0xff, 255)]
                val mixed = seed xor salt
                // Two one-byte keys come from seed XOR salt: the low byte and the second byte,
                // each reduced by shift and wrapped into 0..255. For example, a low byte of 16
                // with a shift of 20 gives -4, which wraps to 252.
                var lowKey = (mixed and 0xff) - shift
                if (lowKey < 0) {
                    lowKey += 256
                }
                var highKey = ((mixed and 0xffff) ushr 8) - shift
                if (highKey < 0) {
                    highKey += 256
                }
                // Even positions use lowKey and odd positions use highKey. After each character,
                // the key is rotated right by 3 within a byte and XORed with the decoded character
                // (a key of 0x01 rotates to 0x20). Each key therefore depends on all earlier
                // decoded characters of the same parity.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor lowKey).toChar()
                        lowKey = ((lowKey ushr 3 or (lowKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor highKey).toChar()
                        highKey = ((highKey ushr 3 or (highKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // The result is interned and cached, so later requests for the same slot skip
                // decoding.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
