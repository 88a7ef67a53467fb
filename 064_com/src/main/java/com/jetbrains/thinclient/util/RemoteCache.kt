/*
 * Wraps a remote managed cache for one project as a ManagedCache of byte-array keys and values.
 * Constructing RemoteCache starts creating the cache on the remote side in the given coroutine
 * scope, and the Deferred from that call is the state every method shares. entries() awaits it for
 * the flow of existing entries, while put, get and remove first join it so no request runs before
 * creation has finished. The companion object builds a string table once and decodes entries on
 * demand, and one of them becomes the suffix of the cache name.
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

class RemoteCache(
  cacheName: String,
  serDeVersion: Int,
  coroutineScope: CoroutineScope,
  project: Project
) : ManagedCache<ByteArray, ByteArray> {
  /**
   * Every request uses this one id, made from cacheName plus a decoded suffix and the project's
   * id, so all operations reach the same remote cache.
   */
  private val cacheId = CacheId(
    cacheName + decodeString(-1412410320 - 49338, -1412410320 - 28444, 44089251738422L.toInt()),
    project.projectId(),
  )

  /**
   * async starts at once in the caller's scope, so creation overlaps with whatever the caller does
   * next; the Deferred holds either the entries flow or the failure from creation.
   */
  private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray>>> = coroutineScope.async {
    RemoteManagedCacheApi.getInstance()
      .createCacheAndProvideEntries(cacheId, RemoteManagedCacheBuildParams(serDeVersion))
  }

  /**
   * Every call gets the same flow from the single creation call, and await rethrows any exception
   * thrown while creating the cache.
   */
  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> {
    return remoteContentDeferred.await()
  }

  /**
   * join waits until creation has finished but ignores its result, and unlike await it returns
   * normally even when creation failed.
   */
  private suspend fun ensureReadyForWork() {
    remoteContentDeferred.join()
  }

  override suspend fun put(key: ByteArray, value: ByteArray) {
    ensureReadyForWork()
    RemoteManagedCacheApi.getInstance().put(cacheId, key, value)
  }

  override suspend fun get(key: ByteArray): ByteArray? {
    ensureReadyForWork()
    return RemoteManagedCacheApi.getInstance().get(cacheId, key)
  }

  override suspend fun remove(key: ByteArray) {
    ensureReadyForWork()
    // A removal is sent as a put with a null value; there is no separate removal call on the
    // remote API.
    RemoteManagedCacheApi.getInstance().put(cacheId, key, null)
  }

  companion object {
    /**
     * encryptedStrings must stay declared before decodedStrings, because the second takes its size
     * from the first while the companion is initialised.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    private val decodedStrings: Array<String?> = arrayOfNulls(encryptedStrings.size)

    // Splits each packed blob into length-prefixed segments and removes their per-character XOR layer.
    private fun unpackStrings(): Array<String?> {
      // The index modulo 7 selects which of these seven values is mixed into each character.
      val segmentKeys = intArrayOf(102, 4, 2, 110, 57, 8, 123)
      // The table has exactly six slots, so the segments of all blobs together must not number
      // more than six.
      val strings = arrayOfNulls<String>(6)
      var count = 0
      // Each triple gives a blob, the length of its first segment and a key used for that whole
      // blob; every later segment is preceded by one character that holds its length.
      for ((blob, firstLength, blobKey) in listOf(Triple("", 9, 47), Triple("", 47, 16))) {
        var offset = 0
        var length = firstLength
        while (true) {
          val chars = blob.substring(offset, offset + length).toCharArray()
          for (index in chars.indices) {
            // A character is XORed with blobKey XORed with segmentKeys[index % 7], and index
            // restarts at 0 for each segment, so position 8 of any segment uses segmentKeys[1].
            chars[index] = (chars[index].code xor (blobKey xor segmentKeys[index % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          offset += length
          // Stops when a segment ends exactly at or past the end of the blob; otherwise the next
          // character is read as the following length.
          if (offset >= blob.length) break
          length = blob[offset].code
          offset++
        }
      }
      return strings
    }

    // Decodes an entry of the string table on first use and caches the result.
    private fun decodeString(indexKey: Int, streamKey: Int, salt: Int): String {
      // Kotlin applies the infix operators left to right, so this is ((indexKey xor salt) xor
      // constant) and 0xffff; the result must land inside the table or the lookup throws.
      val hash = indexKey xor salt xor 0xffffa043.toInt() and 0xffff
      // Each slot is decoded only once; later calls return the cached string.
      if (decodedStrings[hash] == null) {
        val key = encryptedStrings[hash]!!
        val intKey = key.toCharArray()
        // The low byte of the first stored character picks a starting offset from this table, and
        // a byte of 255 falls through to else.
        val dec = when (intKey[0].code and 0xFF) {
          0 -> 70
          1 -> 15
          2 -> 213
          3 -> 185
          4 -> 64
          5 -> 146
          6 -> 101
          7 -> 96
          8 -> 248
          9 -> 109
          10 -> 150
          11 -> 194
          12 -> 126
          13 -> 215
          14 -> 52
          15 -> 44
          16 -> 246
          17 -> 225
          18 -> 253
          19 -> 125
          20 -> 122
          21 -> 36
          22 -> 245
          23 -> 32
          24 -> 34
          25 -> 183
          26 -> 108
          27 -> 222
          28 -> 57
          29 -> 241
          30 -> 157
          31 -> 163
          32 -> 168
          33 -> 87
          34 -> 56
          35 -> 147
          36 -> 186
          37 -> 161
          38 -> 8
          39 -> 236
          40 -> 10
          41 -> 63
          42 -> 138
          43 -> 114
          44 -> 30
          45 -> 19
          46 -> 151
          47 -> 233
          48 -> 89
          49 -> 255
          50 -> 181
          51 -> 160
          52 -> 11
          53 -> 207
          54 -> 198
          55 -> 67
          56 -> 252
          57 -> 97
          58 -> 27
          59 -> 243
          60 -> 152
          61 -> 43
          62 -> 232
          63 -> 24
          64 -> 37
          65 -> 85
          66 -> 205
          67 -> 129
          68 -> 214
          69 -> 66
          70 -> 82
          71 -> 49
          72 -> 237
          73 -> 218
          74 -> 175
          75 -> 131
          76 -> 33
          77 -> 81
          78 -> 76
          79 -> 55
          80 -> 223
          81 -> 210
          82 -> 140
          83 -> 83
          84 -> 154
          85 -> 251
          86 -> 62
          87 -> 74
          88 -> 200
          89 -> 128
          90 -> 25
          91 -> 22
          92 -> 60
          93 -> 107
          94 -> 133
          95 -> 47
          96 -> 93
          97 -> 190
          98 -> 72
          99 -> 40
          100 -> 158
          101 -> 212
          102 -> 134
          103 -> 234
          104 -> 227
          105 -> 249
          106 -> 148
          107 -> 0
          108 -> 38
          109 -> 120
          110 -> 173
          111 -> 69
          112 -> 209
          113 -> 75
          114 -> 20
          115 -> 31
          116 -> 84
          117 -> 79
          118 -> 228
          119 -> 166
          120 -> 26
          121 -> 211
          122 -> 39
          123 -> 17
          124 -> 91
          125 -> 174
          126 -> 226
          127 -> 230
          128 -> 118
          129 -> 13
          130 -> 18
          131 -> 191
          132 -> 111
          133 -> 54
          134 -> 95
          135 -> 9
          136 -> 192
          137 -> 216
          138 -> 164
          139 -> 149
          140 -> 244
          141 -> 189
          142 -> 48
          143 -> 61
          144 -> 86
          145 -> 4
          146 -> 116
          147 -> 50
          148 -> 206
          149 -> 141
          150 -> 247
          151 -> 124
          152 -> 102
          153 -> 172
          154 -> 35
          155 -> 98
          156 -> 42
          157 -> 178
          158 -> 5
          159 -> 204
          160 -> 193
          161 -> 45
          162 -> 135
          163 -> 217
          164 -> 78
          165 -> 142
          166 -> 16
          167 -> 119
          168 -> 41
          169 -> 88
          170 -> 203
          171 -> 105
          172 -> 103
          173 -> 180
          174 -> 71
          175 -> 155
          176 -> 199
          177 -> 92
          178 -> 184
          179 -> 195
          180 -> 196
          181 -> 221
          182 -> 12
          183 -> 112
          184 -> 240
          185 -> 197
          186 -> 235
          187 -> 113
          188 -> 145
          189 -> 104
          190 -> 73
          191 -> 188
          192 -> 219
          193 -> 46
          194 -> 53
          195 -> 231
          196 -> 201
          197 -> 80
          198 -> 242
          199 -> 28
          200 -> 144
          201 -> 115
          202 -> 182
          203 -> 6
          204 -> 90
          205 -> 224
          206 -> 1
          207 -> 106
          208 -> 58
          209 -> 170
          210 -> 229
          211 -> 187
          212 -> 169
          213 -> 94
          214 -> 143
          215 -> 177
          216 -> 202
          217 -> 165
          218 -> 250
          219 -> 23
          220 -> 137
          221 -> 167
          222 -> 68
          223 -> 21
          224 -> 2
          225 -> 121
          226 -> 117
          227 -> 65
          228 -> 130
          229 -> 59
          230 -> 110
          231 -> 220
          232 -> 176
          233 -> 7
          234 -> 29
          235 -> 127
          236 -> 239
          237 -> 51
          238 -> 208
          239 -> 136
          240 -> 254
          241 -> 3
          242 -> 77
          243 -> 132
          244 -> 162
          245 -> 14
          246 -> 100
          247 -> 139
          248 -> 153
          249 -> 156
          250 -> 171
          251 -> 159
          252 -> 179
          253 -> 99
          254 -> 238
          else -> 123
        }

        // Reads as ((streamKey xor salt) and 255) minus dec; adding 256 to a negative result keeps
        // the key in 0..255, so a masked byte of 10 with dec 70 gives -60 and then 196.
        val evenStart = (streamKey xor salt and 255) - dec
        var evenKey = if (evenStart >= 0) evenStart else evenStart + 256
        // Same step on the second byte, since ushr 8 is applied before and 255.
        val oddStart = (streamKey xor salt ushr 8 and 255) - dec
        var oddKey = if (oddStart >= 0) oddStart else oddStart + 256

        // Even and odd positions use separate running keys that change as decoding goes on.
        for (index in intKey.indices) {
          if (index % 2 == 0) {
            intKey[index] = (intKey[index].code xor evenKey).toChar()
            // Evaluated as (((evenKey shl 5) or (evenKey ushr 3)) xor decodedChar) and 255, using
            // the character already decoded; from evenKey 1 that is 32 xor the character, so every
            // later key depends on the earlier output.
            evenKey = evenKey shl 5 or evenKey.ushr(3) xor intKey[index].code and 255
          } else {
            intKey[index] = (intKey[index].code xor oddKey).toChar()
            oddKey = oddKey shl 5 or oddKey.ushr(3) xor intKey[index].code and 255
          }
        }
        // Interning makes repeated decodes of equal text share one String instance.
        decodedStrings[hash] = String(intKey).intern()
      }
      return decodedStrings[hash]!!
    }
  }
}
