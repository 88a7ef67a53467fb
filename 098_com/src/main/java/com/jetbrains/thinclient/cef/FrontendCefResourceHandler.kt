/*
 * Serves one CEF resource request by forwarding it over the rd model and streaming the answer back
 * to CEF. processRequest starts a resourceRequest task, stores the returned response model and
 * tells CEF to continue, after which getResponseHeaders copies status, headers, length and
 * redirect from that model. readResponse then hands the body out of a fixed-size buffer, refilling
 * it one nextDataChunk task at a time until a short chunk marks the end. All task callbacks run on
 * callbackScheduler and hang off one lifetime that cancel() terminates, and a companion string
 * table supplies debug log text.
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

/**
 * One instance handles a single request; browserId and requestId are used only as log prefixes.
 */
class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val requestId: Long,
  private val callbackScheduler: IScheduler,
) : CefResourceHandler {

  // Both remote tasks are advised on this lifetime, so terminating it in cancel() detaches their
  // pending callbacks.
  private val lifetime = LifetimeDefinition()

  // Assigned only in the Success branch of processRequest, so getResponseHeaders and readResponse
  // must come after callback.Continue(), or reading it throws.
  private lateinit var responseModel: RdCefResponse

  // The registry value is in kilobytes, default 16 and clamped to 1..1024, so the default buffer
  // is 16 * 1024 = 16384 bytes and the largest is 1048576.
  private val packetSize = Registry.intValue(decryptString(1815861248, 1815859344, 58495638720708L.toInt()), 16, 1, 1024) * 1024
  // flip() on a fresh buffer sets its limit to 0, so the first readResponse sees nothing remaining
  // and goes straight to fetching a chunk.
  private val buffer: ByteBuffer = ByteBuffer.allocate(packetSize).flip()
  // Set once a chunk arrives that is shorter than the buffer; when it is set and the buffer is
  // drained, readResponse ends the body.
  private var eof = false

  // Returns true at once so CEF waits, and the outcome is reported later through callback.
  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decryptString(-1525533352, -1525525014, 112697172409742L.toInt()) + request }

    model.resourceRequest.startAndAdviseOn(
      lifetime,
      scheduler = callbackScheduler,
      param = request.toModel(),
    ) {
      when (it) {
        is RdTaskResult.Success -> {
          responseModel = it.value
          log { decryptString(-668253636, 668261168, 112176624093931L.toInt()) + responseModel.printToString() }

          // A negative status from the remote side aborts the request: -1 cancels, while 0 or 200
          // continue to the header stage.
          if (responseModel.status < 0) {
            callback.cancel()
          } else {
            callback.Continue()
          }
        }
        is RdTaskResult.Cancelled -> {
          log { decryptString(892814016, -892800346, 126666282682900L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decryptString(1877353987, 1877365275, 58023130803926L.toInt()) }
          callback.cancel()
        }
      }
    }

    return true
  }

  override fun getResponseHeaders(
    response: CefResponse,
    responseLengthRef: IntRef,
    redirectUrlRef: StringRef,
  ) {
    log { decryptString(13949088, 13946609, 104608209522803L.toInt()) }

    // The numeric error code is mapped to CEF's enum via findByCode before the other fields are
    // copied verbatim.
    response.setError(CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode))
    response.setStatus(responseModel.status)
    response.setStatusText(responseModel.statusText)
    response.setMimeType(responseModel.mimeType)
    response.setHeaderMap(responseModel.headers.associate { it.name to it.value })
    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  // Has three outcomes: copy buffered bytes and return true; return false once the buffer is
  // drained and eof is set; otherwise start fetching the next chunk, report 0 bytes and return
  // true so CEF waits for callback.Continue() and calls again.
  override fun readResponse(
    dataOut: ByteArray,
    bytesToRead: Int,
    bytesRead: IntRef,
    callback: CefCallback,
  ): Boolean {
    val remaining = buffer.remaining()
    if (remaining > 0) {
      // For example, with 16384 bytes buffered, a request for 4096 copies 4096 and leaves 12288
      // for later calls, while a request for 65536 copies all 16384.
      val length = minOf(bytesToRead, remaining)
      buffer.get(dataOut, 0, length)
      bytesRead.set(length)

      log {
        val key = 114684179111868L.toInt()
        decryptString(37640044, -37626192, key) + length + decryptString(37640045, -37646287, key)
      }

      return true
    }

    bytesRead.set(0)
    if (eof) {
      log { decryptString(-828361219, -828360679, 101602574712099L.toInt()) }
      return false
    }

    // Resets position to 0 and limit to capacity so the incoming chunk is written from the start.
    buffer.clear()

    log { decryptString(475487846, 475492663, 53944313763513L.toInt()) }

    // Requesting at most capacity() bytes keeps the chunk within the buffer, since put throws
    // BufferOverflowException on a larger array.
    responseModel.nextDataChunk.startAndAdviseOn(
      lifetime,
      scheduler = callbackScheduler,
      param = buffer.capacity(),
    ) {
      when (it) {
        is RdTaskResult.Success -> {
          val bytes = it.value
          buffer.put(bytes)

          // A partially filled buffer means the last chunk has arrived
          eof = buffer.hasRemaining()
          // Switches to reading with limit equal to the bytes written. With 16384 capacity, a
          // 5000-byte chunk sets eof and leaves 5000 remaining; a full 16384-byte chunk keeps eof
          // false, and a following empty chunk sets eof with nothing remaining, so the next call
          // returns false.
          buffer.flip()

          log { decryptString(-428367474, -428371428, 91470346856786L.toInt()) + eof }

          callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decryptString(718736961, -718733475, 88793435113116L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decryptString(902778559, -902764328, 1077134018149L.toInt()) }
          callback.cancel()
        }
      }
    }

    return true
  }

  override fun cancel() {
    log { decryptString(2012933876, -2012920570, 96484427392556L.toInt()) }

    lifetime.terminate()
  }

  // The debug check comes first so the message lambda and the string decoding run only when debug
  // logging is on.
  private fun log(messageProvider: () -> String) {
    if (!LOG.isDebugEnabled) return

    val message = messageProvider()

    val key = 3203155740323L.toInt()
    LOG.debug(
      decryptString(889867880, 889849309, key) + browserId +
      decryptString(889867883, 889857394, key) + requestId +
      decryptString(889867882, 889859901, key) + message
    )
  }

  private companion object {
    /**
     * Cycled by character index in init; each value is xored with 77 to form the per-character
     * mask.
     */
    private val CHUNK_KEYS = intArrayOf(29, 20, 34, 6, 14, 91, 52)

    /**
     * Holds 256 entries, indexed by the low byte of an entry's first character in decryptString.
     */
    private val KEY_TABLE = intArrayOf(
      133, 237, 209, 251, 93, 123, 126, 154, 220, 219,
      221, 170, 95, 70, 78, 135, 235, 226, 63, 141,
      52, 76, 129, 19, 31, 246, 30, 42, 174, 171,
      179, 118, 47, 230, 17, 183, 137, 0, 139, 146,
      64, 89, 218, 196, 24, 215, 9, 252, 77, 152,
      184, 195, 198, 243, 182, 199, 112, 85, 207, 244,
      172, 29, 54, 136, 125, 35, 23, 88, 94, 10,
      103, 84, 247, 144, 201, 186, 40, 60, 34, 37,
      66, 49, 164, 57, 206, 150, 27, 13, 177, 132,
      113, 14, 217, 21, 175, 203, 71, 102, 16, 163,
      115, 33, 36, 120, 104, 147, 99, 210, 253, 225,
      20, 148, 240, 229, 59, 121, 205, 241, 190, 138,
      90, 55, 222, 108, 11, 255, 122, 242, 159, 200,
      51, 212, 169, 107, 248, 4, 223, 98, 73, 140,
      134, 1, 97, 80, 191, 143, 160, 142, 204, 192,
      189, 202, 117, 68, 232, 167, 131, 86, 81, 188,
      194, 187, 151, 124, 12, 130, 48, 216, 168, 58,
      67, 65, 106, 82, 116, 228, 44, 2, 15, 22,
      7, 214, 197, 250, 74, 145, 6, 185, 110, 96,
      28, 92, 62, 161, 173, 87, 165, 231, 153, 101,
      45, 32, 254, 46, 100, 249, 75, 236, 26, 83,
      61, 162, 176, 91, 43, 111, 208, 180, 25, 224,
      5, 234, 213, 233, 79, 238, 8, 156, 38, 149,
      155, 3, 114, 109, 72, 193, 211, 18, 69, 127,
      39, 119, 239, 56, 157, 245, 227, 181, 50, 128,
      178, 166, 53, 158, 105, 41,
    )

    /**
     * Both arrays have 31 slots: the first is filled by init, and the second caches decoded
     * results lazily.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    /**
     * Runs two passes over packed data, starting with a chunk length of 5 and then 2. Each chunk's
     * characters are unmasked and appended in order to the shared 31-slot array.
     */
    init {
      val strings = arrayOfNulls<String>(31)
      var count = 0
      var data = ""
      var chunkLength = 5
      var offset = -1
      var secondPass = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var index = 0
        do {
          // The mask for character i is 77 xor CHUNK_KEYS[i % 7], so it repeats every seven
          // characters.
          chars[index] = (chars[index].code xor (77 xor CHUNK_KEYS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < data.length) {
          // the character after each chunk holds the next chunk's length
          chunkLength = data[offset].code
          continue
        }
        if (secondPass) break
        data = ""
        chunkLength = 2
        offset = -1
        secondPass = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(31)
    }

    // Decodes an entry of the string table, caching the result.
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // Takes the low 16 bits of id xor key xor 0xffff88c6; the result must fall in 0..30 for the
      // array lookups.
      val index = (id xor key xor 0xffff88c6.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val tableKey = KEY_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // Subtracts the table value from the low byte of seed xor key, wrapping into 0..255: a low
        // byte of 10 with a tableKey of 20 gives -10, then 246.
        var evenKey = (mixed and 0xff) - tableKey
        if (evenKey < 0) {
          evenKey += 256
        }
        // Does the same for the second byte of seed xor key, which serves the odd positions.
        var oddKey = ((mixed and 0xffff) ushr 8) - tableKey
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions keep separate running keys. After each character its key is
        // rotated right by 3 within 8 bits and xored with the decoded character, so every
        // character depends on the earlier ones of the same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Each entry is decoded on the first request only, and later calls return the cached
        // interned string.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
