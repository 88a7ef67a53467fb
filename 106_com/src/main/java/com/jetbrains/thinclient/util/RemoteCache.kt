/*
 * Presents a project's remote managed cache as a ManagedCache with byte-array keys and values.
 * Construction starts, in the given coroutine scope, an async call that creates the remote cache
 * and yields its entry flow; entries() awaits that result, while put, get and remove first wait
 * for it to finish and then call the remote API with the same cache id. The id joins the given
 * name with a string returned by decodeString and the project's id. The companion holds encoded
 * strings and a lazily filled array of decoded ones, shared by every instance.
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
  project: Project,
) : ManagedCache<ByteArray, ByteArray> {
  /**
   * Every later remote call passes this id, so the suffix from decodeString and the project id
   * must stay stable for the lifetime of the object.
   */
  private val cacheId = CacheId(cacheName + decodeString(-1279172567, 1279186403, 120947558242944L.toInt()), project.projectId())
  /**
   * async starts eagerly by default, so the remote cache is created as soon as the object is
   * built, not on first use; the serDeVersion travels only in these build parameters.
   */
  private val remoteContentDeferred = coroutineScope.async {
    RemoteManagedCacheApi.getInstance().createCacheAndProvideEntries(cacheId, RemoteManagedCacheBuildParams(serDeVersion))
  }

  companion object {
    // Decodes the table entry selected by index and key, caching the result.
    private fun decodeString(index: Int, salt: Int, key: Int): String {
      // Picks the table entry; the result must fall within the six entries allocated in init, or
      // the array access throws.
      val slot = (index xor key xor 0xffffbaaa.toInt()) and 0xffff
      // Each slot is decoded at most once; later calls with the same slot return the stored string
      // and ignore salt and key.
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot].toCharArray()
        // The low byte of the entry's first character is mapped through this 256-case table to a
        // shift value, so the shift depends on the encoded data itself, not only on the arguments.
        val tableValue = when (chars[0].code and 0xff) {
          0 -> 158
          1 -> 30
          2 -> 227
          3 -> 202
          4 -> 113
          5 -> 40
          6 -> 152
          7 -> 160
          8 -> 222
          9 -> 104
          10 -> 197
          11 -> 149
          12 -> 132
          13 -> 177
          14 -> 162
          15 -> 116
          16 -> 167
          17 -> 128
          18 -> 112
          19 -> 215
          20 -> 99
          21 -> 142
          22 -> 137
          23 -> 135
          24 -> 7
          25 -> 251
          26 -> 49
          27 -> 111
          28 -> 126
          29 -> 194
          30 -> 82
          31 -> 124
          32 -> 233
          33 -> 138
          34 -> 87
          35 -> 34
          36 -> 4
          37 -> 242
          38 -> 123
          39 -> 161
          40 -> 244
          41 -> 115
          42 -> 53
          43 -> 156
          44 -> 80
          45 -> 253
          46 -> 35
          47 -> 141
          48 -> 120
          49 -> 212
          50 -> 173
          51 -> 213
          52 -> 29
          53 -> 165
          54 -> 230
          55 -> 185
          56 -> 22
          57 -> 83
          58 -> 51
          59 -> 37
          60 -> 100
          61 -> 175
          62 -> 45
          63 -> 36
          64 -> 188
          65 -> 39
          66 -> 46
          67 -> 103
          68 -> 105
          69 -> 73
          70 -> 214
          71 -> 237
          72 -> 170
          73 -> 58
          74 -> 131
          75 -> 178
          76 -> 96
          77 -> 157
          78 -> 200
          79 -> 226
          80 -> 136
          81 -> 248
          82 -> 204
          83 -> 221
          84 -> 143
          85 -> 79
          86 -> 127
          87 -> 67
          88 -> 198
          89 -> 243
          90 -> 42
          91 -> 207
          92 -> 5
          93 -> 235
          94 -> 68
          95 -> 144
          96 -> 21
          97 -> 224
          98 -> 84
          99 -> 252
          100 -> 199
          101 -> 43
          102 -> 166
          103 -> 66
          104 -> 201
          105 -> 88
          106 -> 133
          107 -> 206
          108 -> 27
          109 -> 153
          110 -> 81
          111 -> 32
          112 -> 98
          113 -> 220
          114 -> 184
          115 -> 41
          116 -> 254
          117 -> 89
          118 -> 129
          119 -> 72
          120 -> 102
          121 -> 192
          122 -> 65
          123 -> 1
          124 -> 172
          125 -> 44
          126 -> 150
          127 -> 13
          128 -> 151
          129 -> 15
          130 -> 225
          131 -> 75
          132 -> 229
          133 -> 216
          134 -> 191
          135 -> 93
          136 -> 109
          137 -> 240
          138 -> 78
          139 -> 255
          140 -> 195
          141 -> 122
          142 -> 56
          143 -> 119
          144 -> 10
          145 -> 164
          146 -> 181
          147 -> 247
          148 -> 239
          149 -> 171
          150 -> 209
          151 -> 210
          152 -> 223
          153 -> 63
          154 -> 208
          155 -> 187
          156 -> 12
          157 -> 86
          158 -> 246
          159 -> 90
          160 -> 33
          161 -> 0
          162 -> 64
          163 -> 234
          164 -> 47
          165 -> 179
          166 -> 108
          167 -> 52
          168 -> 169
          169 -> 241
          170 -> 9
          171 -> 130
          172 -> 205
          173 -> 236
          174 -> 85
          175 -> 148
          176 -> 245
          177 -> 217
          178 -> 174
          179 -> 31
          180 -> 14
          181 -> 189
          182 -> 101
          183 -> 16
          184 -> 26
          185 -> 23
          186 -> 92
          187 -> 190
          188 -> 218
          189 -> 6
          190 -> 55
          191 -> 71
          192 -> 110
          193 -> 107
          194 -> 74
          195 -> 8
          196 -> 118
          197 -> 54
          198 -> 97
          199 -> 18
          200 -> 70
          201 -> 94
          202 -> 140
          203 -> 238
          204 -> 59
          205 -> 106
          206 -> 121
          207 -> 249
          208 -> 114
          209 -> 146
          210 -> 11
          211 -> 193
          212 -> 180
          213 -> 231
          214 -> 3
          215 -> 219
          216 -> 186
          217 -> 155
          218 -> 176
          219 -> 154
          220 -> 77
          221 -> 125
          222 -> 211
          223 -> 60
          224 -> 57
          225 -> 232
          226 -> 20
          227 -> 183
          228 -> 91
          229 -> 139
          230 -> 134
          231 -> 163
          232 -> 28
          233 -> 25
          234 -> 69
          235 -> 48
          236 -> 117
          237 -> 228
          238 -> 62
          239 -> 50
          240 -> 159
          241 -> 61
          242 -> 168
          243 -> 147
          244 -> 250
          245 -> 24
          246 -> 2
          247 -> 38
          248 -> 182
          249 -> 196
          250 -> 76
          251 -> 17
          252 -> 19
          253 -> 203
          254 -> 145
          else -> 95
        }
        val shift = tableValue
        // salt and key together supply two seed bytes, one for characters at even positions and
        // one for odd positions.
        val mixed = salt xor key
        // Subtracting the shift wraps into 0..255; for example, a low byte of 10 with a shift of
        // 30 gives -20, which becomes 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The second byte of mixed seeds the odd-position key in the same way, with the same wrap
        // into 0..255.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (pos in chars.indices) {
          val parity = pos % 2
          val at = pos
          val ch = chars[at]
          if (parity == 0) {
            // XOR with the current even key recovers this character; the key then rolls forward,
            // so each result depends on all earlier characters of the same parity.
            chars[at] = (ch.code xor evenKey).toChar()
            // Rotates the key left by 5 within a byte and mixes in the character just decoded; for
            // key 1 the rotation gives 32, which is then XORed with that character's code.
            evenKey = (evenKey shl 5 or (evenKey ushr 3) xor chars[pos].code) and 0xff
          }
          else {
            chars[at] = (ch.code xor oddKey).toChar()
            oddKey = (oddKey shl 5 or (oddKey ushr 3) xor chars[pos].code) and 0xff
          }
        }
        // Interning lets equal decoded strings share one instance; storing it here makes the !!
        // below hold on every call.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }

    private val encodedStrings: Array<String>
    private val decodedStrings: Array<String?>

    // Builds the table of encoded strings from the packed chunk data.
    init {
      val strings = Array<String>(6) {""}
      var count = 0
      var data = ""
      var dataLength = "".length
      // The character code of chunkLength gives how many characters the next chunk takes from
      // data.
      var chunkLength = '\t'
      var offset = -1
      outer@while (true) {
        // The first chunk is read with key 25; every following chunk is read with key 26, set
        // before the chunk loop continues.
        var xorKey = 25
        offset++
        var chunk = data.substring(offset, offset + chunkLength.code)
        var mode = -1
        chunkLoop@while (true) {
          val currentMode = mode
          var pos = 0
          val chars = chunk.toCharArray()
          val charCount = chars.size
          val chunkKey = xorKey
          var check = if (chars.size <= 1) 0 else 1
          charLoop@while (true) {
            if (check != 0) {
              val limit = charCount
              if (pos >= limit) {
                val decoded = String(chars).intern()
                when (currentMode) {
                  0 -> {
                    strings[count++] = decoded
                    offset += chunkLength.code
                    if (offset >= dataLength) {
                      break@outer
                    }
                    chunkLength = data[offset]
                  }
                  else -> {
                    strings[count++] = decoded
                    offset += chunkLength.code
                    if (offset < dataLength) {
                      chunkLength = data[offset]
                      continue@outer
                    }
                    else {
                      data = ""
                      dataLength = "".length
                      chunkLength = '/'
                      offset = -1
                    }
                  }
                }
                xorKey = 26
                offset++
                chunk = data.substring(offset, offset + chunkLength.code)
                mode = 0
                continue@chunkLoop
              }
              check = 0
              continue@charLoop
            }
            else {
              var key = chunkKey
              var target = chars
              var at = pos
              while (true) {
                // Each character is XORed with the chunk key and with one of seven constants
                // chosen by its position modulo 7.
                target[at] = (target[at].code xor (key xor when (pos % 7) {
                  0 -> 66
                  1 -> 33
                  2 -> 12
                  3 -> 98
                  4 -> 53
                  5 -> 109
                  else -> 82
                })).toChar()
                pos++
                if (chunkKey != 0) {
                  check = 1
                  continue@charLoop
                }
                else {
                  key = chunkKey
                  target = chars
                  at = chunkKey
                }
              }
            }
          }
        }
      }
      // Only the encoded forms are kept here; the decoded array starts all null and is filled slot
      // by slot on demand.
      encodedStrings = strings
      decodedStrings = kotlin.arrayOfNulls(6)
    }
  }

  /**
   * await rethrows any failure from creating the remote cache, so a failed creation surfaces to
   * whoever collects the entries.
   */
  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> {
    return remoteContentDeferred.await()
  }

  /**
   * join only waits for creation to finish; unlike await it does not rethrow the creation failure,
   * so the operations that use it go on to the remote call either way.
   */
  private suspend fun ensureReadyForWork() {
    remoteContentDeferred.join()
  }

  /**
   * Waiting first keeps writes from reaching the remote side before the cache has been created
   * there.
   */
  override suspend fun put(key: ByteArray, value: ByteArray) {
    ensureReadyForWork()

    RemoteManagedCacheApi.getInstance().put(cacheId, key, value)
  }

  /**
   * Returns whatever the remote API returns for the key, including null.
   */
  override suspend fun get(key: ByteArray): ByteArray? {
    ensureReadyForWork()

    return RemoteManagedCacheApi.getInstance().get(cacheId, key)
  }

  /**
   * Removal is sent as a put with a null value, so it goes through the same remote write path and
   * ordering as put.
   */
  override suspend fun remove(key: ByteArray) {
    ensureReadyForWork()

    RemoteManagedCacheApi.getInstance().put(cacheId, key, null)
  }
}
