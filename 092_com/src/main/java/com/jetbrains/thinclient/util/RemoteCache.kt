/*
 * Implements a ManagedCache of byte-array keys and values by forwarding each operation to
 * RemoteManagedCacheApi under a CacheId made from the cache name, a suffix from the companion's
 * string table, and the project's id. Construction starts an async job in the given scope that
 * creates the remote cache and yields its entry flow. entries() awaits that flow, while put, get
 * and remove first join the job, so none of them reaches the remote cache before creation has
 * finished.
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
   * Declared before remoteContentDeferred because the async block reads cacheId; property
   * initializers run top to bottom.
   */
  private val cacheId = CacheId(cacheName + decryptString(-1170649417, -1170658740, -1170667607), project.projectId())
  /**
   * Started eagerly with the default start mode, so remote creation begins during construction; a
   * creation failure is rethrown to entries() callers through await.
   */
  private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray>>> = coroutineScope.async {
    RemoteManagedCacheApi.getInstance().createCacheAndProvideEntries(cacheId, RemoteManagedCacheBuildParams(serDeVersion))
  }

  override suspend fun entries() = remoteContentDeferred.await()

  private suspend fun ensureReadyForWork() {
    // join only waits for the job to complete and does not read the flow it produced.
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
    // Removal is sent as a put with a null value rather than as a separate API call.
    RemoteManagedCacheApi.getInstance().put(cacheId, key, null)
  }

  companion object {
    // Per-string key shift, chosen by the first character of the encoded string
    private val keyShifts = intArrayOf(
      23, 179, 13, 45, 6, 105, 55, 112, 19, 218, 131, 143, 162, 35, 223, 7,
      248, 89, 126, 222, 229, 197, 227, 153, 133, 0, 254, 116, 224, 99, 243, 144,
      44, 37, 198, 102, 53, 28, 158, 87, 240, 24, 183, 234, 76, 194, 168, 177,
      199, 14, 22, 190, 10, 170, 204, 27, 63, 48, 180, 242, 135, 4, 154, 151,
      169, 58, 92, 86, 221, 82, 66, 83, 244, 213, 95, 84, 73, 164, 30, 150,
      208, 171, 210, 205, 78, 96, 124, 81, 100, 69, 91, 9, 181, 33, 207, 122,
      47, 43, 90, 130, 136, 51, 62, 249, 97, 31, 247, 156, 182, 113, 200, 193,
      65, 232, 188, 21, 238, 139, 71, 127, 191, 128, 8, 147, 142, 56, 137, 159,
      211, 25, 235, 217, 34, 241, 94, 237, 172, 50, 52, 152, 106, 155, 185, 39,
      149, 36, 145, 174, 134, 68, 121, 186, 132, 228, 161, 77, 104, 195, 141, 206,
      60, 11, 38, 236, 49, 93, 138, 12, 1, 109, 72, 175, 167, 165, 214, 125,
      120, 160, 202, 74, 115, 75, 225, 192, 233, 178, 119, 176, 246, 29, 67, 245,
      41, 15, 18, 220, 230, 251, 253, 255, 32, 70, 184, 219, 61, 216, 148, 187,
      17, 212, 129, 40, 107, 173, 231, 252, 114, 140, 250, 80, 117, 88, 20, 203,
      118, 196, 111, 189, 201, 103, 3, 146, 209, 98, 239, 123, 215, 5, 2, 110,
      166, 157, 108, 57, 85, 16, 46, 163, 79, 226, 42, 101, 54, 59, 64, 26,
    )

    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Splits the length-prefixed encoded data into the string table, unmasking each chunk
    init {
      val table = arrayOfNulls<String>(6)
      var count = 0
      var data = ""
      var dataLength = "".length
      var chunkLength = 9
      var position = -1
      var xorKey = 114
      var secondSegment = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        for (index in chars.indices) {
          // The mask cycles through seven values by position inside the chunk and is combined with
          // the current segment's xorKey.
          val mask = when (index % 7) {
            0 -> 64
            1 -> 114
            2 -> 100
            3 -> 52
            4 -> 99
            5 -> 26
            else -> 72
          }
          chars[index] = (chars[index].code xor (xorKey xor mask)).toChar()
        }
        table[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          // The character right after a finished chunk gives the length of the next chunk.
          chunkLength = data[position].code
          continue
        }
        // When the first segment runs out, the loop switches once to a second segment with its own
        // chunk length and xorKey, then stops the next time data runs out.
        if (secondSegment) {
          break
        }
        secondSegment = true
        data = ""
        dataLength = "".length
        chunkLength = '/'.code
        position = -1
        xorKey = 2
      }
      encodedStrings = table
      decodedStrings = arrayOfNulls(6)
    }

    // Decodes a table entry on first use and caches the result
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The index is masked to 16 bits and must land inside the six-entry tables.
      val index = (id xor key xor 0x491d) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The shift is picked by the low byte of the entry's first encoded character.
      val shift = keyShifts[chars[0].code and 0xff]
      val mixed = seed xor key
      // The low byte of seed xor key, minus the shift, wrapped into 0..255; for example, a low
      // byte of 10 with a shift of 23 gives -13, which becomes 243.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions each use their own running key. After each character, that key is
      // rotated right by 3 within 8 bits and mixed with the decoded character, so 1 becomes 32
      // before mixing.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
