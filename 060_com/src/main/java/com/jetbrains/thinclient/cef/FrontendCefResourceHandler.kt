/*
 * Serves a browser resource request by forwarding it to a remote model and streaming the answer
 * back into CEF. processRequest starts the remote resourceRequest task and, once it succeeds,
 * stores the reply and resumes CEF through its callback. CEF then calls getResponseHeaders, which
 * copies fields out of that stored reply, and calls readResponse repeatedly. readResponse drains a
 * local ByteBuffer and fetches the next chunk remotely whenever the buffer is empty. Both remote
 * calls run under one lifetime, and cancel terminates that lifetime.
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

/**
 * browserId and requestId are used only in the prefix of debug messages; frame is attached to the
 * forwarded request and may be null.
 */
internal class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler
) : CefResourceHandler {
  /**
   * Both remote tasks are started under this lifetime, so terminating it in cancel affects every
   * call still in flight.
   */
  private val lifetime = LifetimeDefinition()
  /**
   * This is assigned only when resourceRequest succeeds, so getResponseHeaders and readResponse
   * depend on CEF calling them only after callback.Continue.
   */
  private lateinit var responseModel: RdCefResponse
  /**
   * The registry key is read with the arguments 16, 1 and 1024, and multiplying by 1024 converts
   * the result to bytes, so a value of 16 gives a 16384-byte buffer.
   */
  private val packetSize = Registry.intValue(decodeString(947898240 + (-269 and 0xffff), -948029310 + (-7953 and 0xffff), 131910382603039L.toInt()), 16, 1, 1024) * 1024
  /**
   * flip on a fresh buffer sets the limit to 0, so remaining() starts at 0 and the first
   * readResponse fetches a chunk.
   */
  private val buffer = ByteBuffer.allocate(packetSize).flip()
  private var eof = false

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decodeString(-769380900 + 18214, -769380900 + 19273, 22811340699775L.toInt()) + request }
    // The converted CEF request is paired with the frame to form the payload for the remote call.
    val request0 = RdCefResourceRequest(request.toModel(), frame)
    // The result handler runs on callbackScheduler rather than on the calling thread.
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, request0) { response: RdTaskResult<RdCefResponse> ->
      when (response) {
        is RdTaskResult.Success -> {
          responseModel = response.value
          log {
            decodeString(355723980 + 17666, 355723980 + 19271, 114301608895152L.toInt()) +
            responseModel.printToString()
          }
          when {
            // A negative status aborts the request, while any status of zero or above lets CEF
            // continue on to the headers.
            responseModel.status < 0 -> callback.cancel()
            else -> callback.Continue()
          }
        }
        is RdTaskResult.Cancelled -> {
          log { decodeString(-1996589310 - (-8463 and 0xffff), 1996589310 + (-12653 and 0xffff), 36212865897838L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decodeString(1382395290 - 30455, 1382395290 - 21129, 127769599720415L.toInt()) }
          callback.cancel()
        }
      }
    }
    // Returning true claims the request, and CEF waits for callback.Continue or cancel from the
    // handler above.
    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decodeString(-1265480850 + 2217, -1265480850 + 9864, 98652369312108L.toInt()) }
    // The numeric error code is mapped to the CEF enum through findByCode.
    response.error = CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode)
    response.status = responseModel.status
    response.statusText = responseModel.statusText
    response.mimeType = responseModel.mimeType
    // associate keeps the last value when a header name repeats.
    responseModel.headers.associate { it.name to it.value }.let(response::setHeaderMap)
    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val remaining = buffer.remaining()
    if (remaining > 0) {
      // The copy is capped by the space CEF offered: with 12288 bytes buffered and 4096 requested,
      // 4096 are copied and 8192 stay for the next call.
      val count = bytesToRead.coerceAtMost(remaining)
      buffer.get(dataOut, 0, count)
      bytesRead.set(count)
      log { decodeString(592043190 - 14980, -592043190 + 7214, 72923657678661L.toInt()) + count + decodeString(592043190 - 14981, -592043190 + 22184, 72923657678661L.toInt()) }
      return true
    }
    else {
      bytesRead.set(0)
      // Once eof is set and the buffer is drained, returning false ends the response.
      if (eof) {
        log { decodeString(-837406230 + 6987, -837406230 + 7843, 25920965034048L.toInt()) }
        return false
      }
      else {
        // clear resets the position to 0 and the limit to the capacity, so the next chunk is
        // written from the start.
        buffer.clear()
        log { decodeString(-1643355660 - (-5413 and 0xffff), 1643486730 - (-22902 and 0xffff), 122816233273963L.toInt()) }
        // The chunk request asks for at most the buffer capacity, because put would throw on a
        // longer array.
        responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) { response: RdTaskResult<ByteArray> ->
          when (response) {
            is RdTaskResult.Success -> {
              // With a capacity of 16384, a 10000-byte chunk leaves 6384 bytes free and ends the
              // stream. A chunk of exactly 16384 bytes leaves eof false, so one more fetch
              // follows, and an empty reply then ends the stream.
              buffer.put(response.value)
              // a chunk that does not fill the buffer is the last one
              eof = buffer.hasRemaining()
              // flip sets the limit to the bytes just written and the position to 0, so the next
              // readResponse reads exactly this chunk.
              buffer.flip()
              log { decodeString(-2019264420 - 3250, -2019264420 - 12011, 128073649088210L.toInt()) + eof + "" }
              // Continue makes CEF call readResponse again, and this time it finds buffered data.
              callback.Continue()
            }
            is RdTaskResult.Cancelled -> {
              log { decodeString(-557047500 + (-27043 and 0xffff), -557047500 + 31245, 17781721610984L.toInt()) }
              callback.cancel()
            }
            is RdTaskResult.Fault -> {
              log { decodeString(-1341894660 + 68, -1341894660 - 15207, 58421487066422L.toInt()) }
              callback.cancel()
            }
          }
        }
        // Returning true with bytesRead at 0 tells CEF to wait for the chunk callback.
        return true
      }
    }
  }

  override fun cancel() {
    log { decodeString(1593417990 - 21396, -1593417990 + (-30698 and 0xffff), 57276090466306L.toInt()) }
    lifetime.terminate()
  }

  /**
   * The message lambda is evaluated only when debug logging is on, and each message carries
   * browserId and requestId.
   */
  private fun log(messageProvider: () -> String) {
    if (LOG.isDebugEnabled)
      LOG.debug(decodeString(1051443540 + 29104, 1051443540 + (-17143 and 0xffff), 50228591050343L.toInt()) + browserId + decodeString(1051443540 + 29107, -1051443540 - (-22497 and 0xffff), 50228591050343L.toInt()) + requestId + decodeString(1051443540 + 29106, -1051443540 - 31026, 50228591050343L.toInt()) + messageProvider())
  }

  private companion object {
    // key shift selected by the low byte of an entry's first character
    private val KEY_SHIFTS = intArrayOf(
      115, 40, 87, 203, 49, 96, 71, 246, 14, 130,
      56, 41, 190, 38, 114, 153, 95, 15, 20, 241,
      233, 84, 44, 73, 186, 229, 175, 174, 76, 65,
      9, 2, 214, 182, 85, 235, 225, 204, 131, 183,
      70, 201, 165, 61, 164, 209, 78, 219, 22, 62,
      162, 149, 222, 0, 145, 52, 244, 94, 51, 31,
      221, 255, 69, 57, 48, 176, 26, 109, 47, 208,
      91, 218, 148, 128, 245, 236, 75, 16, 118, 198,
      231, 211, 108, 121, 74, 67, 101, 243, 150, 68,
      140, 81, 159, 199, 212, 42, 99, 166, 10, 135,
      195, 144, 193, 54, 237, 4, 215, 7, 239, 79,
      1, 147, 217, 88, 184, 133, 107, 110, 39, 223,
      226, 238, 102, 224, 192, 252, 151, 34, 60, 161,
      170, 126, 86, 136, 187, 37, 251, 129, 138, 254,
      92, 155, 122, 232, 240, 210, 173, 228, 55, 202,
      13, 163, 28, 46, 43, 8, 200, 127, 177, 167,
      21, 36, 142, 11, 179, 83, 82, 168, 90, 205,
      180, 50, 33, 132, 97, 111, 23, 3, 154, 169,
      113, 80, 120, 143, 253, 137, 53, 216, 207, 93,
      188, 105, 191, 248, 104, 247, 12, 234, 152, 112,
      172, 45, 250, 17, 25, 197, 160, 206, 189, 72,
      141, 63, 227, 18, 117, 178, 230, 146, 249, 6,
      106, 27, 58, 35, 185, 5, 119, 32, 171, 30,
      125, 139, 100, 29, 19, 116, 64, 242, 156, 157,
      66, 124, 98, 194, 123, 59, 213, 24, 220, 181,
      158, 89, 196, 134, 77, 103
    )

    private val encodedStrings: Array<String?>
    /**
     * This cache has one slot per table entry, and a slot stays null until its first decode.
     */
    private val decodedStrings: Array<String?>

    // Decodes an entry of the string table once and caches the result
    private fun decodeString(m: Int, k1: Int, k2: Int): String {
      // Only the low 16 bits of m xor k2 xor the constant are used, giving the table slot for
      // these arguments.
      val index = (m xor k2 xor 0xffff8d6e.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val shift = KEY_SHIFTS[chars[0].code and 0xff]
        val keySource = k1 xor k2
        // The starting keys are the low and the second byte of k1 xor k2, each minus the table
        // shift and wrapped into 0..255. For example, a low byte of 10 with a shift of 40 gives
        // -30 + 256 = 226.
        var k_1 = (keySource and 0xff) - shift
        if (k_1 < 0) k_1 += 256
        var k_2 = ((keySource and 0xffff) ushr 8) - shift
        if (k_2 < 0) k_2 += 256
        var i = 0
        while (i < chars.size) {
          // Even positions use k_1 and odd positions use k_2. Each key is then rotated right by 3
          // within 8 bits and mixed with the char just produced, so every char depends on all
          // earlier chars of its parity.
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor k_1).toChar()
            k_1 = (((k_1 ushr 3) or (k_1 shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor k_2).toChar()
            k_2 = (((k_2 ushr 3) or (k_2 shl 5)) xor chars[i].code) and 0xff
          }
          i++
        }
        // Interning the result and storing it in the cache means each slot is decoded at most
        // once.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }

    init {
      // Two packed blocks; every entry after the first of a block is preceded by its length
      val strings = arrayOfNulls<String>(31)
      var count = 0
      var chunk = ""
      var nChunks = chunk.length
      var chunkLength = 5
      var position = -1
      var masterKey = 104
      var lastBlock = false
      while (true) {
        position++
        val chars = chunk.substring(position, position + chunkLength).toCharArray()
        var j = 0
        do {
          chars[j] = (chars[j].code xor (masterKey xor when (j % 7) {
            0 -> 44
            1 -> 26
            2 -> 12
            3 -> 86
            4 -> 36
            5 -> 23
            else -> 103
          })).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < nChunks) {
          chunkLength = chunk[position].code
          continue
        }
        if (lastBlock) break
        chunk = ""
        nChunks = chunk.length
        chunkLength = 2
        position = -1
        masterKey = 84
        lastBlock = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(31)
    }
  }
}
