/*
 * Serves one browser resource request in CEF by forwarding it over an rd model and streaming the
 * answer back. processRequest starts a resourceRequest task, and when its result arrives on
 * callbackScheduler it stores the response and resumes or cancels CEF through the callback.
 * getResponseHeaders copies that stored response into CEF's response object. readResponse feeds
 * the body through one fixed ByteBuffer, fetching the next chunk via nextDataChunk whenever the
 * buffer is empty. Every task is bound to one lifetime that cancel() terminates, and
 * processRequest must succeed before headers or body are read, because responseModel is lateinit.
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
   * Every rd task started by this handler is advised within this lifetime, so terminating it in
   * cancel() stops any callbacks still pending.
   */
  private val lifetime = LifetimeDefinition()

  /**
   * Will be initialized after call of [processRequest]
   */
  private lateinit var responseModel: RdCefResponse

  /**
   * The registry value defaults to 16 and is clamped to 1..1024, then scaled by 1024, so the
   * buffer holds between 1 KiB and 1 MiB; the default gives 16384 bytes.
   */
  private val packetSize = Registry.intValue(decryptString(119062939, 119057501, 13950172848845L.toInt()), 16, 1, 1024) * 1024
  /**
   * Flipping a fresh buffer sets its limit to 0, so remaining() starts at 0 and the first
   * readResponse fetches a chunk instead of returning empty bytes.
   */
  private val buffer = ByteBuffer.allocate(packetSize).flip()

  /**
   * Becomes true once a received chunk did not fill the whole buffer, meaning no further chunk is
   * requested.
   */
  private var eof: Boolean = false

  /**
   * Returning true right away tells CEF the request is handled asynchronously; the callback later
   * resumes it on success or cancels it on failure.
   */
  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decryptString(-1626395761, 1626392640, 43553636944075L.toInt()) + request }

    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, RdCefResourceRequest(request.toModel(), frame)) { taskResult ->
      when (taskResult) {
        is RdTaskResult.Success<RdCefResponse> -> {
          // Stored before Continue() so that getResponseHeaders, which CEF calls after resuming,
          // finds it initialized.
          responseModel = taskResult.value
          log { decryptString(-1020181586, 1020185582, 45388194210027L.toInt()) + responseModel.printToString() }

          // A negative status is treated as a failed request and cancels it instead of continuing.
          if (responseModel.status < 0) callback.cancel()
          else callback.Continue()
        }

        is RdTaskResult.Cancelled -> {
          log { decryptString(368678541, 368688490, 11635435091403L.toInt()) }
          callback.cancel()
        }

        is RdTaskResult.Fault -> {
          log { decryptString(-1334648459, 1334655990, 128890633896498L.toInt()) }
          callback.cancel()
        }
      }
    }

    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLength: IntRef, redirectUrl: StringRef) {
    log { decryptString(1161117130, 1161127844, 77469486227083L.toInt()) }

    // Maps the numeric error code from the model onto CEF's ErrorCode enum.
    response.error = CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode)
    response.status = responseModel.status
    response.statusText = responseModel.statusText
    response.mimeType = responseModel.mimeType
    response.headerMap = responseModel.headers.associate { it.name to it.value }
    responseLength.set(responseModel.length)
    redirectUrl.set(responseModel.redirectUrl)
  }

  /**
   * Has three outcomes: copy buffered bytes and return true; return false when the buffer is empty
   * and eof is set, which ends the body; or start a chunk fetch, report 0 bytes and return true so
   * that CEF waits for the callback.
   */
  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val available = buffer.remaining()

    /*
     * If we have data in our buffer, we can immediately copy it out and return true.
     *
     * This is important even if the data we have is smaller than `bytesToRead`!
     * Just return all of the data we have. If it's not enough, we will be called again.
     * */
    if (available > 0) {
      // For example, with bytesToRead 65536 and 16384 bytes buffered, all 16384 are copied and CEF
      // asks again for the rest.
      val toProcess = bytesToRead.coerceAtMost(available)
      buffer.get(dataOut, 0, toProcess)
      bytesRead.set(toProcess)

      log {
        val salt = 117072539547031L.toInt()
        decryptString(320984789, 320987754, salt) + toProcess + decryptString(320984788, -320990025, salt)
      }

      return true
    }
    // Zero bytes together with a true return tells CEF that data is not ready yet and will come
    // through the callback.
    bytesRead.set(0)


    if (eof) {
      log { decryptString(-1410652422, -1410630561, 79124771833270L.toInt()) }
      return false
    }

    // Resets the position to 0 and the limit to capacity so the incoming chunk is written from the
    // start.
    buffer.clear()
    log { decryptString(-1400717082, 1400713301, 107888177767339L.toInt()) }
    // The chunk asked for is never larger than the buffer, so one received chunk fills it at most.
    responseModel.nextDataChunk.startAndAdviseOn(
      lifetime, callbackScheduler,
      bytesToRead = buffer.capacity(),
    ) { taskResult ->
      when (taskResult) {
        is RdTaskResult.Success<ByteArray> -> {
          buffer.put(taskResult.value)
          // A chunk shorter than capacity leaves room and marks the end; for example, 5000 bytes
          // into 16384 leaves 11384, so eof is true. An empty chunk also sets eof, and the next
          // read then returns false.
          eof = buffer.hasRemaining()
          // Sets the limit to the chunk's length and the position to 0, so remaining() equals the
          // bytes just received.
          buffer.flip() // switch to reading mode
          log {
            decryptString(832275026, -832302909, 110673549566236L.toInt()) + eof + ""
          }
          callback.Continue()
        }

        is RdTaskResult.Cancelled -> {
          log { decryptString(1451773554, 1451762223, 99807901805885L.toInt()) }
          callback.cancel()
        }

        is RdTaskResult.Fault -> {
          log { decryptString(903311565, 903295312, 91999102784389L.toInt()) }
          callback.cancel()
        }
      }
    }

    return true
  }

  /**
   * Terminating the lifetime drops the pending resource or chunk task, so its callback no longer
   * runs.
   */
  override fun cancel() {
    log { decryptString(1775832528, 1775829530, 104760323157658L.toInt()) }
    lifetime.terminate()
  }

  /**
   * The message lambda is only evaluated when debug logging is enabled; each line is prefixed with
   * browserId and requestId.
   */
  private fun log(messageProvider: () -> String) {
    val salt = 23940836922001L.toInt()
    if (LOG.isDebugEnabled) LOG.debug(
      decryptString(689222088, -689240696, salt) + browserId +
      decryptString(689222091, -689233548, salt) + requestId +
      decryptString(689222090, 689216252, salt) + messageProvider()
    )
  }

  companion object {
    private val encryptedStrings: Array<String?>
    /**
     * Cache of decoded entries, filled lazily by decryptString and indexed by the same slot as
     * encryptedStrings.
     */
    private val decryptedStrings: Array<String?>

    // Per-string key offsets, chosen by the first character of the encrypted entry
    private val SUBSTITUTION = intArrayOf(
      250, 233, 185, 242, 245, 14, 167, 80, 26, 120,
      133, 46, 162, 59, 130, 20, 205, 60, 177, 195,
      156, 139, 115, 159, 100, 2, 47, 40, 240, 102,
      43, 50, 29, 5, 116, 249, 151, 154, 221, 180,
      25, 23, 179, 208, 90, 84, 92, 163, 252, 67,
      189, 210, 169, 211, 248, 239, 15, 230, 204, 144,
      53, 191, 197, 209, 217, 232, 224, 127, 150, 55,
      141, 136, 81, 227, 206, 184, 63, 89, 88, 161,
      82, 54, 128, 98, 94, 212, 143, 171, 87, 113,
      203, 237, 10, 97, 37, 11, 140, 126, 119, 164,
      13, 18, 9, 255, 22, 112, 57, 243, 238, 117,
      228, 33, 95, 148, 24, 147, 146, 254, 134, 125,
      244, 183, 192, 246, 123, 253, 39, 4, 76, 153,
      118, 7, 3, 174, 66, 31, 215, 6, 124, 71,
      222, 186, 198, 114, 48, 52, 8, 104, 182, 235,
      12, 168, 251, 201, 129, 214, 200, 188, 165, 225,
      218, 56, 175, 157, 51, 79, 96, 194, 45, 78,
      0, 155, 231, 32, 190, 38, 62, 137, 158, 83,
      77, 99, 160, 65, 226, 69, 73, 142, 28, 187,
      30, 234, 58, 131, 34, 219, 17, 111, 199, 70,
      93, 16, 49, 107, 149, 103, 105, 27, 170, 122,
      220, 202, 19, 138, 74, 68, 110, 241, 106, 61,
      135, 152, 166, 36, 109, 132, 176, 86, 193, 42,
      223, 207, 181, 72, 101, 196, 247, 41, 173, 172,
      178, 85, 213, 108, 229, 1, 64, 91, 216, 236,
      145, 75, 35, 44, 21, 121,
    )

    // Unpacks the string table: two blocks of length-prefixed entries, each masked with its block key
    init {
      val strings = arrayOfNulls<String>(31)
      val mask = intArrayOf(51, 66, 56, 20, 111, 11, 76)
      var count = 0
      var packed = ""
      var packedLength = "".length
      var chunkLength = 5
      var position = -1
      var key = 72
      var secondBlock = false
      while (true) {
        position++
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        for (index in chars.indices) {
          chars[index] = (chars[index].code xor (key xor mask[index % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < packedLength) {
          chunkLength = packed[position].code
          continue
        }
        if (secondBlock) break
        secondBlock = true
        packed = ""
        packedLength = "".length
        chunkLength = 2
        position = -1
        key = 28
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(31)
    }

    // Decodes a table entry on first use and caches the result
    private fun decryptString(index: Int, seed: Int, salt: Int): String {
      // The slot is derived from index and salt, and the 0xffff mask keeps it non-negative; it
      // must land inside the 31-entry tables.
      val slot = (index xor salt xor 0x2354) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the entry's first character picks the offset from SUBSTITUTION.
        val offset = SUBSTITUTION[chars[0].code and 0xff]
        val mixed = seed xor salt
        // Even positions start from the low byte of seed xor salt and odd positions from the next
        // byte, each reduced by the offset and wrapped back into 0..255.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // After each character its key is rotated right by 3 bits within a byte and xored with
            // the decoded character, so each position's key depends on the earlier characters of
            // the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          } else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Caching means each entry is decoded only on its first request; later calls return the
        // stored string.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
