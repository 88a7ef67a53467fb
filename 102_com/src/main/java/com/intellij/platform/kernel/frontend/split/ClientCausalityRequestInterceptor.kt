/*
 * Attaches causality data to outgoing RPC calls and holds back incoming results until the local
 * database has caught up with them. interceptCallRequest passes each request through withClock and
 * then withPatchEngine; each returns the request unchanged or a copy with one more meta entry.
 * interceptCallResult reads a clock from the result meta and suspends until it is reached, turning
 * a timeout into RpcCausalityTimeout. Meta keys and log text come from decryptString, which reads
 * a table built when the object is initialised and caches each string by slot.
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
import kotlin.coroutines.coroutineContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

object ClientCausalityRequestInterceptor : RpcInterceptor {
  // Encrypted string table, split into segments whose lengths are stored inline
  private val encryptedStrings: Array<String?> = run {
    // Ten slots; decryptString indexes this table by slot.
    val table = arrayOfNulls<String>(10)
    var count = 0
    var data = ""
    var dataLength = data.length
    var segmentLength = 47
    var offset = -1
    var key = 46
    var secondPart = false
    // Each pass XORs one segment with key xor segmentMask(j % 7) and stores it in the next slot.
    // The character just after a segment gives the length of the next one. When the first data
    // runs out, the loop switches to the second data with length 29 and key 36, and it stops once
    // that data also ends.
    while (true) {
      offset++
      val chars = data.substring(offset, offset + segmentLength).toCharArray()
      for (j in chars.indices) {
        chars[j] = (chars[j].code xor (key xor segmentMask(j % 7))).toChar()
      }
      table[count++] = String(chars).intern()
      offset += segmentLength
      if (offset < dataLength) {
        segmentLength = data[offset].code
        continue
      }
      if (secondPart) break
      data = ""
      dataLength = data.length
      segmentLength = 29
      offset = -1
      key = 36
      secondPart = true
    }
    table
  }

  // Lazily filled cache of decrypted strings
  private val decryptedStrings = arrayOfNulls<String>(10)

  private val log = KLoggers.logger(ClientCausalityRequestInterceptor::class)

  /**
   * Nullable serializers let a JSON null decode to null, which interceptCallResult treats as
   * nothing to wait for.
   */
  private val clockSerializer = CompressedVectorClock.serializer().nullable
  private val patchEngineSerializer = PatchEngineSynchronizationData.serializer().nullable

  /**
   * The two steps add different meta keys, so their order only decides which copy is built first.
   */
  override suspend fun interceptCallRequest(request: CallRequest): CallRequest {
    return run {
      val newRequest = request.withClock().withPatchEngine()
      newRequest
    }
  }

  private suspend fun CallRequest.withClock(): CallRequest {
    val stringKey = 31365413046199L
    // The clock is read from db() only when a DbContext is bound and the coroutine has not opted
    // out through WithoutCausalityContextElement; otherwise the request goes out without a clock.
    return if (coroutineContext[WithoutCausalityContextElement] == null && DbContext.isBound()) {
      val expectedClock = getClientClock(db())
      if (expectedClock != null) {
        // Only the compressed form of the clock is serialized into meta.
        val jsonElement = Json.encodeToJsonElement(clockSerializer, expectedClock.compressed())
        copy(meta = meta + (decryptString(733074510 + 22103, -733074510 - 12525, stringKey.toInt()) to jsonElement))
      }
      else {
        this
      }
    }
    else {
      this
    }
  }

  private fun CallRequest.withPatchEngine(): CallRequest {
    val stringKey = 127926966217238L
    val application = ApplicationManager.getApplication()
    // With no frontend session, or a disposed one, no patch-engine data is attached.
    val clientSession = application.getFrontendSessionOrNull() ?: return this
    if (clientSession.isDisposed) return this

    val executor = FrontendAsyncRequestExecutor.getInstance(clientSession)
    val requestId = executor.lastQueuedRequest
    // -1 means nothing has been queued yet, so there is no request id to synchronize on.
    if (requestId == -1L) return this

    val patchEngineSynchronizationData = PatchEngineSynchronizationData(requestId)
    val jsonEl = Json.encodeToJsonElement(patchEngineSerializer, patchEngineSynchronizationData)
    return copy(meta = meta + (decryptString(-1365356190 + 62879, 1365225120 + 55881, stringKey.toInt()) to jsonEl))
  }

  override suspend fun interceptCallResult(displayName: String, result: CallResult) {
    val stringKey = 79973778516929L
    // A result without the clock key returns at once, and a JSON null decodes to null and also
    // returns, so in both cases nothing is awaited.
    val jsonElement = result.meta[decryptString(-1487513430 + 60973, 1487382360 + 59494, stringKey.toInt())] ?: return
    val clientClock = Json.decodeFromJsonElement(clockSerializer, jsonElement) ?: return
    // The check keeps the concatenated message from being built when tracing is off.
    if (log.isTraceEnabled) {
      log.trace(decryptString(-1487513430 + 60970, 1487513430 - 48485, stringKey.toInt()) +
                coroutineContext[Transactor] +
                decryptString(-1487513430 + 60971, 1487513430 - 53475, stringKey.toInt()) +
                clientClock)
    }
    try {
      // Suspends until the local state reaches clientClock; only a
      // TimedOutWaitingForClockException is handled here.
      clientClock.await()
    }
    catch (te: TimedOutWaitingForClockException) {
      if (log.isWarnEnabled) {
        log.warn(te, displayName + decryptString(-1487513430 + 60976, -1487513430 + 45850, stringKey.toInt()))
      }
      // The timeout is kept as the cause, so callers see RpcCausalityTimeout instead of the kernel
      // exception.
      throw RpcCausalityTimeout(decryptString(-1487513430 + 60977, -1487382360 - 60597, stringKey.toInt()), te)
    }
  }

  /**
   * Positions repeat every 7 characters, so position 9 uses the same mask as position 2.
   */
  private fun segmentMask(position: Int): Int = when (position) {
    0 -> 108
    1 -> 44
    2 -> 94
    3 -> 17
    4 -> 99
    5 -> 20
    else -> 53
  }

  private fun decryptString(index: Int, seed: Int, salt: Int): String {
    // salt is the low 32 bits of the caller's Long key. The slot is the low 16 bits of index xor
    // salt xor a fixed constant, and it must fall in 0..9 to index both arrays.
    val slot = (index xor salt xor 0xffffad13.toInt()) and 0xffff
    // A cache hit skips all decoding.
    decryptedStrings[slot]?.let { return it }
    val chars = encryptedStrings[slot]!!.toCharArray()
    // The low byte of the first character selects a shift from a 256-entry permutation; 255 falls
    // to the else branch.
    val shift = when (chars[0].code and 0xff) {
      0 -> 65; 1 -> 26; 2 -> 182; 3 -> 106; 4 -> 24; 5 -> 5; 6 -> 214; 7 -> 134; 8 -> 58; 9 -> 159
      10 -> 236; 11 -> 149; 12 -> 180; 13 -> 219; 14 -> 107; 15 -> 62; 16 -> 126; 17 -> 204; 18 -> 23; 19 -> 117
      20 -> 156; 21 -> 76; 22 -> 123; 23 -> 192; 24 -> 103; 25 -> 237; 26 -> 152; 27 -> 232; 28 -> 161; 29 -> 162
      30 -> 98; 31 -> 88; 32 -> 48; 33 -> 157; 34 -> 94; 35 -> 175; 36 -> 22; 37 -> 183; 38 -> 187; 39 -> 150
      40 -> 39; 41 -> 28; 42 -> 71; 43 -> 174; 44 -> 50; 45 -> 221; 46 -> 89; 47 -> 97; 48 -> 251; 49 -> 154
      50 -> 148; 51 -> 69; 52 -> 197; 53 -> 30; 54 -> 99; 55 -> 177; 56 -> 36; 57 -> 160; 58 -> 46; 59 -> 208
      60 -> 101; 61 -> 8; 62 -> 151; 63 -> 195; 64 -> 200; 65 -> 181; 66 -> 140; 67 -> 56; 68 -> 190; 69 -> 32
      70 -> 196; 71 -> 139; 72 -> 170; 73 -> 233; 74 -> 41; 75 -> 199; 76 -> 133; 77 -> 167; 78 -> 238; 79 -> 93
      80 -> 10; 81 -> 27; 82 -> 132; 83 -> 38; 84 -> 145; 85 -> 179; 86 -> 14; 87 -> 100; 88 -> 158; 89 -> 178
      90 -> 68; 91 -> 90; 92 -> 95; 93 -> 52; 94 -> 209; 95 -> 255; 96 -> 252; 97 -> 198; 98 -> 116; 99 -> 17
      100 -> 35; 101 -> 141; 102 -> 172; 103 -> 104; 104 -> 119; 105 -> 169; 106 -> 121; 107 -> 163; 108 -> 79; 109 -> 217
      110 -> 129; 111 -> 202; 112 -> 0; 113 -> 185; 114 -> 189; 115 -> 81; 116 -> 72; 117 -> 138; 118 -> 246; 119 -> 194
      120 -> 210; 121 -> 110; 122 -> 220; 123 -> 9; 124 -> 240; 125 -> 212; 126 -> 105; 127 -> 245; 128 -> 47; 129 -> 213
      130 -> 222; 131 -> 166; 132 -> 143; 133 -> 114; 134 -> 85; 135 -> 112; 136 -> 239; 137 -> 82; 138 -> 241; 139 -> 49
      140 -> 31; 141 -> 91; 142 -> 234; 143 -> 254; 144 -> 144; 145 -> 77; 146 -> 83; 147 -> 111; 148 -> 142; 149 -> 34
      150 -> 201; 151 -> 215; 152 -> 66; 153 -> 226; 154 -> 108; 155 -> 67; 156 -> 33; 157 -> 96; 158 -> 64; 159 -> 248
      160 -> 113; 161 -> 86; 162 -> 155; 163 -> 225; 164 -> 135; 165 -> 125; 166 -> 211; 167 -> 3; 168 -> 53; 169 -> 130
      170 -> 136; 171 -> 7; 172 -> 173; 173 -> 118; 174 -> 128; 175 -> 13; 176 -> 44; 177 -> 205; 178 -> 15; 179 -> 235
      180 -> 59; 181 -> 4; 182 -> 131; 183 -> 228; 184 -> 127; 185 -> 122; 186 -> 78; 187 -> 12; 188 -> 247; 189 -> 120
      190 -> 242; 191 -> 109; 192 -> 137; 193 -> 80; 194 -> 153; 195 -> 146; 196 -> 19; 197 -> 29; 198 -> 227; 199 -> 165
      200 -> 184; 201 -> 207; 202 -> 6; 203 -> 25; 204 -> 244; 205 -> 223; 206 -> 63; 207 -> 253; 208 -> 2; 209 -> 193
      210 -> 176; 211 -> 206; 212 -> 16; 213 -> 171; 214 -> 168; 215 -> 124; 216 -> 147; 217 -> 231; 218 -> 21; 219 -> 92
      220 -> 115; 221 -> 54; 222 -> 186; 223 -> 216; 224 -> 57; 225 -> 84; 226 -> 229; 227 -> 203; 228 -> 1; 229 -> 73
      230 -> 243; 231 -> 250; 232 -> 87; 233 -> 20; 234 -> 224; 235 -> 37; 236 -> 191; 237 -> 188; 238 -> 60; 239 -> 61
      240 -> 75; 241 -> 18; 242 -> 11; 243 -> 164; 244 -> 45; 245 -> 102; 246 -> 55; 247 -> 40; 248 -> 249; 249 -> 51
      250 -> 43; 251 -> 70; 252 -> 218; 253 -> 74; 254 -> 42
      else -> 230
    }
    // The even key comes from the low byte of seed xor salt and the odd key from the second byte,
    // each minus shift and wrapped into 0..255. For example, a byte of 10 with shift 26 gives -16,
    // which becomes 240.
    val mixed = seed xor salt
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) {
      oddKey += 256
    }
    // Even and odd positions use separate rolling keys
    for (j in chars.indices) {
      // The characters must be processed in order, because each key is updated from the character
      // it has just decoded at the same parity.
      if (j % 2 == 0) {
        chars[j] = (chars[j].code xor evenKey).toChar()
        // (k ushr 3) or (k shl 5), masked to 8 bits, rotates the key right by 3; for example, 0x01
        // becomes 0x20 before the XOR.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
      }
      else {
        chars[j] = (chars[j].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
      }
    }
    // Interned and stored so that later calls for this slot return the same instance.
    val decrypted = String(chars).intern()
    decryptedStrings[slot] = decrypted
    return decrypted
  }
}
