/*
 * Adds causality metadata to outgoing RPC calls and enforces it on their results. Each call
 * request first gets the database's client vector clock, then the frontend session's last queued
 * async request id, each JSON-encoded under its own metadata key, and each step leaves the request
 * unchanged when its source is missing. On a result, a clock found in the metadata is awaited
 * before the caller continues, and a timeout becomes an RpcCausalityTimeout. Metadata keys and log
 * text come from a string table that is unpacked at startup and decoded lazily into a shared
 * cache.
 */
package com.intellij.platform.kernel.frontend.split

import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.platform.codeWithMe.patchEngine.PatchEngineSynchronizationData
import com.jetbrains.rdclient.client.frontendSessionOrNull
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
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlin.coroutines.coroutineContext

/**
 * As a singleton object, it shares the string tables and the cache across every request and result
 * it handles.
 */
object ClientCausalityRequestInterceptor : RpcInterceptor {
  // Start key for decoding a string, chosen by the low byte of its first encoded char
  private val stringKeys = intArrayOf(
    171, 181, 31, 9, 227, 43, 29, 215, 78, 71, 150, 146, 134, 6, 135, 74,
    72, 89, 17, 66, 51, 37, 119, 208, 222, 59, 163, 190, 130, 140, 23, 68,
    84, 34, 4, 81, 197, 3, 35, 2, 204, 19, 196, 239, 151, 131, 137, 234,
    246, 101, 75, 252, 209, 14, 40, 67, 88, 32, 184, 200, 206, 236, 195, 133,
    25, 224, 39, 186, 247, 128, 207, 115, 237, 126, 95, 240, 46, 254, 253, 94,
    16, 15, 55, 7, 123, 185, 176, 60, 201, 143, 159, 116, 141, 155, 10, 154,
    58, 144, 112, 132, 149, 77, 191, 220, 248, 202, 199, 18, 42, 242, 177, 102,
    238, 80, 113, 165, 73, 28, 138, 194, 76, 205, 170, 120, 107, 136, 0, 110,
    111, 70, 245, 118, 121, 182, 161, 250, 104, 22, 244, 61, 97, 41, 45, 63,
    69, 64, 175, 142, 50, 221, 90, 117, 56, 217, 188, 13, 26, 229, 167, 33,
    103, 216, 98, 83, 178, 24, 153, 53, 100, 198, 145, 203, 187, 129, 99, 251,
    11, 86, 223, 169, 147, 235, 114, 214, 212, 122, 96, 157, 21, 172, 225, 166,
    148, 5, 105, 243, 12, 1, 54, 174, 230, 162, 52, 241, 127, 211, 218, 179,
    106, 48, 8, 158, 49, 124, 164, 82, 65, 87, 228, 30, 108, 125, 91, 249,
    173, 180, 93, 156, 79, 219, 139, 92, 210, 62, 255, 226, 57, 183, 44, 231,
    213, 109, 232, 168, 38, 160, 193, 27, 152, 36, 85, 47, 20, 233, 192, 189
  )

  /**
   * This is built once when the object initializes, and decodeString indexes it by slot.
   */
  private val encodedStrings: Array<String?> = unpackStrings()
  /**
   * These are decoded strings cached by the same slot, so each entry is decoded at most once.
   */
  private val decodedStrings: Array<String?> = arrayOfNulls(10)

  private val log: KLogger = KLoggers.logger(ClientCausalityRequestInterceptor::class)

  /**
   * The nullable serializers let decoding yield null, which interceptCallResult treats as no clock
   * to wait for.
   */
  private val clockSerializer = CompressedVectorClock.serializer().nullable
  private val patchEngineSerializer = PatchEngineSynchronizationData.serializer().nullable

  /**
   * The clock key is added before the patch-engine key, and each step returns the request
   * unchanged when it has nothing to add.
   */
  override suspend fun interceptCallRequest(request: RpcMessage.CallRequest): RpcMessage.CallRequest {
    return request.withClock().withPatchEngine()
  }

  private suspend fun RpcMessage.CallRequest.withClock(): RpcMessage.CallRequest {
    // toInt keeps only the low 32 bits of the literal, and this seed must match the one used when
    // the entry was encoded.
    val seed = 99122871604392L.toInt()
    // When a coroutine opts out of causality, no clock is attached.
    if (currentCoroutineContext()[WithoutCausalityContextElement] != null) {
      return this
    }
    // db() is called only after a DbContext is known to be bound.
    if (!DbContext.isBound()) {
      return this
    }
    val clientClock = db().getClientClock()
    if (clientClock == null) {
      return this
    }
    val compressed = clientClock.compressed()
    val clockEncoded = Json.encodeToJsonElement(clockSerializer, compressed)
    // Adding to the map gives a new map, so the incoming request's metadata stays as it was.
    val meta2 = meta + (decodeString(-678598854, 678622906, seed) to clockEncoded)
    return copy(meta = meta2)
  }

  private fun RpcMessage.CallRequest.withPatchEngine(): RpcMessage.CallRequest {
    val seed = 4079328182602L.toInt()
    val app = ApplicationManager.getApplication()
    // Without a live frontend session there is no executor to ask, so the request passes through.
    val session = app.frontendSessionOrNull ?: return this
    if (session.isDisposed) return this

    val transactionId = FrontendAsyncRequestExecutor.getInstance(session).lastQueuedRequest
    // The value -1 is skipped, so no synchronization data is sent in that case.
    if (transactionId == -1L) return this

    val data = PatchEngineSynchronizationData(transactionId)
    val dataEncoded = Json.encodeToJsonElement(patchEngineSerializer, data)
    // The key is decoded with this method's own seed, separate from the clock key.
    val newMeta = meta + (decodeString(-890751720 - 571, 890751720 + 2104, seed) to dataEncoded)
    return copy(meta = newMeta)
  }

  override suspend fun interceptCallResult(displayName: String, result: RpcMessage.CallResult) {
    val seed = 54715109651267L.toInt()
    // Results without this key need no waiting and fall straight through.
    val clockEncoded = result.meta[decodeString(1521270997, 1521256045, seed)]
    if (clockEncoded != null) {
      // A JSON null decodes to null here, and the method then returns without waiting.
      val clocks = Json.decodeFromJsonElement(clockSerializer, clockEncoded) ?: return
      // The lambda form builds this message only when trace logging is on.
      log.trace { decodeString(1521270998, -1521257515, seed) + coroutineContext[Transactor] + decodeString(1521270999, -1521258109, seed) + clocks }
      // This suspends until the local database has caught up to the server's clocks.
      try {
        clocks.await()
      }
      catch (exception: TimedOutWaitingForClockException) {
        log.warn(exception) { displayName + decodeString(1521271000, 1521257267, seed) }
        // Only a clock timeout is converted here, with the original kept as the cause, and any
        // other exception propagates unchanged.
        throw RpcCausalityTimeout(decodeString(1521271001, -1521271605, seed), exception)
      }
    }
  }

  // Splits the two packed blocks into their entries; each char is xor-masked by block key and position
  private fun unpackStrings(): Array<String?> {
    val masks = intArrayOf(34, 49, 21, 88, 110, 10, 21)
    val strings = arrayOfNulls<String>(10)
    var count = 0
    var data = ""
    var segmentLength = 47
    var key = 46
    var position = -1
    var lastBlock = false
    while (true) {
      position++
      val chars = data.substring(position, position + segmentLength).toCharArray()
      for (index in chars.indices) {
        chars[index] = (chars[index].code xor (key xor masks[index % 7])).toChar()
      }
      strings[count++] = String(chars).intern()
      position += segmentLength
      if (position < data.length) {
        segmentLength = data[position].code
        continue
      }
      if (lastBlock) {
        return strings
      }
      data = ""
      segmentLength = 29
      key = 9
      position = -1
      lastBlock = true
    }
  }

  // Decodes an entry once and caches it; even and odd chars use separate rolling keys
  private fun decodeString(index: Int, salt: Int, seed: Int): String {
    // The slot is index xor seed xor a constant, kept to 16 bits, and it must land within the 10
    // table entries.
    val slot = (index xor seed xor 0x7393) and 0xffff
    if (decodedStrings[slot] == null) {
      val chars = encodedStrings[slot]!!.toCharArray()
      // The low byte of the first char picks a start value from stringKeys, and that value is
      // subtracted from both keys.
      val start = stringKeys[chars[0].code and 0xff]
      val mixed = salt xor seed
      // A negative difference wraps into 0..255, for example 10 - 200 = -190, which becomes 66.
      var evenKey = (mixed and 0xff) - start
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - start
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key rotates right by 3 within 8 bits and is then xored with the decoded char, so a
          // key of 0x01 becomes 0x20 before the xor.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interning means repeated lookups return the same String instance.
      decodedStrings[slot] = String(chars).intern()
    }
    return decodedStrings[slot]!!
  }
}
