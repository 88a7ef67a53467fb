/*
 * Supplies the guest-side session controller, which turns client connection state changes into
 * exit dialogs and, for most terminal codes, into application shutdown. State flows from
 * handleClientState: a Disconnected state is first rewritten into a Terminated one by
 * toDisconnectState and passed to the inherited handleState, while a Terminated state goes to
 * showExitDialog. showExitDialog hops onto the event dispatch thread and hands
 * showConnectionDialog an exit callback, which each ConnectionCode branch either runs, passes to a
 * notification dialog or drops. All literal texts come from the companion's decryptString, which
 * unmasks a packed pool once in the companion initializer and caches each decoded entry by index.
 */
package com.jetbrains.thinclient.guest.session

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.ui.Messages
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.getApplication
import com.jetbrains.rd.platform.codeWithMe.CodeWithMePlatformBundle
import com.jetbrains.rd.platform.codeWithMe.connection.Reason
import com.jetbrains.rd.platform.codeWithMe.lifetime.state.Disconnected
import com.jetbrains.rd.platform.codeWithMe.lifetime.state.State
import com.jetbrains.rd.platform.codeWithMe.lifetime.state.Terminated
import com.jetbrains.thinclient.CodeWithMeGuestBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.errors.ConnectionRefusedException
import com.jetbrains.thinclient.ui.GuestNotifications
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Gets its coroutine scope through the constructor and passes it straight to ClientSessionBase; it
 * keeps no state of its own beyond sessionTag.
 */
class GuestSessionController(cs: CoroutineScope) : ClientSessionBase(cs) {
    /**
     * Evaluated once, when the controller is constructed, so a current client session must already
     * exist on the application at that moment. The tag joins a decoded prefix to that session's
     * clientId value and is later used as the prefix of the error raised for unhandled connection
     * codes.
     */
    override val sessionTag: String =
        decryptString(-1447358364, 1447340484, -1447344953) +
            ClientSessionsUtil.getCurrentSession(getApplication()).clientId.value + ""

    override suspend fun handleClientState(state: State) {
        // The guest-mode flag is read fresh on every state change rather than cached, so a change
        // in that flag takes effect on the next call.
        val isGuestMode = ConnectionUtils.isGuestMode
        when {
            // In guest mode every state is swallowed here. Because this branch is checked first,
            // neither the Disconnected nor the Terminated branch runs while the flag is set.
            isGuestMode ->  {}
            // Only three disconnect reasons can be converted; any other reason makes
            // toDisconnectState throw IllegalStateException out of this call. States that are
            // neither Disconnected nor Terminated fall through the when with no effect.
            state is Disconnected -> handleState(state.toDisconnectState())
            state is Terminated -> showExitDialog(state.code, state.message)
        }
    }

    /**
     * Suspends until the dialog code has run on the event dispatch thread. The exit callback it
     * supplies is the only place in this class that shuts the application down.
     */
    override suspend fun showExitDialog(exitCode: Int, message: String?) {
        // When exit dialogs are disabled the method returns before any thread switch, so no dialog
        // is shown and the exit callback is never created or run.
        if (!ConnectionUtils.isExitDialogEnabled) return

        // ModalityState.any() lets the block run even while some modal dialog is open, so an exit
        // notice is not held back behind an unrelated modal window.
        withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
            showConnectionDialog(exitCode.toConnectionCode(), message) {
                // Runs only when the chosen branch invokes onClose, either directly or through a
                // notification dialog that receives it.
                ApplicationManager.getApplication().exit(true, true, false)
            }
        }
    }

    /**
     * Must be called on the event dispatch thread. Each code selects one reaction: do nothing, run
     * onClose at once, or show a dialog. Some dialogs take onClose and some take message. A code
     * not listed in any branch reaches the final else, which throws IllegalStateException with
     * sessionTag, a decoded separator and the code.
     */
    private fun showConnectionDialog(code: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
        // Fails fast when called from any other thread, because every branch below either opens
        // Swing dialogs or runs the callback that exits the application.
        ThreadingAssertions.assertEventDispatchThread()

        when (code) {
            // For these two codes nothing is shown and onClose is not run, so the application
            // keeps running after showExitDialog returns.
            ConnectionCode.SUCCESS, ConnectionCode.USER_EXIT -> {}
            // Closing codes skip any dialog and run the callback at once. With the callback from
            // showExitDialog this exits the application immediately.
            ConnectionCode.CLOSED_BY_USER, ConnectionCode.CONNECTION_CLOSED ->
                onClose?.invoke()
            ConnectionCode.GUEST_LIMIT_REACHED ->
                GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
            // Shows a blocking error dialog through Messages, with title and text taken from the
            // bundle. This branch is given neither onClose nor the incoming message.
            ConnectionCode.CONNECTION_FAILED ->
                Messages.showErrorDialog(
                    CodeWithMeGuestBundle.message(decryptString(-831968216, 831963002, -831948663)),
                    CodeWithMeGuestBundle.message(decryptString(-831968209, 831976200, -831948663))
                )
            ConnectionCode.NO_RETRIES_LEFT ->
                GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
            ConnectionCode.SESSION_NOT_FOUND -> {
                // This dialog cannot be built without a message. When message is null,
                // requireNotNull throws IllegalArgumentException before any dialog opens.
                requireNotNull(message) { decryptString(-831968210, -831964545, -831948663) }
                GuestNotifications.showSessionNotFoundDialog(message, onClose)
            }
            ConnectionCode.CONNECTION_DECLINED ->
                GuestNotifications.showCwmConnectionDeclinedDialog(message, onClose = onClose)
            ConnectionCode.FREE_SESSION_ENDED ->
                GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)
            ConnectionCode.KICKED_BY_HOST ->
                GuestNotifications.showKickedByHostDialog(onClose = onClose)
            ConnectionCode.SESSION_ENDED_BY_HOST ->
                GuestNotifications.showSessionEndedByHostDialog(message, onClose = onClose)
            ConnectionCode.OTHER_CONTROLLER_LAUNCHED ->
                GuestNotifications.showCwmHostExitingDialog(message, onClose = onClose)
            // When message is null, the text falls back to a bundle entry, so the error dialog is
            // never shown with empty text.
            ConnectionCode.ERROR, ConnectionCode.UNEXPECTED_ERROR ->
                GuestNotifications.showCwmErrorDialog(
                    message ?: CodeWithMePlatformBundle.message(decryptString(-831968211, 831976594, -831948663)),
                    onClose = onClose
                )
            else -> error(sessionTag + decryptString(-831968212, -831967824, -831948663) + code)
        }
    }

    /**
     * Rewrites a disconnect into the Terminated form that showConnectionDialog understands. The
     * exit code is taken from the matching ConnectionCode and the message from a
     * ConnectionRefusedException built for the same reason. Only UserDeclined,
     * OtherControllerLaunched and GuestLimitReached are mapped. Every other reason reaches the
     * final else and throws IllegalStateException, with the reason added to a decoded prefix.
     */
    private fun Disconnected.toDisconnectState() = when (this.reason) {
        Reason.UserDeclined -> {
            // The exception is created only to borrow its message text and is never thrown.
            val e = ConnectionRefusedException(Reason.UserDeclined)
            Terminated(ConnectionCode.CONNECTION_DECLINED.exitCode, e.message)
        }

        Reason.OtherControllerLaunched -> {
            val e =  ConnectionRefusedException(Reason.OtherControllerLaunched)
            Terminated(ConnectionCode.OTHER_CONTROLLER_LAUNCHED.exitCode, e.message)
        }

        Reason.GuestLimitReached -> {
            val e =  ConnectionRefusedException(Reason.GuestLimitReached)
            Terminated(ConnectionCode.GUEST_LIMIT_REACHED.exitCode, e.message)
        }

        else -> error(decryptString(-1634714906, 1634728514, -1634701748) + this.reason)
    }

    /**
     * Holds the static string pool that the whole class reads through decryptString. The pool is
     * filled once, when the companion is initialized.
     */
    private companion object {
        /**
         * Masked entries, filled once by the initializer in the order the segments appear in the
         * pools.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Lazily filled cache that runs parallel to encryptedStrings. Each slot stays null until
         * decryptString first decodes that index.
         */
        private val decryptedStrings: Array<String?>

        // Splits the two encoded pools into length-prefixed segments and unmasks each one.
        init {
            // Fixed capacity of nine. A pool that held more segments would overflow this array
            // with ArrayIndexOutOfBoundsException.
            val strings = arrayOfNulls<String>(9)
            var count = 0
            var pool = ""
            var poolLength = "".length
            // The first segment's length is set here. Every later length is read from the
            // character that follows the previous segment.
            var segmentLength = 2
            var position = -1
            var key = 31
            var secondPool = false
            while (true) {
                // Steps past the length character, so position now points at the first character
                // of the segment.
                position++
                val chars = pool.substring(position, position + segmentLength).toCharArray()
                var j = 0
                do {
                    // The mask cycles with period seven over the segment index j. The eighth
                    // character, at j = 7, therefore reuses the mask of j = 0, and so on.
                    val mask = when (j % 7) {
                        0 -> 34
                        1 -> 79
                        2 -> 92
                        3 -> 97
                        4 -> 32
                        5 -> 51
                        else -> 107
                    }
                    // Each character is XORed with the pool key combined with the position mask.
                    // Because XOR undoes itself, applying the same formula again gives back the
                    // stored form.
                    chars[j] = (chars[j].code xor (key xor mask)).toChar()
                    j++
                } while (j < chars.size)
                strings[count++] = String(chars).intern()
                // After the step, position sits on the next length character. The loop continues
                // only while that character lies inside the current pool.
                position += segmentLength
                if (position < poolLength) {
                    segmentLength = pool[position].code
                    continue
                }
                // When the first pool runs out, the loop switches to the second pool with its own
                // key, a fixed first segment length of 30 and position reset to -1. When the
                // second pool is also exhausted, the loop ends.
                if (secondPool) break
                secondPool = true
                pool = ""
                poolLength = "".length
                segmentLength = 30
                position = -1
                key = 18
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(9)
        }

        // Decodes and caches one entry of the string pool.
        private fun decryptString(id: Int, salt: Int, key: Int): String {
            // The index comes only from id, key and a constant, kept to the low 16 bits; salt
            // plays no part in it. The result must fall between 0 and 8, or the array access
            // throws.
            val index = (id xor key xor 0x54a2) and 0xffff
            // The decoding below runs only on the first request for each index. Later calls return
            // the cached interned instance, even when they pass a different salt.
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The low byte of the first masked character picks a substitution value between 0
                // and 255. That value is subtracted from both starting keys.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 210
                    1 -> 46
                    2 -> 222
                    3 -> 32
                    4 -> 230
                    5 -> 65
                    6 -> 29
                    7 -> 16
                    8 -> 247
                    9 -> 49
                    10 -> 24
                    11 -> 20
                    12 -> 104
                    13 -> 71
                    14 -> 37
                    15 -> 253
                    16 -> 166
                    17 -> 195
                    18 -> 48
                    19 -> 135
                    20 -> 248
                    21 -> 23
                    22 -> 220
                    23 -> 82
                    24 -> 43
                    25 -> 115
                    26 -> 186
                    27 -> 206
                    28 -> 191
                    29 -> 98
                    30 -> 107
                    31 -> 193
                    32 -> 207
                    33 -> 194
                    34 -> 68
                    35 -> 121
                    36 -> 169
                    37 -> 26
                    38 -> 91
                    39 -> 11
                    40 -> 41
                    41 -> 209
                    42 -> 171
                    43 -> 125
                    44 -> 106
                    45 -> 83
                    46 -> 51
                    47 -> 132
                    48 -> 101
                    49 -> 22
                    50 -> 146
                    51 -> 99
                    52 -> 15
                    53 -> 42
                    54 -> 137
                    55 -> 232
                    56 -> 10
                    57 -> 45
                    58 -> 213
                    59 -> 141
                    60 -> 28
                    61 -> 136
                    62 -> 228
                    63 -> 204
                    64 -> 8
                    65 -> 6
                    66 -> 18
                    67 -> 201
                    68 -> 149
                    69 -> 21
                    70 -> 205
                    71 -> 238
                    72 -> 188
                    73 -> 13
                    74 -> 67
                    75 -> 129
                    76 -> 60
                    77 -> 197
                    78 -> 79
                    79 -> 31
                    80 -> 124
                    81 -> 225
                    82 -> 164
                    83 -> 255
                    84 -> 223
                    85 -> 59
                    86 -> 3
                    87 -> 5
                    88 -> 7
                    89 -> 143
                    90 -> 240
                    91 -> 109
                    92 -> 87
                    93 -> 179
                    94 -> 183
                    95 -> 66
                    96 -> 77
                    97 -> 61
                    98 -> 102
                    99 -> 244
                    100 -> 58
                    101 -> 139
                    102 -> 216
                    103 -> 203
                    104 -> 251
                    105 -> 96
                    106 -> 97
                    107 -> 249
                    108 -> 226
                    109 -> 90
                    110 -> 163
                    111 -> 170
                    112 -> 89
                    113 -> 33
                    114 -> 111
                    115 -> 34
                    116 -> 44
                    117 -> 114
                    118 -> 215
                    119 -> 118
                    120 -> 62
                    121 -> 64
                    122 -> 165
                    123 -> 190
                    124 -> 177
                    125 -> 117
                    126 -> 150
                    127 -> 134
                    128 -> 53
                    129 -> 147
                    130 -> 162
                    131 -> 47
                    132 -> 4
                    133 -> 52
                    134 -> 63
                    135 -> 252
                    136 -> 122
                    137 -> 30
                    138 -> 50
                    139 -> 246
                    140 -> 145
                    141 -> 217
                    142 -> 167
                    143 -> 35
                    144 -> 92
                    145 -> 94
                    146 -> 231
                    147 -> 19
                    148 -> 250
                    149 -> 0
                    150 -> 219
                    151 -> 156
                    152 -> 237
                    153 -> 208
                    154 -> 182
                    155 -> 192
                    156 -> 100
                    157 -> 138
                    158 -> 178
                    159 -> 131
                    160 -> 127
                    161 -> 72
                    162 -> 126
                    163 -> 95
                    164 -> 181
                    165 -> 235
                    166 -> 180
                    167 -> 199
                    168 -> 108
                    169 -> 81
                    170 -> 184
                    171 -> 73
                    172 -> 85
                    173 -> 1
                    174 -> 212
                    175 -> 69
                    176 -> 189
                    177 -> 103
                    178 -> 119
                    179 -> 153
                    180 -> 120
                    181 -> 70
                    182 -> 202
                    183 -> 2
                    184 -> 174
                    185 -> 27
                    186 -> 159
                    187 -> 54
                    188 -> 25
                    189 -> 214
                    190 -> 17
                    191 -> 112
                    192 -> 144
                    193 -> 123
                    194 -> 84
                    195 -> 198
                    196 -> 241
                    197 -> 175
                    198 -> 78
                    199 -> 221
                    200 -> 229
                    201 -> 239
                    202 -> 74
                    203 -> 176
                    204 -> 130
                    205 -> 158
                    206 -> 211
                    207 -> 254
                    208 -> 142
                    209 -> 148
                    210 -> 243
                    211 -> 187
                    212 -> 154
                    213 -> 56
                    214 -> 36
                    215 -> 224
                    216 -> 93
                    217 -> 39
                    218 -> 157
                    219 -> 57
                    220 -> 218
                    221 -> 110
                    222 -> 245
                    223 -> 161
                    224 -> 242
                    225 -> 151
                    226 -> 236
                    227 -> 88
                    228 -> 9
                    229 -> 40
                    230 -> 86
                    231 -> 234
                    232 -> 196
                    233 -> 128
                    234 -> 105
                    235 -> 80
                    236 -> 152
                    237 -> 75
                    238 -> 172
                    239 -> 133
                    240 -> 200
                    241 -> 116
                    242 -> 76
                    243 -> 227
                    244 -> 14
                    245 -> 233
                    246 -> 155
                    247 -> 38
                    248 -> 173
                    249 -> 12
                    250 -> 185
                    251 -> 55
                    252 -> 168
                    253 -> 160
                    254 -> 140
                    else -> 113
                }
                val mixed = salt xor key
                // The subtraction wraps modulo 256 through the check below. For example, a low
                // byte of 10 with a shift of 46 gives -36, which becomes 220.
                var low = (mixed and 0xff) - shift
                if (low < 0) {
                    low += 256
                }
                // The high key uses bits 8 to 15 of mixed and wraps in the same way as the low
                // key.
                var high = ((mixed and 0xffff) ushr 8) - shift
                if (high < 0) {
                    high += 256
                }
                // Even and odd positions use two separate rolling keys. After each character, its
                // key is rotated right by three bits within one byte and then XORed with the
                // character just decoded. A key of 1, for instance, rotates to 32 before that XOR.
                // This makes every character depend on the ones before it at the same parity.
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor low).toChar()
                        low = (((low ushr 3) or (low shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor high).toChar()
                        high = (((high ushr 3) or (high shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // Interning makes repeated lookups of the same entry share one String instance,
                // together with any equal string already in the intern pool.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }
}
