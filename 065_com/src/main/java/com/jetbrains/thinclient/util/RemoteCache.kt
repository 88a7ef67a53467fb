/*
 * Implements a managed byte-array cache whose storage lives behind RemoteManagedCacheApi,
 * addressed by a CacheId built from the cache name, a decoded suffix and the project's id.
 * Construction starts an async job in the supplied scope that creates the remote cache and yields
 * its existing entries as a Flow. entries() awaits that job, while put, get and remove first wait
 * for it to finish and then forward straight to the API with the same id. The companion holds a
 * small table of packed strings that are unpacked once when the class initializes and decoded
 * lazily per slot with a key-driven XOR, with each result kept for reuse.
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
 * Each instance owns one cacheId and one creation job, and every operation shares them, so all
 * calls made through an instance target the id fixed at construction.
 */
class RemoteCache(
  cacheName: String,
  serDeVersion: Int,
  coroutineScope: CoroutineScope,
  project: Project
) : ManagedCache<ByteArray, ByteArray> {
    companion object {
        // Packed segments: each chunk is preceded by its length, the first chunk's length is given.
        private val encodedStrings: Array<String?> = arrayOfNulls<String>(6).also {
            // unpackSegment returns the next free index, so the second segment is written directly
            // after the first in the same six-slot array.
            val count = unpackSegment("", '\t'.code, 113, it, 0)
            unpackSegment("", '/'.code, 85, it, count)
        }
        /**
         * Parallel to encodedStrings: a slot stays null until get decodes it, and later calls for
         * that slot reuse the stored string.
         */
        private val decodedStrings: Array<String?> = arrayOfNulls<String>(6)

        /**
         * Walks data as a sequence of chunks. It takes length chars, XORs each with key combined
         * with a per-position key, and stores the interned result at out[count]. It then reads the
         * next chunk's length from the single char that follows. It returns the index after the
         * last written slot, and out must have room for every chunk.
         */
        private fun unpackSegment(data: String, firstLength: Int, key: Int, out: Array<String?>, start: Int): Int {
            val chunkKeys = intArrayOf(17, 8, 95, 35, 97, 118, 6)
            var count = start
            var position = 0
            var length = firstLength
            while (true) {
                val chars = data.substring(position, position + length).toCharArray()
                for (j in chars.indices) {
                    // j % 7 cycles through the seven per-position keys, so the eighth char of a
                    // chunk reuses chunkKeys[0].
                    chars[j] = (chars[j].code xor (key xor chunkKeys[j % 7])).toChar()
                }
                out[count++] = String(chars).intern()
                position += length
                // Stops once the chunk just read reaches the end of data; a length char is read
                // only when more data remains.
                if (position >= data.length) return count
                length = data[position].code
                position++
            }
        }

        // Decodes the packed string selected by the given keys and caches the result.
        private operator fun get(lookupKey: Int, seed: Int, salt: Int): String {
            // Only the low 16 bits are kept, and the resulting index must fall inside the
            // six-entry tables or the array accesses below throw.
            val slot = (lookupKey xor salt xor 0xffff9fd2.toInt()) and 0xffff
            // Decoding happens only while the slot is still empty; afterwards the cached string is
            // returned directly.
            if (decodedStrings[slot] == null) {
                val charArray = encodedStrings[slot]!!.toCharArray()
                // The low byte of the first packed char selects a fixed byte from this table. That
                // byte is subtracted from both starting keys below, so changing an entry changes
                // how every string whose first char maps to it decodes.
                val decodeByte = when (charArray[0].code and 0xFF) {
                    0 -> 131
                    1 -> 232
                    2 -> 65
                    3 -> 221
                    4 -> 35
                    5 -> 30
                    6 -> 176
                    7 -> 184
                    8 -> 121
                    9 -> 169
                    10 -> 190
                    11 -> 234
                    12 -> 111
                    13 -> 108
                    14 -> 85
                    15 -> 22
                    16 -> 251
                    17 -> 157
                    18 -> 7
                    19 -> 62
                    20 -> 16
                    21 -> 202
                    22 -> 194
                    23 -> 47
                    24 -> 248
                    25 -> 185
                    26 -> 57
                    27 -> 26
                    28 -> 76
                    29 -> 145
                    30 -> 167
                    31 -> 172
                    32 -> 116
                    33 -> 188
                    34 -> 69
                    35 -> 216
                    36 -> 191
                    37 -> 210
                    38 -> 8
                    39 -> 128
                    40 -> 228
                    41 -> 173
                    42 -> 97
                    43 -> 193
                    44 -> 166
                    45 -> 133
                    46 -> 209
                    47 -> 236
                    48 -> 127
                    49 -> 147
                    50 -> 143
                    51 -> 40
                    52 -> 152
                    53 -> 158
                    54 -> 150
                    55 -> 231
                    56 -> 90
                    57 -> 29
                    58 -> 10
                    59 -> 6
                    60 -> 80
                    61 -> 156
                    62 -> 178
                    63 -> 77
                    64 -> 148
                    65 -> 13
                    66 -> 174
                    67 -> 226
                    68 -> 113
                    69 -> 38
                    70 -> 93
                    71 -> 48
                    72 -> 78
                    73 -> 208
                    74 -> 206
                    75 -> 175
                    76 -> 95
                    77 -> 171
                    78 -> 64
                    79 -> 223
                    80 -> 112
                    81 -> 9
                    82 -> 204
                    83 -> 104
                    84 -> 242
                    85 -> 189
                    86 -> 61
                    87 -> 233
                    88 -> 207
                    89 -> 60
                    90 -> 118
                    91 -> 181
                    92 -> 120
                    93 -> 217
                    94 -> 109
                    95 -> 79
                    96 -> 28
                    97 -> 91
                    98 -> 199
                    99 -> 183
                    100 -> 170
                    101 -> 73
                    102 -> 182
                    103 -> 247
                    104 -> 249
                    105 -> 46
                    106 -> 144
                    107 -> 244
                    108 -> 75
                    109 -> 114
                    110 -> 142
                    111 -> 165
                    112 -> 235
                    113 -> 154
                    114 -> 0
                    115 -> 45
                    116 -> 25
                    117 -> 58
                    118 -> 89
                    119 -> 134
                    120 -> 186
                    121 -> 187
                    122 -> 177
                    123 -> 86
                    124 -> 34
                    125 -> 197
                    126 -> 39
                    127 -> 224
                    128 -> 11
                    129 -> 70
                    130 -> 96
                    131 -> 239
                    132 -> 49
                    133 -> 237
                    134 -> 240
                    135 -> 20
                    136 -> 140
                    137 -> 155
                    138 -> 81
                    139 -> 139
                    140 -> 219
                    141 -> 19
                    142 -> 3
                    143 -> 126
                    144 -> 250
                    145 -> 115
                    146 -> 123
                    147 -> 160
                    148 -> 68
                    149 -> 66
                    150 -> 125
                    151 -> 130
                    152 -> 33
                    153 -> 12
                    154 -> 246
                    155 -> 119
                    156 -> 225
                    157 -> 107
                    158 -> 201
                    159 -> 55
                    160 -> 105
                    161 -> 218
                    162 -> 254
                    163 -> 15
                    164 -> 230
                    165 -> 43
                    166 -> 84
                    167 -> 83
                    168 -> 211
                    169 -> 195
                    170 -> 102
                    171 -> 74
                    172 -> 106
                    173 -> 87
                    174 -> 50
                    175 -> 72
                    176 -> 138
                    177 -> 122
                    178 -> 192
                    179 -> 94
                    180 -> 159
                    181 -> 18
                    182 -> 54
                    183 -> 136
                    184 -> 229
                    185 -> 5
                    186 -> 200
                    187 -> 253
                    188 -> 24
                    189 -> 4
                    190 -> 198
                    191 -> 17
                    192 -> 243
                    193 -> 213
                    194 -> 153
                    195 -> 88
                    196 -> 82
                    197 -> 135
                    198 -> 238
                    199 -> 59
                    200 -> 92
                    201 -> 42
                    202 -> 44
                    203 -> 203
                    204 -> 255
                    205 -> 163
                    206 -> 124
                    207 -> 117
                    208 -> 245
                    209 -> 98
                    210 -> 37
                    211 -> 141
                    212 -> 110
                    213 -> 51
                    214 -> 146
                    215 -> 101
                    216 -> 52
                    217 -> 132
                    218 -> 222
                    219 -> 56
                    220 -> 149
                    221 -> 241
                    222 -> 137
                    223 -> 53
                    224 -> 162
                    225 -> 179
                    226 -> 41
                    227 -> 252
                    228 -> 215
                    229 -> 164
                    230 -> 36
                    231 -> 103
                    232 -> 205
                    233 -> 67
                    234 -> 1
                    235 -> 2
                    236 -> 180
                    237 -> 212
                    238 -> 32
                    239 -> 227
                    240 -> 63
                    241 -> 100
                    242 -> 214
                    243 -> 220
                    244 -> 168
                    245 -> 27
                    246 -> 161
                    247 -> 196
                    248 -> 23
                    249 -> 14
                    250 -> 31
                    251 -> 21
                    252 -> 151
                    253 -> 71
                    254 -> 99
                    else -> 129
                }
                // seed and salt are combined first; the low byte then seeds even positions and the
                // second byte seeds odd positions.
                val mixedSeed = seed xor salt
                // The subtraction can go negative and is wrapped back into 0..255: a low byte of
                // 16 with decodeByte 35 gives -19, which becomes 237.
                var evenKey = (mixedSeed and 0xFF) - decodeByte
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixedSeed and 0xFFFF) ushr 8) - decodeByte
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use independent running keys. After each char, its key is
                // rotated right by 3 bits within a byte and XORed with the just-decoded char. Each
                // output therefore depends on every earlier char in its lane, and the array must
                // be processed front to back in place. For example, key 237 rotates to 189 before
                // that XOR.
                for (position in charArray.indices) {
                    val c = charArray[position]
                    if (position % 2 == 0) {
                        charArray[position] = (c.code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor charArray[position].code) and 0xFF
                    } else {
                        charArray[position] = (c.code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor charArray[position].code) and 0xFF
                    }
                }
                // The decoded text is interned before it is stored, so repeated lookups of the
                // same slot hand back the identical String instance.
                decodedStrings[slot] = String(charArray).intern()
            }
            return decodedStrings[slot]!!
        }
    }

  /**
   * Every API call in this class passes this same value, combining cacheName, a suffix decoded
   * from the companion table and the project's id.
   */
  private val cacheId = CacheId(cacheName + get(1774687800 + 3109, 1774687800 + 8422, 42501221662092L.toInt()).toString(), project.projectId())
  /**
   * Starts eagerly at construction rather than on first use, and runs in the caller's scope.
   * Cancelling that scope cancels creation, after which await in entries() throws.
   */
  private val remoteContentDeferred = coroutineScope.async {
    RemoteManagedCacheApi.getInstance().createCacheAndProvideEntries(cacheId, RemoteManagedCacheBuildParams(serDeVersion))
  }
  /**
   * Returns the Flow produced by the creation call; await rethrows any failure of that job to the
   * caller.
   */
  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> {
    return remoteContentDeferred.await()
  }

  /**
   * join only waits for the creation job to finish. Unlike await, it neither returns the job's
   * result nor rethrows its failure, so callers continue once the job has ended either way.
   */
  private suspend fun ensureReadyForWork() {
    remoteContentDeferred.join()
  }

  /**
   * Writing only after creation has completed keeps writes from reaching the API before the create
   * call for this id has run.
   */
  override suspend fun put(key: ByteArray, value: ByteArray) {
    ensureReadyForWork()
    RemoteManagedCacheApi.getInstance().put(cacheId, key, value)
  }

  /**
   * Returns whatever the API returns for the raw key bytes, null included.
   */
  override suspend fun get(key: ByteArray): ByteArray? {
    ensureReadyForWork()
    return RemoteManagedCacheApi.getInstance().get(cacheId, key)
  }

  override suspend fun remove(key: ByteArray) {
    ensureReadyForWork()
    // Removal has no separate API call here: it is a put with a null value for the key.
    RemoteManagedCacheApi.getInstance().put(cacheId, key, null)
  }
}
