/*
 * Serves a CEF browser resource request by forwarding it through an rd protocol model and
 * streaming the answer back. processRequest sends the request, and once the response arrives on
 * the callback scheduler it stores it and lets CEF continue. getResponseHeaders then copies
 * status, headers, length and redirect from that stored response, so it depends on processRequest
 * having succeeded first. readResponse hands out bytes from one reusable buffer and, when that
 * buffer is drained, asks the remote side for the next chunk of at most the buffer size, ending
 * the stream after a short chunk. All pending calls share one lifetime, which cancel ends.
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
import java.nio.ByteBuffer
import org.cef.callback.CefCallback
import org.cef.handler.CefLoadHandler
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse

/**
 * One instance serves one request; the frame may be null and is passed unchanged into the request
 * model.
 */
class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler
) : CefResourceHandler {
  /**
   * Every remote call and its result subscription is bound to this lifetime, so terminating it in
   * cancel stops further results from reaching the CEF callbacks.
   */
  private val lifetime = LifetimeDefinition()
  /**
   * Assigned only when the request succeeds; getResponseHeaders and readResponse read it after CEF
   * has been told to continue.
   */
  private lateinit var responseModel: RdCefResponse

  /**
   * The registry value counts kilobytes, with 16 as the default and 1..1024 as the bounds; the
   * default gives 16 * 1024 = 16384 bytes per chunk.
   */
  private val packetSize = Registry.intValue(decryptString(-879554185, 879547912, 37288026523553L.toInt()), 16, 1, 1024) * 1024
  /**
   * flip on a fresh buffer sets the limit to 0, so nothing is readable and the first readResponse
   * call goes straight to fetching a chunk.
   */
  private val buffer = ByteBuffer.allocate(packetSize).flip()
  /**
   * Becomes true once a fetched chunk fails to fill the buffer, which marks it as the last chunk.
   */
  private var eof = false

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decryptString(-1347984435, 1347978962, 79090474759434L.toInt()) + request }
    val requestModel = RdCefResourceRequest(request.toModel(), frame)
    // The result callback runs on callbackScheduler rather than the CEF thread; a negative status
    // in the response is treated as a refusal and cancels the request.
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, requestModel) { result ->
      when (result) {
        is RdTaskResult.Success -> {
          responseModel = result.value
          log { decryptString(357975981, -357983664, 122187882565993L.toInt()) + responseModel.printToString() }
          if (responseModel.status < 0) callback.cancel()
          else callback.Continue()
        }

        is RdTaskResult.Cancelled -> {
          log { decryptString(-1287223213, 1287207621, 64221358775958L.toInt()) }
          callback.cancel()
        }

        is RdTaskResult.Fault -> {
          log { decryptString(-971340827, -971333722, 22019326006563L.toInt()) }
          callback.cancel()
        }
      }
    }
    // Returning true tells CEF this handler takes the request and will report through the callback
    // later.
    return true
  }

  override fun getResponseHeaders(
    response: CefResponse,
    responseLengthRef: IntRef,
    redirectUrlRef: StringRef
  ) {
    log { decryptString(-611962108, -611954460, 90837946361285L.toInt()) }
    // The numeric error code is mapped back to CEF's enum before the status fields are copied.
    response.setError(CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode))
    response.status = responseModel.status
    response.statusText = responseModel.statusText
    response.mimeType = responseModel.mimeType

    // A linked map keeps the header order from the model; if two headers share a name, the later
    // value replaces the earlier one.
    val headers = responseModel.headers
      .associateTo(linkedMapOf()) { header -> header.name to header.value }

    response.setHeaderMap(headers)

    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  override fun readResponse(
    dataOut: ByteArray,
    bytesToRead: Int,
    bytesRead: IntRef,
    callback: CefCallback
  ): Boolean {
    // Buffered bytes are served first, capped by what CEF asked for; for example, 16384 buffered
    // bytes and a request for 4096 return 4096 and leave 12288 for the next call.
    val remaining = buffer.remaining()
    if (remaining > 0) {
      val bytesToReadNow = bytesToRead.coerceAtMost(remaining)
      buffer.get(dataOut, 0, bytesToReadNow)
      bytesRead.set(bytesToReadNow)
      log { decryptString(634560110, 634552367, 68982104311971L.toInt()) + bytesToReadNow + decryptString(634560109, 634571604, 68982104311971L.toInt()) }
      return true
    }

    // Zero bytes together with a true return tells CEF the data will come later through the
    // callback.
    bytesRead.set(0)

    // Returning false tells CEF the response body is complete.
    if (eof) {
      log { decryptString(1011918559, 1011934777, 55350255480848L.toInt()) }
      return false
    }

    // clear resets the position to 0 and the limit to capacity, so the incoming chunk is written
    // from the start.
    buffer.clear()

    log { decryptString(-407415655, 407417277, 265880535633L.toInt()) }

    // The buffer capacity is sent as the largest chunk size wanted.
    responseModel.nextDataChunk
      .startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) { chunkResult ->
        when (chunkResult) {
          is RdTaskResult.Success -> {
            buffer.put(chunkResult.value)
            // A chunk shorter than capacity leaves room, which marks the end; for example, a
            // 5000-byte chunk leaves 11384 bytes free. A chunk of exactly 16384 bytes keeps eof
            // false, so one more fetch follows, and an empty reply to it then ends the stream.
            eof = buffer.hasRemaining()
            // flip switches the buffer from writing to reading, with the limit at the chunk
            // length, so the next readResponse call copies the chunk out.
            buffer.flip()
            log { decryptString(-1370868989, 1370866487, 114837464704449L.toInt()) + eof }
            callback.Continue()
          }

          is RdTaskResult.Cancelled -> {
            log { decryptString(999950949, -999950736, 48568490155174L.toInt()) }
            callback.cancel()
          }

          is RdTaskResult.Fault -> {
            log { decryptString(-916049948, -916037995, 36721054349608L.toInt()) }
            callback.cancel()
          }
        }
      }
    return true
  }

  override fun cancel() {
    log { decryptString(708504489, 708493989, 1516831948131L.toInt()) }
    // Ends every pending request and chunk call started on this lifetime.
    lifetime.terminate()
  }

  private fun log(messageProvider: () -> String) {
    // The message is built only when debug logging is on, so callers pay nothing for the string
    // concatenation otherwise; each line is prefixed with the browser and request ids.
    if (!LOG.isDebugEnabled) return
    LOG.debug(
      decryptString(-699295321, 699282902, 76329459502974L.toInt()) + browserId +
        decryptString(-699295324, -699296596, 76329459502974L.toInt()) + requestId +
        decryptString(-699295323, 699296958, 76329459502974L.toInt()) + messageProvider()
    )
  }

  companion object {
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Builds the table of encoded strings: each part is a sequence of chunks,
    // where every chunk after the first is preceded by a char holding its length.
    init {
      val strings = arrayOfNulls<String>(31)
      var count = 0
      var data = ""
      var chunkLength = 5
      var offset = -1
      var seed = 50
      var lastPart = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var position = 0
        do {
          // Each character is XORed with the current seed combined with a mask that repeats every
          // seven positions; the second part of the table uses a different seed and a different
          // starting chunk length.
          val mask = when (position % 7) {
            0 -> 120
            1 -> 94
            2 -> 120
            3 -> 13
            4 -> 26
            5 -> 19
            else -> 23
          }
          chars[position] = (chars[position].code xor (seed xor mask)).toChar()
          position++
        } while (position < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < data.length) {
          chunkLength = data[offset].code
          continue
        }
        if (lastPart) break
        data = ""
        chunkLength = 2
        offset = -1
        seed = 31
        lastPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(31)
    }

    // Decodes an entry of the string table on first use and caches the result.
    private fun decryptString(id: Int, keyBits: Int, seed: Int): String {
      // The three arguments fold together into a 16-bit slot in the 31-entry table, and that slot
      // also selects the cache entry.
      val slot = (id xor seed xor 0x56d4) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first stored character picks a shift from a fixed 256-entry
        // permutation.
        val shift = when (chars[0].code and 0xff) {
          0 -> 252
          1 -> 0
          2 -> 128
          3 -> 149
          4 -> 50
          5 -> 238
          6 -> 112
          7 -> 8
          8 -> 177
          9 -> 60
          10 -> 96
          11 -> 21
          12 -> 131
          13 -> 81
          14 -> 95
          15 -> 161
          16 -> 62
          17 -> 26
          18 -> 231
          19 -> 5
          20 -> 222
          21 -> 74
          22 -> 241
          23 -> 22
          24 -> 109
          25 -> 113
          26 -> 29
          27 -> 71
          28 -> 186
          29 -> 116
          30 -> 218
          31 -> 38
          32 -> 132
          33 -> 52
          34 -> 53
          35 -> 9
          36 -> 206
          37 -> 215
          38 -> 100
          39 -> 143
          40 -> 115
          41 -> 234
          42 -> 130
          43 -> 24
          44 -> 246
          45 -> 48
          46 -> 182
          47 -> 47
          48 -> 49
          49 -> 251
          50 -> 147
          51 -> 99
          52 -> 127
          53 -> 214
          54 -> 85
          55 -> 79
          56 -> 19
          57 -> 202
          58 -> 220
          59 -> 105
          60 -> 211
          61 -> 169
          62 -> 187
          63 -> 226
          64 -> 13
          65 -> 125
          66 -> 173
          67 -> 213
          68 -> 172
          69 -> 103
          70 -> 97
          71 -> 189
          72 -> 33
          73 -> 232
          74 -> 163
          75 -> 221
          76 -> 144
          77 -> 121
          78 -> 82
          79 -> 2
          80 -> 217
          81 -> 73
          82 -> 54
          83 -> 196
          84 -> 87
          85 -> 140
          86 -> 3
          87 -> 209
          88 -> 160
          89 -> 181
          90 -> 244
          91 -> 55
          92 -> 28
          93 -> 23
          94 -> 39
          95 -> 91
          96 -> 101
          97 -> 168
          98 -> 237
          99 -> 46
          100 -> 142
          101 -> 184
          102 -> 133
          103 -> 104
          104 -> 129
          105 -> 216
          106 -> 137
          107 -> 58
          108 -> 32
          109 -> 42
          110 -> 124
          111 -> 195
          112 -> 31
          113 -> 102
          114 -> 250
          115 -> 141
          116 -> 63
          117 -> 84
          118 -> 167
          119 -> 200
          120 -> 126
          121 -> 248
          122 -> 148
          123 -> 157
          124 -> 162
          125 -> 179
          126 -> 17
          127 -> 18
          128 -> 110
          129 -> 247
          130 -> 203
          131 -> 205
          132 -> 255
          133 -> 86
          134 -> 75
          135 -> 45
          136 -> 235
          137 -> 164
          138 -> 89
          139 -> 106
          140 -> 242
          141 -> 176
          142 -> 139
          143 -> 153
          144 -> 188
          145 -> 208
          146 -> 134
          147 -> 151
          148 -> 199
          149 -> 88
          150 -> 35
          151 -> 98
          152 -> 175
          153 -> 118
          154 -> 138
          155 -> 93
          156 -> 194
          157 -> 40
          158 -> 253
          159 -> 219
          160 -> 243
          161 -> 230
          162 -> 76
          163 -> 16
          164 -> 78
          165 -> 249
          166 -> 180
          167 -> 212
          168 -> 111
          169 -> 154
          170 -> 228
          171 -> 56
          172 -> 107
          173 -> 83
          174 -> 146
          175 -> 224
          176 -> 152
          177 -> 178
          178 -> 174
          179 -> 43
          180 -> 117
          181 -> 122
          182 -> 191
          183 -> 59
          184 -> 34
          185 -> 210
          186 -> 201
          187 -> 72
          188 -> 10
          189 -> 236
          190 -> 27
          191 -> 4
          192 -> 135
          193 -> 90
          194 -> 227
          195 -> 70
          196 -> 136
          197 -> 193
          198 -> 197
          199 -> 51
          200 -> 158
          201 -> 165
          202 -> 119
          203 -> 170
          204 -> 114
          205 -> 77
          206 -> 66
          207 -> 92
          208 -> 25
          209 -> 192
          210 -> 1
          211 -> 30
          212 -> 245
          213 -> 204
          214 -> 14
          215 -> 68
          216 -> 11
          217 -> 198
          218 -> 20
          219 -> 7
          220 -> 239
          221 -> 61
          222 -> 123
          223 -> 171
          224 -> 15
          225 -> 64
          226 -> 229
          227 -> 185
          228 -> 233
          229 -> 190
          230 -> 120
          231 -> 12
          232 -> 37
          233 -> 155
          234 -> 65
          235 -> 6
          236 -> 69
          237 -> 166
          238 -> 145
          239 -> 41
          240 -> 36
          241 -> 223
          242 -> 57
          243 -> 67
          244 -> 150
          245 -> 159
          246 -> 183
          247 -> 80
          248 -> 254
          249 -> 207
          250 -> 240
          251 -> 108
          252 -> 94
          253 -> 44
          254 -> 225
          else -> 156
        }
        val mixed = keyBits xor seed
        // Even and odd positions each get their own running key, taken from the low and the second
        // byte of keyBits xor seed, minus the shift and wrapped into 0..255; for example, a low
        // byte of 16 and a shift of 50 give 16 - 50 + 256 = 222.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          val c = chars[position]
          if (position % 2 == 0) {
            chars[position] = (c.code xor evenKey).toChar()
            // After each character, the key is rotated right by 3 within 8 bits and XORed with the
            // decoded character, so every later key depends on the earlier output; for example,
            // 222 (11011110) rotates to 219 (11011011) before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          } else {
            chars[position] = (c.code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Stored interned, so later calls with the same slot return the cached string without
        // decoding it again.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
