/*
 * Runs one seamless reconnection: it keeps asking the owner helper to replace the transport, using
 * the latest value of the connection-info flow, until an attempt returns normally. Each attempt
 * runs under its own lifetime nested in one fresh transport lifetime, and a parallel job bounds
 * the whole effort with the reconnect timeout. Failed attempts are reported to usage statistics;
 * ordinary errors are retried after a configured delay, while terminal errors are rethrown unless
 * the backend URL changed meanwhile, in which case the new URL is tried at once. On success the
 * elapsed time is sent as a statistic and logged. Log texts are built from strings that the
 * companion object unpacks when the class loads and decodes lazily, caching each one.
 */
package com.jetbrains.thinclient.connection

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
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow

/**
 * Reconnects by replacing the transport, retrying failed attempts and following the backend
 * to a new location when its connection info changes.
 */
internal class ReconnectSeamlesslyCoroutine(
    private val connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider>,
    private val owner: ThinClientSeamlessReconnectionHelper
) {
    /**
     * Returns only after a transport replacement succeeds; otherwise it ends by rethrowing a
     * terminal error, by cancellation, or by the scope becoming inactive. The scope passed in also
     * hosts the timeout job, so the loop's ensureActive checks see any cancellation of that scope.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // Only the low 32 bits of this Long reach decryptString, through toInt(), as the key
        // argument of every call below.
        val stringKey = 89304535130491L
        val connectionInfo = connectionInfoFlow.value
        val logger = ThinClientSeamlessReconnectionHelper.logger
        with(owner) {
            logger.infoWithCurrentId(decryptString(-719836440 - 14361, -719836440 - 40737, stringKey.toInt()) + connectionInfo.url)
        }
        // The timeout is counted from here, before the first attempt, so attempt time and retry
        // delays both use up the same budget; this job is cancelled after a successful attempt so
        // it cannot fire later.
        val reconnectionTimeoutJob = scope.launch(Dispatchers.Default) {
            delay(connectionInfo.reconnectTimeout)
            throw UnableToRecoverConnectionSeamlesslyException("Unable to reconnect, timeout exceeded")
        }

        // A new transport lifetime for this reconnection; attempts are nested under it so that a
        // failed attempt can be torn down without touching the lifetime the successful transport
        // keeps.
        val transportLifetimeDef = owner.transportLifetimes.next()
        // This variable is read after the loop for the final log, so it always holds the info of
        // the attempt that succeeded.
        var currentConnectionInfo = connectionInfoFlow.value
        val reconnectionTimeMark = TimeSource.Monotonic.markNow()

        // The loop exits only through break on success, a rethrown error, or ensureActive
        // throwing.
        while (true) {
            scope.ensureActive()
            // Re-reading the flow on each attempt means a retry always targets the newest
            // connection info, not the one captured at start.
            currentConnectionInfo = connectionInfoFlow.value
            // The state is set to Connecting again on every attempt, including retries after a
            // delay.
            ClientConnectionStateService.setState(ConnectionStateKind.Connecting)
            // A fresh nested lifetime per attempt, so resources created by a failed attempt are
            // released before the next one starts.
            val transportAttemptLifetime = transportLifetimeDef.createNested()
            val error: Throwable = try {
                owner.replaceTransportForReconnection(transportAttemptLifetime.lifetime, currentConnectionInfo)
                // On success the attempt lifetime is deliberately left alive, since the new
                // transport runs under it.
                break // if no error, stop the loop
            } catch (e: CancellationException) {
                transportAttemptLifetime.terminate()
                throw e
            } catch (e: Throwable) {
                e
            }
            // Reached only for non-cancellation errors; terminating here ends the failed attempt
            // before statistics, logging and any retry.
            transportAttemptLifetime.terminate()

            // Every failed attempt is reported, whether it is then retried, redirected to a new
            // URL, or rethrown.
            CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
                owner.connection.connectionData.isRemoteDev,
                true,
                owner.connection.connectionData.sessionId,
                owner.connection.pingTracker.pingDirect.value.toInt(),
                owner.connection.pingTracker.pingUiThread.value.toInt()
            )

            // These two error types end the retrying, except in the one case handled next.
            if (error is TerminalConnectionException || error is UnableToRecoverConnectionSeamlesslyException) {
                val actualConnectionInfo = connectionInfoFlow.value
                // If the flow now holds a different URL than the one just tried, the failure is
                // treated as stale: for example, a terminal error from URL A while the flow
                // already holds URL B loops back at once, without the retry delay, and the next
                // iteration reads B.
                if (currentConnectionInfo.url != actualConnectionInfo.url) {
                    // try to reconnect using the new conn info
                    with(owner) {
                        logger.infoWithCurrentId(decryptString(-719836440 - 14362, -719836440 - 28747, stringKey.toInt()) + actualConnectionInfo.url + decryptString(-719836440 - 14363, 719836440 + 23650, stringKey.toInt()) + currentConnectionInfo.url + decryptString(-719836440 - 14364, 719836440 + 27569, stringKey.toInt()))
                    }
                    continue
                }
                if (error is TerminalConnectionException) {
                    with(owner) {
                        logger.infoWithCurrentId(decryptString(-719836440 - 14365, -719836440 - 11928, stringKey.toInt()) + error.message + decryptString(-719836440 - 14366, 719836440 + 19983, stringKey.toInt()), error)
                    }
                } else {
                    with(owner) {
                        logger.infoWithCurrentId(decryptString(-719836440 - 14367, 719836440 + 25539, stringKey.toInt()) + error.message + decryptString(-719836440 - 14368, -719836440 - 12103, stringKey.toInt()), error)
                    }
                }
                // The error leaves invoke with the timeout job still running.
                throw error
            } else {
                // The delay is read from configuration on each retry, so a changed setting takes
                // effect from the next failure.
                val delayBeforeRetry = ClientConnectionConfiguration.delayBetweenConnectionRetry.value
                with(owner) {
                    logger.infoWithCurrentId(decryptString(-719836440 - 14369, -719836440 - 16367, stringKey.toInt()) + error.message + decryptString(-719836440 - 14370, -719836440 - 33278, stringKey.toInt()) + delayBeforeRetry, error)
                }
                // The delay suspends, so cancelling the coroutine during the wait stops the
                // retrying here.
                delay(delayBeforeRetry)
                continue
            }
        }

        // The elapsed time is taken before any further work, so statistics and log measure only
        // the attempts and the waits between them.
        val timeToReconnect = reconnectionTimeMark.elapsedNow()
        reconnectionTimeoutJob.cancel()
        // Cancelling the timeout job does not wait for it; this second check makes sure that a
        // scope cancelled in the meantime throws here instead of sending success statistics.
        scope.ensureActive() // re-check if the scope has been cancelled
        owner.sendReconnectionStatistic(timeToReconnect)
        with(owner) {
            logger.infoWithCurrentId(decryptString(-719836440 - 14371, -719836440 - 42103, stringKey.toInt()) + currentConnectionInfo.url + decryptString(-719836440 - 14372, -719836440 - 14138, stringKey.toInt()) + timeToReconnect.inWholeMilliseconds + decryptString(-719836440 - 14373, 719836440 + 13614, stringKey.toInt()))
        }
    }

    /**
     * Holds the packed log strings and a same-sized cache; both are filled before any call to
     * invoke, because they are set up in this companion's init.
     */
    private companion object {
        /**
         * The 14 unpacked but still encoded strings, indexed by decryptString.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Lazily filled cache; a slot stays null until the matching string is first decoded, after
         * which the stored result is returned unchanged.
         */
        private val decryptedStrings: Array<String?>

        init {
            val strings = arrayOfNulls<String>(14)
            var count = 0
            var data = ""
            var dataLength = data.length
            // The first chunk's length is preset, since no length character comes before it; every
            // later length is read from the data itself.
            var chunkLength = 43
            // Starting at -1 lets the pos++ at the top of the loop land on index 0 for the first
            // chunk and skip the length character before every later chunk.
            var pos = -1
            var key = 105
            var secondPart = false
            // strings are packed as length-prefixed chunks in two parts with different keys
            while (true) {
                pos++
                val chars = data.substring(pos, pos + chunkLength).toCharArray()
                var j = 0
                do {
                    // Each character is XOR-ed with the part's key combined with a value that
                    // cycles through seven constants by position within the chunk, restarting at
                    // zero for each chunk.
                    val charKey = when (j % 7) {
                        0 -> 22
                        1 -> 62
                        2 -> 78
                        3 -> 27
                        4 -> 35
                        5 -> 74
                        else -> 53
                    }
                    chars[j] = (chars[j].code xor (key xor charKey)).toChar()
                    j++
                } while (j < chars.size)
                // Strings are stored in unpacking order, first part then second, and that order is
                // the index space decryptString uses.
                strings[count++] = String(chars).intern()
                pos += chunkLength
                // If data remains, the character at pos gives the next chunk's length; otherwise
                // the current part is done.
                if (pos < dataLength) {
                    chunkLength = data[pos].code
                    continue
                }
                if (secondPart) {
                    break
                }
                // The second part restarts the same scheme with its own data, key and first-chunk
                // length.
                data = ""
                dataLength = data.length
                chunkLength = 3
                pos = -1
                key = 98
                secondPart = true
            }
            encryptedStrings = strings
            // The cache is sized to match the encoded array, so any index valid for one is valid
            // for the other.
            decryptedStrings = arrayOfNulls(14)
        }

        /**
         * Each call site passes its own id and seed with the shared key; the id selects the string
         * and the seed, combined with the key, seeds the per-character keys.
         */
        private fun decryptString(id: Int, seed: Int, key: Int): String {
            // The result must fall below 14 for the array access to succeed, so every id used in
            // invoke has to map into that range for the shared key.
            val index = (id xor key xor 0x13b4) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The low byte of the first encoded character selects a base from a fixed table
                // with 256 cases; that character is itself decoded in the loop below like the
                // rest.
                val base = when (chars[0].code and 0xff) {
                    0 -> 99
                    1 -> 76
                    2 -> 143
                    3 -> 196
                    4 -> 72
                    5 -> 201
                    6 -> 250
                    7 -> 104
                    8 -> 155
                    9 -> 195
                    10 -> 173
                    11 -> 226
                    12 -> 122
                    13 -> 60
                    14 -> 74
                    15 -> 222
                    16 -> 37
                    17 -> 162
                    18 -> 158
                    19 -> 253
                    20 -> 181
                    21 -> 78
                    22 -> 135
                    23 -> 243
                    24 -> 247
                    25 -> 81
                    26 -> 191
                    27 -> 2
                    28 -> 34
                    29 -> 189
                    30 -> 145
                    31 -> 103
                    32 -> 105
                    33 -> 152
                    34 -> 44
                    35 -> 30
                    36 -> 236
                    37 -> 17
                    38 -> 215
                    39 -> 172
                    40 -> 7
                    41 -> 228
                    42 -> 154
                    43 -> 5
                    44 -> 97
                    45 -> 95
                    46 -> 40
                    47 -> 137
                    48 -> 176
                    49 -> 186
                    50 -> 45
                    51 -> 13
                    52 -> 251
                    53 -> 134
                    54 -> 146
                    55 -> 246
                    56 -> 194
                    57 -> 56
                    58 -> 199
                    59 -> 96
                    60 -> 163
                    61 -> 6
                    62 -> 23
                    63 -> 94
                    64 -> 204
                    65 -> 24
                    66 -> 1
                    67 -> 237
                    68 -> 116
                    69 -> 193
                    70 -> 249
                    71 -> 208
                    72 -> 207
                    73 -> 29
                    74 -> 58
                    75 -> 200
                    76 -> 248
                    77 -> 233
                    78 -> 12
                    79 -> 86
                    80 -> 41
                    81 -> 255
                    82 -> 8
                    83 -> 188
                    84 -> 114
                    85 -> 26
                    86 -> 118
                    87 -> 177
                    88 -> 93
                    89 -> 123
                    90 -> 141
                    91 -> 157
                    92 -> 170
                    93 -> 124
                    94 -> 112
                    95 -> 234
                    96 -> 244
                    97 -> 142
                    98 -> 113
                    99 -> 165
                    100 -> 252
                    101 -> 144
                    102 -> 52
                    103 -> 69
                    104 -> 213
                    105 -> 117
                    106 -> 206
                    107 -> 232
                    108 -> 150
                    109 -> 19
                    110 -> 148
                    111 -> 48
                    112 -> 77
                    113 -> 54
                    114 -> 85
                    115 -> 174
                    116 -> 159
                    117 -> 139
                    118 -> 169
                    119 -> 63
                    120 -> 108
                    121 -> 227
                    122 -> 156
                    123 -> 183
                    124 -> 18
                    125 -> 4
                    126 -> 32
                    127 -> 3
                    128 -> 50
                    129 -> 180
                    130 -> 98
                    131 -> 49
                    132 -> 110
                    133 -> 120
                    134 -> 16
                    135 -> 59
                    136 -> 219
                    137 -> 53
                    138 -> 84
                    139 -> 119
                    140 -> 88
                    141 -> 153
                    142 -> 140
                    143 -> 0
                    144 -> 217
                    145 -> 62
                    146 -> 225
                    147 -> 192
                    148 -> 239
                    149 -> 38
                    150 -> 66
                    151 -> 151
                    152 -> 47
                    153 -> 61
                    154 -> 27
                    155 -> 242
                    156 -> 75
                    157 -> 210
                    158 -> 147
                    159 -> 92
                    160 -> 231
                    161 -> 67
                    162 -> 245
                    163 -> 179
                    164 -> 209
                    165 -> 57
                    166 -> 197
                    167 -> 160
                    168 -> 241
                    169 -> 178
                    170 -> 138
                    171 -> 187
                    172 -> 238
                    173 -> 220
                    174 -> 164
                    175 -> 121
                    176 -> 230
                    177 -> 126
                    178 -> 31
                    179 -> 254
                    180 -> 46
                    181 -> 212
                    182 -> 70
                    183 -> 107
                    184 -> 203
                    185 -> 216
                    186 -> 100
                    187 -> 65
                    188 -> 36
                    189 -> 91
                    190 -> 161
                    191 -> 115
                    192 -> 35
                    193 -> 42
                    194 -> 28
                    195 -> 133
                    196 -> 20
                    197 -> 202
                    198 -> 10
                    199 -> 71
                    200 -> 131
                    201 -> 64
                    202 -> 14
                    203 -> 167
                    204 -> 51
                    205 -> 214
                    206 -> 89
                    207 -> 218
                    208 -> 224
                    209 -> 73
                    210 -> 90
                    211 -> 111
                    212 -> 185
                    213 -> 175
                    214 -> 55
                    215 -> 129
                    216 -> 102
                    217 -> 240
                    218 -> 168
                    219 -> 190
                    220 -> 229
                    221 -> 149
                    222 -> 87
                    223 -> 182
                    224 -> 184
                    225 -> 125
                    226 -> 80
                    227 -> 21
                    228 -> 171
                    229 -> 101
                    230 -> 223
                    231 -> 109
                    232 -> 106
                    233 -> 211
                    234 -> 127
                    235 -> 33
                    236 -> 9
                    237 -> 11
                    238 -> 79
                    239 -> 25
                    240 -> 82
                    241 -> 128
                    242 -> 39
                    243 -> 166
                    244 -> 15
                    245 -> 235
                    246 -> 221
                    247 -> 83
                    248 -> 198
                    249 -> 132
                    250 -> 130
                    251 -> 205
                    252 -> 136
                    253 -> 22
                    254 -> 43
                    else -> 68
                }
                // Two starting keys come from mixed: the even key from its low byte and the odd
                // key from its second byte, each reduced by base and wrapped into the range 0 to
                // 255.
                val mixed = seed xor key
                // For example, a low byte of 10 with base 99 gives -89, which the wrap turns into
                // 167.
                var evenKey = (mixed and 0xff) - base
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - base
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Characters at even and odd positions use independent key streams.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // After each character, its key is rotated right by 3 within 8 bits and
                        // XOR-ed with the decoded character, so each output depends on earlier
                        // ones of the same parity; for example, a key of 1 rotates to 32 before
                        // that XOR.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Interning and caching mean the decoding runs at most once per slot under
                // sequential use, and later calls return the stored string.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }
}
