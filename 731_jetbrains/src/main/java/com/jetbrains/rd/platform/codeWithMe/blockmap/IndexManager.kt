/*
 * Keeps one protobuf-encoded DirBlockMap per registered directory under a storage root, in a
 * subdirectory named by getPathHash of the directory path. Next to each index sits a helper file
 * holding that directory path as text. register builds a map with createDirBlockMap and writes
 * both files. get reads the index back. isBlockMapExists decides whether a stored index can be
 * reused and deletes it as a side effect when it is stale. Messages and file names come from
 * decryptString, whose companion tables are filled when the class is first initialized.
 */
package com.jetbrains.rd.platform.codeWithMe.blockmap

import java.io.File
import java.io.FileInputStream
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.protobuf.ProtoBuf

class IndexManager(private val storagePath: String) {
    /**
     * Creates the storage root, including missing parents, so every later index write has a
     * directory to go under.
     */
    init {
        val path = Paths.get(storagePath)
        if (Files.notExists(path)) {
            Files.createDirectories(path)
        }
    }

    /**
     * Reuses the stored map only while isBlockMapExists reports it current; a stale index has
     * already been deleted by that check, so the code below rebuilds it.
     */
    fun register(dir: String): DirBlockMap {
        if (isBlockMapExists(dir)) {
            return get(dir)
        }
        val path = Paths.get(dir)
        if (Files.notExists(path))
            throw RuntimeException(
                decryptString(144607147, 144607304, 144634402) + dir +
                    decryptString(144607144, -144627814, 144634402)
            )
        val blockMap = createDirBlockMap(dir)
        val indexPath = getPathToIndex(dir)
        // The parent is the per-directory hash folder, created on first registration.
        indexPath.parent.let {
            if (!Files.exists(it)) {
                Files.createDirectories(it)
            }
        }
        if (Files.notExists(indexPath))
            Files.createFile(indexPath)
        // newOutputStream with no options truncates an existing file, so a shorter new index
        // leaves no trailing bytes from the old one.
        Files.newOutputStream(indexPath).buffered().use {
            it.write(ProtoBuf.encodeToByteArray(blockMap))
        }
        // The helper file lives in the same hash folder and stores the directory path as UTF-8
        // bytes; getAllIndexes reads it back with decodeToString.
        val helperPath = indexPath.parent.resolve(decryptString(144607138, 144607887, 144634402))
        if (Files.notExists(helperPath)) {
            Files.createFile(helperPath)
        }
        val outputStream = Files.newOutputStream(helperPath)
        outputStream.use {
            it.write(dir.toByteArray())
        }
        return blockMap
    }

    /**
     * associateWith keeps list order; a duplicated directory is registered once per occurrence but
     * appears only once in the result.
     */
    fun register(dirs: List<String>): Map<String, DirBlockMap> {
        return dirs.associateWith { register(it) }
    }

    fun get(dir: String): DirBlockMap {
        // Fails both for a directory never registered and for one changed since indexing, because
        // the existence check drops outdated indexes.
        if (!isBlockMapExists(dir))
            throw RuntimeException(decryptString(1980731018, -1980741813, 1980758805) + dir)
        val index = FileInputStream(getPathToIndex(dir).toFile()).use {
            it.readAllBytes()
        }
        return ProtoBuf.decodeFromByteArray(index)
    }

    fun getAllIndexes(): Map<String, DirBlockMap> {
        // Pairs each storage entry with the path text read from it, then loads that path's map
        // through get, so an outdated directory makes this call throw.
        return File(storagePath).list()!!.map { it to FileInputStream(File(it)).use { it.readAllBytes() }.decodeToString() }.associate { (_, path) -> path to get(path) }
    }

    private fun isBlockMapExists(dir: String): Boolean {
        val indexPath = getPathToIndex(dir)
        if (Files.exists(indexPath)) {
            val indexTime = Files.getLastModifiedTime(indexPath)
            // walkTopDown includes the directory itself and its subdirectories, so any newer entry
            // counts. A strictly later time is required: an index written at t=100 with a file
            // changed at t=101 is outdated, while equal times count as current.
            val isOutdated = File(dir).walkTopDown().any {
                Files.getLastModifiedTime(it.toPath()) > indexTime
            }
            if (isOutdated) {
                Files.delete(indexPath)
            }
            return !isOutdated
        }
        return false
    }

    private fun getPathToIndex(dir: String): Path {
        // Result has the form storagePath/<hash of dir>/<decoded index file name>.
        return Paths.get(storagePath, getPathHash(dir)).resolve(decryptString(1169631623, 1169642540, 1169644562))
    }

    private companion object {
        private val XOR_PATTERN = intArrayOf(38, 106, 20, 33, 88, 111, 62)

        private val CHAR_SHIFTS = intArrayOf(
            87, 242, 227, 40, 197, 226, 95, 25, 55, 126, 254, 159, 192, 65, 52, 96,
            187, 88, 26, 117, 92, 156, 186, 125, 28, 27, 109, 211, 230, 4, 177, 139,
            191, 158, 83, 155, 232, 64, 62, 115, 163, 80, 171, 42, 111, 154, 199, 34,
            157, 78, 250, 189, 84, 149, 162, 82, 178, 202, 233, 41, 38, 121, 59, 35,
            9, 71, 97, 140, 170, 142, 225, 53, 204, 174, 24, 213, 20, 43, 245, 0,
            72, 110, 134, 214, 237, 89, 221, 223, 138, 67, 145, 68, 104, 108, 133, 54,
            148, 116, 48, 91, 229, 1, 33, 127, 50, 100, 193, 246, 7, 22, 147, 164,
            16, 212, 160, 234, 46, 228, 200, 144, 102, 151, 172, 215, 166, 195, 15, 13,
            190, 5, 243, 75, 143, 17, 180, 209, 231, 94, 18, 132, 86, 63, 218, 90,
            105, 107, 185, 222, 179, 119, 56, 44, 66, 60, 114, 32, 136, 201, 128, 244,
            208, 224, 252, 146, 47, 8, 253, 129, 6, 99, 14, 10, 181, 51, 131, 216,
            120, 249, 203, 175, 11, 103, 150, 70, 168, 57, 79, 248, 37, 183, 255, 29,
            152, 77, 205, 23, 236, 241, 198, 30, 137, 184, 93, 112, 141, 12, 235, 69,
            122, 58, 207, 81, 2, 118, 220, 196, 45, 123, 98, 239, 21, 210, 73, 74,
            176, 106, 61, 49, 76, 165, 219, 240, 173, 85, 39, 36, 3, 182, 124, 238,
            188, 130, 247, 31, 251, 135, 194, 153, 161, 206, 101, 19, 169, 113, 167, 217
        )

        private val encryptedStrings: Array<String?> = arrayOfNulls(27)
        private val decryptedStrings: Array<String?> = arrayOfNulls(27)

        init {
            val count = unpackStrings("", 11, 102, 0)
            unpackStrings("", 15, 94, count)
        }

        // Splits a blob of length-prefixed segments and unmasks each one with the given seed.
        private fun unpackStrings(blob: String, firstLength: Int, seed: Int, start: Int): Int {
            var count = start
            var length = firstLength
            var pos = 0
            while (true) {
                val chars = blob.substring(pos, pos + length).toCharArray()
                for (j in chars.indices) {
                    // The mask restarts its pattern position at zero for every segment, since j
                    // indexes the current segment only.
                    chars[j] = (chars[j].code xor (seed xor XOR_PATTERN[j % 7])).toChar()
                }
                encryptedStrings[count++] = String(chars).intern()
                pos += length
                if (pos >= blob.length) {
                    return count
                }
                // Every segment after the first is preceded by one char whose code is that
                // segment's length.
                length = blob[pos].code
                pos++
            }
        }

        // Decodes a stored string on first use and caches the result.
        private fun decryptString(index: Int, seed: Int, key: Int): String {
            // Only the low 16 bits of the combined ints select the slot, and the result must fall
            // within the 27 table entries.
            val slot = (index xor key xor 0x758c) and 0xffff
            decryptedStrings[slot]?.let { return it }
            val chars = encryptedStrings[slot]!!.toCharArray()
            val shift = CHAR_SHIFTS[chars[0].code and 0xff]
            val mixed = seed xor key
            // Wraps into 0..255; for example, a low byte of 10 with a shift of 87 gives -77,
            // stored as 179.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            for (pos in chars.indices) {
                if (pos % 2 == 0) {
                    chars[pos] = (chars[pos].code xor evenKey).toChar()
                    // Rotates the byte key right by 3 and mixes in the decoded char, so each char
                    // depends on the one before it at the same parity; a key of 1 becomes 32
                    // before mixing.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
                } else {
                    chars[pos] = (chars[pos].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
                }
            }
            val result = String(chars).intern()
            // Once a slot is cached, later calls for it return the cached text whatever seed and
            // key they pass.
            decryptedStrings[slot] = result
            return result
        }
    }
}
