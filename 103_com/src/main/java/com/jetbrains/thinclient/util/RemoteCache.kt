/*
 * Wraps a per-project remote managed cache of byte-array keys and values behind the ManagedCache
 * interface. Building an instance starts an async call in the given scope that creates the remote
 * cache and yields its entry flow. entries() awaits that result, while put, get and remove first
 * join the same deferred, so none of them reaches the API before creation has finished. Every
 * request names the cache by one CacheId, built from the name plus a decoded suffix and the
 * project id.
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

internal class RemoteCache(
  cacheName: String,
  serDeVersion: Int,
  coroutineScope: CoroutineScope,
  project: Project,
) : ManagedCache<ByteArray, ByteArray> {

  /**
   * Computed once per instance and shared by every operation, so each request targets the cache
   * created in remoteContentDeferred.
   */
  private val cacheId = CacheId(
    cacheName + decodeString(-1543349250 - -1613, -1543349250 - -7160, 79609970454130L.toInt()),
    project.projectId(),
  )

  /**
   * Started eagerly at construction, so creation runs alongside the caller. If creation fails,
   * await in entries() rethrows the failure.
   */
  private val remoteContentDeferred = coroutineScope.async {
    RemoteManagedCacheApi.getInstance().createCacheAndProvideEntries(
      cacheId,
      RemoteManagedCacheBuildParams(serDeVersion),
    )
  }

  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> = remoteContentDeferred.await()

  private suspend fun ensureReadyForWork() {
    // join waits for completion without reading the result, so a failed creation does not stop
    // put, get or remove from calling the API.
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
    // Removal is sent as a put with a null value; the API gets no separate remove call here.
    RemoteManagedCacheApi.getInstance().put(cacheId, key, null)
  }

  // Strings are stored encoded and decoded on first use.
  private companion object {
    private val unpackMask = intArrayOf(78, 22, 26, 47, 58, 19, 90)

    private val keyTable = intArrayOf(
      142, 67, 213, 81, 154, 90, 232, 223, 53, 156, 192, 78, 91, 74, 174, 166,
      28, 76, 111, 149, 145, 191, 57, 88, 94, 6, 247, 216, 215, 5, 246, 175,
      241, 30, 17, 180, 51, 251, 163, 228, 170, 128, 133, 116, 101, 159, 25, 220,
      54, 118, 7, 155, 199, 79, 127, 189, 80, 39, 48, 117, 21, 205, 131, 185,
      161, 209, 135, 195, 210, 55, 236, 47, 41, 35, 144, 87, 45, 109, 148, 173,
      186, 178, 22, 110, 70, 254, 169, 207, 56, 2, 253, 208, 200, 34, 77, 123,
      146, 176, 160, 221, 96, 14, 32, 26, 36, 152, 203, 11, 248, 231, 46, 9,
      82, 139, 197, 66, 167, 177, 42, 49, 230, 38, 60, 224, 233, 20, 122, 43,
      29, 172, 92, 187, 140, 37, 18, 240, 105, 19, 222, 23, 0, 153, 194, 16,
      245, 114, 126, 52, 27, 132, 113, 162, 244, 204, 202, 121, 165, 65, 71, 3,
      134, 103, 184, 72, 129, 151, 217, 237, 15, 196, 255, 229, 93, 150, 84, 40,
      157, 83, 171, 211, 226, 235, 100, 124, 125, 119, 227, 106, 104, 102, 10, 193,
      234, 69, 130, 8, 73, 97, 64, 138, 158, 183, 219, 136, 218, 198, 89, 62,
      179, 182, 214, 238, 12, 206, 98, 68, 147, 13, 61, 112, 168, 33, 249, 58,
      239, 250, 120, 108, 252, 181, 188, 143, 50, 4, 75, 164, 31, 44, 85, 190,
      24, 243, 141, 212, 107, 59, 242, 137, 95, 115, 1, 201, 86, 99, 225, 63,
    )

    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      // Both tables have six slots. The second unpack starts at the index the first one returned,
      // so the two blobs fill one table in order.
      val strings = arrayOfNulls<String>(6)
      val count = unpackStrings("", '\t'.code, 108, strings, 0)
      unpackStrings("", '/'.code, 74, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(6)
    }

    // Splits a blob of length-prefixed chunks (the first length is given) and unmasks each chunk.
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, out: Array<String?>, start: Int): Int {
      // Chunk character j is XORed with key xor unpackMask[j % 7], so the mask repeats every seven
      // characters. After a chunk, the next blob character gives the following chunk's length. The
      // loop ends once position reaches the blob's end.
      var index = start
      var position = 0
      var length = firstLength
      while (true) {
        val chars = blob.substring(position, position + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (key xor unpackMask[j % 7])).toChar()
        }
        out[index++] = String(chars).intern()
        position += length
        if (position >= blob.length) {
          return index
        }
        length = blob[position].code
        position++
      }
    }

    private fun decodeString(id: Int, seed: Int, salt: Int): String {
      // Masking to 16 bits gives the slot. decodedStrings memoises each slot, so a string is
      // decoded at most once and later calls return the stored copy.
      val index = (id xor salt xor 0xc3a) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // Even and odd positions use separate keys, taken from the low and high byte of seed xor
      // salt. The table entry for the first character's low byte is subtracted from each key, and
      // the result is wrapped back into 0..255.
      val offset = keyTable[chars[0].code and 0xff]
      val mixed = seed xor salt
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Each key is rotated right by three bits within a byte and then mixed with the
          // character just produced; for example, key 0x08 rotates to 0x01. Each character's key
          // therefore depends on the previous character of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
