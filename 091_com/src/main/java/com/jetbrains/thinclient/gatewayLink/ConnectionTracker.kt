/*
 * Reacts to a stream of gateway link requests by opening, redirecting or tearing down one
 * thin-client connection. emit handles each request in turn. A Disconnect cancels the tracked job
 * and waits for it to end. A NewConnection either starts a fresh connection through
 * ConnectionService or, when one is already tracked, pushes the new URI into that connection's
 * state flow. The only state kept between requests is the ConnectionProcess in the shared
 * lastConnection reference, which is filled only when the connect call yields a GuestSession. Log
 * text comes from a companion decoder that unpacks up to nine stored strings when the class loads
 * and decodes each one the first time it is asked for.
 */
package com.jetbrains.thinclient.gatewayLink

import com.jetbrains.thinclient.connection.ClientState
import com.jetbrains.thinclient.connection.ConnectionService
import com.jetbrains.thinclient.connection4.ConnectRequest
import com.jetbrains.thinclient.connection4.FailedState
import com.jetbrains.thinclient.connection4.GuestSession
import com.jetbrains.thinclient.connection4.PendingState
import com.jetbrains.thinclient.connection4.RejectedState
import com.jetbrains.thinclient.connection.session.SessionProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * The tracked connection lives in a Ref.ObjectRef passed in by the caller, so the caller and this
 * collector read and write the same slot; the type parameter T is not used by any shown member.
 */
internal class ConnectionTracker<T>(
    private val lastConnection: Ref.ObjectRef<GatewayLinkHandler.ConnectionProcess?>,
    private val handler: GatewayLinkHandler,
    private val scope: CoroutineScope
) : FlowCollector<GatewayLinkRequest> {
    /**
     * Requests of any type other than Disconnect or NewConnection are ignored.
     */
    override suspend fun emit(request: GatewayLinkRequest) {
        // Only the low 32 bits of the literal are kept; the result is passed to every decrypt
        // call, which mixes it into both the slot index and the per-string key.
        val ks = 116791810820080L.toInt()
        if (request is GatewayLinkHandler.Disconnect) {
            GatewayLinkHandler.logger.info(decrypt(-1234810470 - 29815, 1234810470 + (-24549).toChar().code, ks))
            // With no tracked connection there is nothing to cancel, so the slot is just cleared.
            val lastConnectionValue = lastConnection.element ?: run {
                lastConnection.element = null
                return
            }
            // A tracked process whose job is null is dropped without any cancellation.
            val job = lastConnectionValue.job ?: run {
                lastConnection.element = null
                return
            }
            // cancelAndJoin suspends until the tracking coroutine has finished, so the slot is
            // cleared only after that coroutine has stopped touching its flow, and the next
            // NewConnection starts a new connection instead of updating a dying one.
            job.cancelAndJoin()
            lastConnection.element = null
            return
        }
        if (request !is GatewayLinkHandler.NewConnection) {
            return
        }
        val uri = request.url
        // Whether a process is already tracked decides between opening a connection and only
        // redirecting the existing one.
        val lastConnectionValue = lastConnection.element
        if (lastConnectionValue == null) {
            // In every branch except GuestSession the slot stays null, so the next NewConnection
            // calls connect again.
            val connectionEvent = ConnectionService.connect(ConnectRequest(handler.userName, uri))
            when (connectionEvent) {
                is PendingState -> {
                    // Suspends until the session provider's awaitable completes and logs its
                    // result before closing the handler.
                    val error = SessionProvider.instance.awaitable.await()
                    GatewayLinkHandler.logger.info(
                        decrypt(-1234810470 - 29818, -1234810470 - (-29140).toChar().code, ks) + error
                    )
                    handler.close()
                }

                is FailedState -> {
                    GatewayLinkHandler.logger.error(
                        decrypt(-1234810470 - 29811, -1234810470 - (-26421).toChar().code, ks) + uri
                    )
                    handler.close()
                }

                is RejectedState -> {
                    // The rejection reason and details are joined into one error line between two
                    // decoded text pieces.
                    val title = connectionEvent.reason
                    val text = connectionEvent.details
                    GatewayLinkHandler.logger.error(
                        decrypt(-1234810470 - 29812, -1234810470 - (-24912).toChar().code, ks) + title +
                            decrypt(-1234810470 - 29813, 1234810470 + (-23808).toChar().code, ks) + text
                    )
                    handler.close()
                }

                is GuestSession -> {
                    GatewayLinkHandler.logger.info(decrypt(-1234810470 - 29814, -1234810470 - 21463, ks))
                    // The flow starts with the requested URI; later NewConnection requests replace
                    // its value instead of reconnecting.
                    val urlFlowValue = MutableStateFlow(ClientState(uri))
                    // The job is launched in the supplied scope, so it outlives this emit call and
                    // is cancelled only by a later Disconnect or by that scope.
                    lastConnection.element = GatewayLinkHandler.ConnectionProcess(
                        urlFlowValue,
                        scope.launch { trackConnection(handler, urlFlowValue, connectionEvent) }
                    )
                }
            }
            // The return keeps a freshly started connection from falling through into the redirect
            // path below.
            return
        }

        val urlFlowValue = lastConnectionValue.urlFlow
        // The old URI is read before the update so the log line can show both the old and the new
        // address.
        val current = urlFlowValue.value.uri
        GatewayLinkHandler.logger.info(
            decrypt(-1234810470 - 29816, 1234810470 + 20288, ks) + current +
                decrypt(-1234810470 - 29817, -1234810470 - 20309, ks) + uri
        )
        // Assigning the StateFlow value notifies its collectors, unless withUri gives a value
        // equal to the current one, which StateFlow skips.
        urlFlowValue.value = urlFlowValue.value.withUri(uri)
    }

    companion object {
        /**
         * Filled by init with the packed text of each slot, indexed the same way as
         * decodedStrings.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Cache of decoded results; a null entry means that slot has not been decoded yet.
         */
        private val decodedStrings: Array<String?>

        // Decodes one of the packed strings on first use and caches it.
        private fun decrypt(id: Int, salt: Int, ks: Int): String {
            // Both arrays hold nine entries, so this masked index must land in 0 through 8 for the
            // lookups below to succeed.
            val key = (id xor ks xor 0x52D3) and 0xFFFF
            if (decodedStrings[key] == null) {
                // The first character picks the seed, yet it is also decoded by the loop below
                // along with the rest.
                val chars = encryptedStrings[key]!!.toCharArray()
                // The low byte of the first character selects a seed from this fixed table; any
                // value not listed, which can only be 255, falls to the else branch.
                val seed = when (chars[0].code and 0xFF) {
                    0 -> 161
                    1 -> 72
                    2 -> 53
                    3 -> 85
                    4 -> 163
                    5 -> 230
                    6 -> 78
                    7 -> 221
                    8 -> 34
                    9 -> 101
                    10 -> 147
                    11 -> 55
                    12 -> 220
                    13 -> 146
                    14 -> 84
                    15 -> 197
                    16 -> 96
                    17 -> 77
                    18 -> 93
                    19 -> 37
                    20 -> 108
                    21 -> 88
                    22 -> 154
                    23 -> 195
                    24 -> 225
                    25 -> 87
                    26 -> 180
                    27 -> 185
                    28 -> 3
                    29 -> 231
                    30 -> 236
                    31 -> 103
                    32 -> 245
                    33 -> 81
                    34 -> 243
                    35 -> 174
                    36 -> 229
                    37 -> 80
                    38 -> 139
                    39 -> 144
                    40 -> 196
                    41 -> 1
                    42 -> 40
                    43 -> 69
                    44 -> 235
                    45 -> 28
                    46 -> 207
                    47 -> 125
                    48 -> 111
                    49 -> 251
                    50 -> 141
                    51 -> 226
                    52 -> 6
                    53 -> 177
                    54 -> 149
                    55 -> 167
                    56 -> 4
                    57 -> 181
                    58 -> 61
                    59 -> 137
                    60 -> 56
                    61 -> 17
                    62 -> 240
                    63 -> 104
                    64 -> 189
                    65 -> 86
                    66 -> 133
                    67 -> 29
                    68 -> 30
                    69 -> 202
                    70 -> 156
                    71 -> 190
                    72 -> 8
                    73 -> 2
                    74 -> 216
                    75 -> 234
                    76 -> 148
                    77 -> 48
                    78 -> 228
                    79 -> 60
                    80 -> 215
                    81 -> 255
                    82 -> 66
                    83 -> 178
                    84 -> 11
                    85 -> 105
                    86 -> 166
                    87 -> 97
                    88 -> 160
                    89 -> 210
                    90 -> 115
                    91 -> 199
                    92 -> 233
                    93 -> 165
                    94 -> 23
                    95 -> 10
                    96 -> 128
                    97 -> 49
                    98 -> 50
                    99 -> 51
                    100 -> 172
                    101 -> 238
                    102 -> 64
                    103 -> 249
                    104 -> 21
                    105 -> 119
                    106 -> 241
                    107 -> 89
                    108 -> 113
                    109 -> 246
                    110 -> 142
                    111 -> 182
                    112 -> 57
                    113 -> 237
                    114 -> 52
                    115 -> 232
                    116 -> 135
                    117 -> 205
                    118 -> 14
                    119 -> 203
                    120 -> 102
                    121 -> 252
                    122 -> 171
                    123 -> 58
                    124 -> 99
                    125 -> 16
                    126 -> 158
                    127 -> 20
                    128 -> 140
                    129 -> 44
                    130 -> 219
                    131 -> 121
                    132 -> 184
                    133 -> 31
                    134 -> 204
                    135 -> 164
                    136 -> 223
                    137 -> 242
                    138 -> 244
                    139 -> 35
                    140 -> 186
                    141 -> 127
                    142 -> 254
                    143 -> 65
                    144 -> 90
                    145 -> 150
                    146 -> 24
                    147 -> 153
                    148 -> 79
                    149 -> 193
                    150 -> 208
                    151 -> 253
                    152 -> 116
                    153 -> 201
                    154 -> 151
                    155 -> 36
                    156 -> 63
                    157 -> 32
                    158 -> 13
                    159 -> 145
                    160 -> 122
                    161 -> 45
                    162 -> 110
                    163 -> 162
                    164 -> 222
                    165 -> 95
                    166 -> 123
                    167 -> 82
                    168 -> 42
                    169 -> 143
                    170 -> 76
                    171 -> 213
                    172 -> 41
                    173 -> 250
                    174 -> 25
                    175 -> 83
                    176 -> 209
                    177 -> 73
                    178 -> 109
                    179 -> 39
                    180 -> 62
                    181 -> 247
                    182 -> 206
                    183 -> 179
                    184 -> 71
                    185 -> 94
                    186 -> 100
                    187 -> 15
                    188 -> 169
                    189 -> 136
                    190 -> 47
                    191 -> 7
                    192 -> 22
                    193 -> 126
                    194 -> 168
                    195 -> 59
                    196 -> 155
                    197 -> 152
                    198 -> 131
                    199 -> 212
                    200 -> 74
                    201 -> 130
                    202 -> 26
                    203 -> 0
                    204 -> 107
                    205 -> 18
                    206 -> 118
                    207 -> 248
                    208 -> 157
                    209 -> 27
                    210 -> 124
                    211 -> 138
                    212 -> 227
                    213 -> 114
                    214 -> 211
                    215 -> 129
                    216 -> 67
                    217 -> 183
                    218 -> 38
                    219 -> 159
                    220 -> 5
                    221 -> 43
                    222 -> 68
                    223 -> 134
                    224 -> 9
                    225 -> 70
                    226 -> 224
                    227 -> 187
                    228 -> 176
                    229 -> 218
                    230 -> 33
                    231 -> 91
                    232 -> 120
                    233 -> 217
                    234 -> 75
                    235 -> 188
                    236 -> 175
                    237 -> 200
                    238 -> 12
                    239 -> 191
                    240 -> 173
                    241 -> 192
                    242 -> 112
                    243 -> 214
                    244 -> 19
                    245 -> 132
                    246 -> 92
                    247 -> 106
                    248 -> 46
                    249 -> 170
                    250 -> 198
                    251 -> 98
                    252 -> 194
                    253 -> 239
                    254 -> 54
                    else -> 117
                }
                // salt and ks are combined first; the low byte then feeds the even-position key
                // and the next byte feeds the odd-position key.
                val mixed = salt xor ks
                // Subtracting the seed can go negative and is wrapped back into 0..255; for
                // example a low byte of 10 with seed 20 gives -10, which becomes 246.
                var evenKey = (mixed and 0xFF) - seed
                if (evenKey < 0) {
                    evenKey += 256
                }
                // Takes bits 8 to 15 of mixed and applies the same seed subtraction and wrap as
                // the even key.
                var oddKey = ((mixed and 0xFFFF) ushr 8) - seed
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Characters at even and odd positions are decoded in two separate lanes, each
                // with its own running key.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // The key is rotated right by three bits within one byte and then XORed
                        // with the character just decoded, so each output depends on every earlier
                        // one in its lane; for example key 0x01 rotates to 0x20.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xFF
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xFF
                    }
                }
                // Interning lets every later call return the same shared String instance for this
                // slot.
                decodedStrings[key] = String(chars).intern()
            }
            return decodedStrings[key]!!
        }

        /**
         * Splits the stored data into chunks and undoes a position-based XOR on each one, filling
         * encryptedStrings in order before any decrypt call can run.
         */
        init {
            // Two packed blocks of length-prefixed chunks, the first decoded with key 4, the second with key 66.
            val strings = arrayOfNulls<String>(9)
            // count is the next free slot in strings; the two blocks together must yield no more
            // than nine chunks.
            var count = 0
            var data = ""
            var length = data.length
            // The length of the first chunk is given here, since the block has no leading length
            // character; every later chunk is preceded by one.
            var chunkLength = ';'.code
            var dk = 4
            var secondBlock = false
            // index starts one before the data because the loop increments it before reading, so
            // the first chunk begins at position 0.
            var index = -1
            while (true) {
                // On later passes this step moves past the length character that was just read.
                index++
                val chars = data.substring(index, index + chunkLength).toCharArray()
                var pos = 0
                do {
                    // The mask cycles through seven values by position, so position 8 uses the
                    // same value as position 1.
                    val xv = when (pos % 7) {
                        0 -> 25
                        1 -> 30
                        2 -> 69
                        3 -> 114
                        4 -> 66
                        5 -> 82
                        else -> 38
                    }
                    // Each character is XORed with the block key combined with the position mask.
                    chars[pos] = (chars[pos].code xor (dk xor xv)).toChar()
                    pos++
                } while (pos < chars.size)
                strings[count++] = String(chars).intern()
                // index now points at the character right after the chunk, which holds the next
                // chunk's length if the block continues.
                index += chunkLength
                if (index < length) {
                    chunkLength = data[index].code
                    continue
                }
                // The loop ends only when the second block runs out; running out of the first
                // block switches to the second instead.
                if (secondBlock) {
                    break
                }
                // The second block restarts at position 0 with its own first chunk length and
                // block key.
                data = ""
                length = data.length
                chunkLength = 'D'.code
                index = -1
                dk = 66
                secondBlock = true
            }
            // decodedStrings is created empty so each slot is decoded only when decrypt first asks
            // for it.
            encryptedStrings = strings
            decodedStrings = arrayOfNulls(9)
        }
    }
}
