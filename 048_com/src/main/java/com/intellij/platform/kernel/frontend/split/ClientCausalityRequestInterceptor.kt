/*
 * Attaches causality data to outgoing RPC call requests and makes the frontend wait on clocks that
 * results carry back. interceptCallRequest runs withClock and then withPatchEngine. Each returns
 * the request unchanged when its data is unavailable, or otherwise a copy whose meta map gains one
 * JSON-encoded entry. interceptCallResult reads a compressed vector clock from the result meta and
 * suspends on it, turning a clock timeout into RpcCausalityTimeout. Metadata keys and log texts
 * come from decodeString, which decodes entries of a packed table into a per-slot cache on first
 * use.
 */
package com.intellij.platform.kernel.frontend.split

import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.platform.codeWithMe.patchEngine.PatchEngineSynchronizationData
import com.jetbrains.rdclient.client.getFrontendSessions
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rhizomedb.DbContext
import fleet.kernel.TimedOutWaitingForClockException
import fleet.kernel.Transactor
import fleet.kernel.await
import fleet.kernel.db
import fleet.kernel.rebase.getClientClock
import fleet.rpc.client.RpcCausalityTimeout
import fleet.rpc.client.RpcInterceptor
import fleet.rpc.core.RpcMessage
import fleet.util.CompressedVectorClock
import fleet.util.WithoutCausalityContextElement
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import fleet.util.logging.loggerNameFromSource
import kotlin.coroutines.coroutineContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

internal object ClientCausalityRequestInterceptor : RpcInterceptor {
  // Per-position XOR key used when unpacking the packed string chunks
  private val chunkXorKey: IntArray = intArrayOf(64, 126, 30, 67, 96, 37, 21)

  // Substitution table selected by the first character of a packed string
  private val stringShiftTable: IntArray = intArrayOf(
    154, 86, 135, 45, 187, 15, 130, 233, 239, 217,
    184, 171, 100, 255, 169, 3, 109, 245, 95, 69,
    8, 205, 231, 114, 155, 12, 182, 189, 147, 94,
    138, 9, 185, 250, 96, 19, 196, 223, 153, 17,
    178, 226, 111, 38, 78, 29, 202, 161, 119, 82,
    108, 252, 218, 216, 236, 162, 112, 254, 98, 90,
    36, 220, 72, 188, 23, 194, 134, 128, 74, 64,
    87, 152, 175, 101, 4, 237, 97, 156, 165, 35,
    81, 44, 232, 13, 48, 241, 173, 141, 248, 234,
    190, 213, 21, 210, 253, 164, 59, 11, 79, 186,
    88, 242, 33, 144, 73, 103, 89, 106, 143, 49,
    137, 209, 203, 84, 238, 212, 170, 251, 247, 93,
    159, 118, 121, 200, 68, 160, 195, 131, 225, 41,
    163, 102, 208, 61, 240, 65, 54, 0, 24, 46,
    76, 157, 172, 25, 58, 211, 129, 148, 146, 145,
    125, 22, 67, 47, 40, 158, 53, 122, 176, 26,
    132, 39, 230, 183, 139, 133, 50, 174, 43, 55,
    92, 105, 7, 57, 246, 27, 30, 140, 85, 201,
    63, 214, 151, 2, 177, 70, 31, 116, 42, 56,
    215, 180, 83, 243, 197, 219, 206, 249, 66, 32,
    127, 181, 235, 20, 18, 179, 37, 60, 207, 10,
    126, 142, 110, 191, 5, 149, 167, 221, 99, 75,
    115, 224, 222, 107, 117, 193, 80, 52, 198, 244,
    16, 136, 71, 113, 6, 168, 51, 228, 14, 104,
    227, 62, 150, 199, 123, 34, 28, 1, 229, 166,
    91, 77, 204, 120, 124, 192,
  )

  // Packed string entries, unpacked from two blobs at initialization
  private val encryptedStrings: Array<String?> = arrayOfNulls<String>(10).also { strings ->
    val count = unpackChunks("", '/'.code, 18, strings, 0)
    unpackChunks("", 0x1d, 25, strings, count)
  }

  // Lazily filled cache of decoded strings
  private val decodedStrings: Array<String?> = arrayOfNulls<String>(10)

  private val log: KLogger = KLoggers.logger(loggerNameFromSource {})
  /**
   * The serializer is nullable, so decoding a JSON null yields null, which interceptCallResult
   * treats as nothing to wait for.
   */
  private val clockSerializer: KSerializer<CompressedVectorClock?> = CompressedVectorClock.serializer().nullable
  private val patchEngineSerializer: KSerializer<PatchEngineSynchronizationData?> = PatchEngineSynchronizationData.serializer().nullable

  override suspend fun interceptCallRequest(
    request: RpcMessage.CallRequest,
  ): RpcMessage.CallRequest {
    // Each step receives the previous step's output, so a request can leave with both entries,
    // one, or none.
    val requestWithClock = withClock(request)
    return withPatchEngine(requestWithClock)
  }

  private suspend fun withClock(request: RpcMessage.CallRequest): RpcMessage.CallRequest {
    // Callers that install WithoutCausalityContextElement skip clock propagation.
    if (coroutineContext[WithoutCausalityContextElement] != null) return request
    // getClientClock reads db(), which needs a bound DbContext; without one there is no clock to
    // send.
    if (!DbContext.isBound()) return request
    val clock = getClientClock(db()) ?: return request
    val compressedClock = Json.encodeToJsonElement(clockSerializer, clock.compressed())
    // copy leaves the original request untouched, and Map.plus returns a new map, replacing any
    // existing value under the same key.
    return request.copy(meta = request.meta.plus(decodeString(-1164009486, 1164010432, 46915091788725L.toInt()) to compressedClock))
  }

  private fun withPatchEngine(request: RpcMessage.CallRequest): RpcMessage.CallRequest {
    // Only a single frontend session is handled; with zero or several sessions, singleOrNull
    // yields null and the request passes unchanged.
    val session = ApplicationManager.getApplication().getFrontendSessions().singleOrNull() ?: return request
    val lastQueuedRequest = FrontendAsyncRequestExecutor.getInstance(session).lastQueuedRequest
    // A value of -1 is treated as meaning no request has been queued, so no entry is added.
    if (lastQueuedRequest == -1L) return request
    val data = PatchEngineSynchronizationData(lastQueuedRequest)
    val clock = Json.encodeToJsonElement(patchEngineSerializer, data)
    return request.copy(meta = request.meta.plus(decodeString(591608339, -591599646, 31219525670481L.toInt()) to clock))
  }

  override suspend fun interceptCallResult(
    displayName: String,
    result: RpcMessage.CallResult,
  ) {
    // Results without the entry, or whose value decodes to null, return at once without waiting.
    val encodedClock = result.meta[decodeString(792661241, -792690371, 8954214146234L.toInt())] ?: return
    val clock = Json.decodeFromJsonElement(clockSerializer, encodedClock) ?: return

    // The isTraceEnabled check skips building this message, which decodes two strings and formats
    // the transactor and clock, when tracing is off.
    if (log.isTraceEnabled) log.trace(decodeString(792661242, -792687909, 8954214146234L.toInt()) + coroutineContext[Transactor] + decodeString(792661243, -792686978, 8954214146234L.toInt()) + clock)
    try {
      clock.await()
    }
    catch (e: TimedOutWaitingForClockException) {
      if (log.isWarnEnabled) log.warn(e, displayName + decodeString(792661236, -792679799, 8954214146234L.toInt()))
      // The timeout is logged with the call's displayName and rethrown as RpcCausalityTimeout,
      // which wraps the original exception.
      throw RpcCausalityTimeout(decodeString(792661237, -792676282, 8954214146234L.toInt()), e)
    }
  }

  // Splits a blob into length-prefixed chunks (the first length is given), XOR-decodes each and stores them from `start` on
  private fun unpackChunks(blob: String, firstLength: Int, xorBase: Int, target: Array<String?>, start: Int): Int {
    // count is both the next write index and the return value, so the second call appends after
    // the first by passing that value as start.
    var count = start
    var chunkLength = firstLength
    // pos starts at -1 and is incremented before each read, which skips the length character that
    // precedes every chunk after the first; with firstLength 3, the first chunk is 0..2, the
    // length is at 3, and the next chunk starts at 4.
    var pos = -1
    while (true) {
      pos++
      val chars = blob.substring(pos, pos + chunkLength).toCharArray()
      var index = 0
      do {
        // xorBase is combined with the 7-entry key cycled by position; for example, index 8 uses
        // chunkXorKey[1].
        chars[index] = (chars[index].code xor (xorBase xor chunkXorKey[index % 7])).toChar()
        index++
      } while (index < chars.size)
      target[count++] = String(chars).intern()
      pos += chunkLength
      // Unpacking stops when the position after a chunk reaches the blob end; otherwise the
      // character there gives the next chunk's length.
      if (pos >= blob.length) return count
      chunkLength = blob[pos].code
    }
  }

  // Decodes a packed string on first use and caches it
  private fun decodeString(index: Int, key: Int, salt: Int): String {
    // The slot is the low 16 bits of index XOR salt XOR a fixed mask, and it must fall within the
    // 10 entries of both tables.
    val slot = (index xor salt xor 0xffffec46.toInt()) and 0xffff
    decodedStrings[slot]?.let { return it }
    val chars = encryptedStrings[slot]!!.toCharArray()
    // The low byte of the first encoded character picks a shift from the 256-entry table, and that
    // shift offsets both starting keys.
    val shift = stringShiftTable[chars[0].code and 0xff]
    val mixed = key xor salt
    // evenKey comes from the low byte of key XOR salt and oddKey from the next byte, each minus
    // the shift and wrapped into 0..255; for example, 5 minus 9 gives -4, which becomes 252.
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) evenKey += 256
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) oddKey += 256
    for (pos in chars.indices) {
      // Even and odd positions keep separate running keys: after each character is decoded, its
      // key is rotated right by 3 within a byte and XORed with that decoded character.
      if (pos % 2 == 0) {
        chars[pos] = (chars[pos].code xor evenKey).toChar()
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
      }
      else {
        chars[pos] = (chars[pos].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
      }
    }
    // Interning and caching mean that later calls resolving to the same slot return the same
    // String instance.
    val decoded = String(chars).intern()
    decodedStrings[slot] = decoded
    return decoded
  }
}
