/*
 * Serves a CEF resource request by forwarding it over the rd protocol to a remote model, then
 * streaming the answer back to CEF in fixed-size chunks. processRequest starts the remote
 * resourceRequest call. When its result arrives on callbackScheduler, it stores the response and
 * resumes or cancels CEF. getResponseHeaders then copies that stored response into CEF's objects,
 * so it depends on processRequest having succeeded first. readResponse drains a shared ByteBuffer
 * and asks nextDataChunk for more whenever the buffer is empty. One lifetime scopes every remote
 * call, and a companion table supplies the log text and the registry key.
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
 * One instance handles one request, identified by requestId within browserId, and keeps the
 * request's response and read state between the CEF callbacks.
 */
class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler,
) : CefResourceHandler {
  /**
   * Both remote calls are started under this lifetime, so terminating it in cancel ends whichever
   * call is still pending.
   */
  private val lifetime = LifetimeDefinition()

  /**
   * Assigned only in the success branch of processRequest, before callback.Continue, so CEF
   * reaches getResponseHeaders and readResponse only after it is set.
   */
  private lateinit var responseModel: RdCefResponse

  /**
   * The registry value counts kilobytes, with default 16 and bounds 1 and 1024; the default gives
   * 16 * 1024 = 16384 bytes per chunk.
   */
  private val packetSize = Registry
    .intValue(decrypt(1241714769, 1241737779, 118916001255757L.toInt()), 16, 1, 1024) * 1024

  /**
   * flip on a fresh buffer sets its limit to 0, so the first readResponse sees nothing remaining
   * and fetches the first chunk.
   */
  private val buffer = ByteBuffer
    .allocate(packetSize)
    .flip()

  /**
   * Set once a chunk comes back shorter than the buffer; it stops readResponse from asking the
   * remote side again.
   */
  private var eof = false

  /**
   * Returns true at once to tell CEF the request is handled, and finishes asynchronously by
   * calling Continue or cancel on the callback.
   */
  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decrypt(-1013263136, -1013263713, 17050006885869L.toInt()) + request }

    val resourceRequest = RdCefResourceRequest(request.toModel(), frame)

    model.resourceRequest
      .startAndAdviseOn(lifetime, callbackScheduler, resourceRequest) { result ->
        when (result) {
          is RdTaskResult.Success -> {
            responseModel = result.value
            log { decrypt(-1511864079, 1511873000, 76002229389823L.toInt()) + responseModel.printToString() }
            // A negative status from the remote side means there is no response to serve, so CEF
            // is told to cancel instead of asking for headers.
            if (responseModel.status < 0) {
              callback.cancel()
            }
            else {
              callback.Continue()
            }
          }
          is RdTaskResult.Cancelled -> {
            log { decrypt(2027682921, 2027666565, 138424528649574L.toInt()) }
            callback.cancel()
          }
          is RdTaskResult.Fault -> {
            log { decrypt(1362406146, 1362397625, 44355489688078L.toInt()) }
            callback.cancel()
          }
        }
      }
    return true
  }

  /**
   * Copies the cached response model into CEF's output objects; headers that share a name
   * collapse, because associate keeps the last value for each key.
   */
  override fun getResponseHeaders(
    response: CefResponse,
    responseLength: IntRef,
    redirectUrl: StringRef
  ) {
    log { decrypt(-786782740, 786762052, 123608372012263L.toInt()) }
    response.error = CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode)
    response.status = responseModel.status
    response.statusText = responseModel.statusText
    response.mimeType = responseModel.mimeType
    response.headerMap = responseModel.headers.associate { it.name to it.value }
    responseLength.set(responseModel.length)
    redirectUrl.set(responseModel.redirectUrl)
  }

  /**
   * Works as a refill loop: data already in the buffer is returned synchronously, otherwise one
   * chunk is fetched and CEF is resumed to call again.
   */
  override fun readResponse(
    dataOut: ByteArray,
    bytesToRead: Int,
    bytesRead: IntRef,
    callback: CefCallback
  ): Boolean {
    val remainingBytes = buffer.remaining()
    if (remainingBytes > 0) {
      // CEF may ask for less than is buffered; with 16384 bytes buffered and bytesToRead 4096,
      // four calls drain the buffer.
      val count = bytesToRead.coerceAtMost(remainingBytes)
      buffer.get(dataOut, 0, count)
      bytesRead.set(count)
      log {
        decrypt(1114966671, 1114987908, 12134397594504L.toInt()) + count +
        decrypt(1114966668, -1114966918, 12134397594504L.toInt())
      }
      return true
    }

    // Reporting zero bytes is needed on both later paths: on the eof path it ends the stream, and
    // on the fetch path CEF waits for the callback.
    bytesRead.set(0)

    if (eof) {
      log { decrypt(-1153999707, -1154000964, 130290973875616L.toInt()) }
      return false
    }

    // clear resets the position to 0 and the limit to capacity, so the incoming chunk is written
    // from the start of the buffer.
    buffer.clear()
    log { decrypt(-677856458, 677847046, 117333533719092L.toInt()) }
    // Requests at most capacity bytes. If the last chunk is exactly capacity long, eof stays false
    // and one more request follows; an empty reply then leaves the buffer with remaining space,
    // which sets eof.
    responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) { result ->
      when (result) {
        is RdTaskResult.Success -> {
          buffer.put(result.value)
          // a chunk that does not fill the buffer is the last one
          eof = buffer.hasRemaining()
          // flip turns the written bytes into the readable range for the next readResponse call.
          buffer.flip()
          log { decrypt(1804859963, -1804836821, 12766447647539L.toInt()) + eof }
          callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decrypt(-105433815, 105443679, 12779484192L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decrypt(267284479, -267261991, 120521344560889L.toInt()) }
          callback.cancel()
        }
      }
    }
    // true with bytesRead 0 keeps the stream open while the chunk request is pending.
    return true
  }

  override fun cancel() {
    log { decrypt(184874813, 184872236, 73572974638653L.toInt()) }
    // Ends every call started under this handler's lifetime, whether it was started in
    // processRequest or readResponse.
    lifetime.terminate()
  }

  /**
   * The message lambda is evaluated only when debug logging is on, so message building and string
   * decoding cost nothing otherwise; each line is prefixed with browserId and requestId.
   */
  private fun log(messageProvider: () -> String) {
    if (LOG.isDebugEnabled) {
      val key = 78055756621916L.toInt()
      LOG.debug(decrypt(-979031729, -979009679, key) + browserId +
                decrypt(-979031732, 979032090, key) + requestId +
                decrypt(-979031731, 979032098, key) + messageProvider())
    }
  }

  private companion object {
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Unpacks the length-prefixed string table from two packed blobs.
    init {
      // The table has 31 slots, filled in order by count across both blobs.
      val strings = arrayOfNulls<String>(31)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = 5
      var index = -1
      var blobKey = 79
      var secondBlob = false
      // Each pass reads one entry of chunkLength characters starting after index, then reads the
      // next entry's length from the character that follows it. When the first blob is used up,
      // the loop switches to the second blob with its own key, and it stops after the second blob.
      while (true) {
        index++
        val chars = blob.substring(index, index + chunkLength).toCharArray()
        for (j in chars.indices) {
          // The mask cycles with the character's position inside the entry, modulo 7, and is
          // combined with the blob key before the XOR.
          val mask = when (j % 7) {
            0 -> 123
            1 -> 94
            2 -> 114
            3 -> 23
            4 -> 65
            5 -> 116
            else -> 105
          }
          chars[j] = (chars[j].code xor (blobKey xor mask)).toChar()
        }
        strings[count++] = String(chars).intern()
        index += chunkLength
        if (index < blobLength) {
          chunkLength = blob[index].code
          continue
        }
        if (secondBlob) {
          break
        }
        blob = ""
        blobLength = blob.length
        chunkLength = 2
        index = -1
        blobKey = 59
        secondBlob = true
      }
      encryptedStrings = strings
      // The cache of decoded entries has the same 31 slots and is filled lazily by decrypt.
      decryptedStrings = arrayOfNulls(31)
    }

    // Decodes one table entry on first use and caches it.
    private fun decrypt(selector: Int, seed: Int, key: Int): String {
      // The slot comes from selector, key and a constant, masked to 16 bits; it must fall within
      // the 31 table entries, or the array access throws.
      val slot = (selector xor key xor 0x411e) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the entry's first stored character picks a per-entry offset from this
        // 256-way table.
        val offset = when (chars[0].code and 0xff) {
          0 -> 74
          1 -> 213
          2 -> 221
          3 -> 13
          4 -> 190
          5 -> 171
          6 -> 191
          7 -> 59
          8 -> 108
          9 -> 193
          10 -> 223
          11 -> 165
          12 -> 144
          13 -> 94
          14 -> 125
          15 -> 194
          16 -> 222
          17 -> 149
          18 -> 158
          19 -> 105
          20 -> 95
          21 -> 115
          22 -> 237
          23 -> 143
          24 -> 199
          25 -> 82
          26 -> 162
          27 -> 173
          28 -> 70
          29 -> 99
          30 -> 178
          31 -> 93
          32 -> 45
          33 -> 241
          34 -> 34
          35 -> 242
          36 -> 124
          37 -> 175
          38 -> 134
          39 -> 136
          40 -> 217
          41 -> 57
          42 -> 10
          43 -> 90
          44 -> 183
          45 -> 234
          46 -> 42
          47 -> 28
          48 -> 2
          49 -> 55
          50 -> 218
          51 -> 129
          52 -> 245
          53 -> 214
          54 -> 182
          55 -> 128
          56 -> 6
          57 -> 33
          58 -> 236
          59 -> 65
          60 -> 226
          61 -> 211
          62 -> 122
          63 -> 107
          64 -> 169
          65 -> 133
          66 -> 200
          67 -> 233
          68 -> 73
          69 -> 27
          70 -> 220
          71 -> 197
          72 -> 252
          73 -> 235
          74 -> 219
          75 -> 114
          76 -> 64
          77 -> 98
          78 -> 60
          79 -> 140
          80 -> 248
          81 -> 139
          82 -> 63
          83 -> 101
          84 -> 145
          85 -> 53
          86 -> 163
          87 -> 5
          88 -> 142
          89 -> 155
          90 -> 181
          91 -> 150
          92 -> 85
          93 -> 25
          94 -> 69
          95 -> 102
          96 -> 156
          97 -> 56
          98 -> 83
          99 -> 80
          100 -> 174
          101 -> 151
          102 -> 71
          103 -> 12
          104 -> 164
          105 -> 240
          106 -> 47
          107 -> 106
          108 -> 66
          109 -> 202
          110 -> 180
          111 -> 112
          112 -> 224
          113 -> 52
          114 -> 113
          115 -> 40
          116 -> 14
          117 -> 228
          118 -> 153
          119 -> 253
          120 -> 36
          121 -> 97
          122 -> 7
          123 -> 22
          124 -> 17
          125 -> 204
          126 -> 38
          127 -> 75
          128 -> 132
          129 -> 87
          130 -> 246
          131 -> 120
          132 -> 32
          133 -> 3
          134 -> 189
          135 -> 1
          136 -> 179
          137 -> 160
          138 -> 251
          139 -> 184
          140 -> 117
          141 -> 154
          142 -> 215
          143 -> 19
          144 -> 77
          145 -> 138
          146 -> 8
          147 -> 201
          148 -> 148
          149 -> 103
          150 -> 121
          151 -> 50
          152 -> 247
          153 -> 230
          154 -> 72
          155 -> 84
          156 -> 196
          157 -> 167
          158 -> 20
          159 -> 177
          160 -> 41
          161 -> 130
          162 -> 152
          163 -> 254
          164 -> 18
          165 -> 39
          166 -> 203
          167 -> 35
          168 -> 141
          169 -> 172
          170 -> 170
          171 -> 126
          172 -> 31
          173 -> 79
          174 -> 48
          175 -> 37
          176 -> 229
          177 -> 86
          178 -> 131
          179 -> 205
          180 -> 23
          181 -> 239
          182 -> 135
          183 -> 192
          184 -> 127
          185 -> 44
          186 -> 157
          187 -> 26
          188 -> 250
          189 -> 109
          190 -> 243
          191 -> 29
          192 -> 238
          193 -> 58
          194 -> 96
          195 -> 137
          196 -> 111
          197 -> 76
          198 -> 78
          199 -> 212
          200 -> 21
          201 -> 24
          202 -> 185
          203 -> 119
          204 -> 89
          205 -> 49
          206 -> 231
          207 -> 208
          208 -> 11
          209 -> 0
          210 -> 198
          211 -> 168
          212 -> 118
          213 -> 92
          214 -> 255
          215 -> 232
          216 -> 210
          217 -> 244
          218 -> 30
          219 -> 81
          220 -> 4
          221 -> 15
          222 -> 166
          223 -> 62
          224 -> 195
          225 -> 9
          226 -> 216
          227 -> 147
          228 -> 187
          229 -> 188
          230 -> 51
          231 -> 46
          232 -> 123
          233 -> 209
          234 -> 61
          235 -> 110
          236 -> 100
          237 -> 16
          238 -> 91
          239 -> 225
          240 -> 54
          241 -> 43
          242 -> 207
          243 -> 176
          244 -> 186
          245 -> 104
          246 -> 146
          247 -> 206
          248 -> 227
          249 -> 68
          250 -> 249
          251 -> 88
          252 -> 161
          253 -> 116
          254 -> 67
          else -> 159
        }
        val mixed = seed xor key
        // Subtracting offset can go negative, so the result is wrapped into 0..255; for example, a
        // low byte of 10 with offset 74 gives -64, which becomes 192.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each character is decoded, its key is
        // rotated right by 3 within 8 bits and XORed with that decoded character, so each output
        // depends on the characters before it.
        for (j in chars.indices) {
          val c = chars[j]
          if (j % 2 == 0) {
            chars[j] = (c.code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (c.code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The decoded result is stored, so later calls with the same slot return it without
        // decoding again.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
