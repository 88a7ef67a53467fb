/*
 * Collects the client's log session directories for upload and splits them into two labelled
 * groups. It first asks the connected host, through the project's protocol, for its fingerprints,
 * waiting at most a fixed number of seconds. Each session directory is then matched against those
 * fingerprints using the sessions file it contains. When no host fingerprints arrive, the current
 * session directory is the only one put in the matching group. Labels and the directory-name
 * pattern are read from a small string table that is built when the class loads and decoded entry
 * by entry on first use.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.protocol.ProjectProtocols
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.io.resolve
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The platform calls this provider to find extra log files; it keeps no state between calls apart
 * from the string caches in the companion object.
 */
class ThinClientLogProvider : LogProvider {
  override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
    val regex = Regex(decodeString(-618519330 - 11327, -618519330 - 18176, 91688343305504L.toInt()))
    val latestClientLogDir = PathManager.getLogDir()
    // When the current log directory's own name matches the session pattern, it is treated as one
    // session, and its parent is scanned so that sibling sessions are found too.
    val latestSessionDir = latestClientLogDir.takeIf { it.name.matches(regex) }
    val latestLogDir = when (latestSessionDir != null) {
      true -> latestClientLogDir.parent
      false -> latestClientLogDir
    }
    try {
      val fingerprintsData = when {
        // Host fingerprints are requested only when there is a project; runBlockingCancellable
        // blocks the calling thread until the request finishes or the timeout ends.
        project != null -> runBlockingCancellable {
          // withTimeoutOrNull yields null if the host does not answer within
          // GET_FINGERPRINTS_TIMEOUT seconds, so a silent host is handled like having no project.
          withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) {
            ProjectProtocols.getProtocol(project).codeWithMeDiagnosticsModel.getFingerprints.startSuspending(Unit)
          }
        }
        else -> null
      }
      // A null here switches the loop below to the fallback that keys on the current session
      // directory's name.
      val clientFingerprints = when {
        fingerprintsData == null -> null
        else -> fingerprintsData.fingerprints
      }

      val matchingSessions = mutableListOf<Path>()
      val otherSessions = mutableListOf<Path>()
      // File.listFiles returns null when the path is not a directory or cannot be read; the whole
      // directory is then returned as one entry instead of grouped sessions.
      val latestLogDirChilds = latestLogDir.toFile().listFiles()
        ?: return listOf(LogProvider.LogsEntry("", listOf(latestLogDir)))
      for (sessionDir in latestLogDirChilds) {
        if (!sessionDir.isDirectory) continue
        // Plain files and directories whose names do not fit the pattern are skipped and appear in
        // neither group.
        if (!sessionDir.name.matches(regex)) continue

        val sessionsJson = sessionDir.resolve(FingerprintJsonManager.SESSIONS_JSON)
        // A session without a sessions file gets an empty list, so it can never match and goes to
        // the other group.
        val clientFingerprintsForSession =
          if (sessionsJson.exists()) FingerprintJsonManager().getFingerprints(sessionsJson.toPath(), false)
          else emptyList()

        // Example: if the host sends ["a"] and a session file lists "a", the session is matching.
        // If the host sends nothing, only the directory named like latestSessionDir is matching.
        // If the host sends an empty list, it is not null, so every session goes to the other
        // group.
        when {
          hasMatchingFp(clientFingerprintsForSession, clientFingerprints) -> matchingSessions.add(sessionDir.toPath())
          clientFingerprints == null -> when (sessionDir.name == latestSessionDir?.name) {
            true -> matchingSessions.add(sessionDir.toPath())
            false -> otherSessions.add(sessionDir.toPath())
          }
          else -> otherSessions.add(sessionDir.toPath())
        }
      }

      return listOf(
        LogProvider.LogsEntry(decodeString(-618519330 - 11329, 618519330 + 31003, 91688343305504L.toInt()), matchingSessions),
        LogProvider.LogsEntry(decodeString(-618519330 - 11330, 618519330 + 29389, 91688343305504L.toInt()), otherSessions),
      )
    }
    catch (e: Exception) {
      // Any exception from the request, the fingerprint reading or the scan is logged, and no
      // entries are returned.
      LOG.error(decodeString(-618519330 - 11331, 618519330 + 15535, 91688343305504L.toInt()), e)
      return emptyList()
    }
  }

  /**
   * Despite the parameter names, callers pass the fingerprints read from a session's file first
   * and the host's list second. Returns false when either is null or the host list is empty.
   * Otherwise it checks whether any session fingerprint string appears in the host list.
   */
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
    if (hostFingerprints == null || hostFingerprints.isEmpty()) return false
    if (clientFingerprints == null) return false
    return clientFingerprints.any { fingerprint -> fingerprint.fingerprint in hostFingerprints }
  }

  companion object {
    /**
     * Whole seconds, converted with Duration.seconds at the call site.
     */
    const val GET_FINGERPRINTS_TIMEOUT = 10

    /**
     * Built once when the companion object initialises; each entry is still encoded until
     * decodeString runs on it.
     */
    private val encodedStrings: Array<String?> = readStringTable()
    /**
     * Cache of decoded entries, kept parallel to encodedStrings by index.
     */
    private val decodedStrings = arrayOfNulls<String>(5)

    // Splits the two length-prefixed data blocks into table entries, unmasking each chunk
    private fun readStringTable(): Array<String?> {
      val result = arrayOfNulls<String>(5)
      var count = 0
      var data = ""
      var chunkLength = '5'.code
      var seed = 65
      var firstBlock = true
      var pos = -1
      while (true) {
        pos++
        val chars = data.substring(pos, pos + chunkLength).toCharArray()
        for (j in chars.indices) {
          val mask = when (j % 7) {
            0 -> 4
            1 -> 8
            2 -> 91
            3 -> 84
            4 -> 22
            5 -> 94
            else -> 13
          }
          // Every character is XORed with the block seed combined with a seven-step repeating mask
          // chosen by the character's position in the chunk.
          chars[j] = (chars[j].code xor (seed xor mask)).toChar()
        }
        // Entries from both blocks fill one array in order, so together the blocks must hold no
        // more than five chunks.
        result[count++] = String(chars).intern()
        pos += chunkLength
        if (pos < data.length) {
          // The character right after a chunk gives the length of the next chunk.
          chunkLength = data[pos].code
        }
        else if (firstBlock) {
          // When the first block runs out, reading restarts at the beginning of the second block
          // with its own first length and seed.
          data = ""
          chunkLength = '\u0005'.code
          seed = 102
          firstBlock = false
          pos = -1
        }
        else {
          break
        }
      }
      return result
    }

    // Decodes one entry of the string table on first use and caches it
    private fun decodeString(key: Int, seedKey: Int, salt: Int): String {
      // The three arguments are XORed with a constant and cut to 16 bits to pick the table index,
      // which must fall within the five entries.
      val index = (key xor salt xor 0x5bf) and 0xffff
      // Each entry is decoded only once; later calls return the cached string.
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the entry's first character picks a shift value from this fixed 256-case
        // table.
        val shift = when (chars[0].code and 0xff) {
          0 -> 229
          1 -> 101
          2 -> 200
          3 -> 177
          4 -> 172
          5 -> 93
          6 -> 42
          7 -> 18
          8 -> 170
          9 -> 237
          10 -> 202
          11 -> 146
          12 -> 181
          13 -> 174
          14 -> 40
          15 -> 87
          16 -> 37
          17 -> 253
          18 -> 68
          19 -> 127
          20 -> 28
          21 -> 238
          22 -> 98
          23 -> 54
          24 -> 91
          25 -> 159
          26 -> 193
          27 -> 21
          28 -> 173
          29 -> 139
          30 -> 166
          31 -> 222
          32 -> 33
          33 -> 178
          34 -> 83
          35 -> 72
          36 -> 242
          37 -> 216
          38 -> 5
          39 -> 182
          40 -> 152
          41 -> 12
          42 -> 224
          43 -> 55
          44 -> 252
          45 -> 51
          46 -> 10
          47 -> 1
          48 -> 119
          49 -> 36
          50 -> 123
          51 -> 196
          52 -> 113
          53 -> 235
          54 -> 44
          55 -> 97
          56 -> 157
          57 -> 131
          58 -> 176
          59 -> 241
          60 -> 214
          61 -> 86
          62 -> 158
          63 -> 7
          64 -> 2
          65 -> 94
          66 -> 244
          67 -> 85
          68 -> 57
          69 -> 153
          70 -> 14
          71 -> 105
          72 -> 20
          73 -> 99
          74 -> 156
          75 -> 133
          76 -> 245
          77 -> 89
          78 -> 138
          79 -> 76
          80 -> 246
          81 -> 120
          82 -> 251
          83 -> 103
          84 -> 107
          85 -> 81
          86 -> 110
          87 -> 62
          88 -> 32
          89 -> 16
          90 -> 52
          91 -> 47
          92 -> 247
          93 -> 77
          94 -> 250
          95 -> 27
          96 -> 75
          97 -> 129
          98 -> 147
          99 -> 151
          100 -> 25
          101 -> 203
          102 -> 213
          103 -> 154
          104 -> 80
          105 -> 149
          106 -> 185
          107 -> 190
          108 -> 221
          109 -> 104
          110 -> 122
          111 -> 240
          112 -> 141
          113 -> 48
          114 -> 69
          115 -> 31
          116 -> 73
          117 -> 41
          118 -> 46
          119 -> 96
          120 -> 78
          121 -> 24
          122 -> 6
          123 -> 183
          124 -> 144
          125 -> 90
          126 -> 194
          127 -> 210
          128 -> 121
          129 -> 88
          130 -> 160
          131 -> 136
          132 -> 82
          133 -> 118
          134 -> 61
          135 -> 74
          136 -> 225
          137 -> 234
          138 -> 230
          139 -> 206
          140 -> 184
          141 -> 197
          142 -> 220
          143 -> 227
          144 -> 209
          145 -> 192
          146 -> 64
          147 -> 70
          148 -> 167
          149 -> 59
          150 -> 17
          151 -> 191
          152 -> 233
          153 -> 163
          154 -> 215
          155 -> 145
          156 -> 243
          157 -> 165
          158 -> 201
          159 -> 249
          160 -> 100
          161 -> 180
          162 -> 0
          163 -> 142
          164 -> 60
          165 -> 232
          166 -> 39
          167 -> 219
          168 -> 143
          169 -> 205
          170 -> 164
          171 -> 84
          172 -> 204
          173 -> 67
          174 -> 19
          175 -> 189
          176 -> 3
          177 -> 11
          178 -> 4
          179 -> 231
          180 -> 248
          181 -> 130
          182 -> 58
          183 -> 134
          184 -> 186
          185 -> 155
          186 -> 95
          187 -> 102
          188 -> 23
          189 -> 65
          190 -> 22
          191 -> 9
          192 -> 30
          193 -> 150
          194 -> 148
          195 -> 208
          196 -> 53
          197 -> 43
          198 -> 45
          199 -> 198
          200 -> 162
          201 -> 226
          202 -> 108
          203 -> 114
          204 -> 211
          205 -> 38
          206 -> 169
          207 -> 71
          208 -> 207
          209 -> 8
          210 -> 188
          211 -> 187
          212 -> 195
          213 -> 50
          214 -> 13
          215 -> 34
          216 -> 66
          217 -> 92
          218 -> 109
          219 -> 212
          220 -> 199
          221 -> 117
          222 -> 116
          223 -> 239
          224 -> 15
          225 -> 29
          226 -> 255
          227 -> 128
          228 -> 161
          229 -> 140
          230 -> 79
          231 -> 171
          232 -> 228
          233 -> 124
          234 -> 236
          235 -> 135
          236 -> 218
          237 -> 126
          238 -> 35
          239 -> 125
          240 -> 56
          241 -> 49
          242 -> 106
          243 -> 217
          244 -> 132
          245 -> 137
          246 -> 111
          247 -> 115
          248 -> 254
          249 -> 168
          250 -> 175
          251 -> 179
          252 -> 223
          253 -> 63
          254 -> 26
          else -> 112
        }
        val mixed = seedKey xor salt
        // Two 8-bit keys come from the low and second bytes of seedKey xor salt, each reduced by
        // the shift and wrapped into 0..255; for example, a low byte of 10 with shift 93 gives
        // -83, then 173.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each character, its key is
        // rotated right by three bits within a byte and XORed with the character just decoded, so
        // each result depends on all earlier ones at that parity.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The decoded string is interned and stored, so the non-null assertion on return holds for
        // every index that was decoded.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
