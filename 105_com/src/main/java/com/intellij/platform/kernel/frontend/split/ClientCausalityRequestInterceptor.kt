/*
 * Attaches causality data to outgoing RPC call requests and waits on causality data carried back
 * in call results. interceptCallRequest passes each request through withClock, which adds the
 * client's compressed vector clock from the bound database context, and then through
 * withPatchEngine, which adds the frontend session's last queued async request number. Either step
 * returns the request unchanged when its source is missing. interceptCallResult reads a clock from
 * the result metadata and suspends on it, turning a wait timeout into RpcCausalityTimeout.
 * Metadata keys and log texts come from decodeString, which decodes entries of a table that is
 * unpacked once when the object is initialized.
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
import fleet.util.logging.KLoggers
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlin.coroutines.coroutineContext

object ClientCausalityRequestInterceptor : RpcInterceptor {
  // Per-character keys used while unpacking the encoded string table.
  private val segmentKeys = intArrayOf(85, 100, 37, 54, 37, 18, 6)

  // Substitution table selected by the first character of an encoded string.
  private val substitutionTable = intArrayOf(
    170, 158, 195, 203, 38, 18, 41, 134, 94, 187,
    73, 28, 156, 64, 11, 146, 205, 153, 240, 132,
    113, 215, 119, 207, 6, 55, 133, 51, 149, 141,
    193, 222, 81, 93, 121, 221, 157, 161, 151, 89,
    163, 140, 99, 181, 255, 185, 21, 144, 0, 112,
    32, 98, 138, 29, 152, 5, 214, 224, 33, 238,
    1, 184, 234, 4, 213, 13, 56, 125, 108, 37,
    227, 34, 106, 210, 70, 118, 198, 160, 48, 178,
    91, 39, 201, 127, 66, 177, 239, 123, 192, 101,
    16, 40, 253, 248, 45, 228, 109, 242, 77, 169,
    202, 252, 83, 137, 44, 129, 14, 86, 78, 124,
    68, 19, 216, 176, 244, 105, 85, 10, 71, 186,
    219, 165, 102, 148, 154, 122, 52, 80, 223, 232,
    87, 107, 24, 199, 31, 231, 84, 30, 208, 25,
    97, 53, 110, 251, 159, 75, 9, 171, 218, 27,
    61, 23, 212, 128, 116, 26, 250, 67, 35, 188,
    179, 243, 217, 196, 82, 135, 59, 95, 182, 173,
    60, 103, 139, 131, 172, 150, 96, 241, 155, 130,
    209, 233, 191, 3, 190, 246, 88, 100, 12, 237,
    206, 17, 104, 50, 164, 126, 211, 245, 47, 115,
    120, 20, 36, 254, 236, 111, 225, 8, 136, 15,
    92, 249, 200, 220, 174, 58, 194, 162, 143, 90,
    65, 229, 7, 74, 46, 114, 79, 42, 168, 204,
    43, 54, 63, 2, 76, 49, 57, 230, 62, 117,
    142, 226, 175, 72, 180, 247, 167, 166, 189, 69,
    235, 183, 147, 22, 197, 145,
  )

  /**
   * Unpacked during object initialization, so segmentKeys must be declared above this line:
   * unpackSegment reads it while this initializer runs.
   */
  private val encodedStrings: Array<String?> = unpackStringTable()

  /**
   * Cache that uses the same indexes as encodedStrings. A null entry means decodeString has not
   * yet decoded that index.
   */
  private val decodedStrings = arrayOfNulls<String>(10)

  private val log = KLoggers.logger(ClientCausalityRequestInterceptor::class)

  /**
   * Nullable serializers, so decoding a JSON null yields null rather than throwing.
   */
  private val clockSerializer = CompressedVectorClock.serializer().nullable

  private val patchEngineSerializer = PatchEngineSynchronizationData.serializer().nullable

  /**
   * The clock step runs before the patch-engine step. Each copy adds one entry to the existing
   * meta map, so the second step keeps the entry added by the first.
   */
  override suspend fun interceptCallRequest(request: CallRequest): CallRequest {
    val withClockRequest = request.withClock()
    val withPatchEngineRequest = withClockRequest.withPatchEngine()
    return withPatchEngineRequest
  }

  private suspend fun CallRequest.withClock(): CallRequest {
    val stringKey = 98462637140285L
    // Callers opt out by putting WithoutCausalityContextElement in the coroutine context.
    if (coroutineContext[WithoutCausalityContextElement] != null) return this
    // db() needs a bound DbContext, so this check comes before it is called.
    if (!DbContext.isBound()) return this
    val currentClock = getClientClock(db()) ?: return this
    val element = Json.encodeToJsonElement(clockSerializer, currentClock.compressed())
    // toInt keeps only the low 32 bits of stringKey, and decodeString mixes those bits with the
    // fixed selector and salt.
    return copy(meta = meta + (decodeString(511828350 + (-16780).toChar().code, 511828350 + (-8492).toChar().code, stringKey.toInt()) to element))
  }

  private fun CallRequest.withPatchEngine(): CallRequest {
    val stringKey = 63382750078064L
    val application = ApplicationManager.getApplication()
    val session = getFrontendSessionOrNull(application) ?: return this
    // A disposed session is treated like a missing one, and its executor is never looked up.
    if (session.isDisposed) return this
    val frontendAsyncRequestExecutor = FrontendAsyncRequestExecutor.getInstance(session)
    val lastQueuedRequest = frontendAsyncRequestExecutor.lastQueuedRequest
    // -1 is treated as having no value, so no entry is added.
    if (lastQueuedRequest == -1L) return this

    val element = Json.encodeToJsonElement(patchEngineSerializer, PatchEngineSynchronizationData(lastQueuedRequest))
    return copy(meta = meta + (decodeString(1917685170 + 1291, 1917685170 + 15921, stringKey.toInt()) to element))
  }

  override suspend fun interceptCallResult(displayName: String, result: CallResult) {
    val stringKey = 44940665422876L
    // A result whose metadata has no such key, or holds a JSON null, returns at once with nothing
    // to wait for.
    val json = result.meta[decodeString(-1872334950 - 15556, 1872334950 + 7966, stringKey.toInt())] ?: return
    val clock = Json.decodeFromJsonElement(clockSerializer, json) ?: return
    // The guard skips building the message, including its decodeString calls, when trace logging
    // is off.
    if (log.isTraceEnabled) {
      log.trace(decodeString(-1872334950 - 15555, -1872334950 - 8532, stringKey.toInt()) + coroutineContext[Transactor] +
                decodeString(-1872334950 - 15558, -1872334950 - 6895, stringKey.toInt()) + clock)
    }
    // Only a clock timeout is caught. It is logged with the call's displayName and then rethrown
    // as RpcCausalityTimeout wrapping the cause, while any other exception propagates unchanged.
    try {
      clock.await()
    } catch (e: TimedOutWaitingForClockException) {
      if (log.isWarnEnabled) {
        log.warn(e, displayName + decodeString(-1872334950 - 15557, 1872334950 + 16383, stringKey.toInt()))
      }
      throw RpcCausalityTimeout(decodeString(-1872334950 - 15552, -1872334950 - 8967, stringKey.toInt()), e)
    }
  }

  // Unpacks the two length-prefixed segments of the encoded string table.
  private fun unpackStringTable(): Array<String?> {
    val table = arrayOfNulls<String>(10)
    // The first segment fills slots from 0 onward, and the count it returns is where the second
    // segment begins.
    val count = unpackSegment("", '/'.code, 96, table, 0)
    unpackSegment("", '\''.code, 119, table, count)
    return table
  }

  /**
   * Reads a chunk of the given length and XORs each character with seed xor segmentKeys[position %
   * 7]. It interns and stores the chunk, then takes the next length from the character right after
   * it. It returns the next free slot once the data is used up.
   */
  private fun unpackSegment(data: String, firstLength: Int, seed: Int, table: Array<String?>, start: Int): Int {
    var count = start
    var length = firstLength
    var offset = 0
    while (true) {
      val chars = data.substring(offset, offset + length).toCharArray()
      var position = 0
      do {
        chars[position] = (chars[position].code xor (seed xor segmentKeys[position % 7])).toChar()
        position++
      }
      while (position < chars.size)
      table[count++] = String(chars).intern()
      val next = offset + length
      if (next >= data.length) return count
      length = data[next].code
      offset = next + 1
    }
  }

  // Decodes an entry of the string table on first use and caches the result.
  private fun decodeString(selector: Int, salt: Int, methodKey: Int): String {
    // The mask limits the index to 0..65535. Because the table has ten slots, only argument
    // combinations that land in 0..9 work.
    val index = (selector xor methodKey xor 0x36ce) and 0xffff
    val cached = decodedStrings[index]
    if (cached != null) return cached
    val chars = encodedStrings[index]!!.toCharArray()
    val shift = substitutionTable[chars[0].code and 0xff]
    val mixed = salt xor methodKey
    // Subtraction modulo 256: a low byte of 10 with a shift of 30 gives -20, which becomes 236.
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) {
      oddKey += 256
    }
    // Even and odd positions use separate keys. After each character, its key is rotated right by
    // 3 within a byte (1 becomes 32) and XORed with the decoded character, so every output depends
    // on earlier characters of the same parity.
    for (position in chars.indices) {
      if (position % 2 == 0) {
        chars[position] = (chars[position].code xor evenKey).toChar()
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
      }
      else {
        chars[position] = (chars[position].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
      }
    }
    // The interned result is cached, so later calls with the same index return it without decoding
    // again.
    val decoded = String(chars).intern()
    decodedStrings[index] = decoded
    return decoded
  }
}
