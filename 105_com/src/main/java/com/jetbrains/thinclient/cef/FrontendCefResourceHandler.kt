/*
 * Serves one browser resource request by forwarding it over an rd model and streaming the reply
 * back into CEF. processRequest starts the remote request and, when it completes, stores the
 * response model and resumes or cancels CEF. getResponseHeaders copies status, headers, length and
 * redirect from that stored model, so it may run only after a successful result. readResponse
 * drains a fixed-size buffer and refills it chunk by chunk from the remote side. Every remote task
 * is bound to one lifetime that cancel terminates.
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
 * Each instance serves a single request, identified by requestId, and every remote result callback
 * runs on callbackScheduler.
 */
class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler,
) : CefResourceHandler {

  /**
   * Every remote task of this request is started under this lifetime, so terminating it stops any
   * that are still pending.
   */
  private val lifetime = LifetimeDefinition()

  /**
   * Assigned only in processRequest's success branch, so reading it earlier throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var responseModel: RdCefResponse
  /**
   * The registry value is in KiB, with default 16 and range 1 to 1024, so the default gives 16 *
   * 1024 = 16384 bytes per chunk.
   */
  private val packetSize = Registry.intValue(
    decodeString(
      -299661483,
      -299646423,
      7005391296324L.toInt()),
    16,
    1,
    1024) * 1024
  /**
   * Flipping right after allocation sets the limit to 0, so nothing is readable and the first
   * readResponse fetches a chunk.
   */
  private val buffer = ByteBuffer.allocate(packetSize).flip()
  private var eof = false

  /**
   * Returns true at once, because the remote answer arrives asynchronously and callback resumes
   * CEF later.
   */
  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decodeString(1435155010, 1435162344, 67532630600257L.toInt()) + request }
    val requestModel = RdCefResourceRequest(request.toModel(), frame)
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, requestModel) { result ->
      when (result) {
        is RdTaskResult.Success -> {
          responseModel = result.value
          log { decodeString(-1102994421, 1102981020, 71336214803466L.toInt()) + responseModel.printToString() }
          // A negative status from the remote side counts as failure and aborts the request.
          if (responseModel.status < 0) {
            callback.cancel()
          }
          else {
            callback.Continue()
          }
        }
        is RdTaskResult.Cancelled -> {
          log { decodeString(1691060350, 1691066071, 121472868948094L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decodeString(-950795170, 950773433, 62484134990937L.toInt()) }
          callback.cancel()
        }
      }
    }

    return true
  }


  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decodeString(1915058857, -1915052565, 19999747664559L.toInt()) }
    with(response) {
      error = CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode)
      status = responseModel.status
      statusText = responseModel.statusText
      mimeType = responseModel.mimeType
      setHeaderMap(responseModel.headers.associate { it.name to it.value })
    }
    // CEF takes this length from the model as given, without checking it against the bytes
    // actually streamed.
    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  /**
   * Copies buffered bytes first and fetches a new chunk only when the buffer is empty; the fetch
   * path returns true with zero bytes read, so CEF waits for callback.
   */
  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val remaining = buffer.remaining()
    if (remaining > 0) {
      // With 16384 bytes buffered and 4096 requested, this copies 4096 bytes and leaves 12288 for
      // the following calls.
      val read = bytesToRead.coerceAtMost(remaining)
      buffer.get(dataOut, 0, read)
      bytesRead.set(read)
      log { decodeString(-497361740, 497354407, 49697563954353L.toInt()) + read + decodeString(-497361739, 497354539, 49697563954353L.toInt()) }
      return true
    }

    bytesRead.set(0)

    // Returning false with zero bytes read tells CEF the response is finished.
    if (eof) {
      log { decodeString(-1513035323, -1513055653, 40241061657038L.toInt()) }
      return false
    }
    else {
      // Clearing resets the position to 0 and the limit to capacity, so the incoming chunk is
      // written from the start.
      buffer.clear()
      log { decodeString(-1258932418, 1258933636, 26604286355252L.toInt()) }
      responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) { result ->
        when (result) {
          is RdTaskResult.Success -> {
            buffer.put(result.value)
            // a chunk smaller than the buffer means the response is complete
            eof = buffer.hasRemaining()
            // Flipping makes exactly the bytes just written readable by the next readResponse
            // call.
            buffer.flip()
            log { decodeString(-1173958859, 1173969284, 54418409611069L.toInt()) + eof + "" }
            callback.Continue()
          }
          is RdTaskResult.Cancelled -> {
            log { decodeString(-2048528296, -2048532593, 43647506210903L.toInt()) }
            callback.cancel()
          }
          is RdTaskResult.Fault -> {
            log { decodeString(-134048083, 134034628, 134741848032931L.toInt()) }
            callback.cancel()
          }
        }
      }
      return true
    }
  }

  /**
   * Only the lifetime is terminated here; no callback is sent to CEF.
   */
  override fun cancel() {
    log { decodeString(698023431, -698019554, 83424746761738L.toInt()) }
    lifetime.terminate()
  }

  /**
   * The message lambda runs only when debug logging is on, and its text is prefixed with browserId
   * and requestId.
   */
  private fun log(messageProvider: () -> String) {
    if (LOG.isDebugEnabled) {
      LOG.debug(decodeString(917432027, -917411859, 38761162438341L.toInt()) + browserId + decodeString(917432024, -917428167, 38761162438341L.toInt()) + requestId + decodeString(917432025, 917430975, 38761162438341L.toInt()) + messageProvider())
    }
  }

  private companion object {
    /**
     * decodeString indexes this table with the low byte of an entry's first character to offset
     * both rolling keys.
     */
    private val SUBSTITUTION_TABLE = intArrayOf(
      80, 156, 237, 254, 177, 93, 179, 105, 211, 155,
      51, 9, 150, 58, 99, 114, 45, 235, 165, 212,
      239, 74, 206, 135, 248, 236, 3, 172, 68, 102,
      24, 142, 173, 250, 53, 73, 231, 75, 61, 110,
      134, 108, 169, 94, 92, 218, 176, 109, 210, 178,
      226, 85, 157, 245, 190, 22, 1, 238, 79, 242,
      25, 140, 180, 244, 186, 23, 147, 148, 232, 47,
      50, 84, 5, 28, 64, 161, 160, 81, 247, 120,
      10, 233, 209, 199, 230, 30, 104, 29, 144, 69,
      26, 184, 31, 158, 128, 18, 188, 95, 62, 100,
      78, 252, 97, 183, 106, 90, 14, 0, 129, 37,
      187, 251, 115, 205, 21, 136, 225, 15, 127, 198,
      163, 249, 208, 46, 8, 86, 200, 159, 27, 107,
      77, 167, 42, 89, 7, 191, 137, 38, 43, 241,
      168, 227, 153, 224, 229, 116, 220, 41, 98, 4,
      122, 130, 207, 101, 164, 246, 83, 139, 141, 221,
      154, 214, 54, 203, 88, 113, 213, 240, 119, 222,
      182, 17, 60, 193, 66, 253, 171, 63, 243, 49,
      175, 71, 33, 55, 67, 195, 34, 131, 76, 57,
      65, 2, 121, 219, 48, 255, 124, 133, 217, 194,
      181, 152, 91, 96, 197, 215, 103, 126, 118, 196,
      202, 138, 56, 228, 59, 192, 162, 123, 174, 117,
      19, 12, 223, 36, 82, 35, 87, 204, 52, 112,
      185, 32, 234, 146, 39, 16, 6, 145, 166, 11,
      143, 40, 20, 111, 216, 70, 13, 201, 149, 44,
      170, 151, 125, 189, 72, 132)

    private val encodedStrings: Array<String?> = loadEncodedStrings()
    /**
     * This is a lazy cache parallel to encodedStrings, and each slot is filled on first decode.
     */
    private val decodedStrings = arrayOfNulls<String>(31)

    // Each part is a sequence of length-prefixed entries, every entry masked with the part's key
    private fun loadEncodedStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(31)
      var count = 0
      val parts = listOf(
        Triple("", 5, 45),
        Triple("", 19, 34))
      for ((data, firstLength, key) in parts) {
        var length = firstLength
        var offset = -1
        while (true) {
          offset++
          val chars = data.substring(offset, offset + length).toCharArray()
          for (j in chars.indices) {
            // The mask depends on the character's position modulo 7 and is XORed with the part key
            // before being applied.
            val mask = when (j % 7) {
              0 -> 18
              1 -> 125
              2 -> 26
              3 -> 24
              4 -> 24
              5 -> 99
              else -> 61
            }
            chars[j] = (chars[j].code xor (key xor mask)).toChar()
          }
          strings[count++] = String(chars).intern()
          offset += length
          if (offset >= data.length) {
            break
          }
          // The character after each entry gives the next entry's length; only the first length
          // comes from the triple.
          length = data[offset].code
        }
      }
      return strings
    }

    // Decodes an entry once and caches it; the two keys select the entry and seed the rolling XOR
    private fun decodeString(indexKey: Int, shiftKey: Int, seed: Int): String {
      // Only the low 16 bits are kept, so the index is always in the range 0 to 65535.
      val index = (indexKey xor seed xor 0xffff9013.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val substitution = SUBSTITUTION_TABLE[chars[0].code and 0xff]
        val mixed = shiftKey xor seed
        // The even and odd keys come from the low and high bytes of mixed, minus the substitution
        // value, and are wrapped back into 0 to 255.
        var evenKey = (mixed and 0xff) - substitution
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - substitution
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The key is rotated right by 3 within a byte and then XORed with the decoded
            // character, so each key depends on the previous output at the same parity; for
            // example, 0x01 rotates to 0x20.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Interning and caching mean later calls return the same String without decoding it again.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
