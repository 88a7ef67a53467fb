/*
 * Implements a byte-array ManagedCache whose contents are kept by RemoteManagedCacheApi. The
 * constructor builds a CacheId from the cache name, a suffix decoded by the companion, and the
 * project id. It then starts an async job in the given scope that creates the remote cache and
 * yields its entry flow. Each of put, get and remove waits for that job before calling the API,
 * and entries returns the job's result.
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
 * A remote cache represents a cache that is maintained on the remote side.
 */
public class RemoteCache(
  cacheName: String,
  serDeVersion: Int,
  coroutineScope: CoroutineScope,
  project: Project,
) : ManagedCache<ByteArray, ByteArray> {
  /**
   * Identifies this cache in every API call, so all operations go to the same remote cache that
   * the init job creates.
   */
  private val cacheId: CacheId
  /**
   * Holds the flow returned when the remote cache is created; it is shared by entries and the
   * readiness check.
   */
  private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray?>>>

  init {
    // The suffix decoded here is appended to cacheName before it is paired with the project id.
    cacheId = CacheId(cacheName + decryptString(-477619080 - 11355, 477619080 + (-26652).toChar().code,
                                                54104180675588L.toInt()), projectId(project))
    // Creation runs in the caller's scope, so cancelling that scope also cancels it and leaves
    // waiters with a cancelled Deferred.
    remoteContentDeferred = coroutineScope.async {
      RemoteManagedCacheApi.getInstance().createCacheAndProvideEntries(cacheId,
                                                                       RemoteManagedCacheBuildParams(serDeVersion))
    }
  }

  /**
   * Suspends until creation finishes, and rethrows any exception raised while creating the cache.
   */
  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray?>> {
    return remoteContentDeferred.await()
  }

  /**
   * join only waits for the creation job to complete and, unlike await, does not rethrow its
   * failure.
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
    // Removal is sent as a put with a null value.
    RemoteManagedCacheApi.getInstance().put(cacheId, key, null)
  }

  private companion object {
    /**
     * Holds each decoded chunk segment, indexed by slot; its entries are still encoded for
     * decryptString.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Holds per-slot results that decryptString fills lazily, so each slot is decoded at most
     * once.
     */
    private val decryptedStrings: Array<String?>

    init {
      val segmentKeys = intArrayOf(13, 31, 110, 104, 45, 55, 6)
      val strings = arrayOfNulls<String>(6)
      var count = 0
      // Each chunk is a run of segments; every segment after the first is prefixed with its length
      for ((data, firstLength, key) in listOf(Triple("", 9, 10), Triple("", 47, 104))) {
        var position = 0
        var segmentLength = firstLength
        while (true) {
          val chars = data.substring(position, position + segmentLength).toCharArray()
          for (index in chars.indices) {
            // Each char is XORed with the chunk key combined with segmentKeys, cycling through the
            // seven segment keys by index.
            chars[index] = (chars[index].code xor (key xor segmentKeys[index % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          position += segmentLength
          if (position >= data.length) break
          // The char after each segment gives the next segment's length.
          segmentLength = data[position].code
          position++
        }
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(6)
    }

    private val shiftTable = intArrayOf(
      243, 216, 9, 185, 152, 154, 250, 141, 178, 17,
      240, 153, 76, 106, 100, 7, 20, 84, 181, 59,
      5, 201, 50, 139, 46, 89, 192, 15, 49, 63,
      199, 245, 226, 12, 157, 219, 127, 125, 104, 202,
      184, 34, 108, 61, 129, 179, 253, 183, 197, 33,
      78, 2, 11, 159, 177, 232, 252, 119, 43, 161,
      143, 223, 27, 249, 95, 135, 24, 124, 117, 122,
      56, 126, 37, 69, 1, 186, 168, 88, 133, 145,
      121, 74, 25, 242, 97, 198, 114, 110, 182, 170,
      224, 166, 109, 45, 116, 66, 203, 210, 171, 180,
      51, 206, 52, 215, 62, 40, 137, 205, 120, 213,
      194, 42, 144, 228, 58, 71, 235, 149, 207, 227,
      214, 0, 165, 187, 118, 130, 134, 18, 113, 82,
      64, 189, 48, 92, 173, 70, 67, 73, 150, 217,
      204, 176, 21, 140, 105, 36, 75, 142, 65, 72,
      94, 230, 136, 6, 16, 191, 164, 85, 28, 254,
      212, 115, 44, 231, 169, 151, 77, 220, 138, 222,
      10, 38, 4, 29, 200, 53, 123, 54, 22, 218,
      55, 255, 193, 14, 68, 111, 163, 174, 237, 156,
      57, 248, 83, 39, 86, 19, 236, 190, 229, 147,
      3, 196, 99, 247, 23, 233, 175, 162, 30, 211,
      246, 158, 244, 195, 148, 155, 26, 172, 93, 251,
      241, 128, 239, 221, 13, 81, 225, 131, 103, 96,
      107, 160, 188, 98, 112, 91, 208, 209, 41, 47,
      238, 102, 146, 87, 167, 101, 234, 32, 31, 90,
      8, 79, 80, 60, 132, 35,
    )

    // Decodes an entry of the string table once and caches the result
    private fun decryptString(index: Int, key: Int, seed: Int): String {
      // Reduces the three arguments to a 16-bit table slot.
      val slot = (index xor seed xor 0xffffa41a.toInt()) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      val shift = shiftTable[chars[0].code and 0xff]
      val mixed = key xor seed
      // The low byte of key xor seed minus the table shift gives the starting key for even
      // positions; the high byte gives the key for odd positions. A negative result wraps: a low
      // byte of 10 with shift 200 gives -190 + 256 = 66.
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
          // Rotates the key right by 3 within 8 bits, then XORs in the decoded char. For example,
          // key 1 rotates to 32, and with a decoded char of 65 the next key is 97.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decryptedStrings[slot] = decoded
      return decoded
    }
  }
}
