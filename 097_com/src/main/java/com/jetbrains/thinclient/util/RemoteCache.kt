/*
 * Adapts a remotely managed cache to the ManagedCache interface for byte-array keys and values.
 * Construction immediately launches, in the supplied scope, a remote call that creates the cache
 * under an id built from the cache name and the project, and keeps the result as a Deferred.
 * entries() awaits that result, while put, get and remove first wait for the launch to finish and
 * then forward each call to the RemoteManagedCacheApi singleton under the same id. A companion
 * object holds a string table that is unpacked once when the class loads and decoded lazily per
 * entry.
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
 * serDeVersion is used only in the build params of the remote create call, and the scope owns the
 * creation coroutine, so cancelling that scope cancels creation.
 */
internal class RemoteCache(
  cacheName: String,
  serDeVersion: Int,
  coroutineScope: CoroutineScope,
  project: Project,
) : ManagedCache<ByteArray, ByteArray> {

  /**
   * The id joins cacheName with a suffix from the companion's string table, so every cache name
   * gets the same suffix, and scopes it to this project's id; every remote call below uses it.
   */
  private val cacheId: CacheId = CacheId(cacheName + decodeString(886209406, -886194452, 42052910994561.toInt()), project.projectId())

  /**
   * Holds the remote creation result: the flow of key/value pairs returned when the cache is
   * created.
   */
  private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray>>>

  init {
    // async starts eagerly by default, so creation is already under way once the object is built,
    // before any method is called.
    remoteContentDeferred = coroutineScope.async {
      RemoteManagedCacheApi.getInstance().createCacheAndProvideEntries(cacheId, RemoteManagedCacheBuildParams(serDeVersion))
    }
  }

  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> {
    // await suspends until creation completes and rethrows its exception if it failed or was
    // cancelled.
    return remoteContentDeferred.await()
  }

  private suspend fun ensureReadyForWork() {
    // join only waits for completion; unlike await it does not rethrow a failure of the creation
    // call, so callers continue to the remote operation either way.
    remoteContentDeferred.join()
  }

  override suspend fun put(key: ByteArray, value: ByteArray) {
    // Waiting first orders every write after the remote cache has been created.
    ensureReadyForWork()

    return RemoteManagedCacheApi.getInstance().put(cacheId, key, value)
  }

  override suspend fun get(key: ByteArray): ByteArray? {
    ensureReadyForWork()

    // The nullable result comes straight from the remote API.
    return RemoteManagedCacheApi.getInstance().get(cacheId, key)
  }

  override suspend fun remove(key: ByteArray) {
    ensureReadyForWork()

    // Removal is expressed as a put with a null value; no separate remote delete call is used.
    return RemoteManagedCacheApi.getInstance().put(cacheId, key, null)
  }

  companion object {
    private val decodedStrings: Array<String?>
    private val decodedCache: Array<String?>

    init {
      // Unpacks the length-prefixed string table, stored in two sections with their own xor keys
      val pieces = arrayOfNulls<String>(6)
      // count is the next free slot in pieces; each decoded piece fills one slot.
      var count = 0
      var data = ""
      var dataLength = "".length
      // The first piece length is fixed here; each later length is read from the character that
      // follows the previous piece.
      var pieceLength = '\t'.code
      var position = -1
      var key = 95
      var lastSection = false
      // Each pass decodes one piece: position steps past the length character, the piece is read,
      // and the loop then either reads the next length or switches sections.
      while (true) {
        position++
        val chars = data.substring(position, position + pieceLength).toCharArray()
        var index = 0
        do {
          // The salt cycles through seven values by index and is combined with the section key, so
          // equal characters at different positions decode differently.
          val salt = when (index % 7) {
            0 -> 123
            1 -> 38
            2 -> 63
            3 -> 114
            4 -> 4
            5 -> 58
            else -> 102
          }
          chars[index] = (chars[index].code xor (key xor salt)).toChar()
          index++
        } while (index < chars.size)
        // Interning lets the cache below and any comparisons share one instance per string.
        pieces[count++] = String(chars).intern()
        position += pieceLength
        // A remaining character means another length prefix follows in this section.
        if (position < dataLength) {
          pieceLength = data[position].code
          continue
        }
        // Finishing the second section ends the loop; otherwise state is reset for the second
        // section with its own key and first length.
        if (lastSection) {
          break
        }
        data = ""
        dataLength = "".length
        pieceLength = '/'.code
        position = -1
        key = 37
        lastSection = true
      }
      decodedStrings = pieces
      // Decoded results are filled lazily by decodeString, one slot per table entry.
      decodedCache = arrayOfNulls(6)
    }

    @Suppress("SameParameterValue")
    @JvmStatic
    private fun decodeString(indexPart: Int, keyPart: Int, shared: Int): String? {
      // The first and third arguments are xored with a constant to give the table index; masking
      // keeps it in 0..65535, and an index past the table's size throws.
      val index = (indexPart xor shared xor 0x2ffc) and 0xffff
      // Each entry is decoded on its first request only; later calls return the stored string.
      if (decodedCache[index] == null) {
        val chars = decodedStrings[index]!!.toCharArray()
        // The low byte of the first character selects a value that is subtracted from both
        // starting keys; that first character is itself decoded afterwards like the rest.
        val shuffleTable = when (chars[0].code and 255) {
          0 -> 131
          1 -> 234
          2 -> 215
          3 -> 33
          4 -> 227
          5 -> 249
          6 -> 200
          7 -> 201
          8 -> 156
          9 -> 21
          10 -> 97
          11 -> 134
          12 -> 206
          13 -> 116
          14 -> 236
          15 -> 111
          16 -> 140
          17 -> 160
          18 -> 57
          19 -> 25
          20 -> 155
          21 -> 118
          22 -> 121
          23 -> 218
          24 -> 189
          25 -> 137
          26 -> 110
          27 -> 226
          28 -> 43
          29 -> 197
          30 -> 181
          31 -> 179
          32 -> 122
          33 -> 173
          34 -> 100
          35 -> 211
          36 -> 177
          37 -> 185
          38 -> 216
          39 -> 170
          40 -> 235
          41 -> 198
          42 -> 79
          43 -> 69
          44 -> 129
          45 -> 190
          46 -> 22
          47 -> 241
          48 -> 243
          49 -> 168
          50 -> 24
          51 -> 150
          52 -> 72
          53 -> 68
          54 -> 165
          55 -> 232
          56 -> 17
          57 -> 222
          58 -> 86
          59 -> 1
          60 -> 103
          61 -> 5
          62 -> 35
          63 -> 212
          64 -> 184
          65 -> 224
          66 -> 196
          67 -> 244
          68 -> 23
          69 -> 251
          70 -> 28
          71 -> 19
          72 -> 49
          73 -> 204
          74 -> 96
          75 -> 62
          76 -> 254
          77 -> 50
          78 -> 108
          79 -> 182
          80 -> 77
          81 -> 205
          82 -> 217
          83 -> 64
          84 -> 34
          85 -> 126
          86 -> 151
          87 -> 39
          88 -> 51
          89 -> 3
          90 -> 11
          91 -> 193
          92 -> 42
          93 -> 85
          94 -> 75
          95 -> 78
          96 -> 214
          97 -> 169
          98 -> 231
          99 -> 74
          100 -> 138
          101 -> 242
          102 -> 76
          103 -> 223
          104 -> 84
          105 -> 6
          106 -> 178
          107 -> 221
          108 -> 124
          109 -> 114
          110 -> 166
          111 -> 250
          112 -> 188
          113 -> 4
          114 -> 132
          115 -> 60
          116 -> 20
          117 -> 123
          118 -> 135
          119 -> 94
          120 -> 176
          121 -> 191
          122 -> 120
          123 -> 133
          124 -> 228
          125 -> 152
          126 -> 89
          127 -> 117
          128 -> 59
          129 -> 141
          130 -> 225
          131 -> 56
          132 -> 27
          133 -> 220
          134 -> 246
          135 -> 119
          136 -> 95
          137 -> 125
          138 -> 82
          139 -> 183
          140 -> 213
          141 -> 230
          142 -> 54
          143 -> 58
          144 -> 44
          145 -> 91
          146 -> 147
          147 -> 15
          148 -> 14
          149 -> 240
          150 -> 145
          151 -> 142
          152 -> 90
          153 -> 153
          154 -> 253
          155 -> 52
          156 -> 46
          157 -> 127
          158 -> 32
          159 -> 41
          160 -> 192
          161 -> 36
          162 -> 161
          163 -> 130
          164 -> 255
          165 -> 101
          166 -> 202
          167 -> 172
          168 -> 209
          169 -> 47
          170 -> 87
          171 -> 105
          172 -> 63
          173 -> 16
          174 -> 208
          175 -> 10
          176 -> 219
          177 -> 26
          178 -> 37
          179 -> 29
          180 -> 71
          181 -> 102
          182 -> 92
          183 -> 61
          184 -> 159
          185 -> 53
          186 -> 238
          187 -> 162
          188 -> 149
          189 -> 146
          190 -> 174
          191 -> 107
          192 -> 12
          193 -> 30
          194 -> 70
          195 -> 2
          196 -> 104
          197 -> 88
          198 -> 247
          199 -> 139
          200 -> 245
          201 -> 109
          202 -> 112
          203 -> 199
          204 -> 80
          205 -> 45
          206 -> 175
          207 -> 38
          208 -> 31
          209 -> 154
          210 -> 229
          211 -> 93
          212 -> 207
          213 -> 67
          214 -> 252
          215 -> 158
          216 -> 83
          217 -> 7
          218 -> 143
          219 -> 81
          220 -> 144
          221 -> 194
          222 -> 167
          223 -> 55
          224 -> 239
          225 -> 48
          226 -> 18
          227 -> 13
          228 -> 203
          229 -> 40
          230 -> 164
          231 -> 128
          232 -> 148
          233 -> 237
          234 -> 115
          235 -> 186
          236 -> 9
          237 -> 98
          238 -> 65
          239 -> 73
          240 -> 163
          241 -> 248
          242 -> 157
          243 -> 187
          244 -> 0
          245 -> 99
          246 -> 113
          247 -> 180
          248 -> 66
          249 -> 106
          250 -> 210
          251 -> 233
          252 -> 171
          253 -> 195
          254 -> 136
          else -> 8
        }
        val mixedKey = keyPart xor shared
        // Example: if mixedKey's low byte is 16 and shuffleTable is 200, 16 - 200 = -184, and
        // adding 256 gives evenKey 72; the correction keeps each key in 0..255.
        var evenKey = (mixedKey and 255) - shuffleTable
        if (evenKey < 0) {
          evenKey += 256
        }
        // The second byte of mixedKey, shifted down, seeds the key for odd positions in the same
        // way.
        var oddKey = ((mixedKey and 65535) ushr 8) - shuffleTable
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate rolling keys fed by the decoded characters
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // The key is rotated right by three bits within a byte and then xored with the
            // just-decoded character, so each output depends on all earlier characters of the same
            // parity.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[position].code) and 255
          } else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[position].code) and 255
          }
        }
        // Storing the interned result lets later calls with the same index return without decoding
        // again.
        decodedCache[index] = String(chars).intern()
      }
      return decodedCache[index]
    }
  }
}
