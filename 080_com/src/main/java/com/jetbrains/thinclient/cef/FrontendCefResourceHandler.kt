/*
 * Serves one CEF browser resource request by forwarding it to a backend model and streaming the
 * backend's answer back to CEF. processRequest starts the backend request and, once a response
 * model arrives, tells CEF to continue. getResponseHeaders copies that response into CEF's
 * objects, and readResponse then drains a fixed-size buffer, fetching the next chunk
 * asynchronously whenever the buffer runs empty. Both backend calls are started under one lifetime
 * that cancel terminates, and their results are delivered on the given scheduler. Debug text is
 * built lazily by log from strings that decodeString rebuilds in the companion object.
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
 * One instance handles one request; browserId and requestId only appear in log prefixes, while
 * frame is sent along with the request model.
 */
class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  callbackScheduler: IScheduler,
) : CefResourceHandler {

  private val lifetime = LifetimeDefinition()
  private val callbackScheduler = callbackScheduler
  private lateinit var responseModel: RdCefResponse
  /**
   * The registry value, with default 16 and bounds 1 and 1024, is in KiB, so the default gives a
   * 16 * 1024 = 16384-byte buffer.
   */
  private val packetSize = Registry.intValue(decodeString(-1416866700 - -ch(-13636), 1416866700 - ch(-15875), 47752863217128L.toInt()), 16, 1, 1024) * 1024
  /**
   * Flipping the empty buffer sets its limit to 0, so remaining() is 0 and the first readResponse
   * call goes straight to the backend.
   */
  private val buffer = ByteBuffer.allocate(packetSize).apply { flip() }
  /**
   * Becomes true only after a received chunk is shorter than the buffer; until then an empty
   * buffer means more data must be requested.
   */
  private var eof = false

    // Same value as a Java (char) cast of a negative literal
    private fun ch(code: Int): Int = code and 0xffff

    /**
     * Returns true at once to tell CEF the request is taken; the real outcome is reported later
     * through callback, once the backend task finishes.
     */
    @Suppress("UNCHECKED_CAST")
  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decodeString(-1100070510 + -ch(-75), 1100201580 - ch(-16443), 60736232663828L.toInt()) + request }
    model.resourceRequest.startAndAdviseOn(
      lifetime,
      callbackScheduler,
      RdCefResourceRequest(request.toModel(), frame)
    ) {
      when (it) {
        is RdTaskResult.Success<*> -> {
          responseModel = it.value as RdCefResponse
          log { decodeString(-1749391290 - 11050, 1749391290 - 4221, 96672873306070L.toInt()) + responseModel.printToString() }
          // A negative status from the backend aborts the request instead of letting CEF ask for
          // headers.
          if (responseModel.status < 0) {
            callback.cancel()
          }
          else {
            callback.Continue()
          }
        }
        is RdTaskResult.Cancelled -> {
          log { decodeString(1840091730 - 1489, 1840091730 + 4980, 67562290439754L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decodeString(-1217116020 - -10531, 1217116020 + 18284, 113092000979815L.toInt()) }
          callback.cancel()
        }
      }
    }
    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decodeString(-1959365430 + -ch(-8647), 1959365430 + ch(-19168), 90247812250718L.toInt()) }
    // responseModel is lateinit and set only on a successful request, so this relies on CEF
    // calling here only after callback.Continue(); reading it earlier throws
    // UninitializedPropertyAccessException.
    val rm = responseModel
    response.setError(CefLoadHandler.ErrorCode.findByCode(rm.errorCode))
    response.setStatus(rm.status)
    response.setStatusText(rm.statusText)
    response.setMimeType(rm.mimeType)
    response.setHeaderMap(rm.headers.associate { it.name to it.value })

    // Set the resulting response length
    responseLengthRef.set(rm.length)
    redirectUrlRef.set(rm.redirectUrl)
  }

  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    // If there is data available in the buffer, copy it now:
    val remaining = buffer.remaining()
    if (remaining > 0) {
      // The buffer is in read mode here; with 16384 bytes remaining and bytesToRead 65536, 16384
      // bytes are copied and the rest of dataOut is left alone.
      val bytesReadNow = minOf(bytesToRead, remaining)
      buffer.get(dataOut, 0, bytesReadNow)
      bytesRead.set(bytesReadNow)
      log { decodeString(-502260240 + -ch(-30264), 502260240 + ch(-25784), 139887587131115L.toInt()) + bytesReadNow + decodeString(-502260240 + -ch(-30267), -502260240 - 7666, 139887587131115L.toInt()) }
      return true
    }
    else {
      bytesRead.set(0)
      // Returning false with zero bytes read ends the response for CEF.
      if (eof) {
        log { decodeString(-643160490 - -16607, 643160490 - 8122, 132388715073012L.toInt()) }
        return false
      }

      // There is nothing more available in the buffer. Ask the backend what is next:
      buffer.clear()
      log { decodeString(882887520 - ch(-5821), 882887520 - ch(-2532), 47239462455515L.toInt()) }
      // Asks for at most capacity bytes; readResponse returns true with zero bytes read, and CEF
      // waits for callback before calling again.
      responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) {
        when (it) {
          is RdTaskResult.Success<*> -> {
            buffer.put(it.value as ByteArray)
            // A chunk that does not fill the buffer is the last one
            eof = buffer.hasRemaining()
            // Switches back to read mode so the next readResponse copies from position 0 up to the
            // chunk's end.
            buffer.flip()
            log { decodeString(-2084799420 + -ch(-6753), 2084799420 + ch(-27854), 66934855203945L.toInt()) + eof + "" }
            callback.Continue()
          }
          is RdTaskResult.Cancelled -> {
            log { decodeString(-174454170 - -19143, 174454170 + 2587, 64428978847712L.toInt()) }
            callback.cancel()
          }
          is RdTaskResult.Fault -> {
            log { decodeString(-389540040 - -ch(-26471), -389540040 - -ch(-23752), 72400653206803L.toInt()) }
            callback.cancel()
          }
        }
      }
    }
    return true
  }

  /**
   * Ends the lifetime given to both startAndAdviseOn calls, tying any pending backend request or
   * chunk fetch to this cancellation.
   */
  override fun cancel() {
    log { decodeString(1863684330 + 2902, -1863684330 - 7202, 11276720436868L.toInt()) }
    lifetime.terminate()
  }

  /**
   * The message lambda runs only when debug logging is on, so building the string costs nothing
   * otherwise; each line is prefixed with browserId and requestId.
   */
  private fun log(messageProvider: () -> String) {
    if (LOG.isDebugEnabled) {
      val message = messageProvider()
      LOG.debug(decodeString(-244576620 - 29423, -244576620 + -ch(-29909), 93170970161522L.toInt()) + browserId + decodeString(-244576620 - 29422, 244576620 + ch(-29476), 93170970161522L.toInt()) + requestId + decodeString(-244576620 - 29421, 244576620 + 7266, 93170970161522L.toInt()) + message)
    }
  }

  companion object {
    /**
     * Both arrays share one index space of 31 slots, so every index that decodeString computes
     * must fall in 0..30.
     */
    private val encodedStrings = arrayOfNulls<String>(31)
    private val decodedStrings = arrayOfNulls<String>(31)
    private val chunkMasks = intArrayOf(51, 44, 104, 39, 17, 106, 103)
    private val charTable = intArrayOf(223, 233, 49, 227, 83, 215, 194, 60, 76, 150, 156, 14, 64, 130, 3, 238, 5, 142, 145, 138, 100, 184, 121, 97, 221, 81, 226, 241, 187, 217, 137, 143, 214, 129, 198, 107, 181, 164, 206, 18, 225, 109, 43, 216, 148, 99, 125, 6, 30, 118, 175, 54, 115, 68, 17, 213, 29, 37, 85, 77, 0, 88, 25, 58, 242, 116, 151, 70, 117, 244, 230, 105, 254, 192, 123, 174, 195, 219, 220, 247, 239, 27, 95, 228, 132, 170, 180, 75, 79, 202, 11, 9, 15, 28, 53, 134, 20, 136, 57, 106, 169, 108, 243, 161, 229, 114, 157, 102, 110, 176, 80, 103, 162, 141, 188, 190, 104, 253, 209, 112, 203, 44, 89, 154, 172, 249, 42, 179, 218, 36, 140, 160, 236, 167, 240, 96, 139, 39, 208, 120, 210, 66, 212, 91, 82, 126, 86, 34, 22, 159, 234, 61, 69, 146, 55, 207, 252, 191, 63, 149, 98, 90, 178, 111, 189, 200, 245, 224, 155, 41, 16, 250, 147, 182, 128, 13, 173, 7, 23, 32, 35, 127, 255, 119, 10, 21, 165, 251, 92, 67, 232, 168, 1, 38, 12, 158, 199, 50, 135, 51, 222, 62, 101, 163, 166, 152, 211, 248, 40, 197, 131, 235, 24, 26, 74, 2, 71, 171, 73, 133, 246, 45, 201, 19, 84, 52, 4, 196, 122, 33, 177, 56, 48, 72, 193, 8, 144, 237, 124, 59, 205, 31, 94, 204, 183, 113, 46, 153, 185, 231, 65, 47, 93, 78, 87)

    init {
      val count = unpackChunks("", 5, 110, 0)
      unpackChunks("", 2, 91, count)
    }

    // Splits length-prefixed chunks out of data, unmasks each and stores it from index start on
    private fun unpackChunks(data: String, firstLength: Int, key: Int, start: Int): Int {
      var count = start
      var length = firstLength
      var pos = 0
      // After the first chunk, each chunk's length is the code of the single character just before
      // it, and each character is unmasked with key xor chunkMasks[j % 7].
      while (true) {
        val chars = data.substring(pos, pos + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (key xor chunkMasks[j % 7])).toChar()
        }
        encodedStrings[count++] = String(chars).intern()
        pos += length
        if (pos >= data.length) {
          return count
        }
        length = data[pos].code
        pos++
      }
    }

    private fun decodeString(indexPart: Int, maskPart: Int, key: Int): String {
      // The slot comes from xoring both arguments with a fixed constant and keeping the low 16
      // bits, so different argument triples can name the same entry.
      val index = (indexPart xor key xor 0xffffeada.toInt()) and 65535
      // Each entry is rebuilt once and then served from decodedStrings on later calls.
      if (decodedStrings[index] == null) {
        val cs = encodedStrings[index]!!.toCharArray()
        val tableValue = charTable.getOrElse(cs[0].code and 255) { 186 }
        val mask = maskPart xor key
        // Characters at even positions use the low byte of mask, those at odd positions the next
        // byte, each minus a table value and wrapped into 0..255; for example 10 - 200 = -190
        // becomes 66.
        var evenKey = ((mask) and 255) - tableValue
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mask and 65535) ushr 8) - tableValue
        if (oddKey < 0) {
          oddKey += 256
        }
        cs.indices.forEach {
          if (it % 2 == 0) {
            cs[it] = (cs[it].code xor evenKey).toChar()
            // The key rolls after each character: rotated right by 3 within 8 bits, mixed with the
            // character just produced, and cut to its low byte.
            evenKey = ((evenKey ushr 3) or (evenKey shl 5)) xor cs[it].code and 255
          }
          else {
            cs[it] = (cs[it].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3) or (oddKey shl 5)) xor cs[it].code and 255
          }
        }
        decodedStrings[index] = String(cs).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
