/*
 * Implements a byte-array ManagedCache backed by RemoteManagedCacheApi, keyed by one CacheId built
 * from the given name and the project's id. Construction starts an async job in the supplied scope
 * that creates the remote cache with the serialization version and yields a flow of its existing
 * entries. entries() awaits that flow, while put, get and remove first join the same job, so none
 * of them reaches the API before creation has finished. A companion object holds string tables
 * that are decoded lazily by slot.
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
): ManagedCache<ByteArray, ByteArray> {
    /**
     * The name passed in gets a suffix from decodeString, whose arguments are all constant
     * expressions, so every instance with the same cacheName and project shares one id.
     */
    private val cacheId = CacheId(cacheName + decodeString(-111278430 - 994, -111278430 - -4124, 51513726480217L.toInt()), project.projectId())
    /**
     * Uses the scope's default start, so creation begins at construction rather than on first use;
     * every later call reuses this one result.
     */
    private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray>>> = coroutineScope.async {
        val api = RemoteManagedCacheApi.getInstance()
        val flow = api.createCacheAndProvideEntries(cacheId, RemoteManagedCacheBuildParams(serDeVersion))

        return@async flow
    }

    override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> {
        return remoteContentDeferred.await()
    }

    /**
     * join only waits for completion; unlike await it does not rethrow a failure of the creation
     * job.
     */
    private suspend fun ensureReadyForWork() {
        remoteContentDeferred.join()
    }

    override suspend fun put(key: ByteArray, value: ByteArray) {
        ensureReadyForWork()

        val api = RemoteManagedCacheApi.getInstance()
        api.put(cacheId, key, value)
    }

    override suspend fun get(key: ByteArray): ByteArray? {
        ensureReadyForWork()

        val api = RemoteManagedCacheApi.getInstance()
        return api.get(cacheId, key)
    }

    override suspend fun remove(key: ByteArray) {
        ensureReadyForWork()

        val api = RemoteManagedCacheApi.getInstance()
        // Removal is expressed as a put with a null value; there is no separate delete call.
        api.put(cacheId, key, null)
    }

    private companion object {
        /**
         * Seven values, applied cyclically by character position (j % 7) together with the current
         * segment key.
         */
        private val SEGMENT_MASK = intArrayOf(96, 62, 90, 75, 2, 49, 15)

        /**
         * Holds 256 entries, so any low byte of a character (0..255) indexes it.
         */
        private val KEY_TABLE = intArrayOf(
            120, 248, 41, 145, 140, 122, 101, 178, 147, 108,
            235, 2, 4, 141, 254, 66, 118, 29, 71, 217,
            207, 133, 241, 167, 45, 10, 132, 82, 236, 242,
            187, 62, 216, 142, 223, 230, 91, 219, 81, 159,
            244, 76, 238, 79, 109, 163, 14, 181, 214, 51,
            22, 121, 150, 134, 131, 119, 18, 137, 139, 94,
            15, 125, 75, 110, 33, 37, 253, 175, 92, 158,
            130, 251, 144, 58, 197, 193, 54, 32, 196, 102,
            152, 221, 80, 36, 9, 199, 35, 42, 0, 169,
            153, 225, 126, 232, 27, 65, 246, 179, 155, 192,
            46, 38, 138, 215, 243, 184, 168, 97, 173, 226,
            231, 106, 84, 30, 129, 202, 203, 104, 148, 200,
            8, 86, 28, 96, 93, 177, 185, 113, 210, 12,
            105, 237, 127, 64, 135, 69, 85, 165, 72, 227,
            201, 124, 209, 195, 49, 188, 107, 88, 56, 213,
            111, 117, 40, 247, 16, 189, 67, 206, 63, 176,
            229, 74, 183, 78, 89, 7, 249, 186, 24, 20,
            128, 19, 39, 154, 191, 115, 50, 164, 70, 98,
            161, 44, 23, 52, 123, 17, 6, 68, 166, 61,
            77, 103, 157, 228, 116, 95, 172, 160, 239, 59,
            240, 3, 174, 31, 21, 99, 34, 208, 1, 233,
            222, 143, 162, 194, 245, 205, 11, 151, 73, 112,
            204, 224, 220, 53, 212, 149, 48, 211, 234, 26,
            170, 255, 87, 190, 250, 198, 136, 114, 100, 182,
            90, 57, 83, 218, 25, 252, 171, 60, 47, 156,
            180, 13, 146, 43, 5, 55,
        )

        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        init {
            // Two encoded blobs of length-prefixed segments; the first segment length of each blob is fixed
            val strings = arrayOfNulls<String>(6)
            var count = 0
            var data = ""
            var dataLength = data.length
            var segmentLength = '\t'.code
            var pos = -1
            var key = 88
            var inSecondPart = false
            // Each pass takes segmentLength characters after pos, XORs them with key xor
            // SEGMENT_MASK[j % 7], and stores the interned result; the character after a segment
            // gives the next length. When a blob ends, the loop switches once to the second blob
            // with its own first length and key, then stops.
            while (true) {
                pos++
                val chars = data.substring(pos, pos + segmentLength).toCharArray()
                var j = 0
                do {
                    chars[j] = (chars[j].code xor (key xor SEGMENT_MASK[j % 7])).toChar()
                    j++
                } while (j < chars.size)
                strings[count++] = String(chars).intern()
                pos += segmentLength
                if (pos < dataLength) {
                    segmentLength = data[pos].code
                    continue
                }
                if (inSecondPart) {
                    break
                }
                data = ""
                dataLength = data.length
                segmentLength = '/'.code
                pos = -1
                key = 8
                inSecondPart = true
            }
            encodedStrings = strings
            // Same six slots as encodedStrings, filled on demand by decodeString.
            decodedStrings = arrayOfNulls(6)
        }

        // Lazily decodes and caches the string stored in the slot selected by index and key
        private fun decodeString(index: Int, seed: Int, key: Int): String {
            // Only the low 16 bits are kept; the result must land in 0..5 or the array access
            // throws.
            val slot = (index xor key xor 0x2d9a) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The first encoded character's low byte picks a shift, which is subtracted from
                // both starting keys.
                val shift = KEY_TABLE[chars[0].code and 0xff]
                val mixed = seed xor key
                // The low byte of seed xor key starts the even-position key, wrapped into 0..255;
                // for example, a low byte of 10 with shift 20 gives -10, then 246.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                // The second byte of the mixed value starts the odd-position key, wrapped the same
                // way.
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // The key is rotated right by 3 within 8 bits (1 becomes 32) and XORed
                        // with the decoded character, so each output depends on all earlier ones
                        // at the same parity.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Cached after the first call, so later calls with the same slot skip decoding and
                // return the same interned instance.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
