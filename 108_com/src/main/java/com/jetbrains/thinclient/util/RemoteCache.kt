/*
 * Adapts a remote managed cache service to the ManagedCache interface for byte-array keys and
 * values. The cache id joins cacheName with a string that the companion decodes, plus the project
 * id. Construction starts an asynchronous job that creates the remote cache and yields its
 * entries, and entries() awaits that job. When LocalRemoteCache is enabled, put, get and remove
 * first wait for the job to finish, then forward to RemoteManagedCacheApi.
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
 * @param cacheName     name the remote cache id is built from
 * @param serDeVersion  version of the serialized data format, passed to the remote cache build params
 */
internal class RemoteCache(
  cacheName: String,
  serDeVersion: Int,
  coroutineScope: CoroutineScope,
  project: Project,
) : ManagedCache<ByteArray, ByteArray> {
  /**
   * The init block fills encryptedStrings when the companion is initialized, which happens before
   * the first decryptString call.
   */
  companion object {
    // Per-position keys applied when unpacking the encoded string table.
    private val SEGMENT_KEYS = intArrayOf(110, 42, 91, 41, 31, 9, 5)

    // Substitution table selected by the first character of an encoded string.
    private val SUBSTITUTION = intArrayOf(
      172, 85, 134, 102, 183, 120, 91, 220, 178, 135, 103, 104, 157, 93, 229, 236,
      70, 56, 29, 180, 187, 5, 206, 42, 78, 89, 158, 34, 253, 188, 43, 14,
      251, 202, 63, 118, 165, 80, 52, 227, 196, 219, 186, 79, 46, 198, 59, 49,
      50, 64, 31, 55, 168, 41, 166, 101, 22, 156, 231, 94, 61, 3, 132, 243,
      150, 245, 246, 95, 223, 143, 159, 121, 176, 204, 137, 51, 4, 1, 209, 139,
      207, 148, 75, 131, 201, 65, 151, 87, 152, 35, 20, 71, 113, 36, 84, 107,
      12, 153, 33, 13, 252, 255, 0, 144, 247, 181, 164, 205, 208, 249, 254, 40,
      18, 197, 154, 230, 15, 235, 62, 72, 25, 141, 7, 21, 239, 54, 138, 60,
      136, 86, 167, 28, 2, 26, 23, 162, 6, 193, 30, 191, 98, 38, 67, 182,
      116, 214, 106, 17, 140, 190, 24, 68, 242, 96, 88, 232, 142, 225, 133, 105,
      244, 212, 124, 99, 16, 53, 194, 10, 111, 233, 189, 66, 130, 184, 77, 169,
      199, 82, 147, 58, 192, 73, 155, 32, 203, 226, 216, 175, 240, 238, 215, 114,
      179, 174, 69, 125, 81, 11, 112, 110, 161, 123, 217, 92, 128, 57, 237, 234,
      9, 90, 8, 145, 250, 109, 83, 47, 163, 160, 122, 195, 48, 173, 127, 129,
      126, 149, 218, 39, 108, 37, 200, 115, 119, 211, 228, 97, 170, 222, 224, 27,
      146, 44, 171, 177, 45, 210, 117, 221, 185, 100, 74, 19, 248, 213, 76, 241,
    )

    /**
     * Each encryptedStrings slot holds one unpacked segment, and decryptedStrings caches its final
     * decoded form so that each slot is decoded at most once.
     */
    private val encryptedStrings = arrayOfNulls<String>(6)
    private val decryptedStrings = arrayOfNulls<String>(6)

    init {
      val count = unpackStrings("", 9, 44, encryptedStrings, 0)
      // This call starts at the count returned by the first one, so its segments go after the
      // first call's segments and do not overwrite them.
      unpackStrings("", 47, 6, encryptedStrings, count)
    }

    // Splits a blob of length-prefixed segments, decoding each segment with the given key.
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, into: Array<String?>, start: Int): Int {
      // The first segment's length comes from the parameter, and each later length is read from
      // the character that follows the previous segment. Each character is XORed with the key
      // combined with SEGMENT_KEYS at its position within the segment, modulo 7. The method
      // returns the next free slot.
      var count = start
      var pos = 0
      var length = firstLength
      while (true) {
        val chars = blob.substring(pos, pos + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (key xor SEGMENT_KEYS[j % 7])).toChar()
        }
        into[count++] = String(chars).intern()
        pos += length
        if (pos >= blob.length) {
          return count
        }
        length = blob[pos].code
        // The length character is skipped, so it never becomes part of a segment.
        pos++
      }
    }

    private fun decryptString(id: Int, key: Int, seed: Int): String {
      // Only the low 16 bits of the combined value select the slot, and a slot that is already
      // decoded is returned straight from the cache.
      val index = (id xor seed xor 0x3287) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      val shift = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = key xor seed
      // The even and odd running keys come from the low byte and the second byte of key xor seed.
      // Each has the SUBSTITUTION value picked by the first character subtracted and is wrapped
      // into 0..255. For example, a byte of 10 with a shift of 30 gives -20, which wraps to 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and then XORed with the character just
          // decoded. Because of this, characters of the same parity must be decoded in order.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }
  }

  /**
   * The cache id is built during construction, which is when the string decoding first runs.
   */
  private val cacheId =
    CacheId(cacheName + decryptString(1900814907, 1900831459, 29315052605631L.toInt()), project.projectId())

  /**
   * Creates the remote cache asynchronously and provides its entries.
   */
  private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray>>> = coroutineScope.async {
    RemoteManagedCacheApi.getInstance().createCacheAndProvideEntries(cacheId, RemoteManagedCacheBuildParams(serDeVersion))
  }

  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> {
    return remoteContentDeferred.await()
  }

  /**
   * When the feature is disabled, this returns without waiting, so calls may reach the remote API
   * before cache creation has finished. Unlike await, join does not rethrow a failure of the
   * creation job.
   */
  private suspend fun ensureReadyForWork() {
    if (!LocalRemoteCache.isEnabled()) {
      return
    }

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

    // Removal is expressed as a put with a null value.
    RemoteManagedCacheApi.getInstance().put(cacheId, key, null)
  }
}
