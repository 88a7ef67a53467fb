/*
 * Wraps a remote managed cache as a ManagedCache of byte-array keys and values, addressed by a
 * CacheId built from the given name plus a decoded suffix and the project's id. Construction
 * starts an async job in the given scope that creates the remote cache and yields its entry flow.
 * entries awaits that flow, while put, get and remove first wait for the job to finish and then
 * call the remote API directly. A companion object holds a string table that is unpacked once when
 * the class loads and decoded entry by entry on first use.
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
   * The name suffix comes from decryptString, so the companion table must be initialised before
   * the first instance is built.
   */
  private val cacheId = CacheId(cacheName + decryptString(24641160 + 6338, -24641160 - 13394, 10187637780725L.toInt()), project.projectId())
  /**
   * Started eagerly at construction, so the remote cache is created before any caller asks for
   * entries.
   */
  private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray>>> = run {
    coroutineScope.async {
      val api = RemoteManagedCacheApi.getInstance()
      // serDeVersion is passed on as the build parameter of the remote cache.
      api.createCacheAndProvideEntries(cacheId, RemoteManagedCacheBuildParams(serDeVersion))
    }
  }

  companion object {
    // Per-position masks used when unpacking the encoded string table
    private val SEGMENT_MASKS = intArrayOf(84, 126, 50, 9, 36, 97, 94)

    // Maps the first char of an encoded entry to the offset subtracted from the call-site keys
    private val KEY_PERMUTATION = intArrayOf(
      89, 132, 252, 99, 244, 108, 202, 175, 56, 116, 17, 194, 77, 64, 250, 178,
      79, 42, 63, 161, 93, 176, 120, 134, 61, 66, 138, 222, 118, 205, 96, 83,
      204, 191, 190, 26, 7, 218, 110, 32, 216, 25, 86, 57, 112, 171, 197, 247,
      211, 133, 30, 165, 234, 92, 160, 229, 82, 183, 125, 127, 53, 47, 251, 136,
      81, 80, 231, 128, 139, 157, 179, 71, 215, 206, 119, 3, 150, 111, 195, 230,
      208, 62, 2, 85, 52, 143, 167, 255, 87, 243, 209, 151, 106, 90, 155, 253,
      196, 22, 23, 98, 162, 235, 115, 158, 105, 15, 18, 149, 213, 129, 40, 201,
      59, 8, 164, 169, 225, 186, 113, 135, 124, 38, 58, 65, 193, 95, 13, 141,
      174, 102, 68, 146, 49, 123, 101, 187, 147, 238, 220, 126, 35, 137, 107, 117,
      9, 240, 223, 180, 67, 104, 5, 37, 43, 100, 6, 163, 236, 144, 217, 97,
      74, 60, 148, 159, 28, 241, 182, 88, 103, 233, 14, 173, 210, 29, 70, 154,
      75, 192, 46, 39, 12, 227, 1, 214, 203, 10, 78, 254, 226, 27, 221, 31,
      153, 114, 212, 36, 69, 55, 51, 94, 199, 20, 219, 142, 168, 207, 188, 16,
      72, 73, 189, 232, 84, 170, 239, 228, 109, 4, 249, 248, 152, 21, 156, 172,
      11, 185, 121, 44, 237, 50, 76, 34, 54, 41, 122, 140, 19, 245, 91, 131,
      200, 0, 33, 198, 145, 184, 181, 242, 246, 45, 177, 130, 48, 166, 224, 24,
    )

    private val encryptedStrings: Array<String>
    /**
     * Filled lazily with decoded entries, using the same indices as encryptedStrings.
     */
    private val decryptedStrings = arrayOfNulls<String>(6)

    init {
      val unpacked = ArrayList<String>(6)
      unpackSegment("", 9, 55, unpacked)
      unpackSegment("", 47, 34, unpacked)
      encryptedStrings = unpacked.toTypedArray()
    }

    // Splits a segment into length-prefixed chunks and unmasks each of them
    private fun unpackSegment(data: String, firstLength: Int, key: Int, target: MutableList<String>) {
      // Each chunk after the first is preceded by one char whose code gives that chunk's length.
      var offset = 0
      var length = firstLength
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        for (index in chars.indices) {
          // The mask repeats every seven chars and is combined with the segment's key.
          chars[index] = (chars[index].code xor (key xor SEGMENT_MASKS[index % 7])).toChar()
        }
        target.add(String(chars).intern())
        offset += length
        if (offset >= data.length) break
        length = data[offset].code
        offset++
      }
    }

    // Decodes a table entry lazily and caches the result
    private fun decryptString(selector: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of the mixed selector form the table index.
      val index = (selector xor key xor 0xffffe7bc.toInt()) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index].toCharArray()
      // The first char of the entry, limited to 0..255, picks the offset.
      val offset = KEY_PERMUTATION[chars[0].code and 0xff]
      val mixed = seed xor key
      // Even and odd positions get separate running keys, taken from the low and high bytes of the
      // mixed value and wrapped into 0..255.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The next key is the old key rotated right by three bits within a byte, xored with the
          // decoded char, so each char depends on all earlier chars of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Later calls that reach the same index return this interned string without decoding again.
      decryptedStrings[index] = result
      return result
    }
  }

  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> {
    // Suspends until the creation job completes; if the job failed, await rethrows its exception.
    return remoteContentDeferred.await()
  }

  /**
   * Unlike await, join only waits for completion and does not rethrow a failure of the creation
   * job.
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
    // Removal is expressed as a put with a null value.
    RemoteManagedCacheApi.getInstance().put(cacheId, key, null)
  }
}
