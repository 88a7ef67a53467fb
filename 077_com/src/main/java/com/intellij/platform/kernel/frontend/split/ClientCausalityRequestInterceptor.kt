/*
 * Adds causality metadata to outgoing RPC call requests and waits on causality data carried by
 * incoming call results. interceptCallRequest runs withClock and then withPatchEngine. Each of
 * these may add one JSON entry to the request's meta map, and each returns the request unchanged
 * when it has nothing to add. interceptCallResult reads a clock entry from the result meta and
 * suspends until that clock is awaited, turning a timeout into RpcCausalityTimeout. The meta keys
 * and log texts come from decodeString, which decodes entries of a string table built at
 * initialization and caches each one in decodedStrings.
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
import fleet.util.logging.KLoggers
import kotlin.coroutines.coroutineContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

internal object ClientCausalityRequestInterceptor : RpcInterceptor {
  // Per-position masks applied while unpacking the string table.
  private val unpackMask = intArrayOf(76, 121, 6, 116, 65, 46, 107)

  // Substitution table selecting the initial key from the first character of an encoded string.
  private val keyTable = intArrayOf(
    252, 41, 106, 102, 124, 146, 77, 128, 153, 187,
    97, 205, 206, 34, 112, 158, 39, 219, 9, 2,
    183, 109, 142, 8, 185, 186, 214, 84, 88, 18,
    249, 171, 94, 238, 100, 57, 239, 129, 49, 194,
    44, 240, 7, 30, 159, 232, 179, 199, 147, 227,
    81, 51, 172, 22, 213, 48, 210, 47, 207, 24,
    174, 218, 242, 162, 23, 12, 75, 201, 155, 87,
    152, 110, 21, 66, 46, 63, 50, 119, 64, 93,
    52, 173, 25, 5, 192, 99, 177, 60, 204, 127,
    244, 123, 247, 61, 76, 107, 223, 35, 197, 86,
    4, 27, 65, 95, 138, 208, 126, 58, 83, 67,
    91, 202, 131, 33, 237, 1, 163, 28, 6, 114,
    37, 70, 72, 157, 42, 130, 32, 203, 234, 137,
    236, 196, 250, 105, 68, 80, 178, 111, 133, 103,
    134, 101, 248, 132, 230, 145, 222, 184, 216, 191,
    221, 53, 233, 98, 62, 209, 55, 121, 220, 246,
    150, 115, 79, 104, 160, 225, 235, 176, 125, 54,
    254, 151, 215, 181, 189, 117, 164, 17, 212, 188,
    169, 231, 29, 0, 165, 69, 120, 136, 251, 161,
    16, 3, 253, 118, 156, 245, 73, 11, 38, 14,
    15, 10, 241, 228, 31, 90, 92, 148, 43, 56,
    255, 26, 19, 36, 139, 193, 140, 85, 116, 243,
    224, 40, 13, 195, 170, 78, 96, 144, 113, 149,
    122, 108, 167, 20, 182, 166, 82, 141, 190, 45,
    229, 180, 135, 168, 59, 74, 143, 211, 71, 154,
    89, 217, 200, 175, 198, 226,
  )

  /**
   * Built once when the object is initialized; decodeString indexes into it, so only indices 0 to
   * 9 are valid.
   */
  private val encodedStrings: Array<String> = unpackStrings()
  /**
   * Runs parallel to encodedStrings; a null slot means that entry has not been decoded yet.
   */
  private val decodedStrings = arrayOfNulls<String>(10)

  private val log = KLoggers.logger(ClientCausalityRequestInterceptor::class)
  /**
   * The nullable serializers map a JSON null to null on decode, which interceptCallResult treats
   * as nothing to wait for.
   */
  private val clockSerializer = CompressedVectorClock.serializer().nullable
  private val patchEngineSerializer = PatchEngineSynchronizationData.serializer().nullable

  /**
   * The clock entry is added first and then the patch-engine entry, and each step returns a copy
   * with an extended meta map.
   */
  override suspend fun interceptCallRequest(request: RpcMessage.CallRequest): RpcMessage.CallRequest =
    request.withClock().withPatchEngine()

  private suspend fun RpcMessage.CallRequest.withClock(): RpcMessage.CallRequest {
    // The request is returned unchanged if the caller opted out through
    // WithoutCausalityContextElement, if no DbContext is bound (checked before db() is called) or
    // if the database has no client clock.
    if (coroutineContext[WithoutCausalityContextElement] != null) return this
    if (!DbContext.isBound()) return this
    val clock = db().clientClock ?: return this
    // The clock is sent in its compressed form.
    val clockJson = Json.encodeToJsonElement(clockSerializer, clock.compressed())
    return copy(meta = meta + (decodeString(-888785670 - -28113, -888785670 - -24397, 106954164370413L.toInt()) to clockJson))
  }

  private fun RpcMessage.CallRequest.withPatchEngine(): RpcMessage.CallRequest {
    val app = ApplicationManager.getApplication()
    val clientSession = app.getFrontendSessionOrNull()
    // Without a live frontend session there is no executor to ask, so the request goes out
    // unchanged.
    if (clientSession == null || clientSession.isDisposed) return this

    val frontendAsyncRequestExecutor = FrontendAsyncRequestExecutor.getInstance(clientSession)
    val lastQueuedOperationIndex = frontendAsyncRequestExecutor.getLastQueuedRequest()
    // A value of -1 means nothing is queued, and no entry is added.
    if (lastQueuedOperationIndex == -1L) return this
    val data = PatchEngineSynchronizationData(lastQueuedOperationIndex)
    val patchEngineJson = Json.encodeToJsonElement(patchEngineSerializer, data)
    return copy(meta = meta + (decodeString(-939378690 - 11374, 939378690 + 10037, 113138967892659L.toInt()) to patchEngineJson))
  }

  override suspend fun interceptCallResult(displayName: String, result: RpcMessage.CallResult) {
    val salt = 7161273366574L.toInt()
    // A missing key or a JSON null value ends the call without waiting.
    val clockJson = result.meta[decodeString(-1562878680 - -996, 1562878680 - 940, salt)] ?: return
    val clock = Json.decodeFromJsonElement(clockSerializer, clockJson) ?: return

    // The lambda is evaluated only when trace logging is enabled; the Transactor looked up from
    // the context may be null.
    log.trace {
      decodeString(-1562878680 - -999, -1562878680 - 338, salt) + coroutineContext[Transactor] +
      decodeString(-1562878680 - -998, 1562878680 + 18524, salt) + clock
    }

    try {
      // Suspends until the clock reported by the other side is reached locally; any exception
      // other than the timeout propagates unchanged.
      clock.await()
    }
    catch (e: TimedOutWaitingForClockException) {
      // Logs with the call's display name, then rethrows as RpcCausalityTimeout with the original
      // exception as its cause.
      log.warn(e) { displayName + decodeString(-1562878680 - -985, -1562878680 - 6824, salt) }
      throw RpcCausalityTimeout(decodeString(-1562878680 - -984, -1562878680 - 6093, salt), e)
    }
  }

  // Unpacks the string table; each packed segment is preceded by its length.
  private fun unpackStrings(): Array<String> {
    // Holds at most 10 entries, the same size as decodedStrings.
    val strings = arrayOfNulls<String>(10)
    var count = 0
    var packed = ""
    var packedLength = packed.length
    var segmentLength = '/'.code
    var offset = -1
    var key = 38
    var lastChunk = false
    while (true) {
      offset++
      val chars = packed.substring(offset, offset + segmentLength).toCharArray()
      var index = 0
      do {
        // Each char is XORed with the key combined with a mask that cycles every 7 positions, so
        // index 9 uses unpackMask[2].
        chars[index] = (chars[index].code xor (key xor unpackMask[index % 7])).toChar()
        index++
      }
      while (chars.size > index)
      strings[count++] = String(chars).intern()
      offset += segmentLength
      // While data remains, the char at offset gives the next segment's length. Otherwise the loop
      // switches once to a second chunk with its own key, and lastChunk ends the loop after that.
      if (offset < packedLength) {
        segmentLength = packed[offset].code
        continue
      }
      if (lastChunk) break
      packed = ""
      packedLength = packed.length
      segmentLength = '\u001d'.code
      offset = -1
      key = 89
      lastChunk = true
    }
    @Suppress("UNCHECKED_CAST")
    return strings as Array<String>
  }

  // Decodes an entry of the string table on first use and caches the result.
  private fun decodeString(selector: Int, seed: Int, salt: Int): String {
    // Takes the low 16 bits of selector xor salt xor a fixed constant; the callers' arguments must
    // yield an index from 0 to 9.
    val index = (selector xor salt xor 0xffffd927.toInt()) and 0xffff
    if (decodedStrings[index] == null) {
      val chars = encodedStrings[index].toCharArray()
      // The low byte of the first char selects a shift from keyTable. Two keys are then formed
      // from the low and second bytes of seed xor salt, each minus the shift and wrapped into 0 to
      // 255. For example, mixed 0x1234 with shift 0x40 gives evenKey 244 and oddKey 210.
      val shift = keyTable[chars[0].code and 0xff]
      val mixed = seed xor salt
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        // Even and odd positions use separate keys. After each char, its key is rotated right by 3
        // within 8 bits and XORed with the decoded char, so every output depends on the earlier
        // chars at the same parity.
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interned and cached so that later calls skip decoding.
      decodedStrings[index] = String(chars).intern()
    }
    return decodedStrings[index]!!
  }
}
