/*
 * Answers embedded-browser resource requests by sending them over an rd model and streaming the
 * reply back to CEF. processRequest starts the request task and saves the response, and CEF then
 * calls getResponseHeaders to copy that response's fields. CEF then calls readResponse repeatedly:
 * it drains a local buffer and refills it one chunk at a time through the response's nextDataChunk
 * task. Every task is started on one lifetime, which cancel terminates, and replies run on
 * callbackScheduler. Debug text is built from strings decoded on demand from the companion's
 * tables.
 */
package com.jetbrains.thinclient.cef

import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.ide.model.RdCefBrowser
import com.jetbrains.rd.ide.model.RdCefFrame
import com.jetbrains.rd.ide.model.RdCefResourceRequest
import com.jetbrains.rd.ide.model.RdCefResponse
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.string.printToString
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.registry.Registry
import org.cef.callback.CefCallback
import org.cef.handler.CefLoadHandler
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse
import java.nio.ByteBuffer

private val LOG = Logger.getInstance(FrontendCefResourceHandler::class.java)

class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler
) : CefResourceHandler {

  // Both task kinds are started on this lifetime, so terminating it in cancel ends all of this
  // handler's pending work together.
  private val lifetime: LifetimeDefinition = LifetimeDefinition()

  // Set only in the success branch of processRequest, so getResponseHeaders and readResponse need
  // that reply to have arrived first.
  private lateinit var responseModel: RdCefResponse

  // The registry value is in kilobytes: the default 16 gives 16 * 1024 = 16384 bytes per chunk,
  // and the bound 1024 gives 1 MiB.
  private val packetSize = Registry.intValue(
    /* key = */ decodeString(-1134672990 - 11063, -1134672990 - 11179, 46631594615873L.toInt()),
    /* defaultValue = */ 16,
    /* min = */ 1,
    /* max = */ 1024
  ) * 1024

  // After flip the limit is 0, so remaining() is 0 and the first readResponse call goes straight
  // to fetching a chunk.
  private val buffer = ByteBuffer.allocate(packetSize).apply {
    // We want to enter read mode at the very beginning
    flip()
  }

  // Becomes true once a received chunk leaves the buffer partly empty, marking the last chunk.
  private var eof = false

  // Returns true at once and finishes asynchronously: a negative remote status or a cancelled or
  // failed task cancels the callback, and any other status continues it.
  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decodeString(1249621380 - 32374, 1249621380 - (-29913 and 0xffff), 129315920726837L.toInt()) + request }

    val cefResourceRequest = RdCefResourceRequest(request.toModel(), frame)
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, cefResourceRequest) {
      when (it) {
        is RdTaskResult.Success -> {
          responseModel = it.value
          log { decodeString(1951632300 - (-31041 and 0xffff), 1951632300 - 27025, 37823825377493L.toInt()) + responseModel.printToString() }

          val status = responseModel.status
          if (status < 0) {
            callback.cancel()
          }
          else {
            callback.Continue()
          }
        }
        is RdTaskResult.Cancelled -> {
          log { decodeString(529129590 + 1023, -529129590 - -5058, 94295477852236L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decodeString(-1957006170 + -(-20963 and 0xffff), 1957006170 + 32562, 82040127371955L.toInt()) }
          callback.cancel()
        }
      }
    }

    return true
  }

  // Copies the stored response into CEF's out parameters. Because associateBy keeps the last
  // value, repeated header names end up with only their last value.
  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decodeString(-2043119160 - -(-27180 and 0xffff), -2043119160 - -(-16576 and 0xffff), 50695542076321L.toInt()) }

    response.error = CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode)
    response.status = responseModel.status
    response.statusText = responseModel.statusText
    response.mimeType = responseModel.mimeType
    response.setHeaderMap(responseModel.headers.associateBy({ it.name }, { it.value }))
    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  // Serves bytes already buffered before asking for more. Returning true with bytesRead 0 means
  // data will come later through the callback, and returning false means the body is finished.
  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val bytesLeft = buffer.remaining()
    if (bytesLeft > 0) {
      // For example, 4096 requested with 10000 buffered copies 4096 and leaves 5904 for the next
      // call.
      val bl = bytesToRead.coerceAtMost(bytesLeft)
      buffer.get(dataOut, 0, bl)
      bytesRead.set(bl)

      log { decodeString(1969457820 - (-19747 and 0xffff), 1969457820 - (-13876 and 0xffff), 94629045021582L.toInt()) + bl + decodeString(1969457820 - (-19744 and 0xffff), 1969326750 + (-668 and 0xffff), 94629045021582L.toInt()) }
      return true
    }

    bytesRead.set(0)

    if (eof) {
      log { decodeString(520347900 - (-31848 and 0xffff), -520347900 - -(-24810 and 0xffff), 25283952157015L.toInt()) }
      return false
    }

    // Clearing resets position to 0 and limit to capacity, so the incoming chunk is written from
    // the start.
    buffer.clear()

    log { decodeString(219673320 + (-23930 and 0xffff), 219673320 + (-1566 and 0xffff), 24502568708442L.toInt()) }
    // The requested size is the whole buffer capacity, which bounds how much one chunk can fill.
    responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) {
      when (it) {
        is RdTaskResult.Success -> {
          buffer.put(it.value)
          // With capacity 16384, a 5000-byte chunk leaves 11384 free, so eof is true. A full chunk
          // keeps eof false and costs one more request, which marks the end if it comes back
          // empty.
          eof = buffer.hasRemaining()
          // Flip switches back to read mode over exactly the bytes just received.
          buffer.flip()
          log { decodeString(1129561260 - (-6753 and 0xffff), 1129430190 + (-3238 and 0xffff), 20803692079923L.toInt()) + eof }
          callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decodeString(1899990720 - 17625, 1899990720 - 30375, 120806940128728L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decodeString(911198640 + (-11868 and 0xffff), -911198640 + -(-911 and 0xffff), 13103033968484L.toInt()) }
          callback.cancel()
        }
      }
    }

    return true
  }

  override fun cancel() {
    log { decodeString(509731230 + 22330, 509731230 + 11108, 102391510582510L.toInt()) }
    lifetime.terminate()
  }

  // The lambda is called only when debug logging is on, so message strings are neither decoded nor
  // joined otherwise. Each line is prefixed with browserId and requestId.
  private fun log(messageProvider: () -> String) {
    if (!LOG.isDebugEnabled) return

    LOG.debug("${decodeString(-311160180 - 12731, -311160180 - 6916, 32109486677236L.toInt())}$browserId${decodeString(-311160180 - 12730, 311160180 + 28213, 32109486677236L.toInt())}$requestId${decodeString(-311160180 - 12729, -311160180 - 6631, 32109486677236L.toInt())}${messageProvider()}")
  }

  companion object {
    /**
     * Combined with the per-call key in unpackStrings and cycled by character position modulo 7.
     */
    private val STRING_MASK = intArrayOf(66, 121, 112, 50, 109, 94, 48)

    private val KEY_TABLE = intArrayOf(
      142, 130, 238, 92, 139, 38, 90, 166, 41, 208,
      101, 211, 162, 69, 66, 204, 40, 128, 202, 146,
      29, 54, 4, 118, 126, 81, 157, 169, 94, 50,
      247, 110, 183, 216, 84, 91, 119, 207, 85, 56,
      63, 37, 218, 62, 70, 174, 227, 249, 135, 212,
      82, 199, 253, 221, 251, 21, 59, 100, 180, 71,
      58, 106, 240, 182, 87, 113, 35, 165, 89, 32,
      153, 188, 83, 189, 195, 33, 236, 219, 44, 78,
      237, 152, 86, 160, 158, 228, 164, 72, 254, 224,
      116, 65, 198, 137, 187, 47, 39, 93, 105, 60,
      98, 136, 22, 161, 255, 117, 149, 197, 214, 24,
      2, 125, 181, 215, 170, 141, 209, 51, 226, 76,
      154, 111, 102, 138, 115, 16, 96, 88, 124, 235,
      132, 233, 103, 61, 25, 23, 97, 173, 239, 131,
      108, 144, 225, 11, 46, 143, 140, 205, 68, 53,
      147, 242, 121, 114, 74, 179, 27, 3, 43, 201,
      52, 31, 246, 196, 123, 210, 159, 120, 175, 18,
      243, 176, 185, 155, 217, 206, 252, 231, 230, 34,
      163, 79, 200, 177, 0, 1, 75, 26, 5, 133,
      19, 134, 150, 112, 73, 129, 42, 186, 148, 222,
      12, 104, 49, 244, 6, 17, 178, 234, 30, 10,
      167, 14, 184, 109, 8, 36, 213, 77, 192, 127,
      172, 9, 191, 250, 193, 145, 168, 64, 151, 248,
      107, 80, 99, 15, 223, 220, 203, 122, 241, 232,
      48, 95, 156, 20, 190, 13, 55, 245, 171, 194,
      229, 45, 67, 7, 57, 28
    )

    private val encryptedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * Both calls fill one array, and the second begins at the index the first returns.
     * decodedStrings has the same 31 slots and caches results by slot.
     */
    init {
      val strings = arrayOfNulls<String>(31)
      var count = 0
      count = unpackStrings("", 5, 33, strings, count)
      unpackStrings("", 2, 70, strings, count)
      encryptedStrings = strings
      decodedStrings = arrayOfNulls(31)
    }

    // Splits length-prefixed chunks out of the packed data and undoes their XOR mask.
    private fun unpackStrings(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var chunkLength = firstLength
      // Starts at -1 because the loop increments first. After each chunk, the character that
      // follows gives the length of the next one.
      var position = -1
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var j = 0
        do {
          chars[j] = (chars[j].code xor (key xor STRING_MASK[j % 7])).toChar()
          j++
        } while (j < chars.size)
        target[count++] = String(chars).intern()
        position += chunkLength
        if (position >= data.length) return count
        chunkLength = data[position].code
      }
    }

    // Lazily decodes and caches the string stored in the slot selected by the arguments.
    private fun decodeString(index: Int, seed: Int, salt: Int): String {
      // The low 16 bits of index, salt and the constant XORed together pick the slot, and the same
      // slot serves every later call.
      val slot = (index xor salt xor 0xfffffc28.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The table entry for the low byte of the first stored character shifts both starting
        // keys.
        val shift = KEY_TABLE[chars[0].code and 0xff]
        val mixed = seed xor salt
        // Keys wrap into 0..255: a low byte of 10 with shift 30 gives -20 + 256 = 236. Even
        // positions start from the low byte of seed xor salt, odd positions from the next byte.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // Each key is rotated right by 3 within a byte and then mixed with the character just
            // produced, so every output depends on those before it at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Cached and interned, so each slot is decoded only once.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
