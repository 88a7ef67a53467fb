/*
 * Runs a connect-and-serve loop. Each pass publishes a Connecting state, opens a nested lifetime
 * and asks a SessionConnector to connect with the given settings. A failed attempt either escapes
 * as a connection exception, or it is logged, its nested lifetime is terminated and it is retried
 * after the configured reconnect delay, with a retry budget counting down unless retries are
 * unlimited. A successful attempt logs the time elapsed, resets the budget and runs the callback
 * inside its own coroutine scope, then loops to connect again. Log texts come from a companion
 * table of encoded strings that are decoded lazily and cached by slot.
 */
package com.jetbrains.thinclient.connection

import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.h.e.J
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.comms.ConnectionProgressWindow
import com.jetbrains.thinclient.comms.SecureWirePinHandler
import com.jetbrains.thinclient.connection.config.DelayConfig
import com.jetbrains.thinclient.connection.errors.ConnectionError
import com.jetbrains.thinclient.connection.errors.ConnectionFailedException
import com.jetbrains.thinclient.connection.errors.ConnectionPresentableException
import com.jetbrains.thinclient.connection.errors.ConnectionRetriesExhaustedException
import com.jetbrains.thinclient.connection.errors.ConnectionTimeoutException
import com.jetbrains.thinclient.connection.state.ConnectionRegistry
import java.io.FileNotFoundException
import java.io.IOException
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

/**
 * Connects to the server with retries and runs [withConnection] for every established connection.
 *
 * Failed attempts are retried after a delay until the retries run out; once [withConnection]
 * returns, a new connection is made.
 */
private class ConnectAttemptLambda(
    private val connector: ConnectionSettings,
    private val progressWindow: ConnectionProgressWindow,
    private val pinHandler: SecureWirePinHandler,
    private val withConnection: suspend (conn: ClientConnection) -> Unit,
) {
    /**
     * Never returns normally, because the loop has no break. It ends only by throwing: through
     * cancellation, a rethrown or converted connection error, an exhausted retry budget, or an
     * exception from withConnection.
     */
    suspend operator fun invoke(scope: CoroutineScope, lifetime: Lifetime) {
        // Marked once, before the loop, so a duration logged after a later reconnect also counts
        // earlier sessions and failed attempts.
        val attemptStart = TimeSource.Monotonic.markNow()
        val props = connector.retrySettings()
        // Counts failed attempts in a row. With a retry count of 3, failures take it to 2, then 1,
        // then 0, and the third failure throws, so at most three failures happen between
        // successes.
        var retriesLeft = props.retryCount()
        while (true) {
            // Checked at the top of every pass, so a cancelled scope stops before a new Connecting
            // state is published or a lifetime is created.
            scope.coroutineContext.ensureActive()
            ConnectionRegistry.connectionState.publish(ConnectionStateKind.Connecting)
            // Each attempt gets its own child of the caller's lifetime. The failure path
            // terminates it, and a successful attempt leaves it open while the connection is used.
            val inner = lifetime.createNested()
            val conn = try {
                val sessionConnector = SessionConnector(inner, progressWindow, pinHandler)
                sessionConnector.connectWith(connector)
            } catch (e: ConnectionError) {
                // Connection errors are rethrown unchanged and never retried.
                throw e
            } catch (e: ErrorHttpResponseException) {
                // An HTTP error response ends the loop at once as a presentable exception carrying
                // the response's presentable message.
                throw ConnectionPresentableException(e.presentableMessage)
            } catch (e: Throwable) {
                // The Throwable catch also catches cancellation. Without this check, a cancelled
                // connect would be counted as a failure and retried.
                scope.coroutineContext.ensureActive() // Rethrows if the scope was cancelled

                // A missing file as the cause is not retried
                if (e is IOException && e.cause is FileNotFoundException) {
                    // Only an IOException whose direct cause is a FileNotFoundException takes this
                    // path. Other IOExceptions fall through to the retry logic.
                    throw ConnectionTimeoutException()
                }

                // In unlimited mode nothing is decremented, so failures retry until the scope is
                // cancelled.
                if (!props.isRetryUnlimited()) {
                    retriesLeft -= 1
                    // Logs the remaining budget after the decrement.
                    SessionConnector.logger.info(
                        decodeString(-1174649340 - -(-21258).toChar().code, 1174649340 - (-23881).toChar().code, STRING_KEY.toInt()) + retriesLeft
                    )
                    // A retry count of 0 or 1 makes the first failure throw, because the decrement
                    // gives -1 or 0.
                    if (retriesLeft <= 0) throw ConnectionRetriesExhaustedException(connector.target(), props.retryCount())
                }
                // A ConnectionFailedException logs only its message. Any other failure is logged
                // together with the throwable.
                if (e is ConnectionFailedException) SessionConnector.logger.warn(
                    decodeString(-1174649340 - -(-21257).toChar().code, -1174649340 - -(-19983).toChar().code, STRING_KEY.toInt()) + e.message +
                        decodeString(-1174649340 - -(-21260).toChar().code, 1174649340 - (-26884).toChar().code, STRING_KEY.toInt())
                )
                else SessionConnector.logger.warn(
                    decodeString(-1174649340 - -(-21259).toChar().code, -1174649340 - -(-28968).toChar().code, STRING_KEY.toInt()), e
                )
                // Ends everything bound to the failed attempt's lifetime before waiting, so
                // nothing from it lives on into the next attempt.
                inner.terminate()
                // delay suspends in a way that can be cancelled, so cancelling during the wait
                // ends the loop with a cancellation exception instead of another attempt.
                delay(DelayConfig.instance.reconnectDelay().value())
                continue
            }

            // Measured from the single mark taken before the loop, not from the start of this
            // attempt.
            val connectDuration = attemptStart.elapsedNow()
            SessionConnector.logger.info(
                decodeString(-1174649340 - -(-21254).toChar().code, -1174649340 - -(-18797).toChar().code, STRING_KEY.toInt()) +
                    connectDuration.inWholeMilliseconds +
                    decodeString(-1174649340 - -(-21253).toChar().code, 1174649340 - 31249, STRING_KEY.toInt())
            )
            J.J().h(false)
            // Resets the budget so that after each session ends, the reconnect gets the full retry
            // count again.
            retriesLeft = props.retryCount()

            // The scope waits for every coroutine the callback launches before the loop
            // reconnects. It sits outside the try, so its exceptions propagate out of invoke and
            // are not retried.
            coroutineScope {
                withConnection(conn)
            }
        }
    }

    /**
     * Holds the encoded log texts and the decoder that the connect loop calls for each message.
     */
    private companion object {
        /**
         * Every call site passes this as toInt(), so only its low 32 bits reach decodeString.
         */
        private const val STRING_KEY = 73835957407349L

        /**
         * Filled once by the init block, with one entry per slot in the order the chunks are read.
         */
        private val encodedStrings: Array<String?>
        /**
         * Parallel to encodedStrings. A slot stays null until decodeString first asks for it, and
         * then holds the decoded text.
         */
        private val decodedStrings: Array<String?>

        // Strings are kept encoded and decoded on first use.
        init {
            // Both segments together must yield no more than seven chunks, or the write into the
            // table goes out of bounds.
            val table = arrayOfNulls<String>(7)
            var count = 0
            var blob = ""
            var length = blob.length
            // Only the first chunk's length is fixed here. Each later length is read from the
            // character that comes before its chunk.
            var chunkLength = '2'.code
            var position = -1
            var key = 15
            var firstSegment = true
            while (true) {
                // Starting from -1 this reaches 0 for the first chunk. After a chunk, position
                // points at the length character, and this increment moves past it.
                position++
                val chars = blob.substring(position, position + chunkLength).toCharArray()
                var index = 0
                do {
                    // The mask repeats with period 7 over the index inside the current chunk,
                    // starting again at each chunk.
                    val mask = when (index % 7) {
                        0 -> 18
                        1 -> 89
                        2 -> 46
                        3 -> 91
                        4 -> 26
                        5 -> 104
                        else -> 112
                    }
                    // XOR with key xor mask, so applying the same step again gives back the input.
                    chars[index] = (chars[index].code xor (key xor mask)).toChar()
                    index++
                } while (index < chars.size)
                // The order of reading fixes each string's slot number. Interning makes equal
                // strings share one instance.
                table[count++] = String(chars).intern()
                position += chunkLength
                // More data remains in this segment, so the next chunk length is taken from the
                // character at position.
                if (position < length) {
                    chunkLength = blob[position].code
                    continue
                }
                // The end of the second segment finishes the table. The end of the first switches
                // to the second segment.
                if (!firstSegment) break
                firstSegment = false
                blob = ""
                length = blob.length
                // The second segment starts with its own first chunk length and its own XOR key.
                chunkLength = '\u0003'.code
                position = -1
                key = 38
            }
            // Assigned exactly once, after both segments are read.
            encodedStrings = table
            decodedStrings = arrayOfNulls(7)
        }

        /**
         * The low 16 bits of id xor key xor the constant give the slot, which must fall in 0..6 or
         * the table lookup throws. The seed chooses the two starting XOR keys. Each slot is
         * decoded once and then served from decodedStrings.
         */
        private fun decodeString(id: Int, seed: Int, key: Int): String {
            val slot = (id xor key xor 0xffffbc8f.toInt()) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The first encoded character's low byte indexes a fixed 256-entry table that
                // gives the offset subtracted from both starting keys.
                val offset = when (chars[0].code and 0xff) {
                    0 -> 251
                    1 -> 238
                    2 -> 241
                    3 -> 222
                    4 -> 235
                    5 -> 1
                    6 -> 24
                    7 -> 103
                    8 -> 204
                    9 -> 26
                    10 -> 120
                    11 -> 4
                    12 -> 112
                    13 -> 7
                    14 -> 31
                    15 -> 72
                    16 -> 18
                    17 -> 104
                    18 -> 0
                    19 -> 5
                    20 -> 226
                    21 -> 133
                    22 -> 216
                    23 -> 149
                    24 -> 62
                    25 -> 139
                    26 -> 33
                    27 -> 240
                    28 -> 77
                    29 -> 255
                    30 -> 64
                    31 -> 254
                    32 -> 23
                    33 -> 44
                    34 -> 242
                    35 -> 183
                    36 -> 162
                    37 -> 122
                    38 -> 98
                    39 -> 194
                    40 -> 224
                    41 -> 248
                    42 -> 37
                    43 -> 59
                    44 -> 234
                    45 -> 88
                    46 -> 97
                    47 -> 225
                    48 -> 146
                    49 -> 58
                    50 -> 198
                    51 -> 66
                    52 -> 102
                    53 -> 247
                    54 -> 155
                    55 -> 34
                    56 -> 180
                    57 -> 170
                    58 -> 8
                    59 -> 174
                    60 -> 172
                    61 -> 229
                    62 -> 230
                    63 -> 14
                    64 -> 164
                    65 -> 69
                    66 -> 52
                    67 -> 21
                    68 -> 236
                    69 -> 126
                    70 -> 87
                    71 -> 30
                    72 -> 246
                    73 -> 147
                    74 -> 210
                    75 -> 49
                    76 -> 220
                    77 -> 163
                    78 -> 160
                    79 -> 136
                    80 -> 84
                    81 -> 118
                    82 -> 78
                    83 -> 73
                    84 -> 55
                    85 -> 35
                    86 -> 56
                    87 -> 29
                    88 -> 93
                    89 -> 11
                    90 -> 201
                    91 -> 231
                    92 -> 119
                    93 -> 6
                    94 -> 60
                    95 -> 154
                    96 -> 137
                    97 -> 75
                    98 -> 213
                    99 -> 117
                    100 -> 199
                    101 -> 179
                    102 -> 233
                    103 -> 243
                    104 -> 96
                    105 -> 140
                    106 -> 61
                    107 -> 207
                    108 -> 221
                    109 -> 228
                    110 -> 13
                    111 -> 19
                    112 -> 196
                    113 -> 166
                    114 -> 205
                    115 -> 148
                    116 -> 186
                    117 -> 142
                    118 -> 121
                    119 -> 106
                    120 -> 32
                    121 -> 79
                    122 -> 150
                    123 -> 232
                    124 -> 250
                    125 -> 157
                    126 -> 105
                    127 -> 116
                    128 -> 101
                    129 -> 249
                    130 -> 252
                    131 -> 188
                    132 -> 176
                    133 -> 161
                    134 -> 168
                    135 -> 214
                    136 -> 92
                    137 -> 124
                    138 -> 125
                    139 -> 67
                    140 -> 223
                    141 -> 91
                    142 -> 63
                    143 -> 151
                    144 -> 17
                    145 -> 206
                    146 -> 99
                    147 -> 50
                    148 -> 182
                    149 -> 42
                    150 -> 208
                    151 -> 217
                    152 -> 134
                    153 -> 128
                    154 -> 143
                    155 -> 95
                    156 -> 16
                    157 -> 203
                    158 -> 173
                    159 -> 192
                    160 -> 74
                    161 -> 36
                    162 -> 197
                    163 -> 27
                    164 -> 158
                    165 -> 141
                    166 -> 47
                    167 -> 138
                    168 -> 181
                    169 -> 178
                    170 -> 9
                    171 -> 81
                    172 -> 200
                    173 -> 70
                    174 -> 245
                    175 -> 145
                    176 -> 152
                    177 -> 211
                    178 -> 90
                    179 -> 40
                    180 -> 184
                    181 -> 177
                    182 -> 131
                    183 -> 165
                    184 -> 89
                    185 -> 2
                    186 -> 51
                    187 -> 43
                    188 -> 253
                    189 -> 57
                    190 -> 22
                    191 -> 244
                    192 -> 190
                    193 -> 65
                    194 -> 100
                    195 -> 215
                    196 -> 109
                    197 -> 107
                    198 -> 86
                    199 -> 193
                    200 -> 153
                    201 -> 212
                    202 -> 209
                    203 -> 127
                    204 -> 169
                    205 -> 54
                    206 -> 85
                    207 -> 218
                    208 -> 111
                    209 -> 227
                    210 -> 135
                    211 -> 53
                    212 -> 83
                    213 -> 10
                    214 -> 185
                    215 -> 12
                    216 -> 108
                    217 -> 187
                    218 -> 129
                    219 -> 110
                    220 -> 189
                    221 -> 239
                    222 -> 237
                    223 -> 80
                    224 -> 159
                    225 -> 191
                    226 -> 219
                    227 -> 20
                    228 -> 82
                    229 -> 175
                    230 -> 167
                    231 -> 132
                    232 -> 45
                    233 -> 38
                    234 -> 113
                    235 -> 46
                    236 -> 25
                    237 -> 3
                    238 -> 195
                    239 -> 39
                    240 -> 144
                    241 -> 15
                    242 -> 41
                    243 -> 202
                    244 -> 123
                    245 -> 28
                    246 -> 76
                    247 -> 68
                    248 -> 156
                    249 -> 114
                    250 -> 71
                    251 -> 115
                    252 -> 48
                    253 -> 130
                    254 -> 94
                    else -> 171
                }
                // The low byte of seed xor key seeds the even positions, and the second byte seeds
                // the odd ones.
                val mixed = seed xor key
                var evenKey = (mixed and 0xff) - offset
                // Wraps the difference into 0..255. For example, a low byte of 10 with an offset
                // of 30 gives -20, which becomes 236.
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions each use their own running key. After every character,
                // that key is rotated right by 3 within 8 bits and XORed with the character just
                // decoded, so each output depends on earlier outputs of the same parity. For
                // example, a key of 1 rotates to 32.
                for (index in chars.indices) {
                    val ch = chars[index]
                    if (index % 2 == 0) {
                        chars[index] = (ch.code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
                    } else {
                        chars[index] = (ch.code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
                    }
                }
                // Cached in interned form, so later calls for this slot skip the decoding loop.
                decodedStrings[slot] = String(chars).intern()
            }
            // The slot is non-null here, because the branch above fills it whenever it was empty.
            return decodedStrings[slot]!!
        }
    }
}
