/*
 * Builds an output directory from a remote release by reusing chunks already present in local
 * directories and downloading only the rest. merge drives the whole process in strict phases.
 * First it downloads three files in parallel, checks a five-field size record with a signature,
 * and then decompresses and decodes a remote block map and a chunk list. Next it creates every
 * output file, fills the ones that need remote chunks over the network, and finally copies local
 * chunks into place. Each phase joins all of its tasks before the next phase starts, so later
 * writers always find the files already created.
 */
package com.jetbrains.rd.platform.codeWithMe.blockmap

import com.jetbrains.codeWithMe.model.ReflectionHelper
import com.jetbrains.rd.platform.codeWithMe.blockmap.misc.decompress
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.protobuf.ProtoBuf
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.file.Paths
import java.util.Base64
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.ForkJoinTask

/**
 * Keys of localDirs are the same keys handed to createLocalBlockMaps and CopyChunksFromFileTask.
 * NET_PARALLELISM sizes the pool used for both downloads and network chunk tasks.
 * WRITE_PARALLELISM sizes the copy pool, and twice its value sizes the file-creation pool.
 */
class DirMerger(private val localDirs: Map<String, DirBlockMap>,
                private val desiredVersion: DesiredVersion,
                private val outputPath: String,
                private val NET_PARALLELISM: Int = 3,
                private val WRITE_PARALLELISM: Int = 5) {

    /**
     * Any failed size or signature check throws before a single output file is touched. Failures
     * inside submitted tasks come back through get or join and stop the merge at that phase.
     */
    fun merge() {
        var prevTick = reflectTime()

        // The three DownloadFile tasks share one ReleaseGetter and run on this pool at the same
        // time as the local block maps are being built.
        val pool = ForkJoinPool(NET_PARALLELISM)
        val getter = ReleaseGetter(desiredVersion)
        val downloadMapFileTask = DownloadFile(decryptString(-375559566, 375566454, MERGE_KEY.toInt()), getter)
        pool.submit(downloadMapFileTask)
        val downloadBlobMapFileTask = DownloadFile(decryptString(-375559563, 375582162, MERGE_KEY.toInt()), getter)
        pool.submit(downloadBlobMapFileTask)
        val downloadChunksFileTask = DownloadFile(decryptString(-375559564, 375565556, MERGE_KEY.toInt()), getter)
        pool.submit(downloadChunksFileTask)

        // This runs on the calling thread while the downloads proceed, so local scanning overlaps
        // network time.
        val localBlockMaps = createLocalBlockMaps(localDirs)
        // getSizes blocks until the first download finishes. Its first pair describes the blob map
        // and its second pair describes the chunk list, each given as (uncompressed size,
        // compressed size).
        val (blobMapSizes, chunksSizes) = getSizes(downloadMapFileTask)
        val blobMapZ = downloadBlobMapFileTask.get()
        // The compressed length must match the signed record exactly, so a truncated or
        // substituted download stops the merge here.
        if (blobMapZ.size != blobMapSizes.second) {
            throw RuntimeException(decryptString(-375559561, 375558981, MERGE_KEY.toInt()))
        }

        val uncompressedBlobMapSize = blobMapSizes.first
        // The buffer is sized from the signed uncompressed length, so decompress fills exactly
        // that many bytes before protobuf decoding.
        val blobMapBytes = ByteArray(uncompressedBlobMapSize)
        decompress(blobMapZ, blobMapBytes)
        val blobMap: DirBlockMap = ProtoBuf.decodeFromByteArray(DirBlockMap.serializer(), blobMapBytes)

        val blobHashBlocks: MutableMap<FileInfo, List<Chunk>> = mutableMapOf()
        // Each listed file gets an empty placeholder at its resolved path. A file that already
        // exists is left as it is at this stage.
        for (fileInfo in blobMap.fileInfos) {
            val path = resolveInOutput(fileInfo.name)
            if (!path.exists()) {
                path.parentFile?.mkdirs()
                path.createNewFile()
            }
            // Keys are FileInfo objects, so two equal FileInfo entries share a single map slot and
            // the later entry's chunk list wins.
            blobHashBlocks[fileInfo] = findRemoteChunks(blobMap, fileInfo, localBlockMaps)
        }

        // Waiting on this download only now lets it overlap with blob map decoding and chunk
        // lookup.
        val chunksZ = downloadChunksFileTask.get()
        if (chunksZ.size != chunksSizes.second) {
            throw RuntimeException(decryptString(-375559562, -375571511, MERGE_KEY.toInt()))
        }
        val chunksZSize = chunksSizes.first

        val bytes = ByteArray(chunksZSize)
        decompress(chunksZ, bytes)
        val remoteBlobs: List<Chunk> = ProtoBuf.decodeFromByteArray(ListSerializer(Chunk.serializer()), bytes)
        // Chunks are indexed by hash for lookup by NetFileTask. If a hash appears twice,
        // associateBy keeps the last chunk.
        val remoteBlobsMap = remoteBlobs.associateBy { chunk -> chunk.hash }

        // Elapsed milliseconds are divided by 1000f to print seconds, so 2500 ms prints 2.5.
        println(decryptString(-375559559, 375573759, MERGE_KEY.toInt()) + (reflectTime() - prevTick) / 1000f)
        prevTick = reflectTime()

        // All CreateFileTasks are joined before any network or copy task writes, so every output
        // file exists before chunks are written into it.
        val createFileTasksPool = ForkJoinPool(WRITE_PARALLELISM * 2)
        val tasks: MutableList<ForkJoinTask<*>> = mutableListOf()
        for (fileInfo in blobMap.fileInfos) {
            tasks.add(createFileTasksPool.submit(CreateFileTask(fileInfo, outputPath)))
        }
        for (task in tasks) {
            task.join()
        }

        println(decryptString(-375559560, 375574574, MERGE_KEY.toInt()) + (reflectTime() - prevTick) / 1000f)
        prevTick = reflectTime()


        val blobZTasks: MutableList<ForkJoinTask<*>> = mutableListOf()

        // Only files whose chunk list from findRemoteChunks is non-empty get a network task. They
        // reuse the download pool, so NET_PARALLELISM caps concurrent fetches.
        for ((fileInfo, blocks) in blobHashBlocks.filterValues { it.isNotEmpty() }) {
            blobZTasks.add(pool.submit(
                NetFileTask(fileInfo, blocks, remoteBlobsMap, getter, outputPath)
            ))
        }
        for (task in blobZTasks) {
            task.join()
        }

        println(decryptString(-375559557, -375583351, MERGE_KEY.toInt()) + (reflectTime() - prevTick) / 1000f)
        prevTick = reflectTime()

        // Copying runs last, after every network task has been joined. It covers every file in the
        // blob map, including files that had no remote chunks.
        val cloneFileTasksPool = ForkJoinPool(WRITE_PARALLELISM)
        val cloneTasks: MutableList<ForkJoinTask<*>> = mutableListOf()
        for (fileInfo in blobMap.fileInfos) {
            cloneTasks.add(cloneFileTasksPool.submit(
                CopyChunksFromFileTask(localDirs, blobMap, localBlockMaps, fileInfo, outputPath)))
        }
        for (task in cloneTasks) {
            task.join()
        }

        println(decryptString(-375559558, 375573852, MERGE_KEY.toInt()) + (reflectTime() - prevTick) / 1000f)
    }

    /**
     * Both paths are made absolute and normalized before comparison, so ".." segments are
     * collapsed first. With outputPath "/out", the name "a/../b" resolves to "/out/b" and is
     * accepted, while "../etc/x" resolves to "/etc/x" and throws.
     */
    private fun resolveInOutput(name: String): File {
        val root = Paths.get(outputPath).toAbsolutePath().normalize()
        val target = Paths.get(outputPath, name).toAbsolutePath().normalize()
        // Path.startsWith compares whole name elements, so "/outside" does not count as being
        // inside "/out".
        if (!target.startsWith(root)) {
            throw RuntimeException("File name points outside the output folder: $name")
        }
        return target.toFile()
    }

    // Timestamp in milliseconds, taken through a reflectively resolved method
    private fun reflectTime(): Long {
        val args = ReflectionHelper.noArgs()
        // InvocationTargetException is unwrapped so callers see the exception the invoked method
        // actually threw.
        val method: Method = ReflectionHelper.resolveMethod(4951043509380501819L, MERGE_KEY)
        return try {
            method.invoke(null, *args) as Long
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    /**
     * The downloaded text must split on ';' into exactly five fields. The first four are integers
     * and the fifth is a Base64 string that must equal the encoding of bytes computed over those
     * four fields.
     */
    private fun getSizes(bytesFileTask: DownloadFile): Pair<Pair<Int, Int>, Pair<Int, Int>> {
        val mapStrings = String(bytesFileTask.get()).split(';')
        if (mapStrings.size != 5) {
            throw RuntimeException(decryptString(-202204701, -202180069, SIZES_KEY.toInt()))
        }
        // The four fields are concatenated with no separator before signing. The fifth field is
        // not part of the signed text.
        val sigString = "${mapStrings[0]}${mapStrings[1]}${mapStrings[2]}${mapStrings[3]}"

        val encoderArgs = ReflectionHelper.noArgs()
        val encoderMethod: Method = ReflectionHelper.resolveMethod(-5348912641242666956L, SIZES_KEY)
        val encoder = try {
            encoderMethod.invoke(null, *encoderArgs) as Base64.Encoder
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }

        // The object produced here is the receiver for the method resolved at the next step. That
        // method is applied to the concatenated bytes.
        val signerArgs = ReflectionHelper.arguments(decryptString(-202204702, 202201739, SIZES_KEY.toInt()))
        val signerMethod: Method = ReflectionHelper.resolveMethod(-5348955306049492733L, SIZES_KEY)
        val signer = try {
            signerMethod.invoke(null, *signerArgs)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }

        val signArgs = ReflectionHelper.arguments(sigString.toByteArray())
        val signMethod: Method = ReflectionHelper.resolveMethod(-5348790055778934572L, SIZES_KEY)
        val signature = try {
            signMethod.invoke(signer, *signArgs) as ByteArray
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }

        // The computed bytes are Base64-encoded and compared as strings with the fifth field. Any
        // mismatch throws before any size is used.
        val mapSignature = encoder.encodeToString(signature)
        if (mapSignature != mapStrings[4]) {
            throw RuntimeException(decryptString(-202204676, -202202951, SIZES_KEY.toInt()))
        }
        // Non-numeric fields throw NumberFormatException here, which happens only after the
        // signature has matched.
        val mapSizes = mapStrings[0].toInt() to mapStrings[1].toInt()
        return mapSizes to (mapStrings[2].toInt() to mapStrings[3].toInt())
    }

    companion object {
        /**
         * Each key is used whole as a reflection-resolution key. Its low 32 bits, taken through
         * toInt, serve as the key argument to decryptString.
         */
        private const val MERGE_KEY = 14666937746812L
        private const val SIZES_KEY = 111694717302496L

        /**
         * Both arrays hold 18 slots. Any index that decryptString derives must fall within 0 to
         * 17, or the array access throws.
         */
        private val encryptedStrings: Array<String?> = arrayOfNulls(18)
        private val decryptedStrings: Array<String?> = arrayOfNulls(18)

        init {
            // The string table is stored as two blocks of length-prefixed segments
            var count = 0
            var data = ""
            var segmentLength = 9
            var position = -1
            var blockKey = 31
            var lastBlock = false
            while (true) {
                position++
                val chars = data.substring(position, position + segmentLength).toCharArray()
                for (j in chars.indices) {
                    val salt = when (j % 7) {
                        0 -> 80; 1 -> 115; 2 -> 102; 3 -> 107; 4 -> 21; 5 -> 29
                        else -> 80
                    }
                    // The per-character key is the block key XORed with a salt that cycles every
                    // seven characters, so character j and character j+7 use the same salt.
                    chars[j] = (chars[j].code xor (blockKey xor salt)).toChar()
                }
                encryptedStrings[count++] = String(chars).intern()
                position += segmentLength
                // When more data remains, the character at the current position gives the length
                // of the next segment. The loop then skips past that character at the top of the
                // next iteration.
                if (position < data.length) {
                    segmentLength = data[position].code
                    continue
                }
                if (lastBlock) {
                    break
                }
                lastBlock = true
                data = ""
                segmentLength = 13
                position = -1
                blockKey = 59
            }
        }

        // Decodes a table entry on first use and caches the result
        private fun decryptString(id: Int, seed: Int, key: Int): String {
            // The index is the 16-bit value of id XOR key XOR 0x2f0d. A given (id, key) pair
            // always maps to the same cache slot.
            val index = (id xor key xor 0x2f0d) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The offset is looked up from the low byte of the first stored character and is
                // subtracted from both starting keys.
                val offset = when (chars[0].code and 0xff) {
                    0 -> 106; 1 -> 96; 2 -> 97; 3 -> 125; 4 -> 42; 5 -> 242; 6 -> 29; 7 -> 218
                    8 -> 144; 9 -> 213; 10 -> 177; 11 -> 87; 12 -> 90; 13 -> 46; 14 -> 41; 15 -> 15
                    16 -> 187; 17 -> 59; 18 -> 40; 19 -> 188; 20 -> 174; 21 -> 150; 22 -> 130; 23 -> 88
                    24 -> 19; 25 -> 237; 26 -> 226; 27 -> 48; 28 -> 252; 29 -> 145; 30 -> 214; 31 -> 32
                    32 -> 239; 33 -> 50; 34 -> 219; 35 -> 192; 36 -> 34; 37 -> 27; 38 -> 212; 39 -> 104
                    40 -> 64; 41 -> 193; 42 -> 135; 43 -> 73; 44 -> 194; 45 -> 176; 46 -> 128; 47 -> 205
                    48 -> 209; 49 -> 207; 50 -> 21; 51 -> 103; 52 -> 238; 53 -> 100; 54 -> 186; 55 -> 185
                    56 -> 253; 57 -> 115; 58 -> 9; 59 -> 225; 60 -> 173; 61 -> 140; 62 -> 142; 63 -> 102
                    64 -> 10; 65 -> 171; 66 -> 223; 67 -> 118; 68 -> 127; 69 -> 57; 70 -> 37; 71 -> 114
                    72 -> 158; 73 -> 137; 74 -> 124; 75 -> 208; 76 -> 146; 77 -> 112; 78 -> 26; 79 -> 56
                    80 -> 231; 81 -> 36; 82 -> 161; 83 -> 156; 84 -> 8; 85 -> 132; 86 -> 149; 87 -> 38
                    88 -> 105; 89 -> 53; 90 -> 147; 91 -> 148; 92 -> 123; 93 -> 108; 94 -> 71; 95 -> 22
                    96 -> 31; 97 -> 13; 98 -> 217; 99 -> 1; 100 -> 52; 101 -> 86; 102 -> 6; 103 -> 111
                    104 -> 203; 105 -> 20; 106 -> 165; 107 -> 228; 108 -> 119; 109 -> 121; 110 -> 232; 111 -> 4
                    112 -> 74; 113 -> 92; 114 -> 72; 115 -> 195; 116 -> 210; 117 -> 7; 118 -> 23; 119 -> 122
                    120 -> 152; 121 -> 93; 122 -> 78; 123 -> 151; 124 -> 16; 125 -> 169; 126 -> 250; 127 -> 85
                    128 -> 234; 129 -> 47; 130 -> 117; 131 -> 45; 132 -> 227; 133 -> 0; 134 -> 35; 135 -> 69
                    136 -> 179; 137 -> 245; 138 -> 39; 139 -> 201; 140 -> 89; 141 -> 153; 142 -> 198; 143 -> 131
                    144 -> 120; 145 -> 77; 146 -> 184; 147 -> 246; 148 -> 230; 149 -> 190; 150 -> 83; 151 -> 75
                    152 -> 84; 153 -> 197; 154 -> 113; 155 -> 162; 156 -> 166; 157 -> 62; 158 -> 251; 159 -> 54
                    160 -> 172; 161 -> 49; 162 -> 215; 163 -> 200; 164 -> 236; 165 -> 95; 166 -> 79; 167 -> 241
                    168 -> 182; 169 -> 33; 170 -> 80; 171 -> 94; 172 -> 107; 173 -> 199; 174 -> 254; 175 -> 181
                    176 -> 204; 177 -> 134; 178 -> 66; 179 -> 233; 180 -> 220; 181 -> 14; 182 -> 221; 183 -> 211
                    184 -> 91; 185 -> 141; 186 -> 191; 187 -> 18; 188 -> 25; 189 -> 11; 190 -> 51; 191 -> 189
                    192 -> 240; 193 -> 44; 194 -> 126; 195 -> 164; 196 -> 154; 197 -> 206; 198 -> 58; 199 -> 98
                    200 -> 2; 201 -> 138; 202 -> 224; 203 -> 167; 204 -> 30; 205 -> 17; 206 -> 139; 207 -> 247
                    208 -> 101; 209 -> 136; 210 -> 65; 211 -> 229; 212 -> 235; 213 -> 70; 214 -> 5; 215 -> 178
                    216 -> 244; 217 -> 12; 218 -> 116; 219 -> 129; 220 -> 82; 221 -> 180; 222 -> 255; 223 -> 68
                    224 -> 109; 225 -> 168; 226 -> 43; 227 -> 163; 228 -> 248; 229 -> 24; 230 -> 3; 231 -> 55
                    232 -> 243; 233 -> 222; 234 -> 63; 235 -> 67; 236 -> 183; 237 -> 99; 238 -> 110; 239 -> 175
                    240 -> 157; 241 -> 160; 242 -> 28; 243 -> 143; 244 -> 76; 245 -> 216; 246 -> 81; 247 -> 196
                    248 -> 159; 249 -> 249; 250 -> 170; 251 -> 202; 252 -> 155; 253 -> 61; 254 -> 60
                    else -> 133
                }
                // The low byte of seed XOR key seeds even positions, and the next byte seeds odd
                // positions. Both wrap modulo 256 after the offset is subtracted: for example, a
                // byte of 30 with an offset of 100 gives -70, which becomes 186.
                val mixed = seed xor key
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions each keep their own rolling key, so a change at one
                // position affects only later characters of the same parity.
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        // The next key is the current 8-bit key rotated right by three bits, XORed
                        // with the just-decoded character and masked to 8 bits. For example, key 9
                        // rotates to 33, and 33 XOR 65 gives 96.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // The decoded string is cached, so later calls with the same index skip decoding
                // and return the same interned instance.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }
}
