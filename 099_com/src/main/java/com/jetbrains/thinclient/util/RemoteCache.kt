/*
 * Provides a byte-array key/value cache for a project that is backed by the remote managed-cache
 * API. At construction it asynchronously asks the API to create the cache and return its existing
 * entries. entries() awaits that flow, while put, get and remove wait for the creation to finish
 * and then call the API directly. The cache id joins the given name with a suffix rebuilt at
 * runtime by the companion's routines, which unpack a string table once and decode each slot
 * lazily with memoization.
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

internal class RemoteCache(
  cacheName: String,
  serDeVersion: Int,
  coroutineScope: CoroutineScope,
  project: Project,
) : ManagedCache<ByteArray, ByteArray> {
  /**
   * The suffix comes from decryptString, and the id is paired with the project's id.
   */
  private val cacheId = CacheId(cacheName + decryptString(1533202095, 1533212337, 1533212024), project.projectId())
  /**
   * Starts in the given scope as soon as the object is built, so the cache is created and its
   * entries are fetched only once per instance.
   */
  private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray>>> = coroutineScope.async {
    val api = RemoteManagedCacheApi.getInstance()
    api.createCacheAndProvideEntries(cacheId, RemoteManagedCacheBuildParams(serDeVersion))
  }

  /**
   * await rethrows a failure from the creation call, while the join in ensureReadyForWork only
   * waits and does not rethrow it.
   */
  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> {
    return remoteContentDeferred.await()
  }

  /**
   * Keeps every read or write from reaching the API before the cache it targets has been created.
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
    // A removal is sent as a put with a null value.
    RemoteManagedCacheApi.getInstance().put(cacheId, key, null)
  }

  companion object {
    /**
     * There are seven per-position keys, cycled as pos % 7 while unpacking.
     */
    private val SEGMENT_KEYS = intArrayOf(4, 51, 15, 69, 9, 105, 36)

    /**
     * Holds 256 entries, indexed by the low byte of a slot's first char, and gives the offset that
     * is subtracted from both key bytes.
     */
    private val SUBSTITUTION = intArrayOf(
      11, 133, 125, 182, 26, 134, 52, 156, 192, 151, 71, 183, 248, 93, 234, 159,
      143, 34, 47, 13, 116, 253, 85, 154, 202, 106, 112, 59, 29, 203, 45, 66,
      153, 25, 185, 244, 221, 23, 170, 189, 90, 118, 155, 186, 107, 37, 113, 3,
      32, 35, 187, 175, 94, 200, 252, 228, 99, 38, 193, 76, 24, 50, 184, 41,
      131, 79, 232, 19, 222, 39, 28, 16, 136, 84, 15, 213, 27, 97, 162, 63,
      138, 73, 48, 209, 72, 191, 70, 224, 194, 158, 121, 230, 2, 161, 105, 75,
      225, 206, 114, 117, 201, 238, 111, 78, 130, 168, 132, 171, 166, 247, 33, 195,
      129, 145, 122, 61, 219, 216, 91, 31, 149, 0, 64, 110, 7, 180, 198, 127,
      226, 231, 120, 207, 65, 102, 12, 141, 83, 8, 227, 18, 49, 240, 123, 204,
      30, 92, 95, 51, 57, 254, 67, 152, 243, 119, 21, 181, 179, 82, 165, 139,
      36, 80, 115, 235, 210, 124, 43, 218, 236, 60, 246, 74, 197, 164, 20, 233,
      4, 5, 167, 160, 103, 255, 220, 239, 22, 142, 54, 53, 144, 249, 163, 17,
      174, 68, 126, 100, 96, 69, 42, 81, 104, 229, 176, 223, 241, 108, 146, 196,
      87, 157, 109, 40, 215, 6, 177, 101, 55, 77, 135, 199, 62, 137, 188, 169,
      148, 98, 147, 140, 56, 205, 212, 242, 211, 10, 44, 9, 190, 150, 58, 214,
      88, 46, 217, 14, 86, 178, 251, 245, 128, 89, 1, 208, 250, 237, 173, 172,
    )

    /**
     * Fills six slots with two calls; the second call starts at the index the first one returns.
     */
    private val encryptedStrings: Array<String?> = arrayOfNulls<String>(6).also { table ->
      val next = unpackStrings("", 9, 87, table, 0)
      unpackStrings("", 47, 40, table, next)
    }

    /**
     * Lazily filled memo, so each slot is decoded at most once.
     */
    private val decryptedStrings = arrayOfNulls<String?>(encryptedStrings.size)

    // Packed table: the first segment has a known length, every following one is prefixed by its length char.
    private fun unpackStrings(packed: String, firstLength: Int, seed: Int, target: Array<String?>, start: Int): Int {
      var index = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = packed.substring(offset, offset + length).toCharArray()
        for (pos in chars.indices) {
          // Example: with seed 9, position 8 uses SEGMENT_KEYS[1] = 51, so the key is 9 xor 51 =
          // 58.
          chars[pos] = (chars[pos].code xor (seed xor SEGMENT_KEYS[pos % 7])).toChar()
        }
        target[index++] = String(chars).intern()
        offset += length
        if (offset >= packed.length) {
          return index
        }
        // After a segment ends, the next char gives the length of the following one.
        length = packed[offset].code
        offset++
      }
    }

    private fun decryptString(slotKey: Int, shiftKey: Int, callKey: Int): String {
      // The result is masked to 16 bits and must fall within the table's six slots.
      val index = (slotKey xor callKey xor 0x3bd4) and 0xFFFF
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val offset = SUBSTITUTION[chars[0].code and 0xFF]
        val mixed = shiftKey xor callKey
        // Wraps into 0..255. For example, a mixed low byte of 10 with an offset of 20 gives -10,
        // which becomes 246.
        var evenKey = (mixed and 0xFF) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xFFFF) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each char, the key is rotated right by 3
        // within a byte and XORed with the decoded char, so each output depends on the earlier
        // ones of the same parity.
        for (pos in chars.indices) {
          if (pos % 2 == 0) {
            chars[pos] = (chars[pos].code xor evenKey).toChar()
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[pos].code) and 0xFF
          } else {
            chars[pos] = (chars[pos].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[pos].code) and 0xFF
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
