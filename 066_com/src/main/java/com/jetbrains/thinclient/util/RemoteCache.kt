/*
 * Gives one project a byte-array key/value cache whose storage lives behind RemoteManagedCacheApi.
 * Creating an instance at once starts creating the remote cache in the supplied scope. That call's
 * result is the flow of existing entries. entries() waits for that result. put, get and remove
 * first wait for creation to finish, then call the API directly. The companion object builds a
 * small table of strings when the class loads and decodes entries from it on demand; the cache
 * id's name suffix comes from that table.
 */
package com.jetbrains.thinclient.util

import com.intellij.openapi.project.Project
import com.intellij.platform.managed.cache.CacheId
import com.intellij.platform.managed.cache.RemoteManagedCacheApi
import com.intellij.platform.managed.cache.RemoteManagedCacheBuildParams
import com.intellij.platform.project.projectId
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow

class RemoteCache(cacheName: String, serDeVersion: Int, coroutineScope: CoroutineScope, project: Project) : ManagedCache<ByteArray,ByteArray> {
  /**
   * The id pairs cacheName, followed by a suffix from decryptString, with the project's id, so the
   * same name in two projects gives two distinct caches.
   */
  private val cacheId = CacheId(cacheName + decryptString(76581035, 76609498, 37615246998462L.toInt()), project.projectId())
  /**
   * The async block begins when the object is built, not on first use. Its result is the flow that
   * entries() hands out. serDeVersion goes to the remote side through the build params.
   */
  private val remoteContentDeferred = coroutineScope.async {
    val remoteManagedCacheApi = RemoteManagedCacheApi.getInstance()
    remoteManagedCacheApi.createCacheAndProvideEntries(cacheId, RemoteManagedCacheBuildParams(serDeVersion))
  }

  /**
   * await hands back the same Flow on every call and rethrows whatever exception the creation call
   * ended with.
   */
  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> = remoteContentDeferred.await()


  /**
   * join only waits for the deferred to complete. Unlike await it does not rethrow a failure, so
   * the calls that follow still run after a failed creation.
   */
  private suspend fun ensureReadyForWork() {
    remoteContentDeferred.join()
  }

  override suspend fun put(key: ByteArray, value: ByteArray) {
    ensureReadyForWork()
    // The API instance is looked up again on every call rather than stored in a field.
    RemoteManagedCacheApi.getInstance().put(cacheId, key, value)
  }

  override suspend fun get(key: ByteArray): ByteArray? {
    ensureReadyForWork()
    return RemoteManagedCacheApi.getInstance().get(cacheId, key)
  }

  override suspend fun remove(key: ByteArray) {
    ensureReadyForWork()
    // Removal is sent as a put with a null value, so the remote side must treat null as deletion.
    RemoteManagedCacheApi.getInstance().put(cacheId, key, null)
  }

  companion object {
    /**
     * Has six slots, filled in order by init. decryptString reads a slot by index.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls(6)
    /**
     * Memo of decoded results, using the same index as encodedStrings. A non-null slot is returned
     * without decoding again.
     */
    private val decodedStrings = arrayOfNulls<String?>(6)

    init {
      // Unpacks two blobs of length-prefixed segments, each segment XOR-masked with the blob key
      val segmentMask = intArrayOf(126, 18, 49, 82, 57, 29, 83)
      // index is the next encodedStrings slot to write. packed is the current blob, and key is its
      // XOR key.
      var index = 0
      var packed = ""
      var packedLength = packed.length
      // The first segment of each blob has a length set here. Each later segment's length is the
      // char that comes just before it.
      var segmentLength = '\t'.code
      // Starting at -1 lets the offset++ at the top of the loop step past a length char, and for
      // the first segment land on 0.
      var offset = -1
      var key = 76
      var firstBlob = true
      while (true) {
        offset++
        val segment = packed.substring(offset, offset + segmentLength).toCharArray()
        for (j in segment.indices) {
          // Each char is XORed with the blob key and the mask entry picked by position modulo 7.
          // For example, j = 8 uses segmentMask[1].
          segment[j] = (segment[j].code xor (key xor segmentMask[j % 7])).toChar()
        }
        // Slots are written in the order segments are read: first blob first, then second.
        encodedStrings[index++] = String(segment).intern()
        offset += segmentLength
        // offset now points at the next length char, if one is left. Reading it and looping
        // continues within the same blob.
        if (offset < packedLength) {
          segmentLength = packed[offset].code
          continue
        }
        // The loop ends once the second blob has no more data. Otherwise the state is reset to the
        // second blob, with its own key and first length.
        if (!firstBlob) {
          break
        }
        packed = ""
        packedLength = packed.length
        segmentLength = '/'.code
        offset = -1
        key = 3
        firstBlob = false
      }
    }

    private fun decryptString(i: Int, i1: Int, i2: Int): String {
      // Only the low 16 bits of i xor i2 xor the constant are kept. Callers must pass values that
      // give 0..5, or the array lookups throw.
      val i3 = (i xor i2 xor 4294963990.toInt()) and 65535
      if (decodedStrings[i3] != null) {
        return decodedStrings[i3]!!
      }
      // The !! throws if init did not fill this slot.
      var cs: CharArray = encodedStrings[i3]!!.toCharArray()
      var i5: Int
      // The low byte of the stored string's first char picks the offset i5 from this table. Any
      // value not listed, which here means 255, falls to else.
      when (cs[0].code and 255) {
        0 -> i5 = 168
        1 -> i5 = 141
        2 -> i5 = 25
        3 -> i5 = 193
        4 -> i5 = 80
        5 -> i5 = 32
        6 -> i5 = 105
        7 -> i5 = 153
        8 -> i5 = 139
        9 -> i5 = 42
        10 -> i5 = 73
        11 -> i5 = 229
        12 -> i5 = 140
        13 -> i5 = 46
        14 -> i5 = 101
        15 -> i5 = 149
        16 -> i5 = 58
        17 -> i5 = 154
        18 -> i5 = 129
        19 -> i5 = 36
        20 -> i5 = 63
        21 -> i5 = 235
        22 -> i5 = 249
        23 -> i5 = 4
        24 -> i5 = 118
        25 -> i5 = 114
        26 -> i5 = 195
        27 -> i5 = 6
        28 -> i5 = 89
        29 -> i5 = 216
        30 -> i5 = 135
        31 -> i5 = 82
        32 -> i5 = 39
        33 -> i5 = 74
        34 -> i5 = 212
        35 -> i5 = 44
        36 -> i5 = 76
        37 -> i5 = 116
        38 -> i5 = 128
        39 -> i5 = 232
        40 -> i5 = 206
        41 -> i5 = 24
        42 -> i5 = 231
        43 -> i5 = 55
        44 -> i5 = 10
        45 -> i5 = 26
        46 -> i5 = 186
        47 -> i5 = 155
        48 -> i5 = 132
        49 -> i5 = 75
        50 -> i5 = 242
        51 -> i5 = 72
        52 -> i5 = 99
        53 -> i5 = 199
        54 -> i5 = 49
        55 -> i5 = 127
        56 -> i5 = 110
        57 -> i5 = 95
        58 -> i5 = 163
        59 -> i5 = 43
        60 -> i5 = 227
        61 -> i5 = 54
        62 -> i5 = 17
        63 -> i5 = 225
        64 -> i5 = 234
        65 -> i5 = 107
        66 -> i5 = 181
        67 -> i5 = 239
        68 -> i5 = 251
        69 -> i5 = 31
        70 -> i5 = 179
        71 -> i5 = 104
        72 -> i5 = 100
        73 -> i5 = 185
        74 -> i5 = 124
        75 -> i5 = 211
        76 -> i5 = 180
        77 -> i5 = 166
        78 -> i5 = 205
        79 -> i5 = 15
        80 -> i5 = 123
        81 -> i5 = 220
        82 -> i5 = 85
        83 -> i5 = 12
        84 -> i5 = 2
        85 -> i5 = 202
        86 -> i5 = 71
        87 -> i5 = 62
        88 -> i5 = 209
        89 -> i5 = 69
        90 -> i5 = 241
        91 -> i5 = 47
        92 -> i5 = 134
        93 -> i5 = 11
        94 -> i5 = 133
        95 -> i5 = 246
        96 -> i5 = 228
        97 -> i5 = 254
        98 -> i5 = 217
        99 -> i5 = 247
        100 -> i5 = 3
        101 -> i5 = 224
        102 -> i5 = 178
        103 -> i5 = 57
        104 -> i5 = 160
        105 -> i5 = 221
        106 -> i5 = 170
        107 -> i5 = 130
        108 -> i5 = 51
        109 -> i5 = 255
        110 -> i5 = 194
        111 -> i5 = 34
        112 -> i5 = 236
        113 -> i5 = 106
        114 -> i5 = 219
        115 -> i5 = 204
        116 -> i5 = 48
        117 -> i5 = 27
        118 -> i5 = 167
        119 -> i5 = 38
        120 -> i5 = 148
        121 -> i5 = 0
        122 -> i5 = 188
        123 -> i5 = 207
        124 -> i5 = 177
        125 -> i5 = 23
        126 -> i5 = 117
        127 -> i5 = 147
        128 -> i5 = 112
        129 -> i5 = 35
        130 -> i5 = 41
        131 -> i5 = 97
        132 -> i5 = 184
        133 -> i5 = 253
        134 -> i5 = 60
        135 -> i5 = 144
        136 -> i5 = 22
        137 -> i5 = 165
        138 -> i5 = 223
        139 -> i5 = 145
        140 -> i5 = 182
        141 -> i5 = 208
        142 -> i5 = 183
        143 -> i5 = 19
        144 -> i5 = 87
        145 -> i5 = 102
        146 -> i5 = 248
        147 -> i5 = 53
        148 -> i5 = 40
        149 -> i5 = 146
        150 -> i5 = 158
        151 -> i5 = 86
        152 -> i5 = 61
        153 -> i5 = 65
        154 -> i5 = 81
        155 -> i5 = 189
        156 -> i5 = 196
        157 -> i5 = 109
        158 -> i5 = 28
        159 -> i5 = 136
        160 -> i5 = 30
        161 -> i5 = 222
        162 -> i5 = 125
        163 -> i5 = 56
        164 -> i5 = 113
        165 -> i5 = 151
        166 -> i5 = 78
        167 -> i5 = 92
        168 -> i5 = 21
        169 -> i5 = 164
        170 -> i5 = 233
        171 -> i5 = 131
        172 -> i5 = 83
        173 -> i5 = 68
        174 -> i5 = 226
        175 -> i5 = 14
        176 -> i5 = 64
        177 -> i5 = 9
        178 -> i5 = 84
        179 -> i5 = 137
        180 -> i5 = 152
        181 -> i5 = 66
        182 -> i5 = 214
        183 -> i5 = 115
        184 -> i5 = 16
        185 -> i5 = 126
        186 -> i5 = 240
        187 -> i5 = 187
        188 -> i5 = 200
        189 -> i5 = 91
        190 -> i5 = 210
        191 -> i5 = 13
        192 -> i5 = 29
        193 -> i5 = 201
        194 -> i5 = 197
        195 -> i5 = 176
        196 -> i5 = 45
        197 -> i5 = 250
        198 -> i5 = 122
        199 -> i5 = 173
        200 -> i5 = 237
        201 -> i5 = 121
        202 -> i5 = 169
        203 -> i5 = 20
        204 -> i5 = 243
        205 -> i5 = 5
        206 -> i5 = 77
        207 -> i5 = 191
        208 -> i5 = 103
        209 -> i5 = 159
        210 -> i5 = 157
        211 -> i5 = 1
        212 -> i5 = 213
        213 -> i5 = 162
        214 -> i5 = 230
        215 -> i5 = 50
        216 -> i5 = 252
        217 -> i5 = 8
        218 -> i5 = 192
        219 -> i5 = 33
        220 -> i5 = 59
        221 -> i5 = 88
        222 -> i5 = 161
        223 -> i5 = 94
        224 -> i5 = 175
        225 -> i5 = 7
        226 -> i5 = 171
        227 -> i5 = 138
        228 -> i5 = 120
        229 -> i5 = 215
        230 -> i5 = 79
        231 -> i5 = 244
        232 -> i5 = 190
        233 -> i5 = 119
        234 -> i5 = 18
        235 -> i5 = 203
        236 -> i5 = 218
        237 -> i5 = 150
        238 -> i5 = 198
        239 -> i5 = 98
        240 -> i5 = 174
        241 -> i5 = 108
        242 -> i5 = 67
        243 -> i5 = 37
        244 -> i5 = 172
        245 -> i5 = 156
        246 -> i5 = 52
        247 -> i5 = 238
        248 -> i5 = 143
        249 -> i5 = 90
        250 -> i5 = 142
        251 -> i5 = 70
        252 -> i5 = 96
        253 -> i5 = 111
        254 -> i5 = 93
        else -> i5 = 245
      }
      // i7 comes from the low byte of i1 xor i2, and i8 (below) from its second byte. i5 is
      // subtracted from each, and 256 is added back if the result is negative, so both stay in
      // 0..255.
      var i7 = ((i1 xor i2) and 255) - i5
      if (i7 < 0) {
        i7 += 256
      }
      var i8 = ((((i1 xor i2) and 65535) ushr 8)) - i5
      if (i8 < 0) {
        i8 += 256
      }
      // Chars at even positions use i7 and chars at odd positions use i8. After each char its key
      // is rotated right by 3 within 8 bits, then XORed with the char just decoded. Each key
      // therefore depends on every earlier char on its side.
      for (i9 in cs.indices) {
        val c: Char = cs[i9]
        if (i9 % 2 == 0) {
          cs[i9] = (c.code xor i7).toChar()
          i7 = (((i7 ushr 3) or (i7 shl 5)) xor cs[i9].code) and 255
        }
        else {
          cs[i9] = (c.code xor i8).toChar()
          i8 = (((i8 ushr 3) or (i8 shl 5)) xor cs[i9].code) and 255
        }
      }
      // The result is interned and memoized, so later calls with the same index return that same
      // instance.
      decodedStrings[i3] = String(cs).intern()
      return decodedStrings[i3]!!
    }
  }
}
