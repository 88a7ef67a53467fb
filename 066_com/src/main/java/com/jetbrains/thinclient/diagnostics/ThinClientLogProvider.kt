/*
 * Gathers the folders to attach to an uploaded log bundle. It finds the directory that holds the
 * session log folders and asks the connected host for its fingerprints, with a time limit. It then
 * sorts each session folder into a valid or an invalid group by comparing the fingerprints stored
 * in that folder. The folder-name pattern, the entry names and the error text come from a masked
 * string table. The companion's init unpacks that table once, and decryptString decodes each entry
 * on first use with help from substitute.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.ThinClientProtocols
import kotlin.io.path.name
import kotlin.io.resolve
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeoutOrNull
import java.nio.file.Path

/**
 * Supplies two entries, the valid and the invalid session folders, or a single fallback entry when
 * the folder cannot be listed.
 */
public class ThinClientLogProvider : LogProvider {
  /**
   * This method returns a list with content for code with me diagnostic folder
   * */
  override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
    // This key is passed as the seed to every decryptString call below, and each call's id must
    // map back to a slot in the string table.
    val stringKey = 58970332058309L
    val sessionFolderPattern = decryptString(431089230 - 18873, 431089230 - 6736, stringKey.toInt())
    val currentPath = PathManager.getLogDir()
    // If the log directory is itself a session folder, its parent holds all sessions and it is the
    // current session; otherwise the log directory is the parent and there is no current session.
    val (currentSession, thinClientFolder) = if (currentPath.name.matches(sessionFolderPattern.toRegex())) {
      currentPath to currentPath.parent
    } else {
      null to currentPath
    }

    try {
      // With no project, nothing is fetched; when the host gives no answer within
      // GET_FINGERPRINTS_TIMEOUT seconds, withTimeoutOrNull yields null instead of throwing.
      val fingerprintsData = project?.let {
        runBlockingCancellable {
          withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) {
            ThinClientProtocols.getProtocol(it).codeWithMeDiagnosticsModel.getFingerprints.startSuspending(Unit)
          }
        }
      }
      // fps is null when there is no project, when the call timed out, or when the result carries
      // no fingerprints; the branch at the third case below relies on that null.
      val fps = fingerprintsData?.fingerprints
      val validThinClientPaths: MutableList<Path> = mutableListOf()
      val invalidThinClientPaths = mutableListOf<Path>()

      // listFiles returns null when the path is not a readable directory, so the whole folder is
      // returned under an empty entry name instead of being split.
      val files = thinClientFolder.toFile().listFiles()
        ?: return listOf(LogProvider.LogsEntry("", listOf(thinClientFolder)))

      // Session folders whose stored fingerprints match one of the host's fingerprints are valid, the rest are invalid.
      files.forEach {
        // Plain files and directories whose names do not match the pattern are skipped and appear
        // in neither list.
        if (it.isDirectory && it.name.matches(sessionFolderPattern.toRegex())) {
          val sessionFile = it.resolve(FingerprintJsonManager.SESSIONS_JSON)
          // A missing sessions file gives an empty list, so that folder can only be valid through
          // the current-session case.
          val sessionFingerprints = sessionFile.takeIf { it.exists() }?.let {
            FingerprintJsonManager().getFingerprints(it.toPath(), false)
          }.orEmpty()

          val fingerprintEquals = hasMatchingFp(sessionFingerprints, fps)

          if (fingerprintEquals) {
            validThinClientPaths.add(it.toPath())
          } else if (fps == null && it.name == currentSession?.name) {
            // Without host fingerprints, the current session folder still counts as valid
            validThinClientPaths.add(it.toPath())
          } else {
            invalidThinClientPaths.add(it.toPath())
          }
        }
      }

      // The order is fixed: the valid folders come first and the invalid folders second, and
      // either list may be empty.
      return listOf(
        LogProvider.LogsEntry(decryptString(431089230 - 18871, -431089230 - -2767, stringKey.toInt()), validThinClientPaths),
        LogProvider.LogsEntry(decryptString(431089230 - 18872, 431089230 + 4996, stringKey.toInt()), invalidThinClientPaths),
      )
    } catch (e: Exception) {
      // Any exception from the host call, the listing or the JSON reading is logged, and no
      // entries are returned at all.
      LOG.error(decryptString(431089230 - 18877, -431089230 - -21901, stringKey.toInt()), e)
      return emptyList()
    }
  }

  /**
   * Returns true when at least one client fingerprint string occurs in the host list, e.g. host
   * ["a","b"] and client "b" gives true; a null or empty host list is always false.
   */
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
    if (hostFingerprints == null || hostFingerprints.isEmpty()) {
      return false
    }

    if (clientFingerprints == null) {
      return false
    }

    return clientFingerprints.any { it.fingerprint in hostFingerprints }
  }

  companion object {
    /**
     * Used as the limit, in seconds, for the host fingerprint request.
     */
    const val GET_FINGERPRINTS_TIMEOUT = 10 // Seconds

    /**
     * The two arrays share indices: encryptedStrings holds the masked text and decryptedStrings
     * caches the decoded form of the same slot.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Unpacks the masked string table: two blocks of length-prefixed chunks, each block with its own seed
    init {
      val strings = arrayOfNulls<String>(5)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      // The first chunk length is a character code, and each later length is read from the
      // character just before its chunk.
      var chunkLength = '5'.code
      var seed = 59
      var offset = -1
      var secondBlock = false
      // Each pass first skips the length character, then unmasks one chunk and stores it in the
      // next slot.
      while (true) {
        offset++
        val chars = blob.substring(offset, offset + chunkLength).toCharArray()
        for (index in chars.indices) {
          // The mask cycles every 7 characters, so the characters at index 0, 7, 14 and so on all
          // use the first value.
          val mask = when (index % 7) {
            0 -> 95
            1 -> 10
            2 -> 31
            3 -> 50
            4 -> 60
            5 -> 125
            else -> 28
          }
          // Both seed and mask affect the result; the second block differs from the first only by
          // its seed.
          chars[index] = (chars[index].code xor (seed xor mask)).toChar()
        }
        strings[count++] = String(chars).intern()
        offset += chunkLength
        // More data remains in the current block, so the character at offset gives the next chunk
        // length.
        if (offset < blobLength) {
          chunkLength = blob[offset].code
          continue
        }
        // After the first block runs out, the loop switches once to the second block and stops
        // when that one runs out too.
        if (secondBlock) {
          break
        }
        blob = ""
        blobLength = blob.length
        chunkLength = 5
        offset = -1
        seed = 18
        secondBlock = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(5)
    }

    // Decodes a masked string on first use and caches it
    private fun decryptString(id: Int, mask: Int, seed: Int): String {
      // The id, seed and constant must combine to 0..4, or the array access throws; the same
      // inputs always reach the same cached slot.
      val index = (id xor seed xor 0x4e50) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The first character's low byte is passed through substitute, and the result lowers both
        // starting keys.
        val shift = substitute(chars[0].code and 0xff)
        val key = mask xor seed
        // Subtraction can go negative, and adding 256 keeps the key in 0..255; e.g. low byte 10
        // with shift 30 gives -20, then 236.
        var evenKey = (key and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((key and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys, so the two interleaved sequences
        // evolve independently.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key rotates right by 3 bits within a byte and then mixes in the decoded
            // character, e.g. key 1 rotates to 32; each step depends on the previous one, so
            // decoding must go in order.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Once stored, the slot is never recomputed, and later calls return the cached string.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }

    /**
     * Maps one byte value to another through a fixed table; callers pass values masked to 0..255,
     * so only 255 reaches the else branch.
     */
    private fun substitute(value: Int): Int = when (value) {
      0 -> 94; 1 -> 100; 2 -> 12; 3 -> 143; 4 -> 138; 5 -> 29; 6 -> 70; 7 -> 170; 8 -> 125; 9 -> 150
      10 -> 181; 11 -> 235; 12 -> 180; 13 -> 184; 14 -> 222; 15 -> 115; 16 -> 139; 17 -> 246; 18 -> 109; 19 -> 46
      20 -> 249; 21 -> 197; 22 -> 220; 23 -> 24; 24 -> 116; 25 -> 187; 26 -> 49; 27 -> 173; 28 -> 172; 29 -> 26
      30 -> 67; 31 -> 224; 32 -> 191; 33 -> 3; 34 -> 111; 35 -> 131; 36 -> 9; 37 -> 86; 38 -> 19; 39 -> 101
      40 -> 136; 41 -> 123; 42 -> 8; 43 -> 219; 44 -> 190; 45 -> 248; 46 -> 84; 47 -> 126; 48 -> 28; 49 -> 61
      50 -> 155; 51 -> 240; 52 -> 168; 53 -> 198; 54 -> 68; 55 -> 71; 56 -> 17; 57 -> 161; 58 -> 212; 59 -> 196
      60 -> 32; 61 -> 147; 62 -> 14; 63 -> 165; 64 -> 146; 65 -> 225; 66 -> 83; 67 -> 189; 68 -> 30; 69 -> 73
      70 -> 47; 71 -> 52; 72 -> 201; 73 -> 112; 74 -> 65; 75 -> 98; 76 -> 250; 77 -> 114; 78 -> 42; 79 -> 23
      80 -> 10; 81 -> 177; 82 -> 75; 83 -> 231; 84 -> 221; 85 -> 103; 86 -> 166; 87 -> 124; 88 -> 183; 89 -> 245
      90 -> 27; 91 -> 128; 92 -> 239; 93 -> 186; 94 -> 211; 95 -> 244; 96 -> 182; 97 -> 1; 98 -> 241; 99 -> 2
      100 -> 120; 101 -> 130; 102 -> 152; 103 -> 5; 104 -> 18; 105 -> 76; 106 -> 204; 107 -> 69; 108 -> 208; 109 -> 44
      110 -> 57; 111 -> 200; 112 -> 39; 113 -> 129; 114 -> 192; 115 -> 107; 116 -> 80; 117 -> 137; 118 -> 6; 119 -> 50
      120 -> 141; 121 -> 97; 122 -> 160; 123 -> 194; 124 -> 56; 125 -> 54; 126 -> 140; 127 -> 156; 128 -> 110; 129 -> 144
      130 -> 185; 131 -> 96; 132 -> 148; 133 -> 255; 134 -> 4; 135 -> 205; 136 -> 247; 137 -> 164; 138 -> 193; 139 -> 58
      140 -> 118; 141 -> 53; 142 -> 60; 143 -> 40; 144 -> 230; 145 -> 209; 146 -> 106; 147 -> 15; 148 -> 62; 149 -> 202
      150 -> 188; 151 -> 215; 152 -> 214; 153 -> 218; 154 -> 254; 155 -> 99; 156 -> 238; 157 -> 149; 158 -> 236; 159 -> 153
      160 -> 63; 161 -> 34; 162 -> 45; 163 -> 81; 164 -> 176; 165 -> 237; 166 -> 79; 167 -> 90; 168 -> 0; 169 -> 38
      170 -> 51; 171 -> 169; 172 -> 78; 173 -> 163; 174 -> 21; 175 -> 64; 176 -> 199; 177 -> 233; 178 -> 159; 179 -> 87
      180 -> 25; 181 -> 216; 182 -> 48; 183 -> 226; 184 -> 132; 185 -> 41; 186 -> 43; 187 -> 7; 188 -> 13; 189 -> 145
      190 -> 77; 191 -> 252; 192 -> 253; 193 -> 33; 194 -> 102; 195 -> 20; 196 -> 229; 197 -> 92; 198 -> 16; 199 -> 251
      200 -> 154; 201 -> 158; 202 -> 243; 203 -> 234; 204 -> 174; 205 -> 35; 206 -> 151; 207 -> 134; 208 -> 121; 209 -> 195
      210 -> 206; 211 -> 223; 212 -> 179; 213 -> 22; 214 -> 66; 215 -> 119; 216 -> 167; 217 -> 59; 218 -> 85; 219 -> 36
      220 -> 133; 221 -> 104; 222 -> 178; 223 -> 113; 224 -> 31; 225 -> 74; 226 -> 162; 227 -> 142; 228 -> 157; 229 -> 227
      230 -> 242; 231 -> 72; 232 -> 37; 233 -> 117; 234 -> 207; 235 -> 213; 236 -> 105; 237 -> 88; 238 -> 127; 239 -> 217
      240 -> 135; 241 -> 95; 242 -> 175; 243 -> 171; 244 -> 228; 245 -> 122; 246 -> 55; 247 -> 11; 248 -> 210; 249 -> 89
      250 -> 91; 251 -> 232; 252 -> 82; 253 -> 93; 254 -> 203
      else -> 108
    }
  }
}
