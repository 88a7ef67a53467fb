/*
 * Serves a browser resource request in the thin client by forwarding it over the rd protocol model
 * and streaming the reply back to CEF. processRequest starts the resourceRequest task and, once
 * the response model arrives, tells CEF to continue. getResponseHeaders then copies that model
 * into the CefResponse. readResponse drains a fixed-size ByteBuffer and, when it is empty and no
 * short chunk has been seen, requests the next chunk and resumes CEF from the task callback. All
 * tasks share one LifetimeDefinition that cancel terminates, and the companion object decodes and
 * caches the strings used for the registry key and log messages.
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
import org.cef.callback.CefCallback
import org.cef.handler.CefLoadHandler
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse
import java.nio.ByteBuffer

private val LOG = Logger.getInstance(FrontendCefResourceHandler::class.java)

/**
 * One instance handles one request. responseModel is assigned only in the success branch of
 * processRequest, so getResponseHeaders and readResponse need that branch to have run, or the
 * lateinit access throws.
 */
internal class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler
) : CefResourceHandler {
  // Owns every task this handler starts, so terminating it ends a pending resourceRequest or
  // nextDataChunk task together.
  private val lifetime = LifetimeDefinition()
  private lateinit var responseModel: RdCefResponse
  // The registry value is in kilobytes, with default 16 and bounds 1 and 1024, and is scaled to
  // bytes; the default gives 16 * 1024 = 16384 bytes per chunk request.
  private val packetSize = Registry.intValue(
    decryptString(1138342950 + 38791, 1138342950 + 39030, 3202907217684L.toInt()), 16, 1, 1024
  ) * 1024
  // Flipping a fresh buffer sets its limit to 0, so remaining() starts at zero and the first
  // readResponse fetches a chunk instead of returning unset bytes.
  private val buffer: ByteBuffer = ByteBuffer.allocate(packetSize).flip()
  // Once set, an empty buffer means end of data rather than a reason to fetch again.
  private var eof = false

  // Always returns true so CEF waits; the real outcome comes later through callback.Continue or
  // callback.cancel when the remote task completes on callbackScheduler.
  override fun processRequest(request: CefRequest, callback: CefCallback) : Boolean {
    log { decryptString(-640670160 - 380, 640670160 - 14768, 19834799646748L.toInt()) + request }
    // The frame passed along may be null.
    val requestModel = RdCefResourceRequest(request.toModel(), frame)
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, requestModel) { result ->
      when (result) {
        is RdTaskResult.Success -> {
          responseModel = result.value
          log {
            decryptString(444327300 + 29990, -444327300 - 38070, 106630708696577L.toInt()) +
            responseModel.printToString()
          }
          // A negative status is taken as a refusal, so CEF is cancelled instead of going on to
          // read headers.
          if (responseModel.status < 0) {
            callback.cancel()
          }
          else {
            callback.Continue()
          }
        }
        is RdTaskResult.Cancelled -> {
          log { decryptString(-1546494930 - 32379, 1546494930 + 29704, 57094546788633L.toInt()) }
          // Cancellation and fault end the request the same way; only the log message differs, and
          // responseModel stays unassigned.
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decryptString(694671000 - 39689, 694671000 - 22736, 101644001408806L.toInt()) }
          callback.cancel()
        }
      }
    }
    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decryptString(-2110489140 + 10690, -2110489140 + 10599, 25488446417696L.toInt()) }
    // Requires responseModel, which is set only after a successful resourceRequest.
    response.setError(CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode))
    response.setStatus(responseModel.status)
    response.setStatusText(responseModel.statusText)
    response.setMimeType(responseModel.mimeType)
    // associate keeps the last value for a repeated key, so duplicate header names collapse to one
    // entry.
    response.setHeaderMap(responseModel.headers.associate { Pair(it.name, it.value) })
    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    // Two cases: buffered bytes are copied out at once; otherwise either end of data is reported
    // or a new chunk is requested asynchronously.
    val bytesInBuffer = buffer.remaining()
    if (bytesInBuffer > 0) {
      // Copies at most what CEF asked for; with 16384 bytes buffered and bytesToRead 4096, four
      // calls drain the buffer before the next fetch.
      val bytesCopy = minOf(bytesToRead, bytesInBuffer)
      buffer.get(dataOut, 0, bytesCopy)
      bytesRead.set(bytesCopy)
      log {
        decryptString(212202330 + 43869, 212202330 + 63695, 11574724612629L.toInt()) + bytesCopy +
        decryptString(212202330 + 43866, -212202330 - 41555, 11574724612629L.toInt())
      }
      return true
    }
    else {
      // Zero bytes with true means wait for the callback; zero bytes with false means the response
      // is finished.
      bytesRead.set(0)

      if (eof) {
        log { decryptString(1054458150 + 32607, -1054458150 - 40721, 134130774150181L.toInt()) }
        return false
      }
      else {
        // clear resets position to 0 and limit to capacity so a full chunk fits; the request asks
        // for exactly capacity() bytes, and put throws BufferOverflowException if a chunk is
        // larger.
        buffer.clear()
        log { decryptString(606591960 - 5431, 606591960 - 2182, 66206314269190L.toInt()) }
        responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) { result ->
          when (result) {
            is RdTaskResult.Success -> {
              buffer.put(result.value)
              // A chunk that does not fill the buffer is the last one
              eof = buffer.hasRemaining()
              // Sets the limit to the bytes just written and the position to 0; a last chunk of
              // 5000 bytes in a 16384-byte buffer sets eof and leaves remaining() at 5000.
              buffer.flip()
              log { decryptString(-1834980000 + 14993, 1834980000 - 21560, 89474593680220L.toInt()) + eof }
              callback.Continue()
            }
            is RdTaskResult.Cancelled -> {
              log { decryptString(-280489800 + 36221, 280489800 - 33451, 82970458673817L.toInt()) }
              callback.cancel()
            }
            is RdTaskResult.Fault -> {
              log { decryptString(1729730790 + 54627, 1729730790 + 38649, 61738425098986L.toInt()) }
              callback.cancel()
            }
          }
        }
        // CEF waits with zero bytes read, and callback.Continue in the success branch lets the
        // next readResponse find data in the buffer.
        return true
      }
    }
  }

  override fun cancel() {
    log { decryptString(-1742051370 - 14347, -1742051370 - 12453, 58597980889966L.toInt()) }
    // Ends every pending remote task; a terminated lifetime stays terminated, so the handler
    // cannot start new tasks afterwards.
    lifetime.terminate()
  }

  // The message is built only when debug logging is enabled, and it is prefixed with browserId and
  // requestId so interleaved requests can be told apart.
  private fun log(messageProvider: () -> String) {
    if (LOG.isDebugEnabled) {
      LOG.debug(
        decryptString(1865388240 - 41839, -1865388240 + 44909, 50743173259735L.toInt()) + browserId +
        decryptString(1865388240 - 41838, 1865388240 - 64688, 50743173259735L.toInt()) + requestId +
        decryptString(1865388240 - 41837, 1865257170 + 61939, 50743173259735L.toInt()) + messageProvider()
      )
    }
  }

  companion object {
    /**
     * Filled once when the companion object initializes; decodedStrings caches decryptString
     * results under the same index, and both hold 31 entries.
     */
    private val encryptedStrings: Array<String?> = loadEncryptedStrings()
    private val decodedStrings: Array<String?> = arrayOfNulls(31)

    // Per-string key selected by the first character of an encrypted entry
    private val STRING_KEY_TABLE = intArrayOf(
      255, 219, 108, 115, 158, 66, 246, 217, 73, 28,
      16, 225, 168, 198, 19, 85, 212, 119, 192, 220,
      90, 231, 163, 135, 102, 196, 129, 0, 141, 128,
      64, 207, 250, 191, 48, 87, 195, 197, 49, 149,
      171, 201, 243, 80, 165, 173, 189, 240, 38, 127,
      190, 95, 96, 202, 30, 51, 176, 23, 77, 174,
      101, 242, 62, 188, 125, 22, 44, 214, 111, 160,
      6, 74, 43, 227, 67, 113, 26, 134, 34, 151,
      55, 239, 170, 54, 251, 194, 157, 238, 166, 203,
      39, 98, 228, 118, 20, 136, 184, 156, 210, 121,
      70, 147, 3, 199, 69, 248, 59, 233, 183, 29,
      8, 237, 216, 213, 182, 82, 143, 137, 24, 58,
      144, 131, 187, 75, 162, 35, 50, 209, 81, 99,
      126, 4, 97, 180, 94, 122, 123, 204, 52, 155,
      61, 41, 33, 89, 222, 142, 42, 45, 9, 93,
      224, 215, 78, 235, 247, 83, 63, 254, 120, 17,
      244, 167, 232, 46, 18, 104, 36, 218, 60, 68,
      106, 27, 116, 107, 252, 132, 153, 245, 179, 172,
      40, 145, 100, 164, 2, 76, 206, 161, 230, 154,
      31, 133, 148, 79, 105, 13, 186, 221, 5, 140,
      11, 193, 185, 7, 112, 47, 12, 181, 109, 114,
      208, 138, 175, 226, 86, 88, 103, 92, 150, 25,
      37, 223, 241, 117, 205, 139, 56, 32, 65, 169,
      178, 1, 130, 177, 10, 159, 57, 72, 84, 71,
      211, 53, 200, 253, 146, 110, 124, 249, 15, 152,
      14, 236, 21, 234, 91, 229
    )

    // Splits the packed data into length-prefixed segments and unmasks each of them
    private fun loadEncryptedStrings(): Array<String?> {
      val table = arrayOfNulls<String>(31)
      var count = 0
      var data = ""
      var length = data.length
      var segmentLength = 5
      var position = -1
      var key = 108
      var secondPart = false
      // Walks two packed inputs in turn, each with its own starting segment length and key. After
      // each segment, the next character's code gives the next segment length, and the end of the
      // second input returns the table.
      while (true) {
        position++
        val segment = data.substring(position, position + segmentLength)
        table[count++] = unmaskSegment(segment, key)
        position += segmentLength
        if (position < length) {
          segmentLength = data[position].code
          continue
        }
        if (secondPart) {
          return table
        }
        data = ""
        length = data.length
        segmentLength = 2
        position = -1
        key = 67
        secondPart = true
      }
    }

    /**
     * Each character is XORed with the segment key combined with one of seven masks chosen by its
     * index modulo 7.
     */
    private fun unmaskSegment(segment: String, key: Int): String {
      val chars = segment.toCharArray()
      var index = 0
      do {
        val mask = when (index % 7) {
          0 -> 90
          1 -> 7
          2 -> 123
          3 -> 20
          4 -> 12
          5 -> 94
          else -> 46
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
        index++
      }
      while (index < chars.size)
      return String(chars).intern()
    }

    /**
     * The first and third arguments pick the index. The second and third give two starting byte
     * keys, each lowered by the table entry for the string's first character. Even and odd
     * positions then use separate rolling keys, rotated right by three bits within a byte and
     * mixed with each decoded character.
     */
    private fun decryptString(indexKey: Int, cipherKey: Int, salt: Int): String {
      val index = (indexKey xor salt xor 0xffffccbb.toInt()) and 0xffff
      // Each index is decoded at most once; later calls return the interned cached string.
      if (decodedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val stringKey = STRING_KEY_TABLE[chars[0].code and 0xff]
        val keyBits = cipherKey xor salt
        var evenKey = (keyBits and 0xff) - stringKey
        // Adding 256 keeps the key within a byte; a low byte of 10 minus a table value of 40 gives
        // -30, corrected to 226.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((keyBits and 0xffff) ushr 8) - stringKey
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
