/*
 * Serves one CEF resource request in the frontend by forwarding it over the rd model and streaming
 * the remote response back to Chromium in chunks. processRequest starts the remote request task
 * and stores the returned response model. CEF then reads the headers through getResponseHeaders
 * and pulls the body through readResponse, which drains a local buffer and asks the model for the
 * next chunk only when that buffer is empty. The stored response model, the buffer and the
 * end-of-data flag are shared across these calls, and both remote calls run under one lifetime
 * that cancel() terminates.
 */
package com.jetbrains.thinclient.cef

import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.framework.RdTaskResult.Cancelled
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
 * One logger for all instances; messages go through log(), which builds them only when debug
 * output is enabled.
 */
private val LOG = logger<FrontendCefResourceHandler>()

/**
 * One instance handles a single request, identified in logs by browserId and requestId. Remote
 * results are delivered on callbackScheduler, so the response model, buffer and eof flag are
 * changed only from those callbacks and from the CEF methods.
 */
class FrontendCefResourceHandler(
    private val browserId: Int,
    private val model: RdCefBrowser,
    private val frame: RdCefFrame?,
    private val requestId: Long,
    private val callbackScheduler: IScheduler
) : CefResourceHandler {
    // Both remote calls in this class are started under this lifetime, and cancel() terminates it.
    private val lifetime = LifetimeDefinition()
    // Set only when the request task succeeds. getResponseHeaders and readResponse read it, so
    // they depend on CEF calling them only after processRequest continued the callback, or the
    // lateinit access throws.
    private lateinit var responseModel: RdCefResponse

    // The last three arguments are the default and the bounds, so the chunk size is 16 KiB by
    // default and is kept between 1 KiB and 1024 KiB.
    private val packetSize: Int = Registry.intValue(
        decodeString(346811220 + (-31453).toChar().code, -346811220 - 29025, 20465865992862L.toInt()),
        16, 1, 1024
    ) * 1024
    // flip() on a fresh buffer sets its limit to zero, so nothing is readable and the first
    // readResponse call fetches a chunk straight away.
    private val buffer = ByteBuffer.allocate(packetSize).flip()
    // Becomes true once a received chunk did not fill the buffer; after that buffer is drained,
    // readResponse reports the end of the data.
    private var eof: Boolean = false

    companion object {
        /**
         * Holds the 31 entries built in the init block; decodeString indexes it.
         */
        private val stringTable: Array<String?>
        /**
         * Holds the decoded form of each entry, filled lazily and never cleared.
         */
        private val stringCache: Array<String?>

        // Builds the string table from length-prefixed, XOR-masked blocks.
        init {
            // Fixed at 31 slots, so the blocks together must yield at most 31 strings.
            val strings = arrayOfNulls<String>(31)
            var count = 0
            // Each pair is a block of data and the length of its first string. Each later length
            // is read from the char that follows the previous string.
            for ((data, firstLength) in listOf("" to 5, "" to 2)) {
                var length = firstLength
                var offset = -1
                while (true) {
                    // Skips one char before each substring, the slot that precedes the string
                    // being read.
                    offset++
                    val chars = data.substring(offset, offset + length).toCharArray()
                    var i = 0
                    do {
                        val mask = when (i % 7) {
                            0 -> 113
                            1 -> 10
                            2 -> 91
                            3 -> 7
                            4 -> 15
                            5 -> 53
                            else -> 63
                        }
                        // Each char is XORed with 63 xor mask, and the mask cycles over seven
                        // positions. For example, position 8 uses 8 % 7 = 1, so the value XORed is
                        // 63 xor 10 = 53.
                        chars[i] = (chars[i].code xor (63 xor mask)).toChar()
                        i++
                    } while (i < chars.size)
                    strings[count++] = String(chars).intern()
                    offset += length
                    if (offset >= data.length) break
                    // Reads the char just after the string as the length of the next string, and
                    // the loop then steps past it.
                    length = data[offset].code
                }
            }
            stringTable = strings
            stringCache = arrayOfNulls(31)
        }

        // Decodes an entry of the string table, caching the result.
        private fun decodeString(id: Int, key: Int, seed: Int): String {
            // Folds id, seed and a fixed constant into a 16-bit index. Only results below 31 are
            // within both arrays.
            val index = (id xor seed xor 0x5aeb) and 0xffff
            if (stringCache[index] == null) {
                val chars = stringTable[index]!!.toCharArray()
                // The low byte of the first stored char selects a shift from the fixed table, and
                // the shift is applied to both starting keys.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 109
                    1 -> 82
                    2 -> 179
                    3 -> 78
                    4 -> 104
                    5 -> 149
                    6 -> 118
                    7 -> 255
                    8 -> 239
                    9 -> 64
                    10 -> 39
                    11 -> 174
                    12 -> 90
                    13 -> 53
                    14 -> 20
                    15 -> 129
                    16 -> 46
                    17 -> 180
                    18 -> 233
                    19 -> 169
                    20 -> 232
                    21 -> 186
                    22 -> 110
                    23 -> 234
                    24 -> 236
                    25 -> 12
                    26 -> 61
                    27 -> 15
                    28 -> 188
                    29 -> 33
                    30 -> 197
                    31 -> 92
                    32 -> 143
                    33 -> 65
                    34 -> 37
                    35 -> 28
                    36 -> 35
                    37 -> 181
                    38 -> 223
                    39 -> 31
                    40 -> 47
                    41 -> 114
                    42 -> 103
                    43 -> 55
                    44 -> 0
                    45 -> 13
                    46 -> 163
                    47 -> 167
                    48 -> 245
                    49 -> 185
                    50 -> 131
                    51 -> 41
                    52 -> 40
                    53 -> 182
                    54 -> 67
                    55 -> 125
                    56 -> 59
                    57 -> 209
                    58 -> 99
                    59 -> 205
                    60 -> 217
                    61 -> 150
                    62 -> 36
                    63 -> 130
                    64 -> 126
                    65 -> 122
                    66 -> 200
                    67 -> 196
                    68 -> 111
                    69 -> 9
                    70 -> 184
                    71 -> 219
                    72 -> 251
                    73 -> 69
                    74 -> 48
                    75 -> 63
                    76 -> 5
                    77 -> 91
                    78 -> 137
                    79 -> 27
                    80 -> 30
                    81 -> 160
                    82 -> 96
                    83 -> 132
                    84 -> 177
                    85 -> 38
                    86 -> 168
                    87 -> 128
                    88 -> 241
                    89 -> 72
                    90 -> 98
                    91 -> 70
                    92 -> 192
                    93 -> 173
                    94 -> 153
                    95 -> 249
                    96 -> 121
                    97 -> 244
                    98 -> 45
                    99 -> 145
                    100 -> 75
                    101 -> 187
                    102 -> 7
                    103 -> 89
                    104 -> 105
                    105 -> 76
                    106 -> 165
                    107 -> 207
                    108 -> 115
                    109 -> 112
                    110 -> 102
                    111 -> 22
                    112 -> 218
                    113 -> 237
                    114 -> 11
                    115 -> 14
                    116 -> 227
                    117 -> 213
                    118 -> 139
                    119 -> 208
                    120 -> 101
                    121 -> 62
                    122 -> 231
                    123 -> 113
                    124 -> 221
                    125 -> 50
                    126 -> 225
                    127 -> 57
                    128 -> 86
                    129 -> 195
                    130 -> 23
                    131 -> 166
                    132 -> 34
                    133 -> 146
                    134 -> 147
                    135 -> 107
                    136 -> 243
                    137 -> 172
                    138 -> 138
                    139 -> 8
                    140 -> 220
                    141 -> 133
                    142 -> 176
                    143 -> 6
                    144 -> 73
                    145 -> 127
                    146 -> 159
                    147 -> 156
                    148 -> 250
                    149 -> 171
                    150 -> 21
                    151 -> 157
                    152 -> 235
                    153 -> 216
                    154 -> 222
                    155 -> 248
                    156 -> 108
                    157 -> 229
                    158 -> 183
                    159 -> 142
                    160 -> 71
                    161 -> 151
                    162 -> 25
                    163 -> 194
                    164 -> 3
                    165 -> 175
                    166 -> 17
                    167 -> 206
                    168 -> 224
                    169 -> 238
                    170 -> 60
                    171 -> 164
                    172 -> 95
                    173 -> 226
                    174 -> 204
                    175 -> 119
                    176 -> 77
                    177 -> 83
                    178 -> 144
                    179 -> 100
                    180 -> 240
                    181 -> 87
                    182 -> 136
                    183 -> 134
                    184 -> 2
                    185 -> 189
                    186 -> 42
                    187 -> 26
                    188 -> 74
                    189 -> 155
                    190 -> 29
                    191 -> 51
                    192 -> 242
                    193 -> 88
                    194 -> 124
                    195 -> 215
                    196 -> 106
                    197 -> 154
                    198 -> 246
                    199 -> 123
                    200 -> 178
                    201 -> 211
                    202 -> 16
                    203 -> 158
                    204 -> 68
                    205 -> 253
                    206 -> 162
                    207 -> 4
                    208 -> 93
                    209 -> 161
                    210 -> 52
                    211 -> 214
                    212 -> 247
                    213 -> 97
                    214 -> 210
                    215 -> 80
                    216 -> 85
                    217 -> 135
                    218 -> 24
                    219 -> 1
                    220 -> 116
                    221 -> 199
                    222 -> 56
                    223 -> 203
                    224 -> 170
                    225 -> 18
                    226 -> 94
                    227 -> 43
                    228 -> 66
                    229 -> 148
                    230 -> 117
                    231 -> 81
                    232 -> 230
                    233 -> 19
                    234 -> 212
                    235 -> 228
                    236 -> 141
                    237 -> 152
                    238 -> 190
                    239 -> 10
                    240 -> 120
                    241 -> 44
                    242 -> 201
                    243 -> 58
                    244 -> 79
                    245 -> 191
                    246 -> 198
                    247 -> 54
                    248 -> 254
                    249 -> 140
                    250 -> 193
                    251 -> 252
                    252 -> 84
                    253 -> 32
                    254 -> 49
                    else -> 202
                }
                // The low byte of key xor seed starts the key for even positions, and the next
                // byte starts the key for odd positions. Each has the shift subtracted, wrapped
                // into 0..255. For example, mixed 0x1234 with shift 0x40 gives an even key of 0x34
                // - 0x40 + 256 = 244 and an odd key of 0x12 - 0x40 + 256 = 210.
                val mixed = key xor seed
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate running keys, so each key advances only on
                // its own positions.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // Rotates the 8-bit key right by three and XORs in the char just decoded,
                        // so each output depends on all earlier outputs at the same parity. For
                        // example, a key of 0x81 rotates to 0x30.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Interned and cached, so each entry is decoded once and every later call returns
                // the same instance.
                stringCache[index] = String(chars).intern()
            }
            return stringCache[index]!!
        }
    }

    // Returns true to tell CEF the request is handled here. Whether it continues or is cancelled
    // is decided later through callback, once the remote task completes.
    override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
        log {
            decodeString(-1059438810 + -(-32339).toChar().code, -1059438810 + -(-30014).toChar().code,
                56692508845954L.toInt()) + request
        }

        // Wraps the converted CEF request together with the frame, which may be null.
        val requestModel = RdCefResourceRequest(request.toModel(), frame)
        // Runs the remote task under this handler's lifetime and delivers its result on
        // callbackScheduler. Exactly one of the three branches below handles the result.
        model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, requestModel) {
            when (it) {
                is RdTaskResult.Success -> {
                    responseModel = it.value
                    log {
                        decodeString(-1452910950 - 13243, -1452910950 - 5849, 102493646649381L.toInt()) +
                            responseModel.printToString()
                    }
                    // A negative status from the remote side aborts the request in CEF instead of
                    // continuing with headers.
                    if (responseModel.status < 0) {
                        callback.cancel()
                    } else {
                        callback.Continue()
                    }
                }
                is Cancelled -> {
                    log {
                        decodeString(-568581660 + -(-744).toChar().code, 568581660 + (-5002).toChar().code,
                            138482061901365L.toInt())
                    }
                    // Both a cancelled task and a faulted task cancel the CEF request, so CEF
                    // never asks for headers of a missing response.
                    callback.cancel()
                }
                is RdTaskResult.Fault -> {
                    log {
                        decodeString(-1500620430 - -(-3020).toChar().code, 1500620430 - (-834).toChar().code,
                            71565539481438L.toInt())
                    }
                    callback.cancel()
                }
            }
        }

        // Returning true before the task finishes is what makes this request asynchronous.
        return true
    }

    // Copies the stored response model field by field into CEF's response and output references.
    override fun getResponseHeaders(
        response: CefResponse,
        responseLengthRef: IntRef,
        redirectUrlRef: StringRef
    ) {
        log {
            decodeString(1315025310 - (-27465).toChar().code, -1315025310 - -14188, 43479268935193L.toInt())
        }
        response.error = CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode)
        response.status = responseModel.status
        response.statusText = responseModel.statusText
        response.mimeType = responseModel.mimeType
        // Headers become a map, so for a repeated header name only the last value is kept.
        response.setHeaderMap(responseModel.headers.associate { it.name to it.value })
        // Passes the remote length through unchanged as the response length CEF uses.
        responseLengthRef.set(responseModel.length)
        redirectUrlRef.set(responseModel.redirectUrl)
    }

    // Serves bytes already in the buffer synchronously. When the buffer is empty and the end has
    // not been reached, it requests the next chunk and returns true with zero bytes, so CEF waits
    // for callback before calling again.
    override fun readResponse(
        dataOut: ByteArray,
        bytesToRead: Int,
        bytesRead: IntRef,
        callback: CefCallback
    ): Boolean {
        if (buffer.remaining() > 0) {
            // Never copies more than the buffer holds. For example, with 10 000 bytes buffered and
            // 4096 requested, 4096 bytes are copied and 5904 stay for the next call.
            val toRead = bytesToRead.coerceAtMost(buffer.remaining())
            buffer.get(dataOut, 0, toRead)
            bytesRead.set(toRead)
            log {
                val seed = 99125297592966L.toInt()
                decodeString(1747425240 - (-18595).toChar().code, -1747425240 - -(-23071).toChar().code, seed) +
                    toRead +
                    decodeString(1747425240 - (-18594).toChar().code, -1747294170 + -(-1295).toChar().code, seed)
            }
            // Returns as soon as some data is copied, so a new chunk is fetched only after the
            // buffer has been fully drained.
            return true
        }

        // Zero bytes tells CEF that nothing was copied on this call, both at the end and when
        // waiting for a chunk.
        bytesRead.set(0)
        // Returning false with zero bytes read signals the end of the response to CEF.
        if (eof) {
            log { decodeString(-1677958140 - -4920, -1677958140 - 19277, 125810799029711L.toInt()) }
            return false
        } else {
            // Resets position and limit so the next chunk is written from the start of the buffer.
            buffer.clear()
        }

        log { decodeString(1805489250 - 1465, 1805489250 + 16234, 126840779691099L.toInt()) }
        // Asks for at most the buffer's capacity. put below succeeds only if the remote side keeps
        // to that size, because a larger chunk does not fit.
        responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) {
            when (it) {
                is RdTaskResult.Success -> {
                    buffer.put(it.value)
                    // Space left after put means the chunk was short. For example, with a
                    // 16384-byte buffer, a 1000-byte chunk leaves 15384 bytes free and sets eof. A
                    // full chunk keeps eof false, so another fetch follows; if that fetch returns
                    // nothing, eof is set with zero bytes readable.
                    eof = buffer.hasRemaining()
                    // Switches the buffer to reading, so the limit becomes the chunk length.
                    buffer.flip()
                    log { decodeString(-224260770 - -26893, -224260770 - -1546, 44263708699802L.toInt()) + eof }
                    // Wakes CEF, which calls readResponse again and now finds data, or finds the
                    // end if the chunk was empty.
                    callback.Continue()
                }
                is Cancelled -> {
                    log { decodeString(-1417784190 - -15731, -1417784190 - -17340, 9786812713733L.toInt()) }
                    // Cancelling or failing a chunk fetch aborts the whole CEF request rather than
                    // ending it as a complete response.
                    callback.cancel()
                }
                is RdTaskResult.Fault -> {
                    log { decodeString(450094380 - 21661, -450094380 - 1516, 25753073994360L.toInt()) }
                    callback.cancel()
                }
            }
        }

        // Returning true with zero bytes read keeps the read pending until callback is used.
        return true
    }

    // Called by CEF to abort the request. Terminating the shared lifetime ends the remote calls
    // started under it, so their results no longer reach this handler's callbacks.
    override fun cancel() {
        log {
            decodeString(-324005040 + -(-27626).toChar().code, 324136110 - (-4770).toChar().code,
                80689226524111L.toInt())
        }
        lifetime.terminate()
    }

    // Prefixes each message with the browser and request ids. The message is a lambda, so nothing
    // is decoded or concatenated unless debug logging is enabled.
    private fun log(messageProvider: () -> String) {
        if (LOG.isDebugEnabled) {
            val seed = 86917826605662L.toInt()
            LOG.debug(
                decodeString(573431250 - 13594, -573431250 - -1319, seed) + browserId +
                    decodeString(573431250 - 13591, 573431250 - 7505, seed) + requestId +
                    decodeString(573431250 - 13592, -573431250 - -16030, seed) + messageProvider()
            )
        }
    }
}
