/*
 * Wraps a remote managed cache as a ManagedCache of byte arrays, and keeps a small string decoder
 * in its companion. Construction starts an async call on the given scope that creates the remote
 * cache and yields its existing entries. entries awaits that result, while put, get and remove
 * first wait for it to finish and then call the remote API by cache id. The companion unpacks
 * string constants once at class load and decodes each one on first use, caching the result.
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

class RemoteCache(cacheName : String, serDeVersion : Int, coroutineScope : CoroutineScope, project: Project) : ManagedCache<ByteArray, ByteArray> {
    /**
     * The id joins the cache name with a suffix from decodeString and ties it to the project's id,
     * so equal names in different projects stay apart.
     */
    private val cacheId = CacheId(cacheName + decodeString(1217378160 + 8386, -1217378160 - -11370, 7152337925891L.toInt()), project.projectId())
    /**
     * Creation starts at construction on the supplied scope, and each operation below waits on
     * this deferred so it runs only after the remote cache has been created.
     */
    private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray>>> = coroutineScope.async {
        RemoteManagedCacheApi.getInstance().createCacheAndProvideEntries(cacheId, RemoteManagedCacheBuildParams(serDeVersion))
    }

    override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> = remoteContentDeferred.await()

    /**
     * join returns once creation has finished, whether it succeeded or failed; only entries,
     * through await, rethrows a creation failure.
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
        // Removal is sent as a put with a null value.
        RemoteManagedCacheApi.getInstance().put(cacheId, key, null)
    }

    private companion object {
        private val CHUNK_MASK = intArrayOf(101, 80, 87, 9, 45, 22, 24)

        private val KEY_TABLE = intArrayOf(
            223, 244, 241, 243, 49, 151, 60, 54, 14, 21, 193, 90, 12, 171, 81, 249,
            33, 78, 124, 18, 13, 222, 37, 213, 36, 58, 191, 26, 230, 209, 110, 166,
            38, 125, 32, 200, 210, 133, 95, 203, 134, 164, 25, 162, 119, 29, 232, 189,
            97, 117, 172, 112, 169, 252, 44, 155, 70, 66, 71, 42, 215, 128, 93, 98,
            181, 176, 105, 163, 184, 135, 43, 52, 194, 174, 87, 35, 204, 28, 168, 22,
            108, 131, 107, 199, 253, 242, 196, 9, 96, 103, 109, 239, 236, 188, 186, 73,
            1, 227, 55, 122, 228, 198, 101, 123, 142, 179, 137, 190, 246, 235, 211, 7,
            219, 237, 136, 104, 159, 113, 178, 56, 30, 116, 121, 11, 224, 65, 156, 216,
            64, 207, 16, 115, 238, 63, 83, 120, 129, 152, 150, 126, 214, 177, 10, 226,
            248, 45, 51, 139, 39, 245, 40, 91, 206, 233, 231, 19, 225, 180, 195, 247,
            79, 127, 154, 24, 208, 118, 175, 31, 146, 130, 88, 0, 94, 74, 132, 173,
            82, 160, 255, 46, 251, 80, 99, 86, 229, 187, 205, 15, 47, 148, 183, 6,
            212, 145, 140, 72, 17, 50, 170, 149, 165, 89, 234, 57, 254, 102, 201, 41,
            218, 92, 217, 2, 77, 167, 48, 61, 4, 157, 144, 202, 62, 240, 221, 220,
            34, 85, 5, 3, 59, 106, 143, 69, 67, 53, 100, 147, 75, 192, 8, 23,
            68, 153, 27, 182, 76, 185, 141, 20, 111, 197, 158, 161, 138, 84, 114, 250
        )

        /**
         * Raw constants from init and their decoded forms share the same index, so slot k of one
         * array matches slot k of the other.
         */
        private val encodedStrings: Array<String?> = arrayOfNulls(6)
        private val decodedStrings: Array<String?> = arrayOfNulls(6)

        // Unpacks the length-prefixed string constants of both segments.
        init {
            var count = 0
            for ((packed, firstLength, segmentKey) in listOf(Triple("", 9, 92), Triple("", 47, 49))) {
                var length = firstLength
                var pos = -1
                while (true) {
                    // pos starts at -1 so the first chunk begins at 0; later this step skips the
                    // length character. With firstLength 9 the chunk covers 0 to 8, pos becomes 9,
                    // and the character there sets the next length.
                    pos++
                    val chunk = packed.substring(pos, pos + length).toCharArray()
                    for (j in chunk.indices) {
                        // The mask is the segment key combined with CHUNK_MASK, which repeats
                        // every seven characters.
                        chunk[j] = (chunk[j].code xor (segmentKey xor CHUNK_MASK[j % 7])).toChar()
                    }
                    // count keeps running across both segments, so the second segment fills the
                    // slots after the first.
                    encodedStrings[count++] = String(chunk).intern()
                    pos += length
                    if (pos >= packed.length) break
                    length = packed[pos].code
                }
            }
        }

        // Decodes a string constant once and caches the result.
        fun decodeString(i: Int, i1: Int, i2: Int): String {
            // Only i and i2 pick the slot; i1 affects only the key.
            val index = (i xor i2 xor 0x6f32) and 0xffff
            decodedStrings[index]?.let { return it }
            val cs = encodedStrings[index]!!.toCharArray()
            // The shift comes from the first character while it is still encoded.
            val shift = KEY_TABLE[cs[0].code and 0xff]
            val mixed = i1 xor i2
            var evenKey = (mixed and 0xff) - shift
            // Wraps the key into 0..255, e.g. a low byte of 16 with shift 40 gives -24, then 232.
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            for (j in cs.indices) {
                if (j % 2 == 0) {
                    cs[j] = (cs[j].code xor evenKey).toChar()
                    // This rotates the byte right by three and then mixes in the decoded
                    // character, so each key depends on all earlier decoded characters at its
                    // parity; key 1, for instance, rotates to 32 before the xor.
                    evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor cs[j].code) and 0xff
                } else {
                    cs[j] = (cs[j].code xor oddKey).toChar()
                    oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor cs[j].code) and 0xff
                }
            }
            val decoded = String(cs).intern()
            // Later calls with the same slot return this string without decoding again.
            decodedStrings[index] = decoded
            return decoded
        }
    }
}
