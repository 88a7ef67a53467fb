/*
 * Serves a browser's resource requests by forwarding them over an rd model and streaming the reply
 * back into CEF. processRequest starts a remote task with the request and frame; on success it
 * stores the response model and tells CEF to continue, otherwise it cancels. getResponseHeaders
 * then copies that stored response into CEF's response, and readResponse drains a fixed-size
 * buffer, fetching the next remote chunk asynchronously whenever the buffer is empty and the end
 * has not been seen. Every remote task is bound to one lifetime, which cancel terminates. Log text
 * comes from a string table that the companion object builds once and decodes lazily per entry.
 */
package com.jetbrains.thinclient.cef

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
 * One instance handles one request: browserId and requestId only label log lines, frame is sent
 * with the request, and callbackScheduler is where every remote result is handled.
 */
internal class FrontendCefResourceHandler(
    private val browserId: Int,
    private val model: RdCefBrowser,
    private val frame: RdCefFrame?,
    private val requestId: Long,
    private val callbackScheduler: IScheduler
) : CefResourceHandler {
    /**
     * Shared by the request task and every chunk task, so terminating it in cancel detaches all of
     * their result handlers at once.
     */
    private val lifetime = LifetimeDefinition()
    /**
     * Assigned only by a successful processRequest result; getResponseHeaders and readResponse
     * read it, and reading a lateinit before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var responseModel: RdCefResponse

    /**
     * Size in bytes is 1024 times a registry integer with default 16, clamped to 1..1024; with the
     * default the buffer holds 16384 bytes.
     */
    private val packetSize = 1024 * Registry.intValue(decodeString(2006607499, -2006586717, 49016455138687L.toInt()), 16, 1, 1024)
    /**
     * Flipping a fresh buffer sets its limit to 0, so remaining() starts at 0 and the first
     * readResponse call goes straight to fetching a chunk.
     */
    private val buffer = ByteBuffer.allocate(packetSize).flip()
    /**
     * Becomes true once a received chunk leaves room in the buffer; after that an empty buffer
     * ends the read instead of fetching again.
     */
    private var eof = false

    /**
     * Returning true tells CEF the request is taken and will be resumed later through
     * callback.Continue() or callback.cancel().
     */
    override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
        log { decodeString(-1704140550, 1704140666, 65641689320223L.toInt()) + request }
        val requestModel = request.toModel()
        val dispatchRequest = RdCefResourceRequest(requestModel, frame)

        // The handler runs on callbackScheduler and is dropped if lifetime ends before the result
        // arrives.
        model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, dispatchRequest) { taskResult: RdTaskResult<RdCefResponse> ->
            when (taskResult) {
                is RdTaskResult.Success<RdCefResponse> -> {
                    responseModel = taskResult.value
                    log { decodeString(-61743937, 61738723, 118708662843225L.toInt()) + responseModel.printToString() }
                    // A negative status from the remote side is treated as a refusal, so CEF
                    // cancels the request instead of asking for headers.
                    if (responseModel.status < 0) callback.cancel() else callback.Continue()
                }
                is Cancelled -> {
                    log { decodeString(-681947140, 681944755, 22733943841819L.toInt()) }
                    callback.cancel()
                }
                is RdTaskResult.Fault -> {
                    log { decodeString(1410615397, 1410616270, 121486034314113L.toInt()) }
                    callback.cancel()
                }
            }
        }

        return true
    }

    /**
     * Copies the stored response field by field into CEF's response; CEF calls this after
     * processRequest's callback continued.
     */
    override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
        log { decodeString(-1140773121, -1140783314, 70485849064732L.toInt()) }
        // Maps the integer error code from the model onto CEF's ErrorCode enum.
        response.error = CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode)
        response.status = responseModel.status
        response.statusText = responseModel.statusText
        response.mimeType = responseModel.mimeType

        // associate keeps the last value for a repeated name, so duplicate header names collapse
        // to one entry.
        response.setHeaderMap(responseModel.headers
            .associate { it.name to it.value })

        // The length and redirect URL are passed back through CEF's out-parameters as given by the
        // remote response.
        responseLengthRef.set(responseModel.length)
        redirectUrlRef.set(responseModel.redirectUrl)
    }

    /**
     * eofReached holds the value returned to CEF: true keeps the read going, either with data in
     * dataOut or with a pending callback, and false ends the response.
     */
    override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
        var eofReached: Boolean
        // Bytes already buffered are served first, so a chunk may be handed to CEF over several
        // calls.
        val bytesReadInt = buffer.remaining()
        if (bytesReadInt > 0) {
            // Copies at most what CEF asked for; for example with 16384 bytes buffered and
            // bytesToRead 4096, 4096 are copied to the start of dataOut and 12288 stay for later
            // calls.
            val copy = kotlin.math.min(bytesToRead, bytesReadInt)
            buffer.get(dataOut, 0, copy)
            bytesRead.set(copy)
            log {
                decodeString(1614900592, -1614881523, 12904761820831L.toInt()) + copy +
                    decodeString(1614900595, -1614895574, 12904761820831L.toInt())
            }
            eofReached = true
        }
        else {
            // Zero bytes with a true return means CEF waits for callback.Continue() and then calls
            // readResponse again.
            bytesRead.set(0)
            // Buffer empty and the last chunk was short, so the response is complete.
            if (eof) {
                log { decodeString(733934747, 733908029, 33963867447158L.toInt()) }
                eofReached = false
            }
            else {
                // clear sets position to 0 and limit to capacity so the next chunk is written from
                // the start.
                buffer.clear()
                log { decodeString(709008969, 709023497, 121641354753443L.toInt()) }
                // Asks the remote side for at most a full buffer's worth of bytes.
                responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) { taskResult: RdTaskResult<ByteArray> ->
                    when (taskResult) {
                        is RdTaskResult.Success<ByteArray> -> {
                            // put throws BufferOverflowException if a chunk is larger than the
                            // buffer, so the remote side must respect the requested size. A chunk
                            // that exactly fills the buffer leaves eof false, so one more request
                            // follows; with capacity 16384, a 16384-byte chunk gives eof false,
                            // and a following 0-byte chunk gives eof true and remaining 0, so the
                            // next call returns false.
                            buffer.put(taskResult.value)
                            // A chunk shorter than the buffer means the data has ended
                            eof = buffer.hasRemaining()
                            // Flip sets limit to the number of bytes written and position to 0,
                            // switching the buffer from filling to draining.
                            buffer.flip()
                            log { decodeString(1309035287, -1309026200, 60708053688567L.toInt()) + eof }
                            // Resumes CEF, which calls readResponse again and now finds bytes in
                            // the buffer.
                            callback.Continue()
                        }

                        is Cancelled -> {
                            log { decodeString(736554447, -736542099, 85162788398L.toInt()) }
                            callback.cancel()
                        }

                        is RdTaskResult.Fault -> {
                            log { decodeString(-2079194628, 2079177707, 110318314187282L.toInt()) }
                            callback.cancel()
                        }
                    }
                }

                // Returns true while the chunk is pending, together with bytesRead 0 set above.
                eofReached = true
            }
        }

        return eofReached
    }

    /**
     * Ends the shared lifetime, so any pending request or chunk result is no longer delivered to
     * CEF's callbacks.
     */
    override fun cancel() {
        log { decodeString(-1958924295, -1958918435, 95474786944017L.toInt()) }
        lifetime.terminate()
    }

    /**
     * The message lambda is evaluated only when debug logging is on, so building the text costs
     * nothing otherwise; each line is prefixed with browserId and requestId.
     */
    private fun log(messageProvider: () -> String) {
        if (!LOG.isDebugEnabled) return
        LOG.debug(
            decodeString(-461813032, 461831632, 67852355150115L.toInt()) + browserId +
                decodeString(-461813029, -461810215, 67852355150115L.toInt()) + requestId +
                decodeString(-461813030, 461820193, 67852355150115L.toInt()) + messageProvider()
        )
    }

    /**
     * Holds the raw string entries and their decoded forms, shared by all instances of the
     * handler.
     */
    private companion object {
        /**
         * Raw entries as built by the init block; decodeString reads them by slot.
         */
        private val strings: Array<String?>
        /**
         * Decoded entries, filled on first use of each slot and reused afterwards.
         */
        private val stringCache: Array<String?>

        // Builds the encrypted string table from length-prefixed chunks
        init {
            // The table has 31 slots; each loop pass fills the next one.
            val decoded = arrayOfNulls<String>(31)
            var count = 0
            var data = ""
            var dataLength = data.length
            var chunkLength = 5
            var pos = -1
            var key = 9
            var secondPart = false
            // Each pass takes chunkLength characters after pos, XORs each with key combined with a
            // mask picked by position modulo 7, and stores the result. The character after a chunk
            // gives the next chunk's length; when the data runs out, the loop switches once to a
            // second data string with its own key and starting length, then stops.
            while (true) {
                pos++
                val chars = data.substring(pos, pos + chunkLength).toCharArray()
                var j = 0
                do {
                    val mask = when (j % 7) {
                        0 -> 12
                        1 -> 100
                        2 -> 124
                        3 -> 86
                        4 -> 34
                        5 -> 127
                        else -> 65
                    }
                    chars[j] = (chars[j].code xor (key xor mask)).toChar()
                    j++
                } while (j < chars.size)
                // interns each entry so equal strings share one instance.
                decoded[count++] = String(chars).intern()
                pos += chunkLength
                if (pos < dataLength) {
                    chunkLength = data[pos].code
                    continue
                }
                if (secondPart) break
                data = ""
                dataLength = data.length
                chunkLength = 2
                pos = -1
                key = 79
                secondPart = true
            }
            strings = decoded
            stringCache = arrayOfNulls(31)
        }

        // Decrypts and caches an entry of the string table
        private fun decodeString(index: Int, indexMangle: Int, classKey: Int): String {
            // The slot is the low 16 bits of index XOR classKey XOR a constant, and it must fall
            // within the 31 entries or the array access throws.
            val slot = (index xor classKey xor 0xFFFFEBF6.toInt()) and 0xFFFF
            if (stringCache[slot] == null) {
                val chars = strings[slot]!!.toCharArray()
                // The seed comes from the low byte of the entry's first character through a fixed
                // 256-way lookup.
                val seed = when (chars[0].code and 0xFF) {
                    0 -> 197
                    1 -> 78
                    2 -> 61
                    3 -> 127
                    4 -> 20
                    5 -> 62
                    6 -> 251
                    7 -> 25
                    8 -> 44
                    9 -> 21
                    10 -> 18
                    11 -> 147
                    12 -> 118
                    13 -> 0
                    14 -> 255
                    15 -> 235
                    16 -> 119
                    17 -> 7
                    18 -> 72
                    19 -> 104
                    20 -> 141
                    21 -> 145
                    22 -> 169
                    23 -> 11
                    24 -> 9
                    25 -> 39
                    26 -> 191
                    27 -> 123
                    28 -> 90
                    29 -> 102
                    30 -> 38
                    31 -> 86
                    32 -> 225
                    33 -> 13
                    34 -> 180
                    35 -> 77
                    36 -> 150
                    37 -> 136
                    38 -> 190
                    39 -> 68
                    40 -> 69
                    41 -> 179
                    42 -> 59
                    43 -> 170
                    44 -> 224
                    45 -> 250
                    46 -> 28
                    47 -> 237
                    48 -> 23
                    49 -> 242
                    50 -> 249
                    51 -> 54
                    52 -> 128
                    53 -> 154
                    54 -> 232
                    55 -> 133
                    56 -> 168
                    57 -> 159
                    58 -> 87
                    59 -> 2
                    60 -> 109
                    61 -> 6
                    62 -> 24
                    63 -> 252
                    64 -> 201
                    65 -> 241
                    66 -> 50
                    67 -> 155
                    68 -> 53
                    69 -> 58
                    70 -> 3
                    71 -> 234
                    72 -> 16
                    73 -> 67
                    74 -> 113
                    75 -> 217
                    76 -> 210
                    77 -> 187
                    78 -> 186
                    79 -> 247
                    80 -> 112
                    81 -> 29
                    82 -> 139
                    83 -> 164
                    84 -> 10
                    85 -> 162
                    86 -> 132
                    87 -> 248
                    88 -> 19
                    89 -> 161
                    90 -> 108
                    91 -> 213
                    92 -> 167
                    93 -> 48
                    94 -> 219
                    95 -> 55
                    96 -> 214
                    97 -> 82
                    98 -> 245
                    99 -> 229
                    100 -> 93
                    101 -> 175
                    102 -> 60
                    103 -> 97
                    104 -> 149
                    105 -> 71
                    106 -> 106
                    107 -> 98
                    108 -> 92
                    109 -> 88
                    110 -> 134
                    111 -> 41
                    112 -> 254
                    113 -> 144
                    114 -> 37
                    115 -> 96
                    116 -> 140
                    117 -> 204
                    118 -> 56
                    119 -> 89
                    120 -> 216
                    121 -> 47
                    122 -> 227
                    123 -> 212
                    124 -> 185
                    125 -> 34
                    126 -> 143
                    127 -> 199
                    128 -> 45
                    129 -> 30
                    130 -> 115
                    131 -> 135
                    132 -> 17
                    133 -> 153
                    134 -> 239
                    135 -> 218
                    136 -> 176
                    137 -> 200
                    138 -> 209
                    139 -> 226
                    140 -> 131
                    141 -> 91
                    142 -> 238
                    143 -> 52
                    144 -> 31
                    145 -> 207
                    146 -> 178
                    147 -> 64
                    148 -> 33
                    149 -> 75
                    150 -> 15
                    151 -> 172
                    152 -> 188
                    153 -> 165
                    154 -> 233
                    155 -> 152
                    156 -> 110
                    157 -> 246
                    158 -> 206
                    159 -> 189
                    160 -> 125
                    161 -> 51
                    162 -> 220
                    163 -> 198
                    164 -> 4
                    165 -> 228
                    166 -> 142
                    167 -> 236
                    168 -> 116
                    169 -> 1
                    170 -> 12
                    171 -> 222
                    172 -> 105
                    173 -> 156
                    174 -> 103
                    175 -> 182
                    176 -> 193
                    177 -> 80
                    178 -> 171
                    179 -> 177
                    180 -> 114
                    181 -> 151
                    182 -> 221
                    183 -> 36
                    184 -> 211
                    185 -> 63
                    186 -> 27
                    187 -> 205
                    188 -> 14
                    189 -> 253
                    190 -> 26
                    191 -> 66
                    192 -> 126
                    193 -> 46
                    194 -> 99
                    195 -> 129
                    196 -> 40
                    197 -> 49
                    198 -> 183
                    199 -> 124
                    200 -> 57
                    201 -> 42
                    202 -> 130
                    203 -> 100
                    204 -> 122
                    205 -> 184
                    206 -> 83
                    207 -> 194
                    208 -> 160
                    209 -> 22
                    210 -> 243
                    211 -> 94
                    212 -> 163
                    213 -> 107
                    214 -> 120
                    215 -> 223
                    216 -> 215
                    217 -> 73
                    218 -> 117
                    219 -> 95
                    220 -> 137
                    221 -> 157
                    222 -> 192
                    223 -> 76
                    224 -> 230
                    225 -> 74
                    226 -> 148
                    227 -> 121
                    228 -> 195
                    229 -> 231
                    230 -> 146
                    231 -> 8
                    232 -> 111
                    233 -> 244
                    234 -> 202
                    235 -> 43
                    236 -> 203
                    237 -> 101
                    238 -> 208
                    239 -> 158
                    240 -> 81
                    241 -> 5
                    242 -> 35
                    243 -> 240
                    244 -> 173
                    245 -> 181
                    246 -> 32
                    247 -> 174
                    248 -> 70
                    249 -> 84
                    250 -> 138
                    251 -> 85
                    252 -> 166
                    253 -> 196
                    254 -> 65
                    else -> 79
                }
                // Two 8-bit keys come from the low and second bytes of indexMangle XOR classKey,
                // each reduced by the seed modulo 256; for example a low byte of 10 with seed 20
                // gives key1 = -10 + 256 = 246.
                val mixed = indexMangle xor classKey
                var key1 = (mixed and 0xFF) - seed
                if (key1 < 0) key1 += 256
                var key2 = ((mixed and 0xFFFF) ushr 8) - seed
                if (key2 < 0) key2 += 256
                // Even positions use key1 and odd positions key2; after each character its key is
                // rotated right by 3 within 8 bits and XORed with the decoded character, so every
                // key depends on the characters before it. For example a key of 1 rotates to 32
                // before the XOR.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor key1).toChar()
                        key1 = (((key1 ushr 3) or (key1 shl 5)) xor chars[i].code) and 0xFF
                    } else {
                        chars[i] = (chars[i].code xor key2).toChar()
                        key2 = (((key2 ushr 3) or (key2 shl 5)) xor chars[i].code) and 0xFF
                    }
                }
                // Stores the decoded form so later calls for the same slot skip the work.
                stringCache[slot] = String(chars).intern()
            }
            return stringCache[slot]!!
        }
    }
}
