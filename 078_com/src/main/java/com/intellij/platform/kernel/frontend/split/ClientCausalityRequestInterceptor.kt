/*
 * Adds causality metadata to outgoing RPC call requests and waits on the causality clock carried
 * back in call results. For each request, interceptCallRequest runs withClock and then
 * withPatchEngine. Each step returns either the request unchanged or a copy whose meta map has one
 * more JSON-encoded entry, so a request gains zero, one or two entries. interceptCallResult reads
 * a clock from the result's meta and suspends until it is reached, turning a clock timeout into
 * RpcCausalityTimeout. Every meta key and log text comes from decodeString, which caches each
 * decoded string in a shared array after its first use.
 */
package com.intellij.platform.kernel.frontend.split

import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.platform.codeWithMe.patchEngine.PatchEngineSynchronizationData
import com.jetbrains.rdclient.client.getFrontendSessionOrNull
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rhizomedb.DbContext
import fleet.kernel.await
import fleet.kernel.TimedOutWaitingForClockException
import fleet.kernel.Transactor
import fleet.kernel.db
import fleet.kernel.rebase.ClientClock
import fleet.kernel.rebase.getClientClock
import fleet.rpc.client.RpcCausalityTimeout
import fleet.rpc.client.RpcInterceptor
import fleet.rpc.core.RpcMessage
import fleet.util.CompressedVectorClock
import fleet.util.WithoutCausalityContextElement
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import fleet.util.logging.loggerNameFromSource
import kotlin.coroutines.coroutineContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

internal object ClientCausalityRequestInterceptor : RpcInterceptor {
  /**
   * The logger name is taken from the source location of the anonymous object, so it follows the
   * enclosing declaration.
   */
  private val log: KLogger = KLoggers.logger(loggerNameFromSource { object {} })

  /**
   * The serializers are nullable, so decoding a JSON null gives null instead of failing, and the
   * ?.let chain in interceptCallResult then skips the wait.
   */
  private val clockSerializer = CompressedVectorClock.serializer().nullable
  private val patchEngineSerializer = PatchEngineSynchronizationData.serializer().nullable

  override suspend fun interceptCallRequest(request: RpcMessage.CallRequest): RpcMessage.CallRequest {
    return request.withClock().withPatchEngine()
  }

  private suspend fun RpcMessage.CallRequest.withClock(): RpcMessage.CallRequest {
    // Opting out through the context element skips only the clock entry; withPatchEngine still
    // runs on the result.
    if (coroutineContext[WithoutCausalityContextElement] != null) return this
    // db() needs a bound DbContext, so without one the request goes out with no clock.
    if (DbContext.isBound()) {
      val db = db()
      // A database with no client clock also leaves the request unchanged.
      getClientClock(db)?.let {
        val clock: ClientClock = it
        val serialized = clockSerializer.let {
          Json.encodeToJsonElement(it, clock.compressed())
        }
        // The copy gets the old meta plus one pair; if the key is already present, the new value
        // replaces the old one, and the incoming request object is not modified.
        return copy(meta = meta + (decodeString(962466988, -962480480, -962481018) to serialized))
      }
    }
    return this
  }

  private fun RpcMessage.CallRequest.withPatchEngine(): RpcMessage.CallRequest {
    var session = ApplicationManager.getApplication().getFrontendSessionOrNull()
    // If there is no frontend session, or the session is disposed, no patch-engine entry is added.
    if (session == null) return this
    if (session.isDisposed) return this


    val lastQueuedRequest = FrontendAsyncRequestExecutor.getInstance(session).lastQueuedRequest
    // -1L is the marker for nothing queued. Any other value, for example 42, is wrapped in
    // PatchEngineSynchronizationData(42) and attached.
    if (lastQueuedRequest != -1L) {
      val patchEngineData = PatchEngineSynchronizationData(lastQueuedRequest)
      return this.copy(meta = this.meta + (decodeString(495234127, -495237613, -495252384) to patchEngineSerializer.let { Json.encodeToJsonElement(it, patchEngineData) }))
    } else {
      return this
    }
  }

  override suspend fun interceptCallResult(displayName: String, result: RpcMessage.CallResult) {
    try {
      // If the result has no entry under this key, nothing is awaited and the method returns at
      // once.
      result.meta[decodeString(-797832335, -797824841, 797813599)]?.let { clockJson ->
        val serializer = clockSerializer
        Json.decodeFromJsonElement(serializer, clockJson)
      }?.let { resultClock ->
        if (log.isTraceEnabled) {
          log.trace(decodeString(-797832334, -797827646, 797813599) + coroutineContext[Transactor] + decodeString(-797832333, -797827482, 797813599) + resultClock)
        }
        // This suspends until the local state has caught up with the returned clock; a timeout
        // comes out as TimedOutWaitingForClockException.
        resultClock.await()
      }
    }
    catch (e: TimedOutWaitingForClockException) {
      if (log.isWarnEnabled) {
        log.warn(e, displayName + decodeString(-797832324, -797830318, 797813599))
      }
      // The timeout is rethrown as RpcCausalityTimeout with the original exception as its cause,
      // after the warning above.
      throw RpcCausalityTimeout(decodeString(-797832323, 797826919, 797813599), e)
    }
  }

  /**
   * Both arrays have ten slots indexed by the value derived in decodeString, so any index of ten
   * or more throws ArrayIndexOutOfBoundsException.
   */
  private val encryptedStrings:Array<String?> = arrayOfNulls<String?>(10)

  /**
   * A slot holds the decoded, interned string once that index has been used; null means it has not
   * been decoded yet.
   */
  private val decryptedStrings:Array<String?> = arrayOfNulls<String?>(10)

  // Decodes an obfuscated string constant selected by the keys, caching the result
  private fun decodeString(xorKey1:Int, xorKey2:Int, enKey:Int): String {
    val mask = 65535
    // The slot index comes from xoring enKey with xorKey1 and a fixed constant and then keeping
    // the low 16 bits.
    val itemIx = enKey xor xorKey1 xor 0xffffa02b.toInt()
    val ix = itemIx and mask
    // Decoding happens only on the first request for a slot; later calls return the cached string.
    if (decryptedStrings[ix] == null) {
      val charArray = encryptedStrings[ix]!!.toCharArray();
      // The low byte of the first character picks an offset from the table below, and values above
      // 254 fall to the else branch.
      val decryptionCoeff = charArray[0].code and 0xff;
      val tmp = when(decryptionCoeff) {
        0 -> 227
        1 -> 64
        2 -> 196
        3 -> 104
        4 -> 178
        5 -> 50
        6 -> 231
        7 -> 23
        8 -> 136
        9 -> 179
        10 -> 100
        11 -> 248
        12 -> 70
        13 -> 166
        14 -> 240
        15 -> 59
        16 -> 58
        17 -> 252
        18 -> 180
        19 -> 49
        20 -> 128
        21 -> 85
        22 -> 88
        23 -> 27
        24 -> 106
        25 -> 214
        26 -> 217
        27 -> 14
        28 -> 112
        29 -> 208
        30 -> 209
        31 -> 156
        32 -> 38
        33 -> 188
        34 -> 113
        35 -> 251
        36 -> 84
        37 -> 115
        38 -> 116
        39 -> 155
        40 -> 239
        41 -> 167
        42 -> 249
        43 -> 12
        44 -> 66
        45 -> 238
        46 -> 43
        47 -> 5
        48 -> 191
        49 -> 30
        50 -> 109
        51 -> 62
        52 -> 22
        53 -> 130
        54 -> 164
        55 -> 25
        56 -> 99
        57 -> 220
        58 -> 230
        59 -> 192
        60 -> 8
        61 -> 139
        62 -> 182
        63 -> 107
        64 -> 247
        65 -> 199
        66 -> 37
        67 -> 90
        68 -> 177
        69 -> 234
        70 -> 44
        71 -> 148
        72 -> 198
        73 -> 158
        74 -> 81
        75 -> 253
        76 -> 162
        77 -> 83
        78 -> 124
        79 -> 157
        80 -> 168
        81 -> 169
        82 -> 29
        83 -> 51
        84 -> 11
        85 -> 34
        86 -> 110
        87 -> 72
        88 -> 204
        89 -> 138
        90 -> 254
        91 -> 4
        92 -> 114
        93 -> 96
        94 -> 149
        95 -> 16
        96 -> 159
        97 -> 28
        98 -> 135
        99 -> 225
        100 -> 161
        101 -> 3
        102 -> 75
        103 -> 45
        104 -> 32
        105 -> 250
        106 -> 95
        107 -> 1
        108 -> 152
        109 -> 77
        110 -> 153
        111 -> 125
        112 -> 154
        113 -> 193
        114 -> 86
        115 -> 63
        116 -> 15
        117 -> 126
        118 -> 242
        119 -> 78
        120 -> 216
        121 -> 120
        122 -> 127
        123 -> 26
        124 -> 71
        125 -> 237
        126 -> 6
        127 -> 61
        128 -> 236
        129 -> 133
        130 -> 41
        131 -> 146
        132 -> 24
        133 -> 226
        134 -> 10
        135 -> 141
        136 -> 57
        137 -> 165
        138 -> 219
        139 -> 160
        140 -> 60
        141 -> 31
        142 -> 241
        143 -> 143
        144 -> 212
        145 -> 18
        146 -> 13
        147 -> 215
        148 -> 17
        149 -> 79
        150 -> 76
        151 -> 142
        152 -> 33
        153 -> 205
        154 -> 0
        155 -> 80
        156 -> 55
        157 -> 67
        158 -> 117
        159 -> 46
        160 -> 255
        161 -> 185
        162 -> 108
        163 -> 91
        164 -> 40
        165 -> 206
        166 -> 218
        167 -> 200
        168 -> 131
        169 -> 194
        170 -> 151
        171 -> 221
        172 -> 228
        173 -> 69
        174 -> 53
        175 -> 132
        176 -> 224
        177 -> 171
        178 -> 74
        179 -> 197
        180 -> 140
        181 -> 54
        182 -> 147
        183 -> 118
        184 -> 47
        185 -> 102
        186 -> 93
        187 -> 122
        188 -> 222
        189 -> 92
        190 -> 211
        191 -> 243
        192 -> 94
        193 -> 119
        194 -> 134
        195 -> 89
        196 -> 105
        197 -> 170
        198 -> 183
        199 -> 232
        200 -> 82
        201 -> 202
        202 -> 111
        203 -> 223
        204 -> 39
        205 -> 173
        206 -> 150
        207 -> 186
        208 -> 101
        209 -> 184
        210 -> 235
        211 -> 181
        212 -> 7
        213 -> 144
        214 -> 244
        215 -> 176
        216 -> 19
        217 -> 172
        218 -> 129
        219 -> 73
        220 -> 48
        221 -> 20
        222 -> 68
        223 -> 52
        224 -> 103
        225 -> 35
        226 -> 145
        227 -> 189
        228 -> 163
        229 -> 97
        230 -> 187
        231 -> 233
        232 -> 245
        233 -> 9
        234 -> 195
        235 -> 229
        236 -> 190
        237 -> 207
        238 -> 213
        239 -> 123
        240 -> 36
        241 -> 203
        242 -> 65
        243 -> 174
        244 -> 21
        245 -> 121
        246 -> 98
        247 -> 42
        248 -> 87
        249 -> 210
        250 -> 137
        251 -> 201
        252 -> 175
        253 -> 2
        254 -> 246
        else -> 56
      }

      // keySeed supplies two starting key bytes: its low byte for even positions and its second
      // byte for odd positions.
      val keySeed = xorKey2 xor enKey
      // Subtracting the table offset can go negative. For example, a low byte of 10 with an offset
      // of 30 gives -20, which the wrap below turns into 236, so each key stays in the range 0 to
      // 255.
      var keyEven = ((keySeed) and 0xff) - tmp
      if (keyEven < 0) {
        keyEven = keyEven + 256
      }
      var keyOdd = (((keySeed) and 0xffff ushr 8)) - tmp
      if (keyOdd < 0) {
        keyOdd = keyOdd + 256
      }

      // Characters alternate between the two keys. After each character is xored, its key is
      // rotated right by three bits within a byte and xored with the decoded character, so each
      // output depends on the characters before it in the same parity.
      for(i in 0..<charArray.size) {
        if( i % 2 == 0) {
          charArray[i] = (keyEven xor charArray[i].code).toChar()
          keyEven = (((keyEven ushr 3) or (keyEven shl 5)) xor charArray[i].code) and 0xff
        }
        else {
          charArray[i] = (keyOdd xor charArray[i].code).toChar()
          keyOdd = (((keyOdd ushr 3) or (keyOdd shl 5)) xor charArray[i].code) and 0xff
        }
      }
      // Interning makes repeated lookups of the same slot return one shared String instance.
      decryptedStrings[ix] = String(charArray).intern()
    }
    // The slot is non-null here, because it was either filled in the branch above or already
    // cached.
    return decryptedStrings[ix]!!
  }
}
