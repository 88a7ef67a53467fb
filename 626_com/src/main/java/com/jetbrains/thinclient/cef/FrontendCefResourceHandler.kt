/*
 * Serves a browser resource request by forwarding it over an rd protocol model and streaming the
 * reply back into CEF. processRequest starts the resourceRequest task. When that task succeeds, it
 * stores the response model and resumes CEF, which then calls getResponseHeaders to copy the
 * status, headers, length and redirect. readResponse drains a fixed-size buffer; whenever the
 * buffer is empty, it asks the model for the next chunk of at most the buffer's capacity and
 * resumes CEF when the chunk arrives. Every remote task is bound to one lifetime that cancel
 * terminates, and task results are handled on the given scheduler.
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
 * Handles one request, identified by requestId, for the browser browserId; frame may be null and
 * is passed unchanged into the outgoing request.
 */
class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler
) : CefResourceHandler {

  /**
   * Shared by the resourceRequest task and every nextDataChunk task, so terminating it in cancel
   * ends all work this handler started.
   */
  private val lifetime = LifetimeDefinition()

  /**
   * Set only in the success branch of processRequest; getResponseHeaders and readResponse read it,
   * so they work only after that branch has run.
   */
  private lateinit var responseModel: RdCefResponse
  /**
   * The registry value is in KiB and limited to 1..1024, with 16 as the default; for example, 16
   * gives 16 * 1024 = 16384 bytes per chunk. The key name comes from the companion string table.
   */
  private val packetSize: Int = Registry.intValue(decryptString(-2079423691, 2079421627, 71410205685967L.toInt()), 16, 1, 1024) * 1024
  /**
   * Flipping right after allocation sets the limit to 0, so remaining() is 0 and the first
   * readResponse fetches a chunk instead of returning empty bytes.
   */
  private val buffer = ByteBuffer.allocate(packetSize).flip()
  /**
   * Becomes true once a chunk arrives that does not fill the buffer, which marks it as the last
   * chunk.
   */
  private var eof: Boolean = false

  /**
   * Returning true tells CEF the request is handled; the real answer comes later through callback,
   * either Continue or cancel.
   */
  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decryptString(598531664, -598537047, 102417191609784L.toInt()) + request }
    val rdRequest = RdCefResourceRequest(request.toModel(), frame)
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, rdRequest) {
      when (it) {
        is RdTaskResult.Success -> {
          responseModel = it.value
          log { decryptString(-1695823060, -1695822770, 134348272840902L.toInt()) + responseModel.printToString() }
          // A negative status from the model means there is no response to serve, so CEF is told
          // to cancel rather than ask for headers.
          if (responseModel.status < 0) {
            callback.cancel()
          } else {
            callback.Continue()
          }
        }
        is RdTaskResult.Cancelled -> {
          log { decryptString(104385771, 104379369, 129664958281472L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decryptString(-169416955, 169425775, 9912953937129L.toInt()) }
          callback.cancel()
        }
      }
    }

    return true
  }

  /**
   * Runs only after callback.Continue in processRequest, so responseModel is initialized by then.
   */
  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decryptString(-549172917, -549181536, 18730901549734L.toInt()) }
    response.error = CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode)
    response.status = responseModel.status
    response.statusText = responseModel.statusText
    response.mimeType = responseModel.mimeType

    // associate keeps the last value when the model lists a header name twice; for example, two
    // "Set-Cookie" entries would leave only the second one.
    val map = responseModel.headers.associate { it.name to it.value }
    response.setHeaderMap(map)

    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  /**
   * CEF calls this repeatedly. The return value means: true with bytesRead > 0 delivers data now,
   * true with bytesRead 0 waits for callback, and false ends the response.
   */
  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val remaining = buffer.remaining()
    if (remaining > 0) {
      // Copies no more than CEF asked for. For example, with 16384 bytes buffered and bytesToRead
      // 65536, all 16384 are copied; leftovers are kept for the next call.
      val toRead = bytesToRead.coerceAtMost(remaining)
      buffer.get(dataOut, 0, toRead)
      bytesRead.set(toRead)
      log {
        val key = 24963237749726L.toInt()
        decryptString(-887826384, -887830174, key) + toRead + decryptString(-887826383, -887834659, key)
      }
      return true
    }
    else {
      // Reaching here means the buffer is empty, so nothing is delivered on this call.
      bytesRead.set(0)
    }

    // Ends the response only after the last, partly filled chunk has been fully drained.
    if (eof) {
      log { decryptString(770111082, 770107599, 70440988511626L.toInt()) }
      return false
    }

    // Resets position to 0 and limit to capacity, so the incoming chunk is written from the start
    // of the buffer.
    buffer.clear()
    log { decryptString(-440323105, -440324001, 101962963929150L.toInt()) }
    responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) {
      when (it) {
        is RdTaskResult.Success -> {
          buffer.put(it.value)
          // A chunk shorter than capacity leaves room, which is taken as end of data. For example,
          // 5000 bytes into a 16384-byte buffer sets eof; an exactly full chunk does not, so one
          // more request follows, and it may return nothing.
          eof = buffer.hasRemaining()
          // Switches the buffer back to reading mode, so the next readResponse copies these bytes.
          buffer.flip()
          log { decryptString(-841665112, -841653831, 83903027793483L.toInt()) + eof }
          callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decryptString(-1548123762, 1548107986, 115660722436714L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decryptString(1062750262, 1062757734, 66845808243667L.toInt()) }
          callback.cancel()
        }
      }
    }
    // Returning true with bytesRead 0 makes CEF wait for callback.Continue and then call
    // readResponse again.
    return true
  }

  /**
   * Terminating the lifetime ends any pending resourceRequest or nextDataChunk task started on it.
   */
  override fun cancel() {
    log { decryptString(1981050168, 1981054384, 109008583890654L.toInt()) }
    lifetime.terminate()
  }

  /**
   * The message lambda is evaluated only when debug logging is on, so building the text costs
   * nothing otherwise. Each line is prefixed with browserId and requestId.
   */
  private fun log(messageProvider: () -> String) {
    if (LOG.isDebugEnabled) {
      val key = 91895159813914L.toInt()
      LOG.debug(decryptString(-39547665, 39519672, key) + browserId
                + decryptString(-39547668, 39521447, key) + requestId
                + decryptString(-39547667, -39548304, key) + messageProvider())
    }
  }

  companion object {
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      // Holds up to 31 entries, the same size as decryptedStrings, and is filled in order by the
      // segments below.
      val strings = arrayOfNulls<String>(31)
      var count = 0
      // The table is packed in two segments; every chunk is prefixed by its length except the first one of a segment
      for ((packed, firstChunkLength, mask) in listOf(Triple("", 5, 80), Triple("", 19, 61))) {
        var chunkLength = firstChunkLength
        var position = -1
        while (true) {
          // Skips the length character in front of each chunk; for a segment's first chunk,
          // starting at -1 makes this land on 0.
          position++
          val chars = packed.substring(position, position + chunkLength).toCharArray()
          var charIndex = 0
          do {
            // The per-character key repeats every seven positions and is combined with the
            // segment's own mask.
            val xorByte = when (charIndex % 7) {
              0 -> 115
              1 -> 111
              2 -> 7
              3 -> 85
              4 -> 48
              5 -> 5
              else -> 101
            }
            chars[charIndex] = (chars[charIndex].code xor (mask xor xorByte)).toChar()
            charIndex++
          } while (charIndex < chars.size)
          // Interning makes equal entries share one String instance.
          strings[count++] = String(chars).intern()
          position += chunkLength
          if (position >= packed.length) break
          chunkLength = packed[position].code
        }
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(31)
    }

    // Decodes an entry of the packed string table once and caches the result
    private fun decryptString(selector: Int, seed: Int, key: Int): String {
      // Only the low 16 bits form the index, and it must fall within the 31 entries, or the array
      // access throws.
      val index = (selector xor key xor -0x408) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the entry's first character selects an offset, which is subtracted from
        // both starting masks.
        val offset = when (chars[0].code and 0xff) {
          0 -> 39
          1 -> 203
          2 -> 102
          3 -> 204
          4 -> 58
          5 -> 52
          6 -> 175
          7 -> 210
          8 -> 245
          9 -> 110
          10 -> 94
          11 -> 128
          12 -> 50
          13 -> 101
          14 -> 118
          15 -> 134
          16 -> 106
          17 -> 113
          18 -> 130
          19 -> 119
          20 -> 7
          21 -> 202
          22 -> 143
          23 -> 2
          24 -> 138
          25 -> 87
          26 -> 4
          27 -> 242
          28 -> 44
          29 -> 48
          30 -> 100
          31 -> 3
          32 -> 47
          33 -> 201
          34 -> 215
          35 -> 16
          36 -> 169
          37 -> 33
          38 -> 213
          39 -> 240
          40 -> 88
          41 -> 152
          42 -> 57
          43 -> 21
          44 -> 165
          45 -> 181
          46 -> 72
          47 -> 10
          48 -> 243
          49 -> 223
          50 -> 64
          51 -> 83
          52 -> 151
          53 -> 14
          54 -> 46
          55 -> 164
          56 -> 76
          57 -> 150
          58 -> 159
          59 -> 108
          60 -> 194
          61 -> 15
          62 -> 156
          63 -> 180
          64 -> 66
          65 -> 69
          66 -> 79
          67 -> 78
          68 -> 1
          69 -> 62
          70 -> 200
          71 -> 226
          72 -> 38
          73 -> 235
          74 -> 0
          75 -> 135
          76 -> 168
          77 -> 40
          78 -> 155
          79 -> 73
          80 -> 9
          81 -> 227
          82 -> 167
          83 -> 139
          84 -> 30
          85 -> 142
          86 -> 254
          87 -> 91
          88 -> 86
          89 -> 193
          90 -> 25
          91 -> 184
          92 -> 70
          93 -> 127
          94 -> 166
          95 -> 112
          96 -> 154
          97 -> 162
          98 -> 140
          99 -> 74
          100 -> 147
          101 -> 224
          102 -> 129
          103 -> 42
          104 -> 145
          105 -> 157
          106 -> 207
          107 -> 205
          108 -> 31
          109 -> 179
          110 -> 212
          111 -> 172
          112 -> 36
          113 -> 199
          114 -> 13
          115 -> 220
          116 -> 81
          117 -> 122
          118 -> 148
          119 -> 216
          120 -> 63
          121 -> 230
          122 -> 136
          123 -> 196
          124 -> 248
          125 -> 19
          126 -> 244
          127 -> 231
          128 -> 209
          129 -> 192
          130 -> 170
          131 -> 92
          132 -> 171
          133 -> 174
          134 -> 11
          135 -> 51
          136 -> 114
          137 -> 27
          138 -> 228
          139 -> 161
          140 -> 68
          141 -> 26
          142 -> 35
          143 -> 153
          144 -> 195
          145 -> 219
          146 -> 221
          147 -> 126
          148 -> 246
          149 -> 104
          150 -> 22
          151 -> 45
          152 -> 109
          153 -> 176
          154 -> 60
          155 -> 190
          156 -> 173
          157 -> 49
          158 -> 191
          159 -> 189
          160 -> 225
          161 -> 107
          162 -> 71
          163 -> 255
          164 -> 18
          165 -> 185
          166 -> 117
          167 -> 115
          168 -> 146
          169 -> 55
          170 -> 214
          171 -> 232
          172 -> 53
          173 -> 17
          174 -> 24
          175 -> 85
          176 -> 59
          177 -> 197
          178 -> 120
          179 -> 34
          180 -> 28
          181 -> 132
          182 -> 131
          183 -> 182
          184 -> 125
          185 -> 12
          186 -> 160
          187 -> 103
          188 -> 95
          189 -> 237
          190 -> 23
          191 -> 89
          192 -> 90
          193 -> 77
          194 -> 149
          195 -> 99
          196 -> 239
          197 -> 37
          198 -> 6
          199 -> 141
          200 -> 133
          201 -> 29
          202 -> 121
          203 -> 208
          204 -> 111
          205 -> 96
          206 -> 80
          207 -> 65
          208 -> 251
          209 -> 61
          210 -> 188
          211 -> 249
          212 -> 20
          213 -> 250
          214 -> 124
          215 -> 8
          216 -> 206
          217 -> 252
          218 -> 97
          219 -> 234
          220 -> 98
          221 -> 211
          222 -> 137
          223 -> 5
          224 -> 183
          225 -> 32
          226 -> 253
          227 -> 116
          228 -> 218
          229 -> 186
          230 -> 178
          231 -> 198
          232 -> 236
          233 -> 41
          234 -> 54
          235 -> 105
          236 -> 217
          237 -> 247
          238 -> 67
          239 -> 75
          240 -> 241
          241 -> 233
          242 -> 93
          243 -> 144
          244 -> 163
          245 -> 222
          246 -> 187
          247 -> 158
          248 -> 229
          249 -> 82
          250 -> 238
          251 -> 177
          252 -> 43
          253 -> 123
          254 -> 84
          else -> 56
        }
        // Each starting mask is one byte of seed xor key minus the offset, wrapped into 0..255.
        // For example, a low byte of 10 with offset 39 gives -29 + 256 = 227.
        val mixed = seed xor key
        var evenMask = (mixed and 0xff) - offset
        if (evenMask < 0) {
          evenMask += 256
        }
        var oddMask = ((mixed and 0xffff) ushr 8) - offset
        if (oddMask < 0) {
          oddMask += 256
        }
        // Even and odd positions use separate rolling masks. After each character, its mask is
        // rotated right by 3 bits within a byte and XORed with the decoded character. For example,
        // 227 (11100011) rotates to 124 (01111100).
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenMask).toChar()
            evenMask = ((evenMask ushr 3 or (evenMask shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddMask).toChar()
            oddMask = ((oddMask ushr 3 or (oddMask shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Cached, so later calls with the same index skip the decoding loop.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
