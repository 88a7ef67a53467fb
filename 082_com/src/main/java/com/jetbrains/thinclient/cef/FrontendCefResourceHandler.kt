/*
 * Serves browser resource requests by forwarding each one to a remote model and streaming the
 * reply back to CEF. processRequest sends the request through model.resourceRequest and, when the
 * answer arrives on callbackScheduler, stores it in responseModel and resumes CEF.
 * getResponseHeaders then copies status, headers, length and redirect from that stored response.
 * readResponse drains a fixed-size buffer and asks responseModel.nextDataChunk for more whenever
 * it runs empty. Every remote call is bound to one lifetime, which cancel ends, and log text comes
 * from a companion table that is decoded on first use and then cached.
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

internal class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler,
) : CefResourceHandler {

  // Owns every pending remote call made by this handler, so terminating it ends the handling of
  // both the request result and any chunk result.
  private val lifetime: LifetimeDefinition = LifetimeDefinition()

  // Assigned only in the success branch of processRequest, while getResponseHeaders and
  // readResponse read it; as a lateinit, reading it before that assignment throws
  // UninitializedPropertyAccessException.
  private lateinit var responseModel: RdCefResponse

  // The registry value has default 16 with bounds 1 and 1024 and is multiplied by 1024, so the
  // default gives a 16384-byte chunk.
  private val packetSize = Registry.intValue(decryptString(830554272, 830551748, -830539180), 16, 1, 1024) * 1024

  // Flipping a fresh buffer sets its limit to 0, so remaining() starts at 0 and the first
  // readResponse goes straight to the refill path.
  private val buffer = ByteBuffer.allocate(packetSize).flip()

  // Becomes true once a chunk fails to fill the buffer; after the buffer then drains, readResponse
  // returns false.
  private var eof = false

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { "${decryptString(1519931814, -1519916447, -1519916224)}$request" }
    val modelRequest = RdCefResourceRequest(request.toModel(), frame)
    // The result handler runs on callbackScheduler, and only while lifetime is alive.
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, modelRequest) { result ->
      when (result) {
        is RdTaskResult.Success -> {
          responseModel = result.value
          log { "${decryptString(1136371977, 1136393766, -1136389139)}${responseModel.printToString()}" }
          // A negative status makes CEF drop the request, while Continue lets CEF go on to
          // getResponseHeaders.
          if (responseModel.status < 0) {
            callback.cancel()
          }
          else {
            callback.Continue()
          }
        }
        is RdTaskResult.Cancelled -> {
          log { decryptString(-1218577044, -1218587326, 1218594697) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decryptString(-760267339, -760281280, 760252247) }
          callback.cancel()
        }
      }
    }
    // Returning true tells CEF the request is handled asynchronously and that it must wait for the
    // callback.
    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decryptString(87788640, 87786814, -87804285) }
    response.setError(CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode))
    response.setStatus(responseModel.status)
    response.setStatusText(responseModel.statusText)
    response.setMimeType(responseModel.mimeType)
    // associate keeps only the last value when several headers share a name.
    response.setHeaderMap(responseModel.headers.associate { it.name to it.value })
    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  // Each call either copies already buffered bytes, ends the stream, or starts an asynchronous
  // refill that reports zero bytes now and resumes CEF through the callback.
  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val bufferBytesRemaining = buffer.remaining()
    if (bufferBytesRemaining > 0) {
      // With 16384 bytes buffered and bytesToRead 4096, this copies 4096 bytes and leaves 12288
      // for later calls.
      val n = bytesToRead.coerceAtMost(bufferBytesRemaining)
      buffer.get(dataOut, 0, n)
      bytesRead.set(n)
      log { "${decryptString(2074870183, -2074884246, -2074887353)}$n${decryptString(2074870182, -2074891455, -2074887353)}" }
      return true
    }
    // Zero bytes is reported both at the end and during a refill; only the return value tells the
    // two apart.
    bytesRead.set(0)
    if (eof) {
      log { decryptString(1911033009, -1911060982, -1911048609) }
      return false
    }
    // refill the buffer
    buffer.clear()
    log { decryptString(-479298292, 479315447, 479315939) }
    // Asks for at most the buffer capacity, because the reply is put into the buffer whole.
    responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) { result ->
      when (result) {
        is RdTaskResult.Success -> {
          // put throws BufferOverflowException if a chunk is longer than the remaining capacity.
          buffer.put(result.value)
          // a chunk that does not fill the buffer is the last one
          eof = buffer.hasRemaining()
          // Sets the limit to the bytes just written and the position to 0, so the next
          // readResponse reads them.
          buffer.flip()
          log { "${decryptString(-740348208, 740329770, 740332605)}$eof" }
          callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decryptString(468431443, 468439833, -468449095) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decryptString(-1480538485, 1480546612, 1480555616) }
          callback.cancel()
        }
      }
    }
    return true
  }

  override fun cancel() {
    log { decryptString(-109097203, -109107156, 109114853) }
    // Ends the lifetime that bounds the pending resourceRequest and nextDataChunk calls started by
    // this handler.
    lifetime.terminate()
  }

  private fun log(messageProvider: () -> String) {
    // The message lambda runs only when debug logging is on, and each line carries browserId and
    // requestId.
    if (LOG.isDebugEnabled) {
      LOG.debug("${decryptString(-1569078300, 1569071377, 1569093919)}$browserId${decryptString(-1569078297, -1569067380, 1569093919)}$requestId${decryptString(-1569078298, -1569094235, 1569093919)}${messageProvider()}")
    }
  }

  private companion object {
    /**
     * Holds the packed entries, filled once in init, while decryptedStrings caches the decoded
     * text at the same indexes.
     */
    private val encryptedStrings = arrayOfNulls<String>(31)

    private val decryptedStrings = arrayOfNulls<String>(31)

    init {
      val count = unpackStrings("", 5, 75, encryptedStrings, 0)
      // The second call continues at the index where the first one stopped, so both tables land in
      // one array.
      unpackStrings("", 19, 14, encryptedStrings, count)
    }

    // Splits a packed table of length-prefixed chunks, unmasking each chunk with the given key.
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, into: Array<String?>, start: Int): Int {
      // Returns the next free index of into, so calls can be chained.
      var count = start
      var offset = 0
      var length = firstLength
      while (true) {
        val chars = packed.substring(offset, offset + length).toCharArray()
        for (i in chars.indices) {
          // Each character is XORed with key combined with a position mask that repeats every
          // seven characters.
          chars[i] = (chars[i].code xor (key xor chunkMask(i % 7))).toChar()
        }
        into[count++] = String(chars).intern()
        offset += length
        if (offset >= packed.length) {
          return count
        }
        // Each chunk after the first starts with one character giving its length.
        length = packed[offset].code
        offset++
      }
    }

    /**
     * Supplies one of seven fixed values, chosen by the character position modulo 7.
     */
    private fun chunkMask(position: Int): Int = when (position) {
      0 -> 15
      1 -> 65
      2 -> 33
      3 -> 67
      4 -> 122
      5 -> 75
      else -> 80
    }

    // Decodes a table entry lazily and caches the result.
    private fun decryptString(id: Int, mask: Int, seed: Int): String {
      // Only the low 16 bits of id XOR seed XOR the constant pick the table slot.
      val index = (id xor seed xor 0xffffbaf6.toInt()) and 0xffff
      // A slot is decoded at most once; later calls return the cached string.
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The low byte of the first stored character selects the shift from the shiftFor table.
      val shift = shiftFor(chars[0].code and 0xff)
      val key = mask xor seed
      // Both keys wrap into 0..255; for example, a key byte of 10 with shift 20 gives -10, which
      // becomes 246.
      var evenKey = (key and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((key and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and XORed with the decoded character, so
          // each even position depends on the earlier even ones.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          // Odd positions follow the same chaining with their own separate key.
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }

    /**
     * Maps each byte value to a shift; the else branch covers 255.
     */
    private fun shiftFor(value: Int): Int = when (value) {
      0 -> 214; 1 -> 153; 2 -> 95; 3 -> 172; 4 -> 78; 5 -> 145; 6 -> 8; 7 -> 162
      8 -> 63; 9 -> 148; 10 -> 175; 11 -> 212; 12 -> 4; 13 -> 199; 14 -> 219; 15 -> 19
      16 -> 5; 17 -> 86; 18 -> 14; 19 -> 244; 20 -> 177; 21 -> 189; 22 -> 232; 23 -> 23
      24 -> 79; 25 -> 150; 26 -> 250; 27 -> 89; 28 -> 118; 29 -> 0; 30 -> 80; 31 -> 3
      32 -> 92; 33 -> 242; 34 -> 134; 35 -> 222; 36 -> 32; 37 -> 45; 38 -> 181; 39 -> 165
      40 -> 248; 41 -> 29; 42 -> 163; 43 -> 200; 44 -> 184; 45 -> 152; 46 -> 34; 47 -> 6
      48 -> 178; 49 -> 207; 50 -> 188; 51 -> 44; 52 -> 240; 53 -> 160; 54 -> 146; 55 -> 198
      56 -> 30; 57 -> 135; 58 -> 216; 59 -> 186; 60 -> 70; 61 -> 9; 62 -> 97; 63 -> 101
      64 -> 171; 65 -> 121; 66 -> 173; 67 -> 91; 68 -> 72; 69 -> 77; 70 -> 39; 71 -> 54
      72 -> 253; 73 -> 252; 74 -> 209; 75 -> 31; 76 -> 76; 77 -> 202; 78 -> 90; 79 -> 126
      80 -> 193; 81 -> 122; 82 -> 38; 83 -> 99; 84 -> 48; 85 -> 197; 86 -> 47; 87 -> 83
      88 -> 231; 89 -> 57; 90 -> 144; 91 -> 120; 92 -> 109; 93 -> 37; 94 -> 221; 95 -> 112
      96 -> 115; 97 -> 251; 98 -> 132; 99 -> 205; 100 -> 75; 101 -> 16; 102 -> 192; 103 -> 179
      104 -> 151; 105 -> 108; 106 -> 230; 107 -> 7; 108 -> 154; 109 -> 157; 110 -> 141; 111 -> 58
      112 -> 182; 113 -> 53; 114 -> 128; 115 -> 107; 116 -> 204; 117 -> 68; 118 -> 201; 119 -> 40
      120 -> 167; 121 -> 183; 122 -> 22; 123 -> 56; 124 -> 142; 125 -> 46; 126 -> 43; 127 -> 168
      128 -> 123; 129 -> 73; 130 -> 51; 131 -> 62; 132 -> 147; 133 -> 21; 134 -> 96; 135 -> 36
      136 -> 227; 137 -> 210; 138 -> 164; 139 -> 18; 140 -> 52; 141 -> 180; 142 -> 238; 143 -> 174
      144 -> 65; 145 -> 15; 146 -> 102; 147 -> 156; 148 -> 41; 149 -> 117; 150 -> 33; 151 -> 149
      152 -> 196; 153 -> 228; 154 -> 49; 155 -> 94; 156 -> 158; 157 -> 236; 158 -> 206; 159 -> 208
      160 -> 74; 161 -> 246; 162 -> 26; 163 -> 159; 164 -> 243; 165 -> 114; 166 -> 143; 167 -> 138
      168 -> 71; 169 -> 60; 170 -> 237; 171 -> 69; 172 -> 217; 173 -> 137; 174 -> 211; 175 -> 1
      176 -> 98; 177 -> 254; 178 -> 84; 179 -> 140; 180 -> 2; 181 -> 24; 182 -> 130; 183 -> 234
      184 -> 93; 185 -> 190; 186 -> 218; 187 -> 85; 188 -> 187; 189 -> 185; 190 -> 116; 191 -> 129
      192 -> 169; 193 -> 105; 194 -> 111; 195 -> 239; 196 -> 28; 197 -> 27; 198 -> 61; 199 -> 229
      200 -> 224; 201 -> 87; 202 -> 213; 203 -> 195; 204 -> 11; 205 -> 215; 206 -> 136; 207 -> 226
      208 -> 20; 209 -> 106; 210 -> 10; 211 -> 247; 212 -> 66; 213 -> 110; 214 -> 203; 215 -> 235
      216 -> 131; 217 -> 25; 218 -> 64; 219 -> 17; 220 -> 161; 221 -> 88; 222 -> 233; 223 -> 81
      224 -> 100; 225 -> 103; 226 -> 82; 227 -> 113; 228 -> 139; 229 -> 50; 230 -> 59; 231 -> 191
      232 -> 133; 233 -> 245; 234 -> 119; 235 -> 241; 236 -> 127; 237 -> 124; 238 -> 155; 239 -> 12
      240 -> 220; 241 -> 176; 242 -> 55; 243 -> 170; 244 -> 42; 245 -> 125; 246 -> 249; 247 -> 13
      248 -> 255; 249 -> 104; 250 -> 67; 251 -> 223; 252 -> 194; 253 -> 166; 254 -> 35
      else -> 225
    }
  }

}
