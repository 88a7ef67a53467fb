/*
 * Serves one browser resource request by relaying it over the rd protocol to `model`.
 * `processRequest` starts a remote call whose reply is stored in `responseModel`.
 * `getResponseHeaders` then copies that reply into the CEF response. `readResponse` hands out the
 * body in turn: it drains `buffer` and, once it is empty, fetches the next chunk remotely. Every
 * remote reply is delivered on `callbackScheduler` and wakes CEF through its callback. `cancel`
 * terminates the shared lifetime that both remote calls are started under.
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

private val LOG = Logger.getInstance(FrontendCefResourceHandler::class.java)

/**
 * One instance per request; `browserId` and `requestId` only prefix debug log lines, while `frame`
 * may be null and is passed on with the request.
 */
class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler,
) : CefResourceHandler {
  // Both `startAndAdviseOn` calls are bound to this lifetime, and `cancel` terminates it.
  private val lifetime = LifetimeDefinition()

  // Assigned only in the Success branch of `processRequest`; the later overrides read it and so
  // depend on CEF calling them only after `callback.Continue()`, which happens only after the
  // assignment.
  private lateinit var responseModel: RdCefResponse

  // Registry value in kilobytes with default 16, clamped to 1..1024, so the default buffer is 16 *
  // 1024 = 16384 bytes.
  private val packetSize =
    Registry.intValue(
      decodeString(-2031716070 - -(-24607).toChar().code, -2031716070 - -(-24341).toChar().code, 140121044714414L.toInt()),
      16, 1, 1024,
    ) * 1024

  // `flip` on a fresh buffer sets the limit to 0, so `remaining()` starts at 0 and the first
  // `readResponse` goes straight to fetching a chunk.
  private val buffer: ByteBuffer = ByteBuffer.allocate(packetSize).flip()

  // Set when a received data chunk did not fill the buffer; the next read with an empty buffer then reports the body end.
  private var eof: Boolean = false

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decodeString(-340257720 + -(-31738).toChar().code, -340257720 - 32360, 134278197807877L.toInt()) + request }

    val requestModel = RdCefResourceRequest(request.toModel(), frame)

    // Returns at once; the reply arrives later on `callbackScheduler`, where CEF is told to
    // continue or cancel.
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, requestModel) {
      when (it) {
        is RdTaskResult.Success -> {
          responseModel = it.value
          log {
            val stringKey = 135268484921641L
            decodeString(1510057470 - 911, 1510057470 - 4225, stringKey.toInt()) + responseModel.printToString()
          }
          // A negative status from the remote side is treated as failure and aborts the request
          // instead of producing headers.
          if (responseModel.status < 0) {
            callback.cancel()
          }
          else {
            callback.Continue()
          }
        }
        is RdTaskResult.Cancelled -> {
          log { decodeString(-909887940 - 19790, 909887940 + 18060, 88992632304555L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decodeString(984859980 - (-19913).toChar().code, 984859980 - (-25739).toChar().code, 67228138244177L.toInt()) }
          callback.cancel()
        }
      }
    }

    // `true` means the request is handled; the outcome is reported asynchronously through
    // `callback`.
    return true
  }

  override fun getResponseHeaders(
    response: CefResponse,
    responseLengthRef: IntRef,
    redirectUrlRef: StringRef,
  ) {
    log { decodeString(1451600250 - 12470, 1451600250 - 21245, 14064566330246L.toInt()) }

    val rm = responseModel

    // The remote error code is an integer and is mapped onto the CEF enum here.
    response.setError(CefLoadHandler.ErrorCode.findByCode(rm.errorCode))
    response.setStatus(rm.status)
    response.setStatusText(rm.statusText)
    response.setMimeType(rm.mimeType)
    // `associate` keeps only the last value when several headers share a name.
    response.setHeaderMap(rm.headers.associate { it.name to it.value })
    responseLengthRef.set(rm.length)
    redirectUrlRef.set(rm.redirectUrl)
  }

  override fun readResponse(
    dataOut: ByteArray,
    bytesToRead: Int,
    bytesRead: IntRef,
    callback: CefCallback,
  ): Boolean {
    // Either serves bytes already buffered or, when the buffer is empty, reports end of body or
    // starts fetching the next chunk.
    val available = buffer.remaining()
    if (available > 0) {
      // Example: with 16384 bytes buffered and CEF asking for 4096, 4096 are copied and 12288 stay
      // for the next call; asking for 65536 copies all 16384.
      val toRead = bytesToRead.coerceAtMost(available)

      buffer.get(dataOut, 0, toRead)

      bytesRead.set(toRead)

      log {
        val stringKey = 126945833541407L
        decodeString(514842960 - 7410, -514842960 - 5918, stringKey.toInt()) + toRead +
        decodeString(514842960 - 7409, 514842960 - 19662, stringKey.toInt())
      }

      return true
    }

    // Zero bytes are reported both at the end and while a chunk is pending; the return value tells
    // the two apart.
    bytesRead.set(0)

    if (eof) {
      log { decodeString(-203682780 - -30389, 203682780 - 29793, 62066776021398L.toInt()) }
      // Returning false tells CEF the body is complete.
      return false
    }

    // Resets position to 0 and limit to capacity so the incoming chunk can be written from the
    // start.
    buffer.clear()

    log { decodeString(1254470970 + 29478, 1254470970 + 22614, 5590792909614L.toInt()) }

    val rm = responseModel

    // Asks for at most one buffer's worth, then returns true with zero bytes read; the later
    // `callback.Continue()` makes CEF call `readResponse` again to drain the filled buffer.
    rm.nextDataChunk.startAndAdviseOn(
      lifetime,
      callbackScheduler,
      buffer.capacity(),
    ) {
      when (it) {
        is RdTaskResult.Success -> {
          // The chunk must not exceed the requested capacity, since `ByteBuffer.put` throws on
          // overflow.
          buffer.put(it.value)
          // Example with capacity 16384: a 5000-byte chunk leaves room, so eof is set and reading
          // ends after those bytes. A full 16384-byte chunk leaves eof false and another fetch
          // follows; if that one comes back empty, eof becomes true and the buffer holds nothing.
          eof = buffer.hasRemaining()
          // Switches to reading: the limit becomes the number of bytes just written and the
          // position returns to 0.
          buffer.flip()

          log {
            val stringKey = 85581561929525L
            decodeString(-43646310 - -(-32290).toChar().code, -43646310 - -(-21368).toChar().code, stringKey.toInt()) + eof
          }

          callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decodeString(215872290 - 23024, 215872290 - 8773, 58720576995966L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decodeString(-399239220 - -(-23685).toChar().code, -399239220 - -(-12918).toChar().code, 86784508370956L.toInt()) }
          callback.cancel()
        }
      }
    }

    return true
  }

  override fun cancel() {
    // Terminating the lifetime ends both the headers request and any chunk request still in
    // flight.
    log { decodeString(1667603610 - (-32151).toChar().code, -1667603610 - -21769, 120562359370104L.toInt()) }
    lifetime.terminate()
  }

  // The message lambda runs only when debug logging is on, so its string building costs nothing
  // otherwise; every line is prefixed with the browser and request ids.
  private fun log(messageProvider: () -> String) {
    if (!LOG.isDebugEnabled) {
      return
    }

    val stringKey = 71569563465229L
    val message = messageProvider()
    LOG.debug(
      decodeString(1771542120 + 5871, 1771542120 + 1639, stringKey.toInt()) + this.browserId +
      decodeString(1771542120 + 5868, -1771542120 - 21029, stringKey.toInt()) + this.requestId +
      decodeString(1771542120 + 5869, 1771542120 + 24663, stringKey.toInt()) + message,
    )
  }

  companion object {
    private val encryptedStrings: Array<String?>
    /**
     * Filled lazily by `decodeString`, one slot per constant.
     */
    private val decodedStrings = arrayOfNulls<String>(31)

    init {
      val strings = arrayOfNulls<String>(31)
      var count = 0

      // Each chunk is preceded by its length; the first length is given separately.
      var source = ""
      var length = 5
      var position = -1
      // `position` starts at -1 so the first increment lands on 0; on later rounds the increment
      // skips the length character just read.
      while (true) {
        position++
        strings[count++] = xorChunk(source.substring(position, position + length), 12)
        position += length
        if (position >= source.length) break
        length = source[position].code
      }

      source = ""
      length = 2
      position = -1
      while (true) {
        position++
        strings[count++] = xorChunk(source.substring(position, position + length), 17)
        position += length
        if (position >= source.length) break
        length = source[position].code
      }

      encryptedStrings = strings
    }

    /**
     * Each character is xored with `seed` xor a mask chosen by index modulo 7; the do-while
     * transforms the first character before it checks the size.
     */
    private fun xorChunk(chunk: String, seed: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        val mask = when (index % 7) {
          0 -> 73
          1 -> 94
          2 -> 7
          3 -> 34
          4 -> 103
          5 -> 45
          else -> 70
        }
        chars[index] = (chars[index].code xor (seed xor mask)).toChar()
        index++
      } while (index < chars.size)
      return String(chars).intern()
    }

    // Decodes the string constant selected by the arguments and caches the result.
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // The three arguments are xored together with a constant and cut to 16 bits to pick the
      // array slot.
      val slot = (index xor key xor 0xffff9b57.toInt()) and 0xffff
      // Decoding happens once per slot; later calls return the cached string.
      if (decodedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // A fixed table maps the low byte of the first character to a shift.
        val shift = when (chars[0].code and 0xff) {
          0 -> 38; 1 -> 168; 2 -> 233; 3 -> 136; 4 -> 35; 5 -> 133; 6 -> 17; 7 -> 191
          8 -> 25; 9 -> 158; 10 -> 230; 11 -> 235; 12 -> 121; 13 -> 151; 14 -> 127; 15 -> 31
          16 -> 41; 17 -> 183; 18 -> 12; 19 -> 186; 20 -> 148; 21 -> 108; 22 -> 249; 23 -> 69
          24 -> 203; 25 -> 137; 26 -> 28; 27 -> 161; 28 -> 177; 29 -> 119; 30 -> 74; 31 -> 36
          32 -> 53; 33 -> 107; 34 -> 67; 35 -> 66; 36 -> 175; 37 -> 247; 38 -> 15; 39 -> 71
          40 -> 22; 41 -> 163; 42 -> 72; 43 -> 58; 44 -> 75; 45 -> 124; 46 -> 209; 47 -> 90
          48 -> 166; 49 -> 226; 50 -> 34; 51 -> 253; 52 -> 51; 53 -> 255; 54 -> 63; 55 -> 164
          56 -> 24; 57 -> 212; 58 -> 85; 59 -> 196; 60 -> 139; 61 -> 81; 62 -> 146; 63 -> 113
          64 -> 27; 65 -> 102; 66 -> 103; 67 -> 125; 68 -> 132; 69 -> 115; 70 -> 6; 71 -> 238
          72 -> 129; 73 -> 126; 74 -> 128; 75 -> 32; 76 -> 49; 77 -> 174; 78 -> 180; 79 -> 37
          80 -> 232; 81 -> 7; 82 -> 217; 83 -> 199; 84 -> 250; 85 -> 105; 86 -> 221; 87 -> 110
          88 -> 184; 89 -> 190; 90 -> 59; 91 -> 48; 92 -> 160; 93 -> 65; 94 -> 145; 95 -> 16
          96 -> 116; 97 -> 254; 98 -> 239; 99 -> 30; 100 -> 56; 101 -> 157; 102 -> 99; 103 -> 234
          104 -> 23; 105 -> 62; 106 -> 84; 107 -> 204; 108 -> 159; 109 -> 39; 110 -> 242; 111 -> 43
          112 -> 120; 113 -> 114; 114 -> 182; 115 -> 5; 116 -> 42; 117 -> 29; 118 -> 89; 119 -> 156
          120 -> 135; 121 -> 195; 122 -> 140; 123 -> 225; 124 -> 77; 125 -> 152; 126 -> 245; 127 -> 178
          128 -> 104; 129 -> 170; 130 -> 208; 131 -> 248; 132 -> 118; 133 -> 243; 134 -> 13; 135 -> 138
          136 -> 240; 137 -> 241; 138 -> 47; 139 -> 117; 140 -> 231; 141 -> 94; 142 -> 95; 143 -> 1
          144 -> 228; 145 -> 206; 146 -> 223; 147 -> 189; 148 -> 201; 149 -> 88; 150 -> 179; 151 -> 150
          152 -> 106; 153 -> 246; 154 -> 211; 155 -> 244; 156 -> 76; 157 -> 205; 158 -> 26; 159 -> 91
          160 -> 154; 161 -> 214; 162 -> 54; 163 -> 173; 164 -> 98; 165 -> 11; 166 -> 169; 167 -> 96
          168 -> 2; 169 -> 21; 170 -> 123; 171 -> 181; 172 -> 61; 173 -> 167; 174 -> 142; 175 -> 4
          176 -> 8; 177 -> 165; 178 -> 149; 179 -> 153; 180 -> 9; 181 -> 187; 182 -> 57; 183 -> 172
          184 -> 0; 185 -> 171; 186 -> 141; 187 -> 93; 188 -> 60; 189 -> 147; 190 -> 33; 191 -> 44
          192 -> 188; 193 -> 45; 194 -> 222; 195 -> 73; 196 -> 197; 197 -> 162; 198 -> 55; 199 -> 220
          200 -> 83; 201 -> 134; 202 -> 252; 203 -> 143; 204 -> 46; 205 -> 92; 206 -> 40; 207 -> 80
          208 -> 216; 209 -> 185; 210 -> 122; 211 -> 236; 212 -> 20; 213 -> 224; 214 -> 101; 215 -> 210
          216 -> 202; 217 -> 14; 218 -> 100; 219 -> 3; 220 -> 194; 221 -> 79; 222 -> 144; 223 -> 19
          224 -> 155; 225 -> 251; 226 -> 111; 227 -> 176; 228 -> 229; 229 -> 227; 230 -> 86; 231 -> 82
          232 -> 50; 233 -> 192; 234 -> 193; 235 -> 18; 236 -> 52; 237 -> 207; 238 -> 68; 239 -> 97
          240 -> 219; 241 -> 237; 242 -> 215; 243 -> 70; 244 -> 109; 245 -> 200; 246 -> 198; 247 -> 131
          248 -> 78; 249 -> 10; 250 -> 218; 251 -> 213; 252 -> 87; 253 -> 112; 254 -> 64
          else -> 130
        }
        // Two start bytes come from the low and high bytes of `seed xor key`, each reduced by
        // `shift` modulo 256. For example, a low byte of 10 with shift 38 gives -28, which becomes
        // 228.
        val mixed = seed xor key
        var low = (mixed and 0xff) - shift
        if (low < 0) {
          low += 256
        }
        var high = ((mixed and 0xffff) ushr 8) - shift
        if (high < 0) {
          high += 256
        }
        // Even indexes use `low` and odd ones `high`. After each character, that state is rotated
        // right by 3 within 8 bits and xored with the decoded character, so every output depends
        // on the characters before it.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor low).toChar()
            low = (((low ushr 3) or (low shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor high).toChar()
            high = (((high ushr 3) or (high shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

}
