/*
 * Serves one browser resource request by forwarding it to a remote model and streaming the answer
 * back. processRequest starts a remote task and stores the returned response description in
 * responseModel, then getResponseHeaders copies it into the browser's response. readResponse
 * drains a fixed-size ByteBuffer and, once it is empty, asks the remote side for the next chunk,
 * so both remote calls, the buffer and the eof flag are shared state driven by the browser's call
 * order. All remote callbacks run on callbackScheduler and are tied to one lifetime that cancel()
 * terminates. Log texts come from a string table in the companion object, decoded lazily.
 */
package com.jetbrains.thinclient.cef

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.ide.model.RdCefBrowser
import com.jetbrains.rd.ide.model.RdCefFrame
import com.jetbrains.rd.ide.model.RdCefResourceRequest
import com.jetbrains.rd.ide.model.RdCefResponse
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.string.printToString
import org.cef.callback.CefCallback
import org.cef.handler.CefLoadHandler
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse
import java.nio.ByteBuffer

/**
 * Shared by every handler instance; log() prefixes each message with the browser and request ids.
 */
private val LOG: Logger = logger<FrontendCefResourceHandler>()

/**
 * One instance handles exactly one request: requestId and browserId only feed log messages, while
 * frame is attached to the outgoing request model.
 */
class FrontendCefResourceHandler(
    private val browserId: Int,
    private val model: RdCefBrowser,
    private val frame: RdCefFrame?,
    private val requestId: Long,
    private val callbackScheduler: IScheduler
) : CefResourceHandler {
    // Both remote tasks are started under this lifetime, and cancel() terminates it, which ends
    // them together.
    private val lifetime = LifetimeDefinition()
    // Assigned only in the Success branch of processRequest; getResponseHeaders and readResponse
    // read it and so must run after callback.Continue(), otherwise Kotlin throws
    // UninitializedPropertyAccessException.
    private lateinit var responseModel: RdCefResponse
    // Read as an int with default 16, limited to 1..1024, then scaled by 1024, so the default
    // gives a 16384-byte buffer.
    private val packetSize =
        Registry.intValue(decrypt(92359621, -92349838, -92352025), 16, 1, 1024) * 1024

    // flip() right after allocation sets the limit to 0, so remaining() is 0 and the first
    // readResponse call goes straight to fetching a chunk.
    private val buffer = ByteBuffer.allocate(packetSize).flip()
    // Becomes true once a fetched chunk did not fill the whole buffer, which marks it as the last
    // chunk.
    private var eof = false
    // Returns true at once so the browser waits; the real decision arrives later through
    // callback.Continue() or callback.cancel() from the remote task result.
    override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
        log { decrypt(196898526, 196899554, -196872979) + request }
        val resourceRequest = request.toModel()
        val requestModel = RdCefResourceRequest(resourceRequest, frame)

        // The handler passed here runs on callbackScheduler, not on the thread that called
        // processRequest.
        model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, requestModel) {
            when (it) {
                is RdTaskResult.Cancelled -> {
                    log { decrypt(1802843489, -1802845939, -1802850480) }
                    callback.cancel()
                }
                is RdTaskResult.Fault -> {
                    log { decrypt(557865601, 557862316, -557858637) }
                    callback.cancel()
                }
                is RdTaskResult.Success -> {
                    val response = it.value
                    responseModel = response
                    log { decrypt(-2026598560, 2026571489, 2026575184) + responseModel.printToString() }
                    // A negative status from the remote side is treated as failure and cancels the
                    // request instead of continuing to headers.
                    if (responseModel.status < 0) {
                        callback.cancel()
                    } else {
                        callback.Continue()
                    }
                }
            }
        }
        return true
    }

    // Copies every field of the stored remote response into the browser's response and output
    // refs, converting the numeric error code through CefLoadHandler.ErrorCode.
    override fun getResponseHeaders(
        response: CefResponse,
        responseLengthRef: IntRef,
        redirectUrlRef: StringRef
    ) {
        log { decrypt(778596397, -778569305, -778573288) }
        val model = responseModel
        response.apply {
            error = CefLoadHandler.ErrorCode.findByCode(model.errorCode)
            status = model.status
            statusText = model.statusText
            mimeType = model.mimeType
            // associate keeps the last value when two headers share a name, so repeated header
            // names collapse to one entry.
            setHeaderMap(model.headers.associate { (it.name to it.value) })
        }
        // The length is passed through unchanged from the remote response.
        responseLengthRef.set(model.length)
        redirectUrlRef.set(model.redirectUrl)
    }

    // Has three outcomes: copy buffered bytes and return true; return false with zero bytes once
    // the buffer is empty and eof is set, which ends the body; or start fetching a new chunk and
    // return true with zero bytes so the browser waits for callback.Continue() and calls again.
    override fun readResponse(
        dataOut: ByteArray,
        bytesToRead: Int,
        bytesRead: IntRef,
        callback: CefCallback
    ): Boolean {
        if (buffer.remaining() > 0) {
            // Copies no more than fits in dataOut; with 16384 buffered and bytesToRead 4096, 4096
            // are copied and 12288 stay for the next call.
            val readBytesCount = bytesToRead.coerceAtMost(buffer.remaining())
            buffer.get(dataOut, 0, readBytesCount)
            bytesRead.set(readBytesCount)
            log {
                decrypt(-960445017, 960440417, 960454558) + readBytesCount +
                    decrypt(-960445020, -960434252, 960454558)
            }
            return true
        }
        // Both remaining paths hand back no data on this call.
        bytesRead.set(0)
        if (eof) {
            log { decrypt(888144683, -888154799, -888170224) }
            return false
        } else {
            // Resets position to 0 and limit to capacity so the incoming chunk can be written from
            // the start.
            buffer.clear()
        }
        log { decrypt(533872823, -533888305, -533865845) }
        val remoteBuffer = responseModel.nextDataChunk
        // Requests at most buffer.capacity() bytes, since the whole buffer is free after clear().
        remoteBuffer.startAndAdviseOn(
            lifetime,
            callbackScheduler,
            buffer.capacity()
        ) {
            when (it) {
                is RdTaskResult.Cancelled -> {
                    log { decrypt(-603478663, -603466515, 603471694) }
                    callback.cancel()
                }

                is RdTaskResult.Fault -> {
                    log { decrypt(-1564361498, -1564353700, 1564354270) }
                    callback.cancel()
                }

                is RdTaskResult.Success -> {
                    // Relies on the chunk being no longer than the capacity requested; a longer
                    // one would make put throw BufferOverflowException.
                    buffer.put(it.value)
                    // A short chunk leaves space and sets eof: with capacity 16384 and a 1000-byte
                    // chunk, 15384 remain, so eof is true. A full chunk leaves eof false and
                    // forces one more fetch, and an empty chunk then sets eof with nothing to
                    // read.
                    eof = buffer.hasRemaining()
                    // Switches the buffer back to reading: limit becomes the number of bytes just
                    // written and position returns to 0.
                    buffer.flip()
                    log { decrypt(1118094727, 1118076951, -1118085199) + eof }
                    callback.Continue()
                }
            }
        }
        return true
    }

    // Terminating the lifetime is the only cleanup; the buffer and responseModel are left as they
    // are.
    override fun cancel() {
        log { decrypt(-1009649125, 1009676105, 1009672229) }
        lifetime.terminate()
    }

    // The message lambda is evaluated only when debug logging is on, so building strings such as
    // printToString() output costs nothing otherwise.
    private fun log(messageProvider: () -> String) {
        if (LOG.isDebugEnabled) {
            LOG.debug(
                decrypt(159547454, 159569255, -159573485) + browserId +
                    decrypt(159547453, 159553800, -159573485) + requestId +
                    decrypt(159547452, 159575176, -159573485) + messageProvider()
            )
        }
    }

    companion object {
        /**
         * Filled once by the init block with 31 entries and never changed afterwards.
         */
        private val encodedStrings: Array<String?>
        /**
         * Same size as encodedStrings; an entry stays null until decrypt first decodes that index.
         */
        private val decodedStrings: Array<String?>

        // Unpacks the string table; every chunk after the first is preceded by its length
        init {
            val strings = arrayOfNulls<String>(31)
            var count = 0
            var data = ""
            var dataLength = "".length
            // chunkLength, position and key are reset for the second pass further down, so each
            // pass reads its own data with its own key.
            var chunkLength = 5
            var position = -1
            var key = 86
            var secondPart = false
            while (true) {
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                var j = 0
                do {
                    // The mask cycles through seven values by character position, so equal
                    // characters seven apart get the same mask.
                    val mask = when (j % 7) {
                        0 -> 80
                        1 -> 53
                        2 -> 53
                        3 -> 64
                        4 -> 46
                        5 -> 78
                        else -> 122
                    }
                    // Each character is XORed with the pass key combined with the position mask;
                    // the chars array is a copy, so data itself is untouched.
                    chars[j] = (chars[j].code xor (key xor mask)).toChar()
                    j++
                } while (j < chars.size)
                // count advances once per chunk and indexes the 31-slot array.
                strings[count++] = String(chars).intern()
                position += chunkLength
                // After a chunk, the character at the new position holds the length of the next
                // chunk, and the outer loop's position++ then steps past it.
                if (position < dataLength) {
                    chunkLength = data[position].code
                    continue
                }
                // The loop ends only after the second pass has run out of data.
                if (secondPart) break
                data = ""
                dataLength = "".length
                chunkLength = 2
                position = -1
                key = 37
                secondPart = true
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(31)
        }

        // Decodes one entry of the string table and caches the result
        private fun decrypt(id: Int, seed: Int, salt: Int): String {
            // The table index is the low 16 bits of id xor salt xor a fixed constant; it has to
            // land in 0..30, or the array access throws.
            val index = (id xor salt xor 0xffff9a20.toInt()) and 0xffff
            // Each entry is decoded on its first request only; later calls with the same index
            // return the cached string.
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                // The low byte of the first encoded character selects a shift from this 256-entry
                // table, and both keys below are reduced by it.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 151
                    1 -> 222
                    2 -> 230
                    3 -> 87
                    4 -> 145
                    5 -> 197
                    6 -> 128
                    7 -> 206
                    8 -> 12
                    9 -> 78
                    10 -> 40
                    11 -> 109
                    12 -> 84
                    13 -> 0
                    14 -> 162
                    15 -> 146
                    16 -> 61
                    17 -> 182
                    18 -> 119
                    19 -> 48
                    20 -> 49
                    21 -> 5
                    22 -> 36
                    23 -> 253
                    24 -> 176
                    25 -> 120
                    26 -> 130
                    27 -> 175
                    28 -> 179
                    29 -> 231
                    30 -> 11
                    31 -> 110
                    32 -> 136
                    33 -> 58
                    34 -> 28
                    35 -> 3
                    36 -> 219
                    37 -> 228
                    38 -> 52
                    39 -> 43
                    40 -> 121
                    41 -> 86
                    42 -> 42
                    43 -> 57
                    44 -> 142
                    45 -> 194
                    46 -> 35
                    47 -> 143
                    48 -> 80
                    49 -> 254
                    50 -> 137
                    51 -> 17
                    52 -> 188
                    53 -> 30
                    54 -> 73
                    55 -> 15
                    56 -> 202
                    57 -> 23
                    58 -> 190
                    59 -> 207
                    60 -> 46
                    61 -> 140
                    62 -> 161
                    63 -> 22
                    64 -> 184
                    65 -> 189
                    66 -> 67
                    67 -> 105
                    68 -> 16
                    69 -> 252
                    70 -> 26
                    71 -> 248
                    72 -> 213
                    73 -> 245
                    74 -> 173
                    75 -> 21
                    76 -> 69
                    77 -> 31
                    78 -> 227
                    79 -> 205
                    80 -> 107
                    81 -> 98
                    82 -> 183
                    83 -> 24
                    84 -> 116
                    85 -> 193
                    86 -> 64
                    87 -> 124
                    88 -> 158
                    89 -> 166
                    90 -> 236
                    91 -> 72
                    92 -> 204
                    93 -> 1
                    94 -> 76
                    95 -> 192
                    96 -> 255
                    97 -> 178
                    98 -> 168
                    99 -> 95
                    100 -> 4
                    101 -> 218
                    102 -> 129
                    103 -> 208
                    104 -> 97
                    105 -> 112
                    106 -> 39
                    107 -> 59
                    108 -> 226
                    109 -> 19
                    110 -> 138
                    111 -> 100
                    112 -> 174
                    113 -> 104
                    114 -> 144
                    115 -> 113
                    116 -> 238
                    117 -> 237
                    118 -> 79
                    119 -> 33
                    120 -> 155
                    121 -> 217
                    122 -> 90
                    123 -> 92
                    124 -> 152
                    125 -> 127
                    126 -> 243
                    127 -> 60
                    128 -> 241
                    129 -> 181
                    130 -> 156
                    131 -> 239
                    132 -> 65
                    133 -> 32
                    134 -> 38
                    135 -> 139
                    136 -> 150
                    137 -> 200
                    138 -> 122
                    139 -> 68
                    140 -> 62
                    141 -> 185
                    142 -> 247
                    143 -> 47
                    144 -> 225
                    145 -> 7
                    146 -> 71
                    147 -> 198
                    148 -> 94
                    149 -> 147
                    150 -> 96
                    151 -> 29
                    152 -> 51
                    153 -> 99
                    154 -> 196
                    155 -> 165
                    156 -> 209
                    157 -> 153
                    158 -> 34
                    159 -> 135
                    160 -> 170
                    161 -> 115
                    162 -> 88
                    163 -> 45
                    164 -> 85
                    165 -> 10
                    166 -> 148
                    167 -> 102
                    168 -> 229
                    169 -> 203
                    170 -> 103
                    171 -> 249
                    172 -> 216
                    173 -> 126
                    174 -> 159
                    175 -> 149
                    176 -> 125
                    177 -> 167
                    178 -> 89
                    179 -> 163
                    180 -> 108
                    181 -> 44
                    182 -> 54
                    183 -> 164
                    184 -> 246
                    185 -> 25
                    186 -> 56
                    187 -> 134
                    188 -> 233
                    189 -> 41
                    190 -> 242
                    191 -> 82
                    192 -> 154
                    193 -> 224
                    194 -> 235
                    195 -> 106
                    196 -> 180
                    197 -> 117
                    198 -> 215
                    199 -> 160
                    200 -> 214
                    201 -> 37
                    202 -> 250
                    203 -> 199
                    204 -> 8
                    205 -> 83
                    206 -> 118
                    207 -> 131
                    208 -> 70
                    209 -> 123
                    210 -> 14
                    211 -> 133
                    212 -> 232
                    213 -> 177
                    214 -> 157
                    215 -> 9
                    216 -> 27
                    217 -> 55
                    218 -> 91
                    219 -> 191
                    220 -> 220
                    221 -> 81
                    222 -> 187
                    223 -> 50
                    224 -> 195
                    225 -> 221
                    226 -> 66
                    227 -> 111
                    228 -> 251
                    229 -> 210
                    230 -> 132
                    231 -> 223
                    232 -> 114
                    233 -> 13
                    234 -> 74
                    235 -> 20
                    236 -> 172
                    237 -> 101
                    238 -> 234
                    239 -> 212
                    240 -> 244
                    241 -> 6
                    242 -> 63
                    243 -> 141
                    244 -> 171
                    245 -> 169
                    246 -> 53
                    247 -> 201
                    248 -> 186
                    249 -> 2
                    250 -> 93
                    251 -> 75
                    252 -> 240
                    253 -> 77
                    254 -> 18
                    else -> 211
                }
                // seed xor salt supplies two key bytes: bits 0 to 7 for even positions and bits 8
                // to 15 for odd ones.
                val mixed = seed xor salt
                // Subtracting the shift wraps into 0..255; a low byte of 10 with shift 20 gives
                // -10, which becomes 246.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate keys, and each key changes after every
                // character, so characters must be decoded strictly in order.
                for (k in chars.indices) {
                    if (k % 2 == 0) {
                        chars[k] = (chars[k].code xor evenKey).toChar()
                        // The key is rotated right by 3 within one byte, then XORed with the
                        // character just decoded, so each output character feeds the next even
                        // position's key.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[k].code) and 0xff
                    } else {
                        chars[k] = (chars[k].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[k].code) and 0xff
                    }
                }
                // Interning lets repeated lookups and equal texts from other indexes share one
                // String instance.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }
}
