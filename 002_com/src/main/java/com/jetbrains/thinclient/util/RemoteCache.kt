/*
 * Adapts a remote managed cache service to the `ManagedCache` interface for byte-array keys and
 * values, scoped to one project. At construction it starts an asynchronous request that creates
 * the remote cache and returns its existing entries. `entries` hands back that result, and each
 * put, get and remove first waits for the request to finish before calling the remote API. The
 * cache id joins `cacheName` with a suffix taken from a string table in the companion object,
 * which is unpacked once and decoded on first use.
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
 * `serDeVersion` goes to the remote build parameters. `coroutineScope` runs the creation request,
 * so its lifetime bounds that request.
 */
class RemoteCache(cacheName: String, serDeVersion: Int, coroutineScope: CoroutineScope, project: Project)
  : ManagedCache<ByteArray, ByteArray> {

  /**
   * The suffix is decoded once and cached in `decodedStrings`. Pairing the name with the project
   * id gives each project its own remote cache under the same `cacheName`.
   */
  private val cacheId: CacheId =
    CacheId(cacheName + decodeString(1397014093, 1397015591, 50537483170760L.toInt()), project.projectId())
  /**
   * `async` with the default start mode begins right away, so the remote cache is requested when
   * the object is constructed, not on first use.
   */
  private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray>>?> = coroutineScope.async {
    RemoteManagedCacheApi.getInstance().createCacheAndProvideEntries(cacheId, RemoteManagedCacheBuildParams(serDeVersion))
  }

  /**
   * `await` suspends until creation finishes. It rethrows any exception the creation request
   * failed with.
   */
  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>>? = remoteContentDeferred.await()

  private suspend fun ensureReadyForWork() {
    // `join` only waits for completion and does not rethrow a failure. Every operation below is
    // therefore ordered after the creation request ends, whatever its outcome.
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
    // Removal is sent as a put with a null value.
    RemoteManagedCacheApi.getInstance().put(cacheId, key, null)
  }

  companion object {
    /**
     * Holds six unpacked strings filled by `init`. `decodedStrings` is a parallel array of the
     * same size whose slots are filled lazily by `decodeString`.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(6)
      var count = 0
      count = unpackChunks("", '\t'.code, 14, strings, count)
      // The second call starts writing at the count returned by the first, so the two groups
      // occupy consecutive slots.
      unpackChunks("", '/'.code, 10, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(6)
    }

    // Splits the packed data into length-prefixed chunks, unmasks each one and stores it from `start` on
    private fun unpackChunks(data: String, firstLength: Int, base: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      // Starting at -1 lets the `pos++` at the top of the loop land on 0 for the first chunk.
      // Later it steps past the length character.
      var pos = -1
      while (true) {
        pos++
        val chars = data.substring(pos, pos + length).toCharArray()
        for (j in chars.indices) {
          // Each character is XORed with `base` combined with a key that depends on its position
          // inside the chunk. For example, the character at position 8 uses `chunkKey(1)`, which
          // is 102.
          chars[j] = (chars[j].code xor (base xor chunkKey(j))).toChar()
        }
        target[count++] = String(chars).intern()
        // After a chunk, `pos` points at the character holding the next chunk's length. For
        // example, with `firstLength` 3, characters 0 to 2 form the chunk and character 3 gives
        // the next length.
        pos += length
        if (pos >= data.length) return count
        length = data[pos].code
      }
    }

    /**
     * The key repeats every seven positions, so positions 0, 7 and 14 share 64.
     */
    private fun chunkKey(position: Int): Int = when (position % 7) {
      0 -> 64
      1 -> 102
      2 -> 78
      3 -> 47
      4 -> 27
      5 -> 17
      else -> 58
    }

    // Decodes the table entry selected by `index` and `seed`, caching the result
    private fun decodeString(index: Int, key: Int, seed: Int): String {
      // Only the low 16 bits are kept. The result must fall within 0 to 5, because both arrays
      // have six slots.
      val slot = (index xor seed xor 0xffffcd86.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The first character's low byte, passed through `substitution`, offsets both starting
        // keys.
        val shift = substitution(chars[0].code and 0xff)
        val mixed = key xor seed
        // Subtracting the shift can go negative. For example, 10 minus 30 gives -20, which wraps
        // to 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each use, a key is rotated right
        // by 3 within eight bits and XORed with the character just decoded, so each character
        // depends on the earlier ones at the same parity.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }

    /**
     * Maps a byte value to another byte value. The value 255, and any input outside 0 to 254,
     * falls to `else` and yields 112.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 172; 1 -> 131; 2 -> 79; 3 -> 226; 4 -> 123; 5 -> 18; 6 -> 200; 7 -> 142
      8 -> 101; 9 -> 190; 10 -> 77; 11 -> 232; 12 -> 68; 13 -> 74; 14 -> 11; 15 -> 165
      16 -> 64; 17 -> 51; 18 -> 46; 19 -> 138; 20 -> 209; 21 -> 32; 22 -> 73; 23 -> 183
      24 -> 135; 25 -> 67; 26 -> 228; 27 -> 240; 28 -> 94; 29 -> 241; 30 -> 54; 31 -> 185
      32 -> 14; 33 -> 82; 34 -> 166; 35 -> 78; 36 -> 24; 37 -> 98; 38 -> 199; 39 -> 27
      40 -> 162; 41 -> 31; 42 -> 57; 43 -> 252; 44 -> 203; 45 -> 2; 46 -> 41; 47 -> 160
      48 -> 30; 49 -> 201; 50 -> 233; 51 -> 92; 52 -> 217; 53 -> 50; 54 -> 81; 55 -> 38
      56 -> 177; 57 -> 122; 58 -> 220; 59 -> 187; 60 -> 10; 61 -> 222; 62 -> 97; 63 -> 108
      64 -> 29; 65 -> 75; 66 -> 100; 67 -> 45; 68 -> 47; 69 -> 120; 70 -> 133; 71 -> 156
      72 -> 128; 73 -> 218; 74 -> 125; 75 -> 127; 76 -> 163; 77 -> 231; 78 -> 95; 79 -> 151
      80 -> 239; 81 -> 49; 82 -> 196; 83 -> 137; 84 -> 159; 85 -> 107; 86 -> 93; 87 -> 145
      88 -> 214; 89 -> 234; 90 -> 36; 91 -> 113; 92 -> 118; 93 -> 104; 94 -> 22; 95 -> 195
      96 -> 213; 97 -> 157; 98 -> 148; 99 -> 119; 100 -> 192; 101 -> 55; 102 -> 69; 103 -> 181
      104 -> 121; 105 -> 154; 106 -> 194; 107 -> 251; 108 -> 60; 109 -> 86; 110 -> 84; 111 -> 147
      112 -> 17; 113 -> 8; 114 -> 132; 115 -> 102; 116 -> 114; 117 -> 149; 118 -> 167; 119 -> 205
      120 -> 164; 121 -> 70; 122 -> 96; 123 -> 169; 124 -> 91; 125 -> 173; 126 -> 230; 127 -> 197
      128 -> 126; 129 -> 28; 130 -> 188; 131 -> 248; 132 -> 34; 133 -> 56; 134 -> 139; 135 -> 158
      136 -> 130; 137 -> 62; 138 -> 4; 139 -> 237; 140 -> 85; 141 -> 210; 142 -> 80; 143 -> 58
      144 -> 255; 145 -> 111; 146 -> 3; 147 -> 6; 148 -> 134; 149 -> 140; 150 -> 83; 151 -> 170
      152 -> 176; 153 -> 191; 154 -> 53; 155 -> 5; 156 -> 72; 157 -> 243; 158 -> 88; 159 -> 21
      160 -> 110; 161 -> 116; 162 -> 71; 163 -> 202; 164 -> 40; 165 -> 208; 166 -> 184; 167 -> 115
      168 -> 63; 169 -> 216; 170 -> 19; 171 -> 207; 172 -> 33; 173 -> 39; 174 -> 117; 175 -> 179
      176 -> 59; 177 -> 144; 178 -> 13; 179 -> 124; 180 -> 150; 181 -> 15; 182 -> 0; 183 -> 168
      184 -> 48; 185 -> 16; 186 -> 238; 187 -> 43; 188 -> 42; 189 -> 235; 190 -> 175; 191 -> 153
      192 -> 37; 193 -> 106; 194 -> 26; 195 -> 89; 196 -> 223; 197 -> 20; 198 -> 254; 199 -> 180
      200 -> 35; 201 -> 212; 202 -> 129; 203 -> 225; 204 -> 182; 205 -> 23; 206 -> 229; 207 -> 7
      208 -> 52; 209 -> 99; 210 -> 174; 211 -> 249; 212 -> 155; 213 -> 143; 214 -> 244; 215 -> 250
      216 -> 224; 217 -> 236; 218 -> 198; 219 -> 219; 220 -> 178; 221 -> 61; 222 -> 136; 223 -> 189
      224 -> 245; 225 -> 215; 226 -> 186; 227 -> 105; 228 -> 1; 229 -> 242; 230 -> 12; 231 -> 152
      232 -> 193; 233 -> 25; 234 -> 204; 235 -> 171; 236 -> 65; 237 -> 109; 238 -> 246; 239 -> 103
      240 -> 253; 241 -> 141; 242 -> 66; 243 -> 44; 244 -> 87; 245 -> 211; 246 -> 9; 247 -> 90
      248 -> 221; 249 -> 76; 250 -> 227; 251 -> 161; 252 -> 247; 253 -> 146; 254 -> 206
      else -> 112
    }
  }
}
