/*
 * Reconnects a thin-client transport in a retry loop while a second coroutine enforces a deadline
 * on the whole attempt. reconnect takes a snapshot of the connection info and starts
 * reconnectionTimeoutJob in the caller's scope. It then calls replaceTransportForReconnection
 * repeatedly, each time under a fresh nested lifetime, until a call succeeds, a terminal error
 * ends it, or the scope is cancelled. On success it stops the timer and records the elapsed time.
 * If the timer fires first, it cancels the shared scope, and the loop sees this through
 * ensureActive. The log texts come from companion arrays that are filled once and decoded lazily
 * into a cache.
 */
package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.impl.exception.ConnectionException
import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger
import com.jetbrains.thinclient.connection.ThinClientSeamlessReconnectionHelper.Companion.logger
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

/**
 * Holds the connection info as a StateFlow, so each attempt reads the latest value rather than a
 * fixed one. The helper supplies the transport lifetimes, the connection, the logger extension and
 * the statistics sink.
 */
internal class ReconnectSeamlesslyLambda(
    private val connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider>,
    private val helper: ThinClientSeamlessReconnectionHelper
) {

    /**
     * Suspends until a new transport is installed. It throws CancellationException when the scope
     * is cancelled, including by the timeout job, and rethrows a terminal failure when the URL has
     * not changed since the attempt began.
     */
    suspend fun reconnect(scope: CoroutineScope) {
        // This snapshot is used only for the first log line and for the timeout job's message and
        // deadline; the loop reads the flow again on every iteration.
        val initialConnectionInfo = connectionInfoFlow.value
        with(helper) {
            logger.infoWithCurrentId(decodeString(-125171850 - 14520, -125171850 - 5488, STRING_KEY.toInt()) + initialConnectionInfo.url)
        }

        // launch a timeout counter
        val job = scope.launch(Dispatchers.Default) {
            // The timer runs in the same scope as the loop, so when it cancels that scope on
            // expiry, the loop's ensureActive checks and its cancellable delay stop the
            // reconnection.
            reconnectionTimeoutJob(initialConnectionInfo, scope)
        }

        // Reassigned at the top of each iteration; after the loop it holds the info of the
        // successful attempt, which the final log reports.
        var connectionInfo: ThinClientConnectionInfoProvider = connectionInfoFlow.value

        // One transport lifetime is taken for the whole reconnection. Each attempt runs under a
        // nested child, so a failed attempt can be torn down without ending the parent.
        val lifetimeDef = helper.transportLifetimes.next()
        var reconnectionDuration: kotlin.time.Duration
        // A monotonic mark, so the measured duration is not affected by changes to the wall clock.
        val timeSource = TimeSource.Monotonic
        val start = timeSource.markNow()
        while (true) {
            // Checked before every attempt, so a cancelled scope ends the loop with
            // CancellationException before another connection is tried.
            scope.ensureActive()
            connectionInfo = connectionInfoFlow.value
            // The state is set to Connecting on every attempt, including retries after a failure.
            ClientConnectionStateService.setState(ConnectionStateKind.Connecting)
            val nestedLifetimeDef = lifetimeDef.createNested()
            try {
                // On success the nested lifetime is not terminated and stays alive for the new
                // transport; only failed attempts terminate theirs.
                helper.replaceTransportForReconnection(nestedLifetimeDef.lifetime, connectionInfo)
                break
            } catch (ce: CancellationException) {
                // Cancellation tears down the attempt's lifetime and propagates at once. It is not
                // reported as a failed reconnection and is never retried.
                nestedLifetimeDef.terminate()
                throw ce
            } catch (e: Throwable) {
                // Every other Throwable, including Errors, counts as a failed attempt. Its
                // lifetime is terminated, and the failure is reported with the session data and
                // the current direct and UI-thread ping values.
                nestedLifetimeDef.terminate()
                // establishing the connection failed - analyze the exception
                CodeWithMeLifecycleLogger.onReconnectionFailed(
                    helper.connection.connectionData.isRemoteDev,
                    true,
                    helper.connection.connectionData.sessionId,
                    helper.connection.pingTracker.pingDirect.value,
                    helper.connection.pingTracker.pingUiThread.value
                )

                // Only these two exception types stop retrying; any other failure falls through to
                // the delayed retry below.
                val isTerminalException = e is TerminalConnectionException ||
                        e is UnableToRecoverConnectionSeamlesslyException
                if (isTerminalException) {
                    // The flow is read again here. If the URL changed while the attempt ran, the
                    // terminal failure belongs to the old address, so it is only logged and the
                    // loop retries at once, with no delay, against the new URL. For example, if an
                    // attempt against A fails terminally while the flow now holds B, the next
                    // iteration connects to B.
                    val currentConnectionInfo = connectionInfoFlow.value
                    if (connectionInfo.url != currentConnectionInfo.url) {
                        with(helper) {
                            logger.infoWithCurrentId(
                                decodeString(-125171850 - 14519, 125171850 + 11813, STRING_KEY.toInt()) + currentConnectionInfo.url +
                                        decodeString(-125171850 - 14522, -125171850 - 12618, STRING_KEY.toInt()) + connectionInfo.url +
                                        decodeString(-125171850 - 14521, 125171850 + 2097, STRING_KEY.toInt())
                            )
                        }
                    } else {
                        // Both branches log the failure with its message and stack trace. The
                        // second branch is reached only for
                        // UnableToRecoverConnectionSeamlesslyException and reads its message
                        // through a ConnectionException cast.
                        if (e is TerminalConnectionException) {
                            with(helper) {
                                logger.infoWithCurrentId(
                                    decodeString(-125171850 - 14524, 125171850 + 9948, STRING_KEY.toInt()) + e.message +
                                            decodeString(-125171850 - 14523, 125171850 + 32610, STRING_KEY.toInt()),
                                    e
                                )
                            }
                        } else {
                            with(helper) {
                                logger.infoWithCurrentId(
                                    decodeString(-125171850 - 14526, -125171850 - 18501, STRING_KEY.toInt()) + (e as ConnectionException).message +
                                            decodeString(-125171850 - 14525, -125171850 - 23425, STRING_KEY.toInt()),
                                    e
                                )
                            }
                        }
                        // The failure is rethrown only when the URL is unchanged, which ends
                        // reconnect with that exception.
                        throw e
                    }
                } else {
                    // The retry delay is read from configuration on every failure, so a changed
                    // setting applies to the next wait.
                    val retryDelay = ClientConnectionConfiguration.delayBetweenConnectionRetry.value
                    with(helper) {
                        logger.infoWithCurrentId(
                            decodeString(-125171850 - 14528, -125171850 - 17923, STRING_KEY.toInt()) + e.message +
                                    decodeString(-125171850 - 14527, -125171850 - 9222, STRING_KEY.toInt()) + retryDelay,
                            e
                        )
                    }
                    // delay is cancellable, so the timeout job's scope cancellation also
                    // interrupts a pending wait between retries.
                    delay(retryDelay)
                }
            }
        }
        // Measured from just before the first attempt, so the duration includes every failed
        // attempt and every retry delay.
        reconnectionDuration = start.elapsedNow()
        // Stops the timer so it cannot cancel the scope after a successful reconnection.
        job.cancel()
        // Catches a timeout that fired between the successful attempt and the cancel above. In
        // that case reconnect throws instead of reporting success.
        scope.ensureActive()
        // publish reconnection statistics
        helper.sendReconnectionStatistic(reconnectionDuration)
        with(helper) {
            logger.infoWithCurrentId(
                decodeString(-125171850 - 14530, 125171850 + 17110, STRING_KEY.toInt()) + connectionInfo.url +
                        decodeString(-125171850 - 14529, -125171850 - 25893, STRING_KEY.toInt()) + reconnectionDuration.inWholeMilliseconds +
                        decodeString(-125171850 - 14532, 125171850 + 15059, STRING_KEY.toInt())
            )
        }
    }

    /**
     * Waits out a product-specific deadline chosen by the connection type, then cancels the given
     * scope. The returned value is used as a number of minutes, so a deadline of 5 gives a
     * 5-minute wait and a message that says 5 minutes. If reconnect succeeds first, it cancels
     * this job during the delay, and the scope is left untouched.
     */
    suspend fun reconnectionTimeoutJob(initialConnectionInfo: ThinClientConnectionInfoProvider, scope: CoroutineScope) {
        val reconnectionTimeout = GetProductSpecificSeamlessReconnectionDeadline(initialConnectionInfo.connectionInfo.type)
        // Built before the wait, so the message names the URL from the initial snapshot even if
        // the flow has moved to another address since.
        val reconnectionDeadlineExceededException = UnableToRecoverConnectionSeamlesslyException(
            "Can't recover connection to ${initialConnectionInfo.url} for " +
                    reconnectionTimeout.minutes.inWholeMinutes.toInt().customPluralize("minute") +
                    " aborting."
        )

        delay(reconnectionTimeout.minutes)
        with(helper) {
            logger.infoWithCurrentId("Seemless reconnection to [${initialConnectionInfo.url}] timed out after ${reconnectionTimeout.minutes.inWholeMinutes.toInt()} minutes.")
        }
        // Cancels the whole scope with this exception as the cause, not just the reconnect loop,
        // so every coroutine in that scope is cancelled too.
        scope.cancel(reconnectionDeadlineExceededException)
    }

    companion object {
        /**
         * Passed to decodeString as the key after toInt(), which keeps only its low 32 bits.
         */
        private const val STRING_KEY = 95863544843414L

        /**
         * The encoded array is filled once by init. The decoded array is a cache of the same size,
         * indexed by the same slot and filled on first use.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        /**
         * Splits the packed text into chunks. The first chunk length is fixed, and each later
         * length is the character just before that chunk, which position++ steps over. Each chunk
         * is unmasked by XOR with the current mask combined with a constant that repeats every
         * seven characters. Once the first block is used up, a second block is read with its own
         * mask and starting length, and the loop then stops. At most 14 strings are stored,
         * matching the array sizes.
         */
        init {
            val strings = arrayOfNulls<String>(14)
            var count = 0
            var packed = ""
            var chunkLength = '+'.code
            var charMask = 97
            var position = -1
            var lastBlock = false
            while (true) {
                position++
                val chars = packed.substring(position, position + chunkLength).toCharArray()
                // undo the per-character xor of the packed chunk
                var index = 0
                do {
                    val shift = when (index % 7) {
                        0 -> 121
                        1 -> 94
                        2 -> 65
                        3 -> 6
                        4 -> 75
                        5 -> 51
                        else -> 73
                    }
                    // The XOR uses the character's index within its chunk, so each chunk restarts
                    // the seven-step cycle.
                    chars[index] = (chars[index].code xor (charMask xor shift)).toChar()
                    index++
                } while (index < chars.size)
                strings[count++] = String(chars).intern()
                position += chunkLength
                if (position < packed.length) {
                    chunkLength = packed[position].code
                } else if (!lastBlock) {
                    packed = ""
                    chunkLength = 3
                    position = -1
                    charMask = 126
                    lastBlock = true
                } else {
                    break
                }
            }
            // Both arrays are assigned only here, which makes them immutable references after
            // class initialisation.
            encodedStrings = strings
            decodedStrings = arrayOfNulls(14)
        }

        // Decodes one of the encoded strings on first use and caches the result.
        private fun decodeString(id: Int, salt: Int, key: Int): String {
            // The slot is derived from the id and key and masked to 16 bits. Callers pass ids
            // offset so that each lands in 0..13; any other result would fall outside both arrays.
            val slot = (id xor key xor 0x4228) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The low byte of the first encoded character selects an offset from this fixed
                // 256-entry table, so each string carries its own starting offset.
                val offset = when (chars[0].code and 0xff) {
                    0 -> 38
                    1 -> 247
                    2 -> 56
                    3 -> 86
                    4 -> 198
                    5 -> 123
                    6 -> 145
                    7 -> 15
                    8 -> 195
                    9 -> 124
                    10 -> 220
                    11 -> 128
                    12 -> 216
                    13 -> 237
                    14 -> 110
                    15 -> 232
                    16 -> 248
                    17 -> 165
                    18 -> 104
                    19 -> 42
                    20 -> 72
                    21 -> 60
                    22 -> 74
                    23 -> 251
                    24 -> 231
                    25 -> 246
                    26 -> 23
                    27 -> 130
                    28 -> 8
                    29 -> 32
                    30 -> 119
                    31 -> 73
                    32 -> 187
                    33 -> 150
                    34 -> 121
                    35 -> 10
                    36 -> 78
                    37 -> 95
                    38 -> 179
                    39 -> 91
                    40 -> 185
                    41 -> 7
                    42 -> 25
                    43 -> 39
                    44 -> 12
                    45 -> 67
                    46 -> 75
                    47 -> 83
                    48 -> 47
                    49 -> 85
                    50 -> 138
                    51 -> 184
                    52 -> 45
                    53 -> 242
                    54 -> 0
                    55 -> 131
                    56 -> 226
                    57 -> 206
                    58 -> 221
                    59 -> 147
                    60 -> 118
                    61 -> 174
                    62 -> 154
                    63 -> 52
                    64 -> 29
                    65 -> 228
                    66 -> 218
                    67 -> 230
                    68 -> 140
                    69 -> 152
                    70 -> 233
                    71 -> 186
                    72 -> 136
                    73 -> 252
                    74 -> 155
                    75 -> 241
                    76 -> 11
                    77 -> 59
                    78 -> 61
                    79 -> 35
                    80 -> 28
                    81 -> 203
                    82 -> 9
                    83 -> 114
                    84 -> 235
                    85 -> 189
                    86 -> 139
                    87 -> 54
                    88 -> 192
                    89 -> 57
                    90 -> 63
                    91 -> 97
                    92 -> 17
                    93 -> 58
                    94 -> 141
                    95 -> 117
                    96 -> 108
                    97 -> 135
                    98 -> 156
                    99 -> 254
                    100 -> 106
                    101 -> 132
                    102 -> 65
                    103 -> 176
                    104 -> 99
                    105 -> 24
                    106 -> 146
                    107 -> 148
                    108 -> 51
                    109 -> 157
                    110 -> 21
                    111 -> 244
                    112 -> 159
                    113 -> 36
                    114 -> 169
                    115 -> 144
                    116 -> 103
                    117 -> 111
                    118 -> 175
                    119 -> 126
                    120 -> 194
                    121 -> 64
                    122 -> 172
                    123 -> 14
                    124 -> 188
                    125 -> 181
                    126 -> 149
                    127 -> 161
                    128 -> 68
                    129 -> 199
                    130 -> 214
                    131 -> 55
                    132 -> 88
                    133 -> 245
                    134 -> 213
                    135 -> 69
                    136 -> 125
                    137 -> 101
                    138 -> 100
                    139 -> 87
                    140 -> 120
                    141 -> 82
                    142 -> 6
                    143 -> 137
                    144 -> 96
                    145 -> 151
                    146 -> 70
                    147 -> 109
                    148 -> 76
                    149 -> 202
                    150 -> 44
                    151 -> 127
                    152 -> 20
                    153 -> 208
                    154 -> 115
                    155 -> 190
                    156 -> 116
                    157 -> 22
                    158 -> 113
                    159 -> 236
                    160 -> 182
                    161 -> 183
                    162 -> 1
                    163 -> 249
                    164 -> 4
                    165 -> 77
                    166 -> 163
                    167 -> 240
                    168 -> 129
                    169 -> 90
                    170 -> 98
                    171 -> 217
                    172 -> 196
                    173 -> 205
                    174 -> 84
                    175 -> 80
                    176 -> 219
                    177 -> 19
                    178 -> 255
                    179 -> 41
                    180 -> 31
                    181 -> 79
                    182 -> 197
                    183 -> 33
                    184 -> 5
                    185 -> 234
                    186 -> 34
                    187 -> 102
                    188 -> 71
                    189 -> 53
                    190 -> 93
                    191 -> 134
                    192 -> 201
                    193 -> 143
                    194 -> 133
                    195 -> 207
                    196 -> 238
                    197 -> 49
                    198 -> 89
                    199 -> 209
                    200 -> 223
                    201 -> 191
                    202 -> 243
                    203 -> 13
                    204 -> 162
                    205 -> 167
                    206 -> 46
                    207 -> 229
                    208 -> 50
                    209 -> 107
                    210 -> 225
                    211 -> 92
                    212 -> 177
                    213 -> 142
                    214 -> 81
                    215 -> 27
                    216 -> 173
                    217 -> 239
                    218 -> 253
                    219 -> 30
                    220 -> 222
                    221 -> 40
                    222 -> 211
                    223 -> 158
                    224 -> 215
                    225 -> 94
                    226 -> 200
                    227 -> 2
                    228 -> 153
                    229 -> 37
                    230 -> 204
                    231 -> 18
                    232 -> 43
                    233 -> 164
                    234 -> 122
                    235 -> 168
                    236 -> 160
                    237 -> 210
                    238 -> 250
                    239 -> 227
                    240 -> 212
                    241 -> 171
                    242 -> 48
                    243 -> 66
                    244 -> 3
                    245 -> 180
                    246 -> 193
                    247 -> 26
                    248 -> 166
                    249 -> 105
                    250 -> 170
                    251 -> 16
                    252 -> 178
                    253 -> 62
                    254 -> 112
                    else -> 224
                }
                // Two 8-bit starting masks are taken from the low byte and the second byte of salt
                // xor key, each reduced by the offset. Adding 256 wraps a negative result back
                // into the range 0..255.
                val mixed = salt xor key
                var evenMask = (mixed and 0xff) - offset
                if (evenMask < 0) {
                    evenMask += 256
                }
                var oddMask = ((mixed and 0xffff) ushr 8) - offset
                if (oddMask < 0) {
                    oddMask += 256
                }
                // Even and odd positions are decoded with separate running masks. After each use,
                // a mask is rotated right by 3 within 8 bits and XORed with the decoded character.
                // Each character therefore depends on all earlier characters of the same parity,
                // so decoding must run in order from the start.
                for (index in chars.indices) {
                    if (index % 2 == 0) {
                        chars[index] = (chars[index].code xor evenMask).toChar()
                        evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[index].code) and 0xff
                    } else {
                        chars[index] = (chars[index].code xor oddMask).toChar()
                        oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[index].code) and 0xff
                    }
                }
                // The result is cached, so later calls with the same slot skip decoding.
                // Concurrent first calls may both decode the string, and each stores the same
                // text.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
