/*
 * Builds the extra log entries for a diagnostics upload by sorting session log folders into two
 * groups: folders whose stored fingerprints match fingerprints requested over the project's
 * protocol, and every other session folder. getAdditionalLogFiles finds the folder that holds all
 * session folders from the current log directory, fetches fingerprints with a timeout, then scans
 * sibling folders matching one pattern and reads each folder's sessions JSON. hasMatchingFp
 * decides which group a folder joins. The companion object builds its string table once when the
 * class loads and decodes entries lazily into a cache; those entries supply the folder pattern,
 * the entry labels and the error text.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.FingerprintsData
import com.jetbrains.codeWithMe.model.getCodeWithMeDiagnosticsModel
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.getProtocol
import kotlinx.coroutines.withTimeoutOrNull
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.io.resolve
import kotlin.time.Duration.Companion.seconds

internal class ThinClientLogProvider : LogProvider {

  override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
    // Its Int truncation is the seed passed to every decryptString call in this method.
    val stringKey = 57640505271170L

    // This one pattern is used twice: to test whether the current log directory is itself a
    // session folder, and to filter the folders scanned below.
    val allLogsFolderRegex = Regex(decryptString(2044167720 - 29933, 2044167720 - 7245, stringKey.toInt()))

    val logDirPath = PathManager.getLogDir()

    val matchesPattern = allLogsFolderRegex.matches(logDirPath.name)

    // A matching name means the log directory is one session's folder, so its parent is scanned
    // and the directory is remembered as the current session. Otherwise the log directory itself
    // is scanned and no current folder is known, which turns off the name fallback below.
    val (currentSessionOriginalLogDirPath, allLogsFolderPath) = if (matchesPattern) {
      Pair(logDirPath, logDirPath.parent)
    } else {
      Pair(null, logDirPath)
    }

    try {
      // The fingerprint list is null when there is no project or when the 10 second timeout
      // expires. runBlockingCancellable blocks the calling thread until the request finishes. An
      // exception from the request goes to the catch below.
      val fingerprintsData: FingerprintsData? = project?.let {
        runBlockingCancellable {
          withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) {
            getCodeWithMeDiagnosticsModel(it.getProtocol()).getFingerprints.startSuspending(Unit)
          }
        }
      }

      val clientFingerprintList = fingerprintsData?.fingerprints

      val currentSessionFolderLogFilePaths: MutableList<Path> = mutableListOf()
      val otherSessionsFolderPaths: MutableList<Path> = mutableListOf()

      // File.listFiles returns null when the path is not a directory or cannot be read.
      val listFiles = allLogsFolderPath.toFile().listFiles()
      // fallback if we can't list files
      if (listFiles == null) {
        // In that case a single unlabelled entry with the whole folder is returned, with no
        // grouping.
        return listOf(LogProvider.LogsEntry("", listOf(allLogsFolderPath)))
      }

      // Plain files and folders whose names do not match the pattern are skipped, so they appear
      // in neither entry.
      for (folder in listFiles) {
        if (!folder.isDirectory) {
          continue
        }
        if (!allLogsFolderRegex.matches(folder.name)) {
          continue
        }

          val sessionsJson = folder.resolve(FingerprintJsonManager.SESSIONS_JSON)

          // A folder without the sessions file gets an empty list, so it can only join the current
          // group through the name fallback.
          val hostFingerprints: List<Fingerprint> = if (sessionsJson.exists()) {
            val fingerprintJsonManager = FingerprintJsonManager()
            fingerprintJsonManager.getFingerprints(sessionsJson.toPath(), false)
          } else {
            listOf()
          }

          // && binds tighter than ||, so the name check applies only when no fingerprints were
          // fetched. If the fetch succeeded but nothing matched, even the current log directory
          // goes to the other group.
          if (hasMatchingFp(hostFingerprints, clientFingerprintList) ||
              // if we couldn't fetch client fps, best-effort approach
              clientFingerprintList == null && folder.name == currentSessionOriginalLogDirPath?.name) {
            currentSessionFolderLogFilePaths.add(folder.toPath())
          } else {
            otherSessionsFolderPaths.add(folder.toPath())
          }
      }

      // Both entries are always returned, even when their path lists are empty.
      val currentSessionFolderEntry = LogProvider.LogsEntry(
        decryptString(2044167720 - 29935, 2044167720 - 15353, stringKey.toInt()),
        currentSessionFolderLogFilePaths
      )

      val otherSessionsFolderEntry = LogProvider.LogsEntry(
        decryptString(2044167720 - 29936, 2044167720 - 19569, stringKey.toInt()),
        otherSessionsFolderPaths
      )

      return listOf(currentSessionFolderEntry, otherSessionsFolderEntry)
    } catch (e: Exception) {
      // Any exception, including a failed fingerprint request or unreadable JSON, is logged, and
      // no extra log entries are returned.
      LOG.error(decryptString(2044167720 - 29929, -2044167720 - -16010, stringKey.toInt()), e)
      return listOf()
    }
  }

  /**
   * Argument order at the call site: the first list holds the folder's parsed Fingerprint objects,
   * and the second holds the fetched fingerprint strings. The result is true only when both are
   * present and some object's fingerprint string is in the list. For example, strings ["a","b"]
   * and one object with fingerprint "b" give true. Each contains call scans the whole list.
   */
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
    if (hostFingerprints.isNullOrEmpty()) return false
    if (clientFingerprints == null ) return false
    return clientFingerprints.any { fingerPrint ->
      hostFingerprints.contains(fingerPrint.fingerprint)
    }
  }

  companion object {
    /**
     * Seconds, converted with .seconds where the fingerprint request is made.
     */
    const val GET_FINGERPRINTS_TIMEOUT = 10

    // Encoded string table and the cache of strings already decrypted from it
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * One cache slot per table entry; decryptString fills a slot the first time its index is
     * requested.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(5)

    // Splits the two packed blocks into the encoded string table
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(5)
      // The returned count is where the second block starts writing, so the two blocks fill
      // consecutive slots of the same table.
      val count = unpackBlock("", '5'.code, 71, strings, 0)
      unpackBlock("", 5, 80, strings, count)
      return strings
    }

    // Each segment is preceded by its length; the first length is passed in
    private fun unpackBlock(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var segmentLength = firstLength
      var offset = -1
      while (true) {
        // The increment at the top of the loop skips the length char. For example, with
        // firstLength 3, chars 0..2 are read and offset becomes 3. If more input remains,
        // packed[3] gives the next length, and the next pass reads from offset 4.
        offset++
        val chars = packed.substring(offset, offset + segmentLength).toCharArray()
        var index = 0
        do {
          // The mask cycles through seven values by character position, combined with the block
          // key.
          val mask = when (index % 7) {
            0 -> 49
            1 -> 122
            2 -> 106
            3 -> 58
            4 -> 125
            5 -> 15
            else -> 27
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        target[count++] = String(chars).intern()
        offset += segmentLength
        if (offset >= packed.length) return count
        // The length is the raw char code, so one segment can be at most 65535 chars long.
        segmentLength = packed[offset].code
      }
    }

    // Decrypts and caches an entry of the encoded string table
    private fun decryptString(tableKey: Int, cipherKey: Int, seed: Int): String {
      // Only the low 16 bits are kept. The result must fall within the five table slots.
      val index = (tableKey xor seed xor 0x72b9) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the first encoded char selects the starting shift. Codes 0 to 254 are
        // listed, and 255 falls to the else branch.
        val shift = when (chars[0].code and 0xff) {
          0 -> 155
          1 -> 22
          2 -> 174
          3 -> 144
          4 -> 138
          5 -> 234
          6 -> 114
          7 -> 219
          8 -> 42
          9 -> 6
          10 -> 126
          11 -> 148
          12 -> 194
          13 -> 178
          14 -> 108
          15 -> 237
          16 -> 35
          17 -> 76
          18 -> 113
          19 -> 102
          20 -> 72
          21 -> 252
          22 -> 49
          23 -> 101
          24 -> 151
          25 -> 129
          26 -> 248
          27 -> 98
          28 -> 61
          29 -> 240
          30 -> 24
          31 -> 253
          32 -> 130
          33 -> 56
          34 -> 162
          35 -> 69
          36 -> 200
          37 -> 221
          38 -> 161
          39 -> 37
          40 -> 199
          41 -> 156
          42 -> 136
          43 -> 107
          44 -> 145
          45 -> 241
          46 -> 80
          47 -> 41
          48 -> 250
          49 -> 54
          50 -> 83
          51 -> 197
          52 -> 193
          53 -> 14
          54 -> 47
          55 -> 222
          56 -> 171
          57 -> 211
          58 -> 132
          59 -> 179
          60 -> 231
          61 -> 117
          62 -> 79
          63 -> 160
          64 -> 43
          65 -> 170
          66 -> 245
          67 -> 82
          68 -> 153
          69 -> 214
          70 -> 97
          71 -> 188
          72 -> 157
          73 -> 20
          74 -> 230
          75 -> 227
          76 -> 243
          77 -> 15
          78 -> 172
          79 -> 112
          80 -> 109
          81 -> 247
          82 -> 217
          83 -> 238
          84 -> 111
          85 -> 52
          86 -> 140
          87 -> 2
          88 -> 48
          89 -> 7
          90 -> 235
          91 -> 207
          92 -> 30
          93 -> 201
          94 -> 133
          95 -> 203
          96 -> 190
          97 -> 18
          98 -> 36
          99 -> 33
          100 -> 38
          101 -> 134
          102 -> 28
          103 -> 59
          104 -> 185
          105 -> 149
          106 -> 196
          107 -> 246
          108 -> 147
          109 -> 142
          110 -> 242
          111 -> 21
          112 -> 8
          113 -> 165
          114 -> 125
          115 -> 105
          116 -> 255
          117 -> 53
          118 -> 71
          119 -> 74
          120 -> 249
          121 -> 9
          122 -> 62
          123 -> 95
          124 -> 141
          125 -> 123
          126 -> 32
          127 -> 184
          128 -> 1
          129 -> 50
          130 -> 60
          131 -> 65
          132 -> 220
          133 -> 34
          134 -> 51
          135 -> 137
          136 -> 122
          137 -> 198
          138 -> 116
          139 -> 251
          140 -> 164
          141 -> 92
          142 -> 139
          143 -> 205
          144 -> 63
          145 -> 78
          146 -> 45
          147 -> 239
          148 -> 3
          149 -> 232
          150 -> 124
          151 -> 212
          152 -> 88
          153 -> 0
          154 -> 210
          155 -> 66
          156 -> 46
          157 -> 70
          158 -> 4
          159 -> 94
          160 -> 68
          161 -> 173
          162 -> 5
          163 -> 93
          164 -> 169
          165 -> 223
          166 -> 96
          167 -> 131
          168 -> 106
          169 -> 86
          170 -> 216
          171 -> 115
          172 -> 58
          173 -> 176
          174 -> 90
          175 -> 89
          176 -> 27
          177 -> 206
          178 -> 103
          179 -> 127
          180 -> 244
          181 -> 87
          182 -> 159
          183 -> 64
          184 -> 135
          185 -> 180
          186 -> 104
          187 -> 13
          188 -> 17
          189 -> 209
          190 -> 119
          191 -> 44
          192 -> 73
          193 -> 118
          194 -> 67
          195 -> 192
          196 -> 163
          197 -> 195
          198 -> 225
          199 -> 154
          200 -> 215
          201 -> 128
          202 -> 254
          203 -> 81
          204 -> 187
          205 -> 150
          206 -> 229
          207 -> 152
          208 -> 146
          209 -> 177
          210 -> 100
          211 -> 168
          212 -> 91
          213 -> 25
          214 -> 191
          215 -> 175
          216 -> 158
          217 -> 236
          218 -> 186
          219 -> 121
          220 -> 143
          221 -> 110
          222 -> 224
          223 -> 218
          224 -> 23
          225 -> 120
          226 -> 40
          227 -> 10
          228 -> 75
          229 -> 208
          230 -> 213
          231 -> 55
          232 -> 39
          233 -> 228
          234 -> 29
          235 -> 233
          236 -> 12
          237 -> 26
          238 -> 183
          239 -> 84
          240 -> 77
          241 -> 85
          242 -> 11
          243 -> 99
          244 -> 189
          245 -> 19
          246 -> 204
          247 -> 226
          248 -> 57
          249 -> 166
          250 -> 182
          251 -> 181
          252 -> 16
          253 -> 202
          254 -> 167
          else -> 31
        }
        // The low byte of cipherKey xor seed starts the even-position key, and the next byte
        // starts the odd-position key.
        val mixed = cipherKey xor seed
        var evenKey = (mixed and 0xff) - shift
        // Wraps the key back into 0..255. For example, a byte of 10 with a shift of 22 gives -12,
        // which becomes 244.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. Each key is updated from the char just decoded
        // at its parity, so chars must be processed front to back.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Shifting right 3, shifting left 5, OR-ing and masking to 0xff rotates the 8-bit key
            // right by 3. For example, 1 becomes 32, which is then XORed with the decoded char.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The decoded string is interned and cached, so later calls with the same index skip
        // decoding.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
