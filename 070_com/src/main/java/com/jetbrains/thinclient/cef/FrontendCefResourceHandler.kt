/*
 * Serves a browser resource request from a remote model instead of from the network.
 * processRequest starts the model's resourceRequest task and stores the returned response, and
 * getResponseHeaders copies that stored response into CEF's reply. readResponse then pulls the
 * body in chunks through nextDataChunk into a reusable buffer. Every remote task is bound to one
 * lifetime, and cancel terminates it. The companion decodes and caches the text used in debug
 * messages.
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
 * The frame may be null and is passed along with the request unchanged. The browserId and
 * requestId values only appear in the debug log prefix.
 */
class FrontendCefResourceHandler(private val browserId: Int,
                                 private val model: RdCefBrowser,
                                 private val frame: RdCefFrame?,
                                 private val requestId: Long,
                                 private val callbackScheduler: IScheduler) : CefResourceHandler {

  // Every task this handler starts is bound to this lifetime, so terminating it in cancel ends all
  // of their subscriptions at once.
  private val lifetime = LifetimeDefinition()
  // This is assigned only in the success branch of processRequest. Reading it earlier throws
  // UninitializedPropertyAccessException.
  private lateinit var responseModel: RdCefResponse

  // The registry value is in KiB, with a default of 16 and a range of 1 to 1024. The default gives
  // 16 * 1024 = 16384 bytes per chunk.
  private val packetSize = Registry.intValue(decryptString(1844679180 - 2971, 1844679180 - 457, 79218827091516L.toInt()), 16, 1, 1024) * 1024
  // Flipping an empty buffer sets its limit to 0. That makes remaining() zero, so the first
  // readResponse call fetches a chunk.
  private val buffer = ByteBuffer.allocate(packetSize).flip()

  // This becomes true once a fetched chunk fails to fill the buffer. readResponse then reports the
  // end after draining what is left.
  private var eof = false

  // Returning true tells CEF the request is handled. The real outcome arrives later through
  // callback.Continue, or through callback.cancel on a negative status, cancellation or fault.
  override fun processRequest(cefRequest: CefRequest, callback: CefCallback): Boolean {
    log { decryptString(1551868800 + (-4929 and 0xffff), -1551868800 + -(-1306 and 0xffff), 60467292620899L.toInt()) + cefRequest }

    val request = RdCefResourceRequest(cefRequest.toModel(), frame)
    // The result handler runs on callbackScheduler, and the subscription ends if the lifetime is
    // terminated first.
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, request) { resFuture ->
      when (val res = resFuture) {
        is RdTaskResult.Success -> {
          responseModel = res.value
          log { decryptString(-1913490930 - -23886, 1913490930 - 19774, 31372354590467L.toInt()) + responseModel.printToString() }
          // A negative status from the model means failure, and no headers are served.
          if (responseModel.status < 0) {
            callback.cancel()
          }
          else {
            callback.Continue()
          }
        }
        is RdTaskResult.Cancelled -> {
          log { decryptString(-34864620 - -(-1603 and 0xffff), 34864620 - (-13586 and 0xffff), 14418240021391L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decryptString(-423356100 - 143, -423356100 - 1718, 37731711041776L.toInt()) }
          callback.cancel()
        }
      }
    }

    return true
  }

  // This copies the stored response into CEF's objects. It relies on processRequest having
  // completed successfully first.
  override fun getResponseHeaders(cefResponse: CefResponse,
                                  responseLengthRef: IntRef,
                                  redirectUrlRef: StringRef) {
    log { decryptString(-1092599520 - -28539, 1092599520 - 29707, 121561551956161L.toInt()) }
    cefResponse.setError(CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode))
    cefResponse.setStatus(responseModel.status)
    cefResponse.setStatusText(responseModel.statusText)
    cefResponse.setMimeType(responseModel.mimeType)
    // If header names repeat, associate keeps only the last value for each name.
    cefResponse.setHeaderMap(responseModel.headers.associate { Pair(it.name, it.value) })

    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  // There are three outcomes: copy buffered bytes now, report the end of data, or start an
  // asynchronous fetch. For example, with 16384 bytes buffered and 4096 requested, 4096 bytes are
  // copied and 12288 remain for later calls.
  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val available = buffer.remaining()
    if (available > 0) {
      val toRead = bytesToRead.coerceAtMost(available)
      buffer.get(dataOut, 0, toRead)
      bytesRead.set(toRead)
      log { decryptString(-907004400 + -(-21403 and 0xffff), 907004400 + 25014, 109866170470909L.toInt()) + toRead + decryptString(-907004400 + -(-21400 and 0xffff), 907004400 + (-29866 and 0xffff), 109866170470909L.toInt()) }
      return true
    }

    // Zero bytes are reported in both remaining paths, whether the data has ended or a fetch is
    // still pending.
    bytesRead.set(0)

    // Returning false signals that the body is complete.
    if (eof) {
      log { decryptString(-802803750 - -(-13360 and 0xffff), 802803750 - (-28639 and 0xffff), 119813210448894L.toInt()) }
      return false
    }

    // clear resets the position to 0 and the limit to capacity so the chunk can be written in.
    buffer.clear()
    log { decryptString(1569563250 + 12388, -1569563250 - 16025, 123925416774277L.toInt()) }
    // At most one buffer's worth is requested. For example, with a 16384-byte buffer, a 5000-byte
    // chunk leaves 11384 bytes free, so eof becomes true. An exact 16384-byte chunk keeps eof
    // false, which forces one more fetch. If that fetch returns an empty chunk, eof becomes true
    // with nothing left to read.
    responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) { resFuture ->
      when (val res = resFuture) {
        is RdTaskResult.Success -> {
          buffer.put(res.value)
          // a chunk that did not fill the buffer is the last one
          eof = buffer.hasRemaining()
          // Flipping switches the buffer back to reading mode, with the limit set at the end of
          // the bytes just written.
          buffer.flip()
          log { decryptString(-968083020 - 28454, 968083020 + (-23455 and 0xffff), 10923069936343L.toInt()) + eof + "" }
          callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decryptString(714331500 - (-32068 and 0xffff), 714331500 - 30386, 22900051315432L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decryptString(-291237540 + -(-23782 and 0xffff), -291237540 + -(-21002 and 0xffff), 128802065528341L.toInt()) }
          callback.cancel()
        }
      }
    }

    // Returning true with zero bytes read makes CEF wait for callback.Continue before calling
    // readResponse again.
    return true
  }

  override fun cancel() {
    log { decryptString(1930267890 + 708, -1930267890 - 25278, 110563412826087L.toInt()) }
    lifetime.terminate()
  }

  // The message lambda is evaluated only when debug logging is enabled, and the browser and
  // request ids are prefixed to it.
  private fun log(lazyMessage: () -> String) {
    if (LOG.isDebugEnabled) {
      LOG.debug(decryptString(1979288070 + (-32110 and 0xffff), -1979288070 + -(-8113 and 0xffff), 45400119956698L.toInt()) + browserId +
                decryptString(1979288070 + (-32107 and 0xffff), 1979288070 + (-15903 and 0xffff), 45400119956698L.toInt()) + requestId +
                decryptString(1979288070 + (-32108 and 0xffff), -1979288070 + -(-18860 and 0xffff), 45400119956698L.toInt()) + lazyMessage())
    }
  }

  companion object {
    // xor keys applied, by position, to each packed chunk of the string table
    private val CHUNK_KEYS = intArrayOf(80, 96, 10, 95, 27, 71, 36)

    // start offset for the per-string keys, chosen by the first char of the encoded string
    private val SHIFT_TABLE = intArrayOf(
      71, 73, 177, 230, 61, 201, 112, 15, 234, 2,
      157, 152, 130, 155, 161, 89, 229, 159, 20, 28,
      54, 134, 160, 187, 98, 17, 250, 215, 49, 192,
      222, 148, 22, 195, 242, 46, 197, 114, 16, 212,
      57, 75, 37, 42, 153, 36, 69, 87, 211, 88,
      236, 126, 14, 27, 107, 124, 194, 245, 156, 127,
      40, 32, 70, 208, 39, 92, 168, 44, 55, 58,
      246, 10, 56, 158, 79, 184, 23, 224, 173, 62,
      117, 139, 191, 102, 243, 68, 240, 136, 43, 115,
      12, 51, 101, 125, 251, 213, 227, 141, 0, 80,
      252, 180, 144, 53, 123, 9, 77, 255, 29, 210,
      119, 67, 30, 140, 231, 129, 190, 254, 7, 205,
      209, 18, 196, 96, 121, 94, 1, 84, 143, 166,
      128, 174, 135, 85, 120, 111, 170, 4, 26, 24,
      95, 145, 253, 232, 185, 247, 198, 151, 150, 147,
      167, 241, 219, 223, 33, 132, 188, 66, 97, 249,
      199, 78, 244, 19, 226, 21, 31, 91, 48, 233,
      74, 248, 104, 90, 113, 63, 175, 38, 93, 181,
      64, 200, 176, 183, 6, 217, 239, 50, 171, 164,
      76, 83, 72, 103, 45, 228, 59, 8, 193, 86,
      206, 60, 108, 35, 202, 99, 138, 142, 179, 203,
      65, 178, 162, 81, 52, 220, 106, 25, 131, 13,
      146, 186, 182, 163, 225, 109, 165, 110, 207, 172,
      154, 100, 11, 189, 169, 116, 47, 237, 41, 82,
      133, 105, 122, 218, 149, 5, 214, 221, 238, 3,
      137, 235, 216, 34, 204, 118
    )

    /**
     * The two arrays are indexed by the same slot. decodedStrings caches each decoded result so
     * every slot is decoded at most once.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      // The second unpack call starts at the index the first one returned, so both runs fill one
      // 31-entry table.
      val strings = arrayOfNulls<String>(31)
      val count = unpack(strings, 0, "", 5, 122)
      unpack(strings, count, "", 2, 1)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(31)
    }

    // Splits length-prefixed chunks out of the packed data and unmasks each of them
    private fun unpack(target: Array<String?>, start: Int, data: String, firstLength: Int, xorBase: Int): Int {
      // Each chunk's characters are XORed with xorBase XOR CHUNK_KEYS[i % 7]. The character right
      // after a chunk gives the next chunk's length, and the position++ at the loop top skips it.
      // The method returns the next free index.
      var count = start
      var chunkLength = firstLength
      var position = -1
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (xorBase xor CHUNK_KEYS[i % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        position += chunkLength
        if (position >= data.length) {
          return count
        }
        chunkLength = data[position].code
      }
    }

    /**
     * The slot is index XOR key XOR a constant, masked to 16 bits. The starting keys are the low
     * and second bytes of seed XOR key, each minus the shift and wrapped into 0..255. For example,
     * a low byte of 10 with a shift of 71 gives 195. Even and odd positions use separate keys.
     */
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      val slot = (index xor key xor 0xffffd84f.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotating the 8-bit key right by 3 and mixing in the decoded character makes each
          // character depend on the earlier characters at the same parity. For example, a key of 1
          // rotates to 32.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // The interned result is cached, so later calls with the same slot return it without
      // decoding again.
      val result = String(chars).intern()
      decodedStrings[slot] = result
      return result
    }
  }

}
