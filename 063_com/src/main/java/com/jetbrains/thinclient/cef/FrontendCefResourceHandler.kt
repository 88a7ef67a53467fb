/*
 * Serves a CEF resource request by relaying it to a remote browser model and streaming the answer
 * back. processRequest starts a remote request task; on success it stores the response model and
 * resumes CEF. getResponseHeaders copies status, MIME type, headers, length and redirect from that
 * stored model. readResponse hands out bytes from a fixed-size buffer and asks the model for the
 * next chunk once the buffer is drained. Both methods read responseModel, so they may only run
 * after the request task succeeded. cancel() ends the lifetime shared by every pending remote
 * call.
 */
package com.jetbrains.thinclient.cef

import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.ide.model.RdCefBrowser
import com.jetbrains.rd.ide.model.RdCefFrame
import com.jetbrains.rd.ide.model.RdCefResponse
import com.jetbrains.rd.ide.model.RdCefResourceRequest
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

class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler,
) : CefResourceHandler {
  /**
   * Every startAndAdviseOn call is bound to this lifetime, so terminating it in cancel() stops
   * both the pending request and any pending chunk fetch.
   */
  private val lifetime = LifetimeDefinition()
  /**
   * The registry integer has default 16 and bounds 1 to 1024, and is multiplied by 1024 to get
   * bytes: the default gives a 16384-byte buffer.
   */
  private val packetSize = Registry.intValue(decode(229896780 + 11130, -229896780 - 5242, 105291353176194L.toInt()), 16, 1, 1024) * 1024
  /**
   * Flipping right after allocation sets the limit to 0, so remaining() is 0 and the first
   * readResponse fetches a chunk instead of returning empty bytes.
   */
  private val buffer = ByteBuffer.allocate(packetSize).also { it.flip() }
  /**
   * Set only in the Success branch of processRequest; reading it earlier throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var responseModel: RdCefResponse
  /**
   * Becomes true once a fetched chunk leaves the buffer partly empty, marking it as the last
   * chunk.
   */
  private var eof: Boolean = false

  /**
   * Always returns true at once; CEF waits until the callback is continued or cancelled from the
   * remote result handler.
   */
  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decode(-250605840 - 49722, 250605840 + 47155, 82793833916899L.toInt()) + request }
    val rdCefResourceRequest = RdCefResourceRequest(request.toModel(), frame = frame)
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, rdCefResourceRequest) {
      when (it) {
        is RdTaskResult.Cancelled -> {
          log { decode(-376695180 - 65123, -376695180 - 41862, 77682696731974L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decode(1401269370 - 7172, 1401269370 + 9449, 138389542516002L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Success -> {
          responseModel = it.value
          log { decode(-495837810 - 7381, 495837810 + 7084, 59252872979951L.toInt()) + responseModel.printToString() }
          // A negative status from the remote side counts as failure, so CEF is told to cancel
          // rather than read headers.
          if (responseModel.status < 0) {
            callback.cancel()
          }
          else {
            callback.Continue()
          }
        }
      }
    }
    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decode(819973920 + 34641, 819973920 + 30433, 94928187192098L.toInt()) }
    response.setError(CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode))
    response.status = responseModel.status
    response.statusText = responseModel.statusText
    response.mimeType = responseModel.mimeType
    // A linked map keeps the remote header order; a repeated header name keeps only its last
    // value.
    response.headerMap = linkedMapOf<String, String>().also {
      for (header in responseModel.headers) {
        it[header.name] = header.value
      }
    }
    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  /**
   * Handles three cases: bytes already buffered are copied out, an empty buffer after eof ends the
   * stream, otherwise a new chunk is requested asynchronously.
   */
  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val remaining = buffer.remaining()

    if (remaining > 0) {
      // If 16384 bytes are buffered and CEF asks for 8192, this copies 8192 and leaves the rest
      // for the next call.
      val toTransfer = bytesToRead.coerceAtMost(remaining)
      buffer.get(dataOut, 0, toTransfer)
      bytesRead.set(toTransfer)
      log {
        decode(225833610 + 25386, 225833610 + 28334, 24185186709739L.toInt()) + toTransfer +
          decode(225833610 + 25389, -225833610 - 22219, 24185186709739L.toInt())
      }
      return true
    }

    bytesRead.set(0)

    // Returning false tells CEF the response body is complete.
    if (eof) {
      log { decode(290451120 - 57767, -290451120 + 38304, 60709653129300L.toInt()) }
      return false
    }

    // Clearing resets position to 0 and limit to capacity so the incoming chunk can be written
    // from the start.
    buffer.clear()
    log { decode(-1715050950 - 33179, 1715050950 + 28255, 37613608485317L.toInt()) }
    // Asks for at most one buffer's worth of bytes and returns true with zero bytes read, so CEF
    // waits for callback.Continue() and then calls readResponse again.
    responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) {
      when (it) {
        is RdTaskResult.Cancelled -> {
          log { decode(2009565240 + 42444, 2009565240 + 53639, 109042639309653L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decode(-788648190 + 12452, -788648190 - 3705, 122826686102264L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Success -> {
          // Writing relies on the chunk being no larger than the requested capacity.
          buffer.put(it.value)

          // a chunk that does not fill the buffer is the last one
          eof = buffer.hasRemaining()
          // Flip limits reading to the bytes received. A 5000-byte chunk in a 16384-byte buffer
          // sets eof and a limit of 5000. A last chunk that exactly fills the buffer leaves eof
          // false; the next fetch then returns no bytes, which sets eof with a limit of 0, so the
          // following read returns false.
          buffer.flip()

          log { decode(1115929980 - 58416, -1115929980 + 60096, 46674525486108L.toInt()) + eof }
          callback.Continue()
        }
      }
    }

    return true
  }

  override fun cancel() {
    // Only the lifetime ends here; the buffer and response model are left as they are.
    log { decode(581295450 + 18522, -581295450 - 17698, 103968854638828L.toInt()) }
    lifetime.terminate()
  }

  private fun log(messageProvider: () -> String) {
    // The message lambda runs only when debug logging is on, so messages are never built
    // otherwise.
    if (LOG.isDebugEnabled) {
      val salt = 138138628622685L.toInt()
      LOG.debug(
        decode(-404482020 - 27654, -404482020 - 11834, salt) + browserId +
          decode(-404482020 - 27655, 404482020 + 13125, salt) + requestId +
          decode(-404482020 - 27656, 404482020 + 37906, salt) + messageProvider()
      )
    }
  }

  companion object {
    private val UNPACK_MASK = intArrayOf(123, 108, 111, 81, 31, 111, 116)

    private val SEED_TABLE = intArrayOf(
      95, 72, 182, 28, 70, 6, 217, 5, 203, 19, 44, 171, 15, 235, 114, 254,
      84, 62, 91, 224, 222, 99, 197, 118, 126, 22, 12, 177, 250, 238, 45, 37,
      237, 159, 155, 67, 42, 186, 149, 16, 181, 191, 89, 172, 100, 162, 21, 131,
      168, 106, 255, 137, 209, 104, 3, 151, 68, 83, 122, 25, 233, 71, 92, 190,
      80, 157, 77, 20, 29, 170, 200, 179, 180, 239, 212, 116, 229, 123, 124, 75,
      74, 129, 231, 66, 248, 18, 142, 108, 146, 145, 55, 50, 160, 26, 140, 4,
      82, 115, 225, 119, 47, 198, 65, 192, 163, 193, 150, 240, 7, 138, 213, 173,
      132, 27, 49, 210, 154, 111, 185, 208, 241, 40, 39, 17, 135, 1, 102, 228,
      141, 247, 143, 236, 244, 184, 73, 105, 38, 35, 195, 10, 69, 85, 93, 53,
      130, 219, 56, 220, 128, 215, 139, 58, 167, 51, 201, 246, 34, 78, 76, 36,
      109, 136, 54, 11, 64, 176, 253, 0, 188, 206, 202, 175, 196, 57, 153, 234,
      52, 218, 156, 161, 251, 166, 9, 14, 165, 223, 24, 94, 199, 90, 63, 101,
      107, 133, 112, 103, 127, 164, 252, 79, 189, 96, 41, 204, 211, 183, 33, 125,
      98, 207, 243, 8, 147, 216, 30, 88, 230, 232, 32, 59, 117, 46, 158, 242,
      60, 86, 245, 48, 205, 61, 214, 187, 144, 110, 174, 227, 148, 81, 87, 113,
      120, 23, 43, 226, 249, 152, 134, 221, 194, 31, 178, 2, 13, 169, 97, 121,
    )

    /**
     * Both arrays hold 31 entries: encoded entries filled once in init, and their decoded forms
     * filled on demand.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(31)
      var count = 0
      count = unpackStrings("", 5, 33, strings, count)
      unpackStrings("", 2, 75, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(31)
    }

    // splits length-prefixed entries out of the packed data and unmasks each of them
    private fun unpackStrings(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var index = start
      var position = -1
      var length = firstLength
      while (true) {
        position++
        val chars = data.substring(position, position + length).toCharArray()
        var j = 0
        do {
          chars[j] = (chars[j].code xor (key xor UNPACK_MASK[j % 7])).toChar()
          j++
        } while (j < chars.size)
        target[index++] = String(chars).intern()
        position += length
        if (position >= data.length) {
          return index
        }
        // After each entry, the next character of the packed data gives the length of the
        // following entry.
        length = data[position].code
      }
    }

    // lazily decodes and caches an entry of the string table
    private fun decode(index: Int, seed: Int, salt: Int): String {
      // The three arguments fold into a 16-bit slot; a slot is decoded once and later calls return
      // the cached string.
      val slot = (index xor salt xor 0x2546) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The two starting keys are the low and high bytes of seed xor salt, each reduced by a
        // table offset picked by the first character and wrapped into 0..255.
        val offset = SEED_TABLE[chars[0].code and 0xff]
        val mixed = seed xor salt
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // After each character the key is rotated right by three bits within a byte and mixed
            // with the new character, so each result depends on earlier characters of the same
            // parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
