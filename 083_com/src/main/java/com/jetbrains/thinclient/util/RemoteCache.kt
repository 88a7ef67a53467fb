/*
 * Wraps a remote managed cache of byte-array keys and values behind the ManagedCache interface,
 * sending every read and write to RemoteManagedCacheApi under one CacheId built from the cache
 * name, a decoded suffix and the project id. Building an instance starts an async job in the given
 * scope that asks the remote API to create the cache and supply its existing entries. entries()
 * awaits that job's flow, while put, get and remove first wait for the job to finish so no request
 * reaches the remote side before creation completes. The companion object keeps a small table of
 * encoded strings, filled once, and decodes each entry on first request.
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

@Suppress("MISSING_KDOC_TOP_LEVEL", "MISSING_KDOC_CLASS_ELEMENTS")
class RemoteCache(cacheName: String, serDeVersion: Int, coroutineScope: CoroutineScope, project: Project): ManagedCache<ByteArray, ByteArray> {
  /**
   * The id is computed once per instance, so every call from this object targets the same remote
   * cache for this project.
   */
  private val cacheId = CacheId(cacheName + decodeString(-1820955510 - 9714, 1820955510 + 6618, 67076325223755L.toInt()),
                                project.projectId())
  /**
   * async starts right away by default, so cache creation runs in the background from construction
   * on, and all later calls share this one result instead of creating the cache again.
   */
  private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray>>> = coroutineScope.async {
    RemoteManagedCacheApi.getInstance().createCacheAndProvideEntries(cacheId, RemoteManagedCacheBuildParams(serDeVersion))
  }

  /**
   * await hands back the flow produced during creation and rethrows the creation failure if the
   * job failed or was cancelled.
   */
  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> = remoteContentDeferred.await()

  /**
   * join only waits for the job to complete and does not rethrow its failure, so the operations
   * below go ahead even if creation ended with an exception.
   */
  private suspend fun ensureReadyForWork() = remoteContentDeferred.join()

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
    // Removal is expressed as a put with a null value, so the remote API handles null as deletion
    // for this key.
    RemoteManagedCacheApi.getInstance().put(cacheId, key, null)
  }

  /**
   * Shared by all instances, so the string tables are built once for the class rather than per
   * cache.
   */
  private companion object {
    // Encoded string table, filled once; entries are decoded on first use by decodeString
    private val encodedStrings: Array<String?>
    /**
     * Parallel to encodedStrings, slot by slot; a null slot means that entry has not been decoded
     * yet.
     */
    private val decodedStrings: Array<String?>

    /**
     * Walks each data string as a sequence of chunks, each preceded by one character holding its
     * length, except the first chunk, whose length is set in advance. Offset starts at -1 so the
     * increment at the loop top lands on index 0 and later skips each length character. After the
     * first string runs out, the loop switches once to the second string with its own first length
     * and key, then stops. Each chunk fills the next of the six slots, so more than six chunks
     * would overflow the array.
     */
    init {
      val strings = arrayOfNulls<String>(6)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = '\t'.code
      var offset = -1
      var key = 79
      var secondPart = false
      while (true) {
        offset++
        strings[count++] = decodeChunk(data.substring(offset, offset + chunkLength), key)
        offset += chunkLength
        if (offset < dataLength) {
          chunkLength = data[offset].code
          continue
        }
        if (secondPart) {
          break
        }
        secondPart = true
        data = ""
        dataLength = data.length
        chunkLength = '/'.code
        offset = -1
        key = 43
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(6)
    }

    /**
     * The do-while touches index 0 before testing the size, so the chunk must be non-empty.
     */
    private fun decodeChunk(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        // The mask cycles with period seven, so characters seven positions apart are XORed with
        // the same value.
        val mask = when (index % 7) {
          0 -> 38
          1 -> 82
          2 -> 93
          3 -> 80
          4 -> 61
          5 -> 13
          else -> 79
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
        index++
      } while (index < chars.size)
      return String(chars).intern()
    }

    fun decodeString(selector: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of the combined value are kept, and the result must fall in 0..5 to
      // index the six-slot tables.
      val slot = (selector xor key xor 0xFFFFEBD0.toInt()) and 0xFFFF
      // Decoding happens at most once per slot; later calls return the cached result.
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded character selects a shift from a fixed 256-entry
        // table.
        val shift = when (chars[0].code and 255) {
          0 -> 235
          1 -> 80
          2 -> 148
          3 -> 204
          4 -> 135
          5 -> 55
          6 -> 81
          7 -> 177
          8 -> 109
          9 -> 121
          10 -> 46
          11 -> 223
          12 -> 225
          13 -> 187
          14 -> 120
          15 -> 219
          16 -> 196
          17 -> 47
          18 -> 104
          19 -> 210
          20 -> 237
          21 -> 247
          22 -> 83
          23 -> 136
          24 -> 2
          25 -> 6
          26 -> 98
          27 -> 64
          28 -> 202
          29 -> 14
          30 -> 90
          31 -> 86
          32 -> 34
          33 -> 19
          34 -> 197
          35 -> 42
          36 -> 25
          37 -> 112
          38 -> 205
          39 -> 72
          40 -> 45
          41 -> 179
          42 -> 181
          43 -> 77
          44 -> 193
          45 -> 66
          46 -> 54
          47 -> 231
          48 -> 176
          49 -> 241
          50 -> 226
          51 -> 185
          52 -> 178
          53 -> 248
          54 -> 188
          55 -> 94
          56 -> 137
          57 -> 150
          58 -> 106
          59 -> 139
          60 -> 143
          61 -> 49
          62 -> 59
          63 -> 251
          64 -> 246
          65 -> 41
          66 -> 134
          67 -> 147
          68 -> 110
          69 -> 32
          70 -> 221
          71 -> 18
          72 -> 0
          73 -> 182
          74 -> 252
          75 -> 175
          76 -> 201
          77 -> 53
          78 -> 126
          79 -> 15
          80 -> 56
          81 -> 232
          82 -> 113
          83 -> 140
          84 -> 234
          85 -> 240
          86 -> 1
          87 -> 190
          88 -> 227
          89 -> 183
          90 -> 170
          91 -> 116
          92 -> 174
          93 -> 129
          94 -> 28
          95 -> 194
          96 -> 154
          97 -> 60
          98 -> 37
          99 -> 75
          100 -> 131
          101 -> 242
          102 -> 250
          103 -> 195
          104 -> 171
          105 -> 58
          106 -> 159
          107 -> 125
          108 -> 169
          109 -> 84
          110 -> 156
          111 -> 74
          112 -> 88
          113 -> 70
          114 -> 200
          115 -> 151
          116 -> 217
          117 -> 118
          118 -> 207
          119 -> 79
          120 -> 44
          121 -> 239
          122 -> 238
          123 -> 146
          124 -> 228
          125 -> 111
          126 -> 107
          127 -> 216
          128 -> 5
          129 -> 158
          130 -> 4
          131 -> 215
          132 -> 127
          133 -> 142
          134 -> 199
          135 -> 87
          136 -> 7
          137 -> 27
          138 -> 186
          139 -> 192
          140 -> 173
          141 -> 230
          142 -> 61
          143 -> 222
          144 -> 167
          145 -> 249
          146 -> 3
          147 -> 117
          148 -> 29
          149 -> 21
          150 -> 8
          151 -> 76
          152 -> 82
          153 -> 102
          154 -> 152
          155 -> 108
          156 -> 50
          157 -> 11
          158 -> 73
          159 -> 233
          160 -> 63
          161 -> 93
          162 -> 160
          163 -> 133
          164 -> 30
          165 -> 198
          166 -> 115
          167 -> 99
          168 -> 97
          169 -> 229
          170 -> 51
          171 -> 39
          172 -> 119
          173 -> 132
          174 -> 254
          175 -> 95
          176 -> 101
          177 -> 89
          178 -> 224
          179 -> 17
          180 -> 65
          181 -> 163
          182 -> 52
          183 -> 189
          184 -> 24
          185 -> 9
          186 -> 26
          187 -> 213
          188 -> 145
          189 -> 212
          190 -> 69
          191 -> 48
          192 -> 144
          193 -> 38
          194 -> 13
          195 -> 244
          196 -> 172
          197 -> 138
          198 -> 68
          199 -> 214
          200 -> 180
          201 -> 243
          202 -> 12
          203 -> 253
          204 -> 191
          205 -> 23
          206 -> 105
          207 -> 33
          208 -> 20
          209 -> 164
          210 -> 208
          211 -> 155
          212 -> 57
          213 -> 62
          214 -> 36
          215 -> 10
          216 -> 124
          217 -> 141
          218 -> 220
          219 -> 149
          220 -> 96
          221 -> 130
          222 -> 22
          223 -> 255
          224 -> 78
          225 -> 203
          226 -> 165
          227 -> 184
          228 -> 161
          229 -> 153
          230 -> 43
          231 -> 40
          232 -> 236
          233 -> 218
          234 -> 162
          235 -> 85
          236 -> 35
          237 -> 91
          238 -> 71
          239 -> 168
          240 -> 245
          241 -> 123
          242 -> 103
          243 -> 16
          244 -> 128
          245 -> 122
          246 -> 211
          247 -> 67
          248 -> 157
          249 -> 166
          250 -> 209
          251 -> 206
          252 -> 100
          253 -> 114
          254 -> 92
          else -> 31
        }
        // Even and odd positions get separate starting keys taken from the first and second bytes
        // of seed xor key, each lowered by the shift and wrapped into 0..255; for example 10 minus
        // 30 gives -20, plus 256 gives 236.
        val mixed = seed xor key
        var evenKey = (mixed and 255) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xFFFF) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }

        // After each character, its key is rotated right by three bits within eight bits and XORed
        // with the decoded character, so each result depends on every earlier character of the
        // same parity; a key of 1 rotates to 32.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 255
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 255
          }
        }
        // Interning lets repeated lookups and equal strings share one instance.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
