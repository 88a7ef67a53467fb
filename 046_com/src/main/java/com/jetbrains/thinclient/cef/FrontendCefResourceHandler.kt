/*
 * Serves a browser resource request by passing it over the rd protocol. processRequest starts the
 * remote resourceRequest task and resumes CEF through its callback once a response model arrives.
 * getResponseHeaders then copies that model's status, headers, length and redirect into CEF's
 * response. readResponse drains a local byte buffer and asks the model for the next chunk only
 * when the buffer is empty. Task results arrive on callbackScheduler and share one lifetime, which
 * cancel terminates, and log texts and the registry key come from a string table in the companion
 * object that is decoded on first use.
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
 * A CEF resource handler that forwards the request to [RdCefBrowser.resourceRequest]
 * and streams the response body back in chunks fetched from the [RdCefResponse] model.
 */
class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler
) : CefResourceHandler {

  /**
   * Both the request task and every chunk task are started on this lifetime, so terminating it in
   * cancel detaches their result handlers.
   */
  private val lifetime = LifetimeDefinition()
  /**
   * Set only when the request task succeeds; getResponseHeaders and readResponse read it, so they
   * rely on CEF calling them only after processRequest has resumed the callback with Continue.
   */
  private lateinit var responseModel: RdCefResponse
  /**
   * The registry value is in kilobytes, with a default of 16 and bounds of 1 and 1024, and is
   * multiplied by 1024, so the default buffer is 16384 bytes.
   */
  private val packetSize =
    Registry.intValue(decodeString(-510824625, -510846204, 131627351881978L.toInt()), 16,
                      1, 1024) * 1024
  /**
   * Flipping an empty buffer sets its limit to 0, so remaining() starts at 0 and the first
   * readResponse call goes straight to fetching a chunk.
   */
  private val buffer = ByteBuffer.allocate(packetSize).flip()

  /**
   * Set once a chunk leaves the buffer not full; after that, the buffered bytes are drained and
   * reading ends.
   */
  private var eof = false
  override fun processRequest(request: CefRequest,
                              callback: CefCallback): Boolean {

    log { decodeString(-940799623, -940795770, 33748912234205L.toInt()) + request }
    val resourceRequest = RdCefResourceRequest(request.toModel(), frame)
    // Returning true right away tells CEF the request is handled asynchronously; the outcome is
    // reported later through callback.
    model.resourceRequest.startAndAdviseOn(
      lifetime = lifetime,
      scheduler = callbackScheduler,
      param = resourceRequest
    ) {
      when (it) {
        is RdTaskResult.Success -> {
          responseModel = it.value
          log { decodeString(620424363, 620406587, 98952371944204L.toInt()) + responseModel.printToString() }
          // A negative status from the model counts as failure and cancels the request instead of
          // going on to the headers.
          if (responseModel.status < 0) callback.cancel()
          else callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decodeString(673414994, 673405174, 48903171025140L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decodeString(-823440884, -823448422, 128517482945961L.toInt()) }
          callback.cancel()
        }
      }
    }
    return true
  }

  override fun getResponseHeaders(response: CefResponse,
                                  responseLengthRef: IntRef,
                                  redirectUrlRef: StringRef) {
    log { decodeString(-1501745610, 1501753544, 90828466649492L.toInt()) }
    response.error = CefLoadHandler.ErrorCode.findByCode(
      responseModel.errorCode)
    response.status = responseModel.status
    response.statusText = responseModel.statusText
    response.mimeType = responseModel.mimeType
    // associate keeps the last value when a header name repeats, so duplicate headers collapse
    // into one entry.
    response.setHeaderMap(responseModel.headers.associate {
      it.name to it.value
    })
    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  override fun readResponse(dataOut: ByteArray,
                            bytesToRead: Int,
                            bytesRead: IntRef,
                            callback: CefCallback): Boolean {

    // Buffered bytes are served first: with 16384 bytes buffered and CEF asking for 65536, 16384
    // are copied and the next call finds the buffer empty.
    if (buffer.remaining() > 0) {
      val toRead = bytesToRead.coerceAtMost(buffer.remaining())
      buffer.get(dataOut, 0, toRead)
      bytesRead.set(toRead)
      log {
        decodeString(-449585350, 449584132,
                     67769839356052L.toInt()) + toRead + decodeString(-449585351,
                                                                      -449601859,
                                                                      67769839356052L.toInt())
      }
      return true
    }

    // Reporting 0 bytes with a true return makes CEF wait for callback, while returning false
    // after eof ends the response.
    bytesRead.set(0)
    if (eof) {
      log { decodeString(1671399946, 1671424157, 115046665412006L.toInt()) }
      return false
    }
    // clear resets position to 0 and limit to capacity so the incoming chunk is written from the
    // start.
    buffer.clear()
    log { decodeString(-1415093663, -1415100508, 31631019029962L.toInt()) }

    // Request the next chunk, sized to the buffer capacity
    responseModel.nextDataChunk.startAndAdviseOn(
      lifetime = lifetime,
      scheduler = callbackScheduler,
      param = buffer.capacity()
    ) {
      when (it) {
        is RdTaskResult.Success -> {
          // With capacity 16384, a 5000-byte chunk leaves 11384 free, so eof becomes true; a full
          // 16384-byte chunk leaves none, so another chunk is requested, and if that one is empty
          // the buffer flips to 0 remaining and the next call returns false.
          buffer.put(it.value)
          // A chunk that does not fill the buffer is the last one
          eof = buffer.hasRemaining()
          // flip switches to read mode with the limit at the number of bytes received.
          buffer.flip()
          log {
            decodeString(712714574, -712715398, 61203996704495L.toInt()) + eof + ""
          }
          callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decodeString(1400681172, 1400687227, 57992049124724L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decodeString(-314938826, 314934337, 105312283147673L.toInt()) }
          callback.cancel()
        }
      }
    }
    return true
  }

  override fun cancel() {
    log { decodeString(1356898194, 1356898120, 106254552844347L.toInt()) }
    lifetime.terminate()
  }

  /**
   * The lambda is evaluated only when debug logging is enabled, so building and decoding the text
   * costs nothing otherwise; each message is prefixed with browserId and requestId.
   */
  private fun log(messageProvider: () -> String) {
    if (LOG.isDebugEnabled) {
      LOG.debug(
        decodeString(-1649223360, -1649234704, 26863371194106L.toInt()) + browserId + decodeString(
          -1649223357, -1649222495, 26863371194106L.toInt()) + requestId + decodeString(
          -1649223358, 1649229701, 26863371194106L.toInt()) + messageProvider())
    }
  }

  private companion object {
    /**
     * Per-position XOR values that repeat every 7 characters, used only while init builds the
     * string table.
     */
    private val CHUNK_XOR_TABLE = intArrayOf(42, 81, 125, 107, 57, 56, 62)

    /**
     * A 256-entry lookup indexed by the low byte of an entry's first character; decodeString
     * subtracts the value it yields from both starting keys.
     */
    private val KEY_TABLE = intArrayOf(
      66, 240, 132, 89, 166, 251, 32, 107, 163, 175, 106, 236, 141, 20, 54, 109,
      202, 162, 169, 76, 37, 151, 84, 130, 4, 188, 30, 36, 61, 39, 77, 24,
      35, 217, 1, 149, 184, 206, 241, 140, 48, 152, 60, 232, 73, 170, 110, 28,
      193, 135, 80, 208, 134, 244, 74, 51, 148, 82, 207, 87, 21, 14, 83, 11,
      58, 129, 59, 138, 57, 226, 97, 98, 249, 192, 19, 225, 165, 102, 182, 172,
      195, 224, 12, 75, 111, 16, 183, 133, 186, 5, 67, 185, 153, 212, 85, 234,
      7, 65, 158, 136, 176, 18, 201, 71, 113, 199, 173, 143, 180, 145, 139, 146,
      137, 221, 115, 191, 17, 218, 49, 164, 105, 243, 214, 47, 63, 100, 55, 246,
      0, 252, 118, 220, 131, 31, 2, 119, 210, 99, 13, 248, 255, 56, 94, 250,
      33, 242, 187, 155, 120, 9, 40, 62, 117, 68, 211, 233, 147, 227, 104, 23,
      41, 127, 174, 3, 219, 157, 126, 69, 230, 203, 167, 235, 125, 156, 229, 93,
      154, 121, 114, 52, 231, 239, 247, 168, 197, 46, 34, 44, 171, 181, 26, 204,
      43, 116, 81, 160, 150, 53, 45, 196, 38, 50, 161, 178, 209, 10, 70, 254,
      237, 79, 108, 112, 91, 194, 198, 122, 27, 216, 159, 22, 213, 25, 78, 29,
      123, 42, 15, 215, 223, 222, 238, 88, 6, 96, 190, 253, 144, 245, 95, 177,
      101, 200, 90, 128, 92, 124, 228, 72, 64, 142, 86, 8, 179, 103, 205, 189
    )

    /**
     * Holds the 31 entries built by init; decodedStrings is a cache of the same size, filled
     * lazily.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Splits two blobs into chunks; each following chunk's length is stored in the char before it
    init {
      val strings = arrayOfNulls<String>(31)
      var count = 0
      var blob = ""
      var chunkLength = 5
      var key = 22
      var position = -1
      var secondBlob = false
      // Each pass takes chunkLength chars, XORs char i with key xor CHUNK_XOR_TABLE[i % 7] and
      // stores the result in the next slot. When a blob runs out, the loop restarts on the second
      // blob with length 2 and key 110, and it stops when that one runs out too.
      while (true) {
        // position starts at -1 and is advanced past the length char before each chunk, so the
        // first chunk of a blob begins at index 0.
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (key xor CHUNK_XOR_TABLE[i % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < blob.length) {
          chunkLength = blob[position].code
          continue
        }
        if (secondBlob) break
        blob = ""
        chunkLength = 2
        key = 110
        position = -1
        secondBlob = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(31)
    }

    // Decodes the string at the slot given by index and salt, caching the result
    private fun decodeString(index: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits of index xor salt xor 0x57b7 pick the slot, so the three arguments
      // must combine to a number below 31.
      val slot = (index xor salt xor 0x57b7) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // Even-indexed chars start from the low byte of seed xor salt, odd-indexed chars start
        // from its second byte, and this shift is subtracted from both.
        val shift = KEY_TABLE[chars[0].code and 0xff]
        val mixed = seed xor salt
        // Negative differences wrap into 0 to 255: a low byte of 10 with a shift of 30 gives -20,
        // which becomes 236.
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
            // After each char is decoded, the key for its parity is rotated right by 3 within 8
            // bits (1 becomes 32) and XORed with the decoded char, so decoding must run in order
            // from index 0.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned and cached, so later calls for the slot return the same instance without
        // decoding again.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
