/*
 * Gives a project-scoped cache of byte-array keys and values whose contents live in a remote
 * managed cache reached through RemoteManagedCacheApi. Construction starts creating the remote
 * cache in the given coroutine scope, and that one pending result gates every later call:
 * entries() hands out its flow, while put, get and remove first wait for it to finish. The cache
 * is identified by a CacheId built from the given name, a suffix produced by the companion's
 * decoder, and the project's id. The companion turns packed character data into an indexed table
 * of strings and lazily decodes and memoizes individual entries on request.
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
    private val cacheId: CacheId = CacheId(cacheName + decodeString(1333506180 - 21856, 1333506180 - 31677, 116207596640340L.toInt()), project.projectId())
    /**
     * Creation is started eagerly at construction rather than on first use, and its resulting flow
     * is kept, so every entries() call receives the same flow.
     */
    private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray>>> = coroutineScope.async {
        RemoteManagedCacheApi.getInstance().createCacheAndProvideEntries(cacheId, RemoteManagedCacheBuildParams(serDeVersion))
    }

    /**
     * await rethrows any failure from creating the cache, so a failed creation surfaces here.
     */
    override suspend fun entries() =
        remoteContentDeferred.await()

    /**
     * join only waits for completion and does not rethrow the creation's failure, so put, get and
     * remove still reach the API after a failed creation, whereas entries() would throw.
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
        // Removal is expressed as a put with a null value.
        RemoteManagedCacheApi.getInstance().put(cacheId, key, null)
    }

    private companion object {
        /**
         * Applied cyclically by character index modulo 7, each entry first combined with 98 by
         * xor.
         */
        private val SEGMENT_KEY = intArrayOf(119, 67, 44, 36, 90, 70, 10)

        // Maps the first char of an encoded string to the offset subtracted from both rolling keys
        private val KEY_SUBSTITUTION = intArrayOf(
            42, 9, 163, 216, 22, 104, 29, 76, 114, 117, 130, 108, 83, 23, 149, 218,
            47, 121, 150, 116, 57, 203, 152, 239, 49, 90, 92, 211, 198, 64, 24, 120,
            35, 162, 61, 115, 154, 63, 199, 97, 179, 60, 37, 210, 3, 172, 229, 10,
            135, 225, 52, 56, 202, 175, 157, 36, 238, 80, 46, 146, 86, 110, 70, 193,
            65, 58, 107, 131, 191, 141, 226, 30, 195, 237, 62, 217, 242, 55, 68, 204,
            14, 252, 127, 74, 139, 118, 106, 43, 128, 233, 189, 168, 183, 54, 94, 197,
            126, 249, 95, 222, 96, 206, 21, 113, 160, 190, 255, 159, 99, 244, 140, 27,
            50, 185, 38, 201, 208, 148, 177, 20, 178, 166, 243, 81, 147, 212, 182, 111,
            209, 48, 28, 77, 53, 40, 16, 44, 72, 232, 236, 174, 39, 87, 4, 214,
            151, 158, 19, 11, 247, 161, 88, 132, 122, 176, 235, 0, 194, 227, 171, 32,
            66, 6, 165, 155, 84, 186, 134, 220, 82, 253, 143, 33, 196, 136, 133, 138,
            219, 137, 129, 187, 71, 59, 45, 142, 69, 89, 98, 213, 101, 109, 12, 31,
            5, 112, 251, 156, 93, 215, 173, 2, 100, 164, 1, 245, 228, 248, 125, 181,
            167, 18, 180, 184, 170, 51, 205, 241, 124, 230, 234, 78, 67, 123, 188, 192,
            224, 79, 13, 254, 15, 17, 153, 246, 85, 145, 34, 221, 7, 250, 103, 231,
            73, 102, 144, 105, 91, 26, 119, 169, 75, 8, 240, 25, 41, 207, 200, 223
        )

        private val encodedStrings: Array<String?>
        /**
         * Memo of decoded entries, filled per slot on first request so each slot is decoded at
         * most once.
         */
        private val decodedStrings = arrayOfNulls<String>(6)

        init {
            val strings = arrayOfNulls<String>(6)
            var count = 0
            // Each block is a run of length-prefixed segments; the first segment's length is given separately
            for ((data, firstLength) in arrayOf("" to 9, "" to 47)) {
                var length = firstLength
                var offset = 0
                while (true) {
                    val chars = data.substring(offset, offset + length).toCharArray()
                    for (j in chars.indices) {
                        chars[j] = (chars[j].code xor (98 xor SEGMENT_KEY[j % 7])).toChar()
                    }
                    strings[count++] = String(chars).intern()
                    offset += length
                    if (offset >= data.length) break
                    // After a segment, the next character holds the following segment's length and
                    // is skipped before that segment is read.
                    length = data[offset].code
                    offset++
                }
            }
            encodedStrings = strings
        }

        private fun decodeString(index: Int, seed: Int, key: Int): String {
            // Only the low 16 bits are kept, so the slot must fall within the six-entry tables or
            // the lookup throws.
            val slot = (index xor key xor 0xffffc373.toInt()) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                val offset = KEY_SUBSTITUTION[chars[0].code and 0xff]
                val mixed = seed xor key
                // The low byte of seed xor key gives the even-position key and the next byte the
                // odd-position key, each lowered by the offset and wrapped back into 0..255.
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        // The key is rotated right by 3 within 8 bits, then mixed with the
                        // just-decoded character, so each key depends on all earlier characters at
                        // that parity; for example, key 0x01 becomes 0x20 before the xor.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // Interned strings are stored, so repeated requests return the identical instance.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
