/*
 * Adds causality metadata to outgoing RPC call requests and waits on the causality clock that call
 * results carry back. A request first passes through withClock and then withPatchEngine. Each step
 * either returns the request unchanged or returns a copy with one more meta entry. On a result, a
 * clock found in its meta is awaited before the call completes, and a timeout is rethrown as
 * RpcCausalityTimeout. Meta keys and log text come from decryptString, which reads the table that
 * decodeStringTable builds while the object initializes, and caches each decoded entry in
 * decryptedStrings.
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
import fleet.rpc.core.RpcMessage
import fleet.util.CompressedVectorClock
import fleet.util.WithoutCausalityContextElement
import fleet.util.logging.KLoggers
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlin.coroutines.coroutineContext

object ClientCausalityRequestInterceptor : RpcInterceptor {
  /**
   * Filled once during object initialization; decryptString reads a slot by its computed index and
   * needs that slot to be non-null.
   */
  private val encryptedStrings: Array<String?> = decodeStringTable()

  /**
   * Cache parallel to encryptedStrings; a slot stays null until decryptString first decodes that
   * index.
   */
  private val decryptedStrings: Array<String?> = arrayOfNulls(10)

  private val log = KLoggers.logger(ClientCausalityRequestInterceptor::class)

  /**
   * Both steps run on every request, and either can leave the request as it is, so a request may
   * carry zero, one or two added entries.
   */
  override suspend fun interceptCallRequest(request: RpcMessage.CallRequest): RpcMessage.CallRequest {
    return request.withClock().withPatchEngine()
  }

  override suspend fun interceptCallResult(displayName: String, result: RpcMessage.CallResult) {
    // With no entry, or an entry that the nullable serializer decodes to null, the result is
    // accepted at once without waiting.
    val callCausalityMetadata = result.meta[decryptString(-95037458, 95050172, 95046238)] ?: return
    val clock = Json.decodeFromJsonElement(clockSerializer, callCausalityMetadata) ?: return
    log.trace { decryptString(-95037459, -95046600, 95046238) + coroutineContext[Transactor] + decryptString(-95037460, -95039875, 95046238) + clock }
    try {
      // Suspends until the awaited clock is reached.
      clock.await()
    }
    catch (timeout: TimedOutWaitingForClockException) {
      log.warn(timeout) { displayName + decryptString(-95037469, 95049510, 95046238) }
      // The timeout is logged with the call's display name and kept as the cause of the thrown
      // RpcCausalityTimeout.
      throw RpcCausalityTimeout(decryptString(-95037470, 95031162, 95046238), timeout)
    }
  }

  // Attaches the client clock of the current DB to the request metadata.
  private suspend fun RpcMessage.CallRequest.withClock(): RpcMessage.CallRequest {
    if (coroutineContext[WithoutCausalityContextElement] != null) return this // bypass if causality is disabled for this context
    if (!DbContext.isBound()) return this // bypass if there is no DB
    val db = db()
    // Without a client clock for this DB the request is sent untouched.
    val clock = getClientClock(db) ?: return this
    // The clock is serialized in its compressed form; adding to the map replaces any entry already
    // stored under the same key.
    return copy(meta = meta + (decryptString(1527600596, -1527607977, -1527592864) to Json.encodeToJsonElement(clockSerializer, clock.compressed())))
  }

  private fun RpcMessage.CallRequest.withPatchEngine(): RpcMessage.CallRequest {
    val application = ApplicationManager.getApplication()
    // A missing or disposed frontend session means nothing is attached.
    val session = getFrontendSessionOrNull(application) ?: return this
    if (session.isDisposed) return this
    val executor = FrontendAsyncRequestExecutor.getInstance(session)
    val patchId = executor.lastQueuedRequest
    // -1 is treated as "no queued request", so no entry is added.
    if (patchId == -1L) return this
    val patchEngineData = PatchEngineSynchronizationData(patchId)
    return copy(meta = meta + (decryptString(-1220636389, 1220612363, 1220611242) to Json.encodeToJsonElement(patchEngineSerializer, patchEngineData)))
  }

  /**
   * Nullable, so a JSON null decodes to null, which interceptCallResult treats the same as a
   * missing entry.
   */
  private val clockSerializer = CompressedVectorClock.serializer().nullable

  private val patchEngineSerializer = PatchEngineSynchronizationData.serializer().nullable

  private fun decodeStringTable(): Array<String?> {
    val table = arrayOfNulls<String>(10)
    // The second call starts writing at the count returned by the first, so the two blobs fill
    // consecutive slots.
    val count = unpackBlob("", '/'.code, 71, table, 0)
    unpackBlob("", 0x1d, 61, table, count)
    return table
  }

  // Every chunk after the first is preceded by a char holding its length.
  private fun unpackBlob(blob: String, firstLength: Int, key: Int, table: Array<String?>, start: Int): Int {
    var count = start
    var length = firstLength
    // Starting at -1 lets the increment at the loop top land on index 0 for the first chunk, and
    // step over the length char for every later chunk.
    var position = -1
    while (true) {
      position++
      table[count++] = unmaskChunk(blob.substring(position, position + length), key)
      position += length
      // Example: firstLength 3 reads chars 0..2 and leaves position at 3; if the blob is longer,
      // char 3 gives the next length and the next chunk starts at 4.
      if (position >= blob.length) return count
      length = blob[position].code
    }
  }

  private fun unmaskChunk(chunk: String, key: Int): String {
    val chars = chunk.toCharArray()
    var i = 0
    do {
      // Each char is XORed with the key combined with a salt that repeats every 7 positions (i %
      // 7).
      chars[i] = (chars[i].code xor (key xor chunkSalt(i % 7))).toChar()
      i++
    }
    while (i < chars.size)
    return String(chars).intern()
  }

  /**
   * Positions 0..5 have their own salt, and position 6 takes the else branch.
   */
  private fun chunkSalt(position: Int): Int = when (position) {
    0 -> 98
    1 -> 7
    2 -> 39
    3 -> 2
    4 -> 112
    5 -> 22
    else -> 105
  }

  // Decrypts an entry of the string table on first use and caches it.
  private fun decryptString(id: Int, seed: Int, methodKey: Int): String {
    // Only the low 16 bits are kept; the result must lie in 0..9 or the array access throws.
    val index = (id xor methodKey xor 0xffff9db5.toInt()) and 0xffff
    decryptedStrings[index]?.let { return it }
    // Throws if that table slot was never filled.
    val chars = encryptedStrings[index]!!.toCharArray()
    // The low byte of the first encrypted char selects the starting base, and that char is then
    // decrypted like the rest.
    val base = keyBase(chars[0].code and 0xff)
    val mixed = seed xor methodKey
    // Kept in 0..255: for example, a low byte of 10 with base 94 gives -84, which wraps to 172.
    var evenKey = (mixed and 0xff) - base
    if (evenKey < 0) {
      evenKey += 256
    }
    // Bits 8..15 of mixed seed the key for odd positions, in the same way as the even key.
    var oddKey = ((mixed and 0xffff) ushr 8) - base
    if (oddKey < 0) {
      oddKey += 256
    }
    for (i in chars.indices) {
      // Even and odd positions use separate running keys that evolve independently.
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenKey).toChar()
        // Rotates the 8-bit key right by 3, then XORs in the just-decrypted char; for example, key
        // 1 becomes 32 before the XOR.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        // Same update for the odd key, so each key depends on all earlier decrypted chars at its
        // parity.
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    val decrypted = String(chars).intern()
    // Later calls with the same index return this interned string from the cache.
    decryptedStrings[index] = decrypted
    return decrypted
  }

  /**
   * The selector is masked to 0..255 by its caller, so only 255 reaches the else branch.
   */
  private fun keyBase(selector: Int): Int = when (selector) {
    0 -> 94
    1 -> 185
    2 -> 51
    3 -> 24
    4 -> 133
    5 -> 111
    6 -> 201
    7 -> 179
    8 -> 69
    9 -> 255
    10 -> 58
    11 -> 22
    12 -> 27
    13 -> 234
    14 -> 125
    15 -> 196
    16 -> 89
    17 -> 46
    18 -> 248
    19 -> 204
    20 -> 225
    21 -> 86
    22 -> 242
    23 -> 205
    24 -> 109
    25 -> 139
    26 -> 197
    27 -> 112
    28 -> 142
    29 -> 233
    30 -> 220
    31 -> 118
    32 -> 17
    33 -> 170
    34 -> 37
    35 -> 104
    36 -> 229
    37 -> 44
    38 -> 97
    39 -> 167
    40 -> 247
    41 -> 238
    42 -> 254
    43 -> 36
    44 -> 92
    45 -> 95
    46 -> 207
    47 -> 13
    48 -> 245
    49 -> 246
    50 -> 243
    51 -> 88
    52 -> 106
    53 -> 174
    54 -> 184
    55 -> 149
    56 -> 126
    57 -> 128
    58 -> 41
    59 -> 30
    60 -> 110
    61 -> 39
    62 -> 59
    63 -> 195
    64 -> 189
    65 -> 208
    66 -> 206
    67 -> 171
    68 -> 119
    69 -> 148
    70 -> 159
    71 -> 228
    72 -> 144
    73 -> 182
    74 -> 45
    75 -> 74
    76 -> 146
    77 -> 101
    78 -> 21
    79 -> 9
    80 -> 211
    81 -> 115
    82 -> 129
    83 -> 124
    84 -> 14
    85 -> 130
    86 -> 240
    87 -> 214
    88 -> 140
    89 -> 81
    90 -> 98
    91 -> 19
    92 -> 114
    93 -> 63
    94 -> 193
    95 -> 8
    96 -> 162
    97 -> 73
    98 -> 20
    99 -> 212
    100 -> 116
    101 -> 241
    102 -> 145
    103 -> 138
    104 -> 132
    105 -> 57
    106 -> 251
    107 -> 165
    108 -> 198
    109 -> 168
    110 -> 163
    111 -> 102
    112 -> 137
    113 -> 136
    114 -> 25
    115 -> 93
    116 -> 15
    117 -> 60
    118 -> 192
    119 -> 55
    120 -> 186
    121 -> 155
    122 -> 176
    123 -> 66
    124 -> 202
    125 -> 61
    126 -> 82
    127 -> 200
    128 -> 156
    129 -> 117
    130 -> 172
    131 -> 232
    132 -> 224
    133 -> 5
    134 -> 38
    135 -> 34
    136 -> 191
    137 -> 3
    138 -> 72
    139 -> 187
    140 -> 216
    141 -> 151
    142 -> 244
    143 -> 79
    144 -> 218
    145 -> 169
    146 -> 113
    147 -> 29
    148 -> 80
    149 -> 54
    150 -> 237
    151 -> 150
    152 -> 231
    153 -> 194
    154 -> 96
    155 -> 236
    156 -> 135
    157 -> 143
    158 -> 87
    159 -> 56
    160 -> 75
    161 -> 62
    162 -> 10
    163 -> 157
    164 -> 64
    165 -> 175
    166 -> 181
    167 -> 76
    168 -> 23
    169 -> 141
    170 -> 226
    171 -> 134
    172 -> 199
    173 -> 40
    174 -> 99
    175 -> 222
    176 -> 18
    177 -> 177
    178 -> 26
    179 -> 253
    180 -> 121
    181 -> 164
    182 -> 213
    183 -> 4
    184 -> 50
    185 -> 154
    186 -> 48
    187 -> 223
    188 -> 90
    189 -> 147
    190 -> 239
    191 -> 67
    192 -> 70
    193 -> 42
    194 -> 188
    195 -> 85
    196 -> 47
    197 -> 210
    198 -> 160
    199 -> 84
    200 -> 250
    201 -> 91
    202 -> 0
    203 -> 161
    204 -> 52
    205 -> 219
    206 -> 203
    207 -> 252
    208 -> 49
    209 -> 153
    210 -> 2
    211 -> 103
    212 -> 122
    213 -> 28
    214 -> 108
    215 -> 100
    216 -> 235
    217 -> 68
    218 -> 107
    219 -> 12
    220 -> 53
    221 -> 83
    222 -> 127
    223 -> 31
    224 -> 77
    225 -> 16
    226 -> 71
    227 -> 158
    228 -> 43
    229 -> 65
    230 -> 123
    231 -> 180
    232 -> 227
    233 -> 166
    234 -> 6
    235 -> 217
    236 -> 221
    237 -> 120
    238 -> 190
    239 -> 7
    240 -> 183
    241 -> 32
    242 -> 230
    243 -> 105
    244 -> 1
    245 -> 11
    246 -> 173
    247 -> 131
    248 -> 178
    249 -> 215
    250 -> 249
    251 -> 33
    252 -> 35
    253 -> 152
    254 -> 78
    else -> 209
  }
}
