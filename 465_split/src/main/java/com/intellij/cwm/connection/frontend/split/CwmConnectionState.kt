/*
 * Turns connection state changes for a split-mode frontend client into user-facing results.
 * handleStateChange rewrites a Declined state as a Terminated one and hands it to set, and sends
 * Terminated states to handleTerminalState; every other kind is ignored. handleTerminalState moves
 * onto the EDT, converts the numeric exit code to a ConnectionCode, and lets processConnectionCode
 * pick a dialog or a plain close, with exiting the application as the close action. Dialog texts,
 * error texts and the name property are read through decryptString, which decodes entries of a
 * nine-slot companion table on first use and caches them.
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

/**
 * The coroutine scope is passed straight to IdeConnectionState; this class only overrides how
 * states are reacted to and adds its own name.
 */
class CwmConnectionState(cs: CoroutineScope) : IdeConnectionState(cs) {
    /**
     * Declined is not shown to the user here; it is turned into a Terminated state with an exit
     * code and message and passed to set.
     */
    override suspend fun handleStateChange(state: ConnectionStateKind) {
        when (state) {
            is ConnectionStateKind.Declined -> {
                set(state.toTerminated())
            }
            is ConnectionStateKind.Terminated -> handleTerminalState(state.exitCode, state.message)
            else -> {}
        }
    }

    /**
     * ModalityState.any() as a context element lets this block run on the EDT even while a modal
     * dialog is open, so the terminal dialog is not held back by another modal window.
     */
    override suspend fun handleTerminalState(exitCode: Int, message: String?) {
        withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
            val connectionCode = exitCode.toConnectionCode()
            // The close action exits with the original integer exitCode, not with the converted
            // ConnectionCode, so the process exit status matches the value that arrived in the
            // state.
            processConnectionCode(connectionCode, message) {
                exitApplication(exitCode)
            }
        }
    }

    /**
     * With a null onClose, USER_CANCELED and CLIENT_DISCONNECTED do nothing at all. OK and
     * LAUNCHED_IN_OTHER_PROCESS never call onClose, so the application is not exited for them. Any
     * code without its own branch reaches the final error call, which throws IllegalStateException
     * with this object's name and the code in the text.
     */
    private fun processConnectionCode(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
        // Converting the Long with toInt keeps only its low 32 bits. The same salt goes to every
        // decryptString call in this method, so it takes part both in choosing the table slot and
        // in deriving the character keys.
        val salt = 74454788536465L.toInt()
        // Messages and the GuestNotifications dialogs are UI calls, so the caller must already be
        // on the EDT; handleTerminalState sets this up before calling.
        ThreadingAssertions.assertEventDispatchThread()
        when (connectionCode) {
            ConnectionCode.OK -> Unit
            ConnectionCode.LAUNCHED_IN_OTHER_PROCESS -> Unit
            ConnectionCode.USER_CANCELED -> onClose?.invoke()
            ConnectionCode.GUEST_LIMIT_REACHED -> GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
            // Unlike most dialog branches, this one does not pass onClose, so the error dialog is
            // shown and the application is not exited from here.
            ConnectionCode.TWO_CLIENTS_DIFFERENT_NEW_UI -> Messages.showErrorDialog(
                PlatformFrontendSplitBundle.message(decryptString(-1530447043, 1530440899, salt)),
                PlatformFrontendSplitBundle.message(decryptString(-1530447046, 1530438911, salt))
            )
            ConnectionCode.NO_RETRIES_LEFT_EXIT_CODE -> GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
            // requireNotNull throws IllegalArgumentException when message is null, so a
            // SESSION_NOT_FOUND termination must carry a message. The CONNECTION_DECLINED,
            // HOST_SESSION_ENDED and HOST_EXIT branches accept a null description.
            ConnectionCode.SESSION_NOT_FOUND -> GuestNotifications.showSessionNotFoundDialog(
                dialogDescription = requireNotNull(message) { decryptString(-1530447045, -1530457292, salt) },
                onClose = onClose
            )
            ConnectionCode.CONNECTION_DECLINED -> GuestNotifications.showCwmConnectionDeclinedDialog(dialogDescription = message, onClose = onClose)
            ConnectionCode.FREE_SESSION_ENDED -> GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)
            ConnectionCode.KICKED_BY_HOST -> GuestNotifications.showKickedByHostDialog(onClose = onClose)
            ConnectionCode.HOST_SESSION_ENDED -> GuestNotifications.showSessionEndedByHostDialog(dialogDescription = message, onClose = onClose)
            ConnectionCode.HOST_EXIT -> GuestNotifications.showCwmHostExitingDialog(dialogDescription = message, onClose = onClose)
            ConnectionCode.CLIENT_DISCONNECTED -> onClose?.invoke()
            // When message is null, a fallback text from CodeWithMeCommonBundle is used.
            // CONNECTION_PROBLEM below passes the same decryptString arguments, so both branches
            // share one cached table entry.
            ConnectionCode.UNEXPECTED_ERROR -> GuestNotifications.showCwmErrorDialog(
                dialogDescription = message
                    ?: CodeWithMeCommonBundle.message(decryptString(-1530447048, -1530432810, salt)),
                onClose = onClose
            )
            ConnectionCode.CONNECTION_PROBLEM -> GuestNotifications.showCwmErrorDialog(
                dialogDescription = message
                    ?: CodeWithMeCommonBundle.message(decryptString(-1530447048, -1530432810, salt)),
                onClose = onClose
            )
            else -> error(name + decryptString(-1530447047, -1530455245, salt) + connectionCode)
        }
    }

    /**
     * Evaluated once, when the object is constructed. It joins a decoded prefix with the clientId
     * of the session that is current for the application at that moment. processConnectionCode
     * puts this value into its error text for unhandled codes.
     */
    override val name: String = decryptString(225309330 + 11026, -225309330 - 23485, 79624173379082L.toInt()) +
        ClientSessionsUtil.getCurrentSession(application).clientId.value + ""

    /**
     * For each decline reason it knows, this pairs the matching ConnectionCode value with the
     * userVisibleMessage of an UnableToConnectException.Declined built for the same reason. The
     * exception is only built to read its message and is never thrown. Any other reason throws
     * IllegalStateException with the reason appended.
     */
    private fun ConnectionStateKind.Declined.toTerminated(): ConnectionStateKind.Terminated {
        val (exitCode, message) = when (reason) {
            ConnectionDeclineReason.UserDeclined -> ConnectionCode.CONNECTION_DECLINED.value to UnableToConnectException.Declined(ConnectionDeclineReason.UserDeclined).userVisibleMessage
            ConnectionDeclineReason.GuestLimitReached -> ConnectionCode.GUEST_LIMIT_REACHED.value to UnableToConnectException.Declined(ConnectionDeclineReason.GuestLimitReached).userVisibleMessage
            ConnectionDeclineReason.OtherControllerLaunched -> ConnectionCode.OTHER_CONTROLLER_LAUNCHED.value to UnableToConnectException.Declined(ConnectionDeclineReason.OtherControllerLaunched).userVisibleMessage
            ConnectionDeclineReason.HostExit -> ConnectionCode.HOST_EXIT.value to UnableToConnectException.Declined(ConnectionDeclineReason.HostExit).userVisibleMessage
            else -> throw IllegalStateException(decryptString(-269171047, 269161823, 120993792853310L.toInt()) + reason)
        }
        // The returned Terminated carries the integer code, so handleTerminalState later converts
        // it back with toConnectionCode.
        return ConnectionStateKind.Terminated(exitCode, message)
    }

    /**
     * encryptedStrings is filled once when the class is initialised. decryptedStrings starts all
     * null and is filled one slot at a time by decryptString. The cache has no locking. Two
     * threads that both miss on the same slot compute the same string from the same inputs, and
     * both store it there.
     */
    companion object {
        /**
         * The packed source entries, indexed by the slot number that decryptString computes.
         */
        private val encryptedStrings: Array<String?>
        /**
         * The decoded-result cache. It has the same size as the source table, so slot numbers must
         * stay below nine for both arrays.
         */
        private val decryptedStrings = arrayOfNulls<String>(9)

        /**
         * The first unpack call returns the next free slot, and the second starts there, so both
         * batches land in one array one after the other.
         */
        init {
            val strings = arrayOfNulls<String>(9)
            val count = unpackStrings("", 2, 85, strings, 0)
            unpackStrings("", 30, 84, strings, count)
            encryptedStrings = strings
        }

        // Splits length-prefixed chunks out of the packed data and unmasks each chunk.
        private fun unpackStrings(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
            // count is the next slot in target to write. It is returned so that a later call can
            // continue after the last entry written.
            var count = start
            var length = firstLength
            var index = 0
            while (true) {
                // The first chunk has length firstLength. Every later chunk has the length stored
                // in the single character just before it.
                val chars = data.substring(index, index + length).toCharArray()
                for (position in chars.indices) {
                    // The mask repeats every seven characters, so position 9 uses the same mask as
                    // position 2. Combined with key, it gives a per-position XOR value.
                    val mask = when (position % 7) {
                        0 -> 88
                        1 -> 13
                        2 -> 22
                        3 -> 101
                        4 -> 95
                        5 -> 23
                        else -> 100
                    }
                    // XOR undoes itself, so applying the same key and mask again would give back
                    // the packed character.
                    chars[position] = (chars[position].code xor (key xor mask)).toChar()
                }
                // intern makes identical decoded strings share one instance.
                target[count++] = String(chars).intern()
                index += length
                // The loop stops only when index reaches or passes the end of data, right after a
                // chunk is stored.
                if (index >= data.length) {
                    return count
                }
                // The length character is read as its code and then skipped, so the next substring
                // starts at the first character of the following chunk.
                length = data[index].code
                index++
            }
        }

        // Decodes one entry of the string table on first use and caches the result.
        private fun decryptString(key: Int, seed: Int, salt: Int): String {
            // key, salt and a constant are XORed together and only the low 16 bits are kept,
            // giving 0 to 65535. The result must be below nine, or the array access throws
            // ArrayIndexOutOfBoundsException.
            val index = (key xor salt xor 0xffffc3af.toInt()) and 0xffff
            // Only the first request for a slot does the decoding. Later calls return the cached
            // string no matter which seed they pass.
            if (decryptedStrings[index] == null) {
                // The !! throws NullPointerException if the source table never filled this slot.
                val chars = encryptedStrings[index]!!.toCharArray()
                // The low byte of the first packed character picks an offset from a fixed
                // 256-entry table. The else branch covers the last value, 255.
                val offset = when (chars[0].code and 0xff) {
                    0 -> 106
                    1 -> 163
                    2 -> 253
                    3 -> 28
                    4 -> 84
                    5 -> 6
                    6 -> 116
                    7 -> 37
                    8 -> 38
                    9 -> 9
                    10 -> 183
                    11 -> 229
                    12 -> 176
                    13 -> 17
                    14 -> 199
                    15 -> 231
                    16 -> 170
                    17 -> 131
                    18 -> 23
                    19 -> 150
                    20 -> 242
                    21 -> 134
                    22 -> 247
                    23 -> 58
                    24 -> 206
                    25 -> 178
                    26 -> 130
                    27 -> 56
                    28 -> 50
                    29 -> 135
                    30 -> 148
                    31 -> 22
                    32 -> 225
                    33 -> 161
                    34 -> 51
                    35 -> 42
                    36 -> 168
                    37 -> 114
                    38 -> 154
                    39 -> 201
                    40 -> 215
                    41 -> 59
                    42 -> 120
                    43 -> 193
                    44 -> 102
                    45 -> 209
                    46 -> 181
                    47 -> 98
                    48 -> 227
                    49 -> 182
                    50 -> 166
                    51 -> 207
                    52 -> 197
                    53 -> 121
                    54 -> 140
                    55 -> 213
                    56 -> 159
                    57 -> 30
                    58 -> 48
                    59 -> 96
                    60 -> 67
                    61 -> 49
                    62 -> 245
                    63 -> 208
                    64 -> 241
                    65 -> 3
                    66 -> 10
                    67 -> 87
                    68 -> 174
                    69 -> 31
                    70 -> 219
                    71 -> 246
                    72 -> 179
                    73 -> 101
                    74 -> 129
                    75 -> 188
                    76 -> 4
                    77 -> 79
                    78 -> 173
                    79 -> 91
                    80 -> 20
                    81 -> 43
                    82 -> 72
                    83 -> 107
                    84 -> 153
                    85 -> 26
                    86 -> 111
                    87 -> 88
                    88 -> 200
                    89 -> 85
                    90 -> 69
                    91 -> 155
                    92 -> 144
                    93 -> 15
                    94 -> 151
                    95 -> 27
                    96 -> 54
                    97 -> 165
                    98 -> 164
                    99 -> 66
                    100 -> 70
                    101 -> 71
                    102 -> 95
                    103 -> 210
                    104 -> 146
                    105 -> 100
                    106 -> 205
                    107 -> 12
                    108 -> 109
                    109 -> 194
                    110 -> 125
                    111 -> 149
                    112 -> 251
                    113 -> 18
                    114 -> 204
                    115 -> 157
                    116 -> 234
                    117 -> 90
                    118 -> 128
                    119 -> 39
                    120 -> 195
                    121 -> 104
                    122 -> 233
                    123 -> 99
                    124 -> 235
                    125 -> 137
                    126 -> 53
                    127 -> 77
                    128 -> 239
                    129 -> 221
                    130 -> 92
                    131 -> 189
                    132 -> 230
                    133 -> 44
                    134 -> 250
                    135 -> 68
                    136 -> 76
                    137 -> 13
                    138 -> 190
                    139 -> 52
                    140 -> 124
                    141 -> 220
                    142 -> 152
                    143 -> 132
                    144 -> 232
                    145 -> 228
                    146 -> 46
                    147 -> 86
                    148 -> 7
                    149 -> 252
                    150 -> 113
                    151 -> 254
                    152 -> 122
                    153 -> 127
                    154 -> 175
                    155 -> 156
                    156 -> 169
                    157 -> 192
                    158 -> 80
                    159 -> 105
                    160 -> 218
                    161 -> 248
                    162 -> 211
                    163 -> 11
                    164 -> 141
                    165 -> 185
                    166 -> 61
                    167 -> 203
                    168 -> 214
                    169 -> 94
                    170 -> 216
                    171 -> 29
                    172 -> 0
                    173 -> 244
                    174 -> 103
                    175 -> 8
                    176 -> 25
                    177 -> 33
                    178 -> 240
                    179 -> 180
                    180 -> 115
                    181 -> 186
                    182 -> 16
                    183 -> 57
                    184 -> 47
                    185 -> 34
                    186 -> 249
                    187 -> 60
                    188 -> 110
                    189 -> 147
                    190 -> 255
                    191 -> 81
                    192 -> 97
                    193 -> 236
                    194 -> 1
                    195 -> 63
                    196 -> 238
                    197 -> 198
                    198 -> 145
                    199 -> 2
                    200 -> 41
                    201 -> 24
                    202 -> 64
                    203 -> 184
                    204 -> 21
                    205 -> 32
                    206 -> 142
                    207 -> 119
                    208 -> 171
                    209 -> 35
                    210 -> 133
                    211 -> 117
                    212 -> 226
                    213 -> 36
                    214 -> 14
                    215 -> 212
                    216 -> 82
                    217 -> 112
                    218 -> 139
                    219 -> 177
                    220 -> 162
                    221 -> 222
                    222 -> 74
                    223 -> 138
                    224 -> 126
                    225 -> 187
                    226 -> 108
                    227 -> 5
                    228 -> 19
                    229 -> 196
                    230 -> 83
                    231 -> 65
                    232 -> 93
                    233 -> 55
                    234 -> 45
                    235 -> 223
                    236 -> 136
                    237 -> 78
                    238 -> 89
                    239 -> 172
                    240 -> 191
                    241 -> 118
                    242 -> 202
                    243 -> 167
                    244 -> 123
                    245 -> 160
                    246 -> 143
                    247 -> 73
                    248 -> 217
                    249 -> 224
                    250 -> 243
                    251 -> 158
                    252 -> 237
                    253 -> 62
                    254 -> 75
                    else -> 40
                }
                // Two starting keys come from seed XOR salt: the even-position key from bits 0 to
                // 7, and the odd-position key from bits 8 to 15. The offset is subtracted from
                // each, and a negative result is brought back into 0 to 255. For example, a byte
                // of 10 with an offset of 30 gives minus 20, which becomes 236.
                val mixed = seed xor salt
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate running keys. After each character is
                // decoded, its key is rotated right by three bits within a byte and XORed with the
                // decoded character. For example, a key of 1 becomes 32 before the XOR. This means
                // each character depends on the ones decoded before it, so decoding must go front
                // to back.
                for (position in chars.indices) {
                    if (position % 2 == 0) {
                        chars[position] = (chars[position].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                    } else {
                        chars[position] = (chars[position].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                    }
                }
                // The decoded text is interned and stored, so later calls for the same slot return
                // the same instance.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }
}
