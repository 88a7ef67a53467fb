/*
 * Adds causality metadata to outgoing RPC call requests and waits on causality data that comes
 * back with results. For each request, interceptCallRequest adds the client's vector clock when a
 * DB context is bound. It then adds the order of the last queued frontend async request when a
 * live frontend session exists. Each value is stored as a JSON element under a meta entry named by
 * decodeString. For each result, interceptCallResult reads a clock from the result meta and
 * suspends until that clock is reached, turning a timeout into RpcCausalityTimeout.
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
import fleet.kernel.rebase.getClientClock
import fleet.rpc.client.RpcCausalityTimeout
import fleet.rpc.client.RpcInterceptor
import fleet.rpc.core.RpcMessage.CallRequest
import fleet.rpc.core.RpcMessage.CallResult
import fleet.util.CompressedVectorClock
import fleet.util.WithoutCausalityContextElement
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import kotlin.coroutines.coroutineContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

/**
 * Singleton, so the serializers and the decoded-string cache are shared by every call.
 */
internal object ClientCausalityRequestInterceptor : RpcInterceptor {

  private val log: KLogger = run {
    KLoggers.logger(ClientCausalityRequestInterceptor::class)
  }

  /**
   * Nullable, so a JSON null under the result's meta entry decodes to null, which
   * interceptCallResult treats as nothing to wait for.
   */
  private val clockSerializer: KSerializer<CompressedVectorClock?> = run {
    CompressedVectorClock.serializer().nullable
  }

  private val patchEngineSerializer: KSerializer<PatchEngineSynchronizationData?> = run {
    PatchEngineSynchronizationData.serializer().nullable
  }

  /**
   * The clock step runs before the patch-engine step, and each returns the receiver unchanged when
   * its condition fails, so a request gains zero, one or two meta entries; Map plus a pair
   * replaces any existing value under the same name.
   */
  override suspend fun interceptCallRequest(request: CallRequest): CallRequest {
    return request
      .withClock()
      .withPatchEngine()
  }

  private suspend fun CallRequest.withClock(): CallRequest {
    // A coroutine carrying WithoutCausalityContextElement opts out of clock propagation entirely.
    if (coroutineContext[WithoutCausalityContextElement] != null) {
      return this
    }
    // db() is only read while a DbContext is bound; with no context, or a null client clock, the
    // request goes out without a clock.
    if (DbContext.isBound()) {
      val clock = getClientClock(db()) ?: return this
      return copy(meta = meta + (decodeString(132642840 + 14353, -132642840 - 16386, 129853908560004L.toInt()) to Json.encodeToJsonElement(clockSerializer, clock.compressed())))
    }
    return this
  }

  private fun CallRequest.withPatchEngine(): CallRequest {
    val application = ApplicationManager.getApplication()
    val session = application.getFrontendSessionOrNull() ?: return this
    // A disposed session contributes no ordering entry.
    if (session.isDisposed) return this
    val orderInBand = FrontendAsyncRequestExecutor.getInstance(session).lastQueuedRequest
    // A value of -1 from lastQueuedRequest means there is no queued request to order against, so
    // no entry is added.
    if (orderInBand == -1L) return this

    val data = PatchEngineSynchronizationData(orderInBand)

    return copy(meta = meta + (decodeString(1428925140 - (-4946).toChar().code, -1428925140 - -(-537).toChar().code, 114717147604617L.toInt()) to Json.encodeToJsonElement(
      patchEngineSerializer, data)))
  }

  override suspend fun interceptCallResult(displayName: String, result: CallResult) {
    // Waiting happens only when the meta entry exists and decodes to a non-null clock.
    val element = result.meta[decodeString(-396486750 + -(-16637).toChar().code, -396486750 + -(-26334).toChar().code, 80037112102967L.toInt())]
                  ?: return
    val clock = Json.decodeFromJsonElement(clockSerializer, element)
                ?: return
    // The trace text is concatenated only when trace logging is on.
    if (log.isTraceEnabled) {
      log.trace(decodeString(-396486750 + -(-16636).toChar().code, -396486750 + -(-8027).toChar().code, 80037112102967L.toInt()) +
                coroutineContext[Transactor] +
                decodeString(-396486750 + -(-16635).toChar().code, 396617820 - (-5407).toChar().code, 80037112102967L.toInt()) +
                clock)
    }
    try {
      // Suspends until the returned clock is reached. On timeout, the exception is logged together
      // with displayName and rethrown as RpcCausalityTimeout with the original as its cause.
      clock.await()
    }
    catch (e: TimedOutWaitingForClockException) {
      if (log.isWarnEnabled) {
        log.warn(e, displayName + decodeString(-396486750 + -(-16634).toChar().code, -396617820 - -(-3107).toChar().code, 80037112102967L.toInt()))
      }
      throw RpcCausalityTimeout(decodeString(-396486750 + -(-16625).toChar().code, 396486750 + (-8636).toChar().code, 80037112102967L.toInt()), e)
    }
  }

  /**
   * Property initializers run top to bottom on first access of the object, so table is assigned
   * after unpackStrings runs; unpackStrings does not read it.
   */
  private val encodedStrings: Array<String?> = unpackStrings()
  /**
   * Ten-slot cache filled lazily by decodeString, so each slot is decoded at most once.
   */
  private val decodedStrings: Array<String?> = kotlin.arrayOfNulls<kotlin.String?>(10)
  /**
   * 256-entry lookup that decodeString indexes by the low byte of an entry's first char to get the
   * shift subtracted from both keys.
   */
  private val table = intArrayOf(
    66, 119, 37, 73, 194, 35, 153, 44, 177, 72, 224, 76, 31, 139, 86, 158,
    69, 148, 47, 60, 204, 245, 27, 138, 203, 137, 25, 133, 254, 207, 220, 141,
    88, 7, 92, 26, 50, 189, 185, 175, 8, 199, 1, 124, 251, 165, 109, 212,
    242, 128, 117, 80, 64, 130, 68, 75, 231, 209, 202, 134, 195, 235, 248, 186,
    97, 46, 221, 70, 196, 120, 110, 183, 147, 33, 6, 71, 36, 22, 237, 81,
    59, 201, 39, 61, 23, 53, 87, 250, 249, 178, 30, 106, 45, 28, 152, 211,
    24, 77, 252, 17, 29, 229, 94, 149, 170, 151, 21, 89, 79, 112, 63, 16,
    197, 217, 41, 239, 223, 225, 116, 234, 38, 140, 0, 184, 121, 198, 156, 95,
    246, 214, 78, 169, 187, 154, 51, 243, 182, 206, 163, 83, 236, 57, 108, 241,
    15, 65, 32, 99, 52, 159, 3, 14, 85, 210, 222, 105, 104, 233, 84, 173,
    5, 200, 232, 113, 2, 205, 67, 102, 123, 193, 188, 150, 74, 181, 10, 93,
    55, 219, 100, 253, 34, 127, 226, 176, 98, 171, 240, 174, 12, 13, 126, 160,
    49, 135, 114, 213, 111, 167, 161, 172, 164, 157, 19, 216, 136, 11, 191, 9,
    215, 244, 166, 142, 18, 43, 238, 58, 96, 144, 90, 145, 162, 42, 180, 54,
    227, 192, 247, 228, 255, 155, 20, 208, 103, 82, 118, 115, 218, 91, 131, 168,
    132, 40, 122, 56, 125, 101, 4, 230, 62, 190, 107, 143, 129, 179, 48, 146
  )

  // Builds the encrypted string table from two length-prefixed chunk sequences.
  private fun unpackStrings(): Array<String?> {
    val strings = arrayOfNulls<String>(10)
    // The first call fills slots from 0 and returns the next free index, where the second call
    // continues.
    val count = unpackChunks("", '/'.code, 15, strings, 0)
    unpackChunks("", '\''.code, 4, strings, count)
    return strings
  }

  // Each chunk is followed by the length of the next one; every char is xored with a position-dependent mask.
  private fun unpackChunks(data: String, firstLength: Int, chunkKey: Int, into: Array<String?>, start: Int): Int {
    var count = start
    var length = firstLength
    // Starts at -1 so the first increment gives 0. After each chunk, position sits on the next
    // chunk's length char, and the increment steps past it.
    var position = -1
    while (true) {
      position++
      val chars = data.substring(position, position + length).toCharArray()
      var j = 0
      do {
        // The mask cycles every seven chars; for example, j = 8 gives 8 % 7 = 1, mask 23, so with
        // chunkKey 15 that char is xored with 15 xor 23 = 24.
        val mask = when (j % 7) {
          0 -> 42
          1 -> 23
          2 -> 83
          3 -> 126
          4 -> 125
          5 -> 102
          else -> 48
        }
        chars[j] = (chars[j].code xor (chunkKey xor mask)).toChar()
        j++
      } while (chars.size > j)
      into[count++] = String(chars).intern()
      position += length
      if (position >= data.length) {
        return count
      }
      length = data[position].code
    }
  }

  private fun decodeString(index: Int, mask: Int, key: Int): String {
    // Only the low 16 bits select the cache slot.
    val slot = (index xor key xor 0xffff98ac.toInt()) and 65535
    if (decodedStrings[slot] == null) {
      val encodedString = encodedStrings[slot]
      val encodedChars = encodedString!!.toCharArray()
      val shift = table[encodedChars[0].code and 255]
      val mixed = mask xor key
      var evenKey = (mixed and 255) - shift
      // Wraps into 0..255; for example, a low byte of 10 with a shift of 30 gives -20 + 256 = 236.
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 65535) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in encodedChars.indices) {
        if (i % 2 == 0) {
          encodedChars[i] = (encodedChars[i].code xor evenKey).toChar()
          // The key is rotated right by 3 within a byte and mixed with the char just produced, so
          // each char's key depends on all earlier chars of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor encodedChars[i].code) and 255
        } else {
          encodedChars[i] = (encodedChars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor encodedChars[i].code) and 255
        }
      }
      // Interned and cached, so later calls for this slot skip decoding.
      decodedStrings[slot] = String(encodedChars).intern()
    }
    return decodedStrings[slot]!!
  }
}
