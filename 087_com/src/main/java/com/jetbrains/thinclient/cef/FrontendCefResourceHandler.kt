/*
 * Serves one browser resource request by forwarding it to a remote model and streaming the answer
 * back to CEF. processRequest starts an RdCefResourceRequest task, and its result handler stores
 * the response and resumes or cancels CEF through the callback. getResponseHeaders copies that
 * stored response into CEF's response object. readResponse hands out bytes from one reused buffer
 * and, once the buffer is empty, asks the response's nextDataChunk for up to a buffer's worth
 * more. Every task is advised on the given scheduler and bound to one lifetime that cancel
 * terminates, and the header and read methods rely on processRequest's success handler having
 * already set responseModel.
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

class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler,
) : CefResourceHandler {
  /**
   * Every task started here, and its result subscription, is bound to this lifetime, so
   * terminating it in cancel ends all of them together.
   */
  private val lifetime = LifetimeDefinition()
  /**
   * Assigned only in the success branch of processRequest, so reading it earlier throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var responseModel: RdCefResponse
  /**
   * The registry value is in kibibytes, with a default of 16 and bounds of 1 and 1024. Multiplying
   * by 1024 turns the default into a 16384-byte chunk size.
   */
  private val packetSize = Registry.intValue(decodeString(194507880 + 18524, -194507880 - 34831, 65132984530960L.toInt()), 16, 1, 1024) * 1024
  /**
   * Flipping the buffer right after allocation sets its limit to 0, so the first readResponse sees
   * no remaining bytes and fetches a chunk.
   */
  private val buffer = ByteBuffer.allocate(packetSize).flip()
  /**
   * Set once a fetched chunk leaves the buffer partly empty, which marks that chunk as the last
   * one.
   */
  private var eof = false

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decodeString(1958447940 + 12968, 1958447940 + 5081, 106762338597162L.toInt()) + request }
    val resourceRequest = RdCefResourceRequest(request.toModel(), frame)
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, resourceRequest) { result ->
      when (result) {
        is RdTaskResult.Success -> {
          responseModel = result.value
          log { decodeString(2102362800 - 8012, 2102362800 - 4326, 4254210238368L.toInt()) + responseModel.printToString() }
          // A negative status from the remote side counts as failure, so the request is cancelled
          // instead of continued.
          if (responseModel.status < 0) {
            callback.cancel()
          } else {
            callback.Continue()
          }
        }
        is RdTaskResult.Cancelled -> {
          log { decodeString(501342750 + 21767, 501342750 + 12427, 132808477373408L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decodeString(516677940 - 22698, 516677940 - 6558, 136545083608136L.toInt()) }
          callback.cancel()
        }
      }
    }

    // Returning true tells CEF the request is accepted. CEF then waits for the callback fired by
    // the task result above.
    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decodeString(-528998520 - 24420, -528998520 - 26124, 100421159355623L.toInt()) }
    // The numeric error code is mapped onto CEF's load-handler error enum.
    response.error = CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode)
    response.status = responseModel.status
    response.statusText = responseModel.statusText
    response.mimeType = responseModel.mimeType
    // associate keeps the last value when a header name repeats.
    response.headerMap = responseModel.headers.associate { it.name to it.value }
    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }


  /**
   * There are three outcomes: copy buffered bytes and return true, return false once the data is
   * drained and eof is set, or start a fetch and return true with zero bytes read. For example, a
   * full 16384-byte chunk read 4096 bytes at a time takes four calls, then a fetch. A 1000-byte
   * chunk sets eof, so the call after it drains returns false.
   */
  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val availableBytes = buffer.remaining()
    if (availableBytes > 0) {
      // The copy never exceeds what CEF asked for or what the buffer still holds.
      val bytesReadOut = bytesToRead.coerceAtMost(availableBytes)
      buffer.get(dataOut, 0, bytesReadOut)
      bytesRead.set(bytesReadOut)
      log {
        decodeString(742642620 + 58725, -742642620 - 64461, 91168528104929L.toInt()) + bytesReadOut +
          decodeString(742642620 + 58724, -742773690 + 62432, 91168528104929L.toInt())
      }
      return true
    }
    // Zero bytes read together with a true return means CEF should wait for the callback and then
    // call again.
    bytesRead.set(0)

    if (eof) {
      log { decodeString(-1283306370 - 3592, 1283306370 + 16180, 87128989891256L.toInt()) }
      return false
    }

    // clear resets the position to 0 and the limit to the capacity, so the next chunk is written
    // from the start of the buffer.
    buffer.clear()
    log { decodeString(522576090 + 49952, -522576090 - 52203, 24351941945141L.toInt()) }
    // The request asks for at most the buffer capacity, which keeps the put below within bounds.
    responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) { result ->
      when (result) {
        is RdTaskResult.Success -> {
          buffer.put(result.value)
          // Space left after the put means the chunk was short, so it is the last one. When a
          // final chunk exactly fills the buffer, a further empty chunk arrives, sets eof and
          // leaves a limit of 0. The next call then returns false.
          eof = buffer.hasRemaining()
          // flip switches the buffer from filling to reading, with the limit set to the bytes just
          // received.
          buffer.flip()
          log { decodeString(464381010 + 60340, -464381010 - 44092, 121207807612107L.toInt()) + eof + "" }
          callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decodeString(1557373740 - 33170, -1557373740 + 25869, 19493299217744L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decodeString(-1343729640 + 40322, -1343729640 + 33866, 63193197521233L.toInt()) }
          callback.cancel()
        }
      }
    }
    // Same contract as the true return in processRequest: the data follows through the callback.
    return true
  }

  /**
   * CEF calls this to abort the request. Terminating the lifetime ends every pending task started
   * by this handler.
   */
  override fun cancel() {
    log { decodeString(438560220 + 40434, -438560220 - 55956, 21216699827974L.toInt()) }
    lifetime.terminate()
  }

  /**
   * The message lambda is only evaluated when debug logging is on. Each line is prefixed with the
   * browser and request ids.
   */
  private fun log(messageProvider: () -> String) {
    if (LOG.isDebugEnabled) {
      val seed = 135498066199014L.toInt()
      LOG.debug(
        decodeString(-437904870 - 54493, -437904870 - 52685, seed) + browserId +
          decodeString(-437904870 - 54492, 437904870 + 64876, seed) + requestId +
          decodeString(-437904870 - 54491, 437904870 + 55634, seed) + messageProvider()
      )
    }
  }

  companion object {
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * Thirty-one slots are filled by two unpacking passes. The second pass starts at the index
     * returned by the first.
     */
    init {
      val strings = arrayOfNulls<String>(31)
      var count = 0
      count = unpackStrings("", 5, 68, strings, count)
      unpackStrings("", 19, 9, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(31)
    }

    // Splits a blob of length-prefixed segments, unmasks each one and stores it from the given index on.
    private fun unpackStrings(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var index = start
      var position = 0
      var length = firstLength
      while (true) {
        val chars = data.substring(position, position + length).toCharArray()
        var j = 0
        do {
          val mask = when (j % 7) {
            0 -> 122
            1 -> 41
            2 -> 113
            3 -> 70
            4 -> 9
            5 -> 42
            else -> 84
          }
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
          j++
        } while (j < chars.size)
        target[index++] = String(chars).intern()
        position += length
        if (position >= data.length) {
          return index
        }
        length = data[position].code
        position++
      }
    }

    // Decodes a string constant on first use and caches it.
    private fun decodeString(id: Int, salt: Int, seed: Int): String {
      // Only the low 16 bits of id xor seed xor the constant select the slot.
      val slot = (id xor seed xor 0xffffc4d6.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first character picks an offset from a 256-entry table.
        val offset = when (chars[0].code and 0xff) {
          0 -> 146; 1 -> 152; 2 -> 89; 3 -> 36; 4 -> 35; 5 -> 150; 6 -> 66; 7 -> 255; 8 -> 158; 9 -> 76
          10 -> 253; 11 -> 208; 12 -> 222; 13 -> 143; 14 -> 210; 15 -> 8; 16 -> 64; 17 -> 80; 18 -> 157; 19 -> 243
          20 -> 223; 21 -> 63; 22 -> 185; 23 -> 37; 24 -> 217; 25 -> 11; 26 -> 198; 27 -> 159; 28 -> 81; 29 -> 83
          30 -> 187; 31 -> 130; 32 -> 239; 33 -> 212; 34 -> 20; 35 -> 188; 36 -> 132; 37 -> 179; 38 -> 115; 39 -> 59
          40 -> 39; 41 -> 204; 42 -> 238; 43 -> 15; 44 -> 241; 45 -> 5; 46 -> 1; 47 -> 65; 48 -> 92; 49 -> 62
          50 -> 178; 51 -> 213; 52 -> 138; 53 -> 33; 54 -> 74; 55 -> 38; 56 -> 94; 57 -> 93; 58 -> 155; 59 -> 60
          60 -> 242; 61 -> 97; 62 -> 22; 63 -> 34; 64 -> 54; 65 -> 99; 66 -> 73; 67 -> 190; 68 -> 43; 69 -> 201
          70 -> 177; 71 -> 182; 72 -> 13; 73 -> 128; 74 -> 42; 75 -> 26; 76 -> 44; 77 -> 86; 78 -> 149; 79 -> 161
          80 -> 156; 81 -> 117; 82 -> 6; 83 -> 165; 84 -> 174; 85 -> 119; 86 -> 233; 87 -> 12; 88 -> 69; 89 -> 109
          90 -> 82; 91 -> 114; 92 -> 181; 93 -> 61; 94 -> 16; 95 -> 145; 96 -> 173; 97 -> 206; 98 -> 68; 99 -> 162
          100 -> 108; 101 -> 75; 102 -> 67; 103 -> 134; 104 -> 28; 105 -> 135; 106 -> 231; 107 -> 168; 108 -> 169; 109 -> 31
          110 -> 170; 111 -> 151; 112 -> 215; 113 -> 172; 114 -> 244; 115 -> 116; 116 -> 167; 117 -> 110; 118 -> 98; 119 -> 203
          120 -> 248; 121 -> 85; 122 -> 225; 123 -> 46; 124 -> 101; 125 -> 199; 126 -> 193; 127 -> 197; 128 -> 163; 129 -> 100
          130 -> 147; 131 -> 102; 132 -> 164; 133 -> 175; 134 -> 10; 135 -> 166; 136 -> 250; 137 -> 77; 138 -> 142; 139 -> 247
          140 -> 236; 141 -> 57; 142 -> 120; 143 -> 125; 144 -> 184; 145 -> 124; 146 -> 153; 147 -> 126; 148 -> 48; 149 -> 137
          150 -> 209; 151 -> 202; 152 -> 227; 153 -> 131; 154 -> 103; 155 -> 30; 156 -> 240; 157 -> 171; 158 -> 27; 159 -> 219
          160 -> 72; 161 -> 148; 162 -> 189; 163 -> 214; 164 -> 111; 165 -> 49; 166 -> 53; 167 -> 136; 168 -> 207; 169 -> 106
          170 -> 18; 171 -> 2; 172 -> 224; 173 -> 234; 174 -> 29; 175 -> 9; 176 -> 47; 177 -> 91; 178 -> 180; 179 -> 129
          180 -> 186; 181 -> 139; 182 -> 52; 183 -> 245; 184 -> 249; 185 -> 237; 186 -> 45; 187 -> 218; 188 -> 4; 189 -> 23
          190 -> 105; 191 -> 141; 192 -> 87; 193 -> 191; 194 -> 192; 195 -> 107; 196 -> 51; 197 -> 235; 198 -> 228; 199 -> 40
          200 -> 84; 201 -> 118; 202 -> 25; 203 -> 113; 204 -> 32; 205 -> 195; 206 -> 216; 207 -> 211; 208 -> 0; 209 -> 230
          210 -> 41; 211 -> 56; 212 -> 14; 213 -> 3; 214 -> 122; 215 -> 7; 216 -> 194; 217 -> 21; 218 -> 123; 219 -> 58
          220 -> 78; 221 -> 95; 222 -> 127; 223 -> 160; 224 -> 154; 225 -> 220; 226 -> 252; 227 -> 50; 228 -> 140; 229 -> 90
          230 -> 112; 231 -> 251; 232 -> 200; 233 -> 254; 234 -> 226; 235 -> 176; 236 -> 232; 237 -> 19; 238 -> 133; 239 -> 183
          240 -> 79; 241 -> 24; 242 -> 229; 243 -> 205; 244 -> 96; 245 -> 221; 246 -> 144; 247 -> 246; 248 -> 71; 249 -> 55
          250 -> 70; 251 -> 104; 252 -> 17; 253 -> 88; 254 -> 196
          else -> 121
        }
        val mixed = salt xor seed
        // Each key is a byte of salt xor seed minus the offset, wrapped into 0..255. For example,
        // 10 minus 30 gives -20, and adding 256 makes it 236.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each character is decoded, its
        // key is rotated right by 3 within 8 bits and XORed with that decoded character, so 0x01
        // becomes 0x20 before the XOR.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The result is cached, so later calls that map to the same slot skip the work.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
