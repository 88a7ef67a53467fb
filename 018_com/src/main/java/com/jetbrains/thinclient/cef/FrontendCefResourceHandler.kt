/*
 * Serves one Chromium resource request by forwarding it over an rd model and streaming the reply
 * back to CEF. processRequest starts the resourceRequest task, stores the returned response model,
 * and then resumes or cancels the CEF callback. After that, getResponseHeaders copies status,
 * headers, length and redirect from the model. readResponse drains a local buffer and refills it
 * through the model's nextDataChunk task. All replies run on callbackScheduler under one lifetime
 * that cancel() terminates, and the last two methods rely on responseModel having been set by a
 * successful reply.
 */
package com.jetbrains.thinclient.cef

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

private val LOG = logger<FrontendCefResourceHandler>()

class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler,
) : CefResourceHandler {

  // Every rd task this handler starts is bound to this lifetime, so terminating it in cancel()
  // stops advising on any task still pending.
  private val lifetime = LifetimeDefinition()

  // Assigned only in processRequest's success branch; reading it earlier throws
  // UninitializedPropertyAccessException.
  private lateinit var responseModel: RdCefResponse

  // The registry value is in KiB, bounded by the min and max arguments and then scaled; the
  // default gives 16 * 1024 = 16384 bytes per chunk.
  private val packetSize = Registry.intValue(
    /* key = */ decrypt(2123465070 + 54209, 2123465070 + 45548, 140258575536984L.toInt()),
    /* defaultValue = */ 16,
    /* min = */ 1,
    /* max = */ 1024,
  ) * 1024

  // Flipping a fresh buffer sets its limit to 0, so remaining() starts at 0 and the first
  // readResponse goes straight to fetching a chunk.
  private val buffer = ByteBuffer.allocate(packetSize).flip()
  // Becomes true once a fetched chunk is shorter than the buffer capacity, which marks it as the
  // last one.
  private var eof = false

  // Returns true at once to claim the request; CEF then waits until the callback is continued or
  // cancelled from the rd reply.
  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log {
      decrypt(-895994520 - 57307, 895994520 + 63764, 96580033532904L.toInt()) + request
    }
    val requestModel = RdCefResourceRequest(request.toModel(), frame)
    model.resourceRequest
      .startAndAdviseOn(lifetime, callbackScheduler, requestModel) { result ->
        when (result) {
          is RdTaskResult.Success -> {
            responseModel = result.value
            log {
              decrypt(1602461820 + 65492, 1602592890 - 47052, 65375299741239L.toInt()) + responseModel.printToString()
            }
            // A negative status from the model counts as failure, so the request is cancelled
            // instead of continued.
            if (responseModel.status < 0) {
              callback.cancel()
            }
            else {
              callback.Continue()
            }
          }
          is RdTaskResult.Cancelled -> {
            log {
              decrypt(593878170 + 38261, 593878170 + 9694, 8216866354281L.toInt())
            }
            callback.cancel()
          }
          is RdTaskResult.Fault -> {
            log {
              decrypt(1439279670 - 54940, 1439279670 - 44803, 56428719560187L.toInt())
            }
            callback.cancel()
          }
        }
      }
    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log {
      decrypt(1285927770 + 61876, 1286058840 - 51207, 55475083584366L.toInt())
    }
    response.setError(CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode))
    response.status = responseModel.status
    response.statusText = responseModel.statusText
    response.mimeType = responseModel.mimeType
    // associate keeps the last value when header names repeat.
    response.setHeaderMap(responseModel.headers.associate { header -> header.name to header.value })
    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  // Returning true with bytes set delivers data now, true with 0 bytes means "wait for the
  // callback", and false ends the response.
  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val remaining = buffer.remaining()
    if (remaining > 0) {
      // With 16384 bytes buffered and bytesToRead 8192, this call copies 8192 and the next call
      // copies the remaining 8192 without a fetch.
      val toRead = minOf(remaining, bytesToRead)
      buffer.get(dataOut, 0, toRead)
      bytesRead.set(toRead)
      log {
        val seed = 92842861508392L.toInt()
        decrypt(-1446488520 - 42221, 1446488520 + 53603, seed) + toRead +
        decrypt(-1446488520 - 42222, 1446488520 + 33457, seed)
      }
      return true
    }
    bytesRead.set(0)
    if (eof) {
      log {
        decrypt(-1500489360 + 52629, -1500489360 + 56858, 37862931243368L.toInt())
      }
      return false
    }
    // clear resets position to 0 and limit to capacity, so the chunk is written from the start.
    buffer.clear()
    log {
      decrypt(992462040 + 46964, -992462040 - 28898, 120805537643040L.toInt())
    }
    responseModel.nextDataChunk
      .startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) { result ->
        when (result) {
          is RdTaskResult.Success -> {
            // With capacity 16384, a 5000-byte chunk leaves space, so eof becomes true; a full
            // 16384-byte chunk leaves eof false and another fetch follows, which may return empty
            // and then end the stream.
            buffer.put(result.value)
            eof = buffer.hasRemaining()
            // flip sets the limit to the bytes just written, so the next readResponse sees exactly
            // them.
            buffer.flip()
            log {
              decrypt(707909070 + 60876, 707909070 + 58676, 45471526733300L.toInt()) + eof
            }
            callback.Continue()
          }
          is RdTaskResult.Cancelled -> {
            log {
              decrypt(-1320530250 - 44104, -1320530250 - 49502, 102257555776519L.toInt())
            }
            callback.cancel()
          }
          is RdTaskResult.Fault -> {
            log {
              decrypt(-1328525520 + 14488, 1328525520 - 21968, 92434957631904L.toInt())
            }
            callback.cancel()
          }
        }
      }
    // No data is copied on this path, so true tells CEF to wait for callback.Continue.
    return true
  }

  override fun cancel() {
    log {
      decrypt(-728618130 - 24312, 728618130 + 31490, 23780505274909L.toInt())
    }
    lifetime.terminate()
  }

  // The lambda runs only when debug logging is on, so message building costs nothing otherwise;
  // each line carries browserId and requestId.
  private fun log(messageProvider: () -> String) {
    if (LOG.isDebugEnabled) {
      val seed = 31696541096737L.toInt()
      LOG.debug(decrypt(-317582610 + 35435, -317582610 + 34077, seed) + browserId +
                decrypt(-317582610 + 35436, 317582610 - 31727, seed) + requestId +
                decrypt(-317582610 + 35437, 317582610 - 58958, seed) + messageProvider())
    }
  }

  // The string table is shared by every handler instance and is decoded lazily per slot.
  companion object {
    // XOR keys applied to the packed string table, chosen by char position modulo 7
    private val UNPACK_TABLE = intArrayOf(30, 23, 93, 15, 79, 24, 33)

    // Start key for decoding an entry, chosen by the low byte of its first char
    private val SHIFT_TABLE = intArrayOf(
      132, 13, 9, 174, 112, 113, 127, 60, 84, 116,
      210, 28, 202, 148, 110, 219, 82, 172, 38, 69,
      8, 223, 251, 204, 246, 185, 242, 119, 193, 24,
      180, 35, 139, 39, 227, 234, 96, 197, 165, 114,
      118, 206, 254, 34, 128, 199, 10, 136, 97, 94,
      207, 220, 40, 99, 176, 104, 248, 143, 189, 164,
      79, 179, 109, 117, 131, 76, 15, 53, 14, 66,
      98, 93, 55, 121, 236, 226, 80, 237, 73, 31,
      196, 3, 105, 250, 68, 81, 85, 163, 151, 175,
      48, 142, 192, 212, 90, 107, 225, 16, 33, 50,
      36, 222, 144, 42, 54, 123, 17, 247, 238, 133,
      44, 205, 25, 150, 102, 167, 64, 154, 77, 111,
      91, 100, 137, 61, 74, 244, 155, 166, 249, 120,
      92, 156, 26, 221, 171, 182, 146, 21, 178, 122,
      70, 2, 51, 1, 168, 78, 170, 184, 41, 32,
      169, 108, 209, 57, 52, 18, 11, 213, 37, 88,
      0, 243, 106, 211, 255, 183, 134, 103, 240, 20,
      4, 58, 217, 187, 27, 145, 65, 214, 216, 135,
      230, 95, 83, 194, 173, 191, 49, 160, 200, 149,
      124, 159, 224, 129, 232, 5, 22, 239, 29, 161,
      208, 147, 158, 141, 45, 63, 59, 228, 6, 229,
      130, 46, 47, 152, 177, 19, 30, 253, 241, 56,
      215, 86, 203, 181, 115, 7, 101, 233, 201, 157,
      12, 126, 89, 245, 162, 153, 75, 67, 125, 231,
      138, 252, 71, 43, 23, 218, 188, 190, 198, 140,
      195, 186, 87, 235, 62, 72,
    )

    /**
     * Both arrays have the same 31 slots; a slot is decoded from the first array and cached in the
     * second.
     */
    private val encryptedStrings = arrayOfNulls<String>(31)
    private val decryptedStrings = arrayOfNulls<String>(31)

    init {
      // The second call continues filling at the slot count returned by the first.
      val count = unpackStrings(encryptedStrings, 0, "", 5, 62)
      unpackStrings(encryptedStrings, count, "", 19, 50)
    }

    // Splits a packed string into length-prefixed entries, each XOR-ed with the given key
    private fun unpackStrings(target: Array<String?>, start: Int, packed: String, firstLength: Int, key: Int): Int {
      // The first entry's length is passed in, and each later entry is preceded by one char whose
      // code is its length. The char at index 9 of an entry is XOR-ed with key xor
      // UNPACK_TABLE[2]. The returned value is the next free slot.
      var count = start
      var position = 0
      var length = firstLength
      while (true) {
        val chars = packed.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (key xor UNPACK_TABLE[i % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        position += length
        if (position >= packed.length) {
          return count
        }
        length = packed[position].code
        position++
      }
    }

    // Decodes an entry of the string table once and caches the result
    private fun decrypt(selector: Int, mask: Int, seed: Int): String {
      // The slot is the low 16 bits of selector xor seed xor 0x675 and must land in 0..30 to index
      // the tables.
      val slot = (selector xor seed xor 0x675) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The starting shift depends on the low byte of the entry's first, still encoded char.
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = mask xor seed
        // The even key is the low byte of mask xor seed minus the shift, wrapped into 0..255. For
        // example, a byte of 10 with shift 20 gives -10 and then 246. The odd key below uses the
        // second byte the same way.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Each key is rotated right by 3 within 8 bits and mixed with the char just decoded,
            // so decoding must proceed left to right.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Caching means each slot is decoded at most once after the first successful call.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }

}
