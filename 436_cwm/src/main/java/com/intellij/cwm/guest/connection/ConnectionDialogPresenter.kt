/*
 * Turns connection-state changes for a guest client into dialogs on the UI thread. A Declined
 * state is first mapped to a Terminated state carrying an exit code and reason text, and that is
 * passed to the inherited handleConnectionState. A Terminated state goes to showTerminatedDialog,
 * which switches to the EDT with any modality, reports the integer code, resolves it to a
 * ConnectionExitCode and picks the matching dialog in showConnectionDialog. Every string literal
 * is held encoded in the companion object and decoded on first use by decrypt, which caches each
 * result by slot.
 */
package com.intellij.cwm.guest.connection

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
import com.jetbrains.thinclient.connection.ConnectionExitCode
import com.jetbrains.thinclient.connection.decline.DeclineReasonText
import com.jetbrains.thinclient.connection.state.ConnectionStateHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ConnectionDialogPresenter(scope: CoroutineScope) : ConnectionStateHandler(scope) {

    /**
     * Computed once, when the presenter is constructed, from the current session's client id
     * appended to a decoded prefix; it is later used as the start of the message thrown for an
     * exit code that has no dialog branch.
     */
    override val clientTag: String = run {
        val id = ClientSessionsUtil.getCurrentSession(application).clientId.value
        decrypt(-1207810050 + -(-26219 and 0xffff), 1207810050 + 20122, 135612384522059L.toInt()) + id
    }


    /**
     * Declined is checked before Terminated, so a decline is always re-dispatched as a Terminated
     * state and never reaches showTerminatedDialog from this call directly.
     */
    override suspend fun onConnectionStateChanged(state: ConnectionStateKind) {
        val terminatedState = (state as? ConnectionStateKind.Declined)?.toTerminatedState()
        if (terminatedState != null) return handleConnectionState(terminatedState)

        // Any state that is neither Declined nor Terminated ends here without showing anything.
        val terminated = state as? ConnectionStateKind.Terminated ?: return
        showTerminatedDialog(terminated.exitCode, terminated.message)
    }


    override suspend fun showTerminatedDialog(exitCode: Int, message: String?) {
        // The EDT dispatcher satisfies the assertion in showConnectionDialog, and
        // ModalityState.any() lets the dialog run even while another modal dialog is open.
        withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
            reportExitCode(exitCode)
            // When resolveExitCode returns null for the integer code, no dialog is shown; the code
            // is still reported first, and onClose is passed as null.
            resolveExitCode(exitCode)?.let { showConnectionDialog(it, message, null) }
        }
    }

    /**
     * Runs on the EDT only. DISCONNECTED_BY_USER and CANCELED return without invoking onClose, the
     * success codes invoke it directly, and most other branches hand it to a GuestNotifications
     * dialog. Any code with no branch of its own reaches the else arm, which throws
     * IllegalStateException with a message that starts with clientTag and ends with the code.
     */
    private fun showConnectionDialog(connectionCode: ConnectionExitCode, message: String?, onClose: (() -> Unit)? = null) {
        // Each decrypt call in this method passes this value as its key; decrypt XORs it with the
        // id argument to choose a cache slot.
        val key = 132097045971930L
        // Throws if called off the EDT; showTerminatedDialog satisfies this with its withContext
        // switch.
        ThreadingAssertions.assertEventDispatchThread()
        when (connectionCode) {
            ConnectionExitCode.DISCONNECTED_BY_USER ->
                return
            ConnectionExitCode.CANCELED ->
                return

            ConnectionExitCode.GUEST_LIMIT_REACHED -> {
                GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
            }

            // Shows a title and text taken from the bundle rather than the passed message.
            ConnectionExitCode.ERROR_JOINING_SESSION -> Messages.showErrorDialog(
                PlatformFrontendSplitBundle.message(decrypt(1031783040 + (-32646 and 0xffff), -1031783040 - 22759, key.toInt())),
                PlatformFrontendSplitBundle.message(decrypt(1031783040 + (-32643 and 0xffff), 1031783040 + (-23742 and 0xffff), key.toInt()))
            )

            ConnectionExitCode.ERROR_NO_RETRIES_LEFT -> GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)

            ConnectionExitCode.SESSION_NOT_FOUND -> {
                // A SESSION_NOT_FOUND code needs a message; a null one throws
                // IllegalArgumentException before any dialog opens.
                if (message == null) throw IllegalArgumentException(decrypt(1031783040 + (-32644 and 0xffff), 1031783040 + 31103, key.toInt()))
                GuestNotifications.showSessionNotFoundDialog(message, onClose)
            }

            // The message may be null here, and it is forwarded as it is, as in the host-ended and
            // host-exit branches below.
            ConnectionExitCode.CONNECTION_DECLINED -> GuestNotifications.showCwmConnectionDeclinedDialog(message, onClose = onClose)

            ConnectionExitCode.FREE_SESSION_ENDED_BY_HOST -> GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)

            ConnectionExitCode.KICKED_BY_HOST -> GuestNotifications.showKickedByHostDialog(onClose = onClose)


            ConnectionExitCode.SESSION_CLOSED_BY_HOST -> GuestNotifications.showSessionEndedByHostDialog(message, onClose = onClose)

            ConnectionExitCode.HOST_EXIT -> GuestNotifications.showCwmHostExitingDialog(message, onClose = onClose)

            ConnectionExitCode.ERROR_GENERIC,
            ConnectionExitCode.ERROR_PROTOCOL_ERROR,
                -> {

                // When no message was passed, a fixed bundle text is shown instead, so this dialog
                // always gets a non-null string.
                GuestNotifications.showCwmErrorDialog(message
                    ?: CodeWithMeCommonBundle.message(decrypt(1031783040 + (-32641 and 0xffff), -1031783040 + -(-30602 and 0xffff), key.toInt())), onClose = onClose)
            }

            // Codes for a successful or just-started connection show nothing and only run the
            // callback, if one was given.
            ConnectionExitCode.SUCCESS,
            ConnectionExitCode.CONNECTION_STARTED,
                -> onClose?.invoke()
            else -> throw IllegalStateException(clientTag + decrypt(1031783040 + (-32642 and 0xffff), -1031783040 + -(-21939 and 0xffff), key.toInt()) + connectionCode)
        }
    }

    /**
     * Maps each of four decline reasons to an exit code and the text from DeclineReasonText, for
     * example GuestLimitReached to GUEST_LIMIT_REACHED. Any other reason calls error(), which
     * throws IllegalStateException with the reason appended.
     */
    private fun ConnectionStateKind.Declined.toTerminatedState(): ConnectionStateKind.Terminated {
        val key = 113573951241642L
        // Both vals are assigned exactly once in each known branch; the else arm throws, so the
        // compiler accepts them as definitely assigned.
        val exitCode: ConnectionExitCode
        val  message: String
        when (reason) {
            ConnectionDeclineReason.UserDeclined -> {
                exitCode = ConnectionExitCode.CONNECTION_DECLINED
                message = DeclineReasonText(ConnectionDeclineReason.UserDeclined).text()
            }
            ConnectionDeclineReason.GuestLimitReached -> {
                exitCode = ConnectionExitCode.GUEST_LIMIT_REACHED
                message = DeclineReasonText(ConnectionDeclineReason.GuestLimitReached).text()
            }
            ConnectionDeclineReason.OtherControllerLaunched -> {
                exitCode = ConnectionExitCode.OTHER_CONTROLLER_LAUNCHED
                message = DeclineReasonText(ConnectionDeclineReason.OtherControllerLaunched).text()
            }
            ConnectionDeclineReason.HostExit -> {
                exitCode = ConnectionExitCode.HOST_EXIT
                message = DeclineReasonText(ConnectionDeclineReason.HostExit).text()
            }
            else -> error(decrypt(2131067130 - (-31623 and 0xffff), 2131067130 - (-26997 and 0xffff), key.toInt()) + reason)
        }
        // Terminated stores the integer code, so the dialog path turns it back into a
        // ConnectionExitCode through resolveExitCode.
        return ConnectionStateKind.Terminated(exitCode.code, message)
    }

    // Holds the class's encoded string constants and decodes them on first use.
    private companion object {
        /**
         * Nine entries filled by init and read by decrypt through the slot index.
         */
        val encodedStrings: Array<String?>
        /**
         * Cache parallel to encodedStrings; a slot stays null until decrypt first decodes it.
         */
        val decodedStrings: Array<String?>

        /**
         * Cuts each blob into chunks and XORs every character with xorBase XOR a mask that repeats
         * every seven positions. Each chunk becomes one entry of the strings array.
         */
        init {
            val strings = arrayOfNulls<String>(9)
            var count = 0
            var blob = ""
            var blobLength = blob.length
            // The first chunk has length 2. After each chunk, index points at a character whose
            // code gives the next chunk's length; the index++ at the top of the loop then steps
            // past it, so with a first chunk at positions 0 and 1 the length is read from position
            // 2 and the next chunk starts at 3.
            var chunkLength = 2
            var index = -1
            var xorBase = 59
            var secondBlob = false
            while (true) {
                index++
                val chars = blob.substring(index, index + chunkLength).toCharArray()
                var pos = 0
                do {
                    // With xorBase 59 at position 0 the character is XORed with 59 xor 117, which
                    // is 78.
                    val mask = when (pos % 7) {
                        0 -> 117
                        1 -> 76
                        2 -> 111
                        3 -> 17
                        4 -> 28
                        5 -> 8
                        else -> 9
                    }
                    chars[pos] = (chars[pos].code xor (xorBase xor mask)).toChar()
                    pos++
                } while (pos < chars.size)
                strings[count++] = String(chars).intern()
                index += chunkLength
                if (index < blobLength) {
                    chunkLength = blob[index].code
                    continue
                }
                // The loop runs over two blobs: after the first, it restarts on the second with a
                // first chunk length of 30 and xorBase 71, and it stops when the second blob is
                // used up.
                if (secondBlob) break
                secondBlob = true
                blob = ""
                blobLength = blob.length
                chunkLength = 30
                index = -1
                xorBase = 71
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(9)
        }

        /**
         * The slot is the low 16 bits of id XOR key XOR 0x123. On a miss, the low byte of the
         * first encoded character selects an offset from the table. Two running keys, one for even
         * and one for odd positions, are then built from the low and second bytes of seed XOR key
         * minus that offset, wrapped into 0..255; for example, a low byte of 10 with an offset of
         * 30 gives -20 + 256 = 236.
         */
        fun decrypt(id: Int, seed: Int, key: Int): String {
            val slot = (id xor key xor 0x123) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                val offset = when (chars[0].code and 0xff) {
                    0 -> 233; 1 -> 68; 2 -> 189; 3 -> 78; 4 -> 217; 5 -> 108; 6 -> 247; 7 -> 34; 8 -> 223; 9 -> 184
                    10 -> 173; 11 -> 248; 12 -> 146; 13 -> 225; 14 -> 91; 15 -> 39; 16 -> 199; 17 -> 3; 18 -> 174; 19 -> 76
                    20 -> 235; 21 -> 69; 22 -> 53; 23 -> 56; 24 -> 140; 25 -> 175; 26 -> 23; 27 -> 234; 28 -> 252; 29 -> 125
                    30 -> 30; 31 -> 135; 32 -> 215; 33 -> 162; 34 -> 72; 35 -> 46; 36 -> 220; 37 -> 149; 38 -> 171; 39 -> 10
                    40 -> 101; 41 -> 109; 42 -> 138; 43 -> 113; 44 -> 105; 45 -> 245; 46 -> 145; 47 -> 67; 48 -> 182; 49 -> 198
                    50 -> 29; 51 -> 97; 52 -> 32; 53 -> 103; 54 -> 75; 55 -> 64; 56 -> 154; 57 -> 187; 58 -> 120; 59 -> 254
                    60 -> 126; 61 -> 85; 62 -> 249; 63 -> 165; 64 -> 33; 65 -> 107; 66 -> 231; 67 -> 26; 68 -> 18; 69 -> 37
                    70 -> 129; 71 -> 144; 72 -> 156; 73 -> 83; 74 -> 160; 75 -> 152; 76 -> 20; 77 -> 219; 78 -> 116; 79 -> 190
                    80 -> 243; 81 -> 123; 82 -> 207; 83 -> 50; 84 -> 13; 85 -> 130; 86 -> 59; 87 -> 90; 88 -> 195; 89 -> 202
                    90 -> 70; 91 -> 102; 92 -> 201; 93 -> 185; 94 -> 179; 95 -> 208; 96 -> 60; 97 -> 240; 98 -> 251; 99 -> 142
                    100 -> 239; 101 -> 35; 102 -> 25; 103 -> 192; 104 -> 150; 105 -> 52; 106 -> 196; 107 -> 48; 108 -> 73; 109 -> 133
                    110 -> 41; 111 -> 200; 112 -> 71; 113 -> 100; 114 -> 21; 115 -> 204; 116 -> 115; 117 -> 157; 118 -> 177; 119 -> 214
                    120 -> 253; 121 -> 63; 122 -> 158; 123 -> 57; 124 -> 226; 125 -> 6; 126 -> 31; 127 -> 117; 128 -> 127; 129 -> 4
                    130 -> 11; 131 -> 134; 132 -> 166; 133 -> 74; 134 -> 42; 135 -> 164; 136 -> 139; 137 -> 43; 138 -> 168; 139 -> 110
                    140 -> 211; 141 -> 38; 142 -> 66; 143 -> 9; 144 -> 61; 145 -> 153; 146 -> 236; 147 -> 203; 148 -> 210; 149 -> 0
                    150 -> 155; 151 -> 169; 152 -> 106; 153 -> 221; 154 -> 114; 155 -> 104; 156 -> 213; 157 -> 137; 158 -> 238; 159 -> 148
                    160 -> 14; 161 -> 84; 162 -> 229; 163 -> 28; 164 -> 218; 165 -> 209; 166 -> 54; 167 -> 224; 168 -> 40; 169 -> 17
                    170 -> 92; 171 -> 24; 172 -> 89; 173 -> 159; 174 -> 112; 175 -> 228; 176 -> 62; 177 -> 151; 178 -> 172; 179 -> 49
                    180 -> 176; 181 -> 118; 182 -> 81; 183 -> 241; 184 -> 47; 185 -> 186; 186 -> 194; 187 -> 80; 188 -> 16; 189 -> 2
                    190 -> 65; 191 -> 98; 192 -> 246; 193 -> 94; 194 -> 7; 195 -> 51; 196 -> 180; 197 -> 181; 198 -> 163; 199 -> 170
                    200 -> 237; 201 -> 193; 202 -> 132; 203 -> 58; 204 -> 128; 205 -> 161; 206 -> 136; 207 -> 55; 208 -> 232; 209 -> 12
                    210 -> 141; 211 -> 230; 212 -> 191; 213 -> 255; 214 -> 15; 215 -> 79; 216 -> 19; 217 -> 205; 218 -> 122; 219 -> 95
                    220 -> 183; 221 -> 147; 222 -> 206; 223 -> 99; 224 -> 5; 225 -> 86; 226 -> 111; 227 -> 227; 228 -> 1; 229 -> 131
                    230 -> 143; 231 -> 87; 232 -> 36; 233 -> 121; 234 -> 93; 235 -> 88; 236 -> 96; 237 -> 212; 238 -> 45; 239 -> 242
                    240 -> 222; 241 -> 188; 242 -> 167; 243 -> 124; 244 -> 44; 245 -> 197; 246 -> 250; 247 -> 27; 248 -> 77; 249 -> 244
                    250 -> 22; 251 -> 216; 252 -> 8; 253 -> 178; 254 -> 82
                    else -> 119
                }
                val mixed = seed xor key
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) evenKey += 256
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) oddKey += 256
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // Rotates the 8-bit key right by 3 (1 becomes 32) and XORs in the
                        // character just decoded, so each character's key depends on the earlier
                        // decoded characters at the same parity.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Cached and interned, so later calls for this slot return it without decoding,
                // whatever seed they pass.
                decodedStrings[slot] = String(chars).intern()
            }
            // Non-null here, because the branch above fills the slot whenever it was empty.
            return decodedStrings[slot]!!
        }
    }
}
