/*
 * Serves one browser resource request by forwarding it over the rd model and streaming the answer
 * back to CEF. processRequest starts the remote request task; when the task completes, it stores
 * the response and either resumes or cancels CEF through its callback. CEF then reads headers
 * through getResponseHeaders and the body through repeated readResponse calls. The body passes
 * through one fixed-size buffer that is refilled from the remote side one chunk at a time until a
 * short chunk marks the end. Every remote task is bound to one lifetime that cancel terminates,
 * and log text comes from a string table that the companion decodes on first use.
 */
package com.jetbrains.thinclient.cef

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.ide.model.RdCefBrowser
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

private val LOG = Logger.getInstance(FrontendCefResourceHandler::class.java)

internal class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val requestId: Long,
  private val callbackScheduler: IScheduler,
) : CefResourceHandler {
  // Both remote tasks are started on this lifetime, so terminating it in cancel ends any request
  // or chunk task still pending.
  private val lifetime = LifetimeDefinition()
  // Set only in the success branch of processRequest, before callback.Continue. Reading it
  // earlier, from getResponseHeaders or readResponse, throws because it is lateinit.
  private lateinit var responseModel: RdCefResponse
  // The registry value is read with default 16 and bounds 1..1024 and then scaled by 1024. With
  // the default, each chunk request asks for up to 16384 bytes.
  private val packetSize: Int = Registry.intValue(
    decryptString(-1711643130 + -(-17913).toChar().code, 1711643130 + (-8791).toChar().code, 93962711206929L.toInt()),
    16, 1, 1024) * 1024
  // Flipping the new buffer sets its limit to 0. The first readResponse therefore sees nothing
  // remaining and requests the first chunk.
  private val buffer = ByteBuffer.allocate(packetSize).flip()
  // Becomes true once a chunk fills less than the whole buffer. After that buffer is drained,
  // readResponse reports the end of the body instead of asking for more.
  private var eof = false

  // Returns true at once so CEF waits; the task result later resumes the request with
  // callback.Continue or aborts it with callback.cancel.
  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log {
      decryptString(-1788056940 + -(-6888).toChar().code, 1788056940 + (-12813).toChar().code,
                    47465471681152L.toInt()) + request
    }
    val requestModel = request.toModel()
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, requestModel) { result ->
      when (result) {
        is RdTaskResult.Success -> {
          responseModel = result.value
          log {
            val salt = 127121243286256L
            decryptString(1198766220 - (-21633).toChar().code, -1198766220 - -31359, salt.toInt()) +
            responseModel.printToString()
          }
          // A negative status from the remote side means the request failed, so CEF is cancelled
          // instead of being asked for headers.
          if (responseModel.status < 0) {
            callback.cancel()
          }
          else {
            callback.Continue()
          }
        }
        is RdTaskResult.Cancelled -> {
          log {
            decryptString(1234024050 - (-1945).toChar().code, -1234024050 - -(-13381).toChar().code,
                          36050721511925L.toInt())
          }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log {
            decryptString(1021559580 - (-17083).toChar().code, 1021559580 - (-32450).toChar().code,
                          76573950386728L.toInt())
          }
          callback.cancel()
        }
      }
    }
    return true
  }

  // Called by CEF only after callback.Continue in processRequest, so responseModel is already set.
  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log {
      decryptString(-1599840420 + -(-5358).toChar().code, 1599971490 - (-12564).toChar().code,
                    34584676586419L.toInt())
    }
    responseModel.also {
      // Maps the numeric error code from the model onto CEF's error enum.
      response.setError(CefLoadHandler.ErrorCode.findByCode(it.errorCode))
      response.setStatus(it.status)
      response.setStatusText(it.statusText)
      response.setMimeType(it.mimeType)
      // associate keeps the last value when the same header name appears twice, so repeated
      // headers collapse into one entry.
      val headerMap = it.headers.associate { it.name to it.value }
      response.setHeaderMap(headerMap)
      responseLengthRef.set(it.length)
      redirectUrlRef.set(it.redirectUrl)
    }
  }

  // Serves bytes from the buffer while any remain. When the buffer is empty, it either reports the
  // end or starts an asynchronous fetch of the next chunk.
  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val available = buffer.remaining()
    if (available > 0) {
      // Copies no more than CEF asked for; any leftover stays in the buffer for the next call.
      val bytesReadNow = bytesToRead.coerceAtMost(available)
      buffer.get(dataOut, 0, bytesReadNow)
      bytesRead.set(bytesReadNow)
      log {
        val salt = 59393712637747L
        decryptString(1390128420 - 19547, -1390128420 - -(-30558).toChar().code, salt.toInt()) + bytesReadNow +
        decryptString(1390128420 - 19548, 1390128420 - 14418, salt.toInt())
      }
      return true
    }
    else {
      // Zero bytes plus a true return tells CEF to wait for the callback; zero bytes plus false
      // ends the body.
      bytesRead.set(0)
      if (eof) {
        log { decryptString(-1003078710 - -5730, 1003078710 + 9713, 13001869096408L.toInt()) }
        return false
      }
      // Resets position and limit so the next chunk is written from the start of the buffer.
      buffer.clear()
    }
    log {
      decryptString(622189290 - (-25798).toChar().code, -622189290 - -(-29183).toChar().code,
                    105479479662661L.toInt())
    }
    // Asks the remote side for at most one buffer's worth of bytes.
    responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) { result ->
      when (result) {
        is RdTaskResult.Success -> {
          buffer.put(result.value)
          // Example with capacity 16384: a 5000-byte chunk leaves 11384 bytes free, so eof becomes
          // true. A full 16384-byte chunk leaves eof false and another chunk is requested later.
          // An empty chunk also sets eof.
          eof = buffer.hasRemaining()
          // Switches the buffer from writing to reading, so the limit becomes the chunk length and
          // the next readResponse serves those bytes.
          buffer.flip()
          log {
            val salt = 70668456721654L
            decryptString(935184450 + 4798, 935184450 - 13559, salt.toInt()) + eof + ""
          }
          callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log {
            decryptString(275378070 - (-26695).toChar().code, 275378070 - 29683, 2400611397674L.toInt())
          }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log {
            decryptString(534765600 - (-3852).toChar().code, 534634530 + (-4730).toChar().code,
                          43198246373596L.toInt())
          }
          callback.cancel()
        }
      }
    }
    return true
  }

  // Terminating the lifetime stops any pending request or chunk task, so its result handler does
  // not resume a cancelled request.
  override fun cancel() {
    log {
      decryptString(-2114290170 - -(-13709).toChar().code, 2114290170 - (-28676).toChar().code,
                    22185620336523L.toInt())
    }
    lifetime.terminate()
  }

  // Returns early when debug logging is off, so messageProvider and its string building never run.
  // Otherwise every message is prefixed with browserId and requestId.
  private fun log(messageProvider: () -> String) {
    if (!LOG.isDebugEnabled) {
      return
    }
    val salt = 123446235493169L
    LOG.debug(decryptString(-285470460 - -17356, -285470460 - -26742, salt.toInt()) + browserId +
              decryptString(-285470460 - -17359, 285470460 - 18376, salt.toInt()) + requestId +
              decryptString(-285470460 - -17358, 285470460 - 17533, salt.toInt()) + messageProvider())
  }

  companion object {
    /**
     * Filled once by the init block with 31 entries; decryptString picks one slot of it by index.
     */
    private val encodedStrings: Array<String?>
    /**
     * Cache of decoded entries; each starts null and is filled the first time decryptString
     * reaches it.
     */
    private val decodedStrings: Array<String?>

    // Key offset chosen by the first character of an encoded entry.
    private val keyOffsets = intArrayOf(
      33, 64, 221, 65, 46, 27, 136, 154, 198, 144,
      103, 245, 7, 202, 114, 110, 143, 97, 48, 228,
      200, 176, 75, 225, 140, 188, 152, 219, 134, 212,
      26, 237, 127, 187, 54, 246, 115, 111, 252, 22,
      108, 162, 217, 95, 191, 87, 39, 233, 253, 23,
      12, 100, 218, 104, 243, 28, 21, 255, 121, 167,
      94, 116, 80, 141, 159, 42, 88, 84, 226, 38,
      173, 78, 234, 32, 251, 192, 130, 79, 201, 72,
      37, 34, 83, 91, 235, 240, 142, 102, 69, 204,
      199, 193, 186, 13, 207, 68, 224, 17, 85, 70,
      183, 203, 50, 222, 247, 194, 145, 126, 44, 117,
      231, 105, 67, 129, 139, 250, 190, 209, 25, 81,
      238, 101, 18, 208, 90, 5, 36, 149, 153, 76,
      155, 59, 16, 166, 248, 189, 107, 58, 181, 239,
      77, 132, 172, 99, 179, 128, 147, 30, 157, 135,
      15, 4, 124, 52, 211, 180, 96, 254, 249, 164,
      8, 73, 171, 184, 35, 93, 232, 151, 220, 89,
      66, 138, 123, 55, 61, 82, 29, 148, 122, 196,
      216, 210, 10, 215, 49, 0, 112, 118, 133, 177,
      63, 165, 56, 6, 236, 119, 57, 214, 98, 51,
      24, 9, 43, 3, 174, 178, 53, 19, 169, 229,
      156, 146, 158, 170, 20, 160, 150, 230, 185, 71,
      242, 40, 86, 175, 223, 205, 206, 227, 125, 60,
      92, 106, 113, 62, 161, 11, 182, 41, 213, 1,
      244, 47, 137, 195, 241, 74, 131, 168, 31, 120,
      2, 14, 109, 45, 163, 197,
    )

    init {
      // Unpacks the encoded string table from its two packed sources.
      val chunkKeys = intArrayOf(83, 43, 115, 126, 2, 46, 116)
      val strings = arrayOfNulls<String>(31)
      var count = 0
      var packed = ""
      var packedLength = "".length
      var chunkLength = 5
      var offset = -1
      var key = 113
      var secondSource = false
      while (true) {
        offset++
        val chars = packed.substring(offset, offset + chunkLength).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (key xor chunkKeys[index % 7])).toChar()
          index++
        }
        while (index < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < packedLength) {
          chunkLength = packed[offset].code
        }
        else if (!secondSource) {
          packed = ""
          packedLength = "".length
          chunkLength = 2
          offset = -1
          key = 44
          secondSource = true
        }
        else {
          break
        }
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(31)
    }

    // Decodes an entry of the string table on first use and caches it.
    private fun decryptString(id: Int, seed: Int, salt: Int): String {
      // Combines id and salt into a 16-bit index into the 31-entry tables.
      val index = (id xor salt xor 0xffffa7ec.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // keyOffsets has 256 entries, and masking the first character's code to its low byte keeps
        // the lookup in range.
        val keyOffset = keyOffsets[chars[0].code and 0xff]
        val mixed = seed xor salt
        // evenKey starts from the low byte of seed xor salt and oddKey from the next byte, each
        // reduced by keyOffset. A negative result wraps by 256: for a low byte of 10 and an offset
        // of 33, evenKey becomes 233.
        var evenKey = (mixed and 0xff) - keyOffset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - keyOffset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each character, its key is rotated right
        // by 3 within 8 bits and mixed with the decoded character, so every output depends on the
        // characters before it at the same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interning and caching mean later calls with the same index return the stored string
        // without decoding again.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
