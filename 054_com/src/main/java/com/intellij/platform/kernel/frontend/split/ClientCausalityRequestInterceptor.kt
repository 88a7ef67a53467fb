/*
 * Stamps outgoing RPC call requests with causality metadata and makes incoming results wait until
 * the local state catches up. On each request, a compressed vector clock from the bound database
 * and the id of the last queued frontend async request are added to the message's meta map, each
 * only when available. On each result, a clock found in meta is awaited, and a timeout becomes an
 * RpcCausalityTimeout. The meta keys and log texts come from decodeString, which decodes entries
 * of a shared table once and caches them.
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
import fleet.util.logging.KLoggers
import fleet.util.logging.loggerNameFromSource
import kotlin.coroutines.coroutineContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

internal object ClientCausalityRequestInterceptor : RpcInterceptor {
  // per-character masks applied while unpacking the string table
  private val unpackMasks = intArrayOf(31, 58, 110, 78, 53, 9, 116)

  // encrypted string table; entries are decoded on first use by decodeString
  private val encryptedStrings: Array<String?> = unpackStrings()
  /**
   * Cache indexed like encryptedStrings; a slot is filled on first decode and reused afterwards.
   */
  private val decodedStrings = arrayOfNulls<String>(10)

  // start values for the decoding keys, selected by the first character of an entry
  private val decodeSeeds = intArrayOf(
    204, 155, 244, 50, 49, 54, 218, 135, 29, 64,
    170, 42, 198, 226, 45, 186, 4, 19, 75, 70,
    159, 215, 78, 96, 196, 121, 12, 206, 134, 189,
    26, 246, 128, 188, 80, 140, 251, 158, 213, 166,
    136, 191, 242, 120, 118, 131, 129, 84, 65, 203,
    210, 88, 174, 154, 97, 143, 53, 56, 146, 62,
    39, 126, 240, 108, 219, 116, 160, 167, 7, 98,
    147, 90, 235, 113, 182, 73, 248, 115, 111, 59,
    8, 230, 195, 32, 237, 114, 74, 236, 150, 183,
    27, 67, 205, 63, 181, 60, 0, 82, 20, 175,
    254, 51, 223, 23, 61, 250, 106, 102, 137, 231,
    184, 3, 132, 31, 122, 99, 83, 139, 199, 123,
    22, 229, 44, 249, 179, 101, 81, 190, 92, 243,
    156, 95, 112, 141, 142, 178, 14, 52, 245, 17,
    46, 104, 148, 145, 119, 180, 24, 225, 110, 38,
    87, 169, 227, 173, 207, 200, 165, 221, 241, 47,
    10, 228, 217, 100, 209, 194, 55, 89, 212, 161,
    238, 138, 107, 211, 214, 13, 6, 15, 171, 68,
    157, 86, 133, 130, 233, 11, 253, 72, 127, 69,
    109, 71, 193, 93, 18, 163, 208, 34, 30, 176,
    36, 1, 21, 255, 76, 77, 202, 149, 48, 85,
    37, 153, 57, 40, 192, 216, 105, 234, 168, 28,
    16, 164, 239, 79, 252, 162, 35, 25, 117, 33,
    103, 5, 152, 232, 172, 197, 2, 177, 66, 187,
    58, 185, 41, 247, 9, 151, 125, 91, 124, 43,
    224, 220, 222, 94, 144, 201
  )

  private val log = KLoggers.logger(loggerNameFromSource {})

  /**
   * Nullable serializers let a JSON null round-trip; on the result side a null clock ends the
   * chain without waiting.
   */
  private val clockSerializer = CompressedVectorClock.serializer().nullable
  private val patchEngineSerializer = PatchEngineSynchronizationData.serializer().nullable

  private fun unpackStrings(): Array<String?> {
    val strings = arrayOfNulls<String>(10)
    // The second segment starts writing at the index the first segment returned, so both fill one
    // ten-slot table.
    val count = unpackSegment("", '/'.code, 14, strings, 0)
    unpackSegment("", 0x1d, 15, strings, count)
    return strings
  }

  // a segment is a sequence of entries, each preceded by its length as a character (except the first)
  private fun unpackSegment(packed: String, firstLength: Int, key: Int, strings: Array<String?>, start: Int): Int {
    var count = start
    var length = firstLength
    var offset = 0
    while (true) {
      val chars = packed.substring(offset, offset + length).toCharArray()
      var i = 0
      do {
        // The mask cycles every seven characters, so position 8 uses unpackMasks[1] = 58 and is
        // xored with key xor 58.
        chars[i] = (chars[i].code xor (key xor unpackMasks[i % 7])).toChar()
        i++
      }
      while (i < chars.size)
      strings[count++] = String(chars).intern()
      offset += length
      if (offset >= packed.length) {
        return count
      }
      // After the first entry, each entry's length is the code of the character just before it.
      length = packed[offset].code
      offset++
    }
  }

  private fun decodeString(id: Int, salt: Int, key: Int): String {
    // The result is masked to 16 bits and must fall within the ten table slots.
    val index = (id xor key xor 0xffffa8fc.toInt()) and 0xffff
    if (decodedStrings[index] == null) {
      val chars = encryptedStrings[index]!!.toCharArray()
      // The seed table has 256 entries, so any low byte of the first character selects a valid
      // seed.
      val seed = decodeSeeds[chars[0].code and 0xff]
      val mixed = salt xor key
      // The even and odd keys come from the low and second byte of salt xor key minus the seed,
      // wrapped into 0..255; for example, low byte 10 with seed 30 gives -20 + 256 = 236.
      var evenKey = (mixed and 0xff) - seed
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - seed
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // An 8-bit rotate right by three, mixed with the just-decoded character, makes each
          // character depend on the earlier ones of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      decodedStrings[index] = String(chars).intern()
    }
    return decodedStrings[index]!!
  }

  override suspend fun interceptCallRequest(request: RpcMessage.CallRequest): RpcMessage.CallRequest {
    // The clock is added before the patch-engine data, and either step returns the request
    // unchanged when it has nothing to add.
    return request.withClock().withPatchEngine()
  }

  private suspend fun RpcMessage.CallRequest.withClock(): RpcMessage.CallRequest {
    val stringKey = 37269347589299L.toInt()
    return if (coroutineContext[WithoutCausalityContextElement] != null) {
      this
    }
    else if (!DbContext.isBound()) {
      this
    }
    else {
      // With no client clock, the request goes out unchanged.
      getClientClock(db())?.let { clock ->
        copy(
          meta = meta + (decodeString(-1916341170, -1916339066, stringKey) to Json.encodeToJsonElement(clockSerializer, clock.compressed()))
        )
      } ?: this
    }
  }

  private fun RpcMessage.CallRequest.withPatchEngine(): RpcMessage.CallRequest {
    val stringKey = 82663017878404L.toInt()
    val session = ApplicationManager.getApplication().getFrontendSessionOrNull()
    if (session == null || session.isDisposed) {
      return this
    }

    val lastQueuedRequest = FrontendAsyncRequestExecutor.getInstance(session).lastQueuedRequest
    // A value of -1 means no request has been queued, so no synchronization data is attached.
    if (lastQueuedRequest == -1L) {
      return this
    }
    val syncData = PatchEngineSynchronizationData(lastQueuedRequest)
    val element = Json.encodeToJsonElement(patchEngineSerializer, syncData)

    return copy(
      meta = meta + (decodeString(-2077312132, 2077303328, stringKey) to element)
    )
  }

  override suspend fun interceptCallResult(displayName: String, result: RpcMessage.CallResult) {
    val stringKey = 45010481192368L.toInt()
    // A missing key or a JSON null skips waiting entirely.
    result.meta[decodeString(776058185, -776076799, stringKey)]
      ?.let { element -> Json.decodeFromJsonElement(clockSerializer, element) }
      ?.let { clock ->
        if (log.isTraceEnabled) {
          // The message is built only when trace logging is enabled.
          log.trace(decodeString(776058186, -776060737, stringKey) + coroutineContext[Transactor] +
                    decodeString(776058187, -776055407, stringKey) + clock)
        }

        try {
          // Suspends until the local state has reached the clock the server reported.
          clock.await()
        }
        catch (it: TimedOutWaitingForClockException) {
          if (log.isWarnEnabled) {
            log.warn(it, displayName + decodeString(776058180, -776061398, stringKey))
          }

          // The timeout is wrapped with the original as its cause, so callers see an RPC-level
          // causality failure.
          throw RpcCausalityTimeout(decodeString(776058181, 776076975, stringKey), it)
        }
      }
  }
}
