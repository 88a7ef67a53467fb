/*
 * Implements a ManagedCache of byte-array keys and values on top of the platform's remote managed
 * cache API. Construction at once starts an async job in the given scope that creates the remote
 * cache for a CacheId and yields its entries as a flow. Every put, get and remove first waits for
 * that job, so no call reaches the remote API before creation has finished. A companion object
 * holds packed encoded strings, decodes them on demand and caches the results.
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
    /**
     * The id pairs cacheName plus a suffix from decodeString with the project's id.
     */
    private val cacheId = CacheId(cacheName + decodeString(129497160 + 17486, -129497160 - 28980, 128797349750298L.toInt()), project.projectId())

    /**
     * Started eagerly, in the constructor, on the caller's scope rather than on first use.
     */
    private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray>>> = coroutineScope.async {
        val remoteApi = RemoteManagedCacheApi.getInstance()
        remoteApi.createCacheAndProvideEntries(cacheId, RemoteManagedCacheBuildParams(serDeVersion))
    }

    override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> {
        // await rethrows the creation job's failure or cancellation to the caller of entries.
        return remoteContentDeferred.await()
    }

    /**
     * join only waits for completion, whether by success, failure or cancellation; unlike await it
     * does not rethrow a failure, so the operations below still proceed.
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

        val de = RemoteManagedCacheApi.getInstance().get(cacheId, key)
        return de
    }

    override suspend fun remove(key: ByteArray) {
        ensureReadyForWork()
        // Removal is written as a put with a null value.
        RemoteManagedCacheApi.getInstance().put(cacheId, key, null)
    }

    companion object {
        /**
         * Indexed by character position modulo seven within each chunk and combined with the
         * block's key.
         */
        private val CHUNK_MASKS = intArrayOf(33, 14, 95, 122, 39, 9, 75)

        private val SUBSTITUTION = intArrayOf(
            171, 231, 28, 187, 108, 79, 173, 40, 82, 122,
            147, 152, 43, 137, 15, 219, 191, 195, 103, 19,
            136, 101, 215, 9, 63, 203, 248, 107, 131, 194,
            246, 228, 158, 41, 250, 229, 197, 254, 236, 169,
            156, 37, 69, 11, 184, 73, 33, 77, 72, 144,
            222, 10, 127, 93, 99, 185, 21, 220, 114, 70,
            181, 57, 128, 209, 146, 218, 78, 202, 226, 112,
            232, 205, 201, 150, 8, 47, 164, 221, 192, 104,
            133, 175, 151, 163, 196, 36, 68, 177, 165, 198,
            5, 113, 80, 124, 182, 193, 199, 148, 102, 92,
            153, 217, 89, 162, 129, 48, 230, 237, 180, 0,
            245, 27, 115, 216, 75, 244, 35, 95, 140, 30,
            159, 157, 172, 16, 242, 189, 200, 100, 130, 29,
            170, 3, 25, 204, 118, 50, 243, 224, 161, 20,
            34, 87, 98, 106, 214, 188, 24, 45, 52, 109,
            166, 14, 60, 110, 46, 81, 234, 154, 207, 252,
            247, 249, 85, 155, 145, 179, 241, 49, 206, 42,
            7, 121, 176, 255, 160, 55, 119, 190, 26, 6,
            138, 61, 117, 88, 223, 67, 71, 17, 120, 91,
            135, 212, 59, 90, 225, 132, 83, 44, 62, 64,
            22, 142, 39, 54, 139, 227, 143, 174, 149, 18,
            178, 58, 65, 233, 167, 86, 1, 105, 66, 253,
            134, 126, 13, 125, 53, 56, 238, 186, 23, 12,
            4, 97, 235, 111, 183, 168, 32, 251, 96, 123,
            208, 240, 239, 94, 141, 31, 210, 38, 2, 76,
            74, 51, 116, 211, 84, 213
        )

        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        init {
            // Each block is a run of length-prefixed chunks; the first chunk's length is given here.
            val strings = arrayOfNulls<String>(6)
            var count = 0
            // Each triple is packed data, the first chunk's length and an XOR key; chunks fill
            // strings in order, so indices follow block order, then chunk order.
            for ((data, firstLength, key) in listOf(Triple("", 9, 10), Triple("", 47, 61))) {
                var length = firstLength
                var pos = -1
                while (true) {
                    // pos starts at -1 so the first step lands on 0; afterwards it skips the
                    // length character that precedes each later chunk.
                    pos++
                    val chars = data.substring(pos, pos + length).toCharArray()
                    for (j in chars.indices) {
                        chars[j] = (chars[j].code xor (key xor CHUNK_MASKS[j % 7])).toChar()
                    }
                    strings[count++] = String(chars).intern()
                    pos += length
                    if (pos >= data.length) break
                    // The character after a chunk holds the next chunk's length as its char code.
                    length = data[pos].code
                }
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(6)
        }

        // Decodes and caches one of the encoded strings, keyed by the given seeds.
        private fun decodeString(seed: Int, keySeed: Int, salt: Int): String {
            // Only the low 16 bits are kept, and the result must fall within the six slots.
            val index = (seed xor salt xor 0xffff9a8f.toInt()) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                // The low byte of the first encoded character selects a shift from SUBSTITUTION.
                val shift = SUBSTITUTION[chars[0].code and 0xff]
                val mixed = keySeed xor salt
                // Low byte minus shift, wrapped into 0..255; for example, low byte 10 with shift
                // 20 gives -10, wrapped to 246.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) evenKey += 256
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) oddKey += 256
                // Even and odd positions use separate keys, each updated from its own decoded
                // characters.
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        // Rotates right by three within eight bits, then mixes in the decoded
                        // character; for example, 1 rotates to 32.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // Cached per index, so a later call with the same index returns this string
                // whatever keySeed it passes.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }
}
