/*
 * Backs a ManagedCache of byte-array keys and values with RemoteManagedCacheApi, under a CacheId
 * built from the given cache name, a suffix returned by decryptString, and the project's id.
 * Construction starts an async job in the supplied scope that creates the remote cache and yields
 * its entry flow. entries awaits that job, while put, get and remove first join it and then call
 * the API directly with the same CacheId. The companion object keeps a table of encoded strings
 * filled in its init block, plus a parallel table that decryptString fills the first time each
 * index is requested.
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
   * The suffix comes from decryptString, so the companion's init block has already filled
   * encryptedStrings by the time this runs.
   */
  private val cacheId = CacheId(
    cacheName + decryptString(1006796720, -1006794742, 20868239318038L.toInt()),
    project.projectId()
  )

  /**
   * async with the default start begins creating the remote cache as soon as the instance is
   * built, and every other method waits on this Deferred before doing its work.
   */
  private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray>>> = coroutineScope.async {
    RemoteManagedCacheApi.getInstance()
      .createCacheAndProvideEntries(cacheId,
                                    RemoteManagedCacheBuildParams(
                                      serDeVersion
                                    ))
  }

  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> {
    // await suspends until creation finishes and rethrows any failure from it.
    return remoteContentDeferred.await()
  }

  /**
   * join only waits for completion and does not rethrow the creation job's failure, so put, get
   * and remove still reach the API after a failed creation.
   */
  private suspend fun ensureReadyForWork() {
    remoteContentDeferred.join()
  }

  override suspend fun put(key: ByteArray, value: ByteArray) {
    ensureReadyForWork()
    // Uses the same cacheId as creation, so writes go to the cache the constructor asked the API
    // to create.
    RemoteManagedCacheApi.getInstance().put(cacheId, key, value)
  }

  override suspend fun get(key: ByteArray): ByteArray? {
    ensureReadyForWork()
    return RemoteManagedCacheApi.getInstance().get(cacheId, key)
  }

  override suspend fun remove(key: ByteArray) {
    ensureReadyForWork()
    // Removal is expressed as a put with a null value, with no separate delete call.
    RemoteManagedCacheApi.getInstance().put(cacheId, key, null)
  }

  companion object {
    /**
     * Filled once in init with six entries, and decodedStrings holds their decoded forms under the
     * same indexes.
     */
    private lateinit var encryptedStrings: Array<String?>
    private lateinit var decodedStrings: Array<String?>

    init {
      // Unpacks two length-prefixed chunks, each entry xor-masked with its chunk's key
      val ss = arrayOfNulls<String>(6)
      // i is the next free slot, s and length are the current chunk, c is the size of the next
      // entry, k is the chunk key, and offset starts at -1 because each pass increments it first.
      var i = 0
      var s = ""
      var length = s.length
      var c = '\t'.code
      var offset = -1
      var k = 74
      var secondChunk = false
      while (true) {
        offset++
        val cs = s.substring(offset, offset + c).toCharArray()
        var pos = 0
        do {
          // The mask cycles with period 7 over the entry and is combined with the chunk key k.
          val mask = when (pos % 7) {
            0 -> 45
            1 -> 66
            2 -> 74
            3 -> 66
            4 -> 36
            5 -> 59
            else -> 112
          }
          cs[pos] = (cs[pos].code xor (k xor mask)).toChar()
          pos++
        } while (pos < cs.size)
        ss[i++] = String(cs).intern()
        // After an entry, offset points at the next length character if the chunk has one.
        offset += c
        if (offset < length) {
          c = s[offset].code
          continue
        }
        // When the second chunk runs out the loop ends; otherwise the state is reset with the
        // second chunk's first size and key.
        if (secondChunk) break
        s = ""
        length = s.length
        c = '/'.code
        offset = -1
        k = 100
        secondChunk = true
      }
      encryptedStrings = ss
      // Every slot starts null, so each index is decoded only on its first request.
      decodedStrings = arrayOfNulls(6)
    }

    // Decodes an entry lazily and caches it; the table index and the two rolling keys come from the arguments
    private fun decryptString(index: Int, seed: Int, salt: Int): String {
      // The slot is index xor salt xor a constant, cut to 16 bits, and it must land within the six
      // slots or the array access throws.
      val keyIndex = (index xor salt xor 0xffffa3a5.toInt()) and 0xffff
      if (decodedStrings[keyIndex] == null) {
        val array = encryptedStrings[keyIndex]!!.toCharArray()
        // The low byte of the first character picks a value from a fixed 256-entry substitution,
        // and both starting keys subtract it.
        val lookup = when (array[0].code and 0xff) {
          0 -> 95; 1 -> 238; 2 -> 214; 3 -> 68; 4 -> 231; 5 -> 16; 6 -> 126; 7 -> 129
          8 -> 6; 9 -> 66; 10 -> 124; 11 -> 34; 12 -> 69; 13 -> 3; 14 -> 45; 15 -> 190
          16 -> 240; 17 -> 91; 18 -> 115; 19 -> 149; 20 -> 141; 21 -> 19; 22 -> 24; 23 -> 27
          24 -> 247; 25 -> 135; 26 -> 85; 27 -> 210; 28 -> 176; 29 -> 13; 30 -> 145; 31 -> 233
          32 -> 232; 33 -> 224; 34 -> 53; 35 -> 81; 36 -> 75; 37 -> 246; 38 -> 185; 39 -> 197
          40 -> 30; 41 -> 183; 42 -> 228; 43 -> 189; 44 -> 65; 45 -> 94; 46 -> 146; 47 -> 89
          48 -> 119; 49 -> 136; 50 -> 80; 51 -> 51; 52 -> 144; 53 -> 41; 54 -> 1; 55 -> 251
          56 -> 236; 57 -> 123; 58 -> 112; 59 -> 11; 60 -> 128; 61 -> 42; 62 -> 117; 63 -> 14
          64 -> 179; 65 -> 164; 66 -> 67; 67 -> 171; 68 -> 111; 69 -> 208; 70 -> 63; 71 -> 205
          72 -> 20; 73 -> 105; 74 -> 120; 75 -> 21; 76 -> 29; 77 -> 163; 78 -> 102; 79 -> 7
          80 -> 237; 81 -> 40; 82 -> 172; 83 -> 93; 84 -> 114; 85 -> 116; 86 -> 54; 87 -> 5
          88 -> 33; 89 -> 25; 90 -> 73; 91 -> 109; 92 -> 130; 93 -> 248; 94 -> 178; 95 -> 226
          96 -> 101; 97 -> 167; 98 -> 62; 99 -> 199; 100 -> 161; 101 -> 97; 102 -> 220; 103 -> 104
          104 -> 174; 105 -> 57; 106 -> 2; 107 -> 227; 108 -> 160; 109 -> 225; 110 -> 147; 111 -> 139
          112 -> 170; 113 -> 244; 114 -> 82; 115 -> 15; 116 -> 86; 117 -> 10; 118 -> 207; 119 -> 100
          120 -> 36; 121 -> 241; 122 -> 134; 123 -> 235; 124 -> 38; 125 -> 177; 126 -> 125; 127 -> 182
          128 -> 191; 129 -> 181; 130 -> 155; 131 -> 22; 132 -> 180; 133 -> 173; 134 -> 18; 135 -> 243
          136 -> 8; 137 -> 122; 138 -> 198; 139 -> 159; 140 -> 200; 141 -> 166; 142 -> 113; 143 -> 26
          144 -> 188; 145 -> 148; 146 -> 211; 147 -> 96; 148 -> 165; 149 -> 44; 150 -> 87; 151 -> 222
          152 -> 184; 153 -> 223; 154 -> 39; 155 -> 28; 156 -> 215; 157 -> 239; 158 -> 84; 159 -> 213
          160 -> 186; 161 -> 143; 162 -> 195; 163 -> 108; 164 -> 175; 165 -> 151; 166 -> 88; 167 -> 52
          168 -> 47; 169 -> 46; 170 -> 77; 171 -> 230; 172 -> 49; 173 -> 158; 174 -> 250; 175 -> 252
          176 -> 206; 177 -> 217; 178 -> 152; 179 -> 56; 180 -> 43; 181 -> 132; 182 -> 76; 183 -> 98
          184 -> 23; 185 -> 133; 186 -> 59; 187 -> 90; 188 -> 61; 189 -> 234; 190 -> 193; 191 -> 212
          192 -> 162; 193 -> 99; 194 -> 131; 195 -> 201; 196 -> 153; 197 -> 169; 198 -> 254; 199 -> 156
          200 -> 203; 201 -> 194; 202 -> 242; 203 -> 121; 204 -> 168; 205 -> 74; 206 -> 103; 207 -> 9
          208 -> 70; 209 -> 192; 210 -> 221; 211 -> 71; 212 -> 31; 213 -> 138; 214 -> 154; 215 -> 187
          216 -> 50; 217 -> 157; 218 -> 107; 219 -> 202; 220 -> 55; 221 -> 79; 222 -> 12; 223 -> 196
          224 -> 253; 225 -> 249; 226 -> 37; 227 -> 216; 228 -> 219; 229 -> 4; 230 -> 142; 231 -> 35
          232 -> 110; 233 -> 64; 234 -> 255; 235 -> 60; 236 -> 48; 237 -> 209; 238 -> 58; 239 -> 106
          240 -> 150; 241 -> 218; 242 -> 245; 243 -> 32; 244 -> 118; 245 -> 78; 246 -> 0; 247 -> 137
          248 -> 92; 249 -> 17; 250 -> 229; 251 -> 127; 252 -> 204; 253 -> 140; 254 -> 83
          else -> 72
        }
        // The low byte of mixed seeds temp and its second byte seeds another.
        val mixed = seed xor salt

        var temp = (mixed and 0xff) - lookup
        // Adding 0x100 wraps a negative difference into 0..255: a low byte of 10 with lookup 20
        // gives -10, then 246.
        if (temp < 0) {
          temp += 0x100
        }

        var another = ((mixed and 0xffff) ushr 8) - lookup
        if (another < 0) {
          another += 0x100
        }

        // Even positions use temp and odd positions use another, so each output character depends
        // on all earlier characters of the same parity.
        for (ptr in array.indices) {
          if ((ptr % 2) == 0) {
            array[ptr] = (array[ptr].code xor temp).toChar()
            // The key is rotated right by 3 within a byte and then xored with the character just
            // produced: 0x01 rotates to 0x20.
            temp = (((temp ushr 3) or (temp shl 5)) xor array[ptr].code) and 0xff
          } else {
            array[ptr] = (array[ptr].code xor another).toChar()
            another = (((another ushr 3) or (another shl 5)) xor array[ptr].code) and 0xff
          }
        }

        // Later calls for this index return the stored string, whatever seed and salt they pass.
        decodedStrings[keyIndex] = String(array).intern()
      }
      return decodedStrings[keyIndex]!!
    }
  }
}
