/*
 * Serves one browser resource request by forwarding it over an rd protocol model and streaming the
 * reply back into CEF. processRequest starts a remote request task and, on success, stores the
 * response model that getResponseHeaders and readResponse then read, so those must run only after
 * its callback gets Continue. readResponse drains a shared ByteBuffer and, when it is empty, asks
 * the model for the next chunk of at most the buffer's capacity, setting eof when a chunk leaves
 * room. All remote tasks are bound to one lifetime that cancel terminates, and their results are
 * handled on the given scheduler. Log text comes from a cached string table decoder in the
 * companion.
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
 * Shared by all handler instances; only debug level is used, through log.
 */
private val LOG = Logger.getInstance(FrontendCefResourceHandler::class.java)

internal class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler,
) : CefResourceHandler {
  // Every remote task this handler starts is bound to this lifetime; cancel terminates it.
  private val lifetime = LifetimeDefinition()
  // Assigned only in the success branch of processRequest, so reading it before that callback
  // fires throws UninitializedPropertyAccessException.
  private lateinit var responseModel: RdCefResponse

  // Chunk size in bytes: a registry integer read with default 16 and bounds 1 and 1024, multiplied
  // by 1024, so the default gives 16384 bytes.
  private val packetSize = Registry.intValue(
    decryptString(751948590 + (-26519).toChar().code, 751948590 + 20097, 121834585301808L.toInt()), 16, 1, 1024) * 1024
  // Flipping right after allocate sets the limit to 0, so the buffer starts with nothing remaining
  // and the first readResponse goes straight to fetching a chunk.
  private val buffer = ByteBuffer.allocate(packetSize).flip()

  // Becomes true once a received chunk did not fill the buffer; after that buffer is drained,
  // readResponse reports end of stream.
  private var eof : Boolean = false

  // Returns true at once to take the request; the answer comes later through callback: Continue
  // for a status of zero or more, and cancel for a negative status, cancellation or fault.
  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decryptString(155317950 + 16507, 155317950 + 24547, 38061844856719L.toInt()) + request }
    val modelRequest = RdCefResourceRequest(request.toModel(), frame)
    // startAndAdviseOn binds the task to lifetime and runs the result handler on
    // callbackScheduler.
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, modelRequest) {
      when (it) {
        is RdTaskResult.Success -> {
          responseModel = it.value
          log { decryptString(1230878370 - 19057, 1230878370 - 17800, 61575715267716L.toInt()) + responseModel.printToString() }

          // A negative status counts as refusal, so CEF gets cancel and never asks for headers.
          if (responseModel.status >= 0) {
            callback.Continue()
          }
          else {
            callback.cancel()
          }
        }
        is RdTaskResult.Cancelled -> {
          log {
            decryptString(-174454170 - (-27014).toChar().code, 174454170 + (-28572).toChar().code,
                          82016869989208L.toInt())
          }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decryptString(-1740347460 - 17269, 1740347460 + 1495, 71358327024880L.toInt()) }
          callback.cancel()
        }
      }
    }
    return true
  }

  // Copies error code, status, text, MIME type, headers, length and redirect from the stored
  // response model into CEF's response and out-parameters.
  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decryptString(-508158390 - 12472, 508158390 + 20361, 28716659516706L.toInt()) }
    response.apply {
      error = CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode)
      status = responseModel.status
      statusText = responseModel.statusText
      mimeType = responseModel.mimeType
    }

    // toMap keeps the last value when a header name repeats, so duplicate headers collapse to one
    // entry.
    responseModel.headers.map { it.name to it.value }.toMap().let { response.setHeaderMap(it) }
    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  // Works in two phases: bytes already buffered are handed out synchronously; with the buffer
  // empty, it starts an async fetch and returns true with zero bytes read, and callback.Continue
  // makes CEF call again.
  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    if (buffer.remaining() > 0) {
      // Copies no more than CEF asked for; for example, 16384 buffered bytes and bytesToRead 4096
      // give 4096 now and leave 12288 for later calls.
      val bytesToPut = minOf(bytesToRead, buffer.remaining())
      val start = 0
      buffer.get(dataOut, start, bytesToPut)
      bytesRead.set(bytesToPut)
      log {
        decryptString(-311553390 + (-21640).toChar().code, 311553390 - (-10749).toChar().code, 25709985756854L.toInt()) +
        bytesToPut +
        decryptString(-311553390 + (-21641).toChar().code, -311553390 + (-12734).toChar().code, 25709985756854L.toInt())
      }
      return true
    }
    // Zero bytes read means end of stream when paired with false, or data still pending when
    // paired with true.
    bytesRead.set(0)

    // This check comes after the remaining-bytes check, so every buffered byte is delivered before
    // false is returned.
    if (eof) {
      log { decryptString(1075822560 + 28889, 1075822560 + (-27683).toChar().code, 66025456400391L.toInt()) }
      return false
    }
    // clear resets position to 0 and limit to capacity so the next chunk is written from the
    // start.
    buffer.clear()

    log { decryptString(22806180 - (-25154).toChar().code, 22806180 - (-12815).toChar().code, 19520603596895L.toInt()) }

    // Asks for at most capacity bytes so that the chunk fits in the buffer.put below.
    responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) {
      when (it) {
        is RdTaskResult.Success -> {
          buffer.put(it.value)
          // A chunk shorter than capacity leaves space and marks end of stream; for example,
          // capacity 16384 and 5000 bytes received give eof true. A chunk that fills the buffer
          // exactly keeps eof false, so one more fetch follows.
          eof = buffer.hasRemaining()
          // flip switches to reading: the limit becomes the number of bytes just written and the
          // position returns to 0.
          buffer.flip()
          log { decryptString(-512876910 - -9214, -512876910 - -7788, 53777798367779L.toInt()) + eof }
          callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log {
            decryptString(-603708420 + (-6356).toChar().code, 603708420 - (-1232).toChar().code,
                          51389887333274L.toInt())
          }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decryptString(687200010 - 10488, 687200010 - 17372, 33405568444079L.toInt()) }
          callback.cancel()
        }
      }
    }
    return true
  }

  // CEF calls this when the request is aborted; terminating lifetime ends every remote task
  // started on it.
  override fun cancel() {
    log {
      decryptString(-1012384680 + (-15418).toChar().code, 1012384680 - (-9459).toChar().code, 68741963892901L.toInt())
    }
    lifetime.terminate()
  }

  // Builds the message only when debug logging is on, so the lambda is never evaluated otherwise;
  // each line is prefixed with the browser and request ids.
  private fun log(messageProvider: () -> String) {
    if (!LOG.isDebugEnabled) return
    val message = messageProvider()
    LOG.debug(decryptString(-1619631990 - 27773, -1619631990 - (-22112).toChar().code, 113277087136933L.toInt()) +
              browserId +
              decryptString(-1619631990 - 27772, 1619631990 + (-8790).toChar().code, 113277087136933L.toInt()) +
              requestId +
              decryptString(-1619631990 - 27771, -1619631990 - (-20251).toChar().code, 113277087136933L.toInt()) +
              message)
  }

  companion object {
    /**
     * Filled once by the init block below.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Lazily filled cache, indexed the same way as encryptedStrings.
     */
    private val decryptedStrings: Array<String?>

    /**
     * Builds 31 table entries by XOR-ing each segment's characters with key combined with a mask
     * that repeats every seven characters. After each segment, the character at the next position
     * gives the next segment's length, and a second pass with a new key and length runs once,
     * controlled by lastSegment.
     */
    init {
      val table = arrayOfNulls<String>(31)
      var count = 0
      var data = ""
      var dataLength = data.length
      var partLength = 5
      var position = -1
      var key = 10
      var lastSegment = false
      while (true) {
        position++
        val chars = data.substring(position, position + partLength).toCharArray()
        var index = 0
        do {
          val mask = when (index % 7) {
            0 -> 29
            1 -> 107
            2 -> 114
            3 -> 67
            4 -> 36
            5 -> 108
            else -> 61
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        }
        while (index < chars.size)
        table[count++] = String(chars).intern()
        position += partLength
        if (position < dataLength) {
          partLength = data[position].code
          continue
        }
        if (lastSegment) break
        data = ""
        dataLength = data.length
        partLength = 2
        position = -1
        key = 120
        lastSegment = true
      }
      encryptedStrings = table
      decryptedStrings = arrayOfNulls(31)
    }

    // Decodes one entry of the encoded string table and caches the result.
    private fun decryptString(id: Int, seed: Int, salt: Int): String {
      // The index is the low 16 bits of id xor salt xor a fixed constant; seed takes no part in
      // choosing the entry.
      val index = (id xor salt xor 0xffffc8a5.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the entry's first character selects a shift from a fixed 256-entry
        // substitution.
        val shift = when (chars[0].code and 0xff) {
          0 -> 90; 1 -> 108; 2 -> 34; 3 -> 200; 4 -> 211; 5 -> 151; 6 -> 186; 7 -> 8
          8 -> 147; 9 -> 117; 10 -> 7; 11 -> 226; 12 -> 143; 13 -> 129; 14 -> 188; 15 -> 221
          16 -> 106; 17 -> 16; 18 -> 155; 19 -> 127; 20 -> 56; 21 -> 193; 22 -> 60; 23 -> 214
          24 -> 227; 25 -> 59; 26 -> 252; 27 -> 63; 28 -> 136; 29 -> 54; 30 -> 216; 31 -> 78
          32 -> 195; 33 -> 2; 34 -> 85; 35 -> 65; 36 -> 153; 37 -> 140; 38 -> 137; 39 -> 52
          40 -> 194; 41 -> 144; 42 -> 74; 43 -> 228; 44 -> 201; 45 -> 91; 46 -> 229; 47 -> 236
          48 -> 161; 49 -> 244; 50 -> 103; 51 -> 11; 52 -> 48; 53 -> 102; 54 -> 179; 55 -> 158
          56 -> 71; 57 -> 13; 58 -> 115; 59 -> 26; 60 -> 82; 61 -> 254; 62 -> 223; 63 -> 97
          64 -> 73; 65 -> 35; 66 -> 233; 67 -> 61; 68 -> 45; 69 -> 242; 70 -> 170; 71 -> 113
          72 -> 57; 73 -> 84; 74 -> 12; 75 -> 38; 76 -> 222; 77 -> 152; 78 -> 202; 79 -> 112
          80 -> 104; 81 -> 183; 82 -> 231; 83 -> 110; 84 -> 230; 85 -> 163; 86 -> 171; 87 -> 189
          88 -> 107; 89 -> 177; 90 -> 169; 91 -> 181; 92 -> 138; 93 -> 88; 94 -> 89; 95 -> 93
          96 -> 76; 97 -> 111; 98 -> 4; 99 -> 204; 100 -> 69; 101 -> 32; 102 -> 251; 103 -> 58
          104 -> 160; 105 -> 173; 106 -> 128; 107 -> 100; 108 -> 43; 109 -> 25; 110 -> 5; 111 -> 83
          112 -> 18; 113 -> 17; 114 -> 41; 115 -> 46; 116 -> 47; 117 -> 119; 118 -> 207; 119 -> 235
          120 -> 176; 121 -> 66; 122 -> 199; 123 -> 247; 124 -> 219; 125 -> 126; 126 -> 205; 127 -> 134
          128 -> 50; 129 -> 175; 130 -> 51; 131 -> 206; 132 -> 27; 133 -> 72; 134 -> 49; 135 -> 237
          136 -> 68; 137 -> 159; 138 -> 224; 139 -> 225; 140 -> 178; 141 -> 53; 142 -> 123; 143 -> 99
          144 -> 133; 145 -> 174; 146 -> 191; 147 -> 180; 148 -> 86; 149 -> 135; 150 -> 125; 151 -> 157
          152 -> 19; 153 -> 95; 154 -> 168; 155 -> 192; 156 -> 64; 157 -> 162; 158 -> 167; 159 -> 234
          160 -> 42; 161 -> 98; 162 -> 70; 163 -> 124; 164 -> 21; 165 -> 197; 166 -> 15; 167 -> 210
          168 -> 150; 169 -> 132; 170 -> 164; 171 -> 29; 172 -> 23; 173 -> 39; 174 -> 3; 175 -> 14
          176 -> 105; 177 -> 79; 178 -> 6; 179 -> 114; 180 -> 249; 181 -> 33; 182 -> 131; 183 -> 217
          184 -> 184; 185 -> 44; 186 -> 139; 187 -> 24; 188 -> 30; 189 -> 250; 190 -> 121; 191 -> 232
          192 -> 215; 193 -> 238; 194 -> 239; 195 -> 241; 196 -> 182; 197 -> 10; 198 -> 40; 199 -> 240
          200 -> 9; 201 -> 77; 202 -> 145; 203 -> 196; 204 -> 172; 205 -> 101; 206 -> 218; 207 -> 208
          208 -> 0; 209 -> 22; 210 -> 87; 211 -> 130; 212 -> 62; 213 -> 213; 214 -> 20; 215 -> 149
          216 -> 203; 217 -> 55; 218 -> 1; 219 -> 75; 220 -> 118; 221 -> 165; 222 -> 92; 223 -> 94
          224 -> 142; 225 -> 255; 226 -> 109; 227 -> 190; 228 -> 28; 229 -> 80; 230 -> 166; 231 -> 220
          232 -> 122; 233 -> 96; 234 -> 253; 235 -> 31; 236 -> 146; 237 -> 67; 238 -> 243; 239 -> 116
          240 -> 246; 241 -> 187; 242 -> 185; 243 -> 120; 244 -> 212; 245 -> 37; 246 -> 36; 247 -> 248
          248 -> 198; 249 -> 81; 250 -> 209; 251 -> 148; 252 -> 141; 253 -> 156; 254 -> 154
          else -> 245
        }
        // seed xor salt supplies two starting keys, its low byte and its second byte, each reduced
        // by shift and wrapped into 0..255; for example, a low byte of 10 with shift 90 gives -80,
        // wrapped to 176.
        val combined = seed xor salt
        var evenKey = (combined and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((combined and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each character, its key is
        // rotated right by 3 within 8 bits and XOR-ed with the decoded character, so each output
        // depends on the earlier ones of the same parity.
        for (i in chars.indices) {
          val c = chars[i]
          if (i % 2 == 0) {
            chars[i] = (c.code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (c.code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Cached so that later calls reaching the same index skip decoding.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
