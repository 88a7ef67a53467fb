/*
 * Serves one browser resource request by relaying it over an rd protocol model and streaming the
 * reply back into CEF. processRequest starts a remote task and stores the returned RdCefResponse.
 * CEF then reads the headers through getResponseHeaders and pulls the body through readResponse.
 * readResponse fetches the body in chunks into a shared ByteBuffer and hands it out in pieces of
 * whatever size CEF asks for. Every remote task is bound to one LifetimeDefinition, which cancel
 * terminates, and all results arrive on callbackScheduler.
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

private val LOG: Logger = logger<FrontendCefResourceHandler>()

/**
 * Holds state for a single request, so one instance exists per request and is not reused:
 * responseModel, buffer and eof all advance only forward.
 */
class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler
) : CefResourceHandler {

  companion object {
    /**
     * Holds one string per slot as produced by the static init; decryptString reads it by slot.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache filled lazily by decryptString, with the same 31 slots as encryptedStrings.
     */
    private val decryptedStrings: Array<String?>

    // Builds the table of encoded strings from the packed segments
    init {
      val strings = arrayOfNulls<String>(31)
      var count = 0
      var data = ""
      var dataLength = data.length
      // segmentLength, position and key drive a walk over length-prefixed segments; position
      // starts at -1 so the first increment lands on index 0.
      var segmentLength = 5
      var position = -1
      var key = 6
      var secondPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + segmentLength).toCharArray()
        var j = 0
        do {
          // Picks one of seven masks by character position, so the mask pattern repeats every
          // seven characters of a segment.
          val mask = when (j % 7) {
            0 -> 26
            1 -> 40
            2 -> 48
            3 -> 77
            4 -> 122
            5 -> 123
            else -> 107
          }
          // Each character is XORed with the segment key combined with the position mask.
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        position += segmentLength
        // The character right after a segment gives the length of the next segment, so the walk
        // continues until data runs out.
        if (position < dataLength) {
          segmentLength = data[position].code
          continue
        }
        // Two passes run in total: the first ends by switching to a second data string with its
        // own key and starting length, and the second ends the loop.
        if (secondPart) {
          break
        }
        data = ""
        dataLength = data.length
        segmentLength = 2
        position = -1
        key = 118
        secondPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(31)
    }

    // Decodes an entry of the string table on first use and caches it
    private fun decryptString(index: Int, seed: Int, salt: Int): String {
      val slot = (index xor salt xor 0x4d9c) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The shift comes from the low byte of the entry's first character, looked up in a
        // 256-entry table.
        val shift = when (chars[0].code and 0xff) {
          0 -> 245
          1 -> 172
          2 -> 117
          3 -> 118
          4 -> 32
          5 -> 219
          6 -> 106
          7 -> 53
          8 -> 205
          9 -> 26
          10 -> 251
          11 -> 199
          12 -> 150
          13 -> 242
          14 -> 113
          15 -> 232
          16 -> 178
          17 -> 12
          18 -> 192
          19 -> 59
          20 -> 151
          21 -> 4
          22 -> 134
          23 -> 45
          24 -> 51
          25 -> 46
          26 -> 170
          27 -> 115
          28 -> 127
          29 -> 164
          30 -> 226
          31 -> 155
          32 -> 40
          33 -> 191
          34 -> 158
          35 -> 218
          36 -> 136
          37 -> 246
          38 -> 248
          39 -> 207
          40 -> 101
          41 -> 183
          42 -> 145
          43 -> 63
          44 -> 221
          45 -> 36
          46 -> 90
          47 -> 214
          48 -> 227
          49 -> 149
          50 -> 223
          51 -> 29
          52 -> 75
          53 -> 132
          54 -> 108
          55 -> 70
          56 -> 97
          57 -> 198
          58 -> 173
          59 -> 28
          60 -> 235
          61 -> 27
          62 -> 112
          63 -> 67
          64 -> 250
          65 -> 175
          66 -> 135
          67 -> 61
          68 -> 65
          69 -> 15
          70 -> 31
          71 -> 3
          72 -> 216
          73 -> 57
          74 -> 116
          75 -> 49
          76 -> 154
          77 -> 81
          78 -> 80
          79 -> 188
          80 -> 144
          81 -> 153
          82 -> 1
          83 -> 7
          84 -> 228
          85 -> 195
          86 -> 92
          87 -> 10
          88 -> 44
          89 -> 102
          90 -> 241
          91 -> 76
          92 -> 2
          93 -> 141
          94 -> 95
          95 -> 93
          96 -> 9
          97 -> 74
          98 -> 38
          99 -> 25
          100 -> 109
          101 -> 14
          102 -> 119
          103 -> 55
          104 -> 114
          105 -> 126
          106 -> 148
          107 -> 133
          108 -> 130
          109 -> 96
          110 -> 179
          111 -> 202
          112 -> 253
          113 -> 190
          114 -> 47
          115 -> 88
          116 -> 196
          117 -> 161
          118 -> 243
          119 -> 62
          120 -> 187
          121 -> 78
          122 -> 103
          123 -> 138
          124 -> 147
          125 -> 6
          126 -> 142
          127 -> 13
          128 -> 41
          129 -> 69
          130 -> 146
          131 -> 82
          132 -> 8
          133 -> 22
          134 -> 140
          135 -> 162
          136 -> 220
          137 -> 11
          138 -> 110
          139 -> 174
          140 -> 194
          141 -> 238
          142 -> 91
          143 -> 66
          144 -> 107
          145 -> 185
          146 -> 212
          147 -> 87
          148 -> 99
          149 -> 0
          150 -> 139
          151 -> 105
          152 -> 104
          153 -> 30
          154 -> 34
          155 -> 239
          156 -> 42
          157 -> 176
          158 -> 79
          159 -> 68
          160 -> 83
          161 -> 20
          162 -> 35
          163 -> 163
          164 -> 19
          165 -> 121
          166 -> 152
          167 -> 123
          168 -> 156
          169 -> 169
          170 -> 54
          171 -> 60
          172 -> 177
          173 -> 237
          174 -> 39
          175 -> 165
          176 -> 166
          177 -> 58
          178 -> 137
          179 -> 206
          180 -> 89
          181 -> 52
          182 -> 23
          183 -> 244
          184 -> 181
          185 -> 71
          186 -> 131
          187 -> 86
          188 -> 94
          189 -> 240
          190 -> 111
          191 -> 128
          192 -> 222
          193 -> 120
          194 -> 167
          195 -> 233
          196 -> 159
          197 -> 180
          198 -> 37
          199 -> 43
          200 -> 189
          201 -> 21
          202 -> 73
          203 -> 64
          204 -> 85
          205 -> 186
          206 -> 33
          207 -> 48
          208 -> 122
          209 -> 157
          210 -> 129
          211 -> 255
          212 -> 77
          213 -> 254
          214 -> 124
          215 -> 56
          216 -> 182
          217 -> 197
          218 -> 18
          219 -> 184
          220 -> 24
          221 -> 201
          222 -> 168
          223 -> 208
          224 -> 225
          225 -> 230
          226 -> 193
          227 -> 143
          228 -> 72
          229 -> 204
          230 -> 209
          231 -> 215
          232 -> 171
          233 -> 217
          234 -> 16
          235 -> 231
          236 -> 84
          237 -> 252
          238 -> 234
          239 -> 125
          240 -> 200
          241 -> 249
          242 -> 213
          243 -> 160
          244 -> 229
          245 -> 247
          246 -> 203
          247 -> 5
          248 -> 98
          249 -> 236
          250 -> 211
          251 -> 100
          252 -> 210
          253 -> 50
          254 -> 224
          else -> 17
        }
        // Two 8-bit starting keys come from seed xor salt: the low byte for even positions and the
        // second byte for odd ones, each reduced by shift and wrapped into 0..255. For example, a
        // byte of 10 with a shift of 30 gives -20, which becomes 236.
        val mixed = seed xor salt
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd characters use separate key streams that advance independently.
        for (i in chars.indices) {
          val c = chars[i]
          if (i % 2 == 0) {
            chars[i] = (c.code xor evenKey).toChar()
            // The next key is the old key rotated right by 3 within 8 bits, XORed with the
            // character just decoded, so each output character depends on all earlier ones of the
            // same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (c.code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }

  // Every remote task below is started with this lifetime, so cancel ends all of them together.
  private val lifetime = LifetimeDefinition()
  // Set only by a successful resourceRequest result. getResponseHeaders and readResponse read it,
  // so they must run only after processRequest has called callback.Continue.
  private lateinit var responseModel: RdCefResponse
  // The registry value is in kilobytes, with default 16 and bounds 1 and 1024 passed to Registry.
  // With the default, this gives 16 * 1024 = 16384 bytes.
  private val packetSize = Registry.intValue(
    decryptString(945760866, -945764330, 62999526074364L.toInt()),
    16,
    1,
    1024
  ) * 1024
  // flip right after allocate leaves limit 0, so the buffer starts empty and the first
  // readResponse goes straight to fetching a chunk.
  private val buffer = ByteBuffer.allocate(packetSize).flip()
  // Becomes true once a fetched chunk came back shorter than the buffer capacity.
  private var eof: Boolean = false

  // Returns true to tell CEF the request is handled asynchronously; CEF waits until
  // callback.Continue or callback.cancel runs on callbackScheduler.
  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decryptString(989216955, -989215486, 42847582948660L.toInt()) + request }
    val requestModel = RdCefResourceRequest(request.toModel(), frame)
    // The handler runs on callbackScheduler only if lifetime is still alive, so a cancel before
    // the reply arrives stops it from touching the callback.
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, requestModel) {
      when (it) {
        is RdTaskResult.Success -> {
          responseModel = it.value
          log { decryptString(959719195, 959731196, 109861928200855L.toInt()) + responseModel.printToString() }
          // A negative status from the remote side means failure, and the request is cancelled
          // instead of continued.
          if (responseModel.status < 0) {
            callback.cancel()
          } else {
            callback.Continue()
          }
        }
        is RdTaskResult.Cancelled -> {
          log { decryptString(282716239, 282705967, 49830493267394L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decryptString(1023410065, -1023406706, 106614996578847L.toInt()) }
          callback.cancel()
        }
      }
    }
    return true
  }

  // Copies the stored response into CEF's structures; responseModel must already be set, or the
  // lateinit access throws.
  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decryptString(601588583, -601607803, 40029696806638L.toInt()) }
    // The numeric error code is mapped through CefLoadHandler.ErrorCode.findByCode.
    response.error = CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode)
    response.status = responseModel.status
    response.statusText = responseModel.statusText
    response.mimeType = responseModel.mimeType
    // Headers become a map, so when two headers share a name, only the last value is kept.
    response.setHeaderMap(responseModel.headers.associate { it.name to it.value })
    // CEF learns the body length and redirect URL through these out-references.
    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  // Each call returns one of three ways: true with bytes copied, true with zero bytes while a
  // chunk is fetched asynchronously, or false once eof is set and the buffer is drained.
  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    // Copies at most bytesToRead bytes from the buffer into dataOut, starting at offset 0. For
    // example, with 16384 bytes buffered and bytesToRead 4096, it copies 4096 and leaves 12288 for
    // later calls.
    fun fillFromBuffer(): Boolean {
      val len = buffer.remaining()
      if (len > 0) {
        val needBytesToRead = bytesToRead.coerceAtMost(len)
        buffer.get(dataOut, 0, needBytesToRead)
        bytesRead.set(needBytesToRead)
        log {
          decryptString(-1628668971, 1628697741, 32502683809360L.toInt()) + needBytesToRead +
            decryptString(-1628668970, 1628669243, 32502683809360L.toInt())
        }
        return true
      } else {
        // Zero bytes read together with returning true tells CEF to wait for callback.Continue.
        bytesRead.set(0)
        return false
      }
    }

    if (fillFromBuffer()) {
      return true
    }
    // With the buffer drained and the last chunk already received, returning false ends the body.
    if (eof) {
      log { decryptString(733762930, 733742549, 104205230282997L.toInt()) }
      return false
    }

    // clear resets position to 0 and limit to capacity, so the incoming chunk is written from the
    // start.
    buffer.clear()
    log { decryptString(1880812562, -1880797429, 135778681921938L.toInt()) }
    // Asks for at most capacity bytes.
    responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) {
      when (it) {
        is RdTaskResult.Success -> {
          buffer.put(it.value)
          // A chunk that fills the buffer exactly leaves no room, so eof stays false and another
          // fetch follows. If that fetch returns zero bytes, eof becomes true and the next call
          // returns false.
          eof = buffer.hasRemaining()
          // flip switches the buffer from writing to reading, with limit set to the chunk length.
          buffer.flip()
          log { decryptString(605978699, -605994478, 109208739433921L.toInt()) + eof }
          // Continue makes CEF call readResponse again, which then serves the data through
          // fillFromBuffer.
          callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decryptString(-1607370855, 1607373542, 84905601088018L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decryptString(1862037585, 1862019773, 130109306322389L.toInt()) }
          callback.cancel()
        }
      }
    }
    return true
  }

  // CEF calls this to abort the request.
  override fun cancel() {
    log { decryptString(-580099875, 580113267, 8748268268895L.toInt()) }
    // Terminating the lifetime ends the advice on any pending resourceRequest or nextDataChunk
    // task, so their handlers no longer touch the callback.
    lifetime.terminate()
  }

  // The message lambda runs only when debug logging is on, so building the message costs nothing
  // otherwise. Every line is prefixed with browserId and requestId.
  private fun log(message: () -> String) {
    if (LOG.isDebugEnabled) {
      LOG.debug(
        decryptString(1071307673, -1071293321, 137173736789512L.toInt()) + browserId +
          decryptString(1071307674, -1071306797, 137173736789512L.toInt()) + requestId +
          decryptString(1071307675, 1071293507, 137173736789512L.toInt()) + message()
      )
    }
  }
}
