/*
 * Adapts a remote managed cache service to the ManagedCache interface with byte-array keys and
 * values. The constructor builds a CacheId from the cache name, a suffix taken from the
 * companion's string table, and the project's id. It also starts an async job in the given scope
 * that asks the remote API to create the cache and return its entries. Every operation waits on
 * that job before calling the API, and entries returns the flow the job produced. The companion
 * unpacks its string table once, when the class is initialised, and decryptString decodes each
 * entry on first use and keeps the result.
 */
package com.jetbrains.thinclient.util

import com.intellij.openapi.project.Project
import com.intellij.platform.managed.cache.CacheId
import com.intellij.platform.managed.cache.RemoteManagedCacheApi
import com.intellij.platform.managed.cache.RemoteManagedCacheBuildParams
import com.intellij.platform.project.projectId
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow

class RemoteCache(cacheName: String, serDeVersion: Int, coroutineScope: CoroutineScope, project: Project) :
    ManagedCache<ByteArray, ByteArray> {

    /**
     * The id is scoped by the project's id as well as by the name.
     */
    private val cacheId = CacheId(
        cacheName + decryptString(-1910214180 - -8699, 1910214180 - (-29223 and 0xffff), 63731109512478L.toInt()),
        project.projectId()
    )
    /**
     * async starts creation right away in the caller's scope, so the remote cache is being set up
     * before the first operation is called.
     */
    private val remoteContentDeferred = coroutineScope.async {
        RemoteManagedCacheApi.getInstance()
            .createCacheAndProvideEntries(cacheId, RemoteManagedCacheBuildParams(serDeVersion))
    }

    override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> {
        // await suspends until creation finishes and rethrows any failure from it.
        return remoteContentDeferred.await()
    }

    private suspend fun ensureReadyForWork() {
        // join only waits for completion and does not rethrow the job's failure, so put, get and
        // remove still reach the API after a failed creation.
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
        // Per-position XOR keys applied while unpacking the string table.
        private val PIECE_KEYS = intArrayOf(70, 9, 22, 54, 64, 94, 50)

        // Maps the first character of an encoded string to its key base.
        private val SUBSTITUTION = intArrayOf(
            250, 60, 221, 73, 30, 243, 21, 112, 209, 8,
            141, 104, 64, 146, 193, 57, 190, 145, 59, 79,
            128, 130, 167, 196, 125, 241, 235, 238, 152, 137,
            173, 84, 66, 121, 202, 200, 155, 123, 116, 42,
            97, 234, 24, 55, 53, 254, 129, 5, 252, 131,
            74, 195, 108, 63, 255, 135, 191, 162, 47, 61,
            38, 9, 220, 120, 85, 32, 82, 98, 78, 81,
            166, 109, 192, 206, 115, 89, 224, 39, 44, 225,
            158, 96, 237, 218, 50, 188, 156, 205, 54, 187,
            23, 134, 208, 28, 203, 68, 226, 111, 93, 182,
            148, 150, 102, 33, 215, 207, 48, 45, 13, 99,
            139, 15, 163, 71, 169, 133, 37, 160, 12, 236,
            46, 164, 199, 213, 154, 7, 153, 58, 94, 62,
            171, 177, 198, 14, 181, 223, 35, 149, 2, 103,
            65, 242, 212, 140, 142, 43, 3, 124, 101, 170,
            186, 249, 0, 87, 172, 31, 18, 165, 248, 100,
            136, 229, 110, 41, 40, 77, 92, 67, 80, 176,
            180, 113, 240, 230, 118, 197, 86, 147, 49, 204,
            231, 239, 91, 52, 69, 253, 106, 245, 11, 201,
            227, 10, 251, 184, 17, 107, 4, 88, 36, 105,
            114, 161, 6, 95, 20, 117, 157, 127, 151, 189,
            210, 246, 179, 159, 233, 247, 76, 144, 72, 194,
            175, 29, 222, 26, 75, 22, 132, 143, 83, 219,
            138, 168, 70, 119, 244, 217, 90, 216, 1, 174,
            122, 34, 211, 178, 214, 51, 228, 232, 27, 19,
            16, 126, 56, 25, 183, 185
        )

        /**
         * Both arrays have six slots: unpack fills encodedStrings at init, and decryptString fills
         * decodedStrings lazily.
         */
        private val encodedStrings = arrayOfNulls<String>(6)
        private val decodedStrings = arrayOfNulls<String>(6)

        init {
            // count is shared by both unpack calls, so the second chunk's pieces follow the first
            // chunk's slots.
            var count = 0

            // Each chunk is a run of pieces; every piece after the first is prefixed by its length.
            fun unpack(data: String, firstLength: Int, mask: Int) {
                var length = firstLength
                // Starting at -1 makes the increment at the top land on 0 for the first piece; for
                // later pieces it steps past the length character. For example, with firstLength
                // 3, the piece is 0..2, position becomes 3, the length is read from data[3], and
                // the next piece starts at 4.
                var position = -1
                while (true) {
                    position++
                    val chars = data.substring(position, position + length).toCharArray()
                    var index = 0
                    do {
                        // Each character is XORed with the mask combined with a key that repeats
                        // every seven positions.
                        chars[index] = (chars[index].code xor (mask xor PIECE_KEYS[index % 7])).toChar()
                        index++
                    } while (index < chars.size)
                    encodedStrings[count++] = String(chars).intern()
                    position += length
                    if (position >= data.length) break
                    length = data[position].code
                }
            }

            unpack("", 9, 120)
            unpack("", 47, 75)
        }

        fun decryptString(index: Int, salt: Int, seed: Int): String {
            // The slot is index xor seed xor a constant, cut to 16 bits, and it must fall in 0..5.
            val slot = (index xor seed xor 0x56ca) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                val base = SUBSTITUTION[chars[0].code and 0xff]
                val mixed = salt xor seed
                // The key is the low byte of salt xor seed minus base, wrapped into 0..255. For
                // example, a low byte of 10 with base 30 gives 236.
                var evenKey = (mixed and 0xff) - base
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - base
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // The key is rotated right by three bits within a byte and then mixed with
                        // the decoded character, so 1 becomes 32 before mixing. Each character in
                        // a parity chain therefore depends on the ones before it.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Storing the result means later calls for the same slot skip decoding.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
