/*
 * Adds causality metadata to outgoing RPC calls and waits on causality data returned with results.
 * On the way out, interceptCallRequest runs withClock and then withPatchEngine. Each may return a
 * copy of the request whose meta map carries a JSON entry: the client's compressed vector clock
 * from the bound database, or the last queued frontend request id. On the way back,
 * interceptCallResult reads a server clock from the result meta and suspends until it has been
 * reached locally. The meta keys and log texts come from a lazily decoded, cached string table.
 */
package com.intellij.platform.kernel.frontend.split

import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.platform.codeWithMe.patchEngine.PatchEngineSynchronizationData
import com.jetbrains.rdclient.client.getFrontendSessionOrNull
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rhizomedb.DbContext

import fleet.kernel.TimedOutWaitingForClockException
import fleet.kernel.Transactor
import fleet.kernel.await
import fleet.kernel.db
import fleet.kernel.rebase.clientClock
import fleet.rpc.client.RpcCausalityTimeout
import fleet.rpc.client.RpcInterceptor
import fleet.rpc.core.RpcMessage
import fleet.util.CompressedVectorClock
import fleet.util.WithoutCausalityContextElement
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

import kotlin.coroutines.coroutineContext

object ClientCausalityRequestInterceptor : RpcInterceptor {
  /**
   * Mask values cycle by character position, so index 7 reuses the mask of index 0.
   */
  private val CHUNK_MASKS = intArrayOf(109, 83, 89, 61, 39, 83, 80)

  // String table unpacked from two blobs of length-prefixed, xor-masked chunks
  private val encodedStrings: Array<String?> = arrayOfNulls<String>(10).also { table ->
    val count = unpackStrings("", '/'.code, 74, table, 0)
    unpackStrings("", '\''.code, 3, table, count)
  }

  /**
   * Splits blob into chunks and writes each chunk, unmasked, to table from start onward. It
   * returns the next free index, so the second call appends after the first. The first chunk has
   * firstLength chars; each later chunk's length is the char right after the previous chunk.
   * Example: with firstLength 3, chars 0..2 form entry one, char 3 gives the next length, and
   * entry two starts at char 4.
   */
  private fun unpackStrings(blob: String, firstLength: Int, key: Int, table: Array<String?>, start: Int): Int {
    var count = start
    var length = firstLength
    // Starts at -1 so the increment below lands on 0 first and then skips each length char.
    var offset = -1
    while (true) {
      offset++
      val chars = blob.substring(offset, offset + length).toCharArray()
      for (index in chars.indices) {
        chars[index] = (chars[index].code xor (key xor CHUNK_MASKS[index % 7])).toChar()
      }
      table[count++] = String(chars).intern()
      offset += length
      if (offset >= blob.length) {
        return count
      }
      length = blob[offset].code
    }
  }

  /**
   * Cache of decoded entries, indexed by the same slot as encodedStrings.
   */
  private val decodedStrings = kotlin.arrayOfNulls<String>(10)
  private val DECODE_SHIFTS = intArrayOf(
    142, 150, 82, 12, 76, 81, 222, 152, 39, 220, 11, 137, 136, 113, 141, 224, 200, 41, 249, 63, 104, 89, 106, 30, 188,
    168, 209, 134, 201, 109, 191, 3, 91, 154, 103, 52, 121, 71, 253, 101, 161, 216, 146, 49, 175, 210, 31, 37, 22, 153,
    230, 66, 246, 233, 156, 235, 183, 116, 193, 26, 2, 24, 77, 238, 144, 245, 171, 186, 162, 217, 105, 223, 51, 1, 133,
    114, 6, 164, 190, 120, 250, 23, 228, 57, 252, 167, 32, 221, 111, 72, 47, 157, 206, 130, 169, 194, 226, 218, 74, 34,
    251, 189, 85, 179, 60, 45, 173, 148, 59, 79, 14, 196, 234, 243, 112, 202, 143, 117, 138, 19, 198, 158, 29, 83, 78,
    16, 102, 4, 197, 212, 177, 124, 119, 126, 58, 27, 213, 118, 90, 203, 96, 172, 13, 35, 185, 9, 208, 176, 50, 95,
    166, 33, 92, 40, 64, 160, 108, 123, 18, 128, 151, 242, 237, 15, 88, 98, 149, 215, 247, 99, 232, 94, 248, 69, 147,
    181, 56, 140, 145, 127, 97, 110, 67, 17, 70, 254, 53, 61, 8, 241, 184, 107, 44, 43, 195, 178, 84, 55, 132, 10, 139,
    42, 129, 28, 163, 255, 207, 244, 180, 174, 20, 73, 100, 135, 86, 159, 115, 62, 25, 227, 65, 240, 36, 187, 80, 7,
    131, 205, 87, 54, 5, 170, 122, 155, 225, 93, 236, 38, 211, 229, 75, 219, 239, 21, 48, 204, 125, 199, 68, 165, 46,
    214, 192, 0, 231)

  // Decodes an entry of the string table and caches the result
  private fun decodeString(id: Int, key: Int, seed: Int): String {
    // The slot is id, seed and a constant xored together, kept to 16 bits and used as the table
    // index.
    val slot = ((id xor seed xor 0x395A) and 65535)
    decodedStrings[slot]?.let { cached ->
      return cached
    }
    val chars = (encodedStrings[slot]!!).toCharArray()
    // The low byte of the first encoded char picks the shift subtracted from both keys.
    val shift = DECODE_SHIFTS.getOrElse((chars[0].code and 255)) { 0xB6 }
    // Even positions use the low byte of key xor seed and odd positions use the high byte of its
    // low 16 bits, each wrapped back into 0..255 after the subtraction.
    var evenKey = (((key xor seed) and 255) - shift).let { if (it < 0) it + 256 else it }
    var oddKey = (((key xor seed and 65535) ushr 8) - shift).let { if (it < 0) it + 256 else it }
    for (index in chars.indices) {
      val ch = chars[index]
      if (index % 2 == 0) {
        chars[index] = (ch.code xor evenKey).toChar()
        // The key is rotated within a byte and mixed with the char just decoded, so each char
        // depends on the earlier ones at the same parity.
        evenKey = (evenKey ushr 3 or (evenKey shl 5)) xor chars[index].code and 255
      }
      else {
        chars[index] = (ch.code xor oddKey).toChar()
        oddKey = (oddKey ushr 3 or (oddKey shl 5)) xor chars[index].code and 255
      }
    }
    return String(chars).intern().also {
      decodedStrings[slot] = it
    }
  }

  private val log: KLogger = KLoggers.logger(ClientCausalityRequestInterceptor::class)

  /**
   * Nullable serializers let a JSON null decode to null rather than fail.
   */
  private val clockSerializer: kotlinx.serialization.KSerializer<CompressedVectorClock?> =
    CompressedVectorClock.serializer().nullable

  private val patchEngineSerializer: kotlinx.serialization.KSerializer<PatchEngineSynchronizationData?> =
    PatchEngineSynchronizationData.serializer().nullable


  /**
   * The clock is added before the patch-engine data; each step returns either the same request or
   * a copy with one more meta entry.
   */
  override suspend fun interceptCallRequest(request: RpcMessage.CallRequest): RpcMessage.CallRequest {
    return request
      .let { withClock(it) }.let { withPatchEngine(it) }
  }

  private suspend fun withClock(request: RpcMessage.CallRequest): RpcMessage.CallRequest {
    // Coroutines that carry this element opt out of clock propagation.
    return if (coroutineContext[WithoutCausalityContextElement] != null) {
      request
    }
    else if (!DbContext.isBound()) {
      request
    }
    else {
      val clientClock = db().clientClock
      if (clientClock != null)
        request.copy(meta = request.meta + (decodeString(362840150, -362863856, 362854669) to
          Json.encodeToJsonElement(clockSerializer, clientClock.compressed())))
      else
        request
    }
  }

  private fun withPatchEngine(request: RpcMessage.CallRequest): RpcMessage.CallRequest {
    // Without a frontend session, or with a disposed one, the request is sent unchanged.
    return ApplicationManager.getApplication().getFrontendSessionOrNull()?.let { session ->
      if (session.isDisposed)
        request
      else
        FrontendAsyncRequestExecutor.getInstance(session).lastQueuedRequest.takeUnless { it == -1L }
          ?.let { lastQueuedRequest ->
            request.copy(
              meta = request.meta + (decodeString(1303339097, -1303328083, 1303337216) to Json.encodeToJsonElement(
                patchEngineSerializer, PatchEngineSynchronizationData(lastQueuedRequest))))
          } ?: request
    } ?: request
  }

  override suspend fun interceptCallResult(displayName: String, result: RpcMessage.CallResult) {
    // Results without the clock key, or whose value decodes to null, return at once.
    result.meta[decodeString(341789686, 341771010, 341799592)]?.let { element ->
      Json.decodeFromJsonElement(clockSerializer, element)?.let<CompressedVectorClock, Unit> { serverClock ->
        if (log.isTraceEnabled()) {
          log.trace(decodeString(341789687, -341786082, 341799592) + coroutineContext[Transactor] +
                                  decodeString(341789684, 341794763, 341799592) + serverClock)
        }
        try {
          // Suspends until the local database has caught up with the server's clock.
          serverClock.await()
        }
        catch (e: TimedOutWaitingForClockException) {
          if (log.isWarnEnabled()) {
            log.warn(e, displayName + decodeString(341789685, 341774313, 341799592))
          }
          // The timeout is logged with the call's display name and rethrown as
          // RpcCausalityTimeout, with the original exception as its cause.
          throw RpcCausalityTimeout(decodeString(341789690, 341786029, 341799592), e)
        }
      }
    }
  }
}
