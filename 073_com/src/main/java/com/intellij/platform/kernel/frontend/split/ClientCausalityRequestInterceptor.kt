/*
 * Adds causality metadata to outgoing RPC call requests and waits on causality clocks that come
 * back in call results. interceptCallRequest runs withClock and then withPatchEngine; each returns
 * the request unchanged when its preconditions fail, and otherwise returns a copy with one more
 * meta entry serialized as JSON. interceptCallResult reads a clock from the result meta and
 * suspends until that clock is awaited, turning a timeout into RpcCausalityTimeout. Meta keys and
 * log text come from decodeString, which decodes entries of encodedStrings when first asked for
 * and caches them in decodedStrings.
 */
package com.intellij.platform.kernel.frontend.split

import com.intellij.ide.context.ProjectContext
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
import fleet.rpc.core.RpcMessage.CallRequest
import fleet.rpc.core.RpcMessage.CallResult
import fleet.util.CompressedVectorClock
import fleet.util.WithoutCausalityContextElement
import fleet.util.logging.KLoggers
import kotlin.coroutines.coroutineContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

internal object ClientCausalityRequestInterceptor : RpcInterceptor {

  // Strings are kept encoded and decoded on first use by decodeString
  private val encodedStrings: Array<String?> = unpackStrings()

  /**
   * Cache indexed by the same slot as encodedStrings; a null entry means that slot has not been
   * decoded yet.
   */
  private val decodedStrings = arrayOfNulls<String>(10)

  /**
   * Indexed by the low byte of an encoded string's first char; the value found is subtracted from
   * both starting masks in decodeString.
   */
  private val substitution = intArrayOf(
    93, 160, 109, 182, 184, 251, 238, 56, 130, 216,
    18, 69, 67, 138, 134, 214, 8, 9, 126, 19,
    5, 74, 124, 142, 218, 197, 170, 10, 198, 179,
    157, 128, 232, 33, 118, 12, 46, 195, 50, 226,
    43, 112, 173, 239, 181, 235, 52, 71, 65, 252,
    217, 209, 47, 246, 233, 68, 199, 70, 210, 165,
    121, 144, 59, 38, 137, 113, 188, 85, 163, 36,
    3, 23, 250, 169, 224, 88, 151, 234, 220, 27,
    255, 81, 89, 206, 221, 96, 34, 22, 61, 28,
    30, 41, 244, 174, 245, 120, 189, 229, 135, 211,
    62, 193, 98, 204, 146, 203, 140, 45, 110, 207,
    51, 11, 73, 190, 230, 95, 152, 111, 167, 16,
    228, 249, 213, 161, 208, 186, 254, 63, 196, 4,
    215, 76, 75, 123, 91, 42, 185, 129, 240, 6,
    90, 72, 171, 99, 122, 158, 66, 243, 15, 104,
    237, 82, 133, 86, 175, 13, 32, 78, 49, 205,
    114, 60, 53, 97, 223, 64, 177, 149, 194, 55,
    159, 14, 92, 202, 24, 143, 241, 139, 20, 253,
    187, 101, 108, 102, 147, 164, 212, 141, 168, 106,
    40, 17, 115, 155, 83, 44, 183, 103, 242, 153,
    37, 156, 236, 84, 100, 117, 219, 154, 31, 35,
    21, 80, 247, 150, 25, 136, 176, 178, 145, 191,
    39, 119, 105, 107, 225, 94, 180, 172, 166, 127,
    201, 2, 48, 231, 54, 125, 29, 200, 77, 1,
    7, 0, 26, 227, 132, 116, 79, 222, 58, 131,
    192, 87, 162, 148, 248, 57
  )

  private val log = KLoggers.logger(ClientCausalityRequestInterceptor::class)

  /**
   * Nullable, so a clock that is JSON null decodes to null, and interceptCallResult then returns
   * without waiting.
   */
  private val clockSerializer = CompressedVectorClock.serializer().nullable

  private val patchEngineSerializer = PatchEngineSynchronizationData.serializer().nullable

  /**
   * The counter is read before the request is decorated and is written back, incremented, only
   * when a project context is current; calls outside any project leave it unchanged, while both
   * decorations apply either way.
   */
  override suspend fun interceptCallRequest(request: CallRequest): CallRequest {
    var counter = FrontendRemoteApiProviderService.getCounter()
    val intercepted = request.withClock().withPatchEngine()
    if (ProjectContext.current() != null) {
      counter++
      FrontendRemoteApiProviderService.setCounter(counter)
    }
    return intercepted
  }

  /**
   * Leaves the request as is when the coroutine opts out of causality, when no DbContext is bound,
   * or when the database has no client clock; otherwise it attaches the compressed clock.
   */
  private suspend fun CallRequest.withClock(): CallRequest {
    if (coroutineContext[WithoutCausalityContextElement] != null) return this
    if (!DbContext.isBound()) return this
    val clientClock = db().getClientClock() ?: return this
    val serializedClientClock = Json.encodeToJsonElement(clockSerializer, clientClock.compressed())
    return copy(meta = meta + (decodeString(-1810994190 - -29934, -1810994190 - -5437, 68089927502344L.toInt()) to serializedClientClock))
  }

  /**
   * Attaches the id of the last queued frontend async request, but only when the mode is not 0 and
   * a live, undisposed frontend session exists.
   */
  private fun CallRequest.withPatchEngine(): CallRequest {
    val stringKey = 55521599307568L.toInt()
    if (FrontendRemoteApiProviderService.getMode() == 0) return this
    val session = getFrontendSessionOrNull(ApplicationManager.getApplication()) ?: return this
    if (session.isDisposed) return this
    val requestId = FrontendAsyncRequestExecutor.getInstance(session).getLastQueuedRequest()
    // A value of -1 counts as no queued request, so nothing is added.
    if (requestId == -1L) return this

    val synchronizationData = PatchEngineSynchronizationData(requestId)
    val serializedClock = Json.encodeToJsonElement(patchEngineSerializer, synchronizationData)
    return copy(meta = meta + (decodeString(-557047500 - 19290, -557047500 - 12136, stringKey) to serializedClock))
  }

  /**
   * Waiting happens only when the result meta holds a clock entry.
   */
  override suspend fun interceptCallResult(displayName: String, result: CallResult) {
    val stringKey = 25031127485129L.toInt()
    // wait for a result clock
    val resultClock = result.meta[decodeString(-58064010 - 25426, 58064010 + 14072, stringKey)]
    if (resultClock != null) {
      val clock = Json.decodeFromJsonElement(clockSerializer, resultClock) ?: return
      // The message is built only when trace logging is enabled, with the current Transactor from
      // the coroutine context and the received clock.
      if (log.isTraceEnabled) log.trace(decodeString(-58064010 - 25425, 58064010 + 2430, stringKey) + coroutineContext[Transactor] +
                                        decodeString(-58064010 - 25424, -58064010 - 10879, stringKey) + clock)
      try {
        clock.await()
      } catch (waitingForClockException: TimedOutWaitingForClockException) {
        if (log.isWarnEnabled) log.warn(waitingForClockException, displayName + decodeString(-58064010 - 25423, -58064010 - 15351, stringKey))
        // The timeout is logged as a warning with the call's display name and rethrown as
        // RpcCausalityTimeout that wraps the original exception.
        throw RpcCausalityTimeout(decodeString(-58064010 - 25422, 58064010 + 31028, stringKey), waitingForClockException)
      }
    }
  }

  /**
   * Two passes fill the 10-entry table: the first writes from index 0 and returns the next free
   * index, where the second pass continues.
   */
  private fun unpackStrings(): Array<String?> {
    val strings = arrayOfNulls<String>(10)
    val count = unpackChunk("", '/'.code, 65, strings, 0)
    unpackChunk("", '\''.code, 1, strings, count)
    return strings
  }

  // Each segment is prefixed by its length, except the first one whose length is given
  private fun unpackChunk(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
    // Each char is XORed with key XOR masks[j % 7], so the mask repeats every seven chars within a
    // segment. Offset starts at -1 so that the first increment lands on 0.
    val masks = intArrayOf(36, 72, 20, 2, 36, 121, 78)
    var count = start
    var offset = -1
    var segmentLength = firstLength
    while (true) {
      offset++
      val chars = data.substring(offset, offset + segmentLength).toCharArray()
      for (j in chars.indices) {
        chars[j] = (chars[j].code xor (key xor masks[j % 7])).toChar()
      }
      target[count++] = String(chars).intern()
      offset += segmentLength
      // Returns the index after the last slot written once offset reaches the end of data.
      if (offset >= data.length) return count
      segmentLength = data[offset].code
    }
  }

  private fun decodeString(index: Int, seed: Int, key: Int): String {
    // The slot is masked to 16 bits but must still fall in 0..9 to index both arrays.
    val slot = (index xor key xor 0xffffeae9.toInt()) and 0xffff
    decodedStrings[slot]?.let { return it }
    val chars = encodedStrings[slot]!!.toCharArray()
    // Even and odd chars get separate masks, taken from the low and high bytes of seed XOR key and
    // reduced by offset modulo 256. For example, a low byte of 10 with an offset of 30 gives
    // evenMask 10 - 30 + 256 = 236.
    val offset = substitution[chars[0].code and 0xff]
    val mixed = seed xor key
    var evenMask = (mixed and 0xff) - offset
    if (evenMask < 0) evenMask += 256
    var oddMask = ((mixed and 0xffff) ushr 8) - offset
    if (oddMask < 0) oddMask += 256
    for (j in chars.indices) {
      if (j % 2 == 0) {
        chars[j] = (chars[j].code xor evenMask).toChar()
        // After each char, the mask for its parity is rotated right by 3 within 8 bits and XORed
        // with the decoded char, so each char depends on the earlier chars of the same parity and
        // must be decoded in order.
        evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[j].code) and 0xff
      }
      else {
        chars[j] = (chars[j].code xor oddMask).toChar()
        oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[j].code) and 0xff
      }
    }
    // Interned and cached, so later calls for this slot return the same instance without decoding
    // again.
    val decoded = String(chars).intern()
    decodedStrings[slot] = decoded
    return decoded
  }
}
