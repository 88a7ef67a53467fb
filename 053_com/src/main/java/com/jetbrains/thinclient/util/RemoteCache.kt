/*
 * Presents a project-scoped remote cache as a ManagedCache of byte-array keys and values.
 * Construction starts an async job that creates the remote cache and yields its existing entries.
 * entries() awaits that job, while put, get and remove first wait for it to finish and then call
 * RemoteManagedCacheApi with the same cacheId. The companion object fills a small string table
 * once at class load and decodes its entries on demand, which supplies part of the cache
 * identifier.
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

class RemoteCache (
  cacheName: String,
  serDeVersion: Int,
  coroutineScope: CoroutineScope,
  project: Project
): ManagedCache<ByteArray, ByteArray> {

  /**
   * The identifier joins cacheName with a suffix taken from the companion's string table and ties
   * it to this project's id, so every call below addresses the same remote cache.
   */
  private val cacheId: CacheId = CacheId(cacheName + decodeString(1693948680 - 45452, 1693948680 - 49329, 63730418615182L.toInt()), project.projectId())

  /**
   * async starts at once in the given scope, so creation runs from construction onward and is
   * cancelled along with that scope; serDeVersion reaches the remote side through the build
   * params.
   */
  private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray>>> =
    coroutineScope.async {
      val params = RemoteManagedCacheBuildParams(serDeVersion)
      return@async RemoteManagedCacheApi.getInstance().createCacheAndProvideEntries(cacheId, params)
    }

  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> {
    // await rethrows any failure of the creation job, so a failed creation surfaces to the caller
    // here.
    return remoteContentDeferred.await()
  }

  private suspend fun ensureReadyForWork() {
    // wait until the remote cache has been created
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
    // Removal is sent to the API as a put with a null value for the key.
    RemoteManagedCacheApi.getInstance().put(cacheId, key, null)
  }

  companion object {

    /**
     * Per-position masks: unpackStrings picks one by char index modulo 7 and combines it with its
     * key argument.
     */
    private val xorKeys = intArrayOf(
      0x59,
      0x19,
      0x12,
      0x43,
      0x1f,
      0x47,
      0x74
    )

    /**
     * Indexed by the low byte of an encoded string's first char; decodeString derives its two
     * starting offsets from the selected entry.
     */
    private val decodeKeys = intArrayOf(
      0xef,
      0x2a,
      0xe7,
      0xd7,
      0x52,
      0x0a,
      0x64,
      0xa1,
      0xa4,
      0x82,
      0x5d,
      0xb6,
      0x85,
      0xd0,
      0xba,
      0x49,
      0x23,
      0x18,
      0xe5,
      0x30,
      0xfe,
      0x9e,
      0x5f,
      0x6c,
      0x65,
      0xd6,
      0xc4,
      0xf6,
      0x17,
      0x0c,
      0x42,
      0xd8,
      0x8c,
      0x5b,
      0x7a,
      0x62,
      0x20,
      0xe8,
      0x9d,
      0xbb,
      0x04,
      0x69,
      0x2e,
      0xa5,
      0x2c,
      0x4c,
      0x5e,
      0xda,
      0xb7,
      0x36,
      0x26,
      0x95,
      0xcd,
      0x90,
      0xc3,
      0x6e,
      0xb4,
      0x87,
      0x1d,
      0x00,
      0xb1,
      0xec,
      0xe3,
      0xdf,
      0x57,
      0xdb,
      0x72,
      0xea,
      0x33,
      0x99,
      0x11,
      0xde,
      0x56,
      0xbe,
      0x8d,
      0xb9,
      0x14,
      0x08,
      0x27,
      0x45,
      0xf8,
      0xdc,
      0xb5,
      0xa7,
      0x13,
      0xee,
      0x0b,
      0xe6,
      0x32,
      0xf7,
      0xcf,
      0x7b,
      0xc1,
      0x54,
      0x97,
      0x53,
      0x8a,
      0xa8,
      0x43,
      0x1c,
      0x06,
      0xc5,
      0x9c,
      0x44,
      0xbd,
      0xd4,
      0xfd,
      0xc6,
      0xfb,
      0x31,
      0x51,
      0x3a,
      0xca,
      0xfa,
      0xce,
      0x4b,
      0x4d,
      0x3c,
      0x39,
      0x6a,
      0x83,
      0xb0,
      0xb2,
      0x88,
      0xcb,
      0xd1,
      0x7e,
      0x84,
      0xff,
      0x67,
      0x25,
      0x16,
      0x5c,
      0x40,
      0x80,
      0xaf,
      0x6f,
      0x1f,
      0xed,
      0xf3,
      0xf5,
      0xeb,
      0xcc,
      0x86,
      0x3f,
      0xa6,
      0x58,
      0x3d,
      0x9a,
      0x2d,
      0xa3,
      0x68,
      0x7d,
      0x61,
      0x41,
      0x74,
      0x91,
      0xdd,
      0xe0,
      0x9f,
      0xfc,
      0x10,
      0xb8,
      0x1b,
      0xc8,
      0x59,
      0x4a,
      0xc0,
      0x05,
      0xf2,
      0x70,
      0xab,
      0xe4,
      0xac,
      0x8b,
      0x96,
      0x1e,
      0x29,
      0x75,
      0x77,
      0xf0,
      0x22,
      0x37,
      0xe2,
      0xa9,
      0x48,
      0x60,
      0x55,
      0x6b,
      0xd2,
      0xc9,
      0x24,
      0xae,
      0x50,
      0x46,
      0x9b,
      0xd5,
      0x89,
      0xb3,
      0x0e,
      0xf4,
      0x6d,
      0x47,
      0x92,
      0x7f,
      0xc2,
      0x63,
      0x94,
      0x02,
      0x0f,
      0xa0,
      0xbf,
      0x19,
      0x03,
      0x07,
      0xa2,
      0xf9,
      0x21,
      0x76,
      0x09,
      0xaa,
      0x2b,
      0xd9,
      0x4f,
      0x66,
      0x79,
      0x34,
      0x71,
      0x93,
      0x38,
      0x3e,
      0x1a,
      0xd3,
      0x28,
      0xf1,
      0x73,
      0x81,
      0x7c,
      0xc7,
      0x8e,
      0x98,
      0xbc,
      0x3b,
      0x5a,
      0x4e,
      0x01,
      0x12,
      0x8f,
      0x15,
      0x2f,
      0xe1,
      0x35,
      0x78,
      0xad,
      0x0d,
      0xe9
    )

    // Splits a packed blob into length-prefixed segments and unmasks each one into the table.
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // count is the next free slot in target and is returned, so a second call can continue where
      // the first one stopped.
      var count = start
      var segmentLength = firstLength
      var position = 0
      while (true) {
        val codes = packed.substring(position, position + segmentLength).toCharArray()
        for (keyIndex in codes.indices) {
          // Each char is XORed with key xor xorKeys[i % 7]; for example, the char at index 8 uses
          // xorKeys[1].
          codes[keyIndex] = (codes[keyIndex].code xor (key xor xorKeys[keyIndex % 7])).toChar()
        }
        target[count++] = String(codes).intern()
        position += segmentLength
        if (position >= packed.length) {
          return count
        }
        // After each segment, one char holds the next segment's length as its code; the loop ends
        // once position reaches the end of packed.
        segmentLength = packed[position].code
        position++
      }
    }

    /**
     * Holds decoded results under the same indexes as encodedStrings; a null slot means that entry
     * has not been decoded yet.
     */
    private val decodedStrings = arrayOfNulls<String>(6)
    /**
     * Filled once when the companion is initialised; the second call starts at the slot count
     * returned by the first.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(6).also { table ->
      val count = unpackStrings("", 9, 84, table, 0)
      unpackStrings("", 47, 74, table, count)
    }

    // Lazily decodes the table entry selected by the arguments and caches the result.
    private fun decodeString(val1: Int, val2: Int, val3: Int): String {
      // The hash is used directly as the table index, so the arguments must yield 0 to 5, or the
      // array access throws.
      val hash = (val1 xor val3 xor 0x6af1) and 0xffff
      if(decodedStrings[hash] == null) {
        val encodedChars = encodedStrings[hash]!!.toCharArray()
        val headerRaw = encodedChars[0].code
        val rawUnsigned = headerRaw and 0xff
        // The first char only selects the key; it is decoded too, because the loop below starts at
        // index 0.
        val realKey = decodeKeys[rawUnsigned]
        val mixed = val2 xor val3
        // Subtraction modulo 256: a low byte of 0x10 with an entry of 0x30 gives -0x20, which
        // wraps to 0xE0. offset2 does the same with the second byte of mixed.
        var offset1 = (mixed and 0xff) - realKey
        if (offset1 < 0) {
          offset1 += 256
        }
        var offset2 = ((mixed and 0xffff) ushr 8) - realKey
        if (offset2 < 0) {
          offset2 += 256
        }
        for (offset in encodedChars.indices) {
          if ((offset % 2) == 0) {
            encodedChars[offset] = (encodedChars[offset].code xor offset1).toChar()
            // The key rotates right by 3 bits within a byte (0x01 becomes 0x20) and is XORed with
            // the char just decoded, so each char's key depends on the previous plain char of the
            // same parity.
            offset1 = (((offset1 ushr 3) or (offset1 shl 5)) xor encodedChars[offset].code) and 0xff
          }
          else {
            encodedChars[offset] = (encodedChars[offset].code xor offset2).toChar()
            offset2 = (((offset2 ushr 3) or (offset2 shl 5)) xor encodedChars[offset].code) and 0xff
          }
        }
        // The decoded string is interned and stored, so later calls for the same index return it
        // without decoding again.
        decodedStrings[hash] = String(encodedChars).intern()
      }
      return decodedStrings[hash]!!
    }
  }

}
