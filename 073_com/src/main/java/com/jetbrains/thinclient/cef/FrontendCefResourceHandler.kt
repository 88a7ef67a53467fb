/*
 * Forwards a browser's resource request over the rd model to the remote side, then streams the
 * response back to CEF in chunks. processRequest starts the request task and stores the returned
 * response model. CEF then calls getResponseHeaders, followed by readResponse again and again,
 * which empties a local buffer and fetches the next chunk whenever it is drained. Both tasks run
 * on one lifetime, which cancel terminates. Debug messages are built lazily, from strings decoded
 * once and cached by the companion object.
 */
package com.jetbrains.thinclient.cef

import com.intellij.openapi.diagnostic.Logger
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
 * One logger shared by every handler instance.
 */
private val LOG = Logger.getInstance(FrontendCefResourceHandler::class.java)

class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler,
) : CefResourceHandler {
  private val lifetime = LifetimeDefinition()
  // Set only in the success branch of processRequest. getResponseHeaders and readResponse read it,
  // so they rely on CEF calling them only after callback.Continue(). Reading it earlier throws
  // UninitializedPropertyAccessException.
  private lateinit var responseModel: RdCefResponse

  // The registry value is in kilobytes, default 16 and clamped to 1..1024. So the default gives
  // 16384 bytes and the maximum gives 1048576.
  private val packetSize = run {
    val kb = Registry.intValue(decryptString(1444391400 - 15467, -1444391400 + 15767, 98082723781053L.toInt()), 16, 1, 1024)
    kb * 1024
  }

  // Flipping a fresh buffer sets its limit to 0, so remaining() is 0 and the first readResponse
  // goes straight to fetching a chunk.
  private val buffer = ByteBuffer.allocate(packetSize).flip()
  private var eof = false

  // Always returns true, which means the request is handled asynchronously. The task result later
  // decides whether the callback continues or cancels.
  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decryptString(-303689190 + 17304, -303689190 + 22414, 16230985097568L.toInt()) + request }
    val resourceRequest = RdCefResourceRequest(request.toModel(), frame)
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, resourceRequest) {
      when (it) {
        is RdTaskResult.Success -> {
          responseModel = it.value

          log { decryptString(-1561699050 - 53289, 1561699050 + 40395, 55582733514813L.toInt()) + responseModel.printToString() }

          // A negative status from the remote side counts as failure, so the request is cancelled
          // instead of continued.
          if (responseModel.status < 0) {
            callback.cancel()
          }
          else {
            callback.Continue()
          }
        }
        is RdTaskResult.Cancelled -> {
          log { decryptString(-1847824860 - 34505, -1847824860 - 39113, 62296053535626L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decryptString(1978894860 - 44782, -1978894860 + 62233, 135006023151560L.toInt()) }
          callback.cancel()
        }
      }
    }
    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decryptString(-1253291340 + 53923, 1253291340 - 53064, 118417796540800L.toInt()) }
    with(response) {
      error = CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode)
      status = responseModel.status
      statusText = responseModel.statusText
      mimeType = responseModel.mimeType
      // If a header name appears more than once, associate keeps only the last value for that
      // name.
      setHeaderMap(responseModel.headers.associate { it.name to it.value })
      responseLengthRef.set(responseModel.length)
      redirectUrlRef.set(responseModel.redirectUrl)
    }
  }

  // Each call either copies buffered bytes at once or starts an async fetch and returns true with
  // zero bytes read. For example, with a 16384-byte chunk and CEF asking for 8192, two calls copy
  // 8192 each and the third fetches again.
  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val remaining = buffer.remaining()
    if (remaining > 0) {
      // Never copies more than CEF asked for or than the buffer holds.
      val requestedBytesCount = bytesToRead.coerceAtMost(remaining)
      buffer[dataOut, 0, requestedBytesCount]
      bytesRead.set(requestedBytesCount)
      log {
        decryptString(-1680710610 - 27518, -1680710610 - 50198, 121459060919396L.toInt()) + requestedBytesCount +
          decryptString(-1680710610 - 27517, -1680710610 - 39771, 121459060919396L.toInt())
      }
      return true
    }

    // Zero bytes is reported both at the end of the data and while a fetch is pending. The return
    // value tells the two cases apart.
    bytesRead.set(0)

    // Returning false tells CEF the response body is complete.
    if (eof) {
      log { decryptString(1103347260 - 26218, 1103347260 - 31110, 89278381875976L.toInt()) }
      return false
    }

    // Resets the buffer to position 0 with the limit at capacity, ready to be filled by the next
    // chunk.
    buffer.clear()

    log { decryptString(1401924720 - 42767, -1401924720 + 19278, 117182485803450L.toInt()) }
    responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) {
      when (it) {
        is RdTaskResult.Success -> {
          buffer.put(it.value)
          // A chunk shorter than capacity marks the end. For example, 10000 of 16384 bytes leaves
          // 6384 remaining, so eof is true. An exactly full chunk leaves eof false, so one more
          // fetch follows; if that fetch returns no bytes, eof becomes true.
          eof = buffer.hasRemaining()
          // Switches to reading, with position 0 and the limit set to the bytes received.
          buffer.flip()
          log { decryptString(-354413280 - 37692, -354413280 - 33284, 55693195359549L.toInt()) + eof }
          // CEF then calls readResponse again, which now finds buffered data.
          callback.Continue()
        }

        is RdTaskResult.Cancelled -> {
          log { decryptString(1609277460 + 63319, -1609408530 + 42763, 54806468305845L.toInt()) }
          callback.cancel()
        }

        is RdTaskResult.Fault -> {
          log { decryptString(344189820 - 27666, 344189820 - 53758, 62091998055349L.toInt()) }
          callback.cancel()
        }
      }
    }
    return true
  }

  override fun cancel() {
    log { decryptString(307883430 + 23038, 307883430 + 5553, 61555163394936L.toInt()) }
    // Ends the lifetime that both the request task and the chunk tasks were started on.
    lifetime.terminate()
  }

  private fun log(messageProvider: () -> String) {
    // The provider runs only when debug logging is on, so concatenation and printToString cost
    // nothing otherwise. Each message is prefixed with browserId and requestId.
    if (!LOG.isDebugEnabled) return
    LOG.debug(
      decryptString(2138144910 - 25119, 2138144910 - 3118, 102209493576352L.toInt()) + browserId +
        decryptString(2138144910 - 25122, -2138144910 + 27042, 102209493576352L.toInt()) + requestId +
        decryptString(2138144910 - 25121, -2138144910 + 31098, 102209493576352L.toInt()) +
        messageProvider()
    )
  }


  companion object {
    // Keys XOR-ed into each packed string, cycling by character position
    private val STRING_KEYS = intArrayOf(54, 108, 93, 3, 96, 13, 61)

    // Initial shift for a string, selected by its first character
    private val SHIFT_TABLE = intArrayOf(
      103, 74, 220, 161, 13, 108, 44, 15, 35, 166,
      5, 209, 194, 83, 177, 98, 1, 241, 231, 235,
      181, 10, 212, 239, 70, 95, 182, 41, 93, 173,
      9, 91, 119, 160, 158, 145, 184, 87, 71, 242,
      89, 112, 149, 120, 2, 79, 11, 125, 49, 243,
      23, 121, 97, 7, 76, 102, 123, 189, 63, 165,
      222, 3, 25, 18, 60, 190, 51, 88, 155, 207,
      86, 30, 55, 157, 202, 20, 59, 8, 77, 142,
      116, 45, 150, 174, 126, 169, 65, 32, 58, 38,
      167, 247, 129, 24, 233, 248, 221, 52, 43, 152,
      211, 179, 148, 92, 187, 99, 107, 64, 106, 245,
      250, 219, 56, 104, 251, 135, 139, 117, 105, 127,
      27, 66, 175, 80, 110, 57, 192, 33, 85, 162,
      42, 244, 69, 29, 217, 213, 53, 47, 154, 39,
      197, 191, 62, 131, 94, 48, 188, 84, 90, 186,
      178, 19, 46, 109, 249, 137, 193, 73, 122, 205,
      200, 240, 153, 37, 234, 203, 28, 215, 144, 147,
      143, 168, 111, 130, 78, 54, 16, 226, 50, 252,
      237, 82, 100, 26, 21, 201, 68, 6, 238, 151,
      236, 223, 171, 227, 140, 40, 210, 67, 218, 115,
      172, 61, 72, 17, 96, 163, 101, 146, 136, 225,
      208, 113, 176, 134, 230, 255, 4, 138, 156, 204,
      114, 206, 195, 141, 216, 0, 164, 199, 22, 14,
      118, 159, 75, 183, 12, 246, 180, 232, 81, 133,
      128, 34, 229, 254, 132, 253, 196, 224, 214, 124,
      198, 36, 31, 185, 228, 170,
    )

    /**
     * Both arrays have 31 slots and share the same index. The decrypted array fills lazily on
     * first use.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(31)
      val count = unpackStrings("", 5, 69, strings, 0)
      // The second batch is written starting from the index the first call returned.
      unpackStrings("", 19, 54, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(31)
    }

    // Splits a blob of length-prefixed chunks into the target array, unmasking each chunk
    private fun unpackStrings(blob: String, firstLength: Int, seed: Int, target: Array<String?>, start: Int): Int {
      var index = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = blob.substring(offset, offset + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (seed xor STRING_KEYS[j % 7])).toChar()
        }
        target[index++] = String(chars).intern()
        offset += length
        if (offset >= blob.length) return index
        length = blob[offset].code
        offset++
      }
    }

    // Decodes a stored string on first use and caches the result
    private fun decryptString(id: Int, key: Int, seed: Int): String {
      // Only the low 16 bits of id XOR seed XOR a constant form the array index.
      val index = (id xor seed xor 0xffffb4c2.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // Masking the first character to 8 bits keeps the index inside the 256-entry table.
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = key xor seed
        // Even and odd positions use separate running keys, taken from the low and second bytes of
        // key XOR seed minus the shift. A negative result wraps into 0..255; for example, 10 - 40
        // = -30 becomes 226.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // This is an 8-bit right rotation by 3 (0x01 becomes 0x20), XORed with the decoded
            // character. Each later character therefore depends on the ones decoded before it at
            // the same parity.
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
}
