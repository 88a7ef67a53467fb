/*
 * RemoteCache is a byte-array ManagedCache that forwards every read and write to
 * RemoteManagedCacheApi under one CacheId, which is built from the cache name, a suffix from the
 * companion's string table, and the project id. Construction starts an async job in the given
 * scope that creates the remote cache and yields its existing entries as a Flow, and entries()
 * awaits that job. put, get and remove first call ensureReadyForWork, which waits for that job
 * only when LocalRemoteCache.getStateFlag() is nonzero. The companion unpacks its string table
 * once at class load, and decodeString decodes each entry the first time it is asked for.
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
 * serDeVersion is passed unchanged into RemoteManagedCacheBuildParams. coroutineScope owns the
 * creation job, so cancelling that scope cancels creation, and entries() then throws.
 */
class RemoteCache(
  cacheName: String,
  serDeVersion: Int,
  coroutineScope: CoroutineScope,
  project: Project,
) : ManagedCache<ByteArray, ByteArray> {

  /**
   * Every API call uses this one id, so two instances with the same name and project address the
   * same remote cache.
   */
  private val cacheId = CacheId(cacheName + decodeString(1318170990 + 19481, 1318170990 + 17171, 79455576806166L.toInt()), project.projectId())

  /**
   * async starts at once with the default start mode, so creation runs during construction rather
   * than on first use.
   */
  private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray>>> = coroutineScope.async {
    RemoteManagedCacheApi.getInstance()
      .createCacheAndProvideEntries(
        cacheId,
        RemoteManagedCacheBuildParams(serDeVersion)
      )
  }

  /**
   * Every call returns the same Flow value held by the Deferred, and rethrows the creation job's
   * failure if it failed.
   */
  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> = remoteContentDeferred.await()

  /**
   * join waits for the job but, unlike await, does not rethrow its failure, so the operations go
   * ahead even after a failed creation.
   */
  private suspend fun ensureReadyForWork() {
    // When the flag is 0 there is no wait, and put, get or remove may reach the API before
    // creation has finished.
    if (LocalRemoteCache.getStateFlag() != 0) {
      remoteContentDeferred.join()
    }
  }

  override suspend fun put(key: ByteArray, value: ByteArray) {
    ensureReadyForWork()
    RemoteManagedCacheApi.getInstance().put(cacheId, key, value)
  }

  override suspend fun get(key: ByteArray): ByteArray? {
    ensureReadyForWork()
    // Returns whatever the API gives back for the key, including null.
    return RemoteManagedCacheApi.getInstance().get(cacheId, key)
  }

  override suspend fun remove(key: ByteArray) {
    ensureReadyForWork()
    // Putting a null value removes the entry
    RemoteManagedCacheApi.getInstance().put(cacheId, key, null)
  }

companion object {
  /**
   * strings holds the encoded table filled by init, and decodedStrings is a memo of the same size
   * 6, indexed the same way.
   */
  private val strings: Array<String?>
  private val decodedStrings: Array<String?>

  init {
    // Unpacks the length-prefixed string table: the first block uses key 61, the second key 45
    val importantConstants = arrayOfNulls<String>(6)
    var importantIndex = 0
    var str = ""
    var len = str.length
    // The first chunk's length comes from this constant. Each later chunk's length is the code of
    // the character just before it.
    var chunkSize = '\t'.code
    // offset starts at -1 because each pass increments it first, and that step skips the length
    // character in front of each chunk.
    var offset = -1
    var xorCode = 61
    var secondBlock = false

    while (true) {
      offset++
      val charArray = str.substring(offset, offset + chunkSize).toCharArray()
      var i = 0

      do {
        // The key for each character is xorCode xored with a value that repeats every 7 positions.
        // For example, position 9 gives 9 % 7 = 2, so 33 is used, and in the first block the
        // character is xored with 61 xor 33 = 28.
        charArray[i] =
          (charArray[i].code xor (xorCode xor when (i % 7) {
            0 -> 7
            1 -> 87
            2 -> 33
            3 -> 118
            4 -> 11
            5 -> 61
            else -> 109
          })).toChar()
        i++
      } while (i < charArray.size)

      importantConstants[importantIndex++] = String(charArray).intern()
      offset += chunkSize
      // If characters remain, the character at offset gives the next chunk's length, and the loop
      // reads that chunk.
      if (offset < len) {
        chunkSize = str[offset].code
        continue
      }

      // The loop ends only after the second block has been read to its end.
      if (secondBlock) break

      str = ""
      len = str.length
      // The second block starts with a first chunk length of 47 and an xorCode of 45.
      chunkSize = '/'.code
      offset = -1
      xorCode = '-'.code
      secondBlock = true
    }

    strings = importantConstants
    decodedStrings = arrayOfNulls(6)
  }

  // Lazily decodes and caches an entry of the string table
  private fun decodeString(index: Int, first: Int, second: Int): String? {
    // The index comes from index xor second xor a fixed mask, cut to 16 bits. Callers must pass
    // values whose result is 0 to 5, or the array access throws.
    val idx = (index xor second xor 0xffffae92.toInt()) and 0xFFFF
    // The first call for an index decodes the entry, and every later call returns the stored
    // string.
    if (decodedStrings[idx] == null) {
      val strArray = strings[idx]!!.toCharArray()
      // The low 8 bits of the entry's first character choose a key from this 256-way table, and
      // the else branch covers the value 255.
      val key = when ((strArray[0].code and 0xFF)) {
        0 -> 229
        1 -> 109
        2 -> 251
        3 -> 143
        4 -> 78
        5 -> 137
        6 -> 61
        7 -> 115
        8 -> 12
        9 -> 114
        10 -> 151
        11 -> 142
        12 -> 99
        13 -> 62
        14 -> 69
        15 -> 39
        16 -> 6
        17 -> 197
        18 -> 106
        19 -> 40
        20 -> 248
        21 -> 191
        22 -> 237
        23 -> 246
        24 -> 2
        25 -> 121
        26 -> 81
        27 -> 178
        28 -> 249
        29 -> 207
        30 -> 232
        31 -> 19
        32 -> 72
        33 -> 14
        34 -> 101
        35 -> 177
        36 -> 203
        37 -> 125
        38 -> 131
        39 -> 112
        40 -> 233
        41 -> 173
        42 -> 110
        43 -> 25
        44 -> 157
        45 -> 1
        46 -> 211
        47 -> 163
        48 -> 120
        49 -> 145
        50 -> 128
        51 -> 247
        52 -> 225
        53 -> 235
        54 -> 206
        55 -> 9
        56 -> 148
        57 -> 92
        58 -> 252
        59 -> 71
        60 -> 174
        61 -> 165
        62 -> 116
        63 -> 97
        64 -> 227
        65 -> 212
        66 -> 245
        67 -> 67
        68 -> 183
        69 -> 180
        70 -> 0
        71 -> 226
        72 -> 130
        73 -> 155
        74 -> 66
        75 -> 93
        76 -> 138
        77 -> 45
        78 -> 217
        79 -> 162
        80 -> 146
        81 -> 215
        82 -> 15
        83 -> 4
        84 -> 234
        85 -> 152
        86 -> 250
        87 -> 170
        88 -> 210
        89 -> 169
        90 -> 135
        91 -> 94
        92 -> 95
        93 -> 253
        94 -> 244
        95 -> 122
        96 -> 42
        97 -> 96
        98 -> 132
        99 -> 107
        100 -> 30
        101 -> 200
        102 -> 129
        103 -> 134
        104 -> 17
        105 -> 193
        106 -> 76
        107 -> 175
        108 -> 86
        109 -> 31
        110 -> 179
        111 -> 20
        112 -> 172
        113 -> 41
        114 -> 80
        115 -> 218
        116 -> 242
        117 -> 50
        118 -> 59
        119 -> 158
        120 -> 187
        121 -> 167
        122 -> 182
        123 -> 33
        124 -> 153
        125 -> 202
        126 -> 83
        127 -> 18
        128 -> 52
        129 -> 154
        130 -> 136
        131 -> 70
        132 -> 108
        133 -> 36
        134 -> 27
        135 -> 150
        136 -> 44
        137 -> 159
        138 -> 195
        139 -> 221
        140 -> 147
        141 -> 216
        142 -> 222
        143 -> 32
        144 -> 184
        145 -> 37
        146 -> 223
        147 -> 91
        148 -> 168
        149 -> 241
        150 -> 43
        151 -> 181
        152 -> 84
        153 -> 185
        154 -> 188
        155 -> 55
        156 -> 190
        157 -> 3
        158 -> 88
        159 -> 238
        160 -> 166
        161 -> 75
        162 -> 236
        163 -> 224
        164 -> 196
        165 -> 54
        166 -> 243
        167 -> 11
        168 -> 85
        169 -> 160
        170 -> 192
        171 -> 111
        172 -> 213
        173 -> 51
        174 -> 65
        175 -> 68
        176 -> 113
        177 -> 164
        178 -> 208
        179 -> 220
        180 -> 5
        181 -> 219
        182 -> 79
        183 -> 63
        184 -> 133
        185 -> 171
        186 -> 228
        187 -> 186
        188 -> 214
        189 -> 123
        190 -> 26
        191 -> 13
        192 -> 21
        193 -> 230
        194 -> 204
        195 -> 124
        196 -> 102
        197 -> 57
        198 -> 58
        199 -> 16
        200 -> 22
        201 -> 46
        202 -> 64
        203 -> 10
        204 -> 60
        205 -> 103
        206 -> 24
        207 -> 139
        208 -> 117
        209 -> 90
        210 -> 119
        211 -> 231
        212 -> 161
        213 -> 144
        214 -> 49
        215 -> 29
        216 -> 240
        217 -> 118
        218 -> 209
        219 -> 140
        220 -> 201
        221 -> 48
        222 -> 74
        223 -> 149
        224 -> 199
        225 -> 205
        226 -> 47
        227 -> 56
        228 -> 89
        229 -> 87
        230 -> 100
        231 -> 141
        232 -> 53
        233 -> 255
        234 -> 7
        235 -> 28
        236 -> 34
        237 -> 38
        238 -> 23
        239 -> 82
        240 -> 254
        241 -> 189
        242 -> 127
        243 -> 126
        244 -> 176
        245 -> 194
        246 -> 35
        247 -> 104
        248 -> 98
        249 -> 156
        250 -> 8
        251 -> 239
        252 -> 105
        253 -> 73
        254 -> 198
        else -> 77
      }
      // firstKey is the low byte of first xor second minus key, and secondKey is the next byte
      // minus key. Both wrap into 0..255. For example, a low byte of 10 and a key of 20 give -10,
      // which becomes 246.
      val mixed = first xor second
      var firstKey = (mixed and 0xFF) - key
      if (firstKey < 0) {
        firstKey += 256
      }
      var secondKey = ((mixed and 0xFFFF) ushr 8) - key
      if (secondKey < 0) {
        secondKey += 256
      }

      // Even positions use firstKey and odd positions use secondKey. After each character, its key
      // is rotated right by 3 within 8 bits and xored with the decoded character, so each output
      // depends on all earlier characters of the same parity. For example, a key of 1 rotates to
      // 32.
      for (pos in strArray.indices) {
        val ch = strArray[pos]
        if (pos % 2 == 0) {
          strArray[pos] = (ch.code xor firstKey).toChar()
          firstKey = ((firstKey ushr 3 or (firstKey shl 5)) xor strArray[pos].code) and 0xFF
        } else {
          strArray[pos] = (ch.code xor secondKey).toChar()
          secondKey = ((secondKey ushr 3 or (secondKey shl 5)) xor strArray[pos].code) and 0xFF
        }
      }

      // The result is stored interned, so repeated calls return the same String instance.
      decodedStrings[idx] = String(strArray).intern()
    }

    return decodedStrings[idx]
  }
}
}
