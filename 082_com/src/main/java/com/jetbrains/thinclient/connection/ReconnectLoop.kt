/*
 * Retries a connection until an attempt succeeds, the scope is cancelled or a failure is rethrown.
 * run starts a watcher coroutine and takes one lifetime definition from the controller. On each
 * pass it re-reads the shared state flow, marks the state as Connecting and connects inside a
 * fresh nested lifetime. Each failed attempt is reported to usage statistics, then retried at
 * once, retried after a backoff delay or rethrown. On success the time since before the first
 * attempt goes to the controller, and log texts come from strings the companion unpacks once and
 * decodes lazily by index.
 */
package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.v.V.V
import com.intellij.platform.split.connection.v.V.c
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connection.errors.ReconnectableException
import com.jetbrains.thinclient.connection.retry.RetryPolicy
import com.jetbrains.thinclient.connection.state.ServiceLocator
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Reconnection loop run on the given scope. A [ConnectionWatcher] is started for the
 * initial state, then every attempt runs [ConnectionController.connect] inside a lifetime
 * nested in the definition taken from [ConnectionController.connectionLifetimes].
 *
 * A failed attempt is reported to [CodeWithMeLifecycleUsagesCollector]. A [c] or
 * [ReconnectableException] failure is retried at once when [stateFlow] has meanwhile moved
 * to another URI and rethrown otherwise; any other failure is retried after the
 * [RetryPolicy] delay.
 *
 * On success the watcher is cancelled and the recovery time is reported to the controller.
 */
internal class ReconnectLoop(
    private val stateFlow: StateFlow<ConnectionState>,
    private val controller: ConnectionController,
) {
    /**
     * Returns normally only after a successful connect; it ends by throwing when the scope is
     * cancelled, when a delay is cancelled, or when a c or ReconnectableException failure occurs
     * with no URI change.
     */
    suspend fun run(scope: CoroutineScope) {
        val initial = stateFlow.value
        with(controller) {
            ConnectionController.LOG.logInfo(
                decryptString(725210310 + 27948, -725210310 - 35860, STRING_KEY.toInt()) + initial.uri
            )
        }

        // The watcher runs on Dispatchers.Default in the caller's scope alongside every attempt,
        // seeded with the state seen at entry. ConnectionWatcher must therefore be usable as a
        // suspending CoroutineScope block. It is cancelled below only on the success path.
        val watcherJob = scope.launch(Dispatchers.Default, block = ConnectionWatcher(initial, scope))

        // One definition is taken per run; every attempt nests its own lifetime inside it instead
        // of asking the controller again.
        val lifetimeDefinition = controller.connectionLifetimes.next()

        // Initialised before the loop so that after the break it holds the state used by the
        // attempt that succeeded, which the final log reports.
        var current = stateFlow.value
        // Marked before the first attempt, so the recovery time includes every failed attempt and
        // every backoff wait.
        val recoveryStart = TimeSource.Monotonic.markNow()

        while (true) {
            // Throws CancellationException once the scope is cancelled, so no new attempt starts
            // after cancellation.
            scope.ensureActive()

            // Re-read on every pass so that a retry connects to whatever state was most recently
            // published, not the one seen at entry.
            current = stateFlow.value

            // Set on every pass, retries included, before the connect call.
            ServiceLocator.stateSetter.transition(
                ConnectionStateKind.Connecting,
            )
            // Child lifetime of the long-lived definition, so a single failed attempt
            // can be terminated without tearing down the outer one.
            val lifetimeDefinition = lifetimeDefinition.createNested()
            // The try is an expression: success leaves the loop through break, so e can only ever
            // hold a caught failure.
            val e = try {
                // On success the nested lifetime is not terminated, so it stays alive as the
                // lifetime of the established connection.
                controller.connect(lifetimeDefinition.lifetime, current)
                break
            } catch (e: CancellationException) {
                // Ends the attempt's lifetime before cancellation propagates, so nothing bound to
                // it outlives the loop.
                lifetimeDefinition.terminate()
                throw e
            } catch (e: Throwable) {
                e
            }
            // Tears down the failed attempt before reporting and retrying; the next pass creates a
            // new nested lifetime.
            lifetimeDefinition.terminate()

            // Called for every failed attempt, including those that are rethrown below, with the
            // session's connection type, id and both current ping values.
            CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
                controller.session.info.connectionType,
                true,
                controller.session.info.sessionId,
                controller.session.metrics.pingDirect.value,
                controller.session.metrics.pingUiThread.value,
            )

            // [c] and [ReconnectableException] end the loop unless the state has moved to
            // another URI in the meantime; any other failure is retried after a delay.
            if (e is c || e is ReconnectableException) {
                // Read again after the failure and compared with the URI that attempt actually
                // used.
                val newerUri = stateFlow.value.uri
                // A changed URI means the failure may belong to the old target, so this path logs
                // and falls through to the next pass with no delay and no backoff.
                if (current.uri != newerUri) {
                    with(controller) {
                        ConnectionController.LOG.logInfo(
                            decryptString(725210310 + 27949, 725210310 + 33511, STRING_KEY.toInt()) + newerUri +
                                    decryptString(725210310 + 27946, -725210310 - 34473, STRING_KEY.toInt()) +
                                    current.uri +
                                    decryptString(725210310 + 27947, 725210310 + 32599, STRING_KEY.toInt())
                        )
                    }
                } else if (e is c) {
                    // Reached for c with an unchanged URI: the failure is logged with its message
                    // and ends the run.
                    with(controller) {
                        ConnectionController.LOG.logInfo(
                            decryptString(725210310 + 27952, -725210310 - 38976, STRING_KEY.toInt()) + e.message +
                                    decryptString(725210310 + 27953, -725210310 - 27577, STRING_KEY.toInt()),
                            e
                        )
                    }
                    // The watcher job is not cancelled on this path.
                    throw e
                } else {
                    // Reached only for ReconnectableException with an unchanged URI; its message
                    // is read through the cast to V.
                    with(controller) {
                        ConnectionController.LOG.logInfo(
                            decryptString(725210310 + 27950, -725210310 - 11818, STRING_KEY.toInt()) +
                                    (e as V).message +
                                    decryptString(725210310 + 27951, 725210310 + 20813, STRING_KEY.toInt()),
                            e
                        )
                    }
                    throw e
                }
            } else {
                // Any other failure is retried; the wait comes from the current state of the
                // shared backoff policy.
                val delayDuration = RetryPolicy.backoff.current().delay()
                with(controller) {
                    ConnectionController.LOG.logInfo(
                        decryptString(725210310 + 27956, -725210310 - 37018, STRING_KEY.toInt()) + e.message +
                                decryptString(725210310 + 27957, 725210310 + 36023, STRING_KEY.toInt()) +
                                delayDuration,
                        e
                    )
                }
                // delay is cancellable, so cancelling the scope during the wait ends the loop with
                // CancellationException.
                delay(delayDuration)
            }
        }

        // Measured before the watcher is cancelled and before reporting, so it spans from before
        // the first attempt to the successful connect.
        val recoveryDuration = recoveryStart.elapsedNow()

        // We have a live session; the watcher isn't needed any more.
        watcherJob.cancel()
        // If the scope was cancelled meanwhile, this throws and the reconnection is not reported.
        scope.ensureActive()

        // Reported once per successful run.
        controller.reportReconnection(recoveryDuration)

        with(controller) {
            // Logs the URI that succeeded and the recovery time in whole milliseconds.
            ConnectionController.LOG.logInfo(
                decryptString(725210310 + 27954, -725210310 - 11638, STRING_KEY.toInt()) + current.uri +
                        decryptString(725210310 + 27955, 725210310 + 11653, STRING_KEY.toInt()) +
                        recoveryDuration.inWholeMilliseconds +
                        decryptString(725210310 + 27960, -725210310 - 43601, STRING_KEY.toInt())
            )
        }
    }

    /**
     * Holds the string tables shared by all instances; init fills them once when the class is
     * initialised.
     */
    private companion object {
        /**
         * Passed to decryptString through toInt(), which keeps only the low 32 bits of this Long.
         */
        private const val STRING_KEY = 56312041465541L

        /**
         * Fourteen slots filled by init in order; every index that decryptString computes must
         * fall in 0..13.
         */
        private val encryptedStrings = arrayOfNulls<String>(14)
        /**
         * Cache of decoded strings, same indices as encryptedStrings; a null slot means not yet
         * decoded.
         */
        private val decryptedStrings = arrayOfNulls<String>(14)

        init {
            // Unpacks the two length-prefixed, XOR-masked string segments.
            var count = 0
            // Each segment is a run of chunks, each chunk preceded by one char whose code gives
            // the chunk's length.
            var data = ""
            var length = data.length
            // The first chunk's length is the code of '+', not read from the data.
            var chunkLength = '+'.code
            var position = -1
            var mask = 102
            var lastSegment = false
            while (true) {
                // Skips the length char that precedes the chunk; starting from -1 puts the first
                // chunk at offset 0.
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                for (j in chars.indices) {
                    // Per-char key cycles with period 7 and is combined with the segment mask. For
                    // example, j = 8 gives 8 % 7 = 1, key 56, and with mask 102 the char is xored
                    // with 102 xor 56 = 94.
                    val segmentKey = when (j % 7) {
                        0 -> 2
                        1 -> 56
                        2 -> 89
                        3 -> 41
                        4 -> 28
                        5 -> 30
                        else -> 71
                    }
                    chars[j] = (chars[j].code xor (mask xor segmentKey)).toChar()
                }
                // count keeps growing across both segments, so the second segment's strings follow
                // the first's in the table.
                encryptedStrings[count++] = String(chars).intern()
                // Now points at the next chunk's length char, if the segment has one.
                position += chunkLength
                if (position < length) {
                    chunkLength = data[position].code
                    continue
                }
                // Ends after the second segment; otherwise it switches to the second segment
                // below.
                if (lastSegment) {
                    break
                }
                data = ""
                length = data.length
                // The second segment starts with a fixed chunk length of 3 and a different mask,
                // then reads lengths from its data as before.
                chunkLength = 3
                position = -1
                mask = 64
                lastSegment = true
            }
        }

        /** Decodes an obfuscated string constant once and caches the result. */
        fun decryptString(id: Int, salt: Int, key: Int): String {
            // Maps the id through both keys to a table slot; the mask keeps 16 bits, and the
            // result must land in 0..13.
            val index = (id xor key xor 0x2737) and 0xffff
            if (decryptedStrings[index] == null) {
                // Throws NullPointerException if the computed slot was never filled by init.
                val chars = encryptedStrings[index]!!.toCharArray()
                // The first stored char's low byte selects a shift from this 256-entry lookup;
                // that char is still decoded by the loop below like the rest.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 136
                    1 -> 50
                    2 -> 91
                    3 -> 117
                    4 -> 8
                    5 -> 99
                    6 -> 7
                    7 -> 3
                    8 -> 126
                    9 -> 167
                    10 -> 12
                    11 -> 40
                    12 -> 81
                    13 -> 182
                    14 -> 90
                    15 -> 177
                    16 -> 76
                    17 -> 85
                    18 -> 207
                    19 -> 96
                    20 -> 227
                    21 -> 210
                    22 -> 158
                    23 -> 124
                    24 -> 188
                    25 -> 179
                    26 -> 16
                    27 -> 24
                    28 -> 45
                    29 -> 209
                    30 -> 95
                    31 -> 119
                    32 -> 92
                    33 -> 28
                    34 -> 193
                    35 -> 202
                    36 -> 138
                    37 -> 219
                    38 -> 49
                    39 -> 6
                    40 -> 154
                    41 -> 153
                    42 -> 222
                    43 -> 63
                    44 -> 237
                    45 -> 56
                    46 -> 18
                    47 -> 146
                    48 -> 164
                    49 -> 212
                    50 -> 53
                    51 -> 220
                    52 -> 65
                    53 -> 233
                    54 -> 71
                    55 -> 197
                    56 -> 144
                    57 -> 169
                    58 -> 151
                    59 -> 249
                    60 -> 37
                    61 -> 143
                    62 -> 180
                    63 -> 64
                    64 -> 123
                    65 -> 44
                    66 -> 155
                    67 -> 108
                    68 -> 236
                    69 -> 107
                    70 -> 244
                    71 -> 111
                    72 -> 32
                    73 -> 254
                    74 -> 54
                    75 -> 226
                    76 -> 225
                    77 -> 104
                    78 -> 93
                    79 -> 26
                    80 -> 218
                    81 -> 200
                    82 -> 102
                    83 -> 47
                    84 -> 147
                    85 -> 36
                    86 -> 67
                    87 -> 109
                    88 -> 66
                    89 -> 100
                    90 -> 122
                    91 -> 29
                    92 -> 152
                    93 -> 223
                    94 -> 185
                    95 -> 73
                    96 -> 181
                    97 -> 15
                    98 -> 127
                    99 -> 30
                    100 -> 78
                    101 -> 34
                    102 -> 173
                    103 -> 159
                    104 -> 70
                    105 -> 140
                    106 -> 196
                    107 -> 238
                    108 -> 239
                    109 -> 25
                    110 -> 132
                    111 -> 52
                    112 -> 9
                    113 -> 22
                    114 -> 51
                    115 -> 21
                    116 -> 114
                    117 -> 110
                    118 -> 232
                    119 -> 165
                    120 -> 20
                    121 -> 27
                    122 -> 252
                    123 -> 48
                    124 -> 133
                    125 -> 216
                    126 -> 245
                    127 -> 148
                    128 -> 250
                    129 -> 14
                    130 -> 242
                    131 -> 41
                    132 -> 59
                    133 -> 88
                    134 -> 55
                    135 -> 231
                    136 -> 131
                    137 -> 150
                    138 -> 113
                    139 -> 33
                    140 -> 60
                    141 -> 214
                    142 -> 83
                    143 -> 166
                    144 -> 163
                    145 -> 134
                    146 -> 39
                    147 -> 0
                    148 -> 205
                    149 -> 58
                    150 -> 137
                    151 -> 35
                    152 -> 243
                    153 -> 11
                    154 -> 97
                    155 -> 162
                    156 -> 121
                    157 -> 211
                    158 -> 13
                    159 -> 129
                    160 -> 135
                    161 -> 247
                    162 -> 139
                    163 -> 255
                    164 -> 141
                    165 -> 82
                    166 -> 115
                    167 -> 192
                    168 -> 31
                    169 -> 175
                    170 -> 38
                    171 -> 235
                    172 -> 195
                    173 -> 94
                    174 -> 160
                    175 -> 145
                    176 -> 116
                    177 -> 130
                    178 -> 203
                    179 -> 157
                    180 -> 68
                    181 -> 77
                    182 -> 89
                    183 -> 62
                    184 -> 234
                    185 -> 251
                    186 -> 4
                    187 -> 217
                    188 -> 2
                    189 -> 208
                    190 -> 198
                    191 -> 215
                    192 -> 106
                    193 -> 191
                    194 -> 5
                    195 -> 224
                    196 -> 199
                    197 -> 221
                    198 -> 128
                    199 -> 172
                    200 -> 201
                    201 -> 61
                    202 -> 156
                    203 -> 120
                    204 -> 46
                    205 -> 229
                    206 -> 170
                    207 -> 204
                    208 -> 103
                    209 -> 105
                    210 -> 230
                    211 -> 23
                    212 -> 246
                    213 -> 176
                    214 -> 86
                    215 -> 80
                    216 -> 118
                    217 -> 241
                    218 -> 213
                    219 -> 228
                    220 -> 43
                    221 -> 98
                    222 -> 178
                    223 -> 17
                    224 -> 69
                    225 -> 1
                    226 -> 72
                    227 -> 171
                    228 -> 87
                    229 -> 187
                    230 -> 174
                    231 -> 74
                    232 -> 186
                    233 -> 253
                    234 -> 125
                    235 -> 184
                    236 -> 240
                    237 -> 75
                    238 -> 189
                    239 -> 142
                    240 -> 79
                    241 -> 183
                    242 -> 19
                    243 -> 194
                    244 -> 168
                    245 -> 10
                    246 -> 206
                    247 -> 149
                    248 -> 161
                    249 -> 101
                    250 -> 248
                    251 -> 84
                    252 -> 42
                    253 -> 112
                    254 -> 57
                    else -> 190
                }
                // The low byte of salt xor key seeds the even positions, the next byte the odd
                // ones, each minus the shift and wrapped into 0..255. For example, a low byte of
                // 16 with shift 50 gives 16 - 50 = -34, plus 256 = 222.
                val mixed = salt xor key
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate running keys. After each char its key is
                // rotated right by 3 within 8 bits and xored with the decoded char, so chars must
                // be decoded in order. For example, a key of 1 rotates to 32 before that xor.
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // Cached so later calls with the same index return the stored string without
                // decoding again.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }
}
