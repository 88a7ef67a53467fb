/*
 * Serves a browser resource request by forwarding it over a protocol model and streaming the reply
 * back into the browser. processRequest starts a remote request task and, on success, stores the
 * response model and resumes the browser. The browser then reads headers from that model in
 * getResponseHeaders and pulls the body through readResponse, which refills a fixed-size buffer
 * one remote chunk at a time. Task replies run on the given scheduler and are bound to one
 * lifetime that cancel ends, while log text comes from a string table in the companion object that
 * is decoded on first use and cached.
 */
package com.jetbrains.thinclient.cef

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
import java.nio.ByteBuffer
import org.cef.callback.CefCallback
import org.cef.handler.CefLoadHandler
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse

private val LOG = logger<FrontendCefResourceHandler>()

class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler,
) : CefResourceHandler {

  // Both remote tasks are started under this lifetime, so terminating it in cancel ends whichever
  // request or chunk fetch is still pending.
  private val lifetime = LifetimeDefinition()

  // Set only by a successful reply in processRequest; getResponseHeaders and readResponse read it
  // afterwards, and reading it before that success throws an uninitialized-property error.
  private lateinit var responseModel: RdCefResponse

  // The registry value is in kilobytes, defaults to 16 and is kept within 1 to 1024, so the
  // default packet is 16 * 1024 = 16384 bytes.
  private val packetSize = Registry.intValue(
    decodeString(1369419360 + 37431, -1369419360 + -34271, 35155676758342L.toInt()), 16, 1, 1024) * 1024

  // Flipping the fresh buffer sets its limit to 0, so it starts with nothing readable and the
  // first readResponse call goes straight to fetching a chunk.
  private val buffer = ByteBuffer.allocate(packetSize).flip()

  // Becomes true once a fetched chunk leaves free room in the buffer; when the buffer has then
  // drained, readResponse reports the end of the body.
  private var eof = false

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decodeString(820891410 - 56509, 820760340 + 62377, 22497859515285L.toInt()) + request }
    // The reply arrives later on the callback scheduler, so this call only starts the task and
    // processRequest returns true at once to mark the request as handled.
    model.resourceRequest
      .startAndAdviseOn(lifetime, callbackScheduler, RdCefResourceRequest(request.toModel(), frame)) { taskResult ->
        when (taskResult) {
          is RdTaskResult.Success -> {
            responseModel = taskResult.value
            log {
              decodeString(-481813320 + -45040, 481813320 + 56596, 14860104969483L.toInt()) +
              responseModel.printToString()
            }
            // A negative status from the remote side refuses the request, so the browser is told
            // to cancel instead of going on to ask for headers.
            if (responseModel.status < 0) {
              callback.cancel()
            }
            else {
              callback.Continue()
            }
          }
          is RdTaskResult.Cancelled -> {
            log { decodeString(-2056619370 + -57650, 2056619370 + 49457, 138214285891750L.toInt()) }
            callback.cancel()
          }
          is RdTaskResult.Fault -> {
            log { decodeString(-1718196630 - -64358, -1718196630 - -49289, 71204544651281L.toInt()) }
            callback.cancel()
          }
        }
      }

    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decodeString(-1311748560 + -47719, -1311748560 + -52071, 45606945935887L.toInt()) }
    // The numeric error code is mapped onto the browser's error enum and the other fields are
    // copied as they are; if a header name repeats, associate keeps only its last value.
    response.error = CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode)
    response.status = responseModel.status
    response.statusText = responseModel.statusText
    response.mimeType = responseModel.mimeType
    response.headerMap = responseModel.headers.associate { it.name to it.value }
    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val remaining = buffer.remaining()
    if (remaining > 0) {
      // Example: with 16384 bytes buffered and bytesToRead 4096, 4096 bytes are copied now and
      // 12288 stay for the following calls.
      val bytes = bytesToRead.coerceAtMost(remaining)
      buffer.get(dataOut, 0, bytes)
      bytesRead.set(bytes)
      log {
        val salt = 25194994094812L.toInt()
        decodeString(715904340 + 15810, -715904340 + -40274, salt) + bytes +
        decodeString(715904340 + 15809, 715904340 + 18856, salt)
      }
      return true
    }

    // The buffer is empty here, so either the body is finished or a new chunk has to be fetched
    // first.
    bytesRead.set(0)
    if (eof) {
      log { decodeString(506061270 - 1189, 506061270 + 1449, 134428687441145L.toInt()) }
      // Returning false with zero bytes read tells the browser the body is complete.
      return false
    }

    // clear resets position to 0 and limit to capacity so the chunk is written from the start; the
    // capacity is also the size asked of the remote side.
    buffer.clear()
    log { decodeString(172619190 - 47139, 172619190 - 34145, 130850646228060L.toInt()) }
    responseModel.nextDataChunk
      .startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) {
        when (it) {
          is RdTaskResult.Success -> {
            buffer.put(it.value)
            // A chunk that does not fill the buffer is the last one
            eof = buffer.hasRemaining()
            // flip makes the written bytes readable. Example: a 10000-byte chunk in a 16384-byte
            // buffer leaves 6384 bytes free, so eof is true; a chunk of exactly 16384 bytes keeps
            // eof false, and a later empty chunk then ends the body.
            buffer.flip()
            log { decodeString(1095614130 - 37916, -1095614130 - -41299, 67908823509843L.toInt()) + eof }
            callback.Continue()
          }
          is RdTaskResult.Cancelled -> {
            log { decodeString(-710268330 - -49879, -710268330 - -46165, 53162394954985L.toInt()) }
            callback.cancel()
          }
          is RdTaskResult.Fault -> {
            log { decodeString(-221508300 - -41643, -221508300 - -47363, 106751190691348L.toInt()) }
            callback.cancel()
          }
        }
      }
    // True with zero bytes read means data will follow; once the callback continues, the browser
    // calls readResponse again and copies from the refilled buffer.
    return true
  }

  override fun cancel() {
    log { decodeString(1048822140 + 59048, 1048953210 - 53701, 108135440509417L.toInt()) }
    // Ends the lifetime shared by both tasks, so no further reply from them is handled for this
    // request.
    lifetime.terminate()
  }

  private fun log(messageProvider: () -> String) {
    // The check keeps the lambda and the string building from running unless debug logging is on;
    // every message is prefixed with the browser id and the request id.
    if (LOG.isDebugEnabled) {
      val salt = 126765822169184L.toInt()
      LOG.debug(decodeString(-137623500 - -35210, -137623500 - -50468, salt) + browserId +
                decodeString(-137623500 - -35209, 137623500 - 62499, salt) + requestId +
                decodeString(-137623500 - -35208, 137623500 - 52720, salt) + messageProvider())
    }
  }

  companion object {
    private val encryptedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Unpacks the encoded string table: two segments of length-prefixed chunks, each XOR-ed with its own key
    init {
      // Holds up to 31 entries, the same size as the cache below, since decodeString uses one
      // index for both.
      val strings = arrayOfNulls<String>(31)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 5
      var position = -1
      var xorKey = 13
      var secondSegment = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        for (j in chars.indices) {
          // Each char is XOR-ed with the segment key combined with one of seven constants chosen
          // by its position modulo 7.
          val mix = when (j % 7) {
            0 -> 24
            1 -> 89
            2 -> 13
            3 -> 39
            4 -> 34
            5 -> 119
            else -> 20
          }
          chars[j] = (chars[j].code xor (xorKey xor mix)).toChar()
        }
        strings[count++] = String(chars).intern()
        position += chunkLength
        // The char after a chunk gives the next chunk's length, and the increment at the loop top
        // skips past it; when the first segment runs out, the loop switches to the second segment
        // with its own start length and key, and the end of the second stops it.
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        if (secondSegment) {
          break
        }
        secondSegment = true
        data = ""
        dataLength = data.length
        chunkLength = 2
        position = -1
        xorKey = 10
      }
      encryptedStrings = strings
      decodedStrings = arrayOfNulls(31)
    }

    // Decodes an entry of the string table once and caches the result
    private fun decodeString(indexKey: Int, shiftKey: Int, salt: Int): String {
      // The index is derived from the first argument and the salt and must fall below 31, the
      // table size.
      val index = (indexKey xor salt xor 0x41d3) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the first stored char selects an offset from this table; a low byte of
        // 255 falls through to else.
        val offset = when (chars[0].code and 0xff) {
          0 -> 117; 1 -> 126; 2 -> 152; 3 -> 122; 4 -> 232; 5 -> 53; 6 -> 144; 7 -> 12; 8 -> 81; 9 -> 192
          10 -> 39; 11 -> 23; 12 -> 218; 13 -> 9; 14 -> 254; 15 -> 148; 16 -> 202; 17 -> 231; 18 -> 157; 19 -> 1
          20 -> 171; 21 -> 159; 22 -> 51; 23 -> 224; 24 -> 52; 25 -> 46; 26 -> 94; 27 -> 137; 28 -> 211; 29 -> 74
          30 -> 29; 31 -> 203; 32 -> 199; 33 -> 67; 34 -> 130; 35 -> 167; 36 -> 163; 37 -> 129; 38 -> 64; 39 -> 47
          40 -> 123; 41 -> 24; 42 -> 90; 43 -> 176; 44 -> 32; 45 -> 103; 46 -> 217; 47 -> 134; 48 -> 252; 49 -> 229
          50 -> 70; 51 -> 13; 52 -> 66; 53 -> 128; 54 -> 238; 55 -> 114; 56 -> 106; 57 -> 99; 58 -> 193; 59 -> 227
          60 -> 223; 61 -> 245; 62 -> 79; 63 -> 107; 64 -> 249; 65 -> 62; 66 -> 214; 67 -> 101; 68 -> 41; 69 -> 160
          70 -> 147; 71 -> 195; 72 -> 80; 73 -> 11; 74 -> 118; 75 -> 109; 76 -> 71; 77 -> 105; 78 -> 97; 79 -> 14
          80 -> 251; 81 -> 191; 82 -> 110; 83 -> 178; 84 -> 230; 85 -> 10; 86 -> 215; 87 -> 92; 88 -> 243; 89 -> 49
          90 -> 236; 91 -> 73; 92 -> 115; 93 -> 234; 94 -> 125; 95 -> 250; 96 -> 20; 97 -> 197; 98 -> 76; 99 -> 26
          100 -> 3; 101 -> 204; 102 -> 89; 103 -> 88; 104 -> 189; 105 -> 116; 106 -> 95; 107 -> 219; 108 -> 34; 109 -> 131
          110 -> 255; 111 -> 68; 112 -> 55; 113 -> 235; 114 -> 69; 115 -> 36; 116 -> 108; 117 -> 179; 118 -> 185; 119 -> 54
          120 -> 33; 121 -> 158; 122 -> 184; 123 -> 78; 124 -> 206; 125 -> 140; 126 -> 6; 127 -> 216; 128 -> 28; 129 -> 247
          130 -> 190; 131 -> 2; 132 -> 241; 133 -> 205; 134 -> 212; 135 -> 180; 136 -> 102; 137 -> 161; 138 -> 166; 139 -> 142
          140 -> 63; 141 -> 27; 142 -> 35; 143 -> 87; 144 -> 91; 145 -> 132; 146 -> 210; 147 -> 139; 148 -> 65; 149 -> 150
          150 -> 121; 151 -> 183; 152 -> 239; 153 -> 124; 154 -> 7; 155 -> 17; 156 -> 100; 157 -> 57; 158 -> 244; 159 -> 177
          160 -> 181; 161 -> 42; 162 -> 164; 163 -> 151; 164 -> 60; 165 -> 113; 166 -> 86; 167 -> 207; 168 -> 16; 169 -> 37
          170 -> 187; 171 -> 237; 172 -> 175; 173 -> 194; 174 -> 162; 175 -> 149; 176 -> 133; 177 -> 38; 178 -> 120; 179 -> 146
          180 -> 196; 181 -> 8; 182 -> 82; 183 -> 209; 184 -> 228; 185 -> 112; 186 -> 240; 187 -> 201; 188 -> 188; 189 -> 4
          190 -> 111; 191 -> 173; 192 -> 182; 193 -> 220; 194 -> 172; 195 -> 18; 196 -> 222; 197 -> 59; 198 -> 44; 199 -> 19
          200 -> 208; 201 -> 72; 202 -> 136; 203 -> 135; 204 -> 127; 205 -> 143; 206 -> 153; 207 -> 56; 208 -> 104; 209 -> 145
          210 -> 200; 211 -> 156; 212 -> 43; 213 -> 186; 214 -> 93; 215 -> 50; 216 -> 174; 217 -> 141; 218 -> 226; 219 -> 165
          220 -> 233; 221 -> 213; 222 -> 221; 223 -> 248; 224 -> 21; 225 -> 225; 226 -> 0; 227 -> 58; 228 -> 75; 229 -> 138
          230 -> 40; 231 -> 22; 232 -> 169; 233 -> 77; 234 -> 85; 235 -> 84; 236 -> 170; 237 -> 15; 238 -> 242; 239 -> 30
          240 -> 48; 241 -> 31; 242 -> 246; 243 -> 98; 244 -> 25; 245 -> 45; 246 -> 253; 247 -> 168; 248 -> 96; 249 -> 154
          250 -> 198; 251 -> 61; 252 -> 83; 253 -> 5; 254 -> 119
          else -> 155
        }
        val mask = shiftKey xor salt
        // The result wraps into 0 to 255. Example: a low mask byte of 16 with offset 117 gives
        // -101, which becomes 155.
        var evenKey = (mask and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd-position key comes the same way from the second byte of the mask.
        var oddKey = ((mask and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // After each char its key is rotated right by 3 within 8 bits and XOR-ed with the
            // decoded char, so each char depends on every earlier char of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The result is interned and cached, so later calls with the same index return it without
        // decoding again.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
