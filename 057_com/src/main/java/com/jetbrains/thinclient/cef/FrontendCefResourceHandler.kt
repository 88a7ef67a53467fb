/*
 * Serves one browser resource request by forwarding it through the rd model and streaming the
 * reply back to CEF. processRequest starts a remote task and keeps the returned response model.
 * CEF then calls getResponseHeaders, which copies status, headers, length and redirect from that
 * model. It also calls readResponse repeatedly, which drains a local buffer and, once it is empty,
 * fetches the next chunk of at most the buffer's capacity. Every remote callback runs on
 * callbackScheduler and is bound to a single lifetime that cancel terminates.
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

private val LOG: Logger = Logger.getInstance(FrontendCefResourceHandler::class.java)

/**
 * responseModel is assigned only when the first remote task succeeds, so getResponseHeaders and
 * readResponse depend on CEF calling them only after callback.Continue has been issued.
 */
class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler,
) : CefResourceHandler {
  // Every startAndAdviseOn call in this class is bound to this lifetime, so terminating it in
  // cancel ends all remote work this handler started.
  private val lifetime = LifetimeDefinition()
  private lateinit var responseModel: RdCefResponse
  // The registry value is in kilobytes, defaults to 16 and is clamped to 1..1024. With the default
  // it gives 16 * 1024 = 16384 bytes per chunk.
  private val packetSize: Int =
    Registry.intValue(decryptString(182842650 + 19853, -182842650 - 19682, 81337907782664L.toInt()), 16, 1, 1024) * 1024
  // Flipping an empty buffer sets its limit to 0, so remaining() starts at 0 and the first
  // readResponse call goes straight to fetching a chunk.
  private val buffer: ByteBuffer = ByteBuffer.allocate(packetSize).flip()
  // This flag is read only after the buffer has been fully drained.
  private var eof: Boolean = false


  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decryptString(-44432730 + 44713, -44432730 + 41986, 21036794206194L.toInt()) + request }
    // Wraps the converted request with this handler's frame, which may be null.
    val request = RdCefResourceRequest(request.toModel(), frame)
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, request) {
      when (it) {
        is RdTaskResult.Success -> {
          responseModel = it.value

          log {
            decryptString(-136968150 - 31487, 136968150 + 12029, 105278375357332L.toInt()) +
              responseModel.printToString()
          }

          // A negative status from the remote side is treated as a refusal, and CEF is told to
          // cancel instead of reading headers.
          if (responseModel.status < 0) {
            callback.cancel()
          } else {
            callback.Continue()
          }
        }

        is RdTaskResult.Cancelled -> {
          log { decryptString(1584112020 - 53532, -1583980950 - 63648, 307653588678L.toInt()) }
          callback.cancel()
        }

        is RdTaskResult.Fault -> {
          log { decryptString(-1487120220 + 47887, -1486989150 - 57562, 30311071282442L.toInt()) }
          callback.cancel()
        }
      }
    }

    // Returning true tells CEF the request is handled and that it must wait for the callback
    // before asking for headers.
    return true
  }

  override fun getResponseHeaders(
    response: CefResponse,
    responseLengthRef: IntRef,
    redirectUrlRef: StringRef,
  ) {
    log { decryptString(-908052960 + 47129, 908052960 - 22223, 63575013918849L.toInt()) }
    // Reading the lateinit field throws if this runs before a successful response.
    val responseModel = responseModel
    response.error = CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode)
    response.status = responseModel.status
    response.statusText = responseModel.statusText
    response.mimeType = responseModel.mimeType
    // associate keeps the last value when header names repeat.
    response.headerMap = responseModel.headers.associate { it.name to it.value }
    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  override fun readResponse(
    dataOut: ByteArray,
    bytesToRead: Int,
    bytesRead: IntRef,
    callback: CefCallback,
  ): Boolean {
    val remaining = buffer.remaining()
    return if (remaining > 0) {
      // For example, with 16384 bytes buffered and 4096 requested, 4096 are copied to the start of
      // dataOut and 12288 stay buffered for later calls.
      val bytesToRead = bytesToRead.coerceAtMost(remaining)
      buffer.get(dataOut, 0, bytesToRead)
      bytesRead.set(bytesToRead)
      log {
        decryptString(-940820460 + 47761, -940820460 + 24767, 90367052682270L.toInt()) + bytesToRead +
          decryptString(-940820460 + 47760, 940820460 - 48862, 90367052682270L.toInt())
      }
      true
    } else {
      // Zero bytes with false ends the response. Zero bytes with true means CEF waits for the
      // callback.
      bytesRead.set(0)
      if (eof) {
        log { decryptString(1525916940 - 14390, -1525916940 + 16220, 51430707464803L.toInt()) }
        false
      } else {
        // clear resets position to 0 and limit to capacity so that put can fill the whole buffer.
        buffer.clear()

        log { decryptString(-181794090 + 44318, -181794090 + 49665, 84486483431744L.toInt()) }

        responseModel.nextDataChunk.startAndAdviseOn(
          lifetime, callbackScheduler, buffer.capacity()
        ) {
          when (it) {
            is RdTaskResult.Success -> {
              buffer.put(it.value)
              // A chunk shorter than capacity marks the last one. For example, a 5000-byte chunk
              // leaves 11384 bytes free, so eof becomes true. A chunk of exactly capacity leaves
              // eof false and forces one more fetch; if that fetch returns empty, eof becomes true
              // with nothing to read.
              eof = buffer.hasRemaining()
              // flip moves the limit to the bytes written and the position back to 0, so the next
              // readResponse calls read exactly this chunk.
              buffer.flip()

              log { decryptString(-29883960 - 10918, 29883960 + 18921, 113099403702676L.toInt()) + eof }

              callback.Continue()
            }

            is RdTaskResult.Cancelled -> {
              log { decryptString(-1868533920 - 54117, 1868533920 + 56565, 61518685175114L.toInt()) }
              callback.cancel()
            }

            is RdTaskResult.Fault -> {
              log { decryptString(1598922930 + 27871, -1598922930 - 50102, 122933249960737L.toInt()) }
              callback.cancel()
            }
          }
        }

        true
      }
    }
  }

  override fun cancel() {
    log { decryptString(-345762660 + 56633, 345762660 - 39676, 78392088794982L.toInt()) }
    lifetime.terminate()
  }

  // The message lambda runs only when debug logging is enabled, so string building costs nothing
  // otherwise. Each message is prefixed with browserId and requestId.
  private fun log(messageProvider: () -> String) {
    if (LOG.isDebugEnabled) {
      LOG.debug(
        decryptString(360835710 + 30888, 360835710 + 37380, 10702697629062L.toInt()) + browserId +
          decryptString(360835710 + 30887, 360835710 + 36564, 10702697629062L.toInt()) + requestId +
          decryptString(360835710 + 30886, 360835710 + 22626, 10702697629062L.toInt()) + messageProvider()
      )
    }
  }

  private companion object {
    // Masks applied by position while unpacking the packed string tables.
    private val UNPACK_MASKS = intArrayOf(62, 103, 80, 55, 73, 23, 71)

    // Key offsets, selected by the first character of an encoded string.
    private val KEY_OFFSETS = intArrayOf(
      184, 23, 251, 234, 101, 63, 80, 46, 152, 53, 17, 30, 37, 237, 185, 112,
      167, 192, 161, 132, 228, 32, 94, 170, 211, 163, 210, 207, 72, 181, 137, 208,
      255, 29, 90, 42, 102, 108, 67, 83, 186, 60, 113, 107, 55, 194, 140, 162,
      71, 138, 127, 242, 144, 49, 136, 15, 45, 20, 190, 76, 249, 227, 56, 165,
      248, 93, 233, 24, 34, 232, 166, 169, 124, 202, 216, 87, 182, 172, 204, 254,
      197, 159, 44, 139, 153, 244, 59, 0, 130, 209, 218, 115, 117, 133, 164, 64,
      156, 250, 84, 171, 3, 235, 28, 88, 222, 81, 66, 241, 99, 77, 221, 52,
      22, 92, 224, 31, 187, 96, 214, 27, 229, 109, 40, 2, 116, 203, 121, 226,
      201, 150, 141, 198, 51, 85, 238, 168, 65, 114, 33, 239, 231, 48, 105, 247,
      219, 191, 180, 158, 230, 122, 78, 68, 110, 126, 8, 119, 189, 217, 6, 176,
      225, 41, 206, 179, 75, 35, 57, 1, 58, 73, 199, 135, 111, 123, 205, 154,
      11, 160, 215, 183, 70, 86, 36, 47, 118, 193, 100, 89, 43, 91, 148, 39,
      173, 12, 61, 18, 14, 125, 13, 151, 245, 50, 200, 98, 223, 174, 178, 82,
      253, 74, 155, 103, 69, 147, 10, 175, 240, 146, 95, 213, 129, 195, 19, 25,
      120, 26, 128, 243, 196, 79, 104, 177, 246, 38, 9, 21, 7, 236, 54, 188,
      62, 143, 97, 5, 134, 212, 4, 106, 149, 157, 16, 252, 145, 142, 131, 220,
    )

    private val encodedStrings: Array<String?>
    /**
     * This cache is indexed like encodedStrings, and each entry is filled on its first
     * decryptString call.
     */
    private val decodedStrings = arrayOfNulls<String>(31)

    init {
      val strings = arrayOfNulls<String>(31)
      var count = unpackStrings("", 5, 92, strings, 0)
      count = unpackStrings("", 19, 94, strings, count)
      encodedStrings = strings
    }

    // Splits a packed table into length-prefixed segments (the first length is given) and unmasks each.
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, target: Array<String?>, offset: Int): Int {
      var count = offset
      var length = firstLength
      var index = 0
      while (true) {
        val chars = packed.substring(index, index + length).toCharArray()
        for (i in chars.indices) {
          // Each character is XORed with the table key combined with a mask chosen by its position
          // modulo 7. Reapplying the same mask restores it.
          chars[i] = (chars[i].code xor (key xor UNPACK_MASKS[i % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        index += length
        // The returned count is the next free slot, which lets the init block chain calls into one
        // array.
        if (index >= packed.length) return count
        length = packed[index].code
        index++
      }
    }

    // Decodes and caches the table entry selected by id and salt.
    private fun decryptString(id: Int, seed: Int, salt: Int): String {
      // The low 16 bits of id XOR salt XOR the constant choose the table slot. seed only affects
      // the key bytes.
      val index = (id xor salt xor 0xffffe6ad.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The low byte of the first encoded character picks an offset. Two key bytes, taken from the
      // low and second bytes of seed XOR salt, are reduced by it and wrapped into 0..255. For
      // example, a low byte of 10 with offset 30 gives -20 + 256 = 236.
      val keyOffset = KEY_OFFSETS[chars[0].code and 0xff]
      val mixed = seed xor salt
      var evenKey = (mixed and 0xff) - keyOffset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - keyOffset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // After each decoded character, the key rotates right by 3 within 8 bits and is XORed
          // with that decoded character. This chains every character to the earlier ones at the
          // same parity.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Later calls for the same slot return this cached string without checking seed again.
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
