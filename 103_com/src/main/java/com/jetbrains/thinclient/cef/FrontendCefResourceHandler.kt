/*
 * Serves one browser resource request by forwarding it over an rd protocol model and passing the
 * remote reply back to CEF. processRequest starts the remote request and, once the response model
 * arrives, resumes or cancels the CEF callback. getResponseHeaders then copies status, headers,
 * length and redirect from that stored response. readResponse drains a fixed-size buffer and, when
 * the buffer is empty, asks the model for a further chunk no larger than the buffer. All remote
 * tasks share one lifetime that cancel() terminates, and their results are handled on the given
 * scheduler.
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

/**
 * browserId and requestId appear only in the debug log prefix, frame is attached to the outgoing
 * request, and callbackScheduler is where every remote task result is handled.
 */
class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler
) : CefResourceHandler {

  companion object {
    // Per-character XOR keys used when unpacking the packed string data
    private val UNPACK_KEYS = intArrayOf(118, 110, 115, 15, 121, 19, 34)

    // Offsets selected by the first character of an encoded string
    private val DECODE_OFFSETS = intArrayOf(
      137, 31, 210, 61, 121, 131, 181, 72, 163, 160,
      30, 81, 247, 63, 76, 92, 38, 166, 5, 230,
      36, 207, 133, 37, 194, 116, 219, 62, 71, 105,
      141, 202, 187, 245, 57, 64, 239, 231, 14, 221,
      75, 223, 128, 193, 27, 218, 102, 235, 101, 199,
      154, 111, 47, 39, 20, 84, 3, 153, 189, 99,
      48, 236, 88, 110, 173, 15, 0, 253, 41, 243,
      126, 149, 26, 158, 114, 152, 69, 150, 204, 94,
      198, 234, 25, 2, 108, 215, 254, 162, 104, 157,
      103, 35, 168, 42, 190, 195, 240, 49, 177, 155,
      208, 22, 129, 175, 40, 24, 191, 159, 119, 90,
      144, 67, 44, 138, 209, 183, 45, 120, 58, 9,
      205, 124, 161, 176, 244, 125, 140, 100, 180, 97,
      143, 148, 201, 29, 51, 4, 16, 248, 217, 237,
      73, 98, 28, 86, 232, 134, 203, 87, 200, 188,
      23, 145, 78, 179, 107, 146, 206, 85, 252, 53,
      182, 123, 93, 89, 197, 11, 12, 169, 246, 233,
      250, 6, 224, 118, 7, 238, 186, 212, 156, 113,
      59, 83, 82, 213, 65, 130, 55, 249, 117, 96,
      211, 68, 135, 136, 142, 255, 52, 70, 171, 60,
      139, 13, 167, 46, 170, 43, 147, 228, 216, 226,
      178, 79, 185, 56, 33, 220, 80, 172, 122, 10,
      151, 8, 17, 241, 18, 77, 34, 21, 184, 242,
      115, 109, 165, 106, 214, 132, 251, 192, 164, 127,
      95, 1, 19, 174, 91, 54, 225, 229, 66, 196,
      32, 50, 222, 227, 74, 112
    )

    /**
     * Both caches have 31 slots, so any index decodeString computes must fall in 0..30.
     * encodedStrings is filled by unpackStrings, while decodedStrings fills lazily on first use.
     */
    private val encodedStrings = arrayOfNulls<String>(31)
    private val decodedStrings = arrayOfNulls<String>(31)

    init {
      val count = unpackStrings("", 5, 22, 0)
      // The second call starts at the count the first call returned, so both packed inputs append
      // to the same array without overlap.
      unpackStrings("", 2, 23, count)
    }

    // Splits length-prefixed segments out of the packed data and undoes their per-character XOR
    private fun unpackStrings(data: String, firstLength: Int, salt: Int, start: Int): Int {
      var count = start
      var segmentLength = firstLength
      // Starting at -1 makes the first pos++ land on 0. After that, each segment is followed by
      // one character whose code gives the next segment's length, and that character is skipped by
      // the next pos++.
      var pos = -1
      while (true) {
        pos++
        val chars = data.substring(pos, pos + segmentLength).toCharArray()
        for (j in chars.indices) {
          // The key for character j is salt xor UNPACK_KEYS[j % 7], so the key pattern repeats
          // every seven characters of a segment.
          chars[j] = (chars[j].code xor (salt xor UNPACK_KEYS[j % 7])).toChar()
        }
        encodedStrings[count++] = String(chars).intern()
        pos += segmentLength
        if (pos >= data.length) return count
        segmentLength = data[pos].code
      }
    }

    // Decodes the string selected by the arguments once and caches it
    private fun decodeString(selector: Int, seed: Int, key: Int): String {
      // The value is masked to 16 bits, but only results below 31 index the caches.
      val index = (selector xor key xor 0x67af) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the first character picks one of the 256 table entries, so every
        // possible masked value has an offset.
        val offset = DECODE_OFFSETS[chars[0].code and 0xff]
        val mixed = seed xor key
        // Both operands lie in 0..255, so adding 256 once is enough to wrap a negative difference,
        // for example 10 - 200 = -190 becomes 66.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each character is decoded, its key is
        // rotated right by 3 within 8 bits and xored with the decoded character, so each key
        // depends on every earlier character at the same parity.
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
        // The decoded text is cached, so later calls with the same index skip decoding.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }

  // Both remote tasks are bound to this lifetime, so terminating it in cancel() ends whichever
  // task is still pending.
  private val lifetime = LifetimeDefinition()
  // This is assigned only on a successful response. getResponseHeaders and readResponse read it,
  // so they throw if processRequest has not succeeded first.
  private lateinit var responseModel: RdCefResponse

  // The registry value has a default of 16 and bounds 1 and 1024, and is multiplied by 1024, so
  // the default buffer holds 16384 bytes.
  private val packetSize = Registry.intValue(decodeString(-1659721596, -1659702558, 21915558399785L.toInt()), 16, 1, 1024) * 1024
  // Flipping a fresh buffer sets its limit to 0, so the first readResponse finds nothing remaining
  // and fetches a chunk.
  private val buffer = ByteBuffer.allocate(packetSize).flip()
  private var eof = false

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decodeString(259199413, 259220292, 130322451887625L.toInt()) + request }
    val requestModel = RdCefResourceRequest(request.toModel(), frame)
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, requestModel) { taskResult ->
      when (taskResult) {
        is RdTaskResult.Success -> {
          responseModel = taskResult.value
          log { decodeString(730966284, 730974035, 66787472428723L.toInt()) + responseModel.printToString() }

          // A negative status marks a failed request.
          if (responseModel.status < 0) {
            callback.cancel()
          }
          else {
            callback.Continue()
          }
        }
        is RdTaskResult.Cancelled -> {
          log { decodeString(1748841359, 1748843916, 81520228127793L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decodeString(964881405, -964866791, 39626333129792L.toInt()) }
          callback.cancel()
        }
      }
    }
    // Returning true keeps CEF waiting until the scheduled result calls Continue or cancel on the
    // callback.
    return true
  }

  override fun getResponseHeaders(
    response: CefResponse,
    responseLengthRef: IntRef,
    redirectUrlRef: StringRef
  ) {
    log { decodeString(-1836823797, -1836841999, 42441029987505L.toInt()) }

    // The numeric error code from the model is mapped to CEF's error enum.
    response.error = CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode)
    response.status = responseModel.status
    response.statusText = responseModel.statusText
    response.mimeType = responseModel.mimeType
    response.setHeaderMap(responseModel.headers.associate { it.name to it.value })

    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val remainingBytes = buffer.remaining()
    if (remainingBytes > 0) {
      // The copy is capped by both CEF's request and the buffered data. With 16384 bytes buffered,
      // a request for 4096 copies 4096 and leaves 12288 for the next call.
      val bytesToReadNow = bytesToRead.coerceAtMost(remainingBytes)
      buffer.get(dataOut, 0, bytesToReadNow)
      bytesRead.set(bytesToReadNow)
      log {
        decodeString(1921750902, 1921746698, 25140365357248L.toInt()) + bytesToReadNow +
        decodeString(1921750901, -1921773532, 25140365357248L.toInt())
      }
      return true
    }

    // Reporting 0 bytes while returning true means the data will come later through the callback.
    // Returning false instead, as in the eof branch, ends the response.
    bytesRead.set(0)

    if (eof) {
      log { decodeString(-526792057, -526796366, 127061785685299L.toInt()) }
      return false
    }

    // Clearing resets the position to 0 and the limit to capacity, so the next chunk is written
    // from the start of the buffer.
    buffer.clear()
    log { decodeString(927602817, -927607127, 6933004844850L.toInt()) }

    responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) { result ->
      when (result) {
        is RdTaskResult.Success -> {
          buffer.put(result.value)
          // A chunk that does not fill the buffer is the last one
          eof = buffer.hasRemaining()
          // Flipping sets the limit to the bytes received. For example, a 5000-byte chunk in a
          // 16384-byte buffer sets eof and leaves 5000 bytes to serve. An empty chunk also sets
          // eof with nothing remaining, so the next call ends the response at once.
          buffer.flip()
          log { decodeString(-257985054, -258007105, 60034794852955L.toInt()) + eof }
          callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decodeString(-1568499692, 1568496106, 98984542797740L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decodeString(56636149, -56645676, 7219896669506L.toInt()) }
          callback.cancel()
        }
      }
    }
    return true
  }

  // No CEF callback is invoked here; only the pending remote work is ended.
  override fun cancel() {
    log { decodeString(-1522485012, -1522488736, 108854423641949L.toInt()) }
    lifetime.terminate()
  }

  private fun log(messageProvider: () -> String) {
    // Returning before messageProvider is called means neither the decoding nor the string
    // building inside the lambdas happens when debug logging is off.
    if (!LOG.isDebugEnabled) return
    LOG.debug(
      decodeString(-1063790591, 1063806218, 79919687647139L.toInt()) + browserId +
      decodeString(-1063790590, 1063810981, 79919687647139L.toInt()) + requestId +
      decodeString(-1063790589, 1063792644, 79919687647139L.toInt()) + messageProvider()
    )
  }
}
