/*
 * Implements a byte-array ManagedCache on top of the remote managed cache API, keyed by a CacheId
 * built from the cache name plus a stored suffix and the project id. Construction starts creating
 * the remote cache in the given scope, and that call also yields the flow of existing entries.
 * entries() awaits that result, while put, get and remove first wait for creation to finish and
 * then call the API directly. A private companion unpacks and lazily decodes the stored strings
 * used for the id suffix.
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

class RemoteCache(cacheName: String, serDeVersion: Int, coroutineScope: CoroutineScope, project: Project) : ManagedCache<ByteArray, ByteArray> {
  private val cacheId: CacheId = CacheId(cacheName + decode(-1477937435, -1477942848, 1477965300), project.projectId())
  /**
   * Started eagerly at construction, so remote creation overlaps the caller's work; every other
   * member waits on this deferred.
   */
  private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray>>> = coroutineScope.async {
    RemoteManagedCacheApi.getInstance().createCacheAndProvideEntries(cacheId, RemoteManagedCacheBuildParams(serDeVersion))
  }

  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> {
    // await rethrows any failure from the creation call to the caller of entries().
    return remoteContentDeferred.await()
  }

  private suspend fun ensureReadyForWork() {
    // join only waits for completion and does not rethrow a creation failure, so callers of this
    // method continue to the API call either way.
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

  private companion object {
    private val SEGMENT_MASK = intArrayOf(26, 71, 105, 93, 95, 111, 58)

    private val SHIFT_TABLE = intArrayOf(
      253, 233, 192, 74, 230, 213, 22, 58, 238, 73,
      31, 251, 211, 190, 80, 108, 79, 248, 99, 119,
      151, 38, 175, 8, 179, 223, 242, 169, 138, 181,
      129, 225, 120, 28, 157, 16, 254, 6, 194, 182,
      106, 142, 184, 45, 69, 206, 65, 116, 196, 126,
      224, 14, 114, 166, 255, 216, 87, 161, 102, 93,
      204, 128, 91, 209, 61, 240, 117, 76, 163, 92,
      122, 198, 143, 145, 105, 51, 252, 40, 98, 41,
      42, 2, 39, 111, 217, 121, 64, 214, 146, 59,
      82, 222, 149, 86, 26, 36, 212, 170, 191, 72,
      107, 232, 90, 54, 156, 177, 183, 68, 1, 148,
      155, 10, 3, 0, 50, 17, 173, 112, 174, 46,
      30, 235, 56, 67, 221, 150, 53, 195, 139, 244,
      25, 203, 5, 43, 20, 18, 188, 135, 9, 180,
      52, 137, 167, 154, 103, 94, 88, 123, 55, 141,
      63, 134, 13, 136, 152, 124, 201, 247, 47, 228,
      4, 7, 207, 176, 185, 144, 197, 104, 109, 219,
      231, 178, 132, 239, 44, 12, 118, 71, 89, 115,
      37, 202, 95, 21, 57, 60, 101, 62, 140, 164,
      66, 215, 78, 250, 241, 34, 171, 29, 24, 249,
      165, 210, 187, 237, 227, 127, 226, 84, 162, 153,
      245, 97, 234, 70, 27, 208, 96, 32, 48, 205,
      243, 229, 11, 15, 133, 33, 158, 110, 172, 168,
      160, 246, 236, 85, 113, 131, 186, 200, 220, 49,
      23, 159, 189, 130, 218, 100, 193, 35, 77, 83,
      75, 199, 81, 19, 125, 147
    )

    /**
     * Companion properties initialize in order, so both arrays exist before decode can first run.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    private val decodedStrings: Array<String?> = arrayOfNulls(6)

    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(6)
      // The first segment's returned count becomes the start slot for the second, so the two
      // segments fill consecutive slots.
      val count = unpackSegment("", '\t'.code, 106, strings, 0)
      unpackSegment("", '/'.code, 56, strings, count)
      return strings
    }

    // Each packed segment holds length-prefixed chunks, each XOR-masked with the segment key.
    private fun unpackSegment(packed: String, firstLength: Int, key: Int, into: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      // Starting at -1 makes the first chunk begin at 0; later, the increment skips the length
      // character, e.g. length 3 reads 0..2, reads the next length at 3, then the next chunk
      // starts at 4.
      var pos = -1
      while (true) {
        pos++
        val chars = packed.substring(pos, pos + length).toCharArray()
        for (j in chars.indices) {
          // The mask index cycles every 7 characters, so the XOR key repeats with period 7 within
          // a chunk.
          chars[j] = (chars[j].code xor (key xor SEGMENT_MASK[j % 7])).toChar()
        }
        into[count++] = String(chars).intern()
        pos += length
        if (pos >= packed.length) return count
        length = packed[pos].code
      }
    }

    // Lazily decodes one stored string; even and odd positions use separate rolling keys.
    private fun decode(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits select the slot in the string arrays.
      val slot = (index xor key xor 0xffff8312.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The shift comes from the table, indexed by the low byte of the first stored character.
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        var even = (mixed and 0xff) - shift
        // Wraps below-zero results back into 0..255, e.g. low byte 10 minus shift 20 gives -10,
        // then 246.
        if (even < 0) {
          even += 256
        }
        var odd = ((mixed and 0xffff) ushr 8) - shift
        if (odd < 0) {
          odd += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor even).toChar()
            // Rotates the 8-bit key right by 3 and mixes in the decoded character, so each
            // even-position key depends on the previous result.
            even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Cached per slot, so each string is decoded once and later calls return the stored
        // instance.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
