/*
 * Serves one browser resource request by forwarding it over an rd model and streaming the response
 * back in chunks. processRequest starts a remote task and keeps the returned response model;
 * getResponseHeaders copies its fields into the CEF response; readResponse drains a local buffer
 * and, once it is empty, asks the model for the next chunk of up to buffer-capacity bytes. The
 * responseModel, buffer and eof fields are shared by these steps, so headers and reads are only
 * valid after processRequest's callback has continued. Both remote tasks run under one lifetime
 * that cancel terminates, and debug messages are built lazily from a string table in the
 * companion.
 */
package com.jetbrains.thinclient.cef

import com.intellij.openapi.diagnostic.Logger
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

private val LOG: Logger = logger<FrontendCefResourceHandler>()

class FrontendCefResourceHandler(private val browserId: Int,
                                 private val model: RdCefBrowser,
                                 private val frame: RdCefFrame?,
                                 private val requestId: Long,
                                 private val callbackScheduler: IScheduler) : CefResourceHandler {
  // Owns both remote tasks started by this handler; terminating it in cancel ends whatever is
  // still pending.
  private val lifetime = LifetimeDefinition()

  // Assigned only when the request task succeeds; reading it earlier throws
  // UninitializedPropertyAccessException.
  private lateinit var responseModel: RdCefResponse
  // Registry value in KiB, default 16 and limited to 1..1024, so the default buffer is 16 * 1024 =
  // 16384 bytes.
  @Suppress("UnstableApiUsage") private val packetSize = Registry.intValue(decode(2060551470 - 8326, -2060551470 - -1908, 5040231073654L.toInt()), 16, 1, 1024) * 1024
  // Flipping a fresh buffer sets its limit to 0, so the first readResponse sees nothing remaining
  // and fetches a chunk.
  private val buffer = ByteBuffer.allocate(packetSize).flip()
  // Becomes true once a chunk arrives shorter than the buffer capacity.
  private var eof = false

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decode(-392030370 - 31225, 392030370 + 11085, 87819588353706L.toInt()) + request }

    // Pairs the converted request with this handler's frame, which may be null.
    val requestModel = RdCefResourceRequest(request.toModel(), frame)

    // The result handler runs on callbackScheduler, so CEF is continued or cancelled
    // asynchronously.
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, requestModel) { result ->
      when (result) {
        is RdTaskResult.Success<*> -> {
          responseModel = result.value as RdCefResponse
          log { decode(-960612030 - 8479, -960612030 - -8537, 117416776547311L.toInt()) + responseModel.printToString() }

          // A negative status cancels the request instead of continuing it
          if (responseModel.status < 0)
            callback.cancel()
          else
            callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decode(1693948680 - 11344, 1693948680 - 20865, 134520976756085L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decode(785764650 + 33797, -785764650 - 40307, 69977116374753L.toInt()) }
          callback.cancel()
        }
      }
    }
    // Returning true tells CEF the request is taken and the callback will be called later.
    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decode(-1687526250 - 41231, 1687526250 + 42277, 7925902237774L.toInt()) }
    // The remote error code is mapped back to a CEF load error code.
    response.error = CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode)
    response.status = responseModel.status
    response.statusText = responseModel.statusText
    response.mimeType = responseModel.mimeType
    // Headers become a map, so if a name repeats only its last value is kept.
    response.setHeaderMap(responseModel.headers.associate { it.name to it.value })
    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  // Returns data already buffered when there is some; otherwise it either ends the stream or
  // starts a fetch and returns true with 0 bytes. Example with 16384-byte capacity and a 5000-byte
  // chunk: eof becomes true, reads of 4096 give 4096, then 904, and the next call returns false.
  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val remaining = buffer.remaining()
    if (remaining > 0) { // still data unread
      // CEF may ask for fewer bytes than are buffered; the rest stays for the next call.
      val toRead: Int = bytesToRead.coerceAtMost(remaining)
      buffer.get(dataOut, 0, toRead)
      bytesRead.set(toRead)

      log {
        val key = 18649314071408L.toInt()
        decode(-566091330 - -3831, 566091330 - 10239, key) + toRead + decode(-566091330 - -3832, -566091330 - 1138, key)
      }
      return true
    } else {
      // Zero is reported both when the stream ends and when data is deferred to a pending fetch.
      bytesRead.set(0)
      if (eof) { // buffer empty and no more data coming
        log { decode(-135002100 - -13939, -135002100 - -24469, 97328388873656L.toInt()) }
        return false
      }
    }

    // Here when buffer is empty, not EOF, and data is expected
    buffer.clear()
    log { decode(233435670 - 40869, 233435670 - 60090, 114044033233329L.toInt()) }
    // Asks for at most the buffer capacity; a chunk larger than that makes put throw
    // BufferOverflowException.
    responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) { result ->
      when (result) {
        is RdTaskResult.Success<*> -> {
          buffer.put(result.value as ByteArray)

          // A chunk that does not fill the buffer is the last one
          eof = buffer.hasRemaining()
          buffer.flip()
          log { decode(-2024638290 - 23860, 2024638290 + 7653, 40258753116336L.toInt()) + eof }

          // Real reading will be done during readResponse
          callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decode(1857392970 + 40702, 1857392970 + 34179, 115468338303875L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decode(832294500 + 55992, 832294500 + 53555, 9327836596952L.toInt()) }
          callback.cancel()
        }
      }
    }
    // True with zero bytes read means CEF waits for callback.Continue before calling readResponse
    // again.
    return true // read is later
  }

  override fun cancel() {
    log { decode(847367550 - 26998, 847367550 - 21917, 135385111775178L.toInt()) }
    // Terminating the lifetime stops pending tasks; callbacks still may deliver Cancelled and call
    // callback.cancel.
    lifetime.terminate()
  }

  // The message lambda runs only when debug logging is on, and each message is prefixed with the
  // browser and request ids.
  private fun log(messageProvider: () -> String) {
    if (LOG.isDebugEnabled) {
      val key = 119337302209122L.toInt()
      val message = messageProvider()
      LOG.debug(decode(-1635884670 - 20431, -1635884670 - -6823, key) + browserId +
                decode(-1635884670 - 20434, 1635884670 + 16016, key) + requestId +
                decode(-1635884670 - 20433, -1635884670 - 15030, key) + message)
    }
  }

  companion object {
    /**
     * Cycled by character index modulo 7 while unpacking.
     */
    private val XOR_KEYS = intArrayOf(76, 73, 42, 59, 31, 36, 70)

    /**
     * Indexed by the low byte of an entry's first char to shift both per-entry keys.
     */
    private val BASE_TABLE = intArrayOf(
      126, 230, 120, 162, 96, 210, 161, 234, 108, 94,
      159, 103, 123, 203, 39, 78, 0, 134, 187, 145,
      225, 241, 113, 185, 169, 191, 221, 85, 202, 251,
      212, 42, 254, 239, 146, 151, 38, 224, 53, 250,
      150, 15, 218, 180, 247, 155, 5, 192, 67, 46,
      79, 229, 127, 77, 12, 112, 35, 45, 11, 186,
      106, 157, 200, 52, 9, 98, 215, 104, 59, 14,
      213, 156, 110, 201, 117, 158, 198, 76, 197, 227,
      171, 188, 147, 81, 54, 58, 65, 244, 97, 22,
      168, 17, 170, 116, 3, 133, 165, 73, 208, 66,
      80, 219, 121, 255, 238, 167, 63, 194, 111, 90,
      89, 152, 31, 149, 102, 16, 84, 249, 135, 87,
      243, 32, 105, 30, 179, 27, 36, 175, 2, 44,
      57, 177, 18, 40, 140, 101, 132, 237, 173, 206,
      231, 196, 184, 51, 61, 50, 220, 137, 95, 49,
      182, 82, 246, 138, 99, 205, 75, 139, 24, 236,
      163, 228, 235, 8, 93, 141, 174, 226, 21, 153,
      88, 128, 74, 129, 144, 91, 37, 109, 28, 183,
      70, 143, 211, 114, 69, 242, 23, 195, 25, 124,
      207, 33, 217, 214, 55, 125, 181, 245, 199, 86,
      172, 7, 83, 20, 115, 92, 119, 6, 1, 223,
      56, 130, 34, 148, 13, 166, 136, 43, 47, 240,
      209, 62, 100, 60, 19, 216, 131, 48, 164, 107,
      10, 122, 29, 26, 160, 41, 71, 142, 176, 178,
      232, 72, 154, 253, 222, 190, 4, 252, 233, 189,
      204, 118, 248, 193, 68, 64)

    /**
     * Holds the raw entries; decodedStrings caches each decoded result at the same slot, both
     * sized 31.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // The string table is unpacked once; its entries are decoded lazily on first use
    init {
      val strings = arrayOfNulls<String>(31)
      val count = unpackStrings("", 5, 121, strings, 0)
      unpackStrings("", 2, 93, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(31)
    }

    // Each chunk after the first is preceded by a char holding its length
    private fun unpackStrings(packed: String, firstLength: Int, seed: Int, into: Array<String?>, start: Int): Int {
      // Returns the next free slot so a second call can append after the first.
      var count = start
      var length = firstLength
      var position = -1
      while (true) {
        position++
        val chars = packed.substring(position, position + length).toCharArray()
        var index = 0
        do {
          // Each char is xored with the seed mixed with the cycling key.
          chars[index] = (chars[index].code xor (seed xor XOR_KEYS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        into[count++] = String(chars).intern()
        position += length
        if (position >= packed.length) return count
        // The char after a chunk is read as the length of the following chunk.
        length = packed[position].code
      }
    }

    private fun decode(id: Int, seed: Int, key: Int): String {
      // The slot comes from id, key and a constant, kept to 16 bits; it must land within 0..30.
      val slot = (id xor key xor 0xffffa3dc.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val base = BASE_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // Two 8-bit keys are taken from the low and second bytes of seed xor key, minus the table
        // value, wrapped into 0..255.
        var evenKey = (mixed and 0xff) - base
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - base
        if (oddKey < 0) oddKey += 256
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // Each key is rotated right by 3 within 8 bits and mixed with the char just decoded,
            // so every output char depends on the previous one at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        // Later calls for the same slot return the cached string without decoding again.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
