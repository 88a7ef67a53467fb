/*
 * Retries a connection until one attempt succeeds, then reports how long it took and suspends
 * until cancelled. Before each attempt, `run` reads the current endpoint from the state flow. It
 * opens a nested lifetime for the attempt under one shared connection lifetime and passes both to
 * the reconnection manager. A failure is reported to usage statistics and then handled in one of
 * three ways: retried after a configured delay, retried at once if the endpoint changed, or
 * rethrown. Log text is assembled from a companion table of encoded strings, which are decoded
 * lazily and cached per slot.
 */
package com.jetbrains.thinclient.connect

import com.jetbrains.rd.platform.codeWithMe.U.t.t
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connect.ReconnectionManager.Companion.LOG
import com.jetbrains.thinclient.connect.config.ReconnectConfig
import com.jetbrains.thinclient.connect.errors.ConnectionError
import com.jetbrains.thinclient.connect.status.ConnectionManager
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Drives the reconnection lifecycle for a single client session.
 *
 * Keeps trying to connect to the endpoint published by [stateFlow] until an attempt succeeds,
 * then reports the reconnection time via [ReconnectionManager.onReconnected] and suspends
 * until the scope is cancelled.
 */
internal class ReconnectLoop(
    private val stateFlow: StateFlow<ConnectionEndpoint>,
    private val reconnection: ReconnectionManager,
    private val pingTracker: ProtocolPingTracker,
) {
    /**
     * Returns normally only on the path that reaches `awaitCancellation`, so in practice it ends
     * with an exception. That is either cancellation of `scope`, or an error of type `t` or
     * `ConnectionError` on an unchanged endpoint.
     */
    suspend fun run(scope: CoroutineScope) {
        // Keeps only the low 32 bits of the long literal. The same value is passed to every
        // `decodeString` call in this method, and it must match what the table was encoded with.
        val seed = 27086224698765L.toInt()
        val sessionStartEndpoint = stateFlow.value
        reconnection.logInfo(
            LOG,
            decodeString(2134081740 - (-14190).toChar().code, -2134081740 - -(-20837).toChar().code, seed) +
                sessionStartEndpoint.uri
        )
        // Runs on `Dispatchers.Default` in the caller's scope rather than as a child of this call.
        // It is started with the endpoint seen at session start, and it is cancelled only on the
        // success path.
        val watcher = scope.launch(Dispatchers.Default) { watchEndpoint(sessionStartEndpoint, scope) }
        // A single connection lifetime is taken per run, and every attempt lives in a lifetime
        // nested under it.
        val lifetimes = reconnection.getConnectionLifetimes().next()
        var currentEndpoint = stateFlow.value

        // Marked before the first attempt, so the reported duration includes all failed attempts
        // and retry delays.
        val reconnected = TimeSource.Monotonic.markNow()
        while (true) {
            // Throws `CancellationException` if the scope was cancelled, so cancellation is
            // noticed between attempts as well as inside them.
            scope.ensureActive()
            // Re-read on every pass, so an endpoint published while waiting is used by the next
            // attempt.
            currentEndpoint = stateFlow.value
            ConnectionManager.stateChannel.setState(ConnectionStateKind.Connecting)
            // Each attempt gets its own child lifetime. A failed attempt terminates it, while a
            // successful one leaves it alive for the connection that `connect` set up.
            val attemptLifetime = lifetimes.createNested()
            try {
                reconnection.connect(attemptLifetime.lifetime, currentEndpoint)
                // Success leaves the loop with `currentEndpoint` still pointing at the endpoint
                // that connected, which the final log line uses.
                break
            } catch (e: CancellationException) {
                // Handled before the catch-all so cancellation is propagated instead of being
                // counted as a failed attempt and retried.
                attemptLifetime.terminate(); throw e
            } catch (e: Throwable) {
                // Terminated first, so anything the failed attempt attached to its lifetime is
                // released before logging, reporting or waiting.
                attemptLifetime.terminate()

                // Every failure, whatever its type, is reported with the session id, the server
                // trace id and both current ping readings, before the retry decision is made.
                CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
                    reconnection.client.logger.sessionUUID,
                    true,
                    reconnection.client.logger.serverConnectionTraceId,
                    pingTracker.pingDirect.value,
                    pingTracker.pingUiThread.value
                )

                // These errors are not retried on the same endpoint; a changed endpoint is retried at once.
                if (e is t || e is ConnectionError) {
                    // Read after the failure rather than reusing `currentEndpoint`, so an endpoint
                    // published while the attempt was running is detected.
                    val latestEndpoint = stateFlow.value
                    // Only the `uri` is compared; endpoints that differ in other properties but
                    // share a `uri` count as unchanged.
                    if (currentEndpoint.uri != latestEndpoint.uri) {
                        reconnection.logInfo(
                            LOG,
                            decodeString(2134081740 - (-14191).toChar().code, 2134081740 - (-30012).toChar().code, seed) +
                                latestEndpoint.uri +
                                decodeString(2134081740 - (-14188).toChar().code, -2134081740 - -(-22600).toChar().code, seed) +
                                currentEndpoint.uri +
                                decodeString(2134081740 - (-14189).toChar().code, 2134081740 - (-26281).toChar().code, seed)
                        )
                        // Skips the retry delay; the next pass re-reads the state flow and
                        // connects to the new endpoint immediately.
                        continue
                    }
                    // The two error types get different log messages; both include the exception
                    // message and attach the exception itself.
                    if (e is t) {
                        reconnection.logInfo(
                            LOG,
                            decodeString(2134081740 - (-14194).toChar().code, 2134081740 - (-19892).toChar().code, seed) +
                                e.message +
                                decodeString(2134081740 - (-14195).toChar().code, 2134081740 - (-30635).toChar().code, seed),
                            e
                        )
                    } else {
                        reconnection.logInfo(
                            LOG,
                            decodeString(2134081740 - (-14192).toChar().code, -2134081740 - -(-28962).toChar().code, seed) +
                                e.message +
                                decodeString(2134081740 - (-14193).toChar().code, -2134081740 - -(-8945).toChar().code, seed),
                            e
                        )
                    }
                    // Ends `run` with the error. The attempt lifetime is already terminated, and
                    // the `Connecting` state set at the top of the loop is left as it is.
                    throw e
                }

                // Fetched on every failure, so a configuration change takes effect from the next
                // retry onward.
                val delay = ReconnectConfig.getInstance().retryDelay()
                reconnection.logInfo(
                    LOG,
                    decodeString(2134081740 - (-14182).toChar().code, -2134081740 - -(-7176).toChar().code, seed) +
                        e.message +
                        decodeString(2134081740 - (-14183).toChar().code, -2134081740 - -(-10685).toChar().code, seed) +
                        delay,
                    e
                )
                // Suspends and can be cancelled; cancellation here propagates out of `run` without
                // another attempt.
                delay(delay)
            }
        }

        // The elapsed time is taken once and shared by the callback and the log line, so both
        // report the same value.
        reconnected.elapsedNow().also { duration ->
            watcher.cancel()
            // If the scope was cancelled during the final attempt, this throws before
            // `onReconnected` is called, so no success is reported.
            scope.ensureActive()
            reconnection.onReconnected(duration)
            reconnection.logInfo(
                LOG,
                decodeString(2134081740 - (-14180).toChar().code, -2134081740 - -(-4935).toChar().code, seed) +
                    currentEndpoint.uri +
                    decodeString(2134081740 - (-14181).toChar().code, -2134081740 - -(-30611).toChar().code, seed) +
                    duration.inWholeMilliseconds +
                    decodeString(2134081740 - (-14186).toChar().code, 2134081740 - (-20610).toChar().code, seed)
            )
            // Keeps the coroutine suspended, and the connection lifetime open, until the scope is
            // cancelled.
            awaitCancellation()
        }
    }

    /**
     * Holds the encoded string table and its decode cache, shared by every `ReconnectLoop`
     * instance.
     */
    private companion object {
        /**
         * Fourteen slots filled once during class initialization, in the order the chunks appear
         * in the data.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Same size as `encryptedStrings`; each slot stays null until `decodeString` first decodes
         * it.
         */
        private val decodedStrings: Array<String?>

        init {
            val strings = arrayOfNulls<String>(14)
            var count = 0
            var data = ""
            var dataLength = "".length
            // The first chunk's length is fixed. Every later chunk's length is read from the char
            // just before it.
            var chunkLength = 43
            // Starts at -1 because the loop increments before reading. For example, the first
            // chunk spans 0..42, `position` then lands on 43 where the next length is read, and
            // the next pass begins at 44.
            var position = -1
            // The first part of the data is decoded with key 100; the second part switches key.
            var key = 100
            var firstPart = true
            while (true) {
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                var i = 0
                // A do-while reads `chars[0]` before checking the size, so every chunk must be at
                // least one char long.
                do {
                    // The mask cycles with period 7 by char index and is combined with the part's
                    // key. So chars 0 and 7 of a chunk use the same mask, 84.
                    val mask = when (i % 7) {
                        0 -> 84
                        1 -> 54
                        2 -> 66
                        3 -> 70
                        4 -> 74
                        5 -> 7
                        else -> 95
                    }
                    chars[i] = (chars[i].code xor (key xor mask)).toChar()
                    i++
                } while (i < chars.size)
                // `count` advances once per chunk. The two parts together must yield at most 14
                // chunks or the store overflows the array.
                strings[count++] = String(chars).intern()
                position += chunkLength
                if (position < dataLength) {
                    // Each chunk is prefixed by a char holding the length of the next one.
                    chunkLength = data[position].code
                    continue
                }
                // Only two parts exist; after the second is exhausted the table is complete.
                if (!firstPart) break
                // The second part of the table uses its own key and starts with a three-char chunk.
                data = ""
                dataLength = "".length
                chunkLength = 3
                position = -1
                key = 7
                firstPart = false
            }
            encryptedStrings = strings
            decodedStrings = arrayOfNulls(14)
        }

        /** Decodes an entry of the encrypted string table once and caches the result. */
        private fun decodeString(index: Int, key: Int, seed: Int): String {
            // Maps the caller's index to a slot using the same seed the call site passes, keeping
            // only the low 16 bits. The result must land in 0..13, or the array access throws.
            val slot = (index xor seed xor 0xffff95b7.toInt()) and 0xffff
            // Decoding happens once per slot; later calls return the cached string.
            if (decodedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The starting shift is looked up from a fixed table keyed by the low byte of the
                // slot's first encoded char, with `else` covering 255.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 6
                    1 -> 52
                    2 -> 184
                    3 -> 11
                    4 -> 137
                    5 -> 235
                    6 -> 221
                    7 -> 15
                    8 -> 40
                    9 -> 116
                    10 -> 119
                    11 -> 141
                    12 -> 230
                    13 -> 13
                    14 -> 69
                    15 -> 171
                    16 -> 64
                    17 -> 26
                    18 -> 86
                    19 -> 232
                    20 -> 219
                    21 -> 175
                    22 -> 255
                    23 -> 14
                    24 -> 84
                    25 -> 48
                    26 -> 245
                    27 -> 201
                    28 -> 214
                    29 -> 244
                    30 -> 110
                    31 -> 153
                    32 -> 77
                    33 -> 243
                    34 -> 189
                    35 -> 127
                    36 -> 223
                    37 -> 111
                    38 -> 46
                    39 -> 57
                    40 -> 75
                    41 -> 36
                    42 -> 17
                    43 -> 190
                    44 -> 98
                    45 -> 187
                    46 -> 160
                    47 -> 217
                    48 -> 21
                    49 -> 25
                    50 -> 113
                    51 -> 99
                    52 -> 135
                    53 -> 16
                    54 -> 61
                    55 -> 45
                    56 -> 112
                    57 -> 247
                    58 -> 234
                    59 -> 89
                    60 -> 117
                    61 -> 158
                    62 -> 200
                    63 -> 228
                    64 -> 132
                    65 -> 229
                    66 -> 204
                    67 -> 106
                    68 -> 136
                    69 -> 254
                    70 -> 43
                    71 -> 211
                    72 -> 192
                    73 -> 216
                    74 -> 28
                    75 -> 54
                    76 -> 148
                    77 -> 72
                    78 -> 107
                    79 -> 125
                    80 -> 34
                    81 -> 94
                    82 -> 71
                    83 -> 51
                    84 -> 213
                    85 -> 154
                    86 -> 226
                    87 -> 138
                    88 -> 78
                    89 -> 161
                    90 -> 49
                    91 -> 56
                    92 -> 220
                    93 -> 37
                    94 -> 10
                    95 -> 178
                    96 -> 79
                    97 -> 162
                    98 -> 66
                    99 -> 180
                    100 -> 239
                    101 -> 104
                    102 -> 147
                    103 -> 62
                    104 -> 209
                    105 -> 128
                    106 -> 118
                    107 -> 210
                    108 -> 70
                    109 -> 183
                    110 -> 83
                    111 -> 39
                    112 -> 93
                    113 -> 85
                    114 -> 58
                    115 -> 179
                    116 -> 42
                    117 -> 121
                    118 -> 164
                    119 -> 222
                    120 -> 73
                    121 -> 212
                    122 -> 143
                    123 -> 9
                    124 -> 174
                    125 -> 169
                    126 -> 215
                    127 -> 167
                    128 -> 101
                    129 -> 126
                    130 -> 151
                    131 -> 122
                    132 -> 159
                    133 -> 92
                    134 -> 227
                    135 -> 188
                    136 -> 155
                    137 -> 22
                    138 -> 237
                    139 -> 152
                    140 -> 225
                    141 -> 140
                    142 -> 146
                    143 -> 145
                    144 -> 206
                    145 -> 55
                    146 -> 157
                    147 -> 44
                    148 -> 191
                    149 -> 139
                    150 -> 181
                    151 -> 218
                    152 -> 142
                    153 -> 103
                    154 -> 30
                    155 -> 252
                    156 -> 19
                    157 -> 27
                    158 -> 149
                    159 -> 74
                    160 -> 186
                    161 -> 38
                    162 -> 131
                    163 -> 90
                    164 -> 123
                    165 -> 7
                    166 -> 8
                    167 -> 68
                    168 -> 2
                    169 -> 248
                    170 -> 65
                    171 -> 33
                    172 -> 202
                    173 -> 100
                    174 -> 156
                    175 -> 208
                    176 -> 80
                    177 -> 172
                    178 -> 165
                    179 -> 102
                    180 -> 23
                    181 -> 207
                    182 -> 87
                    183 -> 81
                    184 -> 108
                    185 -> 3
                    186 -> 29
                    187 -> 76
                    188 -> 238
                    189 -> 47
                    190 -> 150
                    191 -> 109
                    192 -> 96
                    193 -> 241
                    194 -> 95
                    195 -> 224
                    196 -> 31
                    197 -> 242
                    198 -> 41
                    199 -> 251
                    200 -> 50
                    201 -> 1
                    202 -> 249
                    203 -> 144
                    204 -> 170
                    205 -> 185
                    206 -> 67
                    207 -> 0
                    208 -> 129
                    209 -> 163
                    210 -> 240
                    211 -> 182
                    212 -> 205
                    213 -> 114
                    214 -> 199
                    215 -> 124
                    216 -> 4
                    217 -> 195
                    218 -> 63
                    219 -> 236
                    220 -> 250
                    221 -> 133
                    222 -> 233
                    223 -> 12
                    224 -> 120
                    225 -> 194
                    226 -> 115
                    227 -> 82
                    228 -> 32
                    229 -> 91
                    230 -> 198
                    231 -> 196
                    232 -> 59
                    233 -> 177
                    234 -> 176
                    235 -> 134
                    236 -> 24
                    237 -> 53
                    238 -> 18
                    239 -> 253
                    240 -> 173
                    241 -> 246
                    242 -> 5
                    243 -> 130
                    244 -> 88
                    245 -> 20
                    246 -> 105
                    247 -> 35
                    248 -> 197
                    249 -> 168
                    250 -> 60
                    251 -> 97
                    252 -> 166
                    253 -> 193
                    254 -> 203
                    else -> 231
                }
                // The caller's key mixed with the seed supplies two bytes: the low byte seeds the
                // key for even positions, and the next byte seeds the key for odd positions.
                val mixed = key xor seed
                // Subtracting the shift can go negative and is wrapped back into 0..255. For
                // example, a low byte of 20 with a shift of 50 gives -30, which becomes 226.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions each keep their own running key, so every decoded char
                // depends on all earlier chars of the same parity.
                for (i in chars.indices) {
                    val c = chars[i]
                    if (i % 2 == 0) {
                        chars[i] = (c.code xor evenKey).toChar()
                        // The key is rotated right by 3 within a byte, then mixed with the decoded
                        // char. For example, 226 rotates to 92, and decoding 'A' (65) gives a next
                        // key of 92 xor 65 = 29.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (c.code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Interned and stored, so repeated lookups of a slot return the same string
                // instance.
                decodedStrings[slot] = String(chars).intern()
            }
            // Non-null here, because the branch above fills the slot whenever it was empty.
            return decodedStrings[slot]!!
        }
    }
}
