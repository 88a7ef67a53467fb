/*
 * Serves a browser resource request by forwarding it to a remote model and streaming the reply
 * back to CEF. processRequest sends the request, and once the response metadata arrives it lets
 * CEF continue. getResponseHeaders then copies that metadata, and readResponse drains a fixed-size
 * buffer, asking the model for the next chunk whenever the buffer is empty. Both remote calls are
 * bound to one lifetime and deliver their results on callbackScheduler, where they fill the shared
 * response, buffer and eof flag before resuming CEF.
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
  private val callbackScheduler: IScheduler,
) : CefResourceHandler {
  /**
   * Both remote calls are started under this lifetime, so cancel can end them together by
   * terminating it.
   */
  private val lifetime = LifetimeDefinition()
  /**
   * Set only in the success branch of processRequest. getResponseHeaders and readResponse read it,
   * so they rely on CEF calling them only after that branch has called callback.Continue.
   */
  private lateinit var responseModel: RdCefResponse
  /**
   * The registry value counts KiB and is clamped to 1..1024, with 16 as the default, so by default
   * this is 16 * 1024 = 16384 bytes. That is both the buffer size and the chunk size asked of the
   * model.
   */
  private val packetSize =
    Registry.intValue(decryptString(-741069780 - 45408, 741069780 + 58495, 123058661824220L.toInt()), 16, 1, 1024) * 1024
  /**
   * Flipping a fresh buffer sets its limit to 0, so remaining() is 0 and the first readResponse
   * goes straight to fetching a chunk.
   */
  private val buffer = ByteBuffer.allocate(packetSize).flip()
  /**
   * Becomes true once a received chunk did not fill the buffer, marking it as the last one.
   */
  private var eof = false

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { "${decryptString(325184670 + 9919, -325184670 - 15455, 104758872538972L.toInt())}$request" }

    val requestModel = RdCefResourceRequest(request.toModel(), frame)
    // The handler runs later on callbackScheduler, and processRequest returns without waiting. CEF
    // holds the request until callback.Continue or cancel is called.
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, requestModel) { result ->
      when (result) {
        is RdTaskResult.Success -> {
          responseModel = result.value
          log {
            "${decryptString(57015450 + 42133, -57015450 - 61513, 15414694694189L.toInt())}${responseModel.printToString()}"
          }
          // A negative status from the model is treated as a refusal, so the request is cancelled
          // instead of getting headers.
          if (responseModel.status < 0) {
            callback.cancel()
          } else {
            callback.Continue()
          }
        }
        is RdTaskResult.Cancelled -> {
          log { decryptString(-27786840 + 2447, 27786840 - 3328, 44869495580468L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decryptString(1439803950 - 15422, 1439803950 - 42232, 516835836400L.toInt()) }
          callback.cancel()
        }
      }
    }

    // True tells CEF this handler takes the request and will answer through the callback.
    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decryptString(355855050 + 25430, -355855050 - 16624, 63230864400935L.toInt()) }
    // Reading the lateinit field before processRequest succeeded would throw
    // UninitializedPropertyAccessException.
    val r = responseModel

    response.error = CefLoadHandler.ErrorCode.findByCode(r.errorCode)
    response.status = r.status
    response.statusText = r.statusText
    response.mimeType = r.mimeType
    // associate keeps the last value when two headers share a name, so repeated headers collapse
    // into one map entry.
    response.headerMap = r.headers.associate { it.name to it.value }

    responseLengthRef.set(r.length)
    redirectUrlRef.set(r.redirectUrl)
  }

  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val remaining = buffer.remaining()
    if (remaining > 0) {
      // CEF may ask for less than is buffered. For example, a request for 4096 bytes with 16384
      // left copies 4096 and leaves 12288 for later calls.
      val chunk = bytesToRead.coerceAtMost(remaining)
      buffer.get(dataOut, 0, chunk)
      bytesRead.set(chunk)
      log {
        val seed = 77837336169134L.toInt()
        "${decryptString(-356117190 - 28309, 356117190 + 17278, seed)}$chunk${decryptString(-356117190 - 28308, 356117190 + 25118, seed)}"
      }
      return true
    }

    // either there are more packets coming, or we've consumed the last one
    bytesRead.set(0)
    // eof is only acted on after the last short chunk has been fully drained, so returning false
    // here ends the body with nothing lost.
    if (eof) {
      log { decryptString(1207547910 + 53595, -1207547910 - 55168, 123919604049256L.toInt()) }
      return false
    } else {
      // clear sets position to 0 and limit to capacity, so the next chunk is written from the
      // start of the buffer.
      buffer.clear()
    }

    log { decryptString(1644011010 - 51874, 1644011010 - 55321, 43264849526638L.toInt()) }
    val model = responseModel
    // Returning true with bytesRead 0 makes CEF wait for callback.Continue, after which it calls
    // readResponse again and reads the refilled buffer.
    model.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) { result ->
      when (result) {
        is RdTaskResult.Success -> {
          buffer.put(result.value)
          // hasRemaining after put means the chunk was shorter than the capacity. For example,
          // 5000 bytes into 16384 sets eof, and those 5000 bytes are served before false is
          // returned. A chunk that exactly fills the buffer leaves eof false, so one more fetch is
          // made; an empty reply then sets eof with nothing to read.
          eof = buffer.hasRemaining()
          // Flip sets the limit to the chunk size and the position to 0, so remaining() reports
          // exactly the received bytes.
          buffer.flip()
          log { "${decryptString(921815310 + 41113, 921815310 + 19604, 76988210611619L.toInt())}$eof" }
          callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decryptString(1874432070 - 7364, 1874432070 - 14299, 33090302451591L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decryptString(1557242670 - 19352, 1557242670 - 39023, 49702918765468L.toInt()) }
          callback.cancel()
        }
      }
    }

    return true
  }

  override fun cancel() {
    log { decryptString(-700044870 - 22460, 700044870 + 27487, 43988354973170L.toInt()) }
    // Terminating the lifetime ends what processRequest and readResponse started under it, tying
    // those calls to this request.
    lifetime.terminate()
  }

  private fun log(messageProvider: () -> String) {
    // The message lambda is evaluated only when debug logging is on, so building text such as
    // printToString costs nothing otherwise. Each line is tagged with browserId and requestId so
    // that concurrent requests can be told apart.
    if (LOG.isDebugEnabled) {
      val seed = 113233973590121L.toInt()
      LOG.debug(
        "${decryptString(1455794490 + 11068, 1455794490 + 16436, seed)}$browserId" +
        "${decryptString(1455794490 + 11067, -1455794490 + 2929, seed)}$requestId" +
        "${decryptString(1455794490 + 11066, -1455794490 - 5342, seed)}${messageProvider()}"
      )
    }
  }

  companion object {
    /**
     * Holds the still-encoded entries built in init. decryptedStrings caches the decoded form
     * under the same slot index.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Splits the length-prefixed data into chunks and unmasks each chunk into the string table
    init {
      val strings = arrayOfNulls<String>(31)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 5
      var position = -1
      var key = 14
      var secondPass = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var j = 0
        do {
          val mask = when (j % 7) {
            0 -> 73
            1 -> 103
            2 -> 117
            3 -> 86
            4 -> 52
            5 -> 41
            else -> 35
          }
          // Each char is xored with the pass key combined with a mask chosen by its index modulo
          // 7.
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        // Steps past the chunk onto the char that gives the next chunk's length.
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        // When the first data runs out, a second pass starts with key 69 and chunk length 2;
        // running out again ends the loop.
        if (secondPass) {
          break
        }
        data = ""
        dataLength = data.length
        chunkLength = 2
        position = -1
        key = 69
        secondPass = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(31)
    }

    // Decodes an entry of the string table on first use and caches the result
    private fun decryptString(slotKey: Int, cipherKey: Int, seed: Int): String {
      // Folding the slot key, seed and constant into 16 bits selects the table slot. Each slot is
      // decoded once and then served from the cache.
      val slot = (slotKey xor seed xor 0x6c12) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded char selects an offset that is subtracted from both
        // key bytes.
        val offset = when (chars[0].code and 0xff) {
          0 -> 5; 1 -> 21; 2 -> 217; 3 -> 240; 4 -> 221; 5 -> 212; 6 -> 149; 7 -> 189
          8 -> 222; 9 -> 236; 10 -> 250; 11 -> 247; 12 -> 108; 13 -> 34; 14 -> 50; 15 -> 24
          16 -> 152; 17 -> 229; 18 -> 98; 19 -> 16; 20 -> 81; 21 -> 150; 22 -> 162; 23 -> 46
          24 -> 94; 25 -> 113; 26 -> 233; 27 -> 137; 28 -> 184; 29 -> 158; 30 -> 116; 31 -> 89
          32 -> 136; 33 -> 58; 34 -> 130; 35 -> 87; 36 -> 119; 37 -> 254; 38 -> 55; 39 -> 205
          40 -> 253; 41 -> 44; 42 -> 61; 43 -> 11; 44 -> 82; 45 -> 144; 46 -> 10; 47 -> 159
          48 -> 211; 49 -> 41; 50 -> 245; 51 -> 52; 52 -> 131; 53 -> 235; 54 -> 215; 55 -> 244
          56 -> 192; 57 -> 56; 58 -> 231; 59 -> 146; 60 -> 84; 61 -> 80; 62 -> 7; 63 -> 1
          64 -> 140; 65 -> 201; 66 -> 154; 67 -> 225; 68 -> 125; 69 -> 18; 70 -> 68; 71 -> 138
          72 -> 179; 73 -> 173; 74 -> 49; 75 -> 32; 76 -> 73; 77 -> 187; 78 -> 239; 79 -> 166
          80 -> 109; 81 -> 59; 82 -> 226; 83 -> 70; 84 -> 183; 85 -> 127; 86 -> 172; 87 -> 188
          88 -> 141; 89 -> 30; 90 -> 193; 91 -> 223; 92 -> 148; 93 -> 224; 94 -> 145; 95 -> 234
          96 -> 218; 97 -> 103; 98 -> 97; 99 -> 185; 100 -> 249; 101 -> 9; 102 -> 161; 103 -> 190
          104 -> 47; 105 -> 155; 106 -> 35; 107 -> 124; 108 -> 26; 109 -> 248; 110 -> 39; 111 -> 12
          112 -> 176; 113 -> 118; 114 -> 164; 115 -> 165; 116 -> 106; 117 -> 200; 118 -> 104; 119 -> 228
          120 -> 101; 121 -> 232; 122 -> 126; 123 -> 76; 124 -> 255; 125 -> 177; 126 -> 79; 127 -> 64
          128 -> 163; 129 -> 167; 130 -> 6; 131 -> 15; 132 -> 66; 133 -> 57; 134 -> 65; 135 -> 28
          136 -> 123; 137 -> 194; 138 -> 191; 139 -> 238; 140 -> 213; 141 -> 45; 142 -> 230; 143 -> 53
          144 -> 206; 145 -> 2; 146 -> 216; 147 -> 22; 148 -> 114; 149 -> 160; 150 -> 147; 151 -> 43
          152 -> 83; 153 -> 156; 154 -> 139; 155 -> 74; 156 -> 99; 157 -> 0; 158 -> 48; 159 -> 72
          160 -> 197; 161 -> 117; 162 -> 132; 163 -> 128; 164 -> 122; 165 -> 14; 166 -> 40; 167 -> 77
          168 -> 31; 169 -> 75; 170 -> 251; 171 -> 243; 172 -> 33; 173 -> 135; 174 -> 151; 175 -> 209
          176 -> 25; 177 -> 246; 178 -> 42; 179 -> 199; 180 -> 210; 181 -> 175; 182 -> 227; 183 -> 202
          184 -> 51; 185 -> 112; 186 -> 92; 187 -> 241; 188 -> 168; 189 -> 19; 190 -> 37; 191 -> 100
          192 -> 195; 193 -> 105; 194 -> 129; 195 -> 120; 196 -> 62; 197 -> 153; 198 -> 67; 199 -> 115
          200 -> 237; 201 -> 69; 202 -> 171; 203 -> 85; 204 -> 90; 205 -> 38; 206 -> 93; 207 -> 133
          208 -> 91; 209 -> 110; 210 -> 54; 211 -> 96; 212 -> 174; 213 -> 17; 214 -> 86; 215 -> 208
          216 -> 196; 217 -> 143; 218 -> 186; 219 -> 36; 220 -> 4; 221 -> 78; 222 -> 102; 223 -> 204
          224 -> 207; 225 -> 88; 226 -> 170; 227 -> 182; 228 -> 198; 229 -> 29; 230 -> 203; 231 -> 180
          232 -> 242; 233 -> 13; 234 -> 95; 235 -> 142; 236 -> 214; 237 -> 8; 238 -> 27; 239 -> 181
          240 -> 252; 241 -> 111; 242 -> 169; 243 -> 134; 244 -> 178; 245 -> 60; 246 -> 107; 247 -> 20
          248 -> 23; 249 -> 219; 250 -> 3; 251 -> 220; 252 -> 63; 253 -> 157; 254 -> 121
          else -> 71
        }
        val mixed = cipherKey xor seed
        var evenKey = (mixed and 0xff) - offset
        // The subtraction wraps into 0..255. For example, a low byte of 10 with an offset of 20
        // gives -10 + 256 = 246.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each char, its key is rotated right by 3
        // bits within a byte and xored with the char just decoded, so each key depends on the
        // earlier decoded chars of the same parity.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
