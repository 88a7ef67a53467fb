/*
 * Serves a CEF resource request by forwarding it to a remote browser model and streaming the reply
 * back in fixed-size chunks. processRequest sends the request as an rd task and stores the
 * returned response model. getResponseHeaders copies status, MIME type and headers from that
 * model. readResponse then drains a shared ByteBuffer and asks the model for the next chunk
 * whenever the buffer is empty. The calls must run in that order, because responseModel is only
 * set once the first task succeeds. cancel ends the lifetime that every pending task was started
 * with.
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

internal class FrontendCefResourceHandler(
    private val browserId: Int,
    private val model: RdCefBrowser,
    private val frame: RdCefFrame?,
    private val requestId: Long,
    private val callbackScheduler: IScheduler,
) : CefResourceHandler {
  /**
   * Both rd tasks are started with this lifetime, so terminating it in cancel ends them together
   * with their result handlers.
   */
  private val lifetime = LifetimeDefinition()

  /**
   * Set only when the request task succeeds; reading it before then throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var responseModel: RdCefResponse

  companion object {
    // Position-dependent masks applied to every packed string entry
    private val PACKED_MASKS = intArrayOf(75, 64, 123, 69, 15, 7, 71)

    // Key offsets picked by the low byte of an entry's first char
    private val KEY_OFFSETS = intArrayOf(
      103, 196, 31, 210, 65, 136, 140, 185, 19, 113, 254, 239, 80, 228, 181, 98,
      174, 245, 198, 3, 164, 201, 186, 249, 54, 94, 176, 179, 93, 182, 101, 190,
      99, 203, 51, 13, 8, 195, 169, 171, 233, 34, 193, 163, 56, 115, 204, 6,
      255, 232, 202, 22, 133, 40, 91, 199, 111, 156, 214, 175, 221, 68, 166, 236,
      57, 192, 100, 20, 29, 246, 69, 77, 96, 145, 89, 10, 191, 252, 250, 224,
      215, 178, 152, 9, 47, 226, 107, 61, 126, 5, 49, 165, 114, 162, 64, 78,
      139, 238, 11, 172, 18, 39, 247, 229, 197, 81, 82, 79, 108, 146, 219, 189,
      30, 70, 154, 37, 211, 48, 67, 84, 124, 14, 251, 205, 45, 213, 187, 218,
      231, 25, 137, 24, 62, 92, 42, 225, 106, 173, 216, 143, 36, 227, 240, 134,
      116, 71, 59, 75, 135, 112, 38, 119, 167, 217, 200, 83, 86, 194, 183, 209,
      177, 46, 104, 237, 125, 95, 141, 155, 208, 132, 12, 253, 122, 32, 2, 120,
      235, 207, 0, 21, 241, 60, 121, 7, 161, 110, 33, 223, 66, 72, 127, 212,
      144, 43, 87, 88, 53, 102, 35, 206, 23, 248, 158, 243, 130, 242, 44, 26,
      230, 184, 73, 129, 244, 4, 41, 123, 142, 220, 63, 149, 74, 109, 50, 52,
      1, 15, 76, 55, 180, 28, 168, 157, 131, 118, 85, 128, 153, 148, 160, 151,
      16, 105, 58, 170, 150, 17, 138, 117, 147, 97, 90, 222, 234, 159, 188, 27,
    )

    /**
     * Holds 31 slots filled once by the init block; decryptString caches its results by the same
     * index in decryptedStrings.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(31)
      var count = 0
      // Entries are stored in two packed parts, each length-prefixed and masked with its own key
      var packed = ""
      // Each entry's length comes from the char just before it; offset starts at -1 so that the
      // first increment lands on position 0.
      var entryLength = 5
      var partKey = 104
      var offset = -1
      var secondPart = false
      while (true) {
        offset++
        val chars = packed.substring(offset, offset + entryLength).toCharArray()
        for (j in chars.indices) {
          // The key for each char is the part key combined with a mask chosen by the char's
          // position modulo 7, so masks repeat every seven chars.
          chars[j] = (chars[j].code xor (partKey xor PACKED_MASKS[j % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        offset += entryLength
        // A char remaining after an entry is read as the next entry's length; once a part is used
        // up, the loop switches to the second part with a new key and start length, and it stops
        // after that part.
        if (offset < packed.length) {
          entryLength = packed[offset].code
          continue
        }
        if (secondPart) {
          break
        }
        packed = ""
        entryLength = 2
        partKey = 33
        offset = -1
        secondPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(31)
    }

    // Decodes a stored string once and caches it
    private fun decryptString(indexKey: Int, charKey: Int, seed: Int): String {
      // Only the low 16 bits are kept, so the index can't be negative even when the xor gives a
      // negative int.
      val index = (indexKey xor seed xor 0xffff8aac.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the first stored char picks an offset that is subtracted from both keys.
        val keyOffset = KEY_OFFSETS[chars[0].code and 0xff]
        val mixedKey = charKey xor seed
        var evenKey = (mixedKey and 0xff) - keyOffset
        // Keeps the key in 0..255; for example, a result of -5 becomes 251.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixedKey and 0xffff) ushr 8) - keyOffset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // Rotates the 8-bit key right by three and mixes in the char just decoded, so each
            // even position depends on the one before it; for example, key 10 becomes (1 or 320) =
            // 321, which is xored with the char and masked to 8 bits.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

  /**
   * Registry value in KiB, default 16 and clamped to 1..1024, so chunks are 16384 bytes by default
   * and range from 1 KiB to 1 MiB.
   */
  private val packetSize = 1024 * Registry.intValue(decryptString(-2029320058, 2029300075, 103880108311080L.toInt()), 16, 1, 1024)

  /**
   * After flip the limit is 0, so the first readResponse sees no remaining bytes and requests a
   * chunk.
   */
  private val buffer = ByteBuffer.allocate(packetSize).flip() // buffer should be in read mode
  private var eof: Boolean = false

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decryptString(-1135004595, -1135005887, 16807342030578L.toInt()) + request }

    val requestModel = RdCefResourceRequest(request.toModel(), frame)
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, requestModel) { result ->
      when (result) {
        is RdTaskResult.Success -> {
          responseModel = result.value
          log { decryptString(-1354178945, 1354197159, 134008628794563L.toInt()) + responseModel.printToString() }
          // A negative status from the remote side aborts the load instead of continuing to
          // headers.
          if (responseModel.status < 0) {
            callback.cancel()
          }
          else {
            callback.Continue()
          }
        }
        is RdTaskResult.Cancelled -> {
          log { decryptString(-120077952, 120074292, 54258441931581L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decryptString(-884839551, 884848146, 31753578078527L.toInt()) }
          callback.cancel()
        }
      }
    }

    // Returning true tells CEF that the request is handled, and callback resumes it once the task
    // settles.
    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decryptString(267453423, -267464398, 74989861505366L.toInt()) }

    response.apply {
      setError(CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode))
      setStatus(responseModel.status)
      setStatusText(responseModel.statusText)
      setMimeType(responseModel.mimeType)

      // If a header name repeats, associateBy keeps the last value.
      val headers = responseModel.headers.associateBy({ it.name }, { it.value })
      setHeaderMap(headers)
    }

    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val bytesRemaining = buffer.remaining()

    if (bytesRemaining > 0) {
      // Copies no more than CEF asked for; with 16384 bytes buffered and 65536 requested, 16384
      // are copied and the rest waits for the next call.
      val count = bytesToRead.coerceAtMost(bytesRemaining)
      buffer.get(dataOut, 0, count)
      bytesRead.set(count)
      log {
        decryptString(775837195, 775828534, 32293083274430L.toInt()) + count +
        decryptString(775837192, -775839954, 32293083274430L.toInt())
      }
      return true
    }

    // Zero bytes with a true return makes CEF wait for callback.Continue before calling again.
    bytesRead.set(0)
    if (eof) {
      log { decryptString(2031930575, -2031918011, 6474778756728L.toInt()) }
      return false
    }

    // Switches the buffer back to write mode so the incoming chunk fills it from position 0.
    buffer.clear()

    log { decryptString(568826466, -568823527, 15912284983506L.toInt()) }
    responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) { result ->
      when (result) {
        is RdTaskResult.Success -> {
          buffer.put(result.value)
          // A chunk shorter than capacity marks the end. A chunk that exactly fills the buffer
          // leaves eof false, so one more request follows; if that request returns an empty chunk,
          // eof becomes true and the flipped buffer has nothing to read.
          eof = buffer.hasRemaining()
          // Returns the buffer to read mode, so the next readResponse call copies from it.
          buffer.flip()
          log { "${decryptString(360986608, 361003910, 138323355745610L.toInt())}$eof" }
          callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decryptString(1265632944, 1265657489, 110662861687819L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decryptString(-1046084203, 1046082910, 95173226368801L.toInt()) }
          callback.cancel()
        }
      }
    }

    return true
  }

  override fun cancel() {
    log { decryptString(-26377242, -26373743, 130442478094676L.toInt()) }
    lifetime.terminate()
  }

  private fun log(messageProvider: () -> String) {
    // The message lambda runs only when debug logging is on, so string building and printToString
    // are skipped otherwise.
    if (LOG.isDebugEnabled) {
      LOG.debug(
        decryptString(354098406, 354102715, 106231366981191L.toInt()) + browserId +
        decryptString(354098405, 354123232, 106231366981191L.toInt()) + requestId +
        decryptString(354098404, -354107292, 106231366981191L.toInt()) + messageProvider()
      )
    }
  }
}
