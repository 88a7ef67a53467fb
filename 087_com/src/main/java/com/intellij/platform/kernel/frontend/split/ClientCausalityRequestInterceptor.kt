/*
 * Attaches causality data to outgoing RPC calls and, when a reply comes back, suspends on a clock
 * the reply carries. interceptCallRequest chains withClock and withPatchEngine: each returns the
 * request unchanged or a copy with one more metadata entry. interceptCallResult reads the clock
 * entry and awaits it, turning a timeout into RpcCausalityTimeout. Metadata keys and log text come
 * from decodeString, which reads a table built once by unpackStrings and caches each result in
 * decodedStrings, so both arrays share the same slot numbering.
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
import kotlinx.serialization.json.Json
import kotlinx.serialization.builtins.nullable
import kotlin.coroutines.coroutineContext

object ClientCausalityRequestInterceptor : RpcInterceptor {
  // Encrypted string table, unpacked from length-prefixed chunks when the object is initialized
  private val encryptedStrings: Array<String?> = unpackStrings()
  /**
   * Cache with the same size and slots as encryptedStrings; a null slot means the entry is not yet
   * decoded, and once a slot is filled decodeString returns it without redoing the work.
   */
  private val decodedStrings = arrayOfNulls<String>(10)

  private val log = KLoggers.logger(ClientCausalityRequestInterceptor::class)

  /**
   * Nullable serializers, so a JSON null decodes to null, which interceptCallResult treats as no
   * clock.
   */
  private val clockSerializer = CompressedVectorClock.serializer().nullable
  private val patchEngineSerializer = PatchEngineSynchronizationData.serializer().nullable

  override suspend fun interceptCallRequest(request: RpcMessage.CallRequest): RpcMessage.CallRequest {
    // The clock is added first, then patch-engine data; each step returns the same request when it
    // has nothing to add, so a call can leave with zero, one or both entries.
    return request.withClock().withPatchEngine()
  }

  private suspend fun RpcMessage.CallRequest.withClock(): RpcMessage.CallRequest =
    if (coroutineContext[WithoutCausalityContextElement] != null)
      this
    else if (!DbContext.isBound())
      this
    else
      getClientClock(db())?.let { clock ->
        val serializedClock = Json.encodeToJsonElement(clockSerializer, clock.compressed())
        // The clock is compressed before JSON encoding; copy leaves the original request
        // untouched, and a null client clock falls through to ?: this.
        copy(meta = meta + (decodeString(-308145570 - 16596, -308145570 - 15370, 41141799888130L.toInt()) to serializedClock))
      } ?: this

  private fun RpcMessage.CallRequest.withPatchEngine(): RpcMessage.CallRequest {
    // With no frontend session, or one already disposed, there is no request executor to ask, so
    // the request is returned as is.
    val session = ApplicationManager.getApplication().getFrontendSessionOrNull() ?: return this
    if (session.isDisposed) return this
    val lastQueuedRequest = FrontendAsyncRequestExecutor.getInstance(session).lastQueuedRequest
    // -1 is the value treated as nothing queued; any other number, including 0, is sent.
    if (lastQueuedRequest == -1L) return this

    val data = PatchEngineSynchronizationData(
      lastQueuedRequest = lastQueuedRequest
    )
    val serializedData = Json.encodeToJsonElement(patchEngineSerializer, data)
    // Stored under its own metadata key from the string table, separate from the clock entry.
    return copy(meta = meta + (decodeString(-640932300 + 55866, -640932300 + 57153, 77215562921188L.toInt()) to serializedData))
  }

  override suspend fun interceptCallResult(displayName: String, result: RpcMessage.CallResult) {
    try {
      // A reply without the clock entry, or whose entry decodes to JSON null, returns at once
      // without waiting.
      val element = result.meta[decodeString(-296480340 - 4965, 296480340 + 17391, 87467305470666L.toInt())] ?: return
      val clock = Json.decodeFromJsonElement(clockSerializer, element)
               ?: return

      log.trace {
        // The message, including the Transactor from the current coroutine context, is assembled
        // only inside the trace lambda.
        val transactor = coroutineContext[Transactor]
        decodeString(-296480340 - 4966, 296480340 + 9205, 87467305470666L.toInt()) + transactor +
          decodeString(-296480340 - 4967, 296480340 + 19320, 87467305470666L.toInt()) + clock
      }
      // Only TimedOutWaitingForClockException is caught, so decode errors and cancellation
      // propagate unchanged.
      clock.await()
    } catch (e: TimedOutWaitingForClockException) {
      log.warn(e) { displayName + decodeString(-296480340 - 4968, -296480340 - 20686, 87467305470666L.toInt()) }
      // The timeout is logged with the call's displayName and rethrown as RpcCausalityTimeout,
      // with the original exception as cause.
      throw RpcCausalityTimeout(decodeString(-296480340 - 4961, 296480340 + 34888, 87467305470666L.toInt()), e)
    }
  }

  private fun unpackStrings(): Array<String?> {
    val strings = arrayOfNulls<String>(10)
    var count = 0
    // Each triple holds packed data, the length of its first chunk and a key; chunks from all
    // triples fill strings in order, so slot numbers run on across both triples.
    for ((data, firstLength, key) in listOf(Triple("", 47, 53), Triple("", 39, 77))) {
      var length = firstLength
      var index = -1
      while (true) {
        index++
        val chars = data.substring(index, index + length).toCharArray()
        for (j in chars.indices) {
          // Each char is XORed with the triple's key XORed with a mask that repeats every seven
          // positions, so positions 1 and 8 share a mask.
          val mask = when (j % 7) { 0 -> 56; 1 -> 30; 2 -> 21; 3 -> 90; 4 -> 62; 5 -> 16; else -> 92 }
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
        }
        strings[count++] = String(chars).intern()
        index += length
        if (index >= data.length) break
        length = data[index].code
      }
    }
    return strings
  }

  // Decrypts an entry of the string table once and caches the result
  private fun decodeString(index: Int, seed: Int, salt: Int): String {
    // XORs index, salt and a fixed constant and keeps the low 16 bits; the result indexes both the
    // table and the cache.
    val slot = (index xor salt xor 0xfffff489.toInt()) and 0xffff
    decodedStrings[slot]?.let { return it }
    val chars = encryptedStrings[slot]!!.toCharArray()
    // The low byte of the first encoded char picks a shift from this table, and the shift is
    // subtracted from both starting keys.
    val shift = when (chars[0].code and 0xff) {
      0 -> 22; 1 -> 226; 2 -> 70; 3 -> 190; 4 -> 144; 5 -> 210; 6 -> 109; 7 -> 138
      8 -> 59; 9 -> 72; 10 -> 12; 11 -> 176; 12 -> 184; 13 -> 41; 14 -> 100; 15 -> 10
      16 -> 156; 17 -> 4; 18 -> 229; 19 -> 142; 20 -> 241; 21 -> 145; 22 -> 242; 23 -> 234
      24 -> 220; 25 -> 18; 26 -> 117; 27 -> 237; 28 -> 75; 29 -> 20; 30 -> 185; 31 -> 175
      32 -> 121; 33 -> 34; 34 -> 126; 35 -> 139; 36 -> 78; 37 -> 17; 38 -> 23; 39 -> 240
      40 -> 28; 41 -> 188; 42 -> 197; 43 -> 178; 44 -> 217; 45 -> 233; 46 -> 106; 47 -> 253
      48 -> 110; 49 -> 1; 50 -> 231; 51 -> 114; 52 -> 198; 53 -> 104; 54 -> 46; 55 -> 141
      56 -> 0; 57 -> 186; 58 -> 69; 59 -> 91; 60 -> 14; 61 -> 206; 62 -> 215; 63 -> 150
      64 -> 219; 65 -> 218; 66 -> 27; 67 -> 122; 68 -> 152; 69 -> 128; 70 -> 216; 71 -> 64
      72 -> 40; 73 -> 153; 74 -> 74; 75 -> 137; 76 -> 15; 77 -> 148; 78 -> 161; 79 -> 146
      80 -> 42; 81 -> 136; 82 -> 7; 83 -> 2; 84 -> 182; 85 -> 115; 86 -> 85; 87 -> 119
      88 -> 191; 89 -> 131; 90 -> 174; 91 -> 86; 92 -> 62; 93 -> 127; 94 -> 247; 95 -> 189
      96 -> 170; 97 -> 96; 98 -> 157; 99 -> 57; 100 -> 143; 101 -> 212; 102 -> 55; 103 -> 238
      104 -> 11; 105 -> 124; 106 -> 196; 107 -> 171; 108 -> 76; 109 -> 52; 110 -> 246; 111 -> 105
      112 -> 113; 113 -> 32; 114 -> 225; 115 -> 31; 116 -> 132; 117 -> 160; 118 -> 221; 119 -> 33
      120 -> 116; 121 -> 224; 122 -> 254; 123 -> 180; 124 -> 39; 125 -> 49; 126 -> 134; 127 -> 118
      128 -> 235; 129 -> 53; 130 -> 193; 131 -> 200; 132 -> 147; 133 -> 29; 134 -> 16; 135 -> 51
      136 -> 26; 137 -> 5; 138 -> 8; 139 -> 249; 140 -> 214; 141 -> 102; 142 -> 192; 143 -> 24
      144 -> 177; 145 -> 163; 146 -> 95; 147 -> 60; 148 -> 54; 149 -> 97; 150 -> 169; 151 -> 239
      152 -> 63; 153 -> 168; 154 -> 251; 155 -> 48; 156 -> 79; 157 -> 129; 158 -> 103; 159 -> 133
      160 -> 166; 161 -> 149; 162 -> 205; 163 -> 151; 164 -> 94; 165 -> 123; 166 -> 125; 167 -> 244
      168 -> 80; 169 -> 88; 170 -> 44; 171 -> 250; 172 -> 65; 173 -> 135; 174 -> 181; 175 -> 179
      176 -> 43; 177 -> 50; 178 -> 98; 179 -> 194; 180 -> 37; 181 -> 36; 182 -> 211; 183 -> 204
      184 -> 6; 185 -> 66; 186 -> 9; 187 -> 208; 188 -> 155; 189 -> 84; 190 -> 83; 191 -> 120
      192 -> 201; 193 -> 164; 194 -> 187; 195 -> 90; 196 -> 165; 197 -> 92; 198 -> 108; 199 -> 167
      200 -> 19; 201 -> 71; 202 -> 47; 203 -> 21; 204 -> 243; 205 -> 236; 206 -> 38; 207 -> 35
      208 -> 130; 209 -> 13; 210 -> 154; 211 -> 81; 212 -> 209; 213 -> 25; 214 -> 45; 215 -> 245
      216 -> 255; 217 -> 162; 218 -> 140; 219 -> 183; 220 -> 232; 221 -> 99; 222 -> 227; 223 -> 89
      224 -> 61; 225 -> 158; 226 -> 82; 227 -> 112; 228 -> 77; 229 -> 159; 230 -> 202; 231 -> 3
      232 -> 248; 233 -> 213; 234 -> 222; 235 -> 195; 236 -> 223; 237 -> 73; 238 -> 252; 239 -> 199
      240 -> 58; 241 -> 230; 242 -> 203; 243 -> 172; 244 -> 207; 245 -> 87; 246 -> 228; 247 -> 111
      248 -> 173; 249 -> 30; 250 -> 56; 251 -> 93; 252 -> 68; 253 -> 101; 254 -> 67
      else -> 107
    }
    val mixed = seed xor salt
    // The low byte of mixed seeds the key for even positions and its second byte the key for odd
    // positions; a negative difference wraps by 256, e.g. 10 - 12 = -2 becomes 254.
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) evenKey += 256
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) oddKey += 256
    for (j in chars.indices) {
      if (j % 2 == 0) {
        chars[j] = (chars[j].code xor evenKey).toChar()
        // Rolling key: rotate the 8-bit key right by 3 and XOR in the char just decoded, e.g. key
        // 8 rotates to 1 and with 'A' (65) becomes 64, so each char depends on the earlier chars
        // of the same parity.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
      }
      else {
        chars[j] = (chars[j].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
      }
    }
    val decoded = String(chars).intern()
    // Interned and cached, so later calls for the same slot return this instance without decoding
    // again.
    decodedStrings[slot] = decoded
    return decoded
  }
}
