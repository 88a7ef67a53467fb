/*
 * Serves one CEF browser resource request by forwarding it through an rd model to the remote side
 * and streaming the answer back in fixed-size chunks. CEF calls processRequest first, which starts
 * the resourceRequest task; on success it stores responseModel and tells CEF to continue. Only
 * then may getResponseHeaders copy that model into the CefResponse, and readResponse drain the
 * shared buffer, fetching a new chunk through nextDataChunk each time the buffer is empty. Every
 * task result arrives on callbackScheduler, bound to one lifetime that cancel terminates.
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
import org.cef.callback.CefCallback
import org.cef.handler.CefLoadHandler
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse
import java.nio.ByteBuffer

/**
 * Holds per-request state (buffer, eof flag, response model), so each instance handles a single
 * request; frame may be null and is passed into the request model unchanged.
 */
class FrontendCefResourceHandler(private val browserId: Int,
                                 private val model: RdCefBrowser,
                                 private val frame: RdCefFrame?,
                                 private val requestId: Long,
                                 private val callbackScheduler: IScheduler) : CefResourceHandler {
  /**
   * Both task subscriptions are bound to this lifetime, so terminating it in cancel ends every
   * pending request and chunk fetch together.
   */
  private val lifetime = LifetimeDefinition()
  /**
   * Set only in the success branch of processRequest; getResponseHeaders or readResponse running
   * before that throws UninitializedPropertyAccessException.
   */
  private lateinit var responseModel: RdCefResponse
  /**
   * Registry value in kilobytes with default 16 and bounds 1 and 1024, so the default gives 16 *
   * 1024 = 16384 bytes per chunk.
   */
  private val packetSize = Registry.intValue(decodeString(-2012710920 - -17975, 2012710920 - 26980, 26412036164957L.toInt()), 16, 1, 1024) * 1024

  /**
   * Flipping a freshly allocated buffer sets limit to 0, so remaining() is 0 and the first
   * readResponse goes straight to fetching a chunk.
   */
  private val buffer = ByteBuffer.allocate(packetSize).flip()
  /**
   * Set once a fetched chunk fails to fill the buffer; after that, an empty buffer ends the
   * response instead of asking for more.
   */
  private var eof = false

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decodeString(-27000420 - -12368, -27000420 - -4990, 85839189377679L.toInt()) + request }

    val requestModel = RdCefResourceRequest(request.toModel(), frame)

    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, requestModel) { result ->
      when (result) {
        is RdTaskResult.Success -> {
          responseModel = result.value
          log { decodeString(-14810910 - -40376, 14810910 - 43623, 74702351412730L.toInt()) + responseModel.printToString() }

          // A negative status from the remote side is treated as failure and cancels the request
          // instead of continuing to headers.
          if (responseModel.status < 0) callback.cancel()
          else callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decodeString(-869518380 + -64848, -869518380 + -47623, 81345810990565L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decodeString(208008090 + 49747, 208139160 - 63647, 113898445768335L.toInt()) }
          callback.cancel()
        }
      }
    }
    // Returning true tells CEF the request is taken and will complete asynchronously through
    // callback.
    return true
  }

  override fun getResponseHeaders(response: CefResponse,
                                  responseLengthRef: IntRef,
                                  redirectUrlRef: StringRef) {
    log { decodeString(-1162984110 - -49381, -1162984110 - -52592, 84897455617362L.toInt()) }
    response.error = CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode)
    response.status = responseModel.status
    response.statusText = responseModel.statusText
    response.mimeType = responseModel.mimeType
    // associateBy keeps the last value for a repeated header name, so duplicate headers collapse
    // into one entry.
    response.setHeaderMap(responseModel.headers.associateBy({ it.name }, { it.value }))
    // The length comes from the remote side as is; CEF uses it to know how much body to expect.
    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  override fun readResponse(dataOut: ByteArray,
                            bytesToRead: Int,
                            bytesRead: IntRef,
                            callback: CefCallback): Boolean {
    val remainingBytes = buffer.remaining()
    // Serves already buffered bytes first: with 16384 remaining and bytesToRead 4096, 4096 are
    // copied and 12288 stay for the next call.
    if (remainingBytes > 0) {
      val i = bytesToRead.coerceAtMost(remainingBytes)
      buffer[dataOut, 0, i]
      bytesRead.set(i)
      log {
        decodeString(355068630 + 48783, -355068630 + -43722, 30614881999372L.toInt()) + i +
        decodeString(355068630 + 48784, -355068630 + -50763, 30614881999372L.toInt())
      }
      return true
    }
    // Zero bytes together with a true return means data will arrive later; CEF waits for
    // callback.Continue and then calls readResponse again.
    bytesRead.set(0)

    // Returning false here tells CEF the body is complete.
    if (eof) {
      log { decodeString(767545920 + 37312, 767545920 + 44052, 116965611951979L.toInt()) }
      return false
    }

    // Resets position to 0 and limit to capacity so the next chunk can be written from the start.
    buffer.clear()
    log { decodeString(-948422520 - 7240, 948422520 + 8900, 46831374970668L.toInt()) }

    // Requests at most capacity bytes so the chunk fits the buffer.
    responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) { result ->
      when (result) {
        is RdTaskResult.Success -> {
          buffer.put(result.value)
          // A chunk that leaves room is taken as the last one: with capacity 16384, a 1000-byte
          // chunk sets eof, while a full 16384-byte chunk asks for another; if the body ends
          // exactly on a boundary, the next chunk is empty, eof becomes true and the following
          // call returns false.
          eof = buffer.hasRemaining()
          // Switches the buffer back to reading: limit becomes the bytes just written, position 0.
          buffer.flip()
          log { decodeString(-700175940 - -48621, -700175940 - -52572, 94432745805007L.toInt()) + eof }
          callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decodeString(-1658297640 + -54877, 1658297640 + 37302, 24685813677852L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decodeString(-1353166680 - -27780, -1353166680 - -18599, 69916419460676L.toInt()) }
          callback.cancel()
        }
      }
    }
    // The chunk request is in flight with zero bytes reported, so true keeps the read open until
    // the callback fires.
    return true
  }

  override fun cancel() {
    log { decodeString(-65666070 - -52638, -65666070 - -50076, 74015105802982L.toInt()) }
    // Ends the lifetime shared by both tasks, so later results are no longer delivered to this
    // handler.
    lifetime.terminate()
  }

  private fun log(messageProvider: () -> String) {
    // The lambda is evaluated only when debug logging is on, so the message text costs nothing
    // otherwise.
    if (LOG.isDebugEnabled) {
      // Every line is prefixed with the browser and request ids so interleaved requests can be
      // told apart.
      LOG.debug(decodeString(-221246160 - 6674, 221246160 + 34355, 96331600216163L.toInt()) + browserId +
                decodeString(-221246160 - 6675, 221246160 + 30312, 96331600216163L.toInt()) + requestId +
                decodeString(-221246160 - 6676, 221246160 + 26754, 96331600216163L.toInt()) + messageProvider())
    }
  }

  companion object {
    /**
     * Filled once in init, in order; decodeString reads a slot from here and caches the result in
     * decodedStrings.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      // Fixed at 31 slots, matching the size of decodedStrings.
      val strings = arrayOfNulls<String>(31)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 5
      var offset = -1
      var mask = 96
      var lastPass = false
      // Walks the data in chunks: the first chunk's length is fixed, and each later length is read
      // from the character just before that chunk; each character is XOR-ed with mask combined
      // with a key that cycles every 7 positions.
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var j = 0
        do {
          val xorKey = when (j % 7) {
            0 -> 51
            1 -> 91
            2 -> 40
            3 -> 121
            4 -> 19
            5 -> 95
            else -> 13
          }
          chars[j] = (chars[j].code xor (mask xor xorKey)).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < dataLength) {
          chunkLength = data[offset].code
          continue
        }
        // A second pass repeats the walk with new starting values for chunk length and mask, then
        // the loop stops.
        if (lastPass) break
        data = ""
        dataLength = data.length
        chunkLength = 2
        offset = -1
        mask = 124
        lastPass = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(31)
    }

    // Decodes the obfuscated string constants of this class, caching each result
    private fun decodeString(code: Int, key: Int, seed: Int): String {
      // The slot index is taken from the low 16 bits of the mixed arguments, so different argument
      // triples can map to the same cached entry.
      val slot = (code xor seed xor 0x3370) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first character picks a shift value from this table.
        val shift = when (chars[0].code and 0xff) {
          0 -> 253; 1 -> 137; 2 -> 204; 3 -> 98; 4 -> 9; 5 -> 232; 6 -> 236; 7 -> 162
          8 -> 211; 9 -> 180; 10 -> 109; 11 -> 243; 12 -> 10; 13 -> 86; 14 -> 65; 15 -> 170
          16 -> 41; 17 -> 84; 18 -> 152; 19 -> 27; 20 -> 172; 21 -> 224; 22 -> 183; 23 -> 63
          24 -> 207; 25 -> 184; 26 -> 167; 27 -> 212; 28 -> 200; 29 -> 168; 30 -> 1; 31 -> 3
          32 -> 79; 33 -> 67; 34 -> 56; 35 -> 25; 36 -> 16; 37 -> 142; 38 -> 31; 39 -> 130
          40 -> 247; 41 -> 14; 42 -> 8; 43 -> 147; 44 -> 139; 45 -> 149; 46 -> 205; 47 -> 181
          48 -> 83; 49 -> 118; 50 -> 28; 51 -> 12; 52 -> 217; 53 -> 251; 54 -> 38; 55 -> 210
          56 -> 40; 57 -> 59; 58 -> 158; 59 -> 132; 60 -> 161; 61 -> 126; 62 -> 148; 63 -> 64
          64 -> 110; 65 -> 228; 66 -> 55; 67 -> 97; 68 -> 127; 69 -> 50; 70 -> 6; 71 -> 249
          72 -> 218; 73 -> 133; 74 -> 255; 75 -> 175; 76 -> 112; 77 -> 155; 78 -> 76; 79 -> 88
          80 -> 5; 81 -> 95; 82 -> 121; 83 -> 234; 84 -> 2; 85 -> 96; 86 -> 201; 87 -> 214
          88 -> 54; 89 -> 229; 90 -> 153; 91 -> 87; 92 -> 108; 93 -> 182; 94 -> 37; 95 -> 32
          96 -> 46; 97 -> 36; 98 -> 213; 99 -> 248; 100 -> 171; 101 -> 120; 102 -> 186; 103 -> 187
          104 -> 100; 105 -> 219; 106 -> 82; 107 -> 114; 108 -> 179; 109 -> 157; 110 -> 145; 111 -> 119
          112 -> 116; 113 -> 106; 114 -> 19; 115 -> 138; 116 -> 34; 117 -> 194; 118 -> 150; 119 -> 223
          120 -> 240; 121 -> 250; 122 -> 73; 123 -> 131; 124 -> 125; 125 -> 189; 126 -> 45; 127 -> 123
          128 -> 169; 129 -> 24; 130 -> 160; 131 -> 68; 132 -> 94; 133 -> 42; 134 -> 92; 135 -> 26
          136 -> 140; 137 -> 188; 138 -> 91; 139 -> 185; 140 -> 134; 141 -> 177; 142 -> 252; 143 -> 66
          144 -> 237; 145 -> 143; 146 -> 23; 147 -> 70; 148 -> 62; 149 -> 151; 150 -> 216; 151 -> 190
          152 -> 178; 153 -> 174; 154 -> 225; 155 -> 196; 156 -> 17; 157 -> 22; 158 -> 193; 159 -> 75
          160 -> 220; 161 -> 206; 162 -> 227; 163 -> 18; 164 -> 20; 165 -> 57; 166 -> 0; 167 -> 135
          168 -> 104; 169 -> 105; 170 -> 197; 171 -> 164; 172 -> 53; 173 -> 173; 174 -> 69; 175 -> 202
          176 -> 198; 177 -> 166; 178 -> 246; 179 -> 122; 180 -> 51; 181 -> 209; 182 -> 52; 183 -> 77
          184 -> 103; 185 -> 195; 186 -> 115; 187 -> 35; 188 -> 117; 189 -> 242; 190 -> 61; 191 -> 141
          192 -> 48; 193 -> 93; 194 -> 191; 195 -> 72; 196 -> 244; 197 -> 13; 198 -> 90; 199 -> 85
          200 -> 239; 201 -> 74; 202 -> 99; 203 -> 203; 204 -> 235; 205 -> 192; 206 -> 165; 207 -> 208
          208 -> 128; 209 -> 78; 210 -> 176; 211 -> 231; 212 -> 21; 213 -> 89; 214 -> 60; 215 -> 156
          216 -> 111; 217 -> 222; 218 -> 215; 219 -> 254; 220 -> 102; 221 -> 43; 222 -> 245; 223 -> 49
          224 -> 29; 225 -> 107; 226 -> 159; 227 -> 58; 228 -> 15; 229 -> 47; 230 -> 7; 231 -> 136
          232 -> 129; 233 -> 146; 234 -> 154; 235 -> 4; 236 -> 230; 237 -> 33; 238 -> 226; 239 -> 241
          240 -> 238; 241 -> 101; 242 -> 113; 243 -> 221; 244 -> 71; 245 -> 233; 246 -> 30; 247 -> 199
          248 -> 124; 249 -> 80; 250 -> 144; 251 -> 81; 252 -> 163; 253 -> 11; 254 -> 44
          else -> 39
        }
        // Two running keys come from the low byte and the second byte of key xor seed minus shift,
        // wrapped into 0..255: for example, 10 minus 20 gives -10, which becomes 246.
        val mixed = key xor seed
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys; after each character, its key is rotated right
        // by 3 within 8 bits and mixed with the new character.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Interned and cached, so later calls with the same slot return the stored string without
        // recomputing.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

}
