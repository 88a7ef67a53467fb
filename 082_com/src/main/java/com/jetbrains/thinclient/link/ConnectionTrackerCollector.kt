/*
 * Handles each link event from a flow by starting, redirecting or stopping one tracked connection
 * process. A Disconnect cancels and forgets the current process. A NewConnection either points a
 * still-running process at the new URI through its state flow, or opens a fresh connection and, on
 * success, launches a coroutine in the given scope to run it. The last process and the last link
 * live in Ref holders shared with the caller, so this state lasts across emits and is visible
 * outside this collector. Log texts come from a companion table that is filled once at class load
 * and decoded per slot when first used.
 */
package com.jetbrains.thinclient.link

import com.intellij.platform.split.connection.v.a
import com.jetbrains.thinclient.connection.ConnectionOpener
import com.jetbrains.thinclient.connection.ConnectionState
import com.jetbrains.thinclient.connection.services.ServiceLocator
import com.jetbrains.thinclient.session.ConnectionErrorEvent
import com.jetbrains.thinclient.session.ConnectionLostEvent
import com.jetbrains.thinclient.session.ThinClientSessionConnector
import com.jetbrains.thinclient.session.VersionMismatchEvent
import java.net.URI
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Keeps no state of its own besides the shared Ref holders, so each emit builds on whatever the
 * previous emit left in them.
 */
internal class ConnectionTrackerCollector(
    private val lastConnection: Ref.ObjectRef<LinkConnectionLoop.ConnectionProcess?>,
    private val lastLink: Ref.ObjectRef<URI?>,
    private val linkLoop: LinkConnectionLoop,
    private val scope: CoroutineScope,
) : FlowCollector<LinkEvent> {
    /**
     * Handles one event to completion before returning. Because a Disconnect suspends in
     * cancelAndJoin, the next event in the flow is not collected until the old process has fully
     * stopped.
     */
    override suspend fun emit(request: LinkEvent) {
        // Only the low 32 bits of the literal are kept, and the same key is passed to every decode
        // call in this method.
        val key = 46700863842708L.toInt()
        when (request) {
            is LinkConnectionLoop.Disconnect -> {
                LinkConnectionLoop.logger.info(decode(1684429013, 1684423883, key))
                // Waits for the old job to finish, not just to be cancelled, before the holder is
                // cleared. A null holder makes this a no-op.
                lastConnection.element?.job?.cancelAndJoin()
                // Clearing the holder makes the next NewConnection open a fresh connection instead
                // of trying to reuse a dead process.
                lastConnection.element = null
            }
            is LinkConnectionLoop.NewConnection -> {
                val link = request.url
                // The call below and the update of lastLink happen only when the URI differs from
                // the last one seen, so repeating the same link skips both.
                if (lastLink.element != link) {
                    a.Z.V().V(false)
                    lastLink.element = link
                }
                val prevProcess = lastConnection.element
                // Reuse needs both a stored process and a job that is still active. A finished or
                // cancelled job falls through to opening a new connection.
                if (prevProcess != null && prevProcess.job.isActive) {
                    val flow = prevProcess.urlFlow
                    LinkConnectionLoop.logger.info(decode(1684429012, 1684432394, key) + flow.value.uri + decode(1684429015, 1684435556, key) + link)
                    // Only the state flow changes here: no new job is launched, and lastConnection
                    // keeps pointing to the same process.
                    flow.value = ConnectionState(link)
                } else {
                    // Builds the open request from the loop's user name and the new URI.
                    val args = ConnectionFlowArguments(linkLoop.userName, link)
                    // The result is matched on four types. The first three end the whole link loop
                    // through terminate, and only a connector leads to a new tracked process.
                    when (val connResult = ConnectionOpener.instance.open(args)) {
                        is ConnectionLostEvent -> {
                            // The result of the reconnect task is only logged before the loop is
                            // terminated.
                            val success = ServiceLocator.get().reconnectTask().V()
                            LinkConnectionLoop.logger.info(decode(1684429014, 1684426063, key) + success)
                            linkLoop.terminate()
                        }
                        is ConnectionErrorEvent -> {
                            LinkConnectionLoop.logger.error(decode(1684429009, -1684409763, key) + link)
                            linkLoop.terminate()
                        }
                        is VersionMismatchEvent -> {
                            val remoteVersion = connResult.remoteBuild()
                            val expected = connResult.expectedBuild()
                            // Logs the remote and expected build values from the mismatch result,
                            // placed between two fixed text pieces.
                            LinkConnectionLoop.logger.error(decode(1684429008, 1684430985, key) + remoteVersion + decode(1684429011, -1684409180, key) + expected)
                            linkLoop.terminate()
                        }
                        is ThinClientSessionConnector -> {
                            LinkConnectionLoop.logger.info(decode(1684429010, 1684409160, key))
                            // The state flow starts at the requested link and is kept in the
                            // process record, so a later NewConnection can redirect it.
                            val flow = MutableStateFlow(ConnectionState(link))
                            // The job is launched in the collector's scope, so cancelling that
                            // scope also stops the process. The record is stored only after launch
                            // returns.
                            lastConnection.element = LinkConnectionLoop.ConnectionProcess(flow, scope.launch(CoroutineName(decode(1684429021, -1684422859, key))) { runConnectionProcess(linkLoop, flow, connResult) })
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Raw strings produced by unpack at class init, indexed by slot.
         */
        private val encoded: Array<String?>
        /**
         * Cache of decode results that uses the same ten slots. A null entry means the slot has
         * not been decoded yet.
         */
        private val decoded: Array<String?>

        /**
         * Runs once at class load. The second unpack call continues from the index returned by the
         * first, so both batches share one array without overlapping.
         */
        init {
            val strings = arrayOfNulls<String>(10)
            var count = 0
            count = unpack("", 54, 7, strings, count)
            // Its return value is not kept because nothing is added after this batch.
            unpack("", 15, 121, strings, count)
            encoded = strings
            decoded = arrayOfNulls(10)
        }

        // Splits packed data into length-prefixed chunks and unmasks each one
        private fun unpack(data: String, firstLength: Int, mask: Int, out: Array<String?>, start: Int): Int {
            // count is the next free index in out. It is returned so a later call can continue
            // after it.
            var count = start
            var length = firstLength
            var position = 0
            while (true) {
                // Each chunk is exactly length characters starting at position. The caller gives
                // the first length, and later lengths come from the prefix character read below.
                val chars = data.substring(position, position + length).toCharArray()
                for (index in chars.indices) {
                    // The per-character key cycles through seven constants by index and is
                    // combined with mask. For example, with mask 7, index 0 uses 7 xor 6 = 1 and
                    // index 8 uses 7 xor 42 = 45.
                    val step = when (index % 7) {
                        0 -> 6
                        1 -> 42
                        2 -> 89
                        3 -> 44
                        4 -> 48
                        5 -> 106
                        else -> 43
                    }
                    chars[index] = (chars[index].toInt() xor (mask xor step)).toChar()
                }
                // Interning lets equal strings share one instance.
                out[count++] = (String(chars) as java.lang.String).intern()
                position += length
                // Stops when the chunk ends at or past the end of data, so the final chunk has no
                // length prefix after it.
                if (position >= data.length) {
                    return count
                }
                // The character after a chunk gives the next chunk's length by its code value and
                // is skipped before the next substring is taken.
                length = data[position].toInt()
                position++
            }
        }

        // Decrypts and caches the string in the slot selected by code and key
        private fun decode(code: Int, seed: Int, key: Int) : String {
            // The slot comes from the low 16 bits of code xor key xor a fixed constant. It must
            // fall in 0..9 to index the ten-element arrays.
            val slot = (code xor key xor 12609) and 65535
            // Each slot is decoded at most once; later calls go straight to the return.
            if (decoded[slot] == null) {
                val chars: CharArray = encoded[slot]!!.toCharArray()
                // The low byte of the first encoded character selects a shift from the table. Byte
                // values 0 to 254 are listed, and 255 takes the else branch.
                val shift = when (chars[0].toInt() and 255) {
                    0 -> 22
                    1 -> 96
                    2 -> 101
                    3 -> 31
                    4 -> 42
                    5 -> 236
                    6 -> 213
                    7 -> 6
                    8 -> 110
                    9 -> 166
                    10 -> 108
                    11 -> 170
                    12 -> 16
                    13 -> 56
                    14 -> 194
                    15 -> 218
                    16 -> 149
                    17 -> 136
                    18 -> 2
                    19 -> 84
                    20 -> 198
                    21 -> 12
                    22 -> 231
                    23 -> 237
                    24 -> 105
                    25 -> 88
                    26 -> 195
                    27 -> 128
                    28 -> 98
                    29 -> 71
                    30 -> 178
                    31 -> 204
                    32 -> 156
                    33 -> 102
                    34 -> 109
                    35 -> 141
                    36 -> 244
                    37 -> 45
                    38 -> 90
                    39 -> 127
                    40 -> 241
                    41 -> 188
                    42 -> 238
                    43 -> 119
                    44 -> 183
                    45 -> 209
                    46 -> 249
                    47 -> 19
                    48 -> 212
                    49 -> 74
                    50 -> 227
                    51 -> 66
                    52 -> 10
                    53 -> 235
                    54 -> 240
                    55 -> 43
                    56 -> 217
                    57 -> 142
                    58 -> 111
                    59 -> 158
                    60 -> 83
                    61 -> 47
                    62 -> 253
                    63 -> 7
                    64 -> 57
                    65 -> 248
                    66 -> 76
                    67 -> 221
                    68 -> 79
                    69 -> 242
                    70 -> 23
                    71 -> 85
                    72 -> 41
                    73 -> 130
                    74 -> 159
                    75 -> 99
                    76 -> 251
                    77 -> 220
                    78 -> 60
                    79 -> 40
                    80 -> 62
                    81 -> 122
                    82 -> 82
                    83 -> 1
                    84 -> 144
                    85 -> 11
                    86 -> 21
                    87 -> 216
                    88 -> 33
                    89 -> 46
                    90 -> 202
                    91 -> 171
                    92 -> 126
                    93 -> 161
                    94 -> 9
                    95 -> 206
                    96 -> 36
                    97 -> 224
                    98 -> 252
                    99 -> 222
                    100 -> 181
                    101 -> 58
                    102 -> 151
                    103 -> 132
                    104 -> 230
                    105 -> 17
                    106 -> 120
                    107 -> 104
                    108 -> 247
                    109 -> 139
                    110 -> 147
                    111 -> 64
                    112 -> 103
                    113 -> 50
                    114 -> 49
                    115 -> 214
                    116 -> 69
                    117 -> 234
                    118 -> 162
                    119 -> 125
                    120 -> 61
                    121 -> 44
                    122 -> 239
                    123 -> 123
                    124 -> 81
                    125 -> 157
                    126 -> 59
                    127 -> 233
                    128 -> 154
                    129 -> 20
                    130 -> 246
                    131 -> 180
                    132 -> 70
                    133 -> 226
                    134 -> 167
                    135 -> 210
                    136 -> 114
                    137 -> 208
                    138 -> 215
                    139 -> 54
                    140 -> 30
                    141 -> 146
                    142 -> 150
                    143 -> 118
                    144 -> 185
                    145 -> 164
                    146 -> 86
                    147 -> 243
                    148 -> 52
                    149 -> 186
                    150 -> 63
                    151 -> 13
                    152 -> 117
                    153 -> 0
                    154 -> 138
                    155 -> 169
                    156 -> 177
                    157 -> 192
                    158 -> 163
                    159 -> 77
                    160 -> 197
                    161 -> 160
                    162 -> 187
                    163 -> 106
                    164 -> 92
                    165 -> 115
                    166 -> 4
                    167 -> 229
                    168 -> 205
                    169 -> 95
                    170 -> 124
                    171 -> 89
                    172 -> 94
                    173 -> 18
                    174 -> 137
                    175 -> 39
                    176 -> 65
                    177 -> 196
                    178 -> 155
                    179 -> 245
                    180 -> 48
                    181 -> 174
                    182 -> 34
                    183 -> 91
                    184 -> 5
                    185 -> 199
                    186 -> 75
                    187 -> 225
                    188 -> 254
                    189 -> 152
                    190 -> 176
                    191 -> 27
                    192 -> 129
                    193 -> 24
                    194 -> 38
                    195 -> 179
                    196 -> 223
                    197 -> 182
                    198 -> 55
                    199 -> 116
                    200 -> 207
                    201 -> 80
                    202 -> 121
                    203 -> 8
                    204 -> 168
                    205 -> 175
                    206 -> 53
                    207 -> 78
                    208 -> 200
                    209 -> 112
                    210 -> 184
                    211 -> 28
                    212 -> 135
                    213 -> 201
                    214 -> 107
                    215 -> 3
                    216 -> 29
                    217 -> 140
                    218 -> 143
                    219 -> 93
                    220 -> 190
                    221 -> 173
                    222 -> 255
                    223 -> 134
                    224 -> 97
                    225 -> 87
                    226 -> 73
                    227 -> 193
                    228 -> 113
                    229 -> 191
                    230 -> 145
                    231 -> 37
                    232 -> 100
                    233 -> 15
                    234 -> 25
                    235 -> 250
                    236 -> 172
                    237 -> 148
                    238 -> 189
                    239 -> 232
                    240 -> 211
                    241 -> 67
                    242 -> 14
                    243 -> 133
                    244 -> 219
                    245 -> 51
                    246 -> 165
                    247 -> 32
                    248 -> 131
                    249 -> 203
                    250 -> 72
                    251 -> 35
                    252 -> 26
                    253 -> 228
                    254 -> 153
                    else -> 68
                }
                // seed xor key supplies two starting bytes: the low byte for even positions and
                // the next byte for odd positions.
                val mix = seed xor key
                // Subtracting the shift can go negative, and adding 256 wraps it back into 0..255.
                // For example, a low byte of 10 with shift 22 gives -12 and then 244.
                var evenKey = (mix and 255) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mix and 65535) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate keys that change independently as the string
                // is processed.
                for (index in chars.indices) {
                    if (index % 2 == 0) {
                        chars[index] = (chars[index].toInt() xor evenKey).toChar()
                        // The key is rotated right by three bits within a byte and mixed with the
                        // just-decoded character, so each output depends on all earlier ones of
                        // the same parity. For example, a key of 1 rotates to 32 before the xor.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].toInt()) and 255
                    } else {
                        chars[index] = (chars[index].toInt() xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].toInt()) and 255
                    }
                }
                // The decoded text is interned and stored, so the cached copy is returned from now
                // on.
                decoded[slot] = (String(chars) as java.lang.String).intern()
            }
            return decoded[slot]!!
        }
    }
}
