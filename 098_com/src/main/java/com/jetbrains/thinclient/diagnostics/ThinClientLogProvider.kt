/*
 * Finds per-session log folders for the log uploader and returns them in two labelled groups:
 * folders tied to the current session and all others. A name pattern decides both where session
 * folders live and which children count as sessions. If a project is given, the host's
 * fingerprints are fetched from the project's diagnostics service under a time limit. Each session
 * folder's stored fingerprints are then compared with them. The pattern, labels and error text
 * come from decodeString, which unmasks strings that the companion's init has unpacked into a
 * fixed array.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import kotlinx.coroutines.withTimeoutOrNull
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.time.Duration.Companion.seconds

class ThinClientLogProvider : LogProvider {
  override fun getAdditionalLogFiles(project: Project?): List<LogsEntry> {
    val seed = 85695482383893L
    // The pattern is used twice: to test the current log folder's own name and to pick session
    // folders among the children of the base storage.
    val sessionRegex = Regex(decodeString(-2000078786, -2000063550, seed.toInt()))
    val currentLogDir = PathManager.getLogDir()
    val isCwmLogDirectoryCurrent: Boolean
    val baseLogStorage: Path
    // If the current log folder is itself a session folder, its parent holds all sessions;
    // otherwise the log folder itself is scanned.
    if (sessionRegex.matches(currentLogDir.name)) {
      isCwmLogDirectoryCurrent = true
      baseLogStorage = currentLogDir.parent
    } else {
      isCwmLogDirectoryCurrent = false
      baseLogStorage = currentLogDir
    }

    try {
      val hostFingerprints = if (project != null) {
        runBlockingCancellable {
          // withTimeoutOrNull gives null after GET_FINGERPRINTS_TIMEOUT seconds, so a slow service
          // ends the same way as a null project: hostFingerprints is null.
          withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) {
            val service = ThinClientDiagnosticsService.getInstance(project)
            service.getFingerprints()
          }
        }
      } else {
        null
      }?.fingerprints

      val currentCwmSessionFolderFiles: MutableList<Path> = mutableListOf()
      val notCurrentCwmSessionFolderFiles: MutableList<Path> = mutableListOf()
      // listFiles returns null when the path is not a readable directory; the whole base storage
      // is then returned as one entry.
      val sessionFolders = baseLogStorage.toFile().listFiles()
        ?: return listOf(LogsEntry("", listOf(baseLogStorage)))
      sessionFolders.forEach {
        // Plain files and folders whose names do not match the pattern are left out of both
        // groups.
        if (it.isDirectory && sessionRegex.matches(it.name)) {
          val sessionFingerprintsFile = it.resolve(FingerprintJsonManager.SESSIONS_JSON)
          // A folder without the sessions JSON gets an empty list, which can never match a host
          // fingerprint.
          val creds = if (sessionFingerprintsFile.exists())
            FingerprintJsonManager().getFingerprints(sessionFingerprintsFile.toPath(), false)
          else
            listOf()

          // A folder is current if any of its fingerprints matches the host's. When no host
          // fingerprints were obtained, only the folder the log directory points to counts as
          // current. Example: with hostFingerprints null and a log folder that is a session folder
          // named S, only S goes to the current group.
          val sessionFolderFiles = if (hasMatchingFp(creds, hostFingerprints) || (hostFingerprints == null && isCwmLogDirectoryCurrent && it.name == currentLogDir.name)) currentCwmSessionFolderFiles else notCurrentCwmSessionFolderFiles
          sessionFolderFiles.add(it.toPath())
        }
      }

      // Both entries are returned even when a group is empty.
      val result = listOf(
        LogsEntry(
          decodeString(-2000078788, 2000077655, seed.toInt()),
          currentCwmSessionFolderFiles
        ),
        LogsEntry(
          decodeString(-2000078787, 2000081687, seed.toInt()),
          notCurrentCwmSessionFolderFiles
        )
      )
      return result
    }
    catch (e: Exception) {
      // Any exception from the lookup, the scan or the JSON reading is logged, and no extra files
      // are returned.
      LOG.error(decodeString(-2000078790, 2000068728, seed.toInt()), e)
      return emptyList()
    }
  }

  /**
   * True when at least one client fingerprint string appears in the host list. A null or empty
   * host list, or a null client list, gives false.
   */
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
    if (hostFingerprints.isNullOrEmpty() || clientFingerprints == null) return false
    return clientFingerprints.any { hostFingerprints.contains(it.fingerprint) }
  }

  companion object {
    /**
     * Measured in seconds, through Duration.seconds at the call site.
     */
    const val GET_FINGERPRINTS_TIMEOUT = 10

    // Masked strings, filled once from the packed blobs and unmasked on first use by decodeString
    private val encodedStrings = arrayOfNulls<String?>(5)
    /**
     * Caches each unmasked string by index so that it is unmasked only once. Both arrays hold 5
     * slots, so every index must be below 5.
     */
    private val decodedStrings = arrayOfNulls<String?>(5)

    init {
      // The second call starts at the count the first one returned, so its strings follow in the
      // same array.
      val count = unpackStrings("", 53, 112, 0)
      unpackStrings("", 5, 106, count)
    }

    // The blob holds segments, each one after the first preceded by a char giving its length
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, start: Int): Int {
      // count is the next free slot, and its final value is returned to the caller.
      var count = start
      var length = firstLength
      var pos = 0
      while (true) {
        val chars = blob.substring(pos, pos + length).toCharArray()
        for (i in chars.indices) {
          // The mask cycles with a period of 7 by position and is xored with key. The same char
          // therefore unmasks differently at different positions.
          val mask = when (i % 7) {
            0 -> 119; 1 -> 39; 2 -> 13; 3 -> 52; 4 -> 24; 5 -> 23
            else -> 53
          }
          chars[i] = (chars[i].code xor (key xor mask)).toChar()
        }
        encodedStrings[count++] = String(chars).intern()
        pos += length
        if (pos >= blob.length) return count
        // This length char is skipped before the next segment is read.
        length = blob[pos].code
        pos++
      }
    }

    private fun decodeString(id: Int, keyBits: Int, seed: Int): String {
      // The low 16 bits of id xor seed xor a constant select the slot, so each id must land inside
      // the arrays.
      val index = (id xor seed xor 0x762b) and 65535
      val local = decodedStrings[index]
      if (local == null) {
        val encoded = encodedStrings[index]
        val chars = encoded!!.toCharArray()
        // The low byte of the first masked char picks a value from a fixed table. That value is
        // subtracted from both key bytes below.
        val state0 = when (chars[0].code and 255) {
          0 -> 58; 1 -> 182; 2 -> 140; 3 -> 86; 4 -> 245; 5 -> 216; 6 -> 224; 7 -> 141
          8 -> 43; 9 -> 115; 10 -> 24; 11 -> 60; 12 -> 11; 13 -> 153; 14 -> 73; 15 -> 46
          16 -> 116; 17 -> 66; 18 -> 110; 19 -> 161; 20 -> 95; 21 -> 118; 22 -> 6; 23 -> 146
          24 -> 64; 25 -> 8; 26 -> 92; 27 -> 191; 28 -> 32; 29 -> 173; 30 -> 237; 31 -> 228
          32 -> 251; 33 -> 122; 34 -> 232; 35 -> 133; 36 -> 200; 37 -> 62; 38 -> 192; 39 -> 130
          40 -> 155; 41 -> 194; 42 -> 68; 43 -> 84; 44 -> 214; 45 -> 248; 46 -> 147; 47 -> 28
          48 -> 19; 49 -> 12; 50 -> 51; 51 -> 246; 52 -> 81; 53 -> 50; 54 -> 94; 55 -> 17
          56 -> 149; 57 -> 144; 58 -> 38; 59 -> 211; 60 -> 61; 61 -> 119; 62 -> 170; 63 -> 21
          64 -> 106; 65 -> 217; 66 -> 70; 67 -> 249; 68 -> 253; 69 -> 112; 70 -> 57; 71 -> 238
          72 -> 104; 73 -> 166; 74 -> 71; 75 -> 26; 76 -> 69; 77 -> 195; 78 -> 49; 79 -> 151
          80 -> 14; 81 -> 187; 82 -> 222; 83 -> 138; 84 -> 136; 85 -> 45; 86 -> 239; 87 -> 156
          88 -> 99; 89 -> 207; 90 -> 164; 91 -> 88; 92 -> 35; 93 -> 134; 94 -> 33; 95 -> 54
          96 -> 167; 97 -> 48; 98 -> 4; 99 -> 107; 100 -> 1; 101 -> 76; 102 -> 13; 103 -> 72
          104 -> 145; 105 -> 180; 106 -> 121; 107 -> 165; 108 -> 137; 109 -> 36; 110 -> 85
          111 -> 102; 112 -> 80; 113 -> 124; 114 -> 169; 115 -> 127; 116 -> 203; 117 -> 113
          118 -> 108; 119 -> 114; 120 -> 30; 121 -> 176; 122 -> 53; 123 -> 87; 124 -> 41
          125 -> 20; 126 -> 98; 127 -> 40; 128 -> 42; 129 -> 201; 130 -> 229; 131 -> 100
          132 -> 209; 133 -> 225; 134 -> 89; 135 -> 67; 136 -> 143; 137 -> 179; 138 -> 129
          139 -> 63; 140 -> 193; 141 -> 252; 142 -> 162; 143 -> 55; 144 -> 47; 145 -> 150
          146 -> 97; 147 -> 120; 148 -> 184; 149 -> 199; 150 -> 111; 151 -> 132; 152 -> 37
          153 -> 5; 154 -> 105; 155 -> 18; 156 -> 148; 157 -> 93; 158 -> 0; 159 -> 168
          160 -> 219; 161 -> 52; 162 -> 142; 163 -> 101; 164 -> 181; 165 -> 126; 166 -> 223
          167 -> 125; 168 -> 188; 169 -> 254; 170 -> 231; 171 -> 186; 172 -> 9; 173 -> 230
          174 -> 78; 175 -> 22; 176 -> 77; 177 -> 177; 178 -> 183; 179 -> 198; 180 -> 7
          181 -> 213; 182 -> 241; 183 -> 59; 184 -> 90; 185 -> 243; 186 -> 174; 187 -> 236
          188 -> 39; 189 -> 242; 190 -> 103; 191 -> 10; 192 -> 31; 193 -> 227; 194 -> 244
          195 -> 235; 196 -> 215; 197 -> 82; 198 -> 221; 199 -> 234; 200 -> 158; 201 -> 218
          202 -> 171; 203 -> 159; 204 -> 250; 205 -> 152; 206 -> 16; 207 -> 157; 208 -> 117
          209 -> 175; 210 -> 15; 211 -> 233; 212 -> 79; 213 -> 212; 214 -> 185; 215 -> 139
          216 -> 3; 217 -> 123; 218 -> 25; 219 -> 154; 220 -> 65; 221 -> 109; 222 -> 226
          223 -> 197; 224 -> 210; 225 -> 189; 226 -> 75; 227 -> 131; 228 -> 23; 229 -> 202
          230 -> 91; 231 -> 2; 232 -> 160; 233 -> 240; 234 -> 96; 235 -> 29; 236 -> 206
          237 -> 27; 238 -> 196; 239 -> 74; 240 -> 190; 241 -> 135; 242 -> 163; 243 -> 204
          244 -> 255; 245 -> 56; 246 -> 34; 247 -> 247; 248 -> 205; 249 -> 178; 250 -> 128
          251 -> 44; 252 -> 220; 253 -> 208; 254 -> 172
          else -> 83
        }
        val mixed = keyBits xor seed
        // Both key bytes are wrapped back into 0..255 after the subtraction.
        var fk1 = ((mixed and 255) - state0).let { if (it < 0) it + 256 else it }
        var fk2 = (((mixed and 65535) ushr 8) - state0).let { if (it < 0) it + 256 else it }
        // Each key is rotated and fed back with the char it just unmasked
        for (i in chars.indices) {
          val ch = chars[i]
          // Even positions use fk1 and odd positions use fk2. Each key is rotated right by 3
          // within 8 bits and then xored with the char just unmasked. Every char's result
          // therefore depends on all earlier chars of the same parity.
          if (i % 2 == 0) {
            chars[i] = (ch.code xor fk1).toChar()
            fk1 = (((fk1 ushr 3) or (fk1 shl 5)) xor chars[i].code) and 255
          } else {
            chars[i] = (ch.code xor fk2).toChar()
            fk2 = (((fk2 ushr 3) or (fk2 shl 5)) xor chars[i].code) and 255
          }
        }
        val decoded = String(chars)
        // Later calls with the same index return this cached string without unmasking again.
        decodedStrings[index] = decoded.intern()
      }
      return decodedStrings[index]!!
    }
  }
}
