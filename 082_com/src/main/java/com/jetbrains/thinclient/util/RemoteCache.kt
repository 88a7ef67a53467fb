/*
 * Adapts a remote managed cache service to the ManagedCache interface for byte-array keys and
 * values. On construction it starts a coroutine in the given scope that asks RemoteManagedCacheApi
 * to create the cache and return its existing entries. Every operation goes through that shared
 * Deferred: entries awaits it, and put, get and remove first wait for it to complete. The cache id
 * joins the cache name with a suffix decoded by the companion object, and adds the project id.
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
  cacheName: String, serDeVersion: Int, coroutineScope: CoroutineScope,
  project: Project
) : ManagedCache<ByteArray, ByteArray> {

  /**
   * Built once, so every call to the service uses the same id.
   */
  private val cacheId = CacheId(
    cacheName + decode(-1434036870 + (-11201).toChar().code, -1433905800 - (-6790).toChar().code,
                       105941097312624L.toInt()),
    project.projectId())

  /**
   * async starts right away, so the cache is created when this object is constructed, not on the
   * first call.
   */
  private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray>>> = coroutineScope.async {
    val api = RemoteManagedCacheApi.getInstance()
    api.createCacheAndProvideEntries(cacheId, RemoteManagedCacheBuildParams(serDeVersion))
  }

  /**
   * await rethrows the exception here if creating the cache failed.
   */
  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> {
    val cacheEntries = remoteContentDeferred.await()
    return cacheEntries
  }

  /**
   * join only waits for the creation job to finish and does not rethrow its failure, unlike await
   * in entries.
   */
  private suspend fun ensureReadyForWork() = remoteContentDeferred.join()

  override suspend fun put(key: ByteArray, value: ByteArray) {
    ensureReadyForWork()
    val api = RemoteManagedCacheApi.getInstance()
    api.put(cacheId, key, value)
  }

  override suspend fun get(key: ByteArray): ByteArray? {
    ensureReadyForWork()
    val api = RemoteManagedCacheApi.getInstance()
    return api.get(cacheId, key)
  }

  override suspend fun remove(key: ByteArray) {
    ensureReadyForWork()
    val api = RemoteManagedCacheApi.getInstance()
    // Removal is a put with a null value.
    api.put(cacheId, key, null)
  }

  private companion object {
    // XOR keys applied by position when unpacking the encoded string table
    private val PACK_KEYS = intArrayOf(90, 33, 11, 14, 48, 20, 81)

    // Initial key shift, selected by the low byte of an encoded string's first char
    private val FIRST_CHAR_SHIFTS = intArrayOf(
      76, 112, 37, 61, 102, 198, 178, 101, 108, 123, 53, 186, 107, 84, 183, 225,
      150, 227, 92, 204, 201, 20, 77, 38, 75, 185, 132, 126, 31, 85, 109, 192,
      241, 154, 6, 182, 213, 244, 4, 152, 221, 42, 66, 243, 181, 21, 113, 248,
      179, 59, 36, 242, 202, 96, 245, 62, 226, 218, 142, 233, 99, 205, 176, 159,
      219, 74, 50, 88, 45, 23, 13, 68, 156, 190, 0, 252, 14, 140, 18, 173,
      148, 60, 149, 171, 144, 70, 52, 46, 255, 120, 163, 165, 119, 208, 209, 51,
      90, 137, 162, 8, 67, 189, 206, 247, 166, 236, 134, 215, 57, 55, 65, 15,
      63, 147, 246, 2, 254, 135, 184, 43, 78, 194, 211, 28, 228, 125, 170, 94,
      116, 73, 7, 103, 229, 48, 177, 188, 87, 11, 121, 158, 111, 17, 200, 224,
      10, 40, 93, 230, 79, 222, 80, 3, 104, 131, 146, 250, 72, 64, 175, 29,
      212, 5, 220, 168, 216, 86, 82, 34, 157, 203, 117, 133, 239, 180, 253, 138,
      249, 196, 110, 251, 151, 100, 122, 153, 54, 12, 139, 41, 89, 238, 19, 91,
      195, 160, 22, 58, 193, 161, 32, 16, 95, 56, 141, 30, 223, 167, 118, 240,
      169, 130, 33, 106, 129, 115, 234, 114, 237, 98, 49, 83, 128, 124, 191, 47,
      35, 9, 187, 71, 232, 207, 174, 143, 197, 199, 231, 69, 27, 127, 136, 164,
      97, 217, 235, 105, 81, 172, 155, 145, 214, 24, 26, 210, 39, 1, 25, 44
    )

    /**
     * Takes its parts from two unpack calls; requireNoNulls throws if they fill fewer than six
     * slots.
     */
    private val encodedStrings: Array<String> = arrayOfNulls<String>(6).also { table ->
      var count = 0
      for (part in unpack("", 9, 106) + unpack("", 47, 89)) {
        table[count++] = part
      }
    }.requireNoNulls()

    /**
     * Filled lazily by decode, using the same indices as encodedStrings.
     */
    private val decodedStrings = arrayOfNulls<String>(6)

    // Splits a packed literal into length-prefixed chunks and XORs each chunk with the given key
    private fun unpack(packed: String, firstLength: Int, key: Int): List<String> {
      val result = ArrayList<String>()
      var length = firstLength
      // Starting at -1 makes the first chunk begin at 0; each later start skips the length char.
      // With firstLength 3, chars 0 to 2 form chunk one and char 3 gives the next length L, so
      // chunk two is chars 4 to 3+L.
      var index = -1
      while (true) {
        index++
        val chars = packed.substring(index, index + length).toCharArray()
        for (position in chars.indices) {
          // The position restarts at zero for each chunk, so the rotating keys line up per chunk.
          chars[position] = (chars[position].code xor (key xor PACK_KEYS[position % 7])).toChar()
        }
        result.add(String(chars).intern())
        index += length
        if (index >= packed.length) {
          break
        }
        length = packed[index].code
      }
      return result
    }

    // Decodes an entry of the string table on first use and caches the result
    private fun decode(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits are kept as the table index.
      val index = (id xor key xor 0xffffd8ca.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index].toCharArray()
      val shift = FIRST_CHAR_SHIFTS[chars[0].code and 0xff]
      val mixed = seed xor key
      // Both keys wrap into 0 to 255. For example, a low byte of 10 with a shift of 30 gives -20,
      // which becomes 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          // The key is rotated right by three within eight bits, then XORed with the char just
          // decoded. A key of 1 becomes 32 before that XOR.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }

}
