/*
 * Wraps a remote managed cache as a ManagedCache of byte arrays that is tied to one project.
 * Construction starts an asynchronous request that creates the remote cache and returns its
 * existing entries. Every read or write first waits for that request to finish and then calls the
 * remote API with the same cache id. A private companion unpacks an encoded string table once and
 * decodes single entries on demand; one of these entries completes the cache name.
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
   * The id joins the caller's cache name, a suffix taken from the decoded table, and the project's
   * id, so each project gets its own remote cache.
   */
  private val cacheId = CacheId(cacheName + decodeString(1229829810 + 39355, -1229829810 - 29394, 81070572803332L.toInt()), project.projectId())
  /**
   * Starts as soon as the object is built, in the caller's scope; serDeVersion goes to the remote
   * cache through its build params.
   */
  private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray>>> = coroutineScope.async {
    RemoteManagedCacheApi.getInstance().createCacheAndProvideEntries(cacheId, RemoteManagedCacheBuildParams(serDeVersion))
  }

  /**
   * await rethrows any failure from the creation request to whoever collects the entries.
   */
  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> = remoteContentDeferred.await()

  private suspend fun ensureReadyForWork() {
    // join waits for the creation request to complete but, unlike await, does not rethrow its
    // failure.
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
    private val strings: Array<String?>
    private val decodedCache: Array<String?>

    /**
     * A 256-entry table that is indexed by the low byte of an encoded string's first character to
     * get the starting key offset.
     */
    private val shiftTable = intArrayOf(
      183, 254, 163, 63, 78, 250, 229, 94, 148, 124, 53, 194, 106, 107, 31, 255,
      2, 26, 27, 216, 98, 149, 40, 169, 9, 206, 130, 68, 48, 205, 131, 170,
      25, 136, 117, 138, 162, 62, 242, 199, 154, 132, 66, 235, 67, 218, 249, 137,
      103, 165, 247, 179, 173, 252, 214, 203, 75, 47, 219, 228, 197, 0, 161, 211,
      238, 240, 99, 10, 49, 71, 44, 112, 43, 11, 245, 39, 115, 172, 42, 109,
      1, 6, 201, 233, 108, 81, 101, 184, 21, 54, 88, 139, 19, 236, 86, 82,
      29, 243, 237, 164, 61, 168, 239, 167, 111, 23, 5, 96, 3, 45, 202, 13,
      79, 158, 134, 46, 116, 32, 185, 7, 114, 97, 22, 84, 210, 85, 226, 220,
      72, 181, 17, 142, 127, 34, 126, 140, 92, 195, 118, 122, 58, 8, 192, 59,
      100, 221, 123, 15, 56, 52, 35, 65, 38, 193, 93, 60, 24, 83, 253, 105,
      144, 177, 110, 156, 160, 69, 30, 176, 73, 14, 182, 246, 171, 128, 222, 147,
      74, 87, 70, 190, 207, 225, 174, 89, 248, 16, 155, 95, 50, 51, 120, 102,
      18, 180, 198, 143, 146, 178, 133, 76, 125, 212, 196, 187, 251, 191, 104, 145,
      204, 90, 141, 33, 113, 28, 57, 209, 231, 217, 215, 230, 129, 224, 234, 64,
      153, 12, 232, 188, 135, 121, 157, 189, 20, 175, 119, 166, 159, 55, 77, 241,
      37, 208, 213, 41, 186, 4, 36, 150, 152, 91, 223, 200, 151, 80, 227, 244,
    )

    // Unpacks the length-prefixed encoded chunks of both data blocks into the string table.
    init {
      // Holds six entries, the same size as decodedCache, so any index valid in one is valid in
      // the other.
      val decoded = arrayOfNulls<String>(6)
      var count = 0
      var data = ""
      var dataLength = data.length
      // Each chunk's length is stored as a character code; the first length for each pass is given
      // here instead.
      var chunkLength = '\t'.code
      var pos = -1
      var key = 76
      var secondPass = false
      // pos++ steps past the length character before each chunk; the second pass reruns the same
      // loop on another block with its own key and first length.
      while (true) {
        pos++
        val chunk = data.substring(pos, pos + chunkLength)
        decoded[count++] = decryptChunk(chunk, key)
        pos += chunkLength
        if (pos < dataLength) {
          chunkLength = data[pos].code
          continue
        }
        if (secondPass) break
        data = ""
        dataLength = data.length
        chunkLength = '/'.code
        pos = -1
        key = 121
        secondPass = true
      }
      strings = decoded
      decodedCache = arrayOfNulls(6)
    }

    /**
     * Each character is XORed with key combined with a mask that repeats every seven positions;
     * the do-while reads chars[0] before checking the size, so an empty chunk throws.
     */
    private fun decryptChunk(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        val mask = when (index % 7) {
          0 -> 86
          1 -> 94
          2 -> 84
          3 -> 118
          4 -> 19
          5 -> 72
          else -> 107
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
        index++
      } while (index < chars.size)
      return chars.concatToString().intern()
    }

    // Lazily decodes and caches the table entry selected by the given arguments.
    private fun decodeString(i: Int, i1: Int, i2: Int): String {
      // Only the low 16 bits are kept, and the result must fall within 0..5 to index the six-entry
      // table.
      val key = (i xor i2 xor 0xffffc56a.toInt()) and 0xffff
      if (decodedCache[key] == null) {
        val chars = strings[key]!!.toCharArray()
        val shift = shiftTable[chars[0].code and 0xff]
        val seed = i1 xor i2
        // A negative difference wraps into 0..255; for example, a seed byte of 10 with a shift of
        // 30 gives -20 + 256 = 236.
        var evenKey = (seed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((seed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and then mixed with the decoded
            // character, so each character's key depends on all earlier characters at the same
            // parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          } else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        // The result is stored so each entry is decoded only once.
        decodedCache[key] = chars.concatToString().intern()
      }
      return decodedCache[key]!!
    }
  }
}
