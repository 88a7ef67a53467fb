/*
 * Serves a browser resource request by forwarding it over an rd model and streaming the reply back
 * to CEF. processRequest starts a resourceRequest task and, once the response model arrives, tells
 * CEF to continue. getResponseHeaders then copies that stored response onto CEF's response object.
 * readResponse drains a shared ByteBuffer and, when it is empty, asks nextDataChunk for up to one
 * buffer of bytes, resuming CEF from the task callback. Both tasks are bound to one lifetime that
 * cancel terminates, and the log text and registry key come from decodeString, which fills a
 * per-index cache on first use.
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
 * Cache indexed like encodedStrings; a slot stays null until decodeString first fills it.
 */
private var decodedStrings = arrayOfNulls<String?>(31)
/**
 * Built once when the file loads; decodeString reads its entry with !!, so each index it is passed
 * must hold a string here.
 */
private var encodedStrings: Array<String?> = loadEncodedStrings()
class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler,
) : CefResourceHandler {
  // Both startAndAdviseOn calls are bound to this lifetime, so cancel ends them together.
  private val lifetime = LifetimeDefinition()
  // Set only in the resourceRequest success callback. getResponseHeaders and readResponse read it,
  // so they must run after CEF has been resumed by that callback, or the lateinit access throws.
  private lateinit var responseModel: RdCefResponse

  // Registry integer with default 16, clamped to 1..1024 and scaled to bytes: the default gives 16
  // * 1024 = 16384 bytes per chunk.
  private val packetSize = Registry.intValue(decodeString(-373039732, -373063537, -373047425), 16, 1, 1024) * 1024
  // flip on a fresh buffer sets the limit to 0, so remaining() is 0 and the first readResponse
  // goes straight to fetching a chunk instead of returning unfilled bytes.
  private val buffer: ByteBuffer = ByteBuffer.allocate(packetSize).flip()
  // Becomes true once a chunk comes back shorter than the buffer; after that chunk is drained,
  // readResponse returns false.
  private var eof: Boolean = false

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decodeString(-1463644388, 1463645422, -1463620099) + request }
    val requestModel = RdCefResourceRequest(
      request.toModel(),
      frame
    )
    // The callback runs on callbackScheduler, possibly after this method has already returned
    // true, which is why CEF is resumed through callback.
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, requestModel) {
      when (it) {
        is RdTaskResult.Success -> {
          responseModel = it.value
          log { decodeString(-426690305, 426699372, -426681825) + responseModel.printToString() }
          // A negative status is treated as failure and aborts the request before
          // getResponseHeaders is reached.
          if (responseModel.status < 0) {
            callback.cancel()
          }
          else {
            callback.Continue()
          }
        }
        is RdTaskResult.Cancelled -> {
          log { decodeString(-1351709851, -1351695426, -1351685754) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decodeString(-2026758407, 2026750406, -2026734565) }
          callback.cancel()
        }
      }
    }
    // True means the request is accepted and its outcome arrives later through callback.
    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decodeString(-1173672613, -1173655268, -1173663809) }

    response.error = CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode)
    response.status = responseModel.status
    response.statusText = responseModel.statusText
    response.mimeType = responseModel.mimeType
    // associate keeps the last value when names repeat, so duplicate header names collapse to one
    // entry.
    response.setHeaderMap(responseModel.headers.associate { header -> header.name to header.value })
    responseLengthRef.set(responseModel.length)

    redirectUrlRef.set(responseModel.redirectUrl)
  }

  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    // Bytes of the current chunk not yet handed to CEF, that is the limit minus the position.
    val remaining = buffer.remaining()

    if (remaining > 0) {
      // Copies at most what CEF asked for; for example, 16384 buffered bytes and a bytesToRead of
      // 4096 give 4096 now and leave 12288 for later calls.
      val read = bytesToRead.coerceAtMost(remaining)
      buffer.get(dataOut, 0, read)
      bytesRead.set(read)
      log { decodeString(2092066371, 2092057216, 2092041380) + read + decodeString(2092066370, 2092045626, 2092041380) }
      return true
    }

    // No bytes are copied on any path below.
    bytesRead.set(0)

    if (eof) {
      log { decodeString(196955830, -196961278, 196947039) }
      // False ends the response stream for CEF.
      return false
    }

    // clear sets the position to 0 and the limit to capacity, so the incoming chunk is written
    // from the start; the requested size passed below is that same capacity.
    buffer.clear()
    log { decodeString(-1372596013, 1372607757, -1372603845) }
    responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) {
      when (it) {
        is RdTaskResult.Success -> {
          buffer.put(it.value)
          // Space left after put means a short chunk, which marks the last one: 5000 bytes in a
          // 16384-byte buffer leaves 11384, so eof becomes true. A full 16384-byte chunk keeps eof
          // false and causes another fetch.
          eof = buffer.hasRemaining()
          // Switches the buffer to reading, with the limit set to the bytes received and the
          // position set to 0, for the next readResponse.
          buffer.flip()

          log { decodeString(1908478892, 1908498366, 1908502855) + eof + "" }
          // CEF then calls readResponse again, which now finds either buffered data or eof.
          callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decodeString(-402707869, -402698755, -402700151) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decodeString(-1448808845, 1448810120, -1448833890) }
          callback.cancel()
        }
      }
    }
    // Returning true with zero bytes read makes CEF wait for callback rather than end the stream.
    return true
  }

  override fun cancel() {
    log { decodeString(-1113927797, -1113942715, -1113936540) }
    // Terminates the lifetime that both startAndAdviseOn calls were bound to.
    lifetime.terminate()
  }

  private fun log(messageProvider: () -> String) {
    // Returns before messageProvider is invoked, so message strings are built only when debug
    // logging is enabled.
    if (!LOG.isDebugEnabled) return
    // Each message is prefixed with browserId and requestId.
    LOG.debug(decodeString(-1401419393, 1401394289, -1401394301) + browserId + decodeString(-1401419396, 1401394102, -1401394301) + requestId + decodeString(-1401419395, 1401394827, -1401394301) + messageProvider())
  }
}

  // The following is obfuscator code

  // Builds the table of encoded strings read by decodeString
  private fun loadEncodedStrings(): Array<String?> {
    // One slot per decoded chunk, 31 slots, the same size as decodedStrings.
    val strings = arrayOfNulls<String>(31)
    var count = 0
    var source = ""
    var sourceLength = source.length
    // Length of the first chunk; each later length is read from the character that follows the
    // previous chunk.
    var chunkLength = 5
    var position = -1
    var key = 127
    var secondPass = false
    while (true) {
      // Steps past the length character, or to index 0 on the first iteration.
      position++
      val chars = source.substring(position, position + chunkLength).toCharArray()
      var charIndex = 0
      do {
        // The mask cycles through seven values by character position and is combined with key, so
        // equal characters at different positions transform differently.
        val mask = when (charIndex % 7) {
          0 -> 64
          1 -> 127
          2 -> 74
          3 -> 12
          4 -> 55
          5 -> 87
          else -> 25
        }
        chars[charIndex] = (chars[charIndex].code xor (key xor mask)).toChar()
        charIndex++
      } while (charIndex < chars.size)
      // intern returns one shared instance for equal strings.
      strings[count++] = String(chars).intern()
      position += chunkLength
      // A length character remains, so it sets the size of the next chunk.
      if (position < sourceLength) {
        chunkLength = source[position].code
        continue
      }
      // Both passes are done; the table holds the first pass's strings followed by the second's.
      if (secondPass) {
        return strings
      }
      // Restarts over the second source with key 42 and an initial chunk length of 2, appending
      // after the first pass's entries.
      source = ""
      sourceLength = source.length
      chunkLength = 2
      position = -1
      key = 42
      secondPass = true
    }
  }

  /**
   * Returns the string for a computed index, transforming it from encodedStrings on first use and
   * caching it in decodedStrings.
   */
  private fun decodeString(indexPart: Int, keyPart: Int, mix: Int): String {
    var s: String?
    val index = (indexPart xor mix xor 0x62F1) and 0xFFFF
    if (decodedStrings[index] == null) {
      val cs = encodedStrings[index]!!.toCharArray()
      // The low byte of the first encoded character selects one of the table's offsets; the value
      // 255 falls through to else.
      val offset: Int = when ((cs[0].code) and 0xFF) {
        0 -> 47
        1 -> 125
        2 -> 85
        3 -> 232
        4 -> 148
        5 -> 173
        6 -> 24
        7 -> 176
        8 -> 191
        9 -> 158
        10 -> 43
        11 -> 77
        12 -> 91
        13 -> 167
        14 -> 222
        15 -> 80
        16 -> 244
        17 -> 86
        18 -> 63
        19 -> 40
        20 -> 46
        21 -> 143
        22 -> 4
        23 -> 15
        24 -> 243
        25 -> 66
        26 -> 194
        27 -> 153
        28 -> 151
        29 -> 218
        30 -> 149
        31 -> 132
        32 -> 123
        33 -> 133
        34 -> 32
        35 -> 164
        36 -> 186
        37 -> 238
        38 -> 20
        39 -> 110
        40 -> 12
        41 -> 137
        42 -> 39
        43 -> 56
        44 -> 3
        45 -> 23
        46 -> 147
        47 -> 203
        48 -> 44
        49 -> 113
        50 -> 249
        51 -> 55
        52 -> 124
        53 -> 241
        54 -> 204
        55 -> 9
        56 -> 116
        57 -> 118
        58 -> 69
        59 -> 58
        60 -> 161
        61 -> 41
        62 -> 60
        63 -> 145
        64 -> 215
        65 -> 179
        66 -> 227
        67 -> 7
        68 -> 226
        69 -> 141
        70 -> 8
        71 -> 17
        72 -> 92
        73 -> 240
        74 -> 152
        75 -> 155
        76 -> 228
        77 -> 163
        78 -> 21
        79 -> 202
        80 -> 182
        81 -> 6
        82 -> 82
        83 -> 253
        84 -> 72
        85 -> 79
        86 -> 236
        87 -> 214
        88 -> 178
        89 -> 142
        90 -> 248
        91 -> 76
        92 -> 87
        93 -> 18
        94 -> 139
        95 -> 183
        96 -> 207
        97 -> 245
        98 -> 100
        99 -> 190
        100 -> 223
        101 -> 29
        102 -> 54
        103 -> 95
        104 -> 175
        105 -> 184
        106 -> 107
        107 -> 2
        108 -> 93
        109 -> 170
        110 -> 255
        111 -> 235
        112 -> 81
        113 -> 94
        114 -> 97
        115 -> 101
        116 -> 14
        117 -> 231
        118 -> 109
        119 -> 49
        120 -> 225
        121 -> 165
        122 -> 210
        123 -> 59
        124 -> 126
        125 -> 0
        126 -> 78
        127 -> 242
        128 -> 180
        129 -> 212
        130 -> 188
        131 -> 230
        132 -> 237
        133 -> 102
        134 -> 192
        135 -> 50
        136 -> 193
        137 -> 120
        138 -> 146
        139 -> 1
        140 -> 99
        141 -> 36
        142 -> 106
        143 -> 140
        144 -> 45
        145 -> 159
        146 -> 130
        147 -> 157
        148 -> 195
        149 -> 250
        150 -> 185
        151 -> 187
        152 -> 75
        153 -> 27
        154 -> 42
        155 -> 221
        156 -> 22
        157 -> 144
        158 -> 169
        159 -> 35
        160 -> 11
        161 -> 34
        162 -> 205
        163 -> 83
        164 -> 154
        165 -> 174
        166 -> 37
        167 -> 5
        168 -> 128
        169 -> 138
        170 -> 198
        171 -> 129
        172 -> 90
        173 -> 122
        174 -> 104
        175 -> 10
        176 -> 98
        177 -> 48
        178 -> 68
        179 -> 52
        180 -> 136
        181 -> 114
        182 -> 89
        183 -> 51
        184 -> 181
        185 -> 166
        186 -> 131
        187 -> 135
        188 -> 71
        189 -> 168
        190 -> 65
        191 -> 119
        192 -> 213
        193 -> 31
        194 -> 74
        195 -> 220
        196 -> 73
        197 -> 162
        198 -> 224
        199 -> 211
        200 -> 134
        201 -> 117
        202 -> 254
        203 -> 84
        204 -> 219
        205 -> 26
        206 -> 62
        207 -> 112
        208 -> 64
        209 -> 189
        210 -> 28
        211 -> 201
        212 -> 115
        213 -> 19
        214 -> 156
        215 -> 177
        216 -> 61
        217 -> 209
        218 -> 251
        219 -> 53
        220 -> 197
        221 -> 171
        222 -> 108
        223 -> 217
        224 -> 234
        225 -> 239
        226 -> 88
        227 -> 196
        228 -> 103
        229 -> 127
        230 -> 30
        231 -> 247
        232 -> 67
        233 -> 150
        234 -> 33
        235 -> 57
        236 -> 25
        237 -> 160
        238 -> 16
        239 -> 233
        240 -> 246
        241 -> 38
        242 -> 96
        243 -> 111
        244 -> 206
        245 -> 200
        246 -> 252
        247 -> 229
        248 -> 172
        249 -> 121
        250 -> 105
        251 -> 216
        252 -> 13
        253 -> 70
        254 -> 199
        else -> 208
      }
      // The low byte of keyPart xor mix, minus the offset and wrapped into 0..255; for example, a
      // low byte of 10 with offset 47 gives -37, which becomes 219.
      var bits = (keyPart xor mix) and 0xFF
      var evenKey = bits - offset
      if (evenKey < 0) {
        val wrapped = evenKey + 256
        evenKey = wrapped
      }
      // The second byte gives the starting key for odd positions in the same way.
      bits = (keyPart xor mix) and 0xFFFF
      var high = bits ushr 8
      var oddKey = high - offset
      if (oddKey < 0) {
        high = oddKey + 256
        oddKey = high
      }
      for (pos in cs.indices) {
        // Even and odd positions keep separate running keys.
        if (pos % 2 == 0) {
          val decoded = evenKey xor cs[pos].code.toInt()
          cs[pos] = decoded.toChar()
          // The next key is the current key shifted left by 5, or'd with it shifted right by 3,
          // then xored with the new character and kept to 8 bits. For example, key 1 gives 32
          // before the xor, so each key depends on the characters already processed.
          bits = evenKey shl 5
          evenKey = evenKey ushr 3
          val rotated = bits or evenKey
          val mixed = rotated xor cs[pos].code.toInt()
          evenKey = mixed and 0xFF
        }
        else {
          val decoded = oddKey xor cs[pos].code.toInt()
          cs[pos] = decoded.toChar()
          var rotated = oddKey shl 5
          oddKey = oddKey ushr 3
          rotated = rotated or oddKey
          val mixed = rotated xor cs[pos].code.toInt()
          high = mixed and 0xFF
          oddKey = high
        }
      }
      s = String(cs).intern()
      // Cached, so later calls with the same index skip the transformation.
      decodedStrings[index] = s
    }
    s = decodedStrings[index]
    return s!!
  }
