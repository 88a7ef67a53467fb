/*
 * Serves one CEF browser resource request by forwarding it through an rd protocol model and
 * streaming the reply back to CEF. processRequest starts a remote request task. When its result
 * arrives on callbackScheduler, onRequestResult stores the response model and lets CEF continue,
 * after which CEF reads the headers and then calls readResponse repeatedly. readResponse drains a
 * fixed-size ByteBuffer, and once it is empty asks the remote side for the next chunk;
 * onReadResult fills and flips that buffer and marks end of data when a chunk does not fill it.
 * Both remote tasks run under one lifetime that cancel terminates.
 */
package com.jetbrains.thinclient.cef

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
 * browserId and requestId are used only to tag log lines; frame is attached to the outgoing
 * request model.
 */
class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler,
) : CefResourceHandler {

  /**
   * Both startAndAdviseOn calls are bound to this lifetime, so terminating it ends the handler's
   * interest in any pending request or chunk result.
   */
  private val lifetime = LifetimeDefinition()
  /**
   * Assigned only by a successful onRequestResult; getResponseHeaders and readResponse read it,
   * and reading it before assignment throws UninitializedPropertyAccessException.
   */
  private lateinit var responseModel: RdCefResponse
  /**
   * The registry value is in KiB, defaulting to 16 within the range 1 to 1024, so the default
   * gives 16 * 1024 = 16384 bytes.
   */
  private val packetSize = Registry.intValue(decodeString(-2107774436, 2107791703, -2107777824), 16, 1, 1024) * 1024
  /**
   * Flipping the new buffer sets its limit to 0, so remaining() is 0 and the first readResponse
   * call goes straight to fetching a chunk.
   */
  private val buffer = ByteBuffer.allocate(packetSize).apply { flip() }
  /**
   * Checked only after the buffer has been fully drained, so the bytes of a short final chunk are
   * still delivered before reading stops.
   */
  private var eof = false

  /**
   * Returns true at once; CEF waits until onRequestResult calls Continue or cancel on the
   * callback.
   */
  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decodeString(-353874156, 353885586, -353863175) + request }
    val resourceRequest = RdCefResourceRequest(request.toModel(), frame)
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, resourceRequest) {
      onRequestResult(callback, it)
    }
    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decodeString(1444035290, 1444026508, 1444023345) }

    // Maps the numeric error code from the model onto the CEF error enum.
    response.setError(CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode))
    response.setStatus(responseModel.status)
    response.setStatusText(responseModel.statusText)
    response.setMimeType(responseModel.mimeType)

    // associate keeps the last value for a repeated header name, so duplicate headers collapse
    // into one entry.
    val headersMap = responseModel.headers.associate { it.name to it.value }
    response.setHeaderMap(headersMap)

    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  /**
   * Three outcomes: true with bytesRead above zero when buffered data was copied, true with zero
   * when a fetch is pending and onReadResult will call Continue, and false when all data has been
   * delivered.
   */
  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    // first we need to read what was already downloaded
    val bufRemainDataSize = buffer.remaining()

    if (bufRemainDataSize > 0) {
      // If 16384 bytes are buffered and CEF asks for 4096, only 4096 are copied and the rest is
      // served on later calls; if CEF asks for 65536, all 16384 are copied.
      val read = bytesToRead.coerceAtMost(bufRemainDataSize)
      buffer.get(dataOut, 0, read)
      bytesRead.set(read)
      log { decodeString(323161746, -323175435, 323172469) + read + decodeString(323161745, -323160073, 323172469) }
      // we will have to call us again
      return true
    }
    else {
      // nothing remains from before, lets download more
      bytesRead.set(0)
    }

    // a chunk that did not fill the buffer was the last one
    if (eof) {
      log { decodeString(906506769, 906513838, 906495220) }
      return false
    }
    else {
      // clear puts the buffer back in write mode with position 0 and limit at capacity, ready for
      // onReadResult to put the next chunk.
      buffer.clear()
    }

    log { decodeString(-1987449252, 1987454036, -1987454786) }

    // Asks for at most capacity bytes; a returned chunk longer than that would make buffer.put
    // throw BufferOverflowException.
    responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) {
      onReadResult(callback, it)
    }
    return true
  }

  override fun cancel() {
    log { decodeString(430797390, 430769946, 430785710) }
    // Ends the lifetime shared by both remote calls.
    lifetime.terminate()
  }

  /**
   * The message lambda runs only when debug logging is enabled, so building and decoding the text
   * costs nothing otherwise.
   */
  private fun log(message: () -> String) {
    if (LOG.isDebugEnabled) {
      LOG.debug(decodeString(420327388, -420338527, 420321583) + browserId +
                decodeString(420327391, -420335791, 420321583) + requestId +
                decodeString(420327390, 420322855, 420321583) + message())
    }
  }

  private fun onRequestResult(callback: CefCallback, result: RdTaskResult<RdCefResponse>) {
    when (result) {
      is RdTaskResult.Success -> {
        responseModel = result.value
        log { decodeString(-261245837, 261245892, -261258595) + responseModel.printToString() }
        // A negative status is treated as failure: the CEF request is cancelled instead of
        // continued, and no headers are read.
        if (responseModel.status < 0) {
          callback.cancel()
        }
        else {
          callback.Continue()
        }
      }
      is RdTaskResult.Cancelled -> {
        // A cancelled or faulted remote request cancels the CEF request as well.
        log { decodeString(353188025, -353174200, 353177174) }
        callback.cancel()
      }
      is RdTaskResult.Fault -> {
        log { decodeString(-407802378, 407812813, -407807206) }
        callback.cancel()
      }
    }
  }

  private fun onReadResult(callback: CefCallback, result: RdTaskResult<ByteArray>) {
    when (result) {
      is RdTaskResult.Success -> {
        // With capacity 16384, a 10000-byte chunk leaves room, so eof is true and flip sets the
        // limit to 10000. A full 16384-byte chunk leaves eof false, so another chunk is requested.
        // An empty chunk sets eof with limit 0, and the next readResponse returns false.
        buffer.put(result.value)
        eof = buffer.hasRemaining()
        buffer.flip()
        log { decodeString(-1232011469, -1232024229, -1232025125) + eof }
        callback.Continue()
      }
      is RdTaskResult.Cancelled -> {
        // A failed chunk fetch cancels the CEF read; the buffer is left empty.
        log { decodeString(489615449, 489613085, 489604784) }
        callback.cancel()
      }
      is RdTaskResult.Fault -> {
        log { decodeString(-2037155032, -2037164200, -2037166642) }
        callback.cancel()
      }
    }
  }

  /**
   * Holds the text table behind decodeString, built once in init and decoded lazily per entry.
   */
  private companion object {
    // encoded text table and its lazily filled decoded counterpart
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * Reads each packed segment chunk by chunk, taking each next chunk length from the character
     * that follows the previous chunk. It XORs every character with the segment key combined with
     * a value cycling over seven positions and stores the results in order. It switches once to a
     * second segment with its own key and starting chunk length, then stops.
     */
    init {
      // unpack two length-prefixed segments, each chunk xor-ed with the segment key
      val strings = arrayOfNulls<String>(31)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      var chunkLength = 5
      var position = -1
      var segmentKey = 44
      var lastSegment = false
      while (true) {
        position++
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          val mix = when (index % 7) {
            0 -> 17
            1 -> 107
            2 -> 44
            3 -> 114
            4 -> 24
            5 -> 58
            else -> 45
          }
          chars[index] = (chars[index].code xor (segmentKey xor mix)).toChar()
          index++
        }
        while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < packedLength) {
          chunkLength = packed[position].code
          continue
        }
        if (lastSegment) {
          break
        }
        packed = ""
        packedLength = packed.length
        chunkLength = 2
        position = -1
        segmentKey = 81
        lastSegment = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(31)
    }

    /**
     * Returns the cached text for an entry, decoding it on first use; later calls with arguments
     * that map to the same index reuse the cached string.
     */
    private fun decodeString(id: Int, seed: Int, salt: Int): String {
      // The index is id xor salt xor a fixed mask, cut to 16 bits, and must fall within the
      // 31-entry table or the array access throws.
      val index = (id xor salt xor 0x36fe) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the entry's first character picks a shift from a fixed table that maps
        // each byte to a distinct value.
        val shift = when (chars[0].code and 0xff) {
          0 -> 5
          1 -> 45
          2 -> 176
          3 -> 69
          4 -> 20
          5 -> 245
          6 -> 126
          7 -> 190
          8 -> 2
          9 -> 244
          10 -> 141
          11 -> 85
          12 -> 132
          13 -> 197
          14 -> 143
          15 -> 200
          16 -> 82
          17 -> 121
          18 -> 178
          19 -> 227
          20 -> 79
          21 -> 57
          22 -> 149
          23 -> 224
          24 -> 122
          25 -> 213
          26 -> 59
          27 -> 247
          28 -> 50
          29 -> 81
          30 -> 106
          31 -> 253
          32 -> 185
          33 -> 172
          34 -> 127
          35 -> 237
          36 -> 91
          37 -> 130
          38 -> 61
          39 -> 72
          40 -> 103
          41 -> 112
          42 -> 231
          43 -> 66
          44 -> 77
          45 -> 163
          46 -> 105
          47 -> 86
          48 -> 167
          49 -> 219
          50 -> 230
          51 -> 150
          52 -> 96
          53 -> 78
          54 -> 46
          55 -> 168
          56 -> 174
          57 -> 198
          58 -> 56
          59 -> 239
          60 -> 134
          61 -> 236
          62 -> 11
          63 -> 191
          64 -> 3
          65 -> 24
          66 -> 42
          67 -> 114
          68 -> 226
          69 -> 156
          70 -> 35
          71 -> 144
          72 -> 232
          73 -> 124
          74 -> 254
          75 -> 177
          76 -> 75
          77 -> 39
          78 -> 53
          79 -> 107
          80 -> 189
          81 -> 104
          82 -> 31
          83 -> 243
          84 -> 51
          85 -> 9
          86 -> 157
          87 -> 48
          88 -> 188
          89 -> 110
          90 -> 55
          91 -> 246
          92 -> 148
          93 -> 208
          94 -> 90
          95 -> 14
          96 -> 32
          97 -> 17
          98 -> 128
          99 -> 184
          100 -> 235
          101 -> 211
          102 -> 98
          103 -> 33
          104 -> 182
          105 -> 154
          106 -> 204
          107 -> 151
          108 -> 41
          109 -> 201
          110 -> 215
          111 -> 214
          112 -> 203
          113 -> 36
          114 -> 212
          115 -> 165
          116 -> 84
          117 -> 195
          118 -> 16
          119 -> 249
          120 -> 250
          121 -> 27
          122 -> 252
          123 -> 137
          124 -> 173
          125 -> 37
          126 -> 52
          127 -> 43
          128 -> 139
          129 -> 238
          130 -> 44
          131 -> 40
          132 -> 47
          133 -> 64
          134 -> 146
          135 -> 194
          136 -> 19
          137 -> 161
          138 -> 160
          139 -> 218
          140 -> 221
          141 -> 94
          142 -> 109
          143 -> 25
          144 -> 88
          145 -> 225
          146 -> 38
          147 -> 60
          148 -> 131
          149 -> 242
          150 -> 138
          151 -> 233
          152 -> 93
          153 -> 136
          154 -> 164
          155 -> 248
          156 -> 7
          157 -> 95
          158 -> 30
          159 -> 49
          160 -> 158
          161 -> 220
          162 -> 73
          163 -> 205
          164 -> 113
          165 -> 111
          166 -> 222
          167 -> 171
          168 -> 216
          169 -> 133
          170 -> 116
          171 -> 0
          172 -> 99
          173 -> 153
          174 -> 29
          175 -> 183
          176 -> 76
          177 -> 26
          178 -> 210
          179 -> 187
          180 -> 147
          181 -> 108
          182 -> 28
          183 -> 62
          184 -> 234
          185 -> 223
          186 -> 162
          187 -> 251
          188 -> 175
          189 -> 68
          190 -> 21
          191 -> 179
          192 -> 89
          193 -> 23
          194 -> 22
          195 -> 186
          196 -> 65
          197 -> 34
          198 -> 255
          199 -> 229
          200 -> 166
          201 -> 170
          202 -> 97
          203 -> 115
          204 -> 70
          205 -> 192
          206 -> 209
          207 -> 119
          208 -> 169
          209 -> 145
          210 -> 74
          211 -> 240
          212 -> 10
          213 -> 129
          214 -> 217
          215 -> 159
          216 -> 241
          217 -> 152
          218 -> 83
          219 -> 6
          220 -> 120
          221 -> 155
          222 -> 117
          223 -> 206
          224 -> 196
          225 -> 118
          226 -> 123
          227 -> 228
          228 -> 18
          229 -> 4
          230 -> 101
          231 -> 125
          232 -> 15
          233 -> 13
          234 -> 207
          235 -> 102
          236 -> 67
          237 -> 92
          238 -> 71
          239 -> 80
          240 -> 193
          241 -> 58
          242 -> 63
          243 -> 180
          244 -> 12
          245 -> 54
          246 -> 181
          247 -> 140
          248 -> 100
          249 -> 87
          250 -> 142
          251 -> 8
          252 -> 1
          253 -> 199
          254 -> 202
          else -> 135
        }
        val mixed = seed xor salt
        // seed xor salt supplies two key bytes, the low one for even positions and the next for
        // odd ones, each reduced by the shift and wrapped into 0..255: a low byte of 16 with a
        // shift of 45 gives 16 - 45 + 256 = 227.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // even and odd positions use separate rolling keys
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Caching the decoded text means the decoding work happens once per entry.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
