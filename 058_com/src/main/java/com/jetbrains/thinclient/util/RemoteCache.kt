/*
 * Exposes a remote managed cache through the ManagedCache interface, with byte-array keys and
 * values. Construction builds a cache id from the cache name and the project, then starts a job in
 * the given coroutine scope that creates the remote cache and returns its existing entries as a
 * flow. entries() waits for that flow, while put, get and remove first wait for the job to finish
 * and then pass each call to the remote API under the same id. A companion object loads a table of
 * encoded strings once and decodes each entry on first use, keeping the result in a per-slot
 * cache.
 */
package com.jetbrains.thinclient.util

import com.intellij.openapi.project.Project
import com.intellij.platform.managed.cache.CacheId
import com.intellij.platform.managed.cache.RemoteManagedCacheApi
import com.intellij.platform.managed.cache.RemoteManagedCacheBuildParams
import com.intellij.platform.project.projectId
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow

/**
 * The instance keeps no local copy of the data: every read and write goes through
 * RemoteManagedCacheApi.getInstance() under cacheId.
 */
class RemoteCache(
  cacheName: String,
  serDeVersion: Int,
  coroutineScope: CoroutineScope,
  project: Project
): ManagedCache<ByteArray, ByteArray> {
  /**
   * The same id is used for creation, put, get and remove, so all of them reach the one remote
   * cache built in init.
   */
  private val cacheId: CacheId
  /**
   * This job starts in init and is shared by every method. entries() reads its result, and the
   * other methods only wait for it to complete.
   */
  private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray>>>

  init {
    // The name gets a suffix that decryptString decodes, and the project id is added, so equal
    // cache names in different projects give different ids.
    cacheId = CacheId(cacheName + decryptString(-2064876780 - -13795, 2064876780 - 12595, 27283862374023), project.projectId())

    // async with the default start mode begins at once, so the remote cache is created while the
    // object is being built, not on first use.
    remoteContentDeferred = coroutineScope.async {
      RemoteManagedCacheApi.getInstance().createCacheAndProvideEntries(cacheId, RemoteManagedCacheBuildParams(serDeVersion))
    }
  }

  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> {
    // await suspends until creation ends and rethrows any failure of the creation job, so a failed
    // creation reaches the caller here.
    return remoteContentDeferred.await()
  }

  private suspend fun ensureReadyForWork() {
    // join only waits for the job to complete. Unlike await in entries(), it does not rethrow the
    // job's failure, so the caller goes on to the remote call afterwards.
    remoteContentDeferred.join()
  }

  override suspend fun put(key: ByteArray, value: ByteArray) {
    // Waiting first means the write is sent only after the creation request for cacheId has
    // finished.
    ensureReadyForWork()
    RemoteManagedCacheApi.getInstance().put(cacheId, key, value)
  }

  override suspend fun get(key: ByteArray): ByteArray? {
    ensureReadyForWork()
    return RemoteManagedCacheApi.getInstance().get(cacheId, key)
  }

  /**
   * Removal sends a null value for the key through the same put call, with no separate delete
   * call.
   */
  override suspend fun remove(key: ByteArray) {
    ensureReadyForWork()
    RemoteManagedCacheApi.getInstance().put(cacheId, key, null)
  }

  companion object {

    /**
     * Holds the still-encoded entries. It is filled by the init block below and indexed by slot in
     * decryptString.
     */
    private lateinit var strings: Array<String?>
    /**
     * Has the same length as strings. A null slot means that entry has not been decoded yet.
     */
    private lateinit var cachedStrings: Array<String?>

    // Loads the encoded string table: segments are length-prefixed, first block decoded with key 103, second with key 126
    init {
      // Both tables hold six entries, so any slot that decryptString computes must fall in 0..5.
      val decoded = arrayOfNulls<String>(6)
      var count = 0
      var data = ""
      var length = "".length
      // This holds a length as a character: its code is the size of the next segment, and later
      // lengths are read from the data at the current offset.
      var segmentLength = '\t'
      var offset = -1
      outer@ while (true) {
        var key = 103
        offset++
        var chunk = data.substring(offset, offset + segmentLength.code)
        var phase = -1
        while (true) {
          val currentPhase = phase
          val chars = chunk.toCharArray()
          for (k in chars.indices) {
            // The XOR mask for each character depends on its position modulo 7 as well as on the
            // key, so equal characters at different positions give different output.
            val mask = when (k % 7) {
              0 -> 70
              1 -> 102
              2 -> 102
              3 -> 108
              4 -> 56
              5 -> 92
              else -> 1
            }
            // The key is XORed with the position mask, and the result is XORed into the character
            // code. Applying the same XOR again gives back the input.
            chars[k] = (chars[k].code xor (key xor mask)).toChar()
          }
          val value = String(chars).intern()
          // Phase -1 marks the first segment of a pass, and phase 0 marks the segments after it.
          // Phase 0 stops the whole loading once the offset passes the end of the data.
          if (currentPhase == 0) {
            decoded[count++] = value
            offset += segmentLength.code
            if (offset >= length) {
              break@outer
            }
            segmentLength = data[offset]
          }
          else {
            // When the first segment is not the last, the length of the next segment is read and
            // the inner loop is left, so the outer loop starts a new pass with key 103.
            decoded[count++] = value
            offset += segmentLength.code
            if (offset < length) {
              segmentLength = data[offset]
              break
            }
            // When the first segment reaches the end of the data, the state is reset to a new data
            // block with a segment length of '/' and offset -1, so the next increment points at
            // index 0.
            data = ""
            length = "".length
            segmentLength = '/'
            offset = -1
          }
          key = 126
          offset++
          chunk = data.substring(offset, offset + segmentLength.code)
          phase = 0
        }
      }

      strings = decoded
      // Every cache slot starts as null, so each string is decoded the first time it is requested.
      cachedStrings = arrayOfNulls(6)
    }

    // Decodes an entry of the string table lazily and caches the result
    private fun decryptString(index: Int, keyBits: Int, seed: Long): String {
      // The slot comes from XORing the index, the low 32 bits of the seed and a fixed constant,
      // keeping the low 16 bits. Different argument triples can therefore point to the same entry.
      val slot = (index xor seed.toInt() xor 0x7673) and 0xffff
      if (cachedStrings[slot] == null) {
        val chars = strings[slot]!!.toCharArray()
        // The low byte of the first encoded character selects a base value from a 256-entry table,
        // with codes 0 to 254 listed and else covering 255.
        val base = when (chars[0].code and 0xff) {
          0 -> 168
          1 -> 236
          2 -> 64
          3 -> 234
          4 -> 185
          5 -> 3
          6 -> 166
          7 -> 22
          8 -> 235
          9 -> 151
          10 -> 135
          11 -> 4
          12 -> 210
          13 -> 136
          14 -> 110
          15 -> 117
          16 -> 150
          17 -> 48
          18 -> 9
          19 -> 108
          20 -> 134
          21 -> 193
          22 -> 71
          23 -> 128
          24 -> 125
          25 -> 199
          26 -> 38
          27 -> 242
          28 -> 56
          29 -> 145
          30 -> 216
          31 -> 11
          32 -> 86
          33 -> 43
          34 -> 63
          35 -> 121
          36 -> 60
          37 -> 99
          38 -> 157
          39 -> 72
          40 -> 194
          41 -> 209
          42 -> 127
          43 -> 160
          44 -> 39
          45 -> 97
          46 -> 141
          47 -> 251
          48 -> 238
          49 -> 149
          50 -> 248
          51 -> 189
          52 -> 106
          53 -> 36
          54 -> 30
          55 -> 139
          56 -> 165
          57 -> 163
          58 -> 208
          59 -> 6
          60 -> 45
          61 -> 227
          62 -> 215
          63 -> 196
          64 -> 226
          65 -> 221
          66 -> 65
          67 -> 88
          68 -> 34
          69 -> 214
          70 -> 197
          71 -> 224
          72 -> 1
          73 -> 53
          74 -> 23
          75 -> 70
          76 -> 24
          77 -> 155
          78 -> 57
          79 -> 241
          80 -> 195
          81 -> 205
          82 -> 68
          83 -> 142
          84 -> 186
          85 -> 124
          86 -> 171
          87 -> 16
          88 -> 26
          89 -> 153
          90 -> 161
          91 -> 114
          92 -> 115
          93 -> 249
          94 -> 203
          95 -> 211
          96 -> 130
          97 -> 91
          98 -> 8
          99 -> 167
          100 -> 35
          101 -> 83
          102 -> 246
          103 -> 67
          104 -> 49
          105 -> 28
          106 -> 164
          107 -> 27
          108 -> 55
          109 -> 81
          110 -> 176
          111 -> 116
          112 -> 144
          113 -> 120
          114 -> 31
          115 -> 94
          116 -> 62
          117 -> 19
          118 -> 244
          119 -> 138
          120 -> 100
          121 -> 80
          122 -> 146
          123 -> 79
          124 -> 41
          125 -> 10
          126 -> 98
          127 -> 18
          128 -> 156
          129 -> 47
          130 -> 84
          131 -> 46
          132 -> 102
          133 -> 228
          134 -> 154
          135 -> 2
          136 -> 109
          137 -> 133
          138 -> 112
          139 -> 5
          140 -> 175
          141 -> 111
          142 -> 152
          143 -> 172
          144 -> 32
          145 -> 230
          146 -> 200
          147 -> 51
          148 -> 69
          149 -> 96
          150 -> 179
          151 -> 33
          152 -> 119
          153 -> 143
          154 -> 255
          155 -> 137
          156 -> 76
          157 -> 178
          158 -> 181
          159 -> 187
          160 -> 243
          161 -> 37
          162 -> 231
          163 -> 85
          164 -> 247
          165 -> 105
          166 -> 254
          167 -> 95
          168 -> 118
          169 -> 73
          170 -> 78
          171 -> 42
          172 -> 17
          173 -> 245
          174 -> 182
          175 -> 158
          176 -> 29
          177 -> 240
          178 -> 212
          179 -> 232
          180 -> 131
          181 -> 21
          182 -> 173
          183 -> 14
          184 -> 191
          185 -> 174
          186 -> 177
          187 -> 190
          188 -> 25
          189 -> 188
          190 -> 74
          191 -> 217
          192 -> 89
          193 -> 169
          194 -> 122
          195 -> 223
          196 -> 103
          197 -> 222
          198 -> 90
          199 -> 239
          200 -> 148
          201 -> 12
          202 -> 44
          203 -> 180
          204 -> 250
          205 -> 50
          206 -> 87
          207 -> 113
          208 -> 233
          209 -> 192
          210 -> 59
          211 -> 184
          212 -> 204
          213 -> 159
          214 -> 129
          215 -> 92
          216 -> 77
          217 -> 225
          218 -> 75
          219 -> 40
          220 -> 93
          221 -> 61
          222 -> 170
          223 -> 82
          224 -> 15
          225 -> 0
          226 -> 218
          227 -> 107
          228 -> 104
          229 -> 162
          230 -> 13
          231 -> 206
          232 -> 52
          233 -> 198
          234 -> 220
          235 -> 54
          236 -> 202
          237 -> 7
          238 -> 123
          239 -> 213
          240 -> 229
          241 -> 219
          242 -> 252
          243 -> 58
          244 -> 126
          245 -> 201
          246 -> 66
          247 -> 183
          248 -> 253
          249 -> 132
          250 -> 207
          251 -> 20
          252 -> 101
          253 -> 140
          254 -> 147
          else -> 237
        }
        // keyBits and the seed's low bits are combined. The lowest byte then starts the key for
        // even positions, and the next byte starts the key for odd positions.
        val mixed = keyBits xor seed.toInt()
        // The subtraction wraps into 0..255. For example, a low byte of 10 with a base of 20 gives
        // -10, which becomes 246.
        var evenKey = (mixed and 0xff) - base
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - base
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions each keep their own running key, so the two interleaved streams
        // are decoded separately.
        for (pos in chars.indices) {
          val c = chars[pos]
          if (pos % 2 == 0) {
            chars[pos] = (c.code xor evenKey).toChar()
            // After each character, the key is rotated right by three bits within one byte and
            // XORed with the decoded character. For example, a key of 1 becomes 32 before that
            // XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
          }
          else {
            chars[pos] = (c.code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
          }
        }
        // The decoded string is interned and stored in its slot, so later calls with arguments
        // that map to the same slot skip decoding.
        cachedStrings[slot] = String(chars).intern()
      }
      return cachedStrings[slot]!!
    }
  }
}
