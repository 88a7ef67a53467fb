/*
 * Serves a browser resource request by sending it over an rd model to the other side and streaming
 * the answer back to CEF. processRequest starts the remote request. When the result arrives on
 * callbackScheduler, it stores the response model and resumes or cancels CEF through the callback.
 * getResponseHeaders copies status, headers, length and redirect from that model, so it must run
 * only after a successful result. readResponse drains a fixed-size buffer and asks the remote side
 * for the next chunk whenever the buffer is empty. Both remote calls share one lifetime that
 * cancel() ends, and log text comes from the companion's keyed, cached string table.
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
import org.cef.callback.CefCallback
import org.cef.handler.CefLoadHandler
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse
import java.nio.ByteBuffer

private val LOG = logger<FrontendCefResourceHandler>()

internal class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler,
) : CefResourceHandler {
  private val lifetime = LifetimeDefinition()
  // Assigned only in the success branch of processRequest; getResponseHeaders and readResponse
  // read it and would throw if it was never set.
  private lateinit var responseModel: RdCefResponse
  // Chunk size in bytes is a registry integer with default 16 and bounds 1 and 1024, times 1024,
  // so the default gives 16384 bytes; it also sets how much each remote chunk request asks for.
  private val packetSize = Registry.intValue(decodeString(-1160845548, -1160841855, 27871203648007L.toInt()), 16, 1, 1024) * 1024
  // Flipping a fresh buffer sets its limit to 0, so the first readResponse finds nothing remaining
  // and fetches the first chunk.
  private val buffer = ByteBuffer.allocate(packetSize).flip()
  // Set once a chunk arrives that does not fill the buffer; after that buffer is drained,
  // readResponse reports the end of data.
  private var eof = false

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decodeString(-1820005598, 1820007962, 85007812750880L.toInt()) + request }
    // frame may be null and is passed through as is.
    val request = RdCefResourceRequest(request.toModel(), frame)
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, request) { taskResult: RdTaskResult<RdCefResponse> ->
      when (taskResult) {
        is RdTaskResult.Success -> {
          responseModel = taskResult.value
          log { decodeString(1218823780, 1218833219, 99629137544037L.toInt()) + responseModel.printToString() }
          // A negative status from the remote side means the request is abandoned instead of
          // answered.
          if (responseModel.status < 0) {
            callback.cancel()
          }
          else callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decodeString(209869644, -209877404, 84911293587020L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decodeString(87850940, -87834770, 53687003380415L.toInt()) }
          callback.cancel()
        }
      }
    }
    // Returning true tells CEF the request is handled, and CEF waits until the result handler
    // above calls Continue or cancel.
    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decodeString(1603140179, 1603132674, 78046542593879L.toInt()) }
    response.setError(CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode))
    response.setStatus(responseModel.status)
    response.setStatusText(responseModel.statusText)
    response.setMimeType(responseModel.mimeType)
    // associate keeps the last value for a repeated name, so two headers named X with values a and
    // b leave only X=b.
    val headerMap = responseModel.headers.associate { it.name to it.value }
    response.setHeaderMap(headerMap)
    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val hasRemaining = buffer.remaining()
    if (hasRemaining > 0) {
      // Copies at most what CEF asked for; with 16384 bytes buffered and 4096 requested, it hands
      // over 4096 and leaves 12288 for later calls.
      val n = bytesToRead.coerceAtMost(hasRemaining)
      buffer.get(dataOut, 0, n)
      bytesRead.set(n)
      log {
        val seed = 42569866975747L.toInt()
        decodeString(1848844043, 1848837583, seed) + n + decodeString(1848844040, 1848839724, seed)
      }
      return true
    }
    // Zero bytes with a true return tells CEF the data comes later through callback, while a false
    // return ends the response.
    bytesRead.set(0)

    if (eof) {
      log { decodeString(-679493348, -679506745, 121844606714902L.toInt()) }
      return false
    }

    // clear resets position to 0 and limit to capacity, so the incoming chunk is written from the
    // start.
    buffer.clear()
    log { decodeString(-956868997, 956888520, 129829228303222L.toInt()) }
    responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) { taskResult: RdTaskResult<ByteArray> ->
      when (taskResult) {
        is RdTaskResult.Success -> {
          buffer.put(taskResult.value)
          // A short chunk leaves room in the buffer and marks the end. With 16384 capacity, a
          // 5000-byte chunk sets eof, while a full 16384-byte chunk does not and leads to another
          // request, which may come back empty.
          eof = buffer.hasRemaining()
          // Flip sets the limit to the bytes written, so the next readResponse reads exactly this
          // chunk.
          buffer.flip()
          log { decodeString(-877953647, 877953069, 114770994067606L.toInt()) + eof }
          callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decodeString(-1930245622, -1930234848, 60891681607436L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decodeString(-821885394, -821860992, 31787874812711L.toInt()) }
          callback.cancel()
        }
      }
    }
    return true
  }

  override fun cancel() {
    log { decodeString(-1747138281, -1747140713, 132355459337240L.toInt()) }
    // Ends the lifetime that both remote calls were started under, detaching their result
    // handlers.
    lifetime.terminate()
  }

  private fun log(messageProvider: () -> String) {
    // Checked first so messageProvider and the string lookups run only when debug logging is on.
    if (!LOG.isDebugEnabled) return
    val seed = 94697850960499L.toInt()
    // Each message is prefixed with browserId and requestId so that interleaved requests can be
    // told apart.
    LOG.debug(decodeString(1882980207, 1882963668, seed) + browserId +
              decodeString(1882980204, -1882965761, seed) + requestId +
              decodeString(1882980205, -1882975763, seed) + messageProvider())
  }

  private companion object {
    // per-character keys used while unpacking the packed string table
    private val UNPACK_KEYS = intArrayOf(103, 13, 80, 94, 86, 47, 29)

    // substitution applied to the first character of a stored string to derive its key offset
    private val SUBSTITUTION = intArrayOf(
      53, 252, 131, 57, 195, 129, 213, 221, 111, 51, 251, 115, 109, 166, 151, 75,
      161, 116, 30, 238, 85, 205, 54, 33, 67, 234, 178, 208, 228, 83, 219, 196,
      142, 254, 152, 32, 241, 216, 250, 23, 22, 167, 154, 139, 45, 114, 58, 19,
      65, 18, 28, 112, 68, 117, 102, 176, 26, 107, 158, 10, 135, 144, 171, 214,
      5, 193, 69, 209, 88, 199, 110, 47, 27, 148, 46, 12, 150, 244, 248, 90,
      104, 84, 8, 11, 217, 184, 98, 121, 156, 188, 200, 1, 59, 174, 182, 123,
      212, 141, 149, 91, 169, 243, 136, 113, 179, 235, 55, 0, 159, 187, 133, 9,
      132, 119, 185, 237, 96, 255, 130, 122, 120, 198, 245, 72, 92, 224, 206, 153,
      145, 124, 230, 106, 173, 128, 35, 177, 82, 126, 242, 70, 164, 155, 175, 37,
      218, 207, 227, 240, 25, 21, 71, 210, 201, 162, 77, 56, 226, 17, 160, 42,
      89, 168, 186, 229, 249, 222, 231, 247, 31, 165, 253, 233, 140, 62, 118, 97,
      172, 3, 49, 78, 225, 7, 34, 6, 101, 41, 202, 93, 76, 163, 29, 63,
      103, 64, 239, 13, 183, 99, 191, 180, 50, 192, 81, 16, 157, 204, 39, 138,
      38, 137, 15, 223, 36, 100, 194, 197, 211, 143, 125, 127, 147, 181, 246, 134,
      215, 86, 44, 108, 146, 74, 94, 95, 236, 43, 73, 79, 48, 170, 4, 203,
      61, 80, 24, 52, 2, 20, 190, 87, 220, 189, 66, 14, 40, 105, 232, 60,
    )

    private val stringTable: Array<String?>
    private val stringCache: Array<String?>

    init {
      // Both unpack calls fill one 31-slot table, and the second starts at the slot count the
      // first returned.
      val table = arrayOfNulls<String>(31)
      val count = unpack(table, 0, "", 5, 25)
      unpack(table, count, "", 2, 117)
      stringTable = table
      stringCache = arrayOfNulls(31)
    }

    // Splits length-prefixed segments out of a packed string and stores them unmasked; returns the next free slot
    private fun unpack(target: Array<String?>, start: Int, packed: String, firstLength: Int, key: Int): Int {
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = packed.substring(offset, offset + length).toCharArray()
        for (index in chars.indices) {
          // Each character is XORed with key combined with one of the seven UNPACK_KEYS, cycling
          // by position.
          chars[index] = (chars[index].code xor (key xor UNPACK_KEYS[index % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        offset += length
        if (offset >= packed.length) return count
        // After a segment, the next character holds the following segment's length and is itself
        // skipped.
        length = packed[offset].code
        offset++
      }
    }

    // Resolves a stored string by its keys, caching the decoded result
    private fun decodeString(indexKey: Int, cipherKey: Int, seed: Int): String {
      // Only the low 16 bits select the slot, after seed and a fixed constant are XORed out.
      val index = (indexKey xor seed xor 0xffff8511.toInt()) and 0xffff
      stringCache[index]?.let { return it }
      val chars = stringTable[index]!!.toCharArray()
      val shift = SUBSTITUTION[chars[0].code and 0xff]
      // Each starting key is one byte of cipherKey xor seed minus a shift looked up by the first
      // stored character, wrapped into 0..255; mixed 0x1234 with shift 0x40 gives evenKey
      // 0x34-0x40 = -12 → 244 and oddKey 0x12-0x40 = -46 → 210.
      val mixed = cipherKey xor seed
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The next even key is the current one rotated right by 3 bits within a byte, so 0x01
          // becomes 0x20, then XORed with the character just produced, making each output depend
          // on the one before.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          // Odd positions run the same chained update with their own key.
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Cached per slot, so later calls with the same index return this instance without redoing
      // the transform.
      stringCache[index] = decoded
      return decoded
    }
  }
}
