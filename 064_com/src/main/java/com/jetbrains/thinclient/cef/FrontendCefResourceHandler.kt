/*
 * Serves one CEF resource request by forwarding it over the rd protocol model and streaming the
 * reply back. processRequest sends the request through model.resourceRequest and stores the
 * returned RdCefResponse. getResponseHeaders then copies that response into CEF's structures, so
 * it relies on that call having succeeded first. readResponse hands out bytes from one reusable
 * buffer and, once it runs dry, asks responseModel.nextDataChunk for up to one buffer's worth,
 * resuming CEF through its callback. Every remote call shares one lifetime, which cancel
 * terminates.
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
 * One instance serves one request: responseModel is set once, and eof is never set back to false.
 */
class FrontendCefResourceHandler(
   private val browserId: Int,
   private val model: RdCefBrowser,
   private val frame: RdCefFrame?,
   private val requestId: Long,
   private val callbackScheduler: IScheduler
) : CefResourceHandler {
  /**
   * Scope passed to every startAndAdviseOn call this handler makes; cancel terminates it.
   */
  private val lifetime: LifetimeDefinition = LifetimeDefinition()
  /**
   * Set only by a successful resourceRequest reply; reading it before then throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var responseModel: RdCefResponse
  /**
   * The registry value is clamped to 1..1024 and counted in KiB, default 16, so the buffer holds
   * 16384 bytes unless configured; it also bounds each nextDataChunk request.
   */
  private val packetSize = Registry.intValue(decrypt(423422474, -423423734, 423396410), 16, 1, 1024) * 1024
  /**
   * Flipping the fresh buffer sets its limit to 0, so the first readResponse sees no bytes and
   * fetches the first chunk instead of returning zeros.
   */
  private val buffer = ByteBuffer.allocate(packetSize).also { it.flip() }
  /**
   * Once true, readResponse ends the body as soon as the buffer is drained.
   */
  private var eof = false

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { "${decrypt(351404306, 351430880, 351432499)}$request" }
    val rdRequest = RdCefResourceRequest(request.toModel(), frame)

    // processRequest returns true at once, and CEF waits until this handler calls Continue or
    // cancel.
    startAndAdviseOn(model.resourceRequest, lifetime, callbackScheduler, rdRequest) {
      when (it) {
        is RdTaskResult.Success<RdCefResponse> -> {
          responseModel = it.value
          log { "${decrypt(-1378157928, 1378157983, -1378184006)}${responseModel.printToString()}" }
          // A negative status means there is nothing to serve, so the request is cancelled instead
          // of moving on to header reading.
          if (responseModel.status < 0) {
            callback.cancel()
          } else {
            callback.Continue()
          }
        }
        is RdTaskResult.Cancelled -> {
          // Cancellation and faults both cancel the CEF request and leave responseModel unset.
          log { decrypt(1032909404, -1032895162, 1032887423) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decrypt(-1029236458, 1029217977, -1029212362) }
          callback.cancel()
        }
      }
    }
    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decrypt(-1909034787, 1909044266, -1909055750) }
    // The local copy reads the lateinit field once and throws if no successful reply has arrived.
    val responseModel = responseModel
    response.setError(CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode))
    response.setStatus(responseModel.status)
    response.setStatusText(responseModel.statusText)
    response.setMimeType(responseModel.mimeType)
    // associateTo into a LinkedHashMap keeps header order; for a repeated name the later value
    // overwrites the earlier one.
    response.setHeaderMap(responseModel.headers.associateTo(linkedMapOf()) { it.name to it.value })
    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    // Serves what is left of the last chunk first. For example, with bytesToRead 4096 and 10000
    // remaining, 4096 bytes are copied and 5904 stay for the next call.
    val availableBytes = buffer.remaining()
    if (availableBytes > 0) {
      val cnt = minOf(bytesToRead, availableBytes)
      buffer.get(dataOut, 0, cnt)
      bytesRead.set(cnt)
      log { "${decrypt(322299547, -322304298, 322275504)}$cnt${decrypt(322299544, -322289826, 322275504)}" }
      return true
    } else {
      // Zero bytes with a true return tells CEF to wait for callback.Continue; with false it ends
      // the read.
      bytesRead.set(0)
    }

    // eof is checked only after the buffer is drained, so the final short chunk is still delivered
    // in full before false ends the body.
    if (eof) {
      log { decrypt(-542953897, -542952423, -542949250) }
      return false
    }

    // Clearing resets position to 0 and limit to capacity, so the incoming chunk is written from
    // the start.
    buffer.clear()
    log { decrypt(-362789242, -362783004, -362796888) }
    // Requests at most buffer.capacity() bytes, matching what the buffer can take.
    startAndAdviseOn(responseModel.nextDataChunk, lifetime, callbackScheduler, buffer.capacity()) {
      when (it) {
        is RdTaskResult.Success<ByteArray> -> {
          // With a 16384-byte buffer, a 5000-byte chunk leaves room, so eof becomes true. An
          // exactly full chunk keeps eof false and triggers one more fetch; if that fetch returns
          // an empty array, eof is set then.
          buffer.put(it.value)
          // a chunk that does not fill the buffer is the last one
          eof = buffer.hasRemaining()
          // flip sets the limit to the bytes received and the position to 0, ready for the
          // readResponse that follows Continue.
          buffer.flip()
          log { "${decrypt(1193873296, -1193890640, 1193894324)}$eof" }
          callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decrypt(206215720, -206227798, 206238733) }
          // On cancel or fault, the CEF read is cancelled and buffer and eof stay as they are.
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decrypt(-2102936445, 2102951786, -2102930775) }
          callback.cancel()
        }
      }
    }
    return true
  }

  override fun cancel() {
    log { decrypt(-1745346366, -1745346100, -1745334546) }
    // The lifetime is not recreated, so the handler is not reused after this.
    lifetime.terminate()
  }

  private fun log(message: () -> String) {
    // The message lambda and its decrypt calls are evaluated only when debug logging is on.
    if (!LOG.isDebugEnabled) return
    // Each line carries browserId and requestId to tell concurrent requests apart.
    LOG.debug("${decrypt(1936815803, -1936811307, 1936791684)}$browserId${decrypt(1936815800, 1936785959, 1936791684)}$requestId${decrypt(1936815801, -1936816770, 1936791684)}${message()}")
  }

  private companion object {
    /**
     * Holds the 31 entries after the first layer is removed; decrypt reads it by slot.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Lazily filled cache with one slot per entry, so each entry is decoded at most once.
     */
    private val decryptedStrings: Array<String?>

    // Splits the packed string data into its entries and removes the first encoding layer
    init {
      val strings = arrayOfNulls<String>(31)
      var count = 0
      var data = ""
      var length = data.length
      // The first entry's length is fixed here. Each later length is read from the character just
      // before that entry, which offset++ then skips.
      var chunkLength = 5
      var offset = -1
      var salt = 26
      var secondPass = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var index = 0
        do {
          // The mask cycles with period 7 over the character position and is combined with salt,
          // so equal characters decode differently by position and pass.
          val mask = when (index % 7) {
            0 -> 80
            1 -> 16
            2 -> 100
            3 -> 67
            4 -> 1
            5 -> 98
            else -> 109
          }
          chars[index] = (chars[index].code xor (salt xor mask)).toChar()
          index++
        } while (index < chars.size)
        // count runs across both passes, so the second pass's entries follow the first pass's in
        // the 31-slot array.
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < length) {
          chunkLength = data[offset].code
          continue
        }
        // The second pass reads another data string with chunk length 2 and salt 19, then the loop
        // stops.
        if (secondPass) break
        secondPass = true
        data = ""
        length = data.length
        chunkLength = 2
        offset = -1
        salt = 19
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(31)
    }

    // Decodes the string in the slot selected by index and seed, caching the result
    private fun decrypt(index: Int, key: Int, seed: Int): String {
      // The slot keeps 16 bits of index xor seed xor a constant; callers must choose values that
      // land in 0..30, or the array access fails.
      val slot = (index xor seed xor 0x6e32) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The shift comes from a fixed lookup table keyed by the low byte of the entry's first
        // character.
        val shift = when (chars[0].code and 0xff) {
          0 -> 162; 1 -> 228; 2 -> 232; 3 -> 73; 4 -> 241; 5 -> 146; 6 -> 227; 7 -> 187
          8 -> 127; 9 -> 50; 10 -> 111; 11 -> 163; 12 -> 39; 13 -> 177; 14 -> 212; 15 -> 230
          16 -> 225; 17 -> 27; 18 -> 238; 19 -> 219; 20 -> 171; 21 -> 63; 22 -> 135; 23 -> 106
          24 -> 158; 25 -> 190; 26 -> 222; 27 -> 199; 28 -> 124; 29 -> 97; 30 -> 229; 31 -> 89
          32 -> 96; 33 -> 7; 34 -> 201; 35 -> 194; 36 -> 209; 37 -> 129; 38 -> 149; 39 -> 134
          40 -> 208; 41 -> 76; 42 -> 81; 43 -> 30; 44 -> 16; 45 -> 10; 46 -> 115; 47 -> 242
          48 -> 48; 49 -> 104; 50 -> 150; 51 -> 237; 52 -> 186; 53 -> 168; 54 -> 15; 55 -> 141
          56 -> 183; 57 -> 120; 58 -> 234; 59 -> 136; 60 -> 24; 61 -> 198; 62 -> 1; 63 -> 66
          64 -> 180; 65 -> 164; 66 -> 205; 67 -> 221; 68 -> 98; 69 -> 64; 70 -> 12; 71 -> 49
          72 -> 144; 73 -> 137; 74 -> 80; 75 -> 40; 76 -> 71; 77 -> 197; 78 -> 38; 79 -> 88
          80 -> 18; 81 -> 181; 82 -> 109; 83 -> 114; 84 -> 231; 85 -> 117; 86 -> 59; 87 -> 53
          88 -> 32; 89 -> 4; 90 -> 67; 91 -> 153; 92 -> 224; 93 -> 191; 94 -> 152; 95 -> 178
          96 -> 58; 97 -> 33; 98 -> 85; 99 -> 247; 100 -> 45; 101 -> 217; 102 -> 173; 103 -> 176
          104 -> 166; 105 -> 154; 106 -> 174; 107 -> 23; 108 -> 82; 109 -> 132; 110 -> 83; 111 -> 95
          112 -> 122; 113 -> 159; 114 -> 226; 115 -> 93; 116 -> 249; 117 -> 118; 118 -> 61; 119 -> 206
          120 -> 140; 121 -> 250; 122 -> 74; 123 -> 56; 124 -> 195; 125 -> 91; 126 -> 90; 127 -> 75
          128 -> 62; 129 -> 251; 130 -> 68; 131 -> 8; 132 -> 216; 133 -> 103; 134 -> 101; 135 -> 167
          136 -> 35; 137 -> 155; 138 -> 157; 139 -> 31; 140 -> 243; 141 -> 240; 142 -> 69; 143 -> 223
          144 -> 188; 145 -> 72; 146 -> 252; 147 -> 2; 148 -> 108; 149 -> 202; 150 -> 185; 151 -> 210
          152 -> 235; 153 -> 78; 154 -> 105; 155 -> 14; 156 -> 55; 157 -> 25; 158 -> 110; 159 -> 60
          160 -> 161; 161 -> 9; 162 -> 125; 163 -> 119; 164 -> 215; 165 -> 77; 166 -> 123; 167 -> 211
          168 -> 200; 169 -> 214; 170 -> 51; 171 -> 57; 172 -> 5; 173 -> 84; 174 -> 0; 175 -> 116
          176 -> 121; 177 -> 130; 178 -> 189; 179 -> 26; 180 -> 204; 181 -> 175; 182 -> 165; 183 -> 145
          184 -> 100; 185 -> 220; 186 -> 112; 187 -> 233; 188 -> 87; 189 -> 139; 190 -> 246; 191 -> 86
          192 -> 147; 193 -> 172; 194 -> 142; 195 -> 254; 196 -> 244; 197 -> 253; 198 -> 207; 199 -> 248
          200 -> 169; 201 -> 133; 202 -> 21; 203 -> 213; 204 -> 182; 205 -> 239; 206 -> 102; 207 -> 99
          208 -> 11; 209 -> 19; 210 -> 65; 211 -> 47; 212 -> 34; 213 -> 179; 214 -> 44; 215 -> 156
          216 -> 42; 217 -> 70; 218 -> 36; 219 -> 126; 220 -> 113; 221 -> 193; 222 -> 43; 223 -> 28
          224 -> 143; 225 -> 160; 226 -> 255; 227 -> 184; 228 -> 131; 229 -> 29; 230 -> 203; 231 -> 236
          232 -> 13; 233 -> 138; 234 -> 22; 235 -> 79; 236 -> 245; 237 -> 37; 238 -> 192; 239 -> 20
          240 -> 196; 241 -> 54; 242 -> 218; 243 -> 128; 244 -> 148; 245 -> 46; 246 -> 17; 247 -> 107
          248 -> 3; 249 -> 170; 250 -> 6; 251 -> 41; 252 -> 92; 253 -> 94; 254 -> 52
          else -> 151
        }
        val mixed = key xor seed
        // Both keys come from key xor seed: the low byte serves even positions and the second byte
        // odd ones, each minus shift and wrapped into 0..255. For example, a byte of 10 with shift
        // 40 gives -30, then 226.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          val c = chars[i]
          if (i % 2 == 0) {
            chars[i] = (c.code xor evenKey).toChar()
            // Each key is rotated right by 3 within 8 bits and mixed with the decoded character,
            // so each key depends on every earlier character of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (c.code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Later calls that reach the same slot return this cached string without decoding.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
