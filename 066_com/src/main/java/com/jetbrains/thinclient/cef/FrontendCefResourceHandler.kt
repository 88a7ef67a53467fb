/*
 * Serves a browser resource request by forwarding it to a remote model and streaming the answer
 * back to CEF. processRequest starts the remote request and stores the response that later calls
 * read, so getResponseHeaders and readResponse need its success first. readResponse then pulls the
 * body chunk by chunk into one shared buffer until a short chunk marks the end. Every remote call
 * is bound to one lifetime, which cancel ends. Log texts come from an encoded pool that the
 * companion object resolves on demand and caches.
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

internal class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler
) : CefResourceHandler {
  companion object {
    /**
     * Seven-entry cycle mixed into the key for each character of a pool entry, chosen by the
     * character's position modulo 7.
     */
    private val CHUNK_KEYS = intArrayOf(57, 57, 86, 44, 31, 49, 106)

    /**
     * Lookup table indexed by the low byte of an entry's first character, giving the offset
     * subtracted from both starting keys in decryptString.
     */
    private val FIRST_CHAR_KEYS = intArrayOf(
      174, 23, 125, 90, 244, 129, 238, 61, 139, 218, 179, 161, 143, 111, 214, 200,
      219, 95, 165, 86, 97, 36, 5, 70, 33, 202, 76, 249, 220, 116, 255, 3,
      128, 79, 67, 101, 105, 81, 124, 18, 241, 4, 155, 121, 207, 223, 73, 89,
      213, 230, 53, 171, 103, 77, 47, 199, 45, 7, 52, 147, 170, 192, 212, 133,
      162, 115, 74, 156, 120, 19, 136, 82, 112, 127, 51, 159, 206, 203, 56, 42,
      94, 135, 151, 235, 224, 88, 247, 38, 85, 2, 27, 204, 11, 28, 222, 6,
      173, 181, 75, 65, 153, 8, 138, 251, 107, 16, 96, 239, 182, 180, 233, 83,
      55, 31, 193, 201, 14, 0, 191, 140, 198, 215, 72, 145, 216, 64, 132, 66,
      210, 148, 48, 226, 157, 92, 25, 9, 37, 49, 15, 208, 172, 183, 195, 169,
      144, 131, 98, 1, 225, 185, 126, 102, 246, 59, 34, 41, 154, 176, 20, 187,
      190, 58, 146, 118, 243, 189, 227, 46, 63, 122, 229, 87, 110, 78, 196, 123,
      160, 168, 236, 39, 17, 253, 252, 99, 60, 40, 194, 217, 50, 178, 163, 184,
      12, 209, 10, 152, 29, 80, 44, 142, 186, 237, 248, 54, 197, 231, 234, 228,
      149, 109, 130, 93, 254, 221, 32, 177, 104, 250, 13, 43, 26, 114, 211, 166,
      188, 84, 164, 167, 232, 71, 158, 68, 113, 62, 106, 22, 100, 30, 150, 137,
      119, 245, 175, 117, 24, 91, 69, 35, 108, 57, 240, 141, 205, 21, 134, 242
    )

    /**
     * Both arrays have the same 31 slots and share indexes; a null slot in decryptedStrings means
     * that entry has not been resolved yet.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(31)
      val count = unpackStrings("", 5, 67, strings, 0)
      // The second pool is written from the slot the first call returned, so the two pools never
      // overlap.
      unpackStrings("", 19, 8, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(31)
    }

    // Splits a length-prefixed pool into its encoded entries; returns the next free slot.
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var position = -1
      while (true) {
        // Skips the length character that precedes the next entry; on the first pass this moves
        // from -1 to 0.
        position++
        val chars = packed.substring(position, position + length).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (key xor CHUNK_KEYS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        target[count++] = String(chars).intern()
        position += length
        if (position >= packed.length) return count
        // The character right after an entry holds the length of the next one, so each pool needs
        // only its first length passed in.
        length = packed[position].code
      }
    }

    // Resolves an entry of the encoded pool, caching the decoded result.
    private fun decryptString(indexKey: Int, cipherKey: Int, mask: Int): String {
      // The three arguments fold into one slot index, and the low 16 bits are kept.
      val index = (indexKey xor mask xor 0x2b71) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val offset = FIRST_CHAR_KEYS[chars[0].code and 0xff]
        val key = cipherKey xor mask
        // Adding 256 wraps a negative difference into 0..255, e.g. a low byte of 10 with an offset
        // of 20 gives -10, then 246.
        var evenKey = (key and 0xff) - offset
        if (evenKey < 0) evenKey += 256
        var oddKey = ((key and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the key right by 3 within 8 bits and mixes in the decoded character, so each
            // even position depends on the one before it.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            // Odd positions use a separate key chain, seeded from the second byte of the key.
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

  private val lifetime = LifetimeDefinition()
  private lateinit var responseModel: RdCefResponse
  // Reads a size in KiB, defaulting to 16 and bounded to 1..1024, then converts it to bytes; 16
  // gives 16384.
  private val packetSize =
    Registry.intValue(decryptString(-708302280 - -20695, 708302280 - 19660, 55735082307708L.toInt()), 16, 1, 1024) * 1024
  // Flipping the fresh buffer sets its limit to 0, so it starts with nothing left to read and the
  // first readResponse asks for a chunk.
  private val buffer: ByteBuffer = ByteBuffer.allocate(packetSize).flip() as ByteBuffer
  private var eof = false

  // Returning true tells CEF the request is handled and that the callback will be called later,
  // from callbackScheduler, once the remote task finishes.
  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decryptString(1464969390 + 59155, 1465100460 - 61988, 110064296961184L.toInt()) + request }
    val requestModel = RdCefResourceRequest(request.toModel(), frame)
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, requestModel) { result ->
      when (result) {
        is RdTaskResult.Success<*> -> {
          responseModel = result.value as RdCefResponse
          log {
            decryptString(-328461420 - 44078, -328592490 + 64349, 63316079365125L.toInt()) +
            responseModel.printToString()
          }
          // A negative status from the remote side aborts the request, and no headers are read.
          if (responseModel.status < 0) callback.cancel() else callback.Continue()
        }

        is RdTaskResult.Cancelled -> {
          log { decryptString(-662296710 - 5489, 662296710 + 6225, 19511374133611L.toInt()) }
          callback.cancel()
        }

        is RdTaskResult.Fault -> {
          log { decryptString(-119404770 + 57203, 119404770 - 61132, 73890498006516L.toInt()) }
          callback.cancel()
        }
      }
    }
    return true
  }

  // Runs only after processRequest has called Continue, so responseModel is set by then. If two
  // headers share a name, associate keeps the last value.
  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decryptString(1595121900 + 5607, -1595121900 - -8355, 7461953314231L.toInt()) }
    response.setError(CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode))
    response.status = responseModel.status
    response.statusText = responseModel.statusText
    response.mimeType = responseModel.mimeType
    response.setHeaderMap(responseModel.headers.associate { it.name to it.value })
    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  // Returning true with bytesRead set to 0 makes CEF wait for the callback. Returning false ends
  // the body.
  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val remaining = buffer.remaining()
    if (remaining > 0) {
      val amountOfRead = minOf(bytesToRead, remaining)
      buffer.get(dataOut, 0, amountOfRead)
      bytesRead.set(amountOfRead)
      log {
        val mask = 122311164493129L.toInt()
        decryptString(-914213250 + 40880, 914213250 - 20124, mask) + amountOfRead +
        decryptString(-914213250 + 40881, 914213250 - 50782, mask)
      }
      return true
    }
    bytesRead.set(0)
    if (eof) {
      log { decryptString(-480109410 - 55350, -480109410 - 47830, 97057190801153L.toInt()) }
      return false
    }

    // Clearing the buffer before the fetch resets it for writing, with room for one full chunk.
    buffer.clear()
    log { decryptString(740021220 + 9099, -740021220 - -5615, 114925474929671L.toInt()) }
    responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) { result ->
      when (result) {
        is RdTaskResult.Success<*> -> {
          buffer.put(result.value as ByteArray)
          // A chunk smaller than the capacity leaves room and marks the end. For example, 1000
          // bytes into a 16384-byte buffer sets eof, while a full 16384-byte chunk leads to one
          // more fetch.
          eof = buffer.hasRemaining()
          // Flipping the buffer switches it back to reading, so the next readResponse call serves
          // the bytes just stored.
          buffer.flip()
          log { decryptString(-249033000 + 62038, -248901930 - 47621, 36193440442948L.toInt()) + eof }
          callback.Continue()
        }

        is RdTaskResult.Cancelled -> {
          log { decryptString(74054550 - 25114, -74054550 - -12766, 108963394335249L.toInt()) }
          callback.cancel()
        }

        is RdTaskResult.Fault -> {
          log { decryptString(133167120 + 47686, -133167120 - 47092, 72546425805114L.toInt()) }
          callback.cancel()
        }
      }
    }
    return true
  }

  override fun cancel() {
    log { decryptString(-1029292710 - 25403, -1029292710 - 27627, 23312053170544L.toInt()) }
    // Ending the lifetime stops the request and chunk subscriptions started on it, so results
    // arriving late are not passed to CEF.
    lifetime.terminate()
  }

  // The message lambda runs only when debug logging is on, so callers pay nothing to build
  // messages otherwise. Each line carries the browser and request ids.
  private fun log(messageProvider: () -> String) {
    if (LOG.isDebugEnabled) {
      val mask = 4352839506206L.toInt()
      LOG.debug(
        decryptString(2037614220 + 27606, 2037614220 + 24613, mask) + browserId +
        decryptString(2037614220 + 27605, 2037614220 + 3132, mask) + requestId +
        decryptString(2037614220 + 27604, 2037614220 + 29953, mask) + messageProvider()
      )
    }
  }
}
