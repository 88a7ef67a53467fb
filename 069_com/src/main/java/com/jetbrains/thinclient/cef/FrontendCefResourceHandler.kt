/*
 * Serves one CEF resource request by forwarding it over an rd protocol model and streaming the
 * reply back to the browser. processRequest starts the remote request; when the response arrives
 * it stores it and resumes CEF, which then calls getResponseHeaders to copy status, headers and
 * length from that stored response. CEF then calls readResponse repeatedly: it drains a fixed-size
 * ByteBuffer and, once the buffer is empty, asks the model for the next chunk asynchronously,
 * refilling the buffer and resuming CEF from the result handler. Every remote call is bound to one
 * shared lifetime, which cancel ends. A companion object decodes the log message texts on first
 * use and caches them.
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

internal class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler
) : CefResourceHandler {
  /**
   * Owns every pending model call started by this handler; terminating it in cancel detaches their
   * result handlers.
   */
  private val lifetime = LifetimeDefinition()
  /**
   * Set only by a successful resourceRequest result, so getResponseHeaders and readResponse must
   * not run before that result arrives, or the access throws.
   */
  private lateinit var responseModel: RdCefResponse
  /**
   * Chunk size in bytes: the registry value in KiB, defaulting to 16 within the range 1 to 1024,
   * so the default gives 16 × 1024 = 16384 bytes.
   */
  private val packetSize = Registry.intValue(decryptString(-826789560 - -24680, -826789560 - -24603, 68366462671775L.toInt()), 16, 1, 1024) * 1024
  /**
   * flip on a fresh buffer sets its limit to 0, so remaining() is 0 and the first readResponse
   * goes straight to fetching a chunk.
   */
  private val buffer = ByteBuffer.allocate(packetSize).flip()
  /**
   * Set once a chunk leaves free space in the buffer; after that buffer is drained, readResponse
   * reports the end of the body.
   */
  private var eof = false

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decryptString(1102167630 + 12012, 1102167630 + 1159, 53387545650948L.toInt()) + request }
    val rdRequest = RdCefResourceRequest(request.toModel(), frame)
    // The reply arrives later on callbackScheduler, so CEF waits until callback.Continue or
    // callback.cancel is called.
    model.resourceRequest.startAndAdviseOn(
      lifetime,
      callbackScheduler,
      rdRequest,
    ) { rdTaskResult: RdTaskResult<RdCefResponse> ->
      when (rdTaskResult) {
        is RdTaskResult.Success -> {
          responseModel = rdTaskResult.value
          log { decryptString(-759681720 - -8816, -759681720 - -18949, 95124175979909L.toInt()) + responseModel.printToString() }
          // A negative status is treated as a failed response and the request is cancelled instead
          // of resumed.
          if (responseModel.status < 0) callback.cancel() else callback.Continue()
        }

        is RdTaskResult.Cancelled -> {
          log { decryptString(1531159740 - 18491, -1531159740 - -38421, 58073783932605L.toInt()) }
          callback.cancel()
        }

        is RdTaskResult.Fault -> {
          log { decryptString(1590403380 - 4380, 1590403380 + 24046, 31655189031L.toInt()) }
          callback.cancel()
        }
      }
    }
    // Returning true tells CEF the request is accepted and will be resumed through the callback.
    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decryptString(-1137163320 - -60667, 1137163320 - 58263, 89445851822843L.toInt()) }
    val responseModel = this.responseModel
    // Maps the numeric error code from the model to CEF's error enum.
    response.error = CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode)
    response.status = responseModel.status
    response.statusText = responseModel.statusText
    response.mimeType = responseModel.mimeType
    // If two headers share a name, associate keeps only the last value.
    response.setHeaderMap(responseModel.headers.associate { it.name to it.value })
    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val remaining = buffer.remaining()
    if (remaining > 0) {
      // Copies no more than CEF asked for; for example 16384 buffered bytes with bytesToRead 8192
      // copies 8192 and leaves 8192 for the next call.
      val readNow = minOf(remaining, bytesToRead)
      buffer.get(dataOut, 0, readNow)
      bytesRead.set(readNow)
      log {
        decryptString(-2031191790 - -26833, -2031191790 - -3955, 30973272959959L.toInt()) + readNow +
          decryptString(-2031191790 - -26830, -2031191790 - -8064, 30973272959959L.toInt())
      }
      return true
    }

    // Nothing is copied on this call; either the body has ended or data arrives later through the
    // callback.
    bytesRead.set(0)

    if (eof) {
      log { decryptString(-1525654800 - -27309, 1525654800 - 10512, 111397041115051L.toInt()) }
      // Returning false with zero bytes read tells CEF the response is complete.
      return false
    }

    // Resets position to 0 and limit to capacity so the next chunk is written from the start.
    buffer.clear()
    log { decryptString(809881530 - 35439, 809881530 - 43946, 6103958359930L.toInt()) }

    // Asks for at most one buffer's worth of bytes; a larger chunk would overflow the buffer in
    // put.
    responseModel.nextDataChunk.startAndAdviseOn(
      lifetime,
      callbackScheduler,
      buffer.capacity()
    ) { result: RdTaskResult<ByteArray> ->
      when (result) {
        is RdTaskResult.Success -> {
          val raw = result.value
          // For example, with capacity 16384 and a 40000-byte body, the chunks are 16384, 16384
          // and 7232 bytes; only the third leaves room, so eof becomes true then. A body of
          // exactly 32768 bytes needs a third, empty chunk to set eof.
          buffer.put(raw)
          // A chunk that leaves room in the buffer is the last one
          eof = buffer.hasRemaining()
          // Switches the buffer back to reading, so remaining() equals the chunk length for the
          // next readResponse.
          buffer.flip()
          log { decryptString(-822202110 - -19965, 822202110 + 9238, 48321854846148L.toInt()) + eof }
          callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decryptString(-1196931240 - -52974, 1196931240 - 47554, 80125713013884L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decryptString(-1618190220 - -41580, 1618190220 - 41677, 16611315370197L.toInt()) }
          callback.cancel()
        }
      }
    }

    // Returning true with zero bytes read tells CEF that more data will follow once the callback
    // resumes it.
    return true
  }

  override fun cancel() {
    log { decryptString(145225560 + 54919, 145225560 + 60886, 90804343834604L.toInt()) }
    // Stops both pending model calls from reaching their result handlers; the CEF callback is not
    // resumed afterwards.
    lifetime.terminate()
  }

  private fun log(messageProvider: () -> String) {
    // The message lambda runs only when debug logging is on, so no message string is built
    // otherwise.
    if (LOG.isDebugEnabled) {
      val message = messageProvider()
      LOG.debug(
        decryptString(-1602592890 - -20868, -1602592890 - -32545, 129530316127018L.toInt()) + browserId +
          decryptString(-1602592890 - -20867, 1602592890 - 12191, 129530316127018L.toInt()) + requestId +
          decryptString(-1602592890 - -20866, 1602592890 - 38497, 129530316127018L.toInt()) + message
      )
    }
  }

  companion object {
    /**
     * Holds the entries after their first decoding layer, indexed by slot.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache of fully decoded texts, filled lazily per slot by decryptString.
     */
    private val decryptedStrings: Array<String?>

    // Splits the encoded blobs into length-prefixed entries and undoes their first encoding layer
    init {
      // Holds 31 entries in total, so the blobs together must not contain more entries than that.
      val strings = arrayOfNulls<String>(31)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var partLength = 5
      var offset = -1
      var key = 81
      var lastBlob = false
      while (true) {
        offset++
        val chars = blob.substring(offset, offset + partLength).toCharArray()
        var pos = 0
        do {
          val mask = when (pos % 7) {
            0 -> 3
            1 -> 59
            2 -> 14
            3 -> 108
            4 -> 52
            5 -> 44
            else -> 22
          }
          // Each character is XORed with key XOR a mask that repeats every seven positions.
          chars[pos] = (chars[pos].code xor (key xor mask)).toChar()
          pos++
        } while (pos < chars.size)
        strings[count++] = String(chars).intern()
        offset += partLength
        if (offset < blobLength) {
          // The character just after an entry gives the length of the next entry.
          partLength = blob[offset].code
          continue
        }
        // The second blob is read with key 15 and a first length of 2, and the loop ends after it.
        if (lastBlob) break
        blob = ""
        blobLength = blob.length
        partLength = 2
        offset = -1
        key = 15
        lastBlob = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(31)
    }

    // Decodes the string selected by index and seed, caching the result
    private fun decryptString(index: Int, keyBits: Int, seed: Int): String {
      // The slot is the low 16 bits of index XOR seed XOR a constant, and it must fall below 31 to
      // index the arrays.
      val slot = (index xor seed xor 0x4a2d) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The starting shift comes from a fixed 256-entry table chosen by the low byte of the
        // first character.
        val shift = when (chars[0].code and 0xff) {
          0 -> 228
          1 -> 185
          2 -> 72
          3 -> 224
          4 -> 254
          5 -> 132
          6 -> 230
          7 -> 244
          8 -> 141
          9 -> 120
          10 -> 41
          11 -> 0
          12 -> 240
          13 -> 109
          14 -> 26
          15 -> 251
          16 -> 99
          17 -> 100
          18 -> 236
          19 -> 193
          20 -> 93
          21 -> 235
          22 -> 89
          23 -> 39
          24 -> 255
          25 -> 83
          26 -> 160
          27 -> 214
          28 -> 65
          29 -> 59
          30 -> 114
          31 -> 82
          32 -> 218
          33 -> 215
          34 -> 56
          35 -> 19
          36 -> 216
          37 -> 142
          38 -> 12
          39 -> 168
          40 -> 107
          41 -> 199
          42 -> 164
          43 -> 80
          44 -> 5
          45 -> 129
          46 -> 86
          47 -> 78
          48 -> 187
          49 -> 159
          50 -> 173
          51 -> 2
          52 -> 20
          53 -> 11
          54 -> 87
          55 -> 108
          56 -> 98
          57 -> 37
          58 -> 68
          59 -> 40
          60 -> 104
          61 -> 115
          62 -> 182
          63 -> 46
          64 -> 188
          65 -> 140
          66 -> 130
          67 -> 249
          68 -> 192
          69 -> 253
          70 -> 232
          71 -> 119
          72 -> 166
          73 -> 190
          74 -> 206
          75 -> 208
          76 -> 217
          77 -> 7
          78 -> 85
          79 -> 186
          80 -> 35
          81 -> 197
          82 -> 66
          83 -> 123
          84 -> 31
          85 -> 131
          86 -> 233
          87 -> 53
          88 -> 229
          89 -> 27
          90 -> 91
          91 -> 28
          92 -> 198
          93 -> 49
          94 -> 127
          95 -> 25
          96 -> 157
          97 -> 9
          98 -> 117
          99 -> 29
          100 -> 191
          101 -> 58
          102 -> 211
          103 -> 32
          104 -> 152
          105 -> 149
          106 -> 42
          107 -> 102
          108 -> 144
          109 -> 220
          110 -> 175
          111 -> 213
          112 -> 223
          113 -> 176
          114 -> 44
          115 -> 139
          116 -> 169
          117 -> 170
          118 -> 90
          119 -> 101
          120 -> 179
          121 -> 252
          122 -> 146
          123 -> 245
          124 -> 150
          125 -> 174
          126 -> 147
          127 -> 103
          128 -> 125
          129 -> 4
          130 -> 212
          131 -> 221
          132 -> 97
          133 -> 43
          134 -> 246
          135 -> 158
          136 -> 110
          137 -> 241
          138 -> 205
          139 -> 81
          140 -> 183
          141 -> 52
          142 -> 200
          143 -> 122
          144 -> 219
          145 -> 121
          146 -> 14
          147 -> 75
          148 -> 250
          149 -> 226
          150 -> 177
          151 -> 67
          152 -> 145
          153 -> 61
          154 -> 234
          155 -> 133
          156 -> 128
          157 -> 92
          158 -> 153
          159 -> 247
          160 -> 163
          161 -> 225
          162 -> 201
          163 -> 156
          164 -> 16
          165 -> 64
          166 -> 196
          167 -> 55
          168 -> 209
          169 -> 113
          170 -> 124
          171 -> 13
          172 -> 63
          173 -> 172
          174 -> 161
          175 -> 30
          176 -> 15
          177 -> 137
          178 -> 60
          179 -> 22
          180 -> 106
          181 -> 23
          182 -> 21
          183 -> 18
          184 -> 96
          185 -> 3
          186 -> 74
          187 -> 54
          188 -> 239
          189 -> 143
          190 -> 194
          191 -> 34
          192 -> 204
          193 -> 45
          194 -> 237
          195 -> 165
          196 -> 48
          197 -> 8
          198 -> 50
          199 -> 136
          200 -> 62
          201 -> 181
          202 -> 1
          203 -> 248
          204 -> 155
          205 -> 36
          206 -> 33
          207 -> 69
          208 -> 24
          209 -> 231
          210 -> 202
          211 -> 238
          212 -> 79
          213 -> 112
          214 -> 47
          215 -> 184
          216 -> 88
          217 -> 227
          218 -> 111
          219 -> 178
          220 -> 71
          221 -> 38
          222 -> 126
          223 -> 135
          224 -> 189
          225 -> 222
          226 -> 243
          227 -> 116
          228 -> 95
          229 -> 195
          230 -> 148
          231 -> 84
          232 -> 6
          233 -> 207
          234 -> 242
          235 -> 76
          236 -> 134
          237 -> 138
          238 -> 180
          239 -> 10
          240 -> 162
          241 -> 203
          242 -> 105
          243 -> 51
          244 -> 154
          245 -> 167
          246 -> 171
          247 -> 151
          248 -> 118
          249 -> 77
          250 -> 73
          251 -> 94
          252 -> 70
          253 -> 57
          254 -> 17
          else -> 210
        }
        val mixed = keyBits xor seed
        // Subtraction wraps into 0 to 255; for example a low byte of 10 with shift 40 gives -30 +
        // 256 = 226.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd-position key uses the second byte of mixed in the same way.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (pos in chars.indices) {
          if (pos % 2 == 0) {
            chars[pos] = (chars[pos].code xor evenKey).toChar()
            // The key rotates right by 3 within a byte and then takes in the decoded character, so
            // each character depends on all earlier ones at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
          } else {
            chars[pos] = (chars[pos].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
          }
        }
        // Caching means each slot is decoded at most once; later calls return the stored text.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
