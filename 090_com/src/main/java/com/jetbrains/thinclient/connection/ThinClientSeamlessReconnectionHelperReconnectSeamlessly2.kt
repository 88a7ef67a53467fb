/*
 * Reconnects a thin client by retrying a transport replacement until it succeeds, fails for good,
 * or a timeout job cancels the given scope. Each attempt reads the latest connection info from a
 * StateFlow, sets the connection state to Connecting, and runs under a lifetime nested in one
 * fresh transport lifetime, so a failed attempt can be torn down on its own. Each failure is
 * reported to the lifecycle usage collector. Terminal-type failures end the loop unless the URL
 * changed meanwhile; other failures wait a configured delay and retry. Log texts come from a
 * companion-object string pool that is built once and decoded lazily per slot, with results
 * cached.
 */
package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.impl.exception.ConnectionException
import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connection.config.ClientConnectionConfiguration
import com.jetbrains.thinclient.connection.exception.UnableToRecoverConnectionSeamlesslyException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

private class ThinClientSeamlessReconnectionHelperReconnectSeamlessly2 {
    /**
     * Returns normally only after a transport was replaced; it ends by throwing a cancellation
     * (timeout or outer cancel) or a terminal-type failure whose URL did not change during the
     * attempt.
     */
    suspend fun ThinClientSeamlessReconnectionHelper.reconnectSeamlessly(scope: CoroutineScope, connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider>) {
        // Captured once, so the start log and the timeout message name the URL the reconnection
        // began with, even if the flow later moves on.
        val initialInfoProvider = connectionInfoFlow.value
        infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger,
            decryptString(1521259137, 1521272473, KEY.toInt()) + initialInfoProvider.url)

        // to terminate if reconnection takes too much time
        val reconnectionTimeoutJob = scope.launch(Dispatchers.Default) {
            // The watchdog shares the caller's scope; cancelling that scope makes the ensureActive
            // check at the top of the loop, or a pending delay, throw and end the reconnection.
            delay(ClientConnectionConfiguration.seamlessReconnectionTimeout.value)
            scope.cancel("Reconnection to ${initialInfoProvider.url} timed out")
        }

        // One transport lifetime serves all attempts; each attempt gets a nested child of it, so
        // terminating a failed child leaves this parent usable for the next try.
        val transportLifetime = transportLifetimes.next()
        // Reassigned on each pass, so after the loop it holds the info whose attempt succeeded,
        // which the final log reports.
        var currentInfoWithProvider = connectionInfoFlow.value
        // A monotonic mark is used, so wall-clock changes cannot distort the reported duration.
        val startTime = TimeSource.Monotonic.markNow()
        while (true) {
            // Throws if the timeout job or anything else cancelled the scope, so no new attempt
            // starts after cancellation.
            scope.ensureActive()
            // The latest value is read every pass, so a URL published during a retry delay is used
            // by the next attempt.
            currentInfoWithProvider = connectionInfoFlow.value
            ClientConnectionStateService.setState(ConnectionStateKind.Connecting)

            // The nested definition is terminated on every failure path, releasing whatever the
            // failed attempt bound to its lifetime before the next try.
            val lt = transportLifetime.createNested()
            try {
                replaceTransportForReconnection(lt.lifetime, currentInfoWithProvider)
                // Success is the only way out of the loop without an exception.
                break
            } catch (e: CancellationException) {
                lt.terminate()
                throw e
            } catch (e: Throwable) {
                lt.terminate()
                // Recorded for every non-cancellation failure, including the ones that are
                // retried, so one reconnection can log several failures.
                CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
                    connection.connectionData.isRemoteDev,
                    true,
                    connection.connectionData.sessionId,
                    connection.pingTracker.pingDirect.value,
                    connection.pingTracker.pingUiThread.value
                )
                // These two types are not retried with a delay: either the URL changed and the
                // loop retries at once, or the error is logged and rethrown.
                if (e is TerminalConnectionException || e is UnableToRecoverConnectionSeamlesslyException) {
                    // the connection info may have changed meanwhile; then retry at once with the new one
                    val newUrl = connectionInfoFlow.value.url
                    // Example: an attempt to URL A fails terminally while the flow already holds
                    // B; the loop continues immediately, and the next pass reads B and tries it.
                    if (currentInfoWithProvider.url != newUrl) {
                        infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger,
                            decryptString(1521259136, -1521259540, KEY.toInt()) + newUrl +
                                decryptString(1521259139, 1521271804, KEY.toInt()) + currentInfoWithProvider.url +
                                decryptString(1521259138, 1521274879, KEY.toInt()))
                        // Skips the retry delay; ensureActive at the loop top still enforces the
                        // timeout.
                        continue
                    }
                    if (e is TerminalConnectionException) {
                        infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger,
                            decryptString(1521259141, 1521277389, KEY.toInt()) + e.message +
                                decryptString(1521259140, -1521279189, KEY.toInt()), e)
                    } else {
                        infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger,
                            decryptString(1521259143, 1521262254, KEY.toInt()) + (e as ConnectionException).message +
                                decryptString(1521259142, -1521282198, KEY.toInt()), e)
                    }
                    // Propagates to the caller; the timeout job is not cancelled on this path, it
                    // stays tied to the scope.
                    throw e
                }
                // any other failure is retried after a delay
                val delayTime = ClientConnectionConfiguration.delayBetweenConnectionRetry.value
                infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger,
                    decryptString(1521259145, 1521275433, KEY.toInt()) + e.message +
                        decryptString(1521259144, 1521261199, KEY.toInt()) + delayTime, e)
                // Suspends in the calling coroutine; if the scope is cancelled during the wait,
                // the next ensureActive ends the loop.
                delay(delayTime)
            }
        }
        // Measured before cleanup, so the duration covers all attempts and delays but not the
        // statistics call.
        val timeTaken = startTime.elapsedNow()
        // Stops the watchdog so a successful reconnection does not later cancel the scope.
        reconnectionTimeoutJob.cancel()
        // Catches a timeout that fired between the successful attempt and the watchdog cancel; in
        // that case no statistic or success log is written.
        scope.ensureActive()
        sendReconnectionStatistic(timeTaken)
        infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger,
            decryptString(1521259147, -1521286586, KEY.toInt()) + currentInfoWithProvider.url +
                decryptString(1521259146, 1521277096, KEY.toInt()) + timeTaken.inWholeMilliseconds +
                decryptString(1521259149, -1521263562, KEY.toInt()))
    }

    /**
     * Holds the string pool for the log texts: init fills the raw slots once, and decryptString
     * decodes a slot on first use and caches it.
     */
    private companion object {
        /**
         * Passed through toInt(), so only its low 32 bits reach decryptString.
         */
        private const val KEY = 100520935852751L

        /**
         * Raw pool entries indexed by slot, filled by init.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Lazily decoded cache with the same slots as the raw pool; a null entry means not decoded
         * yet.
         */
        private val decryptedStrings: Array<String?>

        init {
            // Fourteen slots; count advances once per decoded segment across both pools.
            val strings = arrayOfNulls<String>(14)
            var count = 0
            var pool = ""
            var poolLength = "".length
            // The first segment's length is preset; each later segment's length is the char stored
            // just before it.
            var segmentLength = '+'.code
            var position = -1
            var xorKey = 45
            var lastPool = false
            // Walks the first pool segment by segment, then resets once for the second pool and
            // stops after it.
            while (true) {
                position++
                val chars = pool.substring(position, position + segmentLength).toCharArray()
                var j = 0
                do {
                    // The mask cycles with period seven over the segment's char positions and is
                    // combined with the pool's xorKey.
                    val mask = when (j % 7) {
                        0 -> 64
                        1 -> 110
                        2 -> 51
                        3 -> 39
                        4 -> 100
                        5 -> 114
                        else -> 70
                    }
                    // Each char is XORed with xorKey xor mask; XOR is its own inverse, so the same
                    // step would also encode it.
                    chars[j] = (chars[j].code xor (xorKey xor mask)).toChar()
                    j++
                } while (j < chars.size)
                // Interned so equal texts share one instance.
                strings[count++] = String(chars).intern()
                // Moves past the segment just read; position now points at the next length char,
                // or past the end of the pool.
                position += segmentLength
                if (position < poolLength) {
                    // the next segment's length is stored in front of it
                    segmentLength = pool[position].code
                    continue
                }
                // Reached once per pool; the first time it switches to the second pool with its
                // own first length and xorKey, the second time it ends the loop.
                if (lastPool) break
                pool = ""
                poolLength = "".length
                segmentLength = 3
                position = -1
                xorKey = 56
                lastPool = true
            }
            // Assigned after the loop, so the vals are set exactly once.
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(14)
        }

        // decodes an entry of the string pool once and caches the result
        private fun decryptString(index: Int, seed: Int, key: Int): String {
            // Mixes the caller's index with the key and a constant, then keeps 16 bits; the result
            // must be below 14 to index the arrays.
            val slot = (index xor key xor 0x184e) and 0xffff
            // Decoding happens at most once per slot while the cache holds a value; there is no
            // locking, so concurrent first calls may both decode the same slot and write equal
            // results.
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The low byte of the entry's first char selects a shift value from a fixed
                // 256-entry table.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 74
                    1 -> 69
                    2 -> 168
                    3 -> 19
                    4 -> 40
                    5 -> 122
                    6 -> 198
                    7 -> 163
                    8 -> 253
                    9 -> 132
                    10 -> 11
                    11 -> 60
                    12 -> 207
                    13 -> 28
                    14 -> 217
                    15 -> 63
                    16 -> 225
                    17 -> 200
                    18 -> 220
                    19 -> 255
                    20 -> 53
                    21 -> 83
                    22 -> 204
                    23 -> 244
                    24 -> 160
                    25 -> 125
                    26 -> 36
                    27 -> 100
                    28 -> 148
                    29 -> 104
                    30 -> 184
                    31 -> 240
                    32 -> 90
                    33 -> 81
                    34 -> 143
                    35 -> 23
                    36 -> 102
                    37 -> 215
                    38 -> 151
                    39 -> 2
                    40 -> 158
                    41 -> 16
                    42 -> 9
                    43 -> 182
                    44 -> 218
                    45 -> 29
                    46 -> 35
                    47 -> 219
                    48 -> 153
                    49 -> 146
                    50 -> 190
                    51 -> 38
                    52 -> 126
                    53 -> 216
                    54 -> 189
                    55 -> 110
                    56 -> 121
                    57 -> 171
                    58 -> 231
                    59 -> 188
                    60 -> 166
                    61 -> 133
                    62 -> 169
                    63 -> 141
                    64 -> 124
                    65 -> 15
                    66 -> 4
                    67 -> 13
                    68 -> 10
                    69 -> 186
                    70 -> 65
                    71 -> 248
                    72 -> 26
                    73 -> 150
                    74 -> 180
                    75 -> 72
                    76 -> 223
                    77 -> 129
                    78 -> 6
                    79 -> 157
                    80 -> 241
                    81 -> 56
                    82 -> 196
                    83 -> 1
                    84 -> 202
                    85 -> 205
                    86 -> 45
                    87 -> 5
                    88 -> 41
                    89 -> 149
                    90 -> 177
                    91 -> 51
                    92 -> 235
                    93 -> 246
                    94 -> 227
                    95 -> 75
                    96 -> 111
                    97 -> 195
                    98 -> 47
                    99 -> 139
                    100 -> 117
                    101 -> 86
                    102 -> 49
                    103 -> 77
                    104 -> 71
                    105 -> 237
                    106 -> 229
                    107 -> 37
                    108 -> 232
                    109 -> 197
                    110 -> 98
                    111 -> 187
                    112 -> 92
                    113 -> 247
                    114 -> 138
                    115 -> 88
                    116 -> 161
                    117 -> 172
                    118 -> 33
                    119 -> 68
                    120 -> 152
                    121 -> 230
                    122 -> 123
                    123 -> 113
                    124 -> 130
                    125 -> 112
                    126 -> 176
                    127 -> 54
                    128 -> 194
                    129 -> 234
                    130 -> 164
                    131 -> 3
                    132 -> 58
                    133 -> 135
                    134 -> 128
                    135 -> 82
                    136 -> 224
                    137 -> 43
                    138 -> 251
                    139 -> 162
                    140 -> 8
                    141 -> 233
                    142 -> 57
                    143 -> 140
                    144 -> 191
                    145 -> 192
                    146 -> 155
                    147 -> 108
                    148 -> 201
                    149 -> 175
                    150 -> 95
                    151 -> 30
                    152 -> 34
                    153 -> 87
                    154 -> 20
                    155 -> 67
                    156 -> 115
                    157 -> 107
                    158 -> 24
                    159 -> 78
                    160 -> 85
                    161 -> 93
                    162 -> 91
                    163 -> 59
                    164 -> 226
                    165 -> 174
                    166 -> 245
                    167 -> 213
                    168 -> 64
                    169 -> 114
                    170 -> 173
                    171 -> 238
                    172 -> 103
                    173 -> 50
                    174 -> 22
                    175 -> 159
                    176 -> 62
                    177 -> 84
                    178 -> 42
                    179 -> 46
                    180 -> 144
                    181 -> 0
                    182 -> 79
                    183 -> 89
                    184 -> 134
                    185 -> 80
                    186 -> 137
                    187 -> 120
                    188 -> 209
                    189 -> 97
                    190 -> 154
                    191 -> 181
                    192 -> 214
                    193 -> 96
                    194 -> 254
                    195 -> 250
                    196 -> 7
                    197 -> 242
                    198 -> 203
                    199 -> 210
                    200 -> 239
                    201 -> 25
                    202 -> 252
                    203 -> 73
                    204 -> 48
                    205 -> 106
                    206 -> 99
                    207 -> 199
                    208 -> 243
                    209 -> 212
                    210 -> 55
                    211 -> 221
                    212 -> 52
                    213 -> 145
                    214 -> 119
                    215 -> 136
                    216 -> 222
                    217 -> 31
                    218 -> 167
                    219 -> 178
                    220 -> 170
                    221 -> 127
                    222 -> 131
                    223 -> 14
                    224 -> 249
                    225 -> 183
                    226 -> 44
                    227 -> 101
                    228 -> 17
                    229 -> 66
                    230 -> 39
                    231 -> 142
                    232 -> 206
                    233 -> 94
                    234 -> 147
                    235 -> 21
                    236 -> 156
                    237 -> 105
                    238 -> 211
                    239 -> 193
                    240 -> 109
                    241 -> 27
                    242 -> 185
                    243 -> 18
                    244 -> 76
                    245 -> 116
                    246 -> 228
                    247 -> 32
                    248 -> 70
                    249 -> 12
                    250 -> 61
                    251 -> 179
                    252 -> 165
                    253 -> 118
                    254 -> 208
                    else -> 236
                }
                // The seed and key are combined; the low byte seeds the key for even positions and
                // the next byte the key for odd positions.
                val mixed = seed xor key
                // Subtracts the shift and wraps into 0..255: for example, a low byte of 10 with
                // shift 74 gives -64, plus 256 is 192.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use two independent running keys, so each depends only on
                // earlier chars of the same parity.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // The key is rotated right by three bits within a byte and then XORed with
                        // the just-decoded char, for example key 1 becomes 32 before that XOR;
                        // each output therefore depends on the chars decoded before it.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Cached so later calls for this slot return the same interned string without
                // decoding again.
                decryptedStrings[slot] = String(chars).intern()
            }
            // Non-null here because the branch above filled the slot if it was empty.
            return decryptedStrings[slot]!!
        }
    }
}
