/*
 * Drives an automatic reconnection: it keeps asking the helper to replace the transport until an
 * attempt succeeds, a non-retryable failure is rethrown, or the scope is cancelled. A separate
 * timeout job, launched in the caller's scope, runs beside the retry loop. If it is not cancelled
 * first, it marks the connection as timed out and reports that. Every attempt reads the latest
 * value of the connection-info state flow, so a target address that changes mid-reconnect is used
 * on the next pass. Log messages are built from a string table in the companion, which is unpacked
 * once when the class initializes and decoded entry by entry on first use.
 */
package com.jetbrains.thinclient.connection

import com.intellij.openapi.diagnostic.Logger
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
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Holds only the flow of connection info and the helper. All per-run state lives in locals of
 * invoke, so one instance can be invoked again after a run ends.
 */
internal class ReconnectSeamlesslyCoroutine(
    private val connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider>,
    private val helper: ThinClientSeamlessReconnectionHelper,
) {
    /**
     * Watchdog for one reconnection run. It captures the connection info that was current when the
     * run began, so its log and statistics refer to that target even if the flow moves on.
     */
    class ReconnectionTimeoutJob(
        private val connectionInfo: ThinClientConnectionInfoProvider,
        private val scope: CoroutineScope,
    )  {
        /**
         * Returns normally only after the configured seamless-reconnection duration has elapsed.
         * Cancelling the coroutine during the delay skips all of the side effects below.
         */
        suspend operator fun invoke() {
            delay(ClientConnectionConfiguration.seamlessReconnectionDuration.value)

            // Reconnection started and is running for too long => it's unlikely that it will finish
            // successfully, thus prohibit and break connection even if was not planned to be broken.
            ClientConnectionStateService.timeoutConnection()

            // Logs the URL with no throwable, because the timeout is not caused by an exception.
            ClientConnectionDetailsLogger.logConnectionInfoIfPossible(
                connectionInfo.url.toString(),
                thrown = null,
                "Connection timed out as seamless reconnection timeout has passed."
            )

            // Distributed sessions report the ticket's client id and a fixed character array.
            // Other sessions pass empty strings, null and false in the same positions.
            if (connectionInfo.isDistributed) {
                CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectTimedOut(
                    connectionInfo.ticket.clientId.value.toString(),
                    charArrayOf(0x63, 0x6f, 0x64, 0x65, 0x5f, 0x77, 0x69, 0x74, 0x68, 0x5f, 0x6d, 0x65),
                    "",
                    true
                )
            } else {
                CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectTimedOut(
                    "",
                    null,
                    "",
                    false
                )
            }
        }
    }

    /**
     * Returns once a transport replacement succeeds. It throws CancellationException when the
     * scope is cancelled, and it rethrows TerminalConnectionException or
     * UnableToRecoverConnectionSeamlesslyException when the URL has not changed. Any other failure
     * is retried after a delay.
     */
    suspend operator fun invoke(
        scope: CoroutineScope,
    ): Unit = with(helper) {
        // This snapshot is used only for the first log line and the timeout job. The loop re-reads
        // the flow on each attempt.
        val connectionInfo = connectionInfoFlow.value

        logger.infoWithCurrentId(decodeString(-543547290 - 41061, -543547290 - 39183, STRING_KEY.toInt()) + connectionInfo.url)
        // Starts the watchdog before the first attempt, so the timeout also covers time spent in
        // retries and retry delays. It is cancelled only on the success path below.
        val timeout = scope.launch(Dispatchers.Default) {
            ReconnectionTimeoutJob(connectionInfo, scope).invoke()
        }

        // Takes a fresh lifetime for this whole run. Each attempt gets a nested child of it, so a
        // failed attempt can be torn down without touching the others.
        val transportLifetime = helper.transportLifetimes.next()
        // Declared outside the loop so the success log can report the URL of the attempt that
        // actually succeeded.
        var currentConnectionInfo = connectionInfoFlow.value

        // A monotonic mark is used so wall-clock changes during a long reconnect cannot distort
        // the measured duration.
        val reconnectTimeMark = TimeSource.Monotonic.markNow()
        while (true) {
            // Checked at the top of every pass, so a cancelled scope stops retries even after a
            // caught non-cancellation failure.
            scope.ensureActive()
            currentConnectionInfo = connectionInfoFlow.value
            // Every attempt, including retries, sets the state back to Connecting before it tries.
            ClientConnectionStateService.setState(ConnectionStateKind.Connecting)
            // On success this nested lifetime is left alive; only the failure paths terminate it.
            val stepLifetime = transportLifetime.createNested()
            try {
                helper.replaceTransportForReconnection(
                    stepLifetime.lifetime,
                    currentConnectionInfo,
                )
            } catch (e: CancellationException) {
                // Cancellation is rethrown unchanged after cleanup, so it is never counted as a
                // failed attempt and never retried.
                stepLifetime.terminate()
                throw e
            } catch (e: Throwable) {
                // Releases whatever the failed attempt set up before the next attempt creates its
                // own nested lifetime.
                stepLifetime.terminate()
                // Every non-cancellation failure is reported as an automatic reconnection failure,
                // together with the current direct and UI-thread ping values, before deciding
                // whether to retry.
                CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
                    isRemoteDev = helper.connection.connectionData.isRemoteDev,
                    isAutomatic = true,
                    sessionId = helper.connection.connectionData.sessionId,
                    pingDirect = helper.connection.pingTracker.pingDirect.value,
                    pingUi = helper.connection.pingTracker.pingUiThread.value
                )
                when (e) {
                    is TerminalConnectionException, is UnableToRecoverConnectionSeamlesslyException -> {
                        // Read again after the failure, because the flow may have been updated
                        // while the attempt was running.
                        val newUrl = connectionInfoFlow.value.url
                        if (currentConnectionInfo.url != newUrl) {
                            // The target address changed meanwhile, so retry with the new one
                            logger.infoWithCurrentId(
                                decodeString(-543547290 - 41062, 543547290 + 31849, STRING_KEY.toInt()) + newUrl +
                                    decodeString(-543547290 - 41059, -543547290 - 34433, STRING_KEY.toInt()) + currentConnectionInfo.url +
                                    decodeString(-543547290 - 41060, 543547290 + 14726, STRING_KEY.toInt())
                            )
                            // Retries straight away with no delay, because the failure belonged to
                            // the old address. For example, if attempt 1 used A and the flow now
                            // says B, attempt 2 goes to B immediately.
                            continue
                        }
                        // Both kinds are logged with the throwable; only the table entries around
                        // the message differ.
                        if (e is TerminalConnectionException) {
                            logger.infoWithCurrentId(
                                decodeString(-543547290 - 41057, 543547290 + 11406, STRING_KEY.toInt()) + e.message +
                                    decodeString(-543547290 - 41058, -543547290 - 19617, STRING_KEY.toInt()),
                                e
                            )
                        } else {
                            logger.infoWithCurrentId(
                                decodeString(-543547290 - 41055, -543547290 - 22181, STRING_KEY.toInt()) + e.message +
                                    decodeString(-543547290 - 41056, -543547290 - 29029, STRING_KEY.toInt()),
                                e
                            )
                        }
                        // The URL is unchanged and the error is one that retrying cannot fix, so
                        // the failure goes to the caller. The watchdog is not cancelled on this
                        // path.
                        throw e
                    }
                    else -> {
                        // Any other error is treated as transient. The loop waits this configured
                        // duration and then tries again, with no cap on the number of attempts.
                        val duration = ClientConnectionConfiguration.delayBetweenConnectionRetry.value
                        logger.infoWithCurrentId(
                            decodeString(-543547290 - 41053, 543547290 + 28295, STRING_KEY.toInt()) + e.message +
                                decodeString(-543547290 - 41054, -543547290 - 28395, STRING_KEY.toInt()) + duration,
                            e
                        )
                        // The delay is cancellable, so scope cancellation during the wait ends the
                        // run with CancellationException.
                        delay(duration)
                    }
                }
                continue
            }
            // Reached only when replaceTransportForReconnection returned without throwing.
            break
        }
        // Measured before cancelling the watchdog, so the reported duration covers attempts and
        // delays only.
        val reconnectDuration = reconnectTimeMark.elapsedNow()
        timeout.cancel()
        // If the scope was cancelled just as the last attempt finished, this throws, and the
        // statistic and success log are skipped.
        scope.ensureActive()
        helper.sendReconnectionStatistic(reconnectDuration)
        logger.infoWithCurrentId(
            decodeString(-543547290 - 41051, -543547290 - 23475, STRING_KEY.toInt()) + currentConnectionInfo.url +
                decodeString(-543547290 - 41052, -543547290 - 38846, STRING_KEY.toInt()) + reconnectDuration.inWholeMilliseconds +
                decodeString(-543547290 - 41049, 543547290 + 21045, STRING_KEY.toInt())
        )
    }

    companion object {
        /**
         * Only its low 32 bits are used, through toInt(), as the initialization vector passed to
         * every decodeString call.
         */
        private const val STRING_KEY = 138039705306314L

        private val logger: Logger = ThinClientSeamlessReconnectionHelper.logger

        /**
         * Filled eagerly at class initialization. Entries stay in their masked form until
         * decodeString decodes them.
         */
        private val decodedStrings: Array<String?> = decodeArray()
        /**
         * Same size as the table. decodeString fills a slot on first request and returns the
         * stored string afterwards.
         */
        private val decodeCache: Array<String?> = arrayOfNulls(14)

        // Looks up an entry of the string table and decodes it once, caching the result.
        private fun decodeString(left: Int, right: Int, initializationVector: Int): String {
            // The index is derived from left, the vector and a constant, then cut to 16 bits. The
            // result must fall within the 14 table slots, or the array access throws.
            val index = (left xor initializationVector xor 0x4cb) and 0xffff
            if (decodeCache[index] == null) {
                // The entry's first character selects the seed, and it is itself decoded in the
                // loop below along with the rest.
                val symbols = decodedStrings[index]!!.toCharArray()
                // Only the low byte of the first character is used, so the value is in 0..255. The
                // branches cover 0..254, and 255 alone falls to else.
                val seed = when (symbols[0].code and 0xff) {
                    0 -> 23
                    1 -> 30
                    2 -> 146
                    3 -> 151
                    4 -> 26
                    5 -> 88
                    6 -> 137
                    7 -> 17
                    8 -> 167
                    9 -> 220
                    10 -> 221
                    11 -> 246
                    12 -> 42
                    13 -> 48
                    14 -> 213
                    15 -> 19
                    16 -> 144
                    17 -> 141
                    18 -> 225
                    19 -> 204
                    20 -> 60
                    21 -> 159
                    22 -> 74
                    23 -> 66
                    24 -> 54
                    25 -> 101
                    26 -> 103
                    27 -> 115
                    28 -> 188
                    29 -> 8
                    30 -> 158
                    31 -> 118
                    32 -> 63
                    33 -> 59
                    34 -> 215
                    35 -> 38
                    36 -> 53
                    37 -> 176
                    38 -> 45
                    39 -> 156
                    40 -> 179
                    41 -> 31
                    42 -> 33
                    43 -> 70
                    44 -> 107
                    45 -> 193
                    46 -> 4
                    47 -> 195
                    48 -> 241
                    49 -> 169
                    50 -> 249
                    51 -> 198
                    52 -> 112
                    53 -> 44
                    54 -> 236
                    55 -> 252
                    56 -> 153
                    57 -> 100
                    58 -> 6
                    59 -> 163
                    60 -> 96
                    61 -> 211
                    62 -> 187
                    63 -> 182
                    64 -> 170
                    65 -> 233
                    66 -> 84
                    67 -> 36
                    68 -> 142
                    69 -> 39
                    70 -> 185
                    71 -> 57
                    72 -> 28
                    73 -> 214
                    74 -> 41
                    75 -> 93
                    76 -> 139
                    77 -> 114
                    78 -> 123
                    79 -> 121
                    80 -> 212
                    81 -> 129
                    82 -> 239
                    83 -> 248
                    84 -> 197
                    85 -> 64
                    86 -> 13
                    87 -> 75
                    88 -> 110
                    89 -> 52
                    90 -> 149
                    91 -> 175
                    92 -> 147
                    93 -> 2
                    94 -> 227
                    95 -> 140
                    96 -> 209
                    97 -> 127
                    98 -> 172
                    99 -> 135
                    100 -> 73
                    101 -> 128
                    102 -> 194
                    103 -> 165
                    104 -> 217
                    105 -> 181
                    106 -> 69
                    107 -> 20
                    108 -> 58
                    109 -> 72
                    110 -> 113
                    111 -> 190
                    112 -> 109
                    113 -> 168
                    114 -> 171
                    115 -> 177
                    116 -> 130
                    117 -> 253
                    118 -> 125
                    119 -> 94
                    120 -> 184
                    121 -> 97
                    122 -> 201
                    123 -> 106
                    124 -> 226
                    125 -> 192
                    126 -> 126
                    127 -> 219
                    128 -> 234
                    129 -> 138
                    130 -> 120
                    131 -> 79
                    132 -> 207
                    133 -> 254
                    134 -> 71
                    135 -> 200
                    136 -> 237
                    137 -> 191
                    138 -> 65
                    139 -> 0
                    140 -> 235
                    141 -> 80
                    142 -> 202
                    143 -> 3
                    144 -> 134
                    145 -> 132
                    146 -> 189
                    147 -> 240
                    148 -> 186
                    149 -> 218
                    150 -> 21
                    151 -> 7
                    152 -> 43
                    153 -> 251
                    154 -> 22
                    155 -> 173
                    156 -> 16
                    157 -> 56
                    158 -> 5
                    159 -> 15
                    160 -> 11
                    161 -> 92
                    162 -> 91
                    163 -> 228
                    164 -> 108
                    165 -> 29
                    166 -> 76
                    167 -> 154
                    168 -> 150
                    169 -> 244
                    170 -> 136
                    171 -> 183
                    172 -> 133
                    173 -> 162
                    174 -> 161
                    175 -> 77
                    176 -> 62
                    177 -> 98
                    178 -> 32
                    179 -> 230
                    180 -> 232
                    181 -> 203
                    182 -> 27
                    183 -> 245
                    184 -> 49
                    185 -> 148
                    186 -> 180
                    187 -> 143
                    188 -> 223
                    189 -> 164
                    190 -> 196
                    191 -> 105
                    192 -> 155
                    193 -> 174
                    194 -> 102
                    195 -> 247
                    196 -> 157
                    197 -> 14
                    198 -> 87
                    199 -> 178
                    200 -> 18
                    201 -> 37
                    202 -> 10
                    203 -> 95
                    204 -> 99
                    205 -> 104
                    206 -> 68
                    207 -> 250
                    208 -> 166
                    209 -> 34
                    210 -> 9
                    211 -> 46
                    212 -> 85
                    213 -> 208
                    214 -> 205
                    215 -> 229
                    216 -> 35
                    217 -> 242
                    218 -> 210
                    219 -> 47
                    220 -> 67
                    221 -> 160
                    222 -> 83
                    223 -> 117
                    224 -> 51
                    225 -> 116
                    226 -> 111
                    227 -> 89
                    228 -> 55
                    229 -> 82
                    230 -> 238
                    231 -> 86
                    232 -> 90
                    233 -> 224
                    234 -> 231
                    235 -> 119
                    236 -> 199
                    237 -> 12
                    238 -> 24
                    239 -> 78
                    240 -> 216
                    241 -> 152
                    242 -> 243
                    243 -> 40
                    244 -> 25
                    245 -> 1
                    246 -> 81
                    247 -> 61
                    248 -> 145
                    249 -> 131
                    250 -> 50
                    251 -> 222
                    252 -> 255
                    253 -> 122
                    254 -> 124
                    else -> 206
                }
                // right is combined with the same vector. Its low byte seeds the even positions
                // and its second byte seeds the odd positions.
                val key = right xor initializationVector
                // Subtraction wraps modulo 256. For example, a low byte of 10 with a seed of 30
                // gives -20, which becomes 236.
                var evenKey = (key and 0xff) - seed
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((key and 0xffff) ushr 8) - seed
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use two independent rolling keys. Each character is XORed
                // with its key, then the key is rotated right by 3 within 8 bits and XORed with
                // the character just decoded, so each output depends on all earlier outputs at the
                // same parity.
                for (q in symbols.indices) {
                    if (q % 2 == 0) {
                        symbols[q] = (symbols[q].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor symbols[q].code) and 0xff
                    } else {
                        symbols[q] = (symbols[q].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor symbols[q].code) and 0xff
                    }
                }
                // Interned, so repeated calls and equal strings elsewhere share one instance.
                decodeCache[index] = String(symbols).intern()
            }
            return decodeCache[index]!!
        }

        // Splits the two length-prefixed data blocks into table entries, unmasking each one.
        private fun decodeArray(): Array<String?> {
            // Fourteen slots, filled in order by idx. More entries than that would overflow the
            // array.
            val args = arrayOfNulls<String>(14)
            var idx = 0
            var data = ""
            var dataLength = data.length
            // step is the length of the next entry. The first block's first length is fixed here;
            // after that, each length is read from the character just before its entry.
            var step = 43
            var offset = -1
            // mask is 68 for the first block and 127 for the second. The value of mask also tells
            // the loop which block it is reading.
            var mask = 68
            while (true) {
                // Skips the length character, so the substring starts at the first character of
                // the entry.
                offset++
                val charKey = data.substring(offset, offset + step).toCharArray()
                var r = 0
                do {
                    // Each character is XORed with the block mask combined with one of seven
                    // constants, chosen by position modulo 7. The cycle restarts for each entry.
                    charKey[r] = (charKey[r].code xor (mask xor when (r % 7) {
                        0 -> 100
                        1 -> 117
                        2 -> 112
                        3 -> 32
                        4 -> 75
                        5 -> 108
                        else -> 116
                    })).toChar()
                    r++
                } while (r < charKey.size)
                args[idx++] = String(charKey).intern()
                // Moves offset onto the next length character. If offset is still inside the data,
                // that character's code becomes the next step.
                offset += step
                if (offset < dataLength) {
                    step = data[offset].code
                } else if (mask == 68) {
                    data = ""
                    dataLength = data.length
                    step = 3
                    offset = -1
                    mask = 127
                } else {
                    // The second block is exhausted, so every entry has been stored.
                    break
                }
            }
            return args
        }
    }
}
