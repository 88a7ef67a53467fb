/*
 * Serves one CEF resource request by forwarding it to a backend through the RdCefBrowser model and
 * replaying the backend's answer to CEF. processRequest starts the remote request and stores the
 * returned RdCefResponse. getResponseHeaders then copies that response's status, headers, length
 * and redirect into CEF. readResponse drains a shared ByteBuffer and, once it is empty, asks the
 * response's nextDataChunk for another packet until a short packet marks the end. Every remote
 * call is started on one lifetime, which cancel() terminates, and its result is handled on
 * callbackScheduler. CEF must see the Continue from processRequest before calling
 * getResponseHeaders, because responseModel is only set there.
 */
package com.jetbrains.thinclient.cef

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
 * Shared by all instances; log() writes to it only when debug logging is enabled.
 */
private val LOG = logger<FrontendCefResourceHandler>()

class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler,
) : CefResourceHandler {

  companion object {
    /**
     * Holds the encoded text of each slot, filled once by the companion init; decodedStrings
     * caches the decoded form per slot, so each slot is decoded at most once.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Builds the table of encoded string literals from the packed data.
    init {
      val strings = arrayOfNulls<String>(31)
      var count = 0
      var data = ""
      var dataLength = data.length
      var segmentLength = 5
      var position = -1
      var key = 126
      var secondPass = false
      // Each pass reads segments from data: every segment is XORed char by char with key xor a
      // mask picked by index % 7, interned and stored in the next slot. The char right after a
      // segment gives the next segment's length. When data runs out, a second pass restarts with
      // its own key and length, and the loop ends after that pass.
      while (true) {
        position++
        val chars = data.substring(position, position + segmentLength).toCharArray()
        var index = 0
        do {
          val mask = when (index % 7) {
            0 -> 25
            1 -> 87
            2 -> 15
            3 -> 88
            4 -> 116
            5 -> 47
            else -> 56
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        }
        while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += segmentLength
        if (position < dataLength) {
          segmentLength = data[position].code
          continue
        }
        if (secondPass) {
          break
        }
        data = ""
        dataLength = data.length
        segmentLength = 2
        position = -1
        key = 40
        secondPass = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(31)
    }

    // Decodes the encoded string selected by the given numbers and caches the result.
    private fun decodeString(id: Int, salt: Int, key: Int): String {
      // The slot comes from id, key and a fixed constant, cut to 16 bits; it must fall within the
      // 31 slots or the array access throws.
      val slot = (id xor key xor 0xffff90c4.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The starting shift is looked up from the low byte of the slot's first encoded char.
        val shift = when (chars[0].code and 0xff) {
          0 -> 68
          1 -> 90
          2 -> 75
          3 -> 0
          4 -> 117
          5 -> 11
          6 -> 137
          7 -> 155
          8 -> 78
          9 -> 221
          10 -> 9
          11 -> 168
          12 -> 200
          13 -> 116
          14 -> 8
          15 -> 226
          16 -> 147
          17 -> 5
          18 -> 167
          19 -> 2
          20 -> 107
          21 -> 157
          22 -> 163
          23 -> 182
          24 -> 7
          25 -> 160
          26 -> 172
          27 -> 22
          28 -> 120
          29 -> 71
          30 -> 186
          31 -> 85
          32 -> 35
          33 -> 126
          34 -> 61
          35 -> 161
          36 -> 153
          37 -> 245
          38 -> 143
          39 -> 231
          40 -> 187
          41 -> 175
          42 -> 136
          43 -> 212
          44 -> 105
          45 -> 241
          46 -> 74
          47 -> 119
          48 -> 77
          49 -> 111
          50 -> 96
          51 -> 194
          52 -> 121
          53 -> 118
          54 -> 138
          55 -> 176
          56 -> 151
          57 -> 242
          58 -> 66
          59 -> 28
          60 -> 12
          61 -> 60
          62 -> 246
          63 -> 178
          64 -> 18
          65 -> 146
          66 -> 41
          67 -> 89
          68 -> 62
          69 -> 98
          70 -> 222
          71 -> 49
          72 -> 4
          73 -> 79
          74 -> 150
          75 -> 92
          76 -> 251
          77 -> 16
          78 -> 141
          79 -> 54
          80 -> 112
          81 -> 34
          82 -> 193
          83 -> 220
          84 -> 239
          85 -> 56
          86 -> 23
          87 -> 26
          88 -> 190
          89 -> 169
          90 -> 184
          91 -> 21
          92 -> 144
          93 -> 170
          94 -> 159
          95 -> 73
          96 -> 14
          97 -> 173
          98 -> 249
          99 -> 148
          100 -> 20
          101 -> 215
          102 -> 51
          103 -> 210
          104 -> 83
          105 -> 174
          106 -> 52
          107 -> 3
          108 -> 82
          109 -> 37
          110 -> 140
          111 -> 166
          112 -> 10
          113 -> 198
          114 -> 179
          115 -> 69
          116 -> 132
          117 -> 81
          118 -> 247
          119 -> 40
          120 -> 55
          121 -> 211
          122 -> 106
          123 -> 109
          124 -> 72
          125 -> 13
          126 -> 31
          127 -> 202
          128 -> 87
          129 -> 199
          130 -> 189
          131 -> 207
          132 -> 196
          133 -> 58
          134 -> 185
          135 -> 203
          136 -> 223
          137 -> 64
          138 -> 218
          139 -> 99
          140 -> 180
          141 -> 104
          142 -> 191
          143 -> 188
          144 -> 252
          145 -> 63
          146 -> 181
          147 -> 236
          148 -> 27
          149 -> 86
          150 -> 32
          151 -> 230
          152 -> 114
          153 -> 216
          154 -> 122
          155 -> 195
          156 -> 100
          157 -> 240
          158 -> 47
          159 -> 110
          160 -> 67
          161 -> 91
          162 -> 42
          163 -> 65
          164 -> 103
          165 -> 225
          166 -> 123
          167 -> 38
          168 -> 25
          169 -> 1
          170 -> 248
          171 -> 235
          172 -> 158
          173 -> 233
          174 -> 124
          175 -> 36
          176 -> 93
          177 -> 145
          178 -> 84
          179 -> 224
          180 -> 130
          181 -> 128
          182 -> 127
          183 -> 234
          184 -> 237
          185 -> 197
          186 -> 125
          187 -> 29
          188 -> 254
          189 -> 88
          190 -> 95
          191 -> 48
          192 -> 171
          193 -> 164
          194 -> 201
          195 -> 250
          196 -> 142
          197 -> 152
          198 -> 6
          199 -> 53
          200 -> 133
          201 -> 135
          202 -> 15
          203 -> 101
          204 -> 214
          205 -> 232
          206 -> 217
          207 -> 208
          208 -> 139
          209 -> 57
          210 -> 156
          211 -> 30
          212 -> 129
          213 -> 192
          214 -> 209
          215 -> 46
          216 -> 238
          217 -> 24
          218 -> 134
          219 -> 165
          220 -> 255
          221 -> 94
          222 -> 149
          223 -> 76
          224 -> 253
          225 -> 44
          226 -> 113
          227 -> 33
          228 -> 97
          229 -> 39
          230 -> 243
          231 -> 229
          232 -> 45
          233 -> 244
          234 -> 50
          235 -> 19
          236 -> 108
          237 -> 228
          238 -> 219
          239 -> 43
          240 -> 70
          241 -> 205
          242 -> 102
          243 -> 17
          244 -> 183
          245 -> 213
          246 -> 227
          247 -> 162
          248 -> 177
          249 -> 131
          250 -> 80
          251 -> 204
          252 -> 154
          253 -> 59
          254 -> 206
          else -> 115
        }
        // The keys for even and odd positions come from the low and the second byte of salt xor
        // key, minus shift, wrapped into 0..255; for example, a byte of 10 with a shift of 20
        // gives -10, which becomes 246.
        val mixed = salt xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // After each char is decoded, its parity's key is rotated right by 3 within 8 bits and
        // XORed with the decoded char, so every output char depends on all earlier chars of the
        // same parity.
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        // Interned and cached, so later calls for the same slot skip decoding and return the same
        // instance.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

  // Every remote call below is started on this lifetime, which ties all of them to this handler's
  // cancel().
  private val lifetime = LifetimeDefinition()

  // Assigned only in the success branch of processRequest; reading it before that throws
  // UninitializedPropertyAccessException.
  private lateinit var responseModel: RdCefResponse

  // Packet size is a registry value in KiB with default 16, bounded to 1..1024; the default gives
  // 16 * 1024 = 16384 bytes.
  private val packetSize: Int = Registry.intValue(decodeString(1613098066, -1613081273, 21443158637716L.toInt()), 16, 1, 1024) * 1024
  // Flipped right after allocation, so limit and remaining() are 0 and the first readResponse goes
  // straight to fetching the first chunk.
  private val buffer: ByteBuffer = ByteBuffer.allocate(packetSize).flip() as ByteBuffer
  // Becomes true once the backend returns a chunk shorter than the buffer; after that, an empty
  // buffer ends the stream.
  private var eof = false

  @Suppress("ConvertLambdaToReference")
  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { "${decodeString(1097028118, 1097026974, 2425559499458L.toInt())}$request" }

    // Returns true at once, while the answer arrives later on callbackScheduler; CEF waits until
    // the callback gets Continue or cancel.
    model.resourceRequest
      .startAndAdviseOn(
        lifetime,
        callbackScheduler,
        RdCefResourceRequest(request.toModel(), frame)
      ) {
        when (it) {
          is RdTaskResult.Success -> {
            responseModel = it.value

            log { "${decodeString(244634221, -244644636, 14220392088248L.toInt())}${responseModel.printToString()}" }

            with(responseModel) {
              // A negative status is treated as failure and cancels the request; any other status
              // lets CEF move on to getResponseHeaders.
              if (status < 0) {
                callback.cancel()
              }
              else {
                callback.Continue()
              }
            }
          }
          is RdTaskResult.Cancelled -> {
            log { decodeString(1142094231, -1142073955, 17556684237121L.toInt()) }
            callback.cancel()
          }
          is RdTaskResult.Fault -> {
            log { decodeString(1138233783, 1138255919, 59810576302432L.toInt()) }
            callback.cancel()
          }
        }
      }

    return true
  }


  // Needs responseModel, so it is valid only after processRequest's success callback has run.
  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decodeString(-2067857245, 2067851011, 105808587165810L.toInt()) }

    with(responseModel) {
      // The numeric error code is mapped to CEF's ErrorCode enum through findByCode.
      response.setError(CefLoadHandler.ErrorCode.findByCode(errorCode))
      response.setStatus(status)
      response.setStatusText(statusText)
      response.setMimeType(mimeType)
      // If the same header name appears twice, associate keeps only the last value.
      response.setHeaderMap(headers.associate { it.name to it.value })

      responseLengthRef.set(responseModel.length)
      redirectUrlRef.set(responseModel.redirectUrl)
    }
  }

  @Suppress("ConvertLambdaToReference")
  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    // Leftover bytes are served first without any remote call; for example, with 16384 bytes
    // buffered and a request for 4096, 4096 are copied and 12288 stay for later calls.
    with(buffer.remaining()) {
      if (this > 0) {
        val readable = bytesToRead.coerceAtMost(this)
        buffer.get(dataOut, 0, readable)
        bytesRead.set(readable)

        log {
          "${decodeString(1459461749, -1459460107, 85369605459623L.toInt())}$readable${decodeString(1459461748, -1459467702, 85369605459623L.toInt())}"
        }
        return true
      }
    }

    // Empty buffer: report zero bytes, then either end the stream or fetch more data
    // asynchronously.
    bytesRead.set(0)

    if (eof) {
      log { decodeString(1635731792, 1635718271, 125883855722892L.toInt()) }
      // Returning false tells CEF the response body is complete.
      return false
    }
    else {
      // Resets position to 0 and limit to capacity, so the new chunk is written from the start of
      // the buffer.
      buffer.clear()

      log { decodeString(1495030787, 1495012608, 77050218269918L.toInt()) }

      // One chunk of up to capacity bytes is requested; the returned true plus the callback make
      // CEF call readResponse again once data is ready.
      responseModel.nextDataChunk
        .startAndAdviseOn(
          lifetime,
          callbackScheduler,
          buffer.capacity()
        ) {
          when (it) {
            is RdTaskResult.Success -> {
              // If the backend returns more than capacity bytes, put throws
              // BufferOverflowException.
              buffer.put(it.value)
              // For example, asking for 16384 and getting 1000 leaves 15384 bytes of room, so eof
              // is true. A full chunk leaves eof false, so a body whose size is an exact multiple
              // of the buffer ends only after one extra empty chunk.
              eof = buffer.hasRemaining() // backend sends less data than requested - then it's EOF
              // Switches the buffer to reading: limit becomes the number of bytes received and
              // position returns to 0.
              buffer.flip()

              log { "${decodeString(507501476, -507505246, 128126956882810L.toInt())}$eof" }
              callback.Continue()
            }
            is RdTaskResult.Cancelled -> {
              log { decodeString(1419101321, 1419097246, 101561672553558L.toInt()) }
              callback.cancel()
            }
            is RdTaskResult.Fault -> {
              log { decodeString(1294971531, 1294960189, 31867362353747L.toInt()) }
              callback.cancel()
            }
          }
        }

      return true
    }
  }

  override fun cancel() {
    log { decodeString(-2136103608, 2136097507, 51464434234770L.toInt()) }

    // Ends the lifetime that the pending resourceRequest and nextDataChunk calls were started on.
    lifetime.terminate()
  }

  // The message lambda runs only when debug is enabled, so callers pay no string-building cost
  // otherwise; each line is prefixed with browserId and requestId.
  private fun log(messageProvider: () -> String) {
    if (LOG.isDebugEnabled) {
      LOG.debug(
        "${decodeString(-496209650, 496224894, 18361481421255L.toInt())}$browserId" +
        "${decodeString(-496209651, -496215617, 18361481421255L.toInt())}$requestId" +
        "${decodeString(-496209652, 496211450, 18361481421255L.toInt())}${messageProvider()}"
      )
    }
  }
}
