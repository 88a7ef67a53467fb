/*
 * Serves a CEF browser resource request by forwarding it to a remote model over rd and streaming
 * the answer back to CEF. processRequest starts the remote request and stores the response model,
 * which getResponseHeaders later copies into CEF's response. readResponse then drains a local byte
 * buffer and, each time it runs empty, asks the model for the next chunk until a short chunk marks
 * the end. Every remote task is bound to one lifetime that cancel() terminates, and every callback
 * runs on the given scheduler.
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
import java.nio.ByteBuffer
import org.cef.callback.CefCallback
import org.cef.handler.CefLoadHandler
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse

/**
 * Top-level logger shared by all handler instances; messages are only written at debug level
 * through log().
 */
private val LOG: Logger = logger<FrontendCefResourceHandler>()

class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler,
) : CefResourceHandler {

  // Owns every rd task started by this handler, so terminating it in cancel() ends their
  // subscriptions together.
  private val lifetime = LifetimeDefinition()

  // Set only when the resource request succeeds, so getResponseHeaders and readResponse must not
  // run before CEF is told to continue.
  private lateinit var responseModel: RdCefResponse

  // Chunk size in bytes is 1024 times a registry value that defaults to 16 and is limited to
  // 1..1024, e.g. the default gives 16384 bytes.
  private val packetSize = 1024 * Registry.intValue(decodeString(95158719, 95162793, 125215381382166L.toInt()), 16, 1, 1024)
  // Flipping a fresh buffer sets its limit to zero, so it starts with nothing readable and the
  // first readResponse call fetches a chunk.
  private val buffer = ByteBuffer.allocate(packetSize).flip()
  // EOF becomes true when we read data chunk less than maximum chunk size from needed to buffer
  // after using up all data from buffer readResponse() will return false
  private var eof = false

  // Returns true right away to take the request; CEF waits until the rd callback calls Continue or
  // cancel.
  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decodeString(-19382270, -19386820, 41781461231034L.toInt()) + request }
    val requestModel = RdCefResourceRequest(request.toModel(), frame)

    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, requestModel) {
      when (it) {
        is RdTaskResult.Success -> {
          responseModel = it.value
          log { decodeString(609687580, -609705085, 125378075622823L.toInt()) + responseModel.printToString() }
          // A negative status from the remote side aborts the request instead of sending headers.
          if (responseModel.status < 0) {
            callback.cancel()
          }
          else {
            callback.Continue()
          }
        }
        is RdTaskResult.Cancelled -> {
          log { decodeString(406956922, -406978392, 82020583493312L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decodeString(-384557319, -384533993, 113670989019968L.toInt()) }
          callback.cancel()
        }
      }
    }

    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decodeString(1903984945, 1904016280, 6741194663055L.toInt()) }
    // Copies the stored response field by field; duplicate header names collapse to the last value
    // because associate keeps the last pair per key.
    response.error = CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode)
    response.status = responseModel.status
    response.statusText = responseModel.statusText
    response.mimeType = responseModel.mimeType
    response.setHeaderMap(responseModel.headers.associate { header -> header.name to header.value })
    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  // Follows CEF's read contract: true with bytes copied delivers data, true with zero bytes waits
  // for the callback, and false ends the response.
  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val dif = buffer.remaining()
    if (dif > 0) {  // if buffer has something we want to read it first
      // Copies at most what CEF asked for; the rest stays in the buffer for the next call.
      val willRead = minOf(bytesToRead, dif)
      buffer.get(dataOut, 0, willRead)
      bytesRead.set(willRead)
      log {
        decodeString(1245233680, -1245226769, 14150672000930L.toInt()) + willRead +
        decodeString(1245233683, 1245246575, 14150672000930L.toInt())
      }
      return true
    }

    // we have used up all data from buffer so we set it to zero and request more from backend
    bytesRead.set(0)

    if (eof) {  // if buffer is already empty and is eof we want to finish
      log { decodeString(922868574, 922866494, 102859248910062L.toInt()) }
      return false
    }

    // Resets position and limit so the next chunk is written from the start of the buffer.
    buffer.clear()

    log { decodeString(668554815, 668544790, 27650330899336L.toInt()) }
    // Asks for a chunk no larger than the buffer; CEF is resumed only from this callback.
    responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) {
      when (it) {
        is RdTaskResult.Success -> {
          buffer.put(it.value)  // put data to buffer
          // With a 16384-byte buffer, a 16384-byte chunk leaves eof false and triggers one more
          // request; an empty answer then leaves room, sets eof, and the following call returns
          // false.
          eof = buffer.hasRemaining()  // buffer must have unfilled part (chunkSize) if chunk is smaller than chunkSize
          buffer.flip()  // from data put mode we have to switch it to data get mode
          log { decodeString(-659650754, -659647139, 98651763466883L.toInt()) + eof }
          callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decodeString(-2087046686, -2087040017, 72629984023646L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decodeString(-1549177070, -1549203404, 112297764096673L.toInt()) }
          callback.cancel()
        }
      }
    }

    return true
  }

  // Terminating the lifetime ends the pending rd subscriptions, so no late result touches the
  // buffer or the callback.
  override fun cancel() {
    log { decodeString(-1224234869, -1224219424, 72045005655358L.toInt()) }
    lifetime.terminate()
  }

  // Takes a lambda so the message is built only when debug logging is on; each line is prefixed
  // with the browser and request ids.
  private fun log(messageProvider: () -> String) {
    if (LOG.isDebugEnabled) {
      val info = messageProvider()
      val seed = 19623709072576L.toInt()
      LOG.debug(decodeString(-3491482, 3496005, seed) + browserId +
                decodeString(-3491483, -3502461, seed) + requestId +
                decodeString(-3491484, -3501906, seed) + info)
    }
  }

  private companion object {
    /**
     * Seven values cycled by character position while unpacking segments.
     */
    private val SEGMENT_SALT = intArrayOf(25, 42, 54, 21, 12, 124, 58)

    /**
     * Holds 256 entries indexed by the low byte of an entry's first character, giving the amount
     * subtracted from both starting keys in decodeString.
     */
    private val SHIFT_TABLE = intArrayOf(
      131, 76, 247, 224, 196, 120, 85, 165, 230, 242,
      22, 97, 27, 180, 9, 12, 34, 39, 93, 223,
      100, 113, 209, 71, 68, 112, 185, 73, 109, 241,
      140, 243, 1, 17, 117, 54, 128, 49, 216, 104,
      14, 198, 219, 244, 83, 4, 65, 161, 89, 0,
      102, 106, 173, 42, 58, 152, 96, 47, 167, 162,
      195, 79, 245, 213, 210, 53, 188, 94, 203, 18,
      251, 36, 91, 235, 197, 150, 204, 122, 66, 61,
      16, 72, 121, 105, 201, 2, 141, 8, 11, 169,
      23, 192, 81, 238, 38, 43, 28, 137, 234, 31,
      130, 64, 182, 144, 164, 147, 51, 181, 202, 217,
      59, 88, 189, 174, 46, 146, 218, 114, 15, 87,
      69, 158, 193, 98, 205, 186, 133, 107, 172, 115,
      52, 175, 129, 82, 132, 222, 134, 139, 74, 5,
      214, 67, 183, 142, 29, 75, 246, 48, 184, 55,
      33, 171, 6, 155, 239, 236, 45, 124, 95, 126,
      26, 208, 199, 248, 215, 62, 153, 30, 92, 25,
      21, 80, 60, 70, 103, 123, 159, 20, 41, 110,
      254, 108, 233, 211, 135, 252, 143, 19, 220, 229,
      191, 24, 157, 119, 125, 227, 40, 149, 99, 86,
      177, 237, 207, 138, 154, 212, 145, 90, 84, 200,
      151, 7, 111, 253, 101, 63, 232, 249, 179, 77,
      13, 3, 10, 35, 190, 44, 225, 116, 168, 57,
      221, 78, 170, 32, 127, 250, 160, 50, 166, 56,
      187, 206, 255, 178, 118, 156, 136, 37, 228, 194,
      231, 176, 163, 148, 240, 226,
    )

    private val encodedStrings: Array<String?>
    /**
     * Caches each decoded entry by slot so a string is decoded at most once.
     */
    private val decodedStrings = arrayOfNulls<String>(31)

    init {
      val strings = arrayOfNulls<String>(31)
      val count = unpackStrings("", 5, 19, strings, 0)
      unpackStrings("", 2, 24, strings, count)
      encodedStrings = strings
    }

    // Splits a length-prefixed blob into segments and unmasks each one with the given key
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // Each segment after the first is preceded by one character whose code is that segment's
      // length; unpacking stops once the position reaches the end of the blob.
      var position = 0
      var length = firstLength
      var count = start
      while (true) {
        val chars = blob.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          // The mask for a character is the key XORed with the salt value at its position modulo
          // seven.
          chars[i] = (chars[i].code xor (key xor SEGMENT_SALT[i % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        position += length
        if (position >= blob.length) {
          return count
        }
        length = blob[position].code
        position++
      }
    }

    // Decodes and caches the string table entry selected by the given numbers
    private fun decodeString(index: Int, key: Int, seed: Int): String {
      // Only the low 16 bits of the mixed numbers select the slot.
      val slot = (index xor seed xor 0xffffe5ab.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = key xor seed
      // Subtracting the shift can go negative and is wrapped into 0..255, e.g. a low byte of 16
      // with a shift of 40 gives 232.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate keys; after each character its key is rotated right by
      // three within eight bits and XORed with the decoded character, so each output depends on
      // the ones before it.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decodedStrings[slot] = result
      return result
    }
  }

}
