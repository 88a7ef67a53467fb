/*
 * Rebuilds a remote version of a directory tree under an output directory, reusing chunks already
 * held in local directories and downloading only the rest. merge starts three downloads on one
 * fork-join pool, checks a semicolon-separated size record against a digest, then decompresses and
 * decodes the remote file list and the chunk list. It then runs three stages in a fixed order,
 * joining each before the next: create output files, write downloaded chunks, copy chunks from
 * local files. Message texts and names are stored encoded in the companion object and decoded on
 * first use by decodeString.
 */
package com.jetbrains.rd.platform.codeWithMe.blockmap

import com.jetbrains.rd.platform.codeWithMe.blockmap.misc.decompress
import java.nio.charset.StandardCharsets
import java.nio.file.Paths
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.ForkJoinPool
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.protobuf.ProtoBuf

/**
 * @param localDirs contains DirBlockMap for each dir
 * @param desiredVersion Remote Version
 * @param outputPath directory the merged files are written to
 */
class DirMerger(
  private val localDirs: Map<String, DirBlockMap>,
  private val desiredVersion: DesiredVersion,
  private val outputPath: String,
  private val NET_PARALLELISM: Int = 3,
  private val WRITE_PARALLELISM: Int = 5
) {
  /**
   * Submits all three downloads before building local block maps, so the network work overlaps the
   * local scan; each later get() blocks until its download finishes and rethrows its failure.
   */
  fun merge() {
    val stringKey = 14348555371595L.toInt()
    val startTime = System.currentTimeMillis()
    val commonForkJoin = ForkJoinPool(NET_PARALLELISM)
    val releaseGetter = ReleaseGetter(desiredVersion)
    val releases = DownloadFile(fileName = decodeString(-930334860 - 26333, -930334860 - 40959, stringKey), releaseGetter = releaseGetter)
    commonForkJoin.submit(releases)
    val remoteMapSize = DownloadFile(fileName = decodeString(-930334860 - 26340, 930334860 + 41659, stringKey), releaseGetter = releaseGetter)
    commonForkJoin.submit(remoteMapSize)
    val chunkSize = DownloadFile(fileName = decodeString(-930334860 - 26339, -930334860 - 15810, stringKey), releaseGetter = releaseGetter)
    commonForkJoin.submit(chunkSize)
    // Runs on the calling thread while the downloads proceed on commonForkJoin.
    val localChunks = createLocalBlockMaps(localDirs)
    // Network task - verify integrity
    val(remoteMapSizes, chunkSizes) = getSizes(releases)
    // The compressed payload must be exactly as long as the second size; the first size fixes the
    // buffer it expands into, so a record starting "1000;400" accepts only 400 bytes and
    // decompresses them into a 1000-byte array.
    val ff = remoteMapSize.get()
    val remoteDirMap: DirBlockMap = if (ff.size != remoteMapSizes.second) throw RuntimeException(decodeString(-930334860 - 26338, 930334860 + 14299, stringKey)) else {
      val res = ByteArray(remoteMapSizes.first)
      decompress(ff, res)
      ProtoBuf.decodeFromByteArray<DirBlockMap>(res)
    }
    val chunksToDownload: MutableMap<FileInfo, List<Chunk>> = mutableMapOf()
    // Every remote name is checked before any file is touched, so one bad name such as "../x",
    // which normalizes outside outputRoot, aborts the merge with nothing created.
    val outputRoot = Paths.get(outputPath).toAbsolutePath().normalize()
    remoteDirMap.fileInfos.forEach {
      if (!Paths.get(outputPath, it.name).toAbsolutePath().normalize().startsWith(outputRoot)) {
        throw RuntimeException("File name outside output directory: " + it.name)
      }
    }
    remoteDirMap.fileInfos.forEach {
      // Creates a missing file and its parent directories; a file that already exists is left as
      // it is.
      Paths.get(outputPath, it.name).toFile().apply { if (!exists()) {parentFile?.mkdirs(); createNewFile()} }
      // The list holds the chunks of this file that findRemoteChunks reports; an empty list means
      // the file needs no download and is skipped in the network stage.
      val filesToChunks = findRemoteChunks(remoteDirMap, it, localChunks)
      chunksToDownload[it] = filesToChunks
    }

    // Network task - chunk list
    val chunksByteArr = chunkSize.get()
    // The same length rule as the file list applies; associateBy keys chunks by hash and keeps the
    // last chunk when two share a hash.
    val res = if (chunksByteArr.size != chunkSizes.second) throw RuntimeException(decodeString(-930334860 - 26337, 930334860 + 25369, stringKey)) else {
      val gg = ByteArray(chunkSizes.first)
      decompress(chunksByteArr, gg)
      ProtoBuf.decodeFromByteArray<List<Chunk>>(gg).associateBy { it.hash }
    }

    // TIMING
    var s = decodeString(-930334860 - 26328, -930334860 - 32536, stringKey) + (System.currentTimeMillis() - startTime).toFloat() / 1000f + ""
    println(s)

    var stepStart = System.currentTimeMillis()
    // A separate pool with twice the write parallelism; all CreateFileTask results are joined here
    // so every file is ready before any chunk is written.
    val dirsFork = ForkJoinPool(WRITE_PARALLELISM * 2)
    remoteDirMap.fileInfos.map { dirsFork.submit(CreateFileTask(it, outputPath)) }.forEach { it.join() }

    // Timing
    s = decodeString(-930334860 - 26327, -930334860 - 16477, stringKey) + (System.currentTimeMillis() - stepStart).toFloat() / 1000f + ""
    println(s)
    stepStart = System.currentTimeMillis()

    // Network part - network chunks
    val remoteForkJoin = chunksToDownload.filter{it.value.isNotEmpty()}.map { commonForkJoin.submit(NetFileTask(it.key, it.value, res, releaseGetter, outputPath)) }
    remoteForkJoin.forEach { it.join() }
    // Timing
    s = decodeString(-930334860 - 26326, -930334860 - 21496, stringKey) + (System.currentTimeMillis() - stepStart).toFloat() / 1000f + ""
    println(s)
    stepStart = System.currentTimeMillis()

    // Disk part - disk chunks
    val diskForkJoin = ForkJoinPool(WRITE_PARALLELISM)
    // The disk stage starts only after every network task has joined; each file gets one
    // CopyChunksFromFileTask with the local block maps.
    remoteDirMap.fileInfos.map { diskForkJoin.submit(CopyChunksFromFileTask(localDirs, remoteDirMap, localChunks, it, outputPath)) }.forEach { it.join() }
    s = decodeString(-930334860 - 26325, 930334860 + 34940, stringKey) + (System.currentTimeMillis() - stepStart).toFloat() / 1000f + ""
    println(s)
  }

  // Parses the release metadata and verifies its hash
  private fun getSizes(
    bytesFileTask: DownloadFile
  ): Pair<Pair<Int, Int>, Pair<Int, Int>> {
    val stringKey = 119626966129134L.toInt()
    var s: String
    // Blocks until the first download completes.
    val ff = bytesFileTask.get()
    // Fields: remote files decompressed, remote files compressed, chunk list decompressed, chunk list compressed, hash
    val dummyCheck = ff.toString(StandardCharsets.UTF_8).split(';')
    if (dummyCheck.size != 5) throw RuntimeException(decodeString(-757977810 - -8209, -757977810 - -11397, stringKey))
    // The four size fields are joined with no separator, so "10;4;20;8;h" hashes the text "104208"
    // and its Base64 digest must equal the fifth field.
    s = dummyCheck[0] + "" + dummyCheck[1] + "" + dummyCheck[2] + "" + dummyCheck[3]
    val digest = MessageDigest.getInstance(decodeString(-757977810 - -8208, 757977810 - 696, stringKey))
    val hash = digest.digest(s.toByteArray(Charsets.UTF_8))
    s = Base64.getEncoder().encodeToString(hash)
    if (s != dummyCheck[4]) throw RuntimeException(decodeString(-757977810 - -8178, 757977810 - 21108, stringKey))

    // toInt throws NumberFormatException if a verified field is not a decimal integer.
    return Pair(
      Pair(dummyCheck[0].toInt(), dummyCheck[1].toInt()),
      Pair(dummyCheck[2].toInt(), dummyCheck[3].toInt())
      )
  }

  // Strings are stored encoded and decoded lazily on first use
  private companion object {
    /**
     * Holds one entry per stored string, filled in order by the init block; decodeString selects
     * entries by index.
     */
    private val encodedStrings: Array<String?>
    /**
     * Cache of decoded strings, same size and indexing as encodedStrings; null means not yet
     * decoded.
     */
    private val decodedStrings: Array<String?>

    init {
      val table = arrayOfNulls<String>(18)
      var count = 0
      // Each blob holds length-prefixed segments; the first segment's length is given separately
      for ((blob, firstLength, blobKey) in listOf(Triple("", 9, 75), Triple("", 13, 96))) {
        // Only the first segment's length comes from the triple; every later length is read from
        // the character just after the previous segment.
        var length = firstLength
        var pos = 0
        while (true) {
          val chars = blob.substring(pos, pos + length).toCharArray()
          var j = 0
          // The do-while runs at least once, so each segment must hold at least one character.
          do {
            // The mask cycles with the position inside the segment, repeating every seven
            // characters, and is combined with the blob's key.
            val mask = when (j % 7) { 0 -> 78; 1 -> 96; 2 -> 93; 3 -> 17; 4 -> 21; 5 -> 109; else -> 31 }
            chars[j] = (chars[j].code xor (blobKey xor mask)).toChar()
            j++
          } while (j < chars.size)
          // count keeps rising across both blobs, so the second blob's segments follow the first's
          // in the table.
          table[count++] = String(chars).intern()
          pos += length
          // Reaching the end of the blob ends that blob; otherwise the next character is consumed
          // as a length, not as data.
          if (pos >= blob.length) break
          length = blob[pos].code
          pos++
        }
      }
      encodedStrings = table
      decodedStrings = arrayOfNulls(18)
    }

    /**
     * Decodes on the first request for an index and returns the cached string afterwards; the
     * index is the low 16 bits of id, key and a fixed constant XORed together.
     */
    private fun decodeString(id: Int, seed: Int, key: Int): String {
      val index = (id xor key xor 0x14df) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the first encoded character selects a shift from a 256-entry table.
        val shift = when (chars[0].code and 0xff) {
          0 -> 204; 1 -> 219; 2 -> 241; 3 -> 32; 4 -> 198; 5 -> 174; 6 -> 253; 7 -> 185
          8 -> 193; 9 -> 63; 10 -> 22; 11 -> 102; 12 -> 179; 13 -> 94; 14 -> 197; 15 -> 84
          16 -> 113; 17 -> 141; 18 -> 234; 19 -> 16; 20 -> 14; 21 -> 195; 22 -> 200; 23 -> 172
          24 -> 136; 25 -> 3; 26 -> 138; 27 -> 196; 28 -> 244; 29 -> 87; 30 -> 7; 31 -> 126
          32 -> 31; 33 -> 146; 34 -> 5; 35 -> 96; 36 -> 50; 37 -> 38; 38 -> 183; 39 -> 209
          40 -> 0; 41 -> 158; 42 -> 191; 43 -> 190; 44 -> 61; 45 -> 127; 46 -> 171; 47 -> 151
          48 -> 36; 49 -> 233; 50 -> 137; 51 -> 118; 52 -> 85; 53 -> 159; 54 -> 34; 55 -> 110
          56 -> 42; 57 -> 145; 58 -> 227; 59 -> 157; 60 -> 51; 61 -> 92; 62 -> 156; 63 -> 89
          64 -> 66; 65 -> 64; 66 -> 139; 67 -> 28; 68 -> 123; 69 -> 165; 70 -> 80; 71 -> 57
          72 -> 143; 73 -> 47; 74 -> 228; 75 -> 186; 76 -> 217; 77 -> 161; 78 -> 35; 79 -> 242
          80 -> 203; 81 -> 71; 82 -> 117; 83 -> 105; 84 -> 163; 85 -> 83; 86 -> 1; 87 -> 254
          88 -> 202; 89 -> 120; 90 -> 251; 91 -> 82; 92 -> 212; 93 -> 13; 94 -> 20; 95 -> 62
          96 -> 41; 97 -> 17; 98 -> 74; 99 -> 216; 100 -> 173; 101 -> 134; 102 -> 111; 103 -> 178
          104 -> 109; 105 -> 207; 106 -> 56; 107 -> 131; 108 -> 240; 109 -> 144; 110 -> 72; 111 -> 194
          112 -> 100; 113 -> 12; 114 -> 245; 115 -> 40; 116 -> 153; 117 -> 54; 118 -> 162; 119 -> 189
          120 -> 8; 121 -> 53; 122 -> 70; 123 -> 46; 124 -> 49; 125 -> 122; 126 -> 58; 127 -> 81
          128 -> 52; 129 -> 226; 130 -> 60; 131 -> 167; 132 -> 221; 133 -> 224; 134 -> 75; 135 -> 231
          136 -> 206; 137 -> 91; 138 -> 116; 139 -> 214; 140 -> 230; 141 -> 2; 142 -> 142; 143 -> 30
          144 -> 247; 145 -> 239; 146 -> 135; 147 -> 68; 148 -> 205; 149 -> 9; 150 -> 248; 151 -> 236
          152 -> 78; 153 -> 147; 154 -> 168; 155 -> 101; 156 -> 140; 157 -> 213; 158 -> 187; 159 -> 160
          160 -> 235; 161 -> 67; 162 -> 37; 163 -> 4; 164 -> 188; 165 -> 59; 166 -> 24; 167 -> 19
          168 -> 249; 169 -> 10; 170 -> 119; 171 -> 164; 172 -> 130; 173 -> 250; 174 -> 73; 175 -> 246
          176 -> 107; 177 -> 69; 178 -> 76; 179 -> 220; 180 -> 21; 181 -> 208; 182 -> 232; 183 -> 225
          184 -> 44; 185 -> 106; 186 -> 65; 187 -> 114; 188 -> 199; 189 -> 103; 190 -> 211; 191 -> 181
          192 -> 184; 193 -> 243; 194 -> 133; 195 -> 11; 196 -> 155; 197 -> 215; 198 -> 180; 199 -> 39
          200 -> 148; 201 -> 132; 202 -> 222; 203 -> 95; 204 -> 33; 205 -> 55; 206 -> 108; 207 -> 45
          208 -> 26; 209 -> 43; 210 -> 177; 211 -> 124; 212 -> 27; 213 -> 252; 214 -> 210; 215 -> 104
          216 -> 223; 217 -> 238; 218 -> 166; 219 -> 182; 220 -> 90; 221 -> 170; 222 -> 229; 223 -> 23
          224 -> 25; 225 -> 192; 226 -> 129; 227 -> 79; 228 -> 93; 229 -> 152; 230 -> 201; 231 -> 86
          232 -> 237; 233 -> 112; 234 -> 99; 235 -> 98; 236 -> 154; 237 -> 175; 238 -> 125; 239 -> 15
          240 -> 18; 241 -> 169; 242 -> 6; 243 -> 77; 244 -> 150; 245 -> 176; 246 -> 128; 247 -> 29
          248 -> 121; 249 -> 149; 250 -> 115; 251 -> 48; 252 -> 218; 253 -> 97; 254 -> 88
          else -> 255
        }
        // The low byte of seed xor key, minus the shift and wrapped into 0..255, starts the key
        // for even positions; the second byte, treated alike, starts the key for odd positions.
        val mixed = seed xor key
        var even = (mixed and 0xff) - shift
        if (even < 0) even += 256
        var odd = ((mixed and 0xffff) ushr 8) - shift
        if (odd < 0) odd += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor even).toChar()
            // After each character, that position's key is rotated right by three within eight
            // bits and XORed with the decoded character, so each output depends on every earlier
            // character of the same parity.
            even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Stored interned, so repeated calls for one index return the same String instance.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }

}
