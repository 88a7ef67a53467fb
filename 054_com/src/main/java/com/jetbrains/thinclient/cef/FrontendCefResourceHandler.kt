/*
 * Serves one CEF resource request by forwarding it over the rd protocol model and streaming the
 * answer back to CEF. processRequest starts the remote resourceRequest task and, when its result
 * arrives on callbackScheduler, stores responseModel and resumes CEF. getResponseHeaders then
 * copies status, headers, length and redirect from that model, and readResponse pulls body data
 * through nextDataChunk into a shared ByteBuffer, one chunk at a time. Both remote tasks are
 * started under one lifetime, which cancel terminates.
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

private val LOG = Logger.getInstance(FrontendCefResourceHandler::class.java)

/**
 * Provides responses for CEF resource requests using model protocol.
 *
 * Appropriate lifetimes of handled requests are managed using Lifetime object.
 */
class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler,
) : CefResourceHandler {

  // Both resourceRequest and nextDataChunk are started with this lifetime, so terminating it in
  // cancel ends the lifetime those outstanding tasks and their result handlers were bound to.
  private val lifetime = LifetimeDefinition()

  // Assigned only in the Success branch of processRequest; getResponseHeaders and readResponse
  // read it, so they rely on that branch having run, otherwise the lateinit access throws.
  private lateinit var responseModel: RdCefResponse
  // Registry integer with default 16, clamped to 1..1024, times 1024 bytes; the default gives 16 *
  // 1024 = 16384 bytes per chunk.
  private val packetSize = (Registry.intValue(decode(1141586586, -1141596469, 37103080879982L.toInt()), 16, 1, 1024) * 1024)
  // Flipping a fresh buffer sets its limit to 0, so nothing is remaining and the first
  // readResponse call goes straight to fetching a chunk.
  private val buffer = ByteBuffer.allocate(packetSize).flip()

  // Set after each received chunk; while false, an emptied buffer triggers another nextDataChunk
  // request instead of ending the body.
  private var eof = false

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decode(-271284132, -271266251, 113361638065594L.toInt()) + request }
    val requestModel = RdCefResourceRequest(request.toModel(), frame)

    // The result handler runs on callbackScheduler, and returning true below tells CEF to wait
    // until callback.Continue or callback.cancel is called.
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, requestModel) {
      when (it) {
        is RdTaskResult.Success -> {
          responseModel = it.value
          log { decode(2091069665, 2091062045, 10542053637382L.toInt()) + responseModel.printToString() }
          // A negative status is treated as failure, so CEF cancels the request instead of asking
          // for headers.
          if (responseModel.status < 0) callback.cancel()
          else callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decode(-1897587742, -1897572434, 15369290552838L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decode(-2064208782, 2064197497, 138789637398935L.toInt()) }
          callback.cancel()
        }
      }
    }

    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decode(-1259208027, -1259207361, 62304054775622L.toInt()) }
    response.apply {
      error = CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode)
      status = responseModel.status
      statusText = responseModel.statusText
      mimeType = responseModel.mimeType
      // associate keeps the last value when several headers share a name, so repeated headers
      // collapse to one entry.
      setHeaderMap(responseModel.headers.associate { it.name to it.value })
    }
    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  // Serves buffered bytes first; with an empty buffer it either ends the body when eof is set, or
  // starts an asynchronous chunk fetch, returns true with zero bytes read and waits for
  // callback.Continue before CEF calls again.
  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val remaining = buffer.remaining()

    return if (remaining > 0) {
      // For example, CEF asking for 65536 bytes while 16384 remain copies 16384; asking for 1000
      // copies 1000 and leaves the rest for the next call.
      val length = bytesToRead.coerceAtMost(remaining)
      buffer.get(dataOut, 0, length)
      bytesRead.set(length)
      log {
        decode(681301769, -681287040, 5183344237289L.toInt()) + length +
        decode(681301768, 681284538, 5183344237289L.toInt())
      }
      true
    } else {
      bytesRead.set(0)

      if (eof) {
        log { decode(680151950, 680153319, 65201218373216L.toInt()) }
        false
      } else {
        // clear resets position to 0 and limit to capacity so the chunk is written from the start,
        // and the request asks for at most capacity bytes.
        buffer.clear()
        log { decode(2047887334, -2047875973, 123250628610569L.toInt()) }

        responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) {
          when (it) {
            is RdTaskResult.Success -> {
              // With a 16384-byte buffer, a full 16384-byte chunk leaves no room and keeps eof
              // false, so another chunk is requested; a 5000-byte chunk sets eof, and a body that
              // is an exact multiple of the capacity ends only after an empty chunk.
              buffer.put(it.value)
              // a chunk that does not fill the buffer is the last one
              eof = buffer.hasRemaining()
              // Sets limit to the bytes just written and position to 0, so the next readResponse
              // reads exactly this chunk.
              buffer.flip()
              log { decode(400316015, 400297410, 1537197988739L.toInt()) + eof + "" }
              callback.Continue()
            }
            is RdTaskResult.Cancelled -> {
              log { decode(501877108, -501900095, 139658949657753L.toInt()) }
              callback.cancel()
            }
            is RdTaskResult.Fault -> {
              log { decode(-1286257740, -1286259459, 14488210951774L.toInt()) }
              callback.cancel()
            }
          }
        }

        true
      }
    }
  }

  override fun cancel() {
    log { decode(-902073113, -902101816, 138041150994703L.toInt()) }
    lifetime.terminate()
  }

  // The message lambda is evaluated only when debug logging is enabled, and each line is prefixed
  // with browserId and requestId.
  private fun log(messageProvider: () -> String) {
    if (LOG.isDebugEnabled) {
      LOG.debug(
        decode(-779042224, 779042482, 123846161026987L.toInt()) + browserId +
        decode(-779042221, -779035767, 123846161026987L.toInt()) + requestId +
        decode(-779042222, 779033198, 123846161026987L.toInt()) + messageProvider.invoke()
      )
    }
  }

  // Strings are stored encrypted and decrypted lazily on first use.
  private companion object {
    /**
     * Cycled by character index modulo 7 and xored with the unpack key.
     */
    private val CHUNK_MASK = intArrayOf(13, 63, 115, 67, 72, 120, 115)

    /**
     * Has 256 entries and is indexed by the low byte of a string's first character, so every index
     * from 0 to 255 is in range.
     */
    private val SHIFTS = intArrayOf(
      185, 48, 88, 76, 5, 239, 176, 253, 220, 20,
      49, 52, 181, 96, 209, 87, 150, 131, 207, 142,
      214, 134, 224, 107, 86, 73, 140, 23, 203, 159,
      74, 127, 236, 21, 243, 6, 201, 217, 171, 70,
      106, 12, 99, 38, 90, 92, 226, 45, 51, 154,
      0, 149, 238, 78, 104, 148, 102, 255, 11, 110,
      19, 138, 178, 168, 71, 212, 137, 65, 156, 33,
      1, 244, 242, 47, 196, 202, 26, 117, 225, 190,
      139, 53, 10, 100, 93, 31, 119, 128, 175, 81,
      64, 15, 61, 4, 167, 132, 200, 16, 95, 240,
      59, 34, 72, 30, 215, 211, 234, 54, 182, 27,
      13, 22, 44, 151, 103, 235, 254, 120, 122, 194,
      249, 187, 136, 161, 247, 114, 84, 29, 14, 218,
      245, 91, 121, 75, 37, 8, 113, 69, 222, 145,
      124, 193, 55, 174, 66, 147, 213, 57, 77, 116,
      144, 41, 251, 79, 111, 28, 250, 183, 204, 115,
      32, 83, 130, 241, 68, 237, 24, 42, 198, 191,
      101, 155, 18, 252, 189, 170, 89, 112, 221, 173,
      85, 162, 206, 169, 177, 118, 165, 98, 157, 184,
      197, 50, 163, 160, 129, 43, 46, 62, 199, 152,
      123, 205, 125, 208, 219, 230, 248, 158, 56, 9,
      105, 216, 108, 94, 166, 172, 228, 80, 153, 25,
      143, 180, 126, 58, 82, 232, 246, 135, 192, 223,
      141, 109, 233, 67, 63, 133, 2, 146, 17, 40,
      179, 195, 164, 97, 39, 36, 3, 35, 7, 231,
      186, 210, 227, 60, 188, 229
    )

    /**
     * Both arrays have 31 slots; encodedStrings holds the unpacked values, decodedStrings caches
     * each slot after its first decode.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(31)
      var count = unpack("", 5, 48, strings, 0)
      unpack("", 2, 53, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(31)
    }

    // Splits a packed sequence of length-prefixed chunks and unmasks each chunk.
    private fun unpack(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var chunkLength = firstLength
      var pos = 0
      while (true) {
        // The first chunk length comes from firstLength; each later length is the character right
        // before its chunk. The return value is the next free index in target.
        val chars = packed.substring(pos, pos + chunkLength).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (key xor CHUNK_MASK[j % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        pos += chunkLength
        if (pos >= packed.length) return count
        chunkLength = packed[pos].code
        pos++
      }
    }

    private fun decode(indexPart: Int, keyPart: Int, salt: Int): String {
      // Only the low 16 bits are kept, and the result must land in 0..30 to index the two arrays.
      val slot = (indexPart xor salt xor 0xffff8df6.toInt()) and 0xffff
      val cached = decodedStrings[slot]
      if (cached != null) return cached
      val chars = encodedStrings[slot]!!.toCharArray()
      val shift = SHIFTS[chars[0].code and 0xff]
      val keyBits = keyPart xor salt
      // Separate running keys for even and odd positions come from the low and second bytes of
      // keyPart xor salt, minus the shift, wrapped into 0..255; a low byte of 10 with shift 20
      // gives 246.
      var evenKey = (keyBits and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((keyBits and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Rotates the key right by 3 within one byte and mixes in the character just produced,
          // so each character depends on the earlier ones at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Later calls for the same slot return this cached string without decoding again.
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}
