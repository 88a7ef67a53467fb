package com.intellij.platform.kernel.frontend.split

import com.intellij.ide.flow.FlowMarker
import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.platform.codeWithMe.patchEngine.PatchEngineSynchronizationData
import com.jetbrains.rdclient.client.getFrontendSessionOrNull
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rhizomedb.DbContext

import fleet.kernel.Transactor
import fleet.kernel.TimedOutWaitingForClockException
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

import kotlin.coroutines.coroutineContext

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * Attaches causality metadata to outgoing RPC call requests and waits on clocks carried back in
 * call results. On the way out, withClock adds the compressed client vector clock from the bound
 * database, then withPatchEngine adds the frontend session's last queued async request id; each
 * returns the request unchanged when its condition fails. On the way back, interceptCallResult
 * decodes a clock from the result meta and suspends until it is reached, turning a wait timeout
 * into RpcCausalityTimeout. Metadata keys and log text come from decryptString, which decodes pool
 * entries on first use and caches them.
 */
object ClientCausalityRequestInterceptor : RpcInterceptor {
  // Per-position masks applied to every chunk of the packed string pool.
  private val CHUNK_MASK = intArrayOf(13, 91, 63, 127, 1, 119, 87)

  // Substitution table selected by the first character of an encoded string.
  private val OFFSET_TABLE = intArrayOf(
    240, 226, 142, 55, 105, 84, 170, 161, 196, 21, 231, 26, 163, 235, 44, 112,
    93, 225, 139, 72, 62, 46, 134, 52, 176, 129, 100, 11, 254, 126, 248, 182,
    124, 47, 192, 169, 220, 98, 234, 158, 184, 67, 118, 230, 121, 22, 237, 242,
    152, 232, 61, 155, 45, 211, 187, 78, 154, 36, 210, 119, 167, 188, 92, 218,
    127, 166, 94, 148, 243, 224, 97, 204, 202, 175, 251, 14, 99, 87, 39, 24,
    180, 143, 183, 114, 28, 57, 221, 107, 70, 104, 68, 66, 213, 0, 18, 27,
    7, 138, 49, 222, 5, 56, 236, 122, 31, 65, 83, 186, 244, 73, 29, 17,
    203, 171, 58, 206, 145, 102, 103, 178, 60, 86, 216, 1, 106, 233, 159, 172,
    177, 179, 54, 16, 25, 75, 164, 40, 162, 185, 88, 116, 247, 181, 37, 89,
    144, 153, 189, 38, 32, 208, 85, 30, 81, 64, 252, 227, 108, 255, 2, 137,
    63, 197, 130, 19, 149, 160, 150, 214, 82, 238, 20, 48, 109, 43, 156, 59,
    4, 198, 200, 219, 51, 23, 246, 135, 3, 9, 215, 8, 157, 133, 13, 79,
    141, 113, 201, 173, 241, 117, 205, 80, 131, 95, 71, 199, 147, 69, 245, 228,
    146, 50, 212, 74, 77, 174, 217, 165, 115, 140, 76, 35, 10, 250, 209, 123,
    42, 120, 195, 168, 101, 229, 191, 111, 132, 90, 136, 41, 239, 125, 207, 193,
    110, 6, 91, 128, 253, 15, 223, 190, 33, 96, 194, 12, 249, 34, 53, 151
  )

  // Strings are kept encoded and decoded lazily on first use.
  private val encryptedStrings: Array<String?> = decodeStringPool()
  /**
   * Cache indexed by the same slot as encryptedStrings; a null entry means that slot has not been
   * decoded yet.
   */
  private val decryptedStrings = arrayOfNulls<String>(10)

  private val log: KLogger = KLoggers.logger(ClientCausalityRequestInterceptor::class)

  /**
   * Nullable serializers, so a JSON null in result meta decodes to null and the let chain below
   * skips it.
   */
  private val clockSerializer = CompressedVectorClock.serializer().nullable
  private val patchEngineSerializer = PatchEngineSynchronizationData.serializer().nullable

  /**
   * The flow flag is read before the request is rewritten and toggled afterward only when no
   * FlowMarker is current; interceptCallResult reads the same flag to decide whether a clock
   * timeout is logged.
   */
  override suspend fun interceptCallRequest(request: RpcMessage.CallRequest): RpcMessage.CallRequest {
    val flowFlag = FrontendRemoteApiProviderService.getFlowFlag()
    val intercepted = withPatchEngine(withClock(request))
    if (FlowMarker.current() == null) {
      FrontendRemoteApiProviderService.setFlowFlag(!flowFlag)
    }
    return intercepted
  }

  /**
   * Causality is skipped when the coroutine context carries WithoutCausalityContextElement, when
   * no DbContext is bound, or when the database has no client clock.
   */
  private suspend fun withClock(callRequest: RpcMessage.CallRequest): RpcMessage.CallRequest {
    // The Long literal truncated to Int is the key mixed into every decryptString call in this
    // method.
    val stringKey = 13818619750678L.toInt()
    return if (coroutineContext[WithoutCausalityContextElement] != null) {
      callRequest
    }
    else if (DbContext.isBound()) {
      db().getClientClock()?.let { clock ->
        val clockStmpValue = Json.encodeToJsonElement(clockSerializer, clock.compressed())
        // Map plus pair builds a new map, so an existing entry under the same key is replaced
        // rather than duplicated.
        callRequest.copy(meta = callRequest.meta + (decryptString(1709939220 + 11481, -1709939220 - 5476, stringKey) to clockStmpValue))
      } ?: callRequest
    }
    else {
      callRequest
    }
  }

  /**
   * Also skips when the patch engine is disabled, no frontend session exists, or the session is
   * disposed.
   */
  private fun withPatchEngine(callRequest: RpcMessage.CallRequest): RpcMessage.CallRequest {
    val stringKey = 22611834707166L.toInt()
    if (!FrontendRemoteApiProviderService.isPatchEngineEnabled()) return callRequest

    return getFrontendSessionOrNull(ApplicationManager.getApplication())?.let { session ->
      if (session.isDisposed) return callRequest

      val asyncRequestExecutor = FrontendAsyncRequestExecutor.getInstance(session)
      val lastQueuedRequest = asyncRequestExecutor.lastQueuedRequest
      // -1L is treated as nothing queued, so no synchronization entry is added.
      if (lastQueuedRequest == -1L) return callRequest

      val data = PatchEngineSynchronizationData(lastQueuedRequest)
      val patchEngineValue = Json.encodeToJsonElement(patchEngineSerializer, data)
      callRequest.copy(
        meta = callRequest.meta + (decryptString(-1168095840 - 4729, 1168095840 + 3426, stringKey) to patchEngineValue)
      )
    } ?: callRequest
  }

  /**
   * Only a present, non-null clock entry causes a wait; exceptions other than
   * TimedOutWaitingForClockException propagate unchanged.
   */
  override suspend fun interceptCallResult(displayName: String, result: RpcMessage.CallResult) {
    val stringKey = 45051309007136L.toInt()
    // The flag is read before awaiting, so a change during the wait does not affect whether the
    // timeout is logged.
    val flowFlag = FrontendRemoteApiProviderService.getFlowFlag()

    try {
      result.meta[decryptString(1397075130 - 40412, -1397075130 - (-21916), stringKey)]?.let { jsonElement: JsonElement ->
        Json.decodeFromJsonElement(clockSerializer, jsonElement)?.let { clock ->
          if (log.isTraceEnabled) {
            log.trace(decryptString(1397075130 - 40411, 1397075130 - 22458, stringKey) + coroutineContext[Transactor] +
                      decryptString(1397075130 - 40414, 1397075130 - 20983, stringKey) + clock)
          }
          // Suspends the caller until the local state has caught up with the clock sent by the
          // other side.
          clock.await()
        }
      }
    }
    catch (e: TimedOutWaitingForClockException) {
      if (!flowFlag && log.isWarnEnabled) {
        // The warning is suppressed while the flow flag is set, but the timeout is still rethrown
        // below.
        log.warn(e, displayName + decryptString(1397075130 - 40413, -1397075130 - (-18276), stringKey))
      }
      throw RpcCausalityTimeout(decryptString(1397075130 - 40424, -1397075130 - (-37108), stringKey), e)
    }
  }

  // Unpacks the string pool: each chunk is prefixed by its length, only the first length is given up front.
  private fun decodeStringPool(): Array<String?> {
    // Both chunk runs share this array; the second starts at the index returned by the first.
    val strings = arrayOfNulls<String>(10)
    val count = decodeChunks("", '/'.code, 50, strings, 0)
    decodeChunks("", '\''.code, 124, strings, count)
    return strings
  }

  /**
   * Reads packed as length-prefixed chunks, XORs each char with key xor CHUNK_MASK[index % 7],
   * interns the result into target, and returns the index after the last stored string. For
   * example, char 8 of a chunk uses CHUNK_MASK[1], which is 91.
   */
  private fun decodeChunks(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
    var count = start
    var length = firstLength
    var position = -1
    while (true) {
      // position starts at -1 so the first chunk begins at 0; later increments step past the
      // length char.
      position++
      val chars = packed.substring(position, position + length).toCharArray()
      var index = 0
      do {
        chars[index] = (chars[index].code xor (key xor CHUNK_MASK[index % 7])).toChar()
        index++
      } while (index < chars.size)
      target[count++] = String(chars).intern()
      position += length
      if (position >= packed.length) return count
      // The char right after a chunk gives the length of the next one.
      length = packed[position].code
    }
  }

  private fun decryptString(index: Int, seed: Int, key: Int): String {
    // Only the low 16 bits are kept, and the slot must fall within the ten pool entries.
    val slot = (index xor key xor 0x2ffa) and 0xffff
    if (decryptedStrings[slot] == null) {
      val chars = encryptedStrings[slot]!!.toCharArray()
      val offset = OFFSET_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      // Running keys come from the low and second bytes of seed xor key minus the table offset,
      // wrapped into 0..255; a low byte of 5 with offset 20 gives -15, then 241.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Each key is rotated right by 3 within 8 bits and XORed with the just-decoded char, so
          // every char depends on those before it at the same parity; a key of 0x10 becomes 0x02
          // xor that char.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Cached so later calls with the same slot skip decoding entirely.
      decryptedStrings[slot] = String(chars).intern()
    }
    return decryptedStrings[slot]!!
  }
}
