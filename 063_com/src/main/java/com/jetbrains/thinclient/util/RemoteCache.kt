/*
 * Exposes a project-scoped remote managed cache of byte-array keys and values through the
 * ManagedCache interface. Construction starts an async request on the given scope that creates the
 * remote cache and yields its existing entries. entries() awaits that result, while put, get and
 * remove first wait for the request to finish and then call the remote API directly by cache id. A
 * private companion holds a string table, unpacked once when the class loads and decoded per slot
 * on first use, which supplies the suffix appended to the cache name.
 */
package com.jetbrains.thinclient.util

import com.intellij.openapi.project.Project
import com.intellij.platform.managed.cache.RemoteManagedCacheApi
import com.intellij.platform.managed.cache.RemoteManagedCacheBuildParams
import com.intellij.platform.project.projectId
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow

internal class RemoteCache(cacheName: String, serDeVersion: Int, coroutineScope: CoroutineScope, project: Project) : ManagedCache<ByteArray, ByteArray> {
  /**
   * The id combines the suffixed name with the project id, and every remote call below uses this
   * same id.
   */
  private val cacheId = com.intellij.platform.managed.cache.CacheId(cacheName + decryptString(-1859289800, -1859307584, 110958044428182L.toInt()),
                                                                      project.projectId())
  /**
   * Started eagerly at construction, so creation and the initial entry listing happen once,
   * however many operations follow.
   */
  private val remoteContentDeferred = coroutineScope.async { RemoteManagedCacheApi.getInstance().createCacheAndProvideEntries(
    cacheId = this@RemoteCache.cacheId,
    buildParams = RemoteManagedCacheBuildParams(serDeVersion = serDeVersion)
  )
  }

  /**
   * await rethrows a failure of the creation request, and repeated calls return the same flow.
   */
  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> = remoteContentDeferred.await()

  private suspend fun ensureReadyForWork() {
    // join only waits for completion and, unlike await, does not rethrow the request's failure, so
    // operations still run after a failed creation.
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

    // Removal is expressed as a put of null for the key.
    RemoteManagedCacheApi.getInstance().put(cacheId, key, null)
  }

  private companion object {
    // Per-position keys used while unpacking the encoded string table.
    private val TABLE_KEYS = intArrayOf(109, 25, 99, 19, 78, 59, 46)

    // Shift values selected by the first char of an encoded entry.
    private val SHIFTS = intArrayOf(
      145, 197, 209, 12, 238, 250, 127, 88, 30, 183,
      242, 196, 175, 156, 192, 117, 91, 5, 19, 70,
      216, 171, 168, 251, 62, 142, 207, 234, 27, 154,
      25, 99, 51, 173, 210, 225, 155, 166, 35, 140,
      105, 232, 224, 152, 24, 92, 163, 110, 49, 83,
      161, 111, 2, 151, 246, 108, 84, 0, 172, 38,
      143, 66, 214, 208, 87, 218, 237, 23, 252, 128,
      213, 55, 132, 203, 253, 121, 247, 96, 90, 85,
      150, 57, 21, 243, 255, 230, 16, 245, 33, 222,
      123, 113, 78, 75, 193, 228, 77, 93, 65, 120,
      94, 204, 4, 130, 119, 36, 241, 180, 31, 194,
      50, 104, 60, 141, 147, 185, 81, 167, 198, 220,
      28, 231, 118, 125, 44, 74, 165, 169, 206, 76,
      186, 182, 126, 176, 187, 181, 164, 134, 221, 124,
      188, 64, 107, 202, 8, 190, 136, 72, 112, 98,
      114, 102, 40, 149, 226, 45, 80, 244, 179, 227,
      133, 53, 212, 54, 58, 201, 79, 148, 37, 86,
      217, 7, 240, 101, 174, 249, 195, 160, 236, 115,
      205, 69, 59, 47, 56, 189, 191, 43, 239, 157,
      211, 52, 139, 67, 10, 109, 233, 97, 248, 14,
      95, 177, 122, 229, 184, 39, 41, 223, 100, 200,
      235, 135, 178, 170, 138, 153, 73, 129, 9, 3,
      89, 137, 6, 13, 17, 199, 29, 26, 22, 215,
      63, 103, 162, 158, 146, 61, 106, 15, 144, 68,
      116, 254, 11, 1, 34, 46, 20, 71, 159, 82,
      18, 42, 32, 219, 131, 48
    )

    /**
     * Entries as left by the unpacking pass in init, indexed by slot.
     */
    private val encodedStrings: Array<String?>
    /**
     * Per-slot cache of fully decoded strings, where null means the slot is not yet decoded.
     */
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(6)
      var index = 0
      val parts = arrayOf("", "")
      val partKeys = intArrayOf(101, 37)
      val firstLengths = intArrayOf(9, 47)
      // Each part is a run of entries, every entry after the first prefixed by its length.
      for (part in parts.indices) {
        val data = parts[part]
        var position = 0
        // The first entry's length comes from firstLengths, and each later length is read from the
        // char just before its entry.
        var length = firstLengths[part]
        while (true) {
          val chars = data.substring(position, position + length).toCharArray()
          for (j in chars.indices) {
            // Each char is XORed with the part's key combined with a position key that cycles
            // through the seven TABLE_KEYS.
            chars[j] = (chars[j].code xor (partKeys[part] xor TABLE_KEYS[j % 7])).toChar()
          }
          strings[index++] = String(chars).intern()
          position += length
          // The part ends once the position reaches its length; otherwise the char at the position
          // is the next length and is skipped after reading.
          if (position >= data.length) break
          length = data[position].code
          position++
        }
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(6)
    }

    // Decodes an entry of the string table once and caches the result.
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of the three-way XOR, so it must fall within the six table
      // entries.
      val slot = (id xor key xor 0xffffcaad.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The entry's first char, masked to a byte, selects the shift, so chars above 255 wrap into
      // the 256-entry table.
      val shift = SHIFTS[chars[0].code and 0xff]
      val mixed = seed xor key
      // Low byte of the mixed value minus the shift, brought back into 0..255; for example 10 -
      // 200 = -190 becomes 66.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // Second byte of the mixed value, adjusted the same way.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key becomes its 3-bit right rotation within a byte XOR the decoded char, so each
          // even-position char depends on the one two places before it.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          // Odd positions run their own independent key chain.
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Later calls for the same slot return this cached string without decoding again.
      decodedStrings[slot] = result
      return result
    }
  }
}
