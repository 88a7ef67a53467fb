/*
 * Serves a browser resource request by forwarding it over an rd model and streaming the reply back
 * to CEF. processRequest starts the resourceRequest task and keeps its result in responseModel.
 * Only after callback.Continue does CEF call getResponseHeaders and then readResponse repeatedly.
 * readResponse drains a shared ByteBuffer and refills it through nextDataChunk until a short chunk
 * marks the end. cancel terminates the lifetime that every task is bound to, and the companion
 * object supplies the cached log message text.
 */
package com.jetbrains.thinclient.cef

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.framework.RdTaskResult.Cancelled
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
import kotlin.ranges.coerceAtMost

private val LOG: Logger = logger<FrontendCefResourceHandler>()

/**
 * One instance handles a single request; all replies are delivered on callbackScheduler.
 */
internal class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler,
) : CefResourceHandler {
  // Every task started here is advised on this lifetime, so terminating it in cancel() ends them
  // all at once.
  private val lifetime = LifetimeDefinition()

  // Set only when resourceRequest succeeds. getResponseHeaders and readResponse read it, so they
  // rely on CEF calling them only after callback.Continue.
  private lateinit var responseModel: RdCefResponse
  // The registry value is in KiB, with a default of 16 and a range of 1 to 1024, so the buffer is
  // 16384 bytes by default and at most 1 MiB.
  private val packetSize: Int = Registry.intValue(decode(1344253920 + 11317, 1344122850 - 6816, 43208715203800L.toInt()), 16, 1, 1024) * 1024
  // flip right after allocate sets the limit to 0, so remaining() starts at 0 and the first
  // readResponse fetches a chunk.
  private val buffer: ByteBuffer = ByteBuffer.allocate(packetSize).flip()
  // True once a chunk came back smaller than the buffer, meaning the remote side has nothing more
  // to send.
  private var eof = false

  // Returns at once; the request is answered later through callback, from callbackScheduler.
  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decode(-1446619590 + 7547, -1446619590 + 3657, 26863573752681L.toInt()) + request }
    // Rebuilds the CEF request as an rd model, tagged with the frame it came from, which may be
    // null.
    val request = RdCefResourceRequest(request.toModel(), frame)

    model.resourceRequest.startAndAdviseOn(
      lifetime,
      callbackScheduler,
      request
    ) { result ->
      when (result) {
        is RdTaskResult.Success -> {
          // Stored before callback.Continue, because Continue lets CEF move on to
          // getResponseHeaders, which reads this field.
          responseModel = result.value
          log { decode(-866634840 + 5648, 866634840 - 9855, 82170447618407L.toInt()) + responseModel.printToString() }
          // A negative status is the remote side's signal to drop the request, even though the
          // task itself succeeded.
          if (responseModel.status < 0) {
            callback.cancel()
          } else {
            callback.Continue()
          }
        }
        is Cancelled -> {
          log { decode(-31981080 - 18924, -31981080 - 19538, 3015035100962L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decode(1751226270 + 2738, -1751226270 - 17468, 74717002304141L.toInt()) }
          callback.cancel()
        }
      }
    }
    // true tells CEF the request is taken and that callback will decide whether it goes on or is
    // cancelled.
    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decode(-807915480 + 13214, 808046550 + 4537, 88909310020380L.toInt()) }
    val rm = responseModel
    response.error = CefLoadHandler.ErrorCode.findByCode(rm.errorCode)
    response.status = rm.status
    response.statusText = rm.statusText
    response.mimeType = rm.mimeType
    // associate keeps the last value when several headers share one name.
    response.setHeaderMap(rm.headers.associate { it.name to it.value })

    // Reports the length the remote side declared, and the redirect URL is copied unchanged.
    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  // Has three outcomes. Buffered bytes are copied at once. An empty buffer after eof ends the
  // stream with false. An empty buffer before eof starts a fetch and returns true with zero bytes,
  // so CEF waits for callback.Continue and calls again.
  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val remaining = buffer.remaining()
    if (remaining > 0) {
      // For example, with 16384 bytes buffered and bytesToRead 4096, 4096 bytes are copied and
      // 12288 are left for later calls.
      val readSize = remaining.coerceAtMost(bytesToRead)
      buffer.get(dataOut, 0, readSize)
      bytesRead.set(readSize)
      log { decode(1668390030 - 27927, -1668390030 + 15132, 126011713914785L.toInt()) + readSize + decode(1668390030 - 27930, 1668390030 - 29082, 126011713914785L.toInt()) }
      return true
    } else {
      bytesRead.set(0)

      if (eof) {
        log { decode(-1998948570 - 21384, -1998948570 + 1452, 40001326418762L.toInt()) }
        return false
      } else {
        // Returns the buffer to write mode (position 0, limit at capacity) for the next chunk.
        buffer.clear()
        log { decode(952354620 + 31347, -952354620 + 30870, 125130529532284L.toInt()) }
      }
    }

    val rm = responseModel
    // Asks for exactly the buffer's capacity, so a full chunk fills the cleared buffer.
    rm.nextDataChunk.startAndAdviseOn(
      lifetime,
      callbackScheduler,
      buffer.capacity()
    ) { result ->
      when (result) {
        is RdTaskResult.Success -> {
          buffer.put(result.value)
          // Space left over means a short chunk. With capacity 16384, a 5000-byte chunk sets eof,
          // and after those bytes are read the next call returns false. A body that is an exact
          // multiple of 16384 ends when an empty chunk arrives.
          eof = buffer.hasRemaining()
          // Switches to read mode, with the limit at the number of bytes just stored.
          buffer.flip()
          log { decode(-1904053890 - 7623, -1904053890 - 24300, 25540266457966L.toInt()) + eof + "" }
          callback.Continue()
        }
        is Cancelled -> {
          log { decode(642243000 - 4989, 642243000 - 16826, 43805013765859L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decode(1988856180 - 25189, 1988856180 - 7629, 54771411849176L.toInt()) }
          callback.cancel()
        }
      }
    }

    return true
  }

  // CEF calls this when it drops the request; any task still pending is ended through the
  // lifetime.
  override fun cancel() {
    log { decode(1210693590 + 2795, -1210562520 + 12070, 88533371513360L.toInt()) }
    lifetime.terminate()
  }

  // The message lambda runs only when debug logging is on, so no message is built otherwise; each
  // line is prefixed with browserId and requestId.
  private fun log(messageProvider: () -> String) {
    LOG.run {
      if (!isDebugEnabled) return
      debug(decode(-716428620 + 30572, -716428620 + 25200, 9160448772834L.toInt()) + browserId + decode(-716428620 + 30575, 716428620 + 21195, 9160448772834L.toInt()) + requestId + decode(-716428620 + 30574, -716428620 + 25358, 9160448772834L.toInt()) + messageProvider())
    }
  }

  companion object {
    /**
     * Filled once by init, and read by index in decode.
     */
    private val encodedStrings: Array<String?>

    /**
     * Lazy cache with the same 31 slots; a slot is filled the first time decode asks for it.
     */
    private val decodedStrings: Array<String?>

    // Unpacks the length-prefixed string table; each chunk is xor-masked with a per-part key.
    init {
      // Holds one entry per unpacked chunk; count is the next free slot.
      val strings = arrayOfNulls<String>(31)
      var count = 0
      var data = ""
      var length = data.length
      var chunkLength = 5
      var position = -1
      var xorKey = 110
      var lastPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var j = 0
        do {
          // The mask cycles through seven values by position within the chunk, each combined with
          // the current part's xorKey.
          val shift = when (j % 7) {
            0 -> 89
            1 -> 47
            2 -> 40
            3 -> 99
            4 -> 96
            5 -> 34
            else -> 118
          }
          chars[j] = (chars[j].code xor (xorKey xor shift)).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        // The character after each chunk gives the next chunk's length. Once the first part runs
        // out, the loop switches to the second part with a new key and chunk length, and it stops
        // after that part.
        if (position < length) {
          chunkLength = data[position].code
        } else if (!lastPart) {
          data = ""
          length = data.length
          chunkLength = 2
          position = -1
          xorKey = 101
          lastPart = true
        } else {
          break
        }
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(31)
    }

    /**
     * Maps its three arguments to a table slot and a key, then decodes and caches that entry on
     * first use.
     */
    private fun decode(encodedIndex: Int, keySeed: Int, mask: Int): String {
      // Only the low 16 bits of the combined value are kept as the slot index.
      val index = (encodedIndex xor mask xor 0x28CF) and 0xFFFF
      if (decodedStrings[index] == null) {
        val charArray = encodedStrings[index]!!.toCharArray()
        // The low byte of the entry's first character selects an offset that shifts both starting
        // keys.
        val offset = when (charArray[0].code and 0xFF) {
          0 -> 28; 1 -> 137; 2 -> 237; 3 -> 251; 4 -> 138; 5 -> 126; 6 -> 121; 7 -> 253
          8 -> 27; 9 -> 70; 10 -> 78; 11 -> 26; 12 -> 81; 13 -> 128; 14 -> 55; 15 -> 203
          16 -> 3; 17 -> 111; 18 -> 119; 19 -> 30; 20 -> 163; 21 -> 7; 22 -> 38; 23 -> 0
          24 -> 75; 25 -> 29; 26 -> 77; 27 -> 125; 28 -> 236; 29 -> 79; 30 -> 46; 31 -> 74
          32 -> 99; 33 -> 230; 34 -> 19; 35 -> 123; 36 -> 129; 37 -> 42; 38 -> 40; 39 -> 247
          40 -> 45; 41 -> 72; 42 -> 199; 43 -> 14; 44 -> 194; 45 -> 85; 46 -> 160; 47 -> 10
          48 -> 201; 49 -> 5; 50 -> 209; 51 -> 216; 52 -> 226; 53 -> 120; 54 -> 238; 55 -> 182
          56 -> 115; 57 -> 53; 58 -> 80; 59 -> 159; 60 -> 103; 61 -> 141; 62 -> 162; 63 -> 90
          64 -> 164; 65 -> 145; 66 -> 207; 67 -> 158; 68 -> 187; 69 -> 34; 70 -> 252; 71 -> 51
          72 -> 96; 73 -> 36; 74 -> 110; 75 -> 213; 76 -> 154; 77 -> 112; 78 -> 41; 79 -> 233
          80 -> 147; 81 -> 225; 82 -> 109; 83 -> 167; 84 -> 133; 85 -> 83; 86 -> 84; 87 -> 204
          88 -> 222; 89 -> 189; 90 -> 101; 91 -> 227; 92 -> 165; 93 -> 58; 94 -> 95; 95 -> 86
          96 -> 151; 97 -> 73; 98 -> 140; 99 -> 135; 100 -> 212; 101 -> 181; 102 -> 246; 103 -> 64
          104 -> 206; 105 -> 220; 106 -> 232; 107 -> 22; 108 -> 229; 109 -> 44; 110 -> 50; 111 -> 49
          112 -> 217; 113 -> 139; 114 -> 221; 115 -> 224; 116 -> 106; 117 -> 24; 118 -> 134; 119 -> 17
          120 -> 68; 121 -> 117; 122 -> 240; 123 -> 211; 124 -> 1; 125 -> 114; 126 -> 16; 127 -> 219
          128 -> 173; 129 -> 218; 130 -> 192; 131 -> 148; 132 -> 98; 133 -> 197; 134 -> 155; 135 -> 62
          136 -> 177; 137 -> 127; 138 -> 97; 139 -> 118; 140 -> 31; 141 -> 144; 142 -> 13; 143 -> 149
          144 -> 184; 145 -> 2; 146 -> 208; 147 -> 107; 148 -> 56; 149 -> 108; 150 -> 76; 151 -> 100
          152 -> 180; 153 -> 48; 154 -> 105; 155 -> 196; 156 -> 67; 157 -> 32; 158 -> 179; 159 -> 87
          160 -> 172; 161 -> 47; 162 -> 193; 163 -> 152; 164 -> 18; 165 -> 94; 166 -> 174; 167 -> 88
          168 -> 6; 169 -> 239; 170 -> 8; 171 -> 228; 172 -> 124; 173 -> 200; 174 -> 190; 175 -> 39
          176 -> 54; 177 -> 175; 178 -> 65; 179 -> 146; 180 -> 176; 181 -> 35; 182 -> 11; 183 -> 9
          184 -> 249; 185 -> 82; 186 -> 69; 187 -> 57; 188 -> 244; 189 -> 15; 190 -> 153; 191 -> 248
          192 -> 198; 193 -> 241; 194 -> 104; 195 -> 4; 196 -> 223; 197 -> 169; 198 -> 234; 199 -> 235
          200 -> 171; 201 -> 242; 202 -> 63; 203 -> 113; 204 -> 21; 205 -> 43; 206 -> 23; 207 -> 188
          208 -> 130; 209 -> 185; 210 -> 231; 211 -> 89; 212 -> 245; 213 -> 122; 214 -> 12; 215 -> 92
          216 -> 254; 217 -> 215; 218 -> 150; 219 -> 166; 220 -> 183; 221 -> 255; 222 -> 250; 223 -> 205
          224 -> 61; 225 -> 52; 226 -> 170; 227 -> 143; 228 -> 157; 229 -> 161; 230 -> 202; 231 -> 178
          232 -> 243; 233 -> 93; 234 -> 71; 235 -> 131; 236 -> 168; 237 -> 102; 238 -> 136; 239 -> 25
          240 -> 156; 241 -> 116; 242 -> 37; 243 -> 210; 244 -> 60; 245 -> 132; 246 -> 142; 247 -> 186
          248 -> 33; 249 -> 191; 250 -> 195; 251 -> 20; 252 -> 59; 253 -> 91; 254 -> 214
          else -> 66
        }
        // The low byte of the seed keys even positions and the next byte keys odd positions; each
        // has the offset subtracted and is wrapped back into 0..255.
        val seed = keySeed xor mask
        var evenKey = (seed and 0xFF) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((seed and 0xFFFF) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // After each character, its key is rotated right by three bits within a byte and mixed
        // with the decoded character. Each output therefore depends on the earlier characters of
        // the same parity.
        for (position in charArray.indices) {
          val c = charArray[position]
          if (position % 2 == 0) {
            charArray[position] = (c.code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor charArray[position].code) and 0xFF
          } else {
            charArray[position] = (c.code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor charArray[position].code) and 0xFF
          }
        }
        // Interned and cached, so later calls with the same arguments return the stored string
        // without decoding again.
        decodedStrings[index] = String(charArray).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
