/*
 * RemoteCache implements ManagedCache over byte arrays by delegating each call to
 * RemoteManagedCacheApi under one CacheId. When it is constructed, it starts an async job in the
 * given scope that creates the remote cache and yields its entries. entries() awaits that job,
 * while put, get and remove first join it, so no call reaches the remote cache before creation has
 * finished. A private companion unpacks a small string table when the class is initialised and
 * decodes its entries lazily, caching each one by slot.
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
 * A remote implementation of [com.intellij.util.io.cache.ManagedCache].
 */
class RemoteCache(
  cacheName: String,
  serDeVersion: Int,
  coroutineScope: CoroutineScope,
  project: Project,
) : ManagedCache<ByteArray, ByteArray> {
  /**
   * The id pairs the name, extended by a suffix from decodeString, with the project's id.
   */
  private val cacheId = CacheId(
    cacheName + decodeString(-31850010 - -28791, 31850010 - 9051, 81454022933321L.toInt()),
    project.projectId()
  )
  /**
   * This starts at construction in the caller's scope, so the remote cache is created exactly
   * once, and the deferred then holds the entries flow it provided.
   */
  private val remoteContentDeferred = coroutineScope.async {
    RemoteManagedCacheApi.getInstance().createCacheAndProvideEntries(cacheId, RemoteManagedCacheBuildParams(serDeVersion))
  }

  /**
   * If creation threw, await rethrows that exception here; a null flow is returned unchanged.
   */
  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>>? = remoteContentDeferred.await()

  private suspend fun ensureReadyForWork() {
    // join only waits for the job to finish. Unlike await, it neither returns the entries nor
    // rethrows a creation failure.
    remoteContentDeferred.join()
  }

  override suspend fun put(key: ByteArray, value: ByteArray) {
    ensureReadyForWork()
    // Waiting first guarantees the cache has been created remotely before the first write.
    RemoteManagedCacheApi.getInstance().put(cacheId, key, value)
  }

  override suspend fun get(key: ByteArray): ByteArray? {
    ensureReadyForWork()
    return RemoteManagedCacheApi.getInstance().get(cacheId, key)
  }

  override suspend fun remove(key: ByteArray) {
    ensureReadyForWork()
    // Removal is expressed as a put with a null value instead of a separate API call.
    RemoteManagedCacheApi.getInstance().put(cacheId, key, null)
  }

  private companion object {
    // per-position keys used when unpacking the encoded string table
    private val CHUNK_KEYS = intArrayOf(114, 72, 111, 67, 60, 55, 53)

    // substitution table indexed by the first character of an encoded string
    private val SHIFTS = intArrayOf(
      67, 103, 3, 148, 44, 167, 26, 165, 195, 0, 230, 49, 45, 199, 225, 22,
      11, 159, 109, 235, 242, 74, 253, 131, 124, 94, 60, 48, 183, 173, 121, 138,
      59, 147, 6, 79, 14, 161, 39, 76, 133, 213, 252, 113, 31, 238, 245, 13,
      100, 249, 88, 23, 232, 160, 38, 33, 34, 70, 12, 246, 93, 29, 200, 181,
      157, 189, 80, 136, 35, 254, 27, 102, 9, 228, 90, 196, 134, 64, 19, 220,
      194, 106, 83, 78, 184, 178, 251, 163, 128, 81, 150, 145, 17, 63, 143, 10,
      171, 226, 56, 201, 130, 156, 240, 193, 2, 117, 205, 72, 227, 169, 84, 223,
      216, 28, 243, 127, 233, 7, 98, 116, 191, 5, 112, 20, 172, 85, 82, 185,
      129, 207, 77, 180, 107, 21, 162, 115, 118, 215, 203, 239, 105, 69, 101, 96,
      146, 218, 86, 139, 208, 244, 87, 241, 120, 197, 51, 99, 32, 155, 214, 224,
      91, 97, 236, 43, 89, 237, 177, 188, 164, 71, 222, 149, 255, 46, 182, 53,
      111, 209, 141, 61, 126, 30, 40, 190, 68, 154, 192, 176, 221, 179, 15, 123,
      152, 219, 92, 229, 122, 25, 55, 211, 247, 125, 250, 234, 110, 170, 142, 4,
      114, 248, 137, 65, 166, 210, 73, 153, 158, 151, 217, 41, 206, 47, 187, 174,
      54, 36, 75, 119, 104, 37, 18, 212, 24, 198, 175, 108, 95, 144, 204, 135,
      52, 58, 132, 168, 186, 8, 62, 42, 16, 50, 140, 1, 231, 66, 202, 57,
    )

    /**
     * Both arrays have six slots, and decodedStrings memoises decodeString per slot.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val result = arrayOfNulls<String>(6)
      // unpack returns the next free index, so the second call appends after the first call's
      // entries.
      val count = unpack("", '\t'.code, 115, result, 0)
      unpack("", '/'.code, 33, result, count)
      encodedStrings = result
      decodedStrings = arrayOfNulls(6)
    }

    // Splits a length-prefixed packed string into chunks and unmasks each one.
    private fun unpack(packed: String, firstLength: Int, seed: Int, into: Array<String?>, start: Int): Int {
      // The first chunk's length comes from firstLength, and each later chunk's length is the
      // character just before it.
      var count = start
      var length = firstLength
      var pos = 0
      while (true) {
        val chars = packed.substring(pos, pos + length).toCharArray()
        var j = 0
        do {
          // Each character is XORed with the seed combined with a key chosen by position modulo 7.
          chars[j] = (chars[j].code xor (seed xor CHUNK_KEYS[j % 7])).toChar()
          j++
        } while (j < chars.size)
        into[count++] = String(chars).intern()
        pos += length
        if (pos >= packed.length) {
          return count
        }
        length = packed[pos].code
        pos++
      }
    }

    // Lazily decodes and caches an entry of the encoded string table.
    private fun decodeString(selector: Int, seed: Int, key: Int): String {
      // Selector, key and a fixed constant are combined and masked to 16 bits, and the result must
      // land in 0 to 5.
      val slot = (selector xor key xor 0x4917) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val shift = SHIFTS[chars[0].code and 0xff]
        val mixed = seed xor key
        // This takes the low byte minus shift, wrapped into 0 to 255; for example, a low byte of
        // 10 with a shift of 30 gives -20, which becomes 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and mixed with the decoded character, so
            // each key depends on every earlier character of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The result is stored so that later calls for the same slot skip decoding.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
