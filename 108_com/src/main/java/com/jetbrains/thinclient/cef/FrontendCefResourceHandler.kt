/*
 * Serves one browser resource request by forwarding it to a remote model and streaming the answer
 * back to CEF. processRequest starts the remote resourceRequest task and stores its result in
 * responseModel, then getResponseHeaders copies that result into the CefResponse. readResponse
 * first drains a local buffer and, when the buffer is empty, asks responseModel.nextDataChunk for
 * up to one buffer's worth of bytes; a chunk that does not fill the buffer ends the stream. Remote
 * results arrive on callbackScheduler and resume or cancel CEF through its callback, so
 * processRequest must succeed before the other methods run. Both remote tasks are bound to one
 * lifetime, which cancel terminates.
 */
package com.jetbrains.thinclient.cef

import com.intellij.openapi.diagnostic.Logger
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
 * Shared by every instance; log() adds the browser and request ids to each message.
 */
private val LOG = Logger.getInstance(FrontendCefResourceHandler::class.java)

/**
 * One instance per request; browserId and requestId are used only in debug messages, while frame
 * (possibly null) travels with the request model.
 */
internal class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler,
) : CefResourceHandler {
  // Both remote tasks are started under this lifetime, and cancel() is the only place that
  // terminates it.
  private val lifetime: LifetimeDefinition = LifetimeDefinition()
  // Assigned only in the Success branch of processRequest, so getResponseHeaders or readResponse
  // called before that throws UninitializedPropertyAccessException.
  private lateinit var responseModel: RdCefResponse
  // The registry value is read with 16, 1 and 1024 as the extra arguments and then scaled by 1024,
  // so a value of 16 gives a 16384-byte buffer.
  private val packetSize = Registry.intValue(decryptString(-587717880 - -6524, -587717880 - -4214, 85367357684225L.toInt()), 16, 1, 1024) * 1024
  // Flipping a fresh buffer sets its limit to 0, so remaining() is 0 and the first readResponse
  // fetches a chunk at once.
  private val buffer: ByteBuffer = ByteBuffer.allocate(packetSize).flip()
  // Once set, readResponse returns false as soon as the buffer is drained.
  private var eof: Boolean = false

  // Returning true tells CEF the request is handled; the answer comes later through callback on
  // callbackScheduler.
  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decryptString(576052650 + 18393, 576052650 + 14204, 65888517202711L.toInt()) + request }
    // Shadows the CEF request with its model form for the rest of the method.
    val request = RdCefResourceRequest(request.toModel(), frame)
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, request) { taskResult ->
      when (taskResult) {
        is RdTaskResult.Success -> {
          responseModel = taskResult.value
          log { decryptString(281800500 - 57765, 281800500 - 57153, 110285888457496L.toInt()) + responseModel.printToString() }
          // A negative status is treated as failure; otherwise Continue lets CEF go on to
          // getResponseHeaders.
          if (responseModel.status < 0) {
            callback.cancel()
          }
          else {
            callback.Continue()
          }
        }
        is RdTaskResult.Cancelled -> {
          // Cancelled and Fault both end the request the same way, so CEF never reads a response
          // for it.
          log { decryptString(261877860 + 60351, 261877860 + 47621, 83850384595637L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decryptString(1535616120 - 48776, -1535616120 - -47747, 90824137859941L.toInt()) }
          callback.cancel()
        }
      }
    }
    return true
  }

  // Copies the stored response field by field; it relies on processRequest having succeeded.
  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decryptString(6291360 - 58655, -6291360 - -42882, 54129466579987L.toInt()) }
    response.error = CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode)
    response.status = responseModel.status
    response.statusText = responseModel.statusText
    response.mimeType = responseModel.mimeType
    // toMap keeps the last value for a repeated header name, so earlier duplicates are dropped.
    response.headerMap = responseModel.headers.map { it.name to it.value }.toMap(mutableMapOf())
    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  // Two phases: serve buffered bytes, or, when none are left, fetch the next chunk and return.
  // Example with a 16384-byte buffer and bytesToRead 4096: one full chunk serves four calls of
  // 4096 bytes, and the fifth call fetches again.
  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val availableBytes = buffer.remaining()
    if (availableBytes > 0) {
      // Never copies more than CEF asked for or than the buffer still holds.
      val len = bytesToRead.coerceAtMost(availableBytes)
      buffer.get(dataOut, 0, len)
      bytesRead.set(len)
      log {
        val key = 104992232098858L.toInt()
        decryptString(-1756600140 - -57856, -1756600140 - -61354, key) + len +
        decryptString(-1756600140 - -57859, 1756600140 - 50685, key)
      }
      return true
    }

    // Zero bytes with true means data will follow after callback.Continue; zero with false ends
    // the stream.
    bytesRead.set(0)
    if (eof) {
      log { decryptString(-847105410 - -32138, 847105410 - 26406, 14109814634132L.toInt()) }
      return false
    }

    // Resets position to 0 and limit to capacity so the next chunk is written from the start.
    buffer.clear()
    log { decryptString(607378380 - 42830, 607378380 - 39228, 13399690621669L.toInt()) }

    // The requested size equals the buffer capacity; a larger chunk would make put throw
    // BufferOverflowException.
    responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) { taskResult ->
      when (taskResult) {
        is RdTaskResult.Success -> {
          buffer.apply {
            put(taskResult.value)
            // a chunk that does not fill the buffer is the last one
            eof = hasRemaining()
            // Sets limit to the bytes written and position to 0. Example: a 5000-byte chunk into
            // 16384 sets eof and leaves 5000 to read; a full 16384-byte chunk keeps eof false, and
            // if the next chunk is empty, eof becomes true with nothing left, so the following
            // call returns false.
            flip()
          }
          log { decryptString(-1630772940 - -47362, 1630772940 - 46741, 64851341909159L.toInt()) + eof }
          // Makes CEF call readResponse again, which now finds buffered bytes or eof.
          callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decryptString(-81656610 - 23243, -81656610 - 17222, 122217671044227L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decryptString(-963888780 - -58011, 963888780 - 62551, 20389173566096L.toInt()) }
          callback.cancel()
        }
      }
    }
    return true
  }

  // Terminating the lifetime ends the subscriptions for both remote tasks started by this handler.
  override fun cancel() {
    log { decryptString(534110250 + 17240, -534110250 - 8304, 22363360568603L.toInt()) }
    lifetime.terminate()
  }

  // The message lambda runs only when debug logging is on, so printToString and string building
  // cost nothing otherwise.
  private fun log(messageProvider: () -> String) {
    if (LOG.isDebugEnabled) {
      val key = 88633575686292L.toInt()
      LOG.debug(decryptString(1664457930 - 54956, -1664326860 - 63908, key) + browserId +
                decryptString(1664457930 - 54957, -1664457930 - -41440, key) + requestId +
                decryptString(1664457930 - 54958, 1664457930 - 59325, key) + messageProvider())
    }
  }

  // Holds the encoded pool and the decoded cache; both have 31 entries, indexed by the same slot.
  private companion object {
    private val stringPool: Array<String?>
    private val stringCache: Array<String?>

    /**
     * Each character is XORed with the blob key combined with a mask that repeats every 7
     * positions; the first blob starts with entry length 5 and key 56, the second with length 2
     * and key 124, and the loop stops after the second blob is consumed.
     */
    init {
      // unpacks two blobs; each entry is followed by the length of the next one
      val pool = arrayOfNulls<String>(31)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = 5
      var blobKey = 56
      var index = -1
      var secondBlob = false
      while (true) {
        index++
        val chars = blob.substring(index, index + chunkLength).toCharArray()
        for (j in chars.indices) {
          val mask = when (j % 7) {
            0 -> 71
            1 -> 94
            2 -> 90
            3 -> 65
            4 -> 43
            5 -> 35
            else -> 90
          }
          chars[j] = (chars[j].code xor (blobKey xor mask)).toChar()
        }
        // Entries from both blobs share one counter, so together they must fit the 31 slots.
        pool[count++] = String(chars).intern()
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
        blobKey = 124
        index = -1
        secondBlob = true
      }
      stringPool = pool
      stringCache = arrayOfNulls(31)
    }

    // decodes a pool entry on first use and caches the result
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The low 16 bits of id, key and a fixed mask XORed together pick the entry; callers must
      // supply arguments that combine to a slot below 31.
      val slot = (id xor key xor 0xffff8687L.toInt()) and 0xffff
      if (stringCache[slot] == null) {
        val chars = stringPool[slot]!!.toCharArray()
        // The low byte of the entry's first character selects a start value from a 256-way table.
        val start = when (chars[0].code and 0xff) {
          0 -> 137
          1 -> 76
          2 -> 13
          3 -> 169
          4 -> 52
          5 -> 186
          6 -> 200
          7 -> 109
          8 -> 172
          9 -> 188
          10 -> 46
          11 -> 58
          12 -> 151
          13 -> 47
          14 -> 14
          15 -> 113
          16 -> 68
          17 -> 83
          18 -> 164
          19 -> 196
          20 -> 167
          21 -> 140
          22 -> 209
          23 -> 74
          24 -> 48
          25 -> 90
          26 -> 119
          27 -> 7
          28 -> 149
          29 -> 245
          30 -> 243
          31 -> 91
          32 -> 226
          33 -> 10
          34 -> 229
          35 -> 78
          36 -> 170
          37 -> 50
          38 -> 63
          39 -> 155
          40 -> 215
          41 -> 134
          42 -> 171
          43 -> 195
          44 -> 145
          45 -> 223
          46 -> 251
          47 -> 148
          48 -> 32
          49 -> 239
          50 -> 213
          51 -> 183
          52 -> 107
          53 -> 5
          54 -> 65
          55 -> 21
          56 -> 67
          57 -> 9
          58 -> 207
          59 -> 233
          60 -> 4
          61 -> 129
          62 -> 138
          63 -> 122
          64 -> 217
          65 -> 29
          66 -> 87
          67 -> 165
          68 -> 51
          69 -> 71
          70 -> 44
          71 -> 193
          72 -> 37
          73 -> 221
          74 -> 198
          75 -> 159
          76 -> 212
          77 -> 214
          78 -> 157
          79 -> 34
          80 -> 236
          81 -> 254
          82 -> 3
          83 -> 85
          84 -> 242
          85 -> 232
          86 -> 143
          87 -> 253
          88 -> 150
          89 -> 36
          90 -> 73
          91 -> 92
          92 -> 70
          93 -> 154
          94 -> 112
          95 -> 15
          96 -> 95
          97 -> 220
          98 -> 230
          99 -> 120
          100 -> 115
          101 -> 116
          102 -> 131
          103 -> 123
          104 -> 27
          105 -> 93
          106 -> 194
          107 -> 61
          108 -> 206
          109 -> 227
          110 -> 187
          111 -> 216
          112 -> 64
          113 -> 141
          114 -> 82
          115 -> 53
          116 -> 121
          117 -> 142
          118 -> 128
          119 -> 175
          120 -> 23
          121 -> 11
          122 -> 152
          123 -> 135
          124 -> 117
          125 -> 81
          126 -> 182
          127 -> 174
          128 -> 144
          129 -> 111
          130 -> 163
          131 -> 19
          132 -> 40
          133 -> 219
          134 -> 43
          135 -> 231
          136 -> 56
          137 -> 208
          138 -> 189
          139 -> 62
          140 -> 211
          141 -> 146
          142 -> 75
          143 -> 192
          144 -> 94
          145 -> 49
          146 -> 210
          147 -> 106
          148 -> 248
          149 -> 136
          150 -> 235
          151 -> 160
          152 -> 24
          153 -> 0
          154 -> 38
          155 -> 35
          156 -> 72
          157 -> 25
          158 -> 190
          159 -> 26
          160 -> 89
          161 -> 124
          162 -> 203
          163 -> 173
          164 -> 237
          165 -> 1
          166 -> 197
          167 -> 241
          168 -> 126
          169 -> 234
          170 -> 247
          171 -> 156
          172 -> 88
          173 -> 185
          174 -> 249
          175 -> 101
          176 -> 12
          177 -> 179
          178 -> 103
          179 -> 158
          180 -> 250
          181 -> 59
          182 -> 244
          183 -> 222
          184 -> 228
          185 -> 240
          186 -> 2
          187 -> 84
          188 -> 18
          189 -> 166
          190 -> 191
          191 -> 180
          192 -> 22
          193 -> 161
          194 -> 16
          195 -> 147
          196 -> 204
          197 -> 114
          198 -> 238
          199 -> 125
          200 -> 57
          201 -> 79
          202 -> 205
          203 -> 104
          204 -> 176
          205 -> 42
          206 -> 99
          207 -> 118
          208 -> 153
          209 -> 39
          210 -> 177
          211 -> 31
          212 -> 224
          213 -> 132
          214 -> 105
          215 -> 33
          216 -> 30
          217 -> 130
          218 -> 181
          219 -> 97
          220 -> 17
          221 -> 41
          222 -> 102
          223 -> 184
          224 -> 98
          225 -> 69
          226 -> 60
          227 -> 199
          228 -> 168
          229 -> 66
          230 -> 55
          231 -> 127
          232 -> 54
          233 -> 218
          234 -> 201
          235 -> 77
          236 -> 202
          237 -> 28
          238 -> 252
          239 -> 86
          240 -> 162
          241 -> 110
          242 -> 100
          243 -> 80
          244 -> 133
          245 -> 178
          246 -> 246
          247 -> 6
          248 -> 20
          249 -> 255
          250 -> 108
          251 -> 45
          252 -> 96
          253 -> 8
          254 -> 139
          else -> 225
        }
        // The low byte of seed xor key, less start, gives the even-position key, and the next
        // byte, less start, gives the odd one, both wrapped into 0..255; for example 10 less 20
        // gives -10, which becomes 246.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - start
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - start
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits (1 becomes 32) and XORed with the
            // decoded character, so each character depends on the earlier ones at the same parity
            // and decoding must run in order.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Later calls with the same slot return the cached string without decoding again.
        stringCache[slot] = String(chars).intern()
      }
      return stringCache[slot]!!
    }
  }
}
