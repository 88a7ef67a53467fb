/*
 * Collects the client's session log directories for the IDE log uploader and splits them into
 * those tied to the connected host and the rest. getAdditionalLogFiles locates the folder holding
 * session directories, asks the host over the protocol for its fingerprints within ten seconds,
 * and compares them with the fingerprints stored in each session directory. hasMatchingFp does
 * that comparison. The companion object supplies the directory-name regex, the entry names and the
 * error message, decoding each from a table filled when the class loads and caching the result. An
 * exception during the scan is logged and yields an empty list.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.protocol
import java.nio.file.Path
import kotlin.io.path.exists
import kotlin.io.path.isDirectory
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.name
import kotlin.text.Regex
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Reports session log folders as two entries, one for folders matching the current host and one
 * for the others.
 */
internal class ThinClientLogProvider : LogProvider {

  /**
   * Returns an empty list when the search root has no entries or anything throws. Otherwise it
   * always returns both entries, even when one or both lists are empty.
   */
  override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
    // Converting to Int keeps only the low 32 bits of the literal. That value is the shared key
    // for every decodeString call below.
    val key = 4282654041478L.toInt()
    // Decided once per call and reused both for the log directory itself and for every candidate
    // folder.
    val sessionDirRegex = Regex(decodeString(-571661954, -571646607, key))

    val logDir = PathManager.getLogDir()
    // If the log directory is itself a session folder, its siblings are scanned and it is
    // remembered as the running session. Otherwise its children are scanned and there is no
    // running session to prefer.
    val currentSessionDir: Path?
    val searchRoot: Path?
    if (sessionDirRegex.matches(logDir.name)) {
      currentSessionDir = logDir
      searchRoot = logDir.parent
    } else {
      currentSessionDir = null
      searchRoot = logDir
    }

    try {
      // A null parent makes the !! throw, which the catch below turns into a logged error and an
      // empty list.
      val sessionDirs = searchRoot!!.listDirectoryEntries()

      // An empty root short-circuits before any protocol call is made.
      if (sessionDirs.isEmpty()) {
        return emptyList()
      }

      // Stays null when there is no project, when the host does not answer within ten seconds, or
      // when the answer carries no list. An empty list is different from null: it matches nothing
      // and skips the running-session fallback.
      val targetFingerprints: List<String>? = project?.let {
        runBlockingCancellable {
          withTimeoutOrNull(10.seconds) {
            it.protocol.codeWithMeDiagnosticsModel.getFingerprints.startSuspending(Unit)
          }
        }?.fingerprints
      }

      val matchingLogs = mutableListOf<Path>()
      val otherLogs = mutableListOf<Path>()

      for (sessionDir in sessionDirs) {
        // Plain files and folders whose names fail the session regex are skipped, not counted as
        // other logs.
        if (!sessionDir.isDirectory()) continue
        val dirName = sessionDir.name
        if (!sessionDirRegex.matches(dirName)) continue

        val clientJsonPath = sessionDir.resolve(FingerprintJsonManager.SESSIONS_JSON)
        // A folder without the sessions file gets no fingerprints, so it can only match through
        // the running-session fallback.
        val clientFingerprints: List<Fingerprint> = if (clientJsonPath.exists()) {
          FingerprintJsonManager().getFingerprints(clientJsonPath, false)
        } else {
          emptyList()
        }

        // For example, host ["a"] and a client file holding "b" and "a" gives a match. Host []
        // gives no match, and the folder lands in otherLogs through the last branch.
        val fingerprintMatch = hasMatchingFp(clientFingerprints, targetFingerprints)
        if (fingerprintMatch) {
          matchingLogs.add(sessionDir)
        } else if (targetFingerprints == null) {
          // Without host fingerprints, the directory of the running session counts as matching.
          if (dirName == currentSessionDir?.name) {
            matchingLogs.add(sessionDir)
          } else {
            otherLogs.add(sessionDir)
          }
        } else {
          // Host fingerprints are known but none match, so even the running session's folder goes
          // here.
          otherLogs.add(sessionDir)
        }
      }

      // Matching folders come first and the rest second. The order of folders follows the
      // directory listing.
      return listOf(
        LogProvider.LogsEntry(decodeString(-571661953, -571644656, key), matchingLogs),
        LogProvider.LogsEntry(decodeString(-571661956, -571668250, key), otherLogs),
      )
    } catch (e: Exception) {
      // Catches every Exception from listing, the protocol request and file parsing, so the
      // uploader gets no entries rather than a failure.
      LOG.error(decodeString(-571661955, -571642573, key), e)
      return emptyList()
    }
  }

  /**
   * False when the host list is null or empty. True only if some client fingerprint string appears
   * in the host list. A null client list also gives false.
   */
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
    if (hostFingerprints.isNullOrEmpty()) return false
    return clientFingerprints?.any { fp -> hostFingerprints.contains(fp.fingerprint) } == true
  }

  // Strings are kept encoded and decoded on first use.
  companion object {
    /**
     * Filled once in init and indexed by the low 16 bits computed in decodeString.
     */
    private val encodedStrings: Array<String?>
    /**
     * Cache of decoded results with the same indices as encodedStrings, so each slot is decoded at
     * most once.
     */
    private val decodedStrings = arrayOfNulls<String>(4)

    /**
     * The second pass writes from the count returned by the first, so its chunks follow the first
     * pass's chunks in the array.
     */
    init {
      val strings = arrayOfNulls<String>(4)
      val count = unpackStrings("", '5'.code, 4, strings, 0)
      unpackStrings("", 5, 34, strings, count)
      encodedStrings = strings
    }

    // Splits a length-prefixed blob into its chunks and unmasks each one.
    private fun unpackStrings(blob: String, firstLength: Int, mask: Int, target: Array<String?>, start: Int): Int {
      // pos starts at -1 so the first increment lands on index 0. Later increments step over the
      // length character that precedes each following chunk.
      var count = start
      var pos = -1
      var length = firstLength
      while (true) {
        pos++
        val chars = blob.substring(pos, pos + length).toCharArray()
        for (i in chars.indices) {
          // Each character is XORed with the mask combined with a key that repeats every seven
          // positions. For example, i = 8 gives 8 % 7 = 1, key 32, and with mask 4 the XOR value
          // is 4 xor 32 = 36.
          chars[i] = (chars[i].code xor (mask xor chunkKey(i))).toChar()
        }
        target[count++] = String(chars).intern()
        pos += length
        if (pos >= blob.length) return count
        // The character after a chunk holds the next chunk's length as its char code.
        length = blob[pos].code
      }
    }

    /**
     * Seven-step cycle of per-position keys used by unpackStrings.
     */
    private fun chunkKey(index: Int): Int = when (index % 7) {
      0 -> 105
      1 -> 32
      2 -> 19
      3 -> 31
      4 -> 101
      5 -> 116
      else -> 50
    }

    /**
     * Turns an id and seed, combined with the shared key, into a cached string. The id picks the
     * slot, and the seed together with the slot's first character sets the two starting keys.
     */
    private fun decodeString(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits survive the mask, giving an array index.
      val index = (id xor key xor 0xffff84f8.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the first encoded character picks the offset from shiftFor. Its range is
        // 0 to 255, and 255 falls to the else branch.
        val shift = shiftFor(chars[0].code and 0xff)
        val mixed = seed xor key
        // Subtraction can go negative, so 256 is added back to stay in 0..255. For example, a byte
        // of 10 with shift 59 gives -49, then 207.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // Uses the second byte of the mixed value, wrapped the same way.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the key right by three bits within a byte, then mixes in the decoded
            // character, so each even position depends on the previous one. For example, key 16
            // gives (2 or 512) masked to 2 before the XOR.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned and stored, so later calls with the same slot return the same instance without
        // decoding.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }

    /**
     * Maps a byte value to the starting offset subtracted in decodeString. Any value outside
     * 0..254 yields 8.
     */
    private fun shiftFor(code: Int): Int = when (code) {
      0 -> 59
      1 -> 64
      2 -> 63
      3 -> 174
      4 -> 42
      5 -> 203
      6 -> 89
      7 -> 172
      8 -> 90
      9 -> 67
      10 -> 157
      11 -> 246
      12 -> 22
      13 -> 23
      14 -> 38
      15 -> 235
      16 -> 137
      17 -> 116
      18 -> 207
      19 -> 83
      20 -> 211
      21 -> 12
      22 -> 123
      23 -> 32
      24 -> 3
      25 -> 217
      26 -> 229
      27 -> 134
      28 -> 40
      29 -> 177
      30 -> 112
      31 -> 10
      32 -> 126
      33 -> 74
      34 -> 252
      35 -> 159
      36 -> 204
      37 -> 194
      38 -> 84
      39 -> 45
      40 -> 143
      41 -> 61
      42 -> 129
      43 -> 221
      44 -> 128
      45 -> 37
      46 -> 201
      47 -> 237
      48 -> 160
      49 -> 66
      50 -> 220
      51 -> 60
      52 -> 9
      53 -> 124
      54 -> 234
      55 -> 55
      56 -> 88
      57 -> 28
      58 -> 14
      59 -> 139
      60 -> 162
      61 -> 95
      62 -> 24
      63 -> 71
      64 -> 251
      65 -> 168
      66 -> 96
      67 -> 115
      68 -> 47
      69 -> 222
      70 -> 192
      71 -> 25
      72 -> 245
      73 -> 181
      74 -> 242
      75 -> 179
      76 -> 56
      77 -> 15
      78 -> 16
      79 -> 118
      80 -> 152
      81 -> 2
      82 -> 148
      83 -> 120
      84 -> 236
      85 -> 223
      86 -> 165
      87 -> 131
      88 -> 1
      89 -> 119
      90 -> 215
      91 -> 76
      92 -> 190
      93 -> 109
      94 -> 103
      95 -> 183
      96 -> 239
      97 -> 199
      98 -> 102
      99 -> 75
      100 -> 6
      101 -> 81
      102 -> 150
      103 -> 7
      104 -> 167
      105 -> 142
      106 -> 231
      107 -> 69
      108 -> 254
      109 -> 188
      110 -> 17
      111 -> 19
      112 -> 35
      113 -> 27
      114 -> 175
      115 -> 18
      116 -> 114
      117 -> 78
      118 -> 105
      119 -> 209
      120 -> 151
      121 -> 111
      122 -> 193
      123 -> 94
      124 -> 108
      125 -> 48
      126 -> 225
      127 -> 26
      128 -> 0
      129 -> 147
      130 -> 228
      131 -> 127
      132 -> 216
      133 -> 185
      134 -> 197
      135 -> 136
      136 -> 33
      137 -> 122
      138 -> 173
      139 -> 51
      140 -> 132
      141 -> 218
      142 -> 73
      143 -> 153
      144 -> 130
      145 -> 13
      146 -> 144
      147 -> 44
      148 -> 52
      149 -> 214
      150 -> 233
      151 -> 158
      152 -> 247
      153 -> 125
      154 -> 101
      155 -> 79
      156 -> 135
      157 -> 65
      158 -> 184
      159 -> 31
      160 -> 77
      161 -> 92
      162 -> 117
      163 -> 54
      164 -> 210
      165 -> 227
      166 -> 97
      167 -> 241
      168 -> 36
      169 -> 182
      170 -> 113
      171 -> 39
      172 -> 213
      173 -> 189
      174 -> 104
      175 -> 219
      176 -> 186
      177 -> 91
      178 -> 253
      179 -> 155
      180 -> 232
      181 -> 208
      182 -> 4
      183 -> 156
      184 -> 145
      185 -> 85
      186 -> 70
      187 -> 244
      188 -> 133
      189 -> 140
      190 -> 20
      191 -> 170
      192 -> 149
      193 -> 29
      194 -> 230
      195 -> 206
      196 -> 87
      197 -> 250
      198 -> 110
      199 -> 202
      200 -> 146
      201 -> 41
      202 -> 169
      203 -> 5
      204 -> 224
      205 -> 121
      206 -> 57
      207 -> 46
      208 -> 68
      209 -> 161
      210 -> 205
      211 -> 191
      212 -> 53
      213 -> 166
      214 -> 187
      215 -> 49
      216 -> 62
      217 -> 93
      218 -> 243
      219 -> 98
      220 -> 212
      221 -> 164
      222 -> 30
      223 -> 195
      224 -> 255
      225 -> 34
      226 -> 138
      227 -> 58
      228 -> 106
      229 -> 249
      230 -> 82
      231 -> 80
      232 -> 154
      233 -> 171
      234 -> 200
      235 -> 100
      236 -> 43
      237 -> 72
      238 -> 196
      239 -> 238
      240 -> 99
      241 -> 163
      242 -> 107
      243 -> 240
      244 -> 176
      245 -> 180
      246 -> 248
      247 -> 141
      248 -> 226
      249 -> 50
      250 -> 198
      251 -> 11
      252 -> 21
      253 -> 86
      254 -> 178
      else -> 8
    }
  }
}
