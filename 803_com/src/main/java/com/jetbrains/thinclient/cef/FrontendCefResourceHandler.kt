/*
 * Serves one CEF resource request by forwarding it over the RdCefBrowser model and streaming the
 * reply back to CEF in chunks. processRequest starts the remote resourceRequest call, and when the
 * response model arrives on callbackScheduler it tells CEF to continue or cancel.
 * getResponseHeaders then copies status, headers, length and redirect from that stored model, so
 * it relies on processRequest having succeeded. readResponse hands out bytes from one reusable
 * ByteBuffer and, once it is drained, asks nextDataChunk for more, letting CEF wait for
 * callback.Continue. Both remote calls are bound to one lifetime that cancel terminates, and the
 * registry key and log texts come from a string table decoded in the companion.
 */
package com.jetbrains.thinclient.cef

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.ide.model.RdCefBrowser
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
 * Shared by every handler instance; each message is written only when debug logging is enabled,
 * see log.
 */
private val LOG = Logger.getInstance(FrontendCefResourceHandler::class.java)

// @formatter:off
// Resource handler for a single request, answered through the RdCefBrowser model
class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val requestId: Long,
  private val callbackScheduler: IScheduler,
) : CefResourceHandler {
  // Scopes both startAndAdviseOn calls, the response request and every chunk request; cancel
  // terminates it.
  private val lifetime = LifetimeDefinition()

  // Assigned only in the Success branch of processRequest; getResponseHeaders and readResponse
  // read it, and reading it before that assignment throws UninitializedPropertyAccessException.
  private lateinit var responseModel: RdCefResponse

  // Packet size is read from the registry in KB; the buffer is reused for every chunk of the response
  private val packetSize = Registry.intValue(decodeString(-546955110 - 958, -546955110 - 5811, 120567774996225L.toInt()), 16, 1, 1024) * 1024
  // Flipping the new buffer sets its limit to 0, so remaining() is 0 and the first readResponse
  // call goes straight to fetching the first chunk.
  private val buffer = ByteBuffer.allocate(packetSize).flip()

  // Set when a fetched chunk left room in the buffer; once it is true and the buffer is drained,
  // readResponse returns false to end the body.
  private var eof = false

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decodeString(-278523750 - -12509, 278523750 - 17510, 18317757004472L.toInt()) + request }
    val model1 = request.toModel()
    // The result handler runs on callbackScheduler, and CEF is held until it calls Continue or
    // cancel.
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, model1) { result: RdTaskResult<RdCefResponse> ->
      when (result) {
        is RdTaskResult.Success -> {
          responseModel = result.value
          log { decodeString(376170900 + (-21736).toChar().code, 376170900 + (-21966).toChar().code, 112434030112610L.toInt()) + responseModel.printToString() }

          // A negative status from the model counts as failure: CEF gets cancel and never asks for
          // headers.
          if (responseModel.status < 0) {
            callback.cancel()
          } else {
            callback.Continue()
          }
        }
        is RdTaskResult.Cancelled -> {
          log { decodeString(-1042530780 - 21535, -1042530780 - 30119, 103108237300168L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decodeString(-1116454260 - 11210, 1116454260 - 379, 126790613101838L.toInt()) }
          callback.cancel()
        }
      }
    }

    // Returning true tells CEF the request is taken and answered asynchronously through the
    // callback.
    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decodeString(-1541776410 - 1461, -1541776410 - -7204, 43248778882555L.toInt()) }

    // The numeric error code from the model is mapped to CEF's ErrorCode by findByCode.
    response.setError(CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode))
    response.setStatus(responseModel.status)
    response.setStatusText(responseModel.statusText)
    response.setMimeType(responseModel.mimeType)

    // associate keeps the last value when a header name repeats, so duplicate headers collapse to
    // one entry.
    response.setHeaderMap(responseModel.headers.associate { it.name to it.value })

    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    // remaining() is limit minus position: bytes already fetched but not yet passed to CEF.
    val availableBytesInBuffer = buffer.remaining()
    if (availableBytesInBuffer > 0) {
      val bytesRequestedToRead = bytesToRead

      // Some methods could expect more bytes than we have in our buffer. We use the lesser number
      // to put them into `dataOut`
      val bytesToWriteIntoOut = bytesRequestedToRead.coerceAtMost(availableBytesInBuffer)

      // get advances the buffer position, so the next call continues where this one stopped; a
      // 16384-byte chunk read with bytesToRead 4096 takes four calls to drain.
      buffer.get(dataOut, 0, bytesToWriteIntoOut)
      bytesRead.set(bytesToWriteIntoOut)

      log {
        decodeString(1565631150 + (-18132).toChar().code, -1565631150 - 27299, 125199862341651L.toInt()) + bytesToWriteIntoOut +
          decodeString(1565631150 + (-18131).toChar().code, 1565631150 + (-25211).toChar().code, 125199862341651L.toInt())
      }
      // Data was copied now, so CEF can use bytesRead straight away without waiting for the
      // callback.
      return true
    } else {
      // Zero bytes tells CEF either that the body ended (return false) or, together with a true
      // return, that it must wait for the callback.
      bytesRead.set(0)
    }

    if (eof) {
      log { decodeString(919587120 + 13992, -919587120 - -7711, 43904075269151L.toInt()) }
      return false
    } else {
      // clear sets position to 0 and limit to capacity so the next chunk is written from the start
      // of the buffer.
      buffer.clear()
    }

    log { decodeString(533979180 - (-12647).toChar().code, 533979180 - (-17991).toChar().code, 54241675930197L.toInt()) }
    // Requests at most the buffer capacity; the handler below fills the buffer and wakes CEF to
    // call readResponse again.
    responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) { result: RdTaskResult<ByteArray> ->
      when (result) {
        is RdTaskResult.Success -> {
          // The chunk must fit in the buffer; put of more bytes than capacity throws
          // BufferOverflowException.
          buffer.put(result.value)
          // A chunk that does not fill the buffer is the last one
          eof = buffer.hasRemaining()
          // flip sets limit to the bytes just written and position to 0. A 1000-byte chunk in a
          // 16384-byte buffer sets eof and leaves 1000 bytes to read; an exactly full last chunk
          // leaves eof false, so one more request follows and an empty chunk then sets eof with
          // limit 0.
          buffer.flip()

          log { decodeString(1189853460 + 9190, -1189853460 - -14284, 38234988717887L.toInt()) + eof }
          // CEF responds by calling readResponse again, which now finds bytes in the buffer or,
          // for an empty final chunk, returns false.
          callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decodeString(793366710 + (-18609).toChar().code, -793366710 + -(-2386).toChar().code, 18323123925953L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decodeString(-2077197360 - -13266, 2077197360 - 11237, 65848361407585L.toInt()) }
          callback.cancel()
        }
      }
    }

    // bytesRead is 0 here, so true means wait for the chunk callback rather than end of data.
    return true
  }

  override fun cancel() {
    log { decodeString(-420865770 - -(-3324).toChar().code, -420734700 + -(-8636).toChar().code, 95163169601499L.toInt()) }
    // Terminating the lifetime ends both the pending response request and any pending chunk
    // request started under it.
    lifetime.terminate()
  }

  // The lambda is evaluated only when debug is enabled, so message strings are neither built nor
  // decoded otherwise.
  private fun log(messageProvider: () -> String) {
    val logger = LOG
    if (logger.isDebugEnabled) {
      val key = 69263489244586L.toInt()
      val message = messageProvider()
      // Every message is prefixed with browserId and requestId, joined by three table strings that
      // share one key.
      logger.debug(decodeString(-1448323500 - -4132, -1448323500 - 9150, key) + browserId +
        decodeString(-1448323500 - -4135, 1448323500 + 12364, key) + requestId +
        decodeString(-1448323500 - -4134, -1448323500 - 7803, key) + message)
    }
  }

  companion object {
    // Encoded string table and the cache of strings already decoded from it
    private val encodedStrings: Array<String?>
    /**
     * Cache parallel to encodedStrings; a slot stays null until decodeString first decodes that
     * entry.
     */
    private val decodedStrings: Array<String?>

    /**
     * Builds the 31-entry table by walking a data string in length-prefixed chunks: the character
     * after each chunk holds the next chunk's length, and each chunk's characters are XORed before
     * being interned into the next slot.
     */
    init {
      val strings = arrayOfNulls<String>(31)
      var count = 0
      var data = ""
      var dataLength = "".length
      var chunkLength = 5
      var position = -1
      outer@ while (true) {
        var chunkKey = 8
        position++
        var chunk = data.substring(position, position + chunkLength)
        var mode = -1
        while (true) {
          val currentMode = mode
          val chars = chunk.toCharArray()
          val size = chars.size
          var decoded = 0
          val key = chunkKey
          var checkDone = if (size <= 1) 0 else 1
          inner@ while (true) {
            if (checkDone != 0) {
              if (size <= decoded) {
                val decodedString = String(chars).intern()
                if (currentMode == 0) {
                  strings[count++] = decodedString
                  position += chunkLength
                  if (position < dataLength) {
                    chunkLength = data[position].code
                  } else {
                    break@outer
                  }
                } else {
                  strings[count++] = decodedString
                  position += chunkLength
                  if (position < dataLength) {
                    chunkLength = data[position].code
                    continue@outer
                  }
                  // After the first data string is used up, decoding switches to a second string
                  // with chunk length 2 and chunk key 5, and mode 0 makes running out of that one
                  // end the outer loop.
                  data = ""
                  dataLength = "".length
                  chunkLength = 2
                  position = -1
                }
                chunkKey = 5
                position++
                chunk = data.substring(position, position + chunkLength)
                mode = 0
                break@inner
              }
              checkDone = 0
              continue@inner
            }
            var xorBase = key
            var target = decoded
            while (true) {
              val original = chars[target]
              // The mask cycles through seven values by character index, so index 7 uses the same
              // mask as index 0.
              val mask = when (decoded % 7) {
                0 -> 32
                1 -> 9
                2 -> 47
                3 -> 59
                4 -> 42
                5 -> 92
                else -> 56
              }
              // Each character is XORed with the chunk key combined by XOR with the positional
              // mask.
              chars[target] = (original.code xor (xorBase xor mask)).toChar()
              decoded++
              if (key != 0) {
                checkDone = 1
                break
              }
              xorBase = key
              target = key
            }
          }
        }
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(31)
    }

    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // The slot must land in 0..30; any other value throws ArrayIndexOutOfBoundsException on the
      // arrays below.
      val slot = (index xor key xor 0x7bdf) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the entry's first character selects the base key from this 256-case
        // table.
        val tableKey = when (chars[0].code and 0xff) {
          0 -> 7
          1 -> 10
          2 -> 189
          3 -> 36
          4 -> 119
          5 -> 244
          6 -> 233
          7 -> 77
          8 -> 59
          9 -> 63
          10 -> 57
          11 -> 94
          12 -> 114
          13 -> 145
          14 -> 235
          15 -> 109
          16 -> 35
          17 -> 42
          18 -> 58
          19 -> 19
          20 -> 232
          21 -> 255
          22 -> 249
          23 -> 104
          24 -> 160
          25 -> 153
          26 -> 50
          27 -> 139
          28 -> 28
          29 -> 245
          30 -> 34
          31 -> 17
          32 -> 62
          33 -> 44
          34 -> 38
          35 -> 128
          36 -> 201
          37 -> 18
          38 -> 198
          39 -> 86
          40 -> 110
          41 -> 203
          42 -> 225
          43 -> 138
          44 -> 21
          45 -> 167
          46 -> 240
          47 -> 92
          48 -> 181
          49 -> 134
          50 -> 168
          51 -> 158
          52 -> 142
          53 -> 120
          54 -> 69
          55 -> 169
          56 -> 68
          57 -> 89
          58 -> 105
          59 -> 231
          60 -> 213
          61 -> 112
          62 -> 175
          63 -> 253
          64 -> 72
          65 -> 60
          66 -> 206
          67 -> 121
          68 -> 176
          69 -> 115
          70 -> 197
          71 -> 23
          72 -> 179
          73 -> 52
          74 -> 15
          75 -> 243
          76 -> 0
          77 -> 224
          78 -> 190
          79 -> 80
          80 -> 67
          81 -> 200
          82 -> 182
          83 -> 96
          84 -> 209
          85 -> 192
          86 -> 54
          87 -> 6
          88 -> 219
          89 -> 205
          90 -> 246
          91 -> 146
          92 -> 125
          93 -> 8
          94 -> 49
          95 -> 65
          96 -> 247
          97 -> 195
          98 -> 11
          99 -> 53
          100 -> 41
          101 -> 16
          102 -> 151
          103 -> 29
          104 -> 191
          105 -> 22
          106 -> 154
          107 -> 127
          108 -> 129
          109 -> 165
          110 -> 83
          111 -> 31
          112 -> 64
          113 -> 61
          114 -> 223
          115 -> 170
          116 -> 47
          117 -> 220
          118 -> 73
          119 -> 101
          120 -> 148
          121 -> 230
          122 -> 211
          123 -> 183
          124 -> 238
          125 -> 156
          126 -> 40
          127 -> 122
          128 -> 215
          129 -> 82
          130 -> 141
          131 -> 107
          132 -> 236
          133 -> 228
          134 -> 130
          135 -> 241
          136 -> 234
          137 -> 46
          138 -> 216
          139 -> 166
          140 -> 187
          141 -> 229
          142 -> 24
          143 -> 1
          144 -> 32
          145 -> 14
          146 -> 144
          147 -> 56
          148 -> 140
          149 -> 193
          150 -> 9
          151 -> 84
          152 -> 27
          153 -> 184
          154 -> 95
          155 -> 252
          156 -> 143
          157 -> 39
          158 -> 5
          159 -> 207
          160 -> 194
          161 -> 196
          162 -> 157
          163 -> 208
          164 -> 199
          165 -> 227
          166 -> 222
          167 -> 103
          168 -> 55
          169 -> 171
          170 -> 202
          171 -> 99
          172 -> 210
          173 -> 102
          174 -> 135
          175 -> 217
          176 -> 226
          177 -> 162
          178 -> 79
          179 -> 113
          180 -> 150
          181 -> 75
          182 -> 45
          183 -> 81
          184 -> 136
          185 -> 237
          186 -> 88
          187 -> 51
          188 -> 108
          189 -> 177
          190 -> 254
          191 -> 178
          192 -> 204
          193 -> 87
          194 -> 242
          195 -> 250
          196 -> 37
          197 -> 71
          198 -> 131
          199 -> 43
          200 -> 164
          201 -> 147
          202 -> 100
          203 -> 91
          204 -> 159
          205 -> 173
          206 -> 218
          207 -> 152
          208 -> 26
          209 -> 90
          210 -> 4
          211 -> 97
          212 -> 74
          213 -> 126
          214 -> 214
          215 -> 111
          216 -> 78
          217 -> 239
          218 -> 12
          219 -> 188
          220 -> 221
          221 -> 132
          222 -> 149
          223 -> 48
          224 -> 137
          225 -> 20
          226 -> 180
          227 -> 185
          228 -> 161
          229 -> 76
          230 -> 163
          231 -> 30
          232 -> 123
          233 -> 66
          234 -> 93
          235 -> 248
          236 -> 116
          237 -> 124
          238 -> 172
          239 -> 133
          240 -> 118
          241 -> 174
          242 -> 98
          243 -> 85
          244 -> 13
          245 -> 117
          246 -> 70
          247 -> 2
          248 -> 212
          249 -> 155
          250 -> 3
          251 -> 251
          252 -> 33
          253 -> 106
          254 -> 25
          else -> 186
        }
        // The low byte and the second byte of seed XOR key give the starting keys for even and odd
        // positions, each reduced by tableKey modulo 256; for example a low byte of 16 with
        // tableKey 20 gives -4, corrected to 252.
        val mixedSeed = seed xor key
        var evenKey = (mixedSeed and 0xff) - tableKey
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixedSeed and 0xffff) ushr 8) - tableKey
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          val original = chars[position]
          if (position % 2 == 0) {
            chars[position] = (original.code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and mixes in the decoded character, so each
            // character depends on all earlier ones at the same parity; key 8 rotates to 1 before
            // the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          } else {
            chars[position] = (original.code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Interned and cached so later calls with the same slot return the stored string without
        // decoding again.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
