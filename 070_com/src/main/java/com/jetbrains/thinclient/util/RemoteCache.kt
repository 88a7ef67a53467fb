/*
 * Exposes a remote managed cache through the ManagedCache interface, with byte-array keys and
 * values. The constructor starts an async job in the given scope that creates the remote cache and
 * returns its entry flow. entries() awaits that job. put, get and remove first wait for the job to
 * finish, then call the remote API with the same cache id. A companion object builds part of that
 * id from a table-driven string pool, decoding each entry once.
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
   * The id joins the cache name, a suffix decoded from the companion pool, and the project id, so
   * the same name used in different projects maps to separate remote caches.
   */
  private val cacheId = CacheId(cacheName + decodeString(-79297350 - -3429, 79297350 - 22257, 31220196570755L.toInt()), project.projectId())
  /**
   * The job starts as soon as the object is built and runs in the caller's scope, so cancelling
   * that scope also cancels cache creation.
   */
  private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray>>> = coroutineScope.async {
    RemoteManagedCacheApi.getInstance().createCacheAndProvideEntries(cacheId, RemoteManagedCacheBuildParams(serDeVersion))
  }

  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> {
    return remoteContentDeferred.await()
  }

  /**
   * join only waits for the creation job to finish; unlike await, it does not rethrow that job's
   * exception.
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
    // Removal is sent to the remote API as a put with a null value.
    RemoteManagedCacheApi.getInstance().put(cacheId, key, null)
  }

  companion object {
    // Per-string key offsets, selected by the first character of an encoded entry
    private val SHIFTS = intArrayOf(
      90, 4, 121, 65, 130, 253, 195, 9, 60, 198,
      154, 63, 20, 225, 187, 83, 43, 102, 39, 17,
      72, 158, 110, 153, 113, 118, 215, 3, 117, 211,
      237, 58, 75, 98, 114, 233, 255, 95, 250, 140,
      216, 214, 126, 84, 219, 101, 229, 218, 24, 87,
      96, 246, 247, 131, 156, 64, 10, 232, 89, 48,
      185, 112, 47, 79, 152, 249, 16, 29, 157, 7,
      193, 120, 14, 248, 11, 162, 5, 68, 228, 244,
      93, 199, 67, 145, 107, 190, 184, 46, 186, 30,
      88, 80, 238, 56, 108, 175, 124, 28, 139, 25,
      66, 86, 188, 197, 223, 69, 123, 183, 49, 160,
      174, 203, 41, 239, 176, 31, 13, 230, 100, 142,
      240, 91, 192, 32, 254, 111, 210, 92, 148, 164,
      217, 54, 104, 115, 77, 149, 119, 78, 50, 122,
      209, 167, 189, 227, 181, 200, 103, 44, 138, 234,
      53, 42, 191, 173, 74, 150, 170, 196, 169, 212,
      38, 202, 18, 155, 2, 134, 141, 159, 76, 12,
      1, 73, 82, 129, 194, 52, 36, 97, 27, 128,
      8, 163, 6, 251, 235, 204, 241, 208, 26, 127,
      177, 85, 132, 179, 144, 81, 33, 0, 59, 71,
      40, 165, 245, 168, 133, 23, 116, 70, 45, 243,
      207, 19, 205, 37, 136, 206, 35, 51, 161, 252,
      236, 166, 178, 213, 135, 220, 57, 143, 22, 137,
      147, 61, 94, 125, 180, 182, 21, 15, 242, 224,
      226, 109, 146, 99, 231, 221, 105, 171, 151, 106,
      201, 172, 62, 55, 34, 222,
    )

    /**
     * Holds the unmasked pool entries; decodedStrings caches the decoded result for each index and
     * fills it on first use.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      // Unpack the length-prefixed, masked string pools
      val pool = arrayOfNulls<String>(6)
      var count = 0
      var packed = ""
      var packedLength = "".length
      var chunkLength = 9
      var pos = -1
      var key = 89
      var secondPool = false
      // Reads chunks from the first packed pool with key 89, then switches to the second pool with
      // key 66 and ends after that pool. The first chunk has a preset length, and each later
      // length is read from the character that follows the previous chunk.
      while (true) {
        pos++
        pool[count++] = unmaskChunk(packed.substring(pos, pos + chunkLength), key)
        pos += chunkLength
        if (pos < packedLength) {
          chunkLength = packed[pos].code
          continue
        }
        if (secondPool) break
        packed = ""
        packedLength = "".length
        chunkLength = '/'.code
        pos = -1
        key = 66
        secondPool = true
      }
      encodedStrings = pool
      decodedStrings = arrayOfNulls(6)
    }

    private fun unmaskChunk(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      var j = 0
      do {
        // The seven masks repeat in a cycle and each is combined with the pool key, so the first
        // character of a key-89 chunk is xored with 89 xor 66 = 27.
        val mask = when (j % 7) {
          0 -> 66
          1 -> 8
          2 -> 38
          3 -> 84
          4 -> 93
          5 -> 127
          else -> 117
        }
        chars[j] = (chars[j].code xor (key xor mask)).toChar()
        j++
      } while (j < chars.size)
      return String(chars).intern()
    }

    // Decodes an entry of the string pool once and caches the result
    private fun decodeString(id: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits of the mixed value are used as the pool index.
      val index = (id xor salt xor 0xffffe49f.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the entry's first character selects the shift from SHIFTS.
        val shift = SHIFTS[chars[0].code and 0xff]
        val mixed = seed xor salt
        // The even and odd keys come from the low and second bytes of seed xor salt, minus the
        // shift, wrapped into 0..255. For example, a low byte of 10 with a shift of 20 gives 246.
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
            // The key is rotated right by 3 within 8 bits and then xored with the character just
            // decoded, so each character depends on the earlier ones at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
