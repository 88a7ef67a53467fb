/*
 * Wraps a project-scoped remote managed cache as a ManagedCache of byte arrays. On construction, a
 * job is started in the given scope that creates the remote cache and gets its entry flow. entries
 * returns that flow, while put, get and remove first wait for the job to end and then call the
 * remote API by cache id. The companion fills a small string table once in its init block; the id
 * suffix is decoded from it on first use and then served from a cache.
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
   * The name with its decoded suffix is paired with the project's id, so the same cacheName gives
   * a different id in each project.
   */
  private val cacheId: CacheId = CacheId(
    cacheName + decodeString(-1399041180 - -28053, 1399041180 - 21051, 10345177197678L.toInt()),
    project.projectId()
  )

  /**
   * async starts at once in coroutineScope, so creation runs in the background; a failure is kept
   * in the Deferred.
   */
  private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray?>>> =
    coroutineScope.async {
      RemoteManagedCacheApi.getInstance().createCacheAndProvideEntries(
        cacheId = cacheId,
        params = RemoteManagedCacheBuildParams(
          serDeVersion = serDeVersion,
        )
      )
    }

  /**
   * await suspends until the flow exists and rethrows any creation failure.
   */
  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray?>> = remoteContentDeferred.await()

  // wait until the content of the cache is ready
  private suspend fun ensureReadyForWork() {
    // join only waits for the job to complete and, unlike await, does not rethrow its failure, so
    // callers go on to the remote call anyway.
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
    // decodes an entry of the encrypted string table, caching the result
    private fun decodeString(id: Int, seed: Int, salt: Int): String {
      // The inputs are xored with a fixed mask and cut to 16 bits; the result must stay below 6,
      // the size of both tables.
      val index = (id xor salt xor 0x6c94) and 0xffff
      decodedStringCache[index]?.let { return it }
      val chars = decodedStrings[index]!!.toCharArray()
      // The low byte of the first char picks the shift, so that char affects both keys.
      val shift = DECODE_SHIFTS[chars[0].code and 0xff]
      val mixed = seed xor salt
      // Keys wrap into 0..255: for example, a low byte of 10 and a shift of 20 give -10, which
      // becomes 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }

      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }

      // Even and odd positions use separate keys; after each char its key is rotated right by 3
      // within 8 bits and xored with the decoded char, so each output depends on earlier ones of
      // the same parity.
      for (i in chars.indices) {
        val current = chars[i]
        if (i % 2 == 0) {
          chars[i] = (current.code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (current.code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }

      // Interning and caching make later calls with the same index return this instance without
      // decoding again.
      val decoded = String(chars).intern()
      decodedStringCache[index] = decoded
      return decoded
    }

    // splits a packed string into length-prefixed parts, unmasks each part and stores it from position start on
    private fun unpackStrings(packed: String, firstLength: Int, salt: Int, start: Int): Int {
      var count = start
      // Starting at -1 lets the increment land on 0 for the first part and later skip the length
      // char before each next part.
      var offset = -1
      var length = firstLength
      while (true) {
        offset++
        val chars = packed.substring(offset, offset + length).toCharArray()
        var i = 0
        do {
          // Each char is xored with salt and a key chosen by its position mod 7.
          chars[i] = (chars[i].code xor (salt xor STRING_KEYS[i % 7])).toChar()
          i++
        } while (i < chars.size)
        decodedStrings[count++] = String(chars).intern()
        offset += length
        if (offset >= packed.length) {
          // The returned next free slot lets a later call append after these parts.
          return count
        }
        length = packed[offset].code
      }
    }

    private val STRING_KEYS = intArrayOf(81, 103, 1, 47, 87, 13, 115)

    private val DECODE_SHIFTS = intArrayOf(
      156, 171, 202, 34, 234, 200, 4, 222, 78, 102,
      172, 29, 129, 118, 184, 24, 185, 22, 38, 183,
      216, 240, 247, 103, 86, 2, 159, 178, 45, 18,
      67, 131, 111, 196, 176, 190, 233, 112, 12, 146,
      255, 16, 70, 191, 211, 101, 228, 71, 117, 116,
      13, 14, 239, 138, 43, 55, 205, 143, 123, 5,
      154, 104, 217, 231, 98, 97, 246, 41, 35, 203,
      126, 8, 106, 100, 61, 136, 23, 175, 94, 169,
      139, 46, 248, 120, 253, 241, 57, 157, 31, 107,
      142, 137, 130, 80, 59, 15, 148, 237, 119, 201,
      158, 188, 132, 44, 179, 114, 9, 128, 161, 207,
      83, 37, 19, 186, 195, 193, 47, 220, 93, 7,
      84, 198, 160, 180, 162, 77, 96, 26, 155, 192,
      122, 141, 189, 245, 0, 223, 135, 167, 177, 10,
      113, 170, 87, 74, 218, 134, 58, 199, 252, 115,
      49, 48, 235, 149, 140, 173, 109, 110, 90, 229,
      238, 236, 227, 32, 68, 69, 187, 20, 81, 89,
      52, 174, 232, 168, 1, 56, 244, 17, 164, 92,
      225, 91, 75, 153, 242, 165, 6, 147, 206, 62,
      51, 166, 182, 65, 36, 11, 151, 25, 226, 72,
      85, 105, 124, 254, 209, 219, 42, 28, 224, 33,
      152, 145, 251, 66, 27, 127, 54, 212, 30, 214,
      133, 125, 249, 79, 213, 144, 197, 50, 121, 163,
      243, 63, 204, 250, 64, 150, 230, 60, 88, 194,
      181, 221, 210, 3, 108, 208, 82, 21, 76, 95,
      40, 73, 215, 99, 39, 53,
    )

    private val decodedStrings: Array<String?> = arrayOfNulls(6)
    private val decodedStringCache: Array<String?> = arrayOfNulls(6)

    init {
      val count = unpackStrings("", 9, 10, 0)
      // The second call starts at the first call's count, so its parts follow the earlier ones.
      unpackStrings("", 47, 105, count)
    }
  }
}
