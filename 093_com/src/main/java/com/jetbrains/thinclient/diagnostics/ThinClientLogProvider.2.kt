/*
 * Collects the frontend's per-session log directories for a log upload and splits them into two
 * entries. Directories whose stored session fingerprints match fingerprints fetched from the
 * connected host go in one entry, and the rest go in the other. getAdditionalLogFiles finds the
 * base log folder, asks the host for fingerprints with a timeout, then scans session-named
 * subfolders, reading each one's sessions JSON and testing it with hasMatchingFp. The regex, the
 * entry labels and the error message come from a companion table that decryptString decodes on
 * demand and caches.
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
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Provides the frontend's per-session log directories, split by whether they belong to the connected host.
 */
internal class ThinClientLogProvider : LogProvider {
  /**
   * Returns the matched-host entry first and the remaining sessions second; if the log folder
   * cannot be listed it returns a single entry holding the whole folder, and on any exception it
   * logs and returns an empty list.
   */
  override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {

    // One regex serves two purposes: it decides whether the current log dir is itself a session
    // folder, and which subfolders of the local dir count as session folders.
    val pattern = decryptString(-668893585, -668925326, 668898327).toRegex()

    val logDir = PathManager.getLogDir()
    val clientLogDir: Path?
    val localLogDir: Path

    // When the current log dir is a session folder, its parent holds all sessions, and the current
    // folder is remembered as the fallback pick for when the host gives no fingerprints.
    if (pattern.matches(logDir.name)) {
      clientLogDir = logDir
      localLogDir = logDir.parent
    }
    else {
      clientLogDir = null
      localLogDir = logDir
    }

    try {
      // Without a project there is no protocol to ask, so the host fingerprints stay null;
      // withTimeoutOrNull also yields null after GET_FINGERPRINTS_TIMEOUT seconds, so a silent
      // host cannot stall collection.
      val fingerprintsData = if (project != null) {
        runBlockingCancellable {
          withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.toDuration(DurationUnit.SECONDS)) {
            val frontendCodeWithMeDiagnosticsModel = ProjectProtocols.getProtocol(project).codeWithMeDiagnosticsModel
            frontendCodeWithMeDiagnosticsModel.getFingerprints.startSuspending(Unit)
          }
        }
      } else null

      val hostFingerprints = if (fingerprintsData != null) {
        fingerprintsData.fingerprints
      }
      else null

      val localJetBrainsExtraLogs = mutableListOf<Path>()
      val localJetBrainsLogs = mutableListOf<Path>()

      // listFiles returns null when the path is not a listable directory, which triggers the
      // single-entry fallback below.
      val localDirectories = localLogDir.toFile().listFiles()

      if (localDirectories == null) {
        return listOf(LogProvider.LogsEntry("", listOf(localLogDir)))
      }
      for (directory in localDirectories.filter { it.isDirectory }) {
        if (!pattern.matches(directory.name)) {
          continue
        }
        // A folder without the sessions JSON has no fingerprints, so it can only reach the first
        // list through the current-folder fallback.
        val fingerprintFile = directory.resolve(FingerprintJsonManager.SESSIONS_JSON)
        val actualFingerprints = if (fingerprintFile.exists())
          FingerprintJsonManager().getFingerprints(fingerprintFile.toPath(), false)
        else emptyList()

        // Example: if the host answers with an empty list, hostFingerprints is non-null, so the
        // fallback is off and hasMatchingFp is false, and every folder lands in the second list;
        // only a null answer (no project or timeout) selects the current session folder.
        if (hasMatchingFp(actualFingerprints, hostFingerprints)
            || (hostFingerprints == null && directory.name.equals(clientLogDir?.name))) {
          localJetBrainsExtraLogs.add(directory.toPath())
        }
        else {
          localJetBrainsLogs.add(directory.toPath())
        }
      }
      return listOf(LogProvider.LogsEntry(decryptString(-668893587, 668924029, 668898327), localJetBrainsExtraLogs),
                    LogProvider.LogsEntry(decryptString(-668893588, 668899037, 668898327), localJetBrainsLogs))
    }
    catch (e: Exception) {
      LOG.error(decryptString(-668893589, -668901330, 668898327), e)
      return emptyList()
    }
  }

  /**
   * False for a null or empty host list; otherwise true as soon as any client fingerprint string
   * appears in the host list.
   */
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>, hostFingerprints: List<String>?): Boolean {
    if (hostFingerprints.isNullOrEmpty()) return false
    return clientFingerprints.any { it.fingerprint in hostFingerprints }
  }

  companion object {
    /**
     * Interpreted in seconds when converted with toDuration.
     */
    const val GET_FINGERPRINTS_TIMEOUT = 10

    // Encoded string table and the lazily filled table of decoded strings.
    private val encryptedStrings: Array<String?>
    /**
     * Lazily filled cache, indexed like encryptedStrings; a null slot means that entry has not
     * been decoded yet.
     */
    private val decryptedStrings: Array<String?>

    /**
     * Builds the encoded table from length-prefixed chunks: the first chunk's length is preset,
     * and each later length is the character just before its chunk, which position++ then skips.
     * The loop runs over two parts, each with its own starting length and key, and lastPart stops
     * it after the second.
     */
    init {
      val strings = arrayOfNulls<String>(5)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = '5'.code
      var position = -1
      var chunkKey = 32
      var lastPart = false
      // Each part is a run of length-prefixed chunks; every chunk is unmasked on its own.
      while (true) {
        position++
        val chunk = data.substring(position, position + chunkLength).toCharArray()
        var j = 0
        do {
          // Each character is XORed with the part key combined with a mask that repeats every
          // seven positions.
          chunk[j] = (chunk[j].code xor (chunkKey xor chunkMask(j % 7))).toChar()
          j++
        } while (j < chunk.size)
        strings[count++] = String(chunk).intern()
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        if (lastPart) break
        data = ""
        dataLength = data.length
        chunkLength = 5
        position = -1
        chunkKey = 89
        lastPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(5)
    }

    /**
     * Only indexes 0 to 6 reach this function, because callers pass j % 7, so the else branch
     * covers index 6.
     */
    private fun chunkMask(index: Int): Int = when (index) {
      0 -> 75
      1 -> 63
      2 -> 119
      3 -> 94
      4 -> 109
      5 -> 112
      else -> 53
    }

    // Decodes the table entry selected by id and key, caching the result.
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // Uses the low 16 bits of id xor key xor a fixed constant as the slot; the result must fall
      // in 0..4 to fit the five-slot tables.
      val index = (id xor key xor 0xffffea78.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The substituted low byte of the first character is subtracted from both starting keys,
        // and a negative result wraps into 0..255; for example, a low byte of 10 with an offset of
        // 40 gives -30, which becomes 226.
        val offset = substitution(chars[0].code and 0xff)
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each character, its key is rotated right
        // by three bits within a byte and XORed with the character just decoded, so every output
        // depends on the earlier characters at the same parity.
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
        // Interning and caching the result means later calls with the same index return the stored
        // string without decoding again.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }

    /**
     * Maps each byte value 0..254 through a fixed table, and 255 falls to the else branch, so
     * every masked input has an output.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 63
      1 -> 236
      2 -> 13
      3 -> 195
      4 -> 76
      5 -> 201
      6 -> 245
      7 -> 167
      8 -> 199
      9 -> 50
      10 -> 62
      11 -> 61
      12 -> 4
      13 -> 247
      14 -> 79
      15 -> 118
      16 -> 232
      17 -> 161
      18 -> 77
      19 -> 220
      20 -> 234
      21 -> 168
      22 -> 183
      23 -> 18
      24 -> 173
      25 -> 73
      26 -> 192
      27 -> 142
      28 -> 120
      29 -> 241
      30 -> 238
      31 -> 72
      32 -> 138
      33 -> 157
      34 -> 74
      35 -> 186
      36 -> 145
      37 -> 112
      38 -> 196
      39 -> 169
      40 -> 222
      41 -> 90
      42 -> 21
      43 -> 176
      44 -> 231
      45 -> 204
      46 -> 56
      47 -> 92
      48 -> 235
      49 -> 208
      50 -> 29
      51 -> 47
      52 -> 1
      53 -> 71
      54 -> 146
      55 -> 154
      56 -> 128
      57 -> 253
      58 -> 135
      59 -> 67
      60 -> 39
      61 -> 88
      62 -> 127
      63 -> 180
      64 -> 248
      65 -> 55
      66 -> 215
      67 -> 246
      68 -> 191
      69 -> 93
      70 -> 164
      71 -> 252
      72 -> 197
      73 -> 121
      74 -> 165
      75 -> 78
      76 -> 177
      77 -> 230
      78 -> 104
      79 -> 250
      80 -> 100
      81 -> 101
      82 -> 202
      83 -> 205
      84 -> 103
      85 -> 58
      86 -> 163
      87 -> 44
      88 -> 221
      89 -> 181
      90 -> 228
      91 -> 34
      92 -> 125
      93 -> 216
      94 -> 178
      95 -> 14
      96 -> 214
      97 -> 102
      98 -> 99
      99 -> 149
      100 -> 119
      101 -> 66
      102 -> 140
      103 -> 153
      104 -> 86
      105 -> 42
      106 -> 25
      107 -> 130
      108 -> 148
      109 -> 65
      110 -> 213
      111 -> 242
      112 -> 139
      113 -> 244
      114 -> 8
      115 -> 109
      116 -> 59
      117 -> 194
      118 -> 132
      119 -> 224
      120 -> 162
      121 -> 38
      122 -> 31
      123 -> 11
      124 -> 115
      125 -> 96
      126 -> 3
      127 -> 17
      128 -> 193
      129 -> 33
      130 -> 223
      131 -> 82
      132 -> 166
      133 -> 229
      134 -> 95
      135 -> 198
      136 -> 171
      137 -> 2
      138 -> 190
      139 -> 124
      140 -> 98
      141 -> 57
      142 -> 174
      143 -> 152
      144 -> 218
      145 -> 85
      146 -> 219
      147 -> 15
      148 -> 80
      149 -> 94
      150 -> 7
      151 -> 207
      152 -> 188
      153 -> 30
      154 -> 5
      155 -> 12
      156 -> 217
      157 -> 110
      158 -> 251
      159 -> 158
      160 -> 211
      161 -> 150
      162 -> 97
      163 -> 113
      164 -> 69
      165 -> 84
      166 -> 123
      167 -> 239
      168 -> 122
      169 -> 134
      170 -> 26
      171 -> 52
      172 -> 105
      173 -> 210
      174 -> 209
      175 -> 182
      176 -> 37
      177 -> 28
      178 -> 81
      179 -> 170
      180 -> 172
      181 -> 70
      182 -> 49
      183 -> 60
      184 -> 233
      185 -> 16
      186 -> 64
      187 -> 189
      188 -> 35
      189 -> 54
      190 -> 22
      191 -> 51
      192 -> 10
      193 -> 249
      194 -> 75
      195 -> 254
      196 -> 133
      197 -> 255
      198 -> 155
      199 -> 9
      200 -> 91
      201 -> 227
      202 -> 206
      203 -> 237
      204 -> 126
      205 -> 175
      206 -> 243
      207 -> 200
      208 -> 40
      209 -> 107
      210 -> 20
      211 -> 144
      212 -> 108
      213 -> 160
      214 -> 184
      215 -> 136
      216 -> 89
      217 -> 131
      218 -> 6
      219 -> 53
      220 -> 141
      221 -> 117
      222 -> 23
      223 -> 87
      224 -> 137
      225 -> 225
      226 -> 203
      227 -> 116
      228 -> 45
      229 -> 106
      230 -> 68
      231 -> 159
      232 -> 24
      233 -> 129
      234 -> 143
      235 -> 226
      236 -> 114
      237 -> 151
      238 -> 19
      239 -> 36
      240 -> 0
      241 -> 156
      242 -> 32
      243 -> 48
      244 -> 240
      245 -> 179
      246 -> 43
      247 -> 147
      248 -> 83
      249 -> 41
      250 -> 46
      251 -> 185
      252 -> 187
      253 -> 111
      254 -> 212
      else -> 27
    }
  }
}
