/*
 * Attaches causality metadata to outgoing RPC call requests and waits on causality metadata in
 * call results. Each request passes through withClock and then withPatchEngine, so a request can
 * carry both the client vector clock and the patch-engine synchronization data as extra meta
 * entries. On a result, a clock found in its meta is awaited before the call returns, and a
 * timeout is turned into RpcCausalityTimeout. Meta keys and log text come from a ten-slot string
 * table that is filled when the object is initialized and decoded lazily, one slot at a time, with
 * each result cached.
 */
package com.intellij.platform.kernel.frontend.split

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

internal object ClientCausalityRequestInterceptor : RpcInterceptor {
  // Per-character masks used when unpacking the packed string literals.
  private val charMasks = intArrayOf(29, 20, 3, 112, 23, 49, 10)

  // Substitution table indexed by the first character of an encoded string.
  private val keyTable = intArrayOf(
    22, 54, 93, 166, 190, 63, 214, 91, 86, 26, 216, 87, 135, 8, 239, 7,
    136, 185, 28, 169, 250, 150, 221, 226, 163, 84, 179, 191, 66, 204, 55, 45,
    249, 171, 220, 77, 114, 29, 124, 83, 15, 12, 37, 56, 92, 46, 47, 198,
    50, 213, 43, 196, 40, 224, 35, 120, 3, 248, 178, 137, 95, 57, 73, 102,
    200, 24, 62, 251, 230, 131, 108, 121, 145, 181, 48, 184, 70, 85, 133, 122,
    68, 41, 74, 217, 177, 194, 105, 222, 236, 244, 81, 78, 218, 16, 49, 123,
    243, 233, 79, 231, 154, 212, 234, 241, 112, 111, 238, 64, 20, 36, 117, 1,
    193, 160, 67, 53, 167, 229, 168, 118, 242, 155, 134, 21, 144, 139, 172, 99,
    2, 246, 170, 60, 89, 253, 199, 90, 104, 116, 202, 126, 232, 189, 125, 80,
    106, 237, 58, 143, 96, 203, 138, 211, 61, 14, 72, 98, 227, 69, 180, 33,
    11, 0, 161, 100, 223, 75, 209, 110, 141, 158, 183, 245, 188, 115, 201, 157,
    65, 132, 147, 51, 235, 17, 97, 13, 94, 159, 32, 4, 5, 165, 252, 109,
    107, 148, 219, 240, 192, 129, 128, 6, 19, 71, 156, 18, 9, 153, 187, 38,
    25, 228, 152, 146, 27, 174, 176, 210, 225, 31, 101, 52, 82, 164, 59, 34,
    30, 255, 103, 254, 162, 130, 39, 207, 173, 149, 195, 23, 127, 206, 247, 182,
    215, 205, 151, 44, 208, 140, 88, 197, 175, 119, 42, 186, 142, 10, 113, 76
  )

  /**
   * Filled once at object initialization; the second unpack starts at the count returned by the
   * first, so both batches share one table without overlap.
   */
  private val encodedStrings: Array<String?> = arrayOfNulls<String>(10).also {
    val count = unpackStrings("", 47, 103, it, 0)
    unpackStrings("", 39, 11, it, count)
  }
  /**
   * Cache parallel to encodedStrings and indexed by the same slot, so each entry is decoded at
   * most once per slot and then reused.
   */
  private val decodedStrings: Array<String?> = arrayOfNulls(10)

  private val log: KLogger = KLoggers.logger(ClientCausalityRequestInterceptor::class)

  override suspend fun interceptCallRequest(request: RpcMessage.CallRequest): RpcMessage.CallRequest {
    // Order matters only for composition: the clock entry is added first, and the patch-engine
    // entry is added to the already extended meta, so both survive.
    return withPatchEngine(withClock(request))
  }

  private val clockSerializer = CompressedVectorClock.serializer().nullable
  private val patchEngineSerializer = PatchEngineSynchronizationData.serializer().nullable

  private suspend fun withClock(request: RpcMessage.CallRequest): RpcMessage.CallRequest {
    // Converting the Long keeps only its low 32 bits; that value is mixed with every id and salt
    // in decodeString to pick the slot and the keys.
    val seed = 123214235820948L.toInt()
    // Callers can opt out of causality by placing this element in their coroutine context, in
    // which case the request is sent unchanged.
    if (coroutineContext[WithoutCausalityContextElement] != null) {
      return request
    }
    // Without a bound DbContext there is no database to read a clock from, so db() is never
    // reached in that case.
    if (!DbContext.isBound()) {
      return request
    }
    val db = db()
    val clientClock = getClientClock(db) ?: return request
    val json = Json.encodeToJsonElement(clockSerializer, clientClock.compressed())
    // Map plus returns a new map, replacing any existing entry with the same key; copy keeps every
    // other field of the request.
    return request.copy(meta = request.meta + (decodeString(214037310 - 3257, -214037310 + 16714, seed) to json))
  }

  private fun withPatchEngine(request: RpcMessage.CallRequest): RpcMessage.CallRequest {
    val seed = 81076831194714L.toInt()
    val clientAppSession = ApplicationManager.getApplication().getFrontendSessionOrNull() ?: return request
    if (clientAppSession.isDisposed) return request

    val lastQueuedRequestNotAcked = FrontendAsyncRequestExecutor.getInstance(clientAppSession).lastQueuedRequest
    // -1 marks that nothing is queued, so no synchronization entry is attached.
    if (lastQueuedRequestNotAcked == -1L) return request

    val synchronization = PatchEngineSynchronizationData(lastQueuedRequestNotAcked)
    val jsonData = Json.encodeToJsonElement(patchEngineSerializer, synchronization)
    return request.copy(meta = request.meta + (decodeString(733598790 - 51453, -733598790 + 43842, seed) to jsonData))
  }

  override suspend fun interceptCallResult(displayName: String, result: RpcMessage.CallResult) {
    val seed = 105551356750766L.toInt()
    // A result without a clock entry returns at once without waiting.
    val clock = result.meta[decodeString(-1759483680 - 31270, -1759483680 - 58969, seed)]?.let {
      Json.decodeFromJsonElement(clockSerializer, it)
    } ?: return
    // The message lambda is evaluated only if trace logging is enabled.
    log.trace {
      decodeString(-1759483680 - 31269, 1759483680 + 29566, seed) + coroutineContext[Transactor] +
      decodeString(-1759483680 - 31272, 1759483680 + 45796, seed) + clock
    }
    try {
      // Suspends until the local database has caught up with the clock sent by the other side, so
      // the caller sees state at least as new as the call's effects.
      await(clock)
    }
    catch (ex: TimedOutWaitingForClockException) {
      log.warn(ex) { displayName + decodeString(-1759483680 - 31271, -1759483680 - 40788, seed) }
      throw RpcCausalityTimeout(decodeString(-1759483680 - 31274, -1759483680 - 35527, seed), ex)
    }
  }

  // Splits a packed literal into length-prefixed chunks and unmasks each chunk into the target table.
  private fun unpackStrings(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
    // Each chunk after the first is preceded by one character whose code gives that chunk's
    // length; position skips over it before the next substring.
    var count = start
    var position = -1
    var length = firstLength
    while (true) {
      position++
      val chars = packed.substring(position, position + length).toCharArray()
      for (index in chars.indices) {
        // The mask cycles every seven characters and is combined with the call's key, so equal
        // characters at different positions unmask differently.
        chars[index] = (chars[index].code xor (key xor charMasks[index % 7])).toChar()
      }
      target[count++] = String(chars).intern()
      position += length
      if (position >= packed.length) return count
      length = packed[position].code
    }
  }

  // Decodes an entry of the string table on first use and caches the result.
  private fun decodeString(id: Int, salt: Int, seed: Int): String {
    // The result must fall in 0 to 9 to index the ten-slot tables.
    val slot = (id xor seed xor 0x510) and 0xffff
    decodedStrings[slot]?.let { return it }
    val chars = encodedStrings[slot]!!.toCharArray()
    val shift = keyTable[chars[0].code and 0xff]
    val mixed = salt xor seed
    // Subtracting the table shift wraps modulo 256; for example, a low byte of 16 with a shift of
    // 40 gives -24, which becomes 232.
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) {
      oddKey += 256
    }
    for (index in chars.indices) {
      if (index % 2 == 0) {
        chars[index] = (chars[index].code xor evenKey).toChar()
        // The key rotates right by three bits within a byte and mixes in the just-decoded
        // character; 232 rotates to 29. Each key therefore depends on every earlier character of
        // the same parity, so decoding has to run front to back.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
      }
      else {
        chars[index] = (chars[index].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
      }
    }
    val decoded = String(chars).intern()
    decodedStrings[slot] = decoded
    return decoded
  }
}
