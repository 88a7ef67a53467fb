/*
 * RemoteCache implements ManagedCache on top of RemoteManagedCacheApi, addressing one remote cache
 * through a CacheId built from the cache name plus a decoded suffix and the project id.
 * Construction immediately starts, in the supplied scope, an async job that creates the remote
 * cache and obtains its entry flow. entries() awaits that job, while put, get and remove only wait
 * for it to finish before calling the API directly. The companion object unpacks a small string
 * table when the class is initialised, and decodeString later decodes and caches individual
 * entries from it.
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

internal class RemoteCache(cacheName: String, serDeVersion: Int, coroutineScope: CoroutineScope, project: Project) : ManagedCache<ByteArray, ByteArray> {
  private val cacheId = CacheId(cacheName + decodeString(774049762, 774049374, 55636232276909L.toInt()), project.projectId())
  /**
   * Launched eagerly, so cache creation overlaps with whatever the caller does next; every other
   * member depends on this job having completed.
   */
  private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray>>> = coroutineScope.async {
    val remoteManagedCacheApi = RemoteManagedCacheApi.getInstance()
    remoteManagedCacheApi.createCacheAndProvideEntries(cacheId, RemoteManagedCacheBuildParams(serDeVersion))
  }

  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> {
    return remoteContentDeferred.await()
  }

  /**
   * join only waits for completion and, unlike the await in entries(), does not rethrow a failure
   * from cache creation.
   */
  private suspend fun ensureReadyForWork() {
    remoteContentDeferred.join()
  }

  override suspend fun put(key: ByteArray, value: ByteArray) {
    ensureReadyForWork()
    RemoteManagedCacheApi.getInstance().put(cacheId, key, value)
  }

  override suspend fun get(key: ByteArray) : ByteArray? {
    ensureReadyForWork()
    return RemoteManagedCacheApi.getInstance().get(cacheId, key)
  }

  override suspend fun remove(key: ByteArray) {
    ensureReadyForWork()
    // Removal is expressed as storing a null value for the key.
    RemoteManagedCacheApi.getInstance().put(cacheId, key, null)
  }

  companion object {
    // Per-position masks applied when unpacking the encoded string table
    private val SEGMENT_MASKS = intArrayOf(123, 111, 61, 5, 24, 42, 11)

    // Substitution table that derives the per-string shift from its first character
    private val BYTE_SUBSTITUTION = intArrayOf(
      227, 218, 252, 59, 155, 129, 117, 164, 215, 190,
      224, 120, 30, 3, 36, 250, 191, 62, 18, 171,
      194, 91, 223, 29, 154, 135, 73, 179, 150, 96,
      76, 238, 181, 251, 33, 114, 180, 244, 78, 174,
      60, 204, 19, 185, 242, 112, 71, 40, 199, 177,
      52, 98, 247, 80, 173, 245, 31, 44, 6, 123,
      41, 241, 125, 107, 65, 231, 138, 168, 48, 9,
      217, 203, 10, 84, 57, 90, 205, 104, 183, 237,
      142, 207, 170, 63, 158, 169, 100, 116, 152, 88,
      145, 82, 232, 137, 201, 222, 69, 212, 74, 21,
      17, 101, 95, 200, 187, 39, 58, 248, 54, 131,
      126, 196, 11, 139, 110, 151, 140, 230, 46, 16,
      161, 127, 147, 189, 35, 67, 26, 32, 37, 121,
      38, 163, 186, 132, 124, 81, 24, 156, 79, 253,
      149, 193, 113, 195, 157, 136, 55, 49, 14, 254,
      175, 75, 192, 206, 198, 50, 23, 213, 214, 128,
      172, 182, 119, 77, 133, 236, 240, 105, 109, 92,
      25, 87, 103, 219, 64, 61, 167, 184, 66, 146,
      226, 53, 202, 28, 7, 42, 209, 43, 102, 51,
      0, 13, 12, 178, 4, 34, 111, 45, 211, 20,
      160, 15, 22, 221, 216, 1, 229, 208, 143, 220,
      144, 115, 97, 56, 8, 68, 130, 233, 72, 255,
      153, 239, 165, 228, 47, 176, 5, 141, 70, 93,
      86, 118, 188, 249, 210, 197, 234, 27, 225, 162,
      134, 246, 83, 235, 148, 94, 108, 122, 2, 166,
      89, 243, 159, 85, 99, 106
    )

    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * Each segment starts with a character whose code gives its length. Every character is XORed
     * with segmentKey combined with SEGMENT_MASKS[index % 7]. After the first packed string is
     * exhausted, the loop switches once to the second one with its own initial length and key, and
     * it stops when that one ends.
     */
    init {
      // The table is stored as length-prefixed segments in two packed strings
      val strings = arrayOfNulls<String>(6)
      var count = 0
      var data = ""
      var dataLength = data.length
      var segmentLength = '\t'.code
      var position = -1
      var segmentKey = 66
      var secondPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + segmentLength).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (segmentKey xor SEGMENT_MASKS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        // Segments are stored in order, so a string's slot is its position across both packed
        // strings.
        strings[count++] = String(chars).intern()
        position += segmentLength
        if (position < dataLength) {
          segmentLength = data[position].code
          continue
        }
        if (secondPart) {
          break
        }
        data = ""
        dataLength = data.length
        segmentLength = '/'.code
        position = -1
        segmentKey = 27
        secondPart = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(6)
    }

    /**
     * slotKey and seed select the slot, while cipherKey and seed form the starting keys, so the
     * same slot can only be decoded with matching arguments.
     */
    private fun decodeString(slotKey: Int, cipherKey: Int, seed: Int) : String {
      val slot = (slotKey xor seed xor 0xffff844c.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val valueCharArray = encodedStrings[slot]!!.toCharArray()
        // Only the low byte of the first stored character selects the shift.
        val shift = BYTE_SUBSTITUTION[valueCharArray[0].code and 0xff]
        val mixedKey = cipherKey xor seed
        // The subtraction wraps into 0..255; for example, a low byte of 10 with a shift of 30
        // gives -20, which becomes 236.
        var evenKey = (mixedKey and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (it in valueCharArray.indices) {
          if (it % 2 == 0) {
            valueCharArray[it] = (valueCharArray[it].code xor evenKey).toChar()
            // The key is rotated right by three bits within a byte and XORed with the just-decoded
            // character. As a result, each even-position character depends on all earlier
            // even-position ones, and the odd positions form their own chain.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor valueCharArray[it].code) and 0xff
          }
          else {
            valueCharArray[it] = (valueCharArray[it].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor valueCharArray[it].code) and 0xff
          }
        }
        // Results are memoised per slot, so decoding runs at most once for each slot.
        decodedStrings[slot] = String(valueCharArray).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
