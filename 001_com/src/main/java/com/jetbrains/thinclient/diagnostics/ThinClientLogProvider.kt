/*
 * Collects log directories for a thin client log upload and splits the session directories under
 * the log root into two named groups. It asks the connected host for its fingerprints through the
 * project's protocol diagnostics model, waiting at most ten seconds. It then reads each session
 * directory's sessions JSON and puts the directory in the first group when any stored fingerprint
 * is one of the host's. Without host fingerprints, the first group holds only the directory the
 * process is logging to now. The session name pattern, the group names and the error message come
 * from a small encoded string table in the companion, which is decoded on first use and cached.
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
import kotlinx.coroutines.withTimeoutOrNull
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.io.resolve
import kotlin.time.Duration.Companion.seconds

class ThinClientLogProvider : LogProvider {
  /**
   * Returns the matching group followed by the other group. If the log root can't be listed, it
   * returns a single entry holding the root. If any exception is thrown, it logs the error and
   * returns an empty list.
   */
  override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
    val seed = 14793814509423L
    // seed.toInt() keeps only the low 32 bits of the Long, and the same truncated value is passed
    // to every decryptString call in this method.
    val sessionPattern = Regex(decryptString(-1947175920 - -31099, 1947175920 - 32515, seed.toInt()))
    val currentLogDirPath = PathManager.getLogDir()
    var sessionLogDirPath: Path? = null
    var logRootPath = currentLogDirPath
    // When the log directory is itself a session directory, the search runs over its parent and
    // its sibling sessions. Otherwise the log directory is the root and sessionLogDirPath stays
    // null, so no directory gets the current-session rule below.
    if (sessionPattern.matches(currentLogDirPath.name)) {
      sessionLogDirPath = currentLogDirPath
      logRootPath = currentLogDirPath.parent
    }
    try {
      // The result is null when there is no project or when the host call doesn't finish in time,
      // because withTimeoutOrNull returns null on timeout. In both cases the fallback branch in
      // the loop applies.
      val fingerprintsData = project?.let {
        // runBlockingCancellable blocks the calling thread until the host answers or the timeout
        // ends.
        runBlockingCancellable {
          withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) {
            val fingerprintsHostModel =
              it.protocol.codeWithMeDiagnosticsModel.getFingerprints
            fingerprintsHostModel.startSuspending(Unit)
          }
        }
      }

      val hostFps = fingerprintsData?.fingerprints

      val matchesFingerprint = mutableListOf<Path>()
      val otherSessions = mutableListOf<Path>()

      // File.listFiles returns null when the root is not a readable directory, and this line
      // handles that case before any grouping.
      val subdirs = logRootPath.toFile().listFiles() ?: return listOf(LogProvider.LogsEntry("", listOf(logRootPath)))

      for (dir in subdirs) {
        // Plain files and directories whose names don't match the session pattern are skipped, so
        // they appear in neither group.
        if (!dir.isDirectory || !sessionPattern.matches(dir.name)) continue

        val serverDirPath = dir.resolve(FingerprintJsonManager.SESSIONS_JSON)

        // A session directory without a sessions JSON gets an empty fingerprint list, so it can
        // never match and goes to the other group.
        val serverSessions =
          if (serverDirPath.exists())
            FingerprintJsonManager().getFingerprints(serverDirPath.toPath(), false)
          else
            listOf()

        val anyFpMatchesWithHost = hasMatchingFp(serverSessions, hostFps)

        if (anyFpMatchesWithHost) {
          matchesFingerprint.add(dir.toPath())
        }
        else if (hostFps == null) {
          if (dir.name == sessionLogDirPath?.name) {
            matchesFingerprint.add(dir.toPath()) // always include current session logs
          }
          else {
            otherSessions.add(dir.toPath())
          }
        }
        else {
          otherSessions.add(dir.toPath())
        }
      }

      val matchesFpEntry = LogProvider.LogsEntry(decryptString(-1947175920 - -31097, 1947175920 - 26927, seed.toInt()), matchesFingerprint)
      val otherSessionsEntry = LogProvider.LogsEntry(decryptString(-1947175920 - -31096, -1947175920 - -29335, seed.toInt()), otherSessions)

      return listOf(matchesFpEntry, otherSessionsEntry)
    }
    catch(e: Exception) {
      LOG.error(decryptString(-1947175920 - -31103, -1947175920 - -27713, seed.toInt()), e)
      return emptyList()
    }
  }

  /**
   * Returns true when at least one client fingerprint's string value is in the host list. A null
   * or empty host list gives false before the client list is scanned.
   */
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>, hostFingerprints: List<String>?): Boolean {
    if (hostFingerprints == null || hostFingerprints.isEmpty()) return false
    return clientFingerprints.any { fingerprint -> hostFingerprints.contains(fingerprint.fingerprint) }
  }


  companion object {
    /**
     * This is in seconds and is turned into a Duration where the host call is made.
     */
    const val GET_FINGERPRINTS_TIMEOUT: Int = 10

    /**
     * Encoded entries go in by index, and decryptString picks a slot from its first argument and
     * the seed.
     */
    private val encodedStrings = arrayOfNulls<String>(5)
    /**
     * This cache is filled lazily by decryptString, so each slot is decoded at most once and then
     * returned from here.
     */
    private val decodedStrings = arrayOfNulls<String>(5)

    init {
      // The second call starts at the index the first call returns, so the two batches fill
      // consecutive slots.
      val next = unpackStrings("", '5'.code, 81, 0)
      unpackStrings("", 5, 34, next)
    }

    // Splits a length-prefixed packed string into entries of the encoded string table
    private fun unpackStrings(packed: String, firstLength: Int, xorKey: Int, startIndex: Int): Int {
      // Each chunk is XORed per character with xorKey combined with one of seven position keys,
      // which repeat every seven characters. The character right after a chunk gives the next
      // chunk's length, and offset skips past it. The method returns the next free slot index once
      // the packed string is used up.
      var index = startIndex
      var chunkLength = firstLength
      var offset = 0
      while (true) {
        val chars = packed.substring(offset, offset + chunkLength).toCharArray()
        for (j in chars.indices) {
          val charKey = when (j % 7) {
            0 -> 77
            1 -> 4
            2 -> 63
            3 -> 28
            4 -> 83
            5 -> 68
            else -> 125
          }
          chars[j] = (chars[j].code xor (xorKey xor charKey)).toChar()
        }
        encodedStrings[index++] = String(chars).intern()
        offset += chunkLength
        if (offset >= packed.length) return index
        chunkLength = packed[offset].code
        offset++
      }
    }

    // Decodes one entry of the encoded string table and caches the result
    private fun decryptString(id: Int, mask: Int, seed: Int): String {
      // Only the low 16 bits are kept, and they pick the slot in both tables.
      val slot = (id xor seed xor 0xffffeae4.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The low byte of the entry's first character selects the shift from this 256-case table.
      val shift = when (chars[0].code and 0xff) {
        0 -> 206
        1 -> 151
        2 -> 43
        3 -> 72
        4 -> 155
        5 -> 56
        6 -> 222
        7 -> 46
        8 -> 17
        9 -> 95
        10 -> 135
        11 -> 223
        12 -> 49
        13 -> 55
        14 -> 126
        15 -> 192
        16 -> 75
        17 -> 191
        18 -> 19
        19 -> 4
        20 -> 133
        21 -> 51
        22 -> 234
        23 -> 78
        24 -> 233
        25 -> 116
        26 -> 117
        27 -> 37
        28 -> 141
        29 -> 21
        30 -> 113
        31 -> 149
        32 -> 174
        33 -> 156
        34 -> 80
        35 -> 82
        36 -> 30
        37 -> 243
        38 -> 214
        39 -> 97
        40 -> 137
        41 -> 153
        42 -> 159
        43 -> 47
        44 -> 70
        45 -> 163
        46 -> 164
        47 -> 170
        48 -> 58
        49 -> 176
        50 -> 213
        51 -> 235
        52 -> 248
        53 -> 103
        54 -> 230
        55 -> 244
        56 -> 166
        57 -> 142
        58 -> 226
        59 -> 140
        60 -> 172
        61 -> 200
        62 -> 14
        63 -> 161
        64 -> 5
        65 -> 236
        66 -> 1
        67 -> 38
        68 -> 40
        69 -> 208
        70 -> 250
        71 -> 210
        72 -> 110
        73 -> 7
        74 -> 69
        75 -> 175
        76 -> 42
        77 -> 107
        78 -> 177
        79 -> 245
        80 -> 44
        81 -> 152
        82 -> 31
        83 -> 16
        84 -> 45
        85 -> 57
        86 -> 25
        87 -> 77
        88 -> 195
        89 -> 224
        90 -> 125
        91 -> 12
        92 -> 74
        93 -> 148
        94 -> 212
        95 -> 15
        96 -> 182
        97 -> 20
        98 -> 247
        99 -> 11
        100 -> 108
        101 -> 132
        102 -> 0
        103 -> 168
        104 -> 122
        105 -> 165
        106 -> 23
        107 -> 102
        108 -> 104
        109 -> 254
        110 -> 130
        111 -> 196
        112 -> 157
        113 -> 255
        114 -> 154
        115 -> 190
        116 -> 129
        117 -> 9
        118 -> 169
        119 -> 205
        120 -> 185
        121 -> 61
        122 -> 183
        123 -> 127
        124 -> 131
        125 -> 121
        126 -> 241
        127 -> 32
        128 -> 88
        129 -> 186
        130 -> 207
        131 -> 79
        132 -> 2
        133 -> 160
        134 -> 237
        135 -> 228
        136 -> 93
        137 -> 64
        138 -> 39
        139 -> 50
        140 -> 251
        141 -> 198
        142 -> 231
        143 -> 119
        144 -> 227
        145 -> 33
        146 -> 225
        147 -> 162
        148 -> 240
        149 -> 201
        150 -> 36
        151 -> 83
        152 -> 73
        153 -> 187
        154 -> 34
        155 -> 71
        156 -> 178
        157 -> 99
        158 -> 114
        159 -> 202
        160 -> 22
        161 -> 100
        162 -> 246
        163 -> 65
        164 -> 199
        165 -> 84
        166 -> 138
        167 -> 239
        168 -> 28
        169 -> 221
        170 -> 3
        171 -> 184
        172 -> 105
        173 -> 194
        174 -> 173
        175 -> 123
        176 -> 209
        177 -> 179
        178 -> 89
        179 -> 147
        180 -> 13
        181 -> 53
        182 -> 128
        183 -> 52
        184 -> 8
        185 -> 134
        186 -> 143
        187 -> 27
        188 -> 150
        189 -> 118
        190 -> 252
        191 -> 54
        192 -> 81
        193 -> 87
        194 -> 68
        195 -> 111
        196 -> 220
        197 -> 253
        198 -> 41
        199 -> 62
        200 -> 193
        201 -> 146
        202 -> 35
        203 -> 171
        204 -> 63
        205 -> 215
        206 -> 219
        207 -> 92
        208 -> 124
        209 -> 66
        210 -> 112
        211 -> 76
        212 -> 167
        213 -> 60
        214 -> 120
        215 -> 10
        216 -> 242
        217 -> 203
        218 -> 139
        219 -> 181
        220 -> 101
        221 -> 232
        222 -> 18
        223 -> 180
        224 -> 217
        225 -> 109
        226 -> 218
        227 -> 211
        228 -> 188
        229 -> 189
        230 -> 48
        231 -> 216
        232 -> 197
        233 -> 85
        234 -> 59
        235 -> 229
        236 -> 86
        237 -> 204
        238 -> 144
        239 -> 249
        240 -> 98
        241 -> 238
        242 -> 67
        243 -> 91
        244 -> 90
        245 -> 106
        246 -> 158
        247 -> 136
        248 -> 94
        249 -> 6
        250 -> 145
        251 -> 24
        252 -> 115
        253 -> 29
        254 -> 96
        else -> 26
      }
      // Each key starts from one byte of mask XOR seed, less the shift, wrapped into 0..255. For
      // example, a low byte of 10 with a shift of 30 gives -20, which becomes 236.
      val mixed = mask xor seed
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate keys. After each character is decoded, its key is
      // rotated right by three bits within a byte and XORed with that decoded character. For
      // example, a key of 1 rotates to 32 before the XOR. Because of this, every character depends
      // on the ones decoded before it at the same parity.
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
      // The result is interned and stored so that later calls with the same slot return it without
      // decoding again.
      val result = String(chars).intern()
      decodedStrings[slot] = result
      return result
    }
  }
}
