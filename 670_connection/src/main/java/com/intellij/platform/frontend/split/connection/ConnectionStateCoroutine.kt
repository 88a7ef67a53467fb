/*
 * Runs a split-mode frontend connection as a hand-written coroutine state machine and turns each
 * way it can end into a connection state. invoke starts the body through startCoroutine and
 * create, then invokeSuspend steps between label 0 (first run) and label 1 (resume after
 * suspension). The actual work happens in runConnection, which calls host.connect and maps each
 * failure kind to a ClientConnectionStateService update or a termination action. Text for the
 * assertion, log and error messages comes from a companion object that unpacks two masked tables
 * into four entries at class load and decodes each entry on first use.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.intellij.platform.frontend.split.connection

import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.ThinClientConnectionInfoProvider
import com.jetbrains.thinclient.connection.exception.ConnectionTerminatedForciblyException
import com.jetbrains.thinclient.connection.exception.UnableToConnectException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive

/**
 * A two-argument suspend lambda over (CoroutineScope, Continuation) that keeps the
 * SplitConnectionHandler it connects for; one instance is created per start and holds that start's
 * receiver scope.
 */
internal class ConnectionStateCoroutine(private val host: SplitConnectionHandler, completion: Continuation<in ConnectionStateCoroutine>?) :
    SuspendLambda(2, completion as Continuation<Any?>?), Function2<CoroutineScope, Continuation<in Unit>, Any?> {
    /**
     * Resume point of the state machine: 0 before the first run, 1 once runConnection has been
     * started; invokeSuspend throws for any other value.
     */
    var label = 0
    /**
     * Receiver scope handed to create; invokeSuspend casts it back to CoroutineScope at label 0,
     * so it must be set before the first step.
     */
    private var scope: Any? = null


    /**
     * Builds a fresh instance for the same host and stores value as its scope, so each start gets
     * its own label and scope and never shares them with this instance.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val v = ConnectionStateCoroutine(host, completion as Continuation<in ConnectionStateCoroutine>)
        v.scope = value
        return v
    }


    /**
     * Creates the per-run instance and drives its first step right away with a successful Unit
     * result, without dispatching; it returns either COROUTINE_SUSPENDED or the finished result.
     */
    fun startCoroutine(scope: CoroutineScope, l: Long, completion: Continuation<*>): Any? {
        val `object` = create(scope, completion)
        return (`object` as ConnectionStateCoroutine).invokeSuspend(Result.success(Unit))
    }
    
    /**
     * Entry point used when the lambda is launched: passes the scope and caller continuation on to
     * startCoroutine.
     */
    override fun invoke(p1: CoroutineScope, p2: Continuation<in Unit>): Any? {
        return startCoroutine(p1, 2057874349504L xor 0x612ece954268L, p2)
    }

    /**
     * Each call runs one step: label 0 starts runConnection, and label 1 accepts its outcome when
     * this lambda is resumed. A TerminalConnectionException that reaches this frame is rethrown
     * via asTerminalException.
     */
    public override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        val l = 29504513411179L
        try {
            when (this.label) {
                0 -> {
                    // A failed result passed to the first step is rethrown here before any work
                    // starts.
                    `$result`.getOrThrow()
                    val `$this$launch` = this.scope as CoroutineScope
                    this.label = 1
                    // Runs the connection body with this lambda as its continuation; it resumes here with label 1
                    val outcome = (suspend { runConnection(`$this$launch`) }).startCoroutineUninterceptedOrReturn(this)
                    // If the connection body suspended, this frame returns the marker, and later
                    // it is resumed with label already set to 1.
                    if (outcome === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }

                // On resume, a failure from runConnection comes back inside the result and is
                // rethrown here; a success falls through to Unit.
                1 -> `$result`.getOrThrow()

                else -> throw IllegalStateException(decryptString(-1911918090 - -8618, 1911918090 - 30922, l.toInt()))
            }
        } catch (e: TerminalConnectionException) {

            // asTerminalException returns its argument unchanged, so the original exception object
            // is rethrown.
            throw asTerminalException(e)
        }
        // Reached after a synchronous finish at label 0 or a successful resume at label 1; it
        // completes the lambda.
        return Unit
    }

    /**
     * Wraps host.uri in a ThinClientConnectionInfoProvider, exposes it as a read-only StateFlow
     * and connects with the host's options. The catch order matters: terminal and cancellation
     * cases must come before Throwable, or they would be logged as unexpected errors.
     */
    private suspend fun runConnection(`$this$launch`: CoroutineScope) {
        val l = 29504513411179L
        try {
            val provider = ThinClientConnectionInfoProvider(host.uri)
            // The MutableStateFlow is typed as StateFlow so connect can observe the provider but
            // not replace it.
            val flow: StateFlow<ThinClientConnectionInfoProvider> = MutableStateFlow(provider)
            host.connect(flow, host.connectionOptions)
        } catch (e: TerminalConnectionException) {
            // Only the two subtypes listed get handling; any other TerminalConnectionException is
            // caught and ends here without a state change.
            when (e) {
                is UnableToConnectException -> ClientConnectionStateService.setState(e.toTerminalState())
                is ConnectionTerminatedForciblyException -> e.terminationAction.runAfterTermination()
            }
        } catch (e: CancellationException) {
            // Asserts that cancellation came from this scope no longer being active. The
            // user-canceled terminal state is then recorded either way.
            LOG.assertTrue(!`$this$launch`.coroutineContext.isActive, decryptString(-1911918090 - -8621, 1911918090 - 27732, l.toInt()))
            ClientConnectionStateService.setTerminalState(
                ConnectionCode.USER_CANCELED.value,
                PlatformFrontendSplitBundle.message(decryptString(-1911918090 - -8620, 1911918090 - 16373, l.toInt()))
            )
        } catch (e: Throwable) {
            // Any other failure is logged with its stack trace, and its localized message becomes
            // the text of the UNEXPECTED_ERROR terminal state.
            LOG.error(decryptString(-1911918090 - -8619, -1911918090 - -4287, l.toInt()), e)
            ClientConnectionStateService.setTerminalState(ConnectionCode.UNEXPECTED_ERROR.value, e.localizedMessage)
        }
    }

    companion object {
        /**
         * Returns its argument unchanged.
         */
        private fun asTerminalException(e: TerminalConnectionException): TerminalConnectionException {
            return e
        }

        /**
         * Holds the four unpacked but still encoded entries, filled once by the init block;
         * decryptString reads them by index.
         */
        private val encryptedStrings = arrayOfNulls<String>(4)
        /**
         * Lazily filled cache parallel to encryptedStrings, so each entry is decoded at most once
         * per class load.
         */
        private val decodedStrings = arrayOfNulls<String>(4)

        // Unpacks the two length-prefixed, XOR-masked tables into encryptedStrings
        init {
            // Loop state: count is the next slot in encryptedStrings, chunkLength is the size of
            // the current chunk (the first one is fixed), and key is that table's base XOR value.
            var count = 0
            var packed = ""
            var packedLength = packed.length
            var chunkLength = 23
            var offset = -1
            var key = 116
            var secondTable = false
            while (true) {
                // Steps past the one-character length prefix that precedes every chunk except the
                // first.
                offset++
                val chunk = packed.substring(offset, offset + chunkLength).toCharArray()
                for (j in chunk.indices) {
                    // The mask cycles through seven fixed values by position, so characters 0, 7,
                    // 14, … use the same mask.
                    val mask = when (j % 7) {
                        0 -> 8
                        1 -> 18
                        2 -> 8
                        3 -> 119
                        4 -> 61
                        5 -> 41
                        else -> 99
                    }
                    // Each character is XORed with key combined with the position mask; XOR is its
                    // own inverse, so applying this again would restore the input.
                    chunk[j] = (chunk[j].code xor (key xor mask)).toChar()
                }
                // Interning gives each entry one shared String instance.
                encryptedStrings[count++] = String(chunk).intern()
                offset += chunkLength
                // While the table has more data, the character at the new offset is the length of
                // the next chunk.
                if (offset < packedLength) {
                    chunkLength = packed[offset].code
                    continue
                }
                // Stops after the second table, so the entries come from two tables in sequence.
                if (secondTable) break
                // Resets the loop for the second table with its own first chunk length (20) and
                // base key (123).
                packed = ""
                packedLength = packed.length
                chunkLength = 20
                offset = -1
                key = 123
                secondTable = true
            }
        }

        // Decodes one entry of encryptedStrings on first use and caches it
        private fun decryptString(key: Int, seed: Int, salt: Int): String {
            // Picks a slot from key and salt. The result must fall within 0..3, or the array
            // access fails.
            val index = (key xor salt xor 0x1BC8) and 0xFFFF
            if (decodedStrings[index] == null) {
                // Needs the init block to have filled this slot; the first character selects the
                // length value below.
                val cs = encryptedStrings[index]!!.toCharArray()
                // Maps the low byte of the first character through a fixed 256-entry table to the
                // offset subtracted from both starting keys.
                val length = when (cs[0].code and 0xFF) {
                    0 -> 162
                    1 -> 159
                    2 -> 55
                    3 -> 243
                    4 -> 48
                    5 -> 78
                    6 -> 87
                    7 -> 188
                    8 -> 120
                    9 -> 25
                    10 -> 235
                    11 -> 137
                    12 -> 85
                    13 -> 123
                    14 -> 41
                    15 -> 68
                    16 -> 117
                    17 -> 192
                    18 -> 3
                    19 -> 132
                    20 -> 30
                    21 -> 218
                    22 -> 139
                    23 -> 91
                    24 -> 67
                    25 -> 149
                    26 -> 232
                    27 -> 252
                    28 -> 214
                    29 -> 102
                    30 -> 112
                    31 -> 226
                    32 -> 200
                    33 -> 86
                    34 -> 79
                    35 -> 141
                    36 -> 13
                    37 -> 238
                    38 -> 155
                    39 -> 172
                    40 -> 105
                    41 -> 168
                    42 -> 53
                    43 -> 14
                    44 -> 0
                    45 -> 144
                    46 -> 54
                    47 -> 89
                    48 -> 71
                    49 -> 220
                    50 -> 63
                    51 -> 231
                    52 -> 191
                    53 -> 10
                    54 -> 152
                    55 -> 240
                    56 -> 42
                    57 -> 195
                    58 -> 147
                    59 -> 35
                    60 -> 203
                    61 -> 184
                    62 -> 129
                    63 -> 107
                    64 -> 109
                    65 -> 246
                    66 -> 58
                    67 -> 77
                    68 -> 92
                    69 -> 43
                    70 -> 83
                    71 -> 167
                    72 -> 97
                    73 -> 59
                    74 -> 21
                    75 -> 131
                    76 -> 236
                    77 -> 15
                    78 -> 228
                    79 -> 237
                    80 -> 217
                    81 -> 186
                    82 -> 124
                    83 -> 101
                    84 -> 187
                    85 -> 249
                    86 -> 37
                    87 -> 146
                    88 -> 73
                    89 -> 18
                    90 -> 74
                    91 -> 140
                    92 -> 160
                    93 -> 221
                    94 -> 151
                    95 -> 182
                    96 -> 88
                    97 -> 166
                    98 -> 234
                    99 -> 183
                    100 -> 210
                    101 -> 247
                    102 -> 154
                    103 -> 110
                    104 -> 213
                    105 -> 56
                    106 -> 8
                    107 -> 212
                    108 -> 157
                    109 -> 251
                    110 -> 106
                    111 -> 44
                    112 -> 9
                    113 -> 6
                    114 -> 19
                    115 -> 115
                    116 -> 181
                    117 -> 158
                    118 -> 34
                    119 -> 248
                    120 -> 113
                    121 -> 50
                    122 -> 17
                    123 -> 208
                    124 -> 61
                    125 -> 76
                    126 -> 175
                    127 -> 28
                    128 -> 223
                    129 -> 230
                    130 -> 133
                    131 -> 216
                    132 -> 121
                    133 -> 194
                    134 -> 254
                    135 -> 170
                    136 -> 180
                    137 -> 65
                    138 -> 49
                    139 -> 104
                    140 -> 27
                    141 -> 193
                    142 -> 176
                    143 -> 197
                    144 -> 80
                    145 -> 211
                    146 -> 189
                    147 -> 32
                    148 -> 150
                    149 -> 98
                    150 -> 250
                    151 -> 24
                    152 -> 239
                    153 -> 7
                    154 -> 135
                    155 -> 178
                    156 -> 84
                    157 -> 207
                    158 -> 2
                    159 -> 164
                    160 -> 253
                    161 -> 12
                    162 -> 108
                    163 -> 40
                    164 -> 119
                    165 -> 47
                    166 -> 171
                    167 -> 148
                    168 -> 125
                    169 -> 96
                    170 -> 16
                    171 -> 229
                    172 -> 142
                    173 -> 173
                    174 -> 51
                    175 -> 215
                    176 -> 64
                    177 -> 4
                    178 -> 179
                    179 -> 145
                    180 -> 205
                    181 -> 143
                    182 -> 60
                    183 -> 39
                    184 -> 165
                    185 -> 122
                    186 -> 46
                    187 -> 202
                    188 -> 23
                    189 -> 69
                    190 -> 156
                    191 -> 233
                    192 -> 111
                    193 -> 5
                    194 -> 1
                    195 -> 245
                    196 -> 93
                    197 -> 242
                    198 -> 177
                    199 -> 227
                    200 -> 224
                    201 -> 45
                    202 -> 100
                    203 -> 185
                    204 -> 90
                    205 -> 62
                    206 -> 209
                    207 -> 81
                    208 -> 70
                    209 -> 52
                    210 -> 169
                    211 -> 116
                    212 -> 29
                    213 -> 20
                    214 -> 198
                    215 -> 222
                    216 -> 114
                    217 -> 196
                    218 -> 219
                    219 -> 38
                    220 -> 130
                    221 -> 31
                    222 -> 99
                    223 -> 134
                    224 -> 244
                    225 -> 66
                    226 -> 225
                    227 -> 128
                    228 -> 72
                    229 -> 26
                    230 -> 103
                    231 -> 241
                    232 -> 36
                    233 -> 174
                    234 -> 94
                    235 -> 118
                    236 -> 75
                    237 -> 161
                    238 -> 163
                    239 -> 22
                    240 -> 57
                    241 -> 153
                    242 -> 199
                    243 -> 95
                    244 -> 201
                    245 -> 33
                    246 -> 136
                    247 -> 82
                    248 -> 190
                    249 -> 206
                    250 -> 138
                    251 -> 204
                    252 -> 255
                    253 -> 127
                    254 -> 126
                    else -> 11
                }
                // The even-position key starts as the low byte of seed xor salt minus that offset,
                // wrapped into 0..255. For example, low byte 0x34 (52) and offset 50 give 2.
                var j = ((seed xor salt) and 0xFF) - length
                if (j < 0) j += 256
                // The odd-position key uses the next byte, since the infix calls bind left to
                // right: ((seed xor salt) and 0xFFFF) ushr 8. For example, 0x12 (18) minus 50 is
                // -32, which wraps to 224.
                var k = ((seed xor salt) and 0xFFFF ushr 8) -
                        length
                if (k < 0) k += 256
                var i = 0
                // Even and odd positions are decoded with separate running keys, so the two halves
                // of the string never affect each other.
                while (i < cs.size) {
                    val c = cs[i]
                    if (i % 2 == 0) {
                        cs[i] = (c.code xor j).toChar()
                        // The next even key is the decoded character XORed with the old key
                        // rotated left by 5 within 8 bits. Each output therefore depends on every
                        // earlier character of the same parity.
                        j = cs[i].code xor (j shl 5 or (j ushr 3)) and 0xFF
                    } else {
                        cs[i] = (c.code xor k).toChar()
                        k = cs[i].code xor (k shl 5 or (k ushr 3)) and 0xFF
                    }
                    ++i
                }
                // Stores the decoded text so later calls with the same index skip the whole decode
                // loop.
                decodedStrings[index] = String(cs).intern()
            }
            // The cache slot is non-null here, either from an earlier call or from the block just
            // above.
            return decodedStrings[index]!!
        }
    }
}
