/*
 * Attaches causality metadata to outgoing RPC call requests and, when a result arrives, waits for
 * the server's clock before returning. A request goes first through withClock, which adds the
 * compressed client vector clock read from the bound database. It then goes through
 * withPatchEngine, which adds the id of the last queued frontend request. Each step returns either
 * a copy with one more meta entry or the request unchanged. Meta keys and log texts come from
 * decryptString, which decodes entries of a string table built once in init and caches each by
 * slot.
 */
package com.intellij.platform.kernel.frontend.split

import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.platform.codeWithMe.patchEngine.PatchEngineSynchronizationData
import com.jetbrains.rdclient.client.getFrontendSessions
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
import fleet.util.logging.loggerNameFromSource
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

object ClientCausalityRequestInterceptor : RpcInterceptor {
  // Encoded string table; each entry is decoded lazily by decryptString.
  private val encodedStrings: Array<String?>
  /**
   * Cache indexed by the same slot as encodedStrings; a null entry means that slot has not been
   * decoded yet.
   */
  private val decodedStrings: Array<String?>

  init {
    // Parts are stored in order starting at slot 0, and count always points at the next free slot.
    val strings = arrayOfNulls<String>(10)
    var count = 0
    var packed = ""
    var packedLength = packed.length
    var partLength = 47
    var offset = -1
    var firstPart = true
    while (true) {
      offset++
      val chars = packed.substring(offset, offset + partLength).toCharArray()
      // The two packed groups use different keys, and each char is XORed with key xor a mask that
      // cycles through seven values by position.
      val key = if (firstPart) 49 else 44
      var index = 0
      do {
        val mask = when (index % 7) { 0 -> 92; 1 -> 93; 2 -> 10; 3 -> 67; 4 -> 85; 5 -> 94; else -> 113 }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
        index++
      } while (index < chars.size)
      strings[count++] = String(chars).intern()
      // Moves past the current part. The char found at the new offset holds the next part's
      // length, and the loop's offset++ then steps over that length char.
      offset += partLength
      if (offset < packedLength) {
        // the next part's length is stored in front of it
        partLength = packed[offset].code
      }
      else if (firstPart) {
        // Once the first group is used up, the loop restarts on the second group with its own
        // first part length and key. Offset starts at -1 so the pre-increment lands on 0.
        packed = ""
        packedLength = packed.length
        partLength = 29
        offset = -1
        firstPart = false
      }
      else {
        // The second group is also used up, so every part has been stored.
        break
      }
    }
    encodedStrings = strings
    decodedStrings = arrayOfNulls(10)
  }

  private val log: KLogger = KLoggers.logger(loggerNameFromSource {})
  private val clockSerializer: KSerializer<CompressedVectorClock?> = CompressedVectorClock.serializer().nullable
  private val patchEngineSerializer: KSerializer<PatchEngineSynchronizationData?> = PatchEngineSynchronizationData.serializer().nullable

  override suspend fun interceptCallRequest(request: RpcMessage.CallRequest): RpcMessage.CallRequest {
    var callRequest = request
    // Clock first, then patch engine; because each step copies the request, the result carries
    // both entries when both apply.
    callRequest = withClock(callRequest)
    callRequest = withPatchEngine(callRequest)
    return callRequest
  }

  private suspend fun withClock(request: RpcMessage.CallRequest): RpcMessage.CallRequest = when {
    // Callers can opt out of clock propagation through this coroutine context element.
    currentCoroutineContext()[WithoutCausalityContextElement] != null -> request
    // Without a bound DbContext there is no db() to read a clock from, so the request passes
    // through unchanged.
    !DbContext.isBound() -> request
    else ->
      when (val clock = getClientClock(db())) {
        null -> request
        else -> {
          val element = Json.encodeToJsonElement(clockSerializer, clock.compressed())
          // Map plus builds a new meta map with this entry added, replacing any earlier value
          // under the same key.
          request.copy(meta = request.meta + (decryptString(-1724019638, 1724003714, -1723996823) to element))
        }
      }
  }

  private fun withPatchEngine(request: RpcMessage.CallRequest): RpcMessage.CallRequest {
    val application = ApplicationManager.getApplication()
    // singleOrNull yields null for zero sessions and also for more than one, so the entry is added
    // only when exactly one session exists.
    val state = getFrontendSessions(application).singleOrNull() ?: return request
    val lastRequest = FrontendAsyncRequestExecutor.getInstance(state).lastQueuedRequest
    // A value of -1 is treated as "nothing queued yet", so no synchronization entry is attached.
    if (lastRequest == -1L) return request

    val synchronizationInfo = PatchEngineSynchronizationData(lastRequest)
    val element = Json.encodeToJsonElement(patchEngineSerializer, synchronizationInfo)

    return request.copy(meta = request.meta + (decryptString(1559962436, 1559975761, 1559972450) to element))
  }

  override suspend fun interceptCallResult(
    displayName: String,
    result: RpcMessage.CallResult,
  ) {
    try {
      // Results without this meta entry need no waiting and return at once.
      result.meta[decryptString(-992788830, 992774142, -992782459)]?.let {
        // A JSON null decodes to a null clock, and this return leaves interceptCallResult, not
        // just the let block.
        val serverClock = Json.decodeFromJsonElement(clockSerializer, it) ?: return

        log.takeIf { it.isTraceEnabled }?.trace(decryptString(-992788831, 992785248, -992782459) + currentCoroutineContext()[Transactor] + decryptString(-992788832, -992773313, -992782459) + serverClock)

        // Suspends until the server clock has been awaited, so code running after the call sees
        // the effects that clock covers.
        serverClock.await()
      }
    }
    catch (e: TimedOutWaitingForClockException) {
      // Only the clock timeout is caught here; decoding errors and other exceptions propagate
      // unchanged.
      if (log.isWarnEnabled) {
        log.warn(e, displayName + decryptString(-992788817, -992798784, -992782459))
      }
      // Rethrown as RpcCausalityTimeout, with the original exception kept as the cause.
      throw RpcCausalityTimeout(decryptString(-992788818, 992778659, -992782459), e)
    }
  }

  private fun decryptString(slotKey: Int, maskKey: Int, methodKey: Int): String {
    // The slot comes from XORing two of the arguments with a constant and keeping the low 16 bits.
    // That slot must already hold an entry, or the !! below throws.
    val slot = (slotKey xor methodKey xor 0x6922) and 0xffff
    if (decodedStrings[slot] == null) {
      val chars = encodedStrings[slot]!!.toCharArray()
      // The low byte of the first char picks a value from a fixed 256-entry table, and every later
      // mask is derived from that value.
      val shift = when (chars[0].code and 0xff) {
        0 -> 168; 1 -> 178; 2 -> 245; 3 -> 217; 4 -> 94; 5 -> 45; 6 -> 193; 7 -> 3
        8 -> 135; 9 -> 134; 10 -> 16; 11 -> 203; 12 -> 79; 13 -> 25; 14 -> 123; 15 -> 171
        16 -> 111; 17 -> 74; 18 -> 92; 19 -> 1; 20 -> 146; 21 -> 8; 22 -> 187; 23 -> 230
        24 -> 141; 25 -> 126; 26 -> 166; 27 -> 153; 28 -> 28; 29 -> 14; 30 -> 63; 31 -> 105
        32 -> 159; 33 -> 18; 34 -> 125; 35 -> 66; 36 -> 11; 37 -> 173; 38 -> 212; 39 -> 40
        40 -> 249; 41 -> 46; 42 -> 85; 43 -> 176; 44 -> 148; 45 -> 201; 46 -> 9; 47 -> 233
        48 -> 210; 49 -> 167; 50 -> 7; 51 -> 90; 52 -> 147; 53 -> 41; 54 -> 34; 55 -> 175
        56 -> 6; 57 -> 12; 58 -> 23; 59 -> 110; 60 -> 130; 61 -> 132; 62 -> 179; 63 -> 32
        64 -> 91; 65 -> 77; 66 -> 136; 67 -> 121; 68 -> 21; 69 -> 214; 70 -> 226; 71 -> 24
        72 -> 80; 73 -> 87; 74 -> 255; 75 -> 143; 76 -> 221; 77 -> 209; 78 -> 131; 79 -> 109
        80 -> 240; 81 -> 72; 82 -> 118; 83 -> 218; 84 -> 69; 85 -> 192; 86 -> 250; 87 -> 145
        88 -> 137; 89 -> 119; 90 -> 223; 91 -> 20; 92 -> 4; 93 -> 76; 94 -> 170; 95 -> 177
        96 -> 172; 97 -> 222; 98 -> 56; 99 -> 129; 100 -> 124; 101 -> 51; 102 -> 103; 103 -> 183
        104 -> 238; 105 -> 162; 106 -> 113; 107 -> 139; 108 -> 107; 109 -> 117; 110 -> 247; 111 -> 248
        112 -> 73; 113 -> 39; 114 -> 96; 115 -> 43; 116 -> 89; 117 -> 102; 118 -> 22; 119 -> 246
        120 -> 251; 121 -> 65; 122 -> 232; 123 -> 33; 124 -> 116; 125 -> 208; 126 -> 59; 127 -> 211
        128 -> 234; 129 -> 57; 130 -> 243; 131 -> 188; 132 -> 44; 133 -> 182; 134 -> 27; 135 -> 236
        136 -> 241; 137 -> 185; 138 -> 10; 139 -> 235; 140 -> 55; 141 -> 93; 142 -> 156; 143 -> 254
        144 -> 215; 145 -> 83; 146 -> 115; 147 -> 5; 148 -> 140; 149 -> 253; 150 -> 191; 151 -> 38
        152 -> 106; 153 -> 36; 154 -> 165; 155 -> 2; 156 -> 237; 157 -> 114; 158 -> 186; 159 -> 128
        160 -> 62; 161 -> 67; 162 -> 68; 163 -> 99; 164 -> 101; 165 -> 199; 166 -> 75; 167 -> 196
        168 -> 50; 169 -> 100; 170 -> 163; 171 -> 144; 172 -> 155; 173 -> 227; 174 -> 127; 175 -> 194
        176 -> 202; 177 -> 13; 178 -> 81; 179 -> 49; 180 -> 205; 181 -> 15; 182 -> 220; 183 -> 239
        184 -> 180; 185 -> 61; 186 -> 53; 187 -> 0; 188 -> 64; 189 -> 60; 190 -> 224; 191 -> 112
        192 -> 164; 193 -> 88; 194 -> 219; 195 -> 42; 196 -> 152; 197 -> 133; 198 -> 84; 199 -> 122
        200 -> 58; 201 -> 169; 202 -> 158; 203 -> 244; 204 -> 154; 205 -> 151; 206 -> 157; 207 -> 184
        208 -> 189; 209 -> 54; 210 -> 195; 211 -> 190; 212 -> 95; 213 -> 207; 214 -> 17; 215 -> 231
        216 -> 37; 217 -> 47; 218 -> 19; 219 -> 31; 220 -> 26; 221 -> 104; 222 -> 82; 223 -> 29
        224 -> 161; 225 -> 70; 226 -> 97; 227 -> 206; 228 -> 181; 229 -> 149; 230 -> 225; 231 -> 242
        232 -> 86; 233 -> 160; 234 -> 200; 235 -> 229; 236 -> 204; 237 -> 78; 238 -> 48; 239 -> 213
        240 -> 197; 241 -> 98; 242 -> 198; 243 -> 30; 244 -> 252; 245 -> 150; 246 -> 228; 247 -> 216
        248 -> 138; 249 -> 108; 250 -> 52; 251 -> 35; 252 -> 71; 253 -> 120; 254 -> 142; else -> 174
      }
      // Each mask starts from one byte of maskKey xor methodKey minus shift, wrapped into 0..255.
      // For example, a low byte of 10 with shift 30 gives -20, then 236.
      val mixed = maskKey xor methodKey
      var evenMask = (mixed and 0xff) - shift
      if (evenMask < 0) {
        evenMask += 256
      }
      var oddMask = ((mixed and 0xffff) ushr 8) - shift
      if (oddMask < 0) {
        oddMask += 256
      }
      // even and odd positions use separate rolling masks
      for (index in chars.indices) {
        if (index % 2 == 0) {
          chars[index] = (chars[index].code xor evenMask).toChar()
          // Rotates the 8-bit mask right by 3 bits and XORs in the just-decoded char, so each
          // position's mask depends on the chars before it at that parity.
          evenMask = ((evenMask ushr 3) or (evenMask shl 5) xor chars[index].code) and 0xff
        }
        else {
          chars[index] = (chars[index].code xor oddMask).toChar()
          oddMask = ((oddMask ushr 3) or (oddMask shl 5) xor chars[index].code) and 0xff
        }
      }
      // Interned and cached, so later calls for the same slot skip decoding and return the same
      // instance.
      decodedStrings[slot] = String(chars).intern()
    }
    return decodedStrings[slot]!!
  }
}
