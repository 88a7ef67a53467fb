/*
 * Gathers extra log directories for the logs uploader, split by whether each session directory
 * belongs to the connected host. getAdditionalLogFiles asks the host for its fingerprints over the
 * protocol, then scans sibling session directories whose names match a regex and reads each one's
 * sessions JSON. hasMatchingFp compares the two fingerprint sets. The regex, the entry names and
 * the error message come from a packed string table that the companion unpacks once at class load;
 * decryptString then decodes and caches single entries by id.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.FingerprintsData
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.protocol
import kotlinx.coroutines.withTimeoutOrNull
import java.io.File
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.time.Duration.Companion.seconds

/**
 * Its only override is getAdditionalLogFiles; the companion state is shared by all instances.
 */
class ThinClientLogProvider : LogProvider {
  companion object {
    // Time to wait for host fingerprints
    const val GET_FINGERPRINTS_TIMEOUT = 10 // seconds

    /**
     * Filled once by the init block with five packed entries; decryptString reads them by index
     * and never changes them.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Lazy cache parallel to encryptedStrings: a slot stays null until decryptString first decodes
     * that index, then holds the interned result.
     */
    private val decryptedStrings: Array<String?>

    // Unpacks the encoded string table read by decryptString
    init {
      val strings = arrayOfNulls<String>(5)
      var count = 0
      var data = ""
      var dataLength = data.length
      // The first chunk length is taken from a character code; each later length is read from the
      // character that precedes its chunk.
      var chunkLength = '5'.code
      var position = -1
      var mask = 36
      var lastPart = false
      while (true) {
        // Steps past the length character, or from -1 to 0 on the first chunk, so the substring
        // starts at the chunk's first character.
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // The salt cycles through seven values by position within the chunk and is XORed with
          // the pass-wide mask, so every character gets key mask xor salt.
          val salt = when (index % 7) {
            0 -> 27
            1 -> 82
            2 -> 50
            3 -> 42
            4 -> 119
            5 -> 22
            else -> 55
          }
          // XOR is its own inverse, so this one step both packs and unpacks a character.
          chars[index] = (chars[index].code xor (mask xor salt)).toChar()
          index++
        } while (index < chars.size)
        // Each chunk fills the next slot; more than five chunks over both passes would overflow
        // the five-slot array.
        strings[count++] = String(chars).intern()
        position += chunkLength
        // While data remains, the character at position is the next chunk's length, and the loop's
        // position++ then skips it.
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        // The loop runs exactly two passes: after the first data runs out, the second pass begins
        // with a new mask and lastPart set, and its end breaks out.
        if (lastPart) {
          break
        }
        data = ""
        dataLength = data.length
        chunkLength = 5
        position = -1
        mask = 55
        lastPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(5)
    }

    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // Maps an id to a table slot: with id, key and the constant XORed and masked to 16 bits, the
      // result must land in 0..4 or the array access throws.
      val index = (id xor key xor 0xb82) and 0xffff
      // Decoding happens only on the first request for a slot; later calls return the cached
      // string.
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the first packed character selects the starting shift, so each entry
        // carries its own offset.
        val shift = when (chars[0].code and 0xff) {
          0 -> 26
          1 -> 197
          2 -> 222
          3 -> 127
          4 -> 205
          5 -> 27
          6 -> 80
          7 -> 61
          8 -> 111
          9 -> 46
          10 -> 149
          11 -> 225
          12 -> 62
          13 -> 92
          14 -> 102
          15 -> 23
          16 -> 82
          17 -> 144
          18 -> 146
          19 -> 75
          20 -> 244
          21 -> 64
          22 -> 249
          23 -> 117
          24 -> 58
          25 -> 40
          26 -> 18
          27 -> 11
          28 -> 143
          29 -> 221
          30 -> 237
          31 -> 232
          32 -> 206
          33 -> 248
          34 -> 107
          35 -> 147
          36 -> 91
          37 -> 148
          38 -> 246
          39 -> 89
          40 -> 90
          41 -> 229
          42 -> 179
          43 -> 138
          44 -> 115
          45 -> 97
          46 -> 17
          47 -> 113
          48 -> 30
          49 -> 8
          50 -> 236
          51 -> 96
          52 -> 14
          53 -> 10
          54 -> 112
          55 -> 31
          56 -> 12
          57 -> 0
          58 -> 170
          59 -> 212
          60 -> 218
          61 -> 29
          62 -> 59
          63 -> 208
          64 -> 200
          65 -> 2
          66 -> 7
          67 -> 74
          68 -> 52
          69 -> 126
          70 -> 79
          71 -> 108
          72 -> 49
          73 -> 217
          74 -> 171
          75 -> 230
          76 -> 103
          77 -> 28
          78 -> 173
          79 -> 106
          80 -> 228
          81 -> 182
          82 -> 185
          83 -> 131
          84 -> 239
          85 -> 86
          86 -> 245
          87 -> 124
          88 -> 53
          89 -> 226
          90 -> 4
          91 -> 166
          92 -> 231
          93 -> 44
          94 -> 15
          95 -> 203
          96 -> 186
          97 -> 255
          98 -> 135
          99 -> 178
          100 -> 154
          101 -> 72
          102 -> 84
          103 -> 196
          104 -> 1
          105 -> 3
          106 -> 42
          107 -> 213
          108 -> 158
          109 -> 104
          110 -> 110
          111 -> 180
          112 -> 159
          113 -> 189
          114 -> 252
          115 -> 152
          116 -> 136
          117 -> 105
          118 -> 123
          119 -> 177
          120 -> 164
          121 -> 174
          122 -> 198
          123 -> 77
          124 -> 95
          125 -> 183
          126 -> 192
          127 -> 83
          128 -> 122
          129 -> 190
          130 -> 94
          131 -> 161
          132 -> 81
          133 -> 195
          134 -> 172
          135 -> 118
          136 -> 243
          137 -> 55
          138 -> 22
          139 -> 241
          140 -> 250
          141 -> 151
          142 -> 34
          143 -> 167
          144 -> 48
          145 -> 36
          146 -> 38
          147 -> 184
          148 -> 76
          149 -> 21
          150 -> 193
          151 -> 247
          152 -> 120
          153 -> 114
          154 -> 253
          155 -> 116
          156 -> 41
          157 -> 175
          158 -> 181
          159 -> 140
          160 -> 156
          161 -> 54
          162 -> 50
          163 -> 128
          164 -> 242
          165 -> 99
          166 -> 132
          167 -> 39
          168 -> 211
          169 -> 69
          170 -> 67
          171 -> 207
          172 -> 141
          173 -> 233
          174 -> 51
          175 -> 142
          176 -> 98
          177 -> 251
          178 -> 130
          179 -> 199
          180 -> 191
          181 -> 254
          182 -> 57
          183 -> 137
          184 -> 219
          185 -> 157
          186 -> 133
          187 -> 47
          188 -> 216
          189 -> 150
          190 -> 125
          191 -> 187
          192 -> 215
          193 -> 238
          194 -> 56
          195 -> 100
          196 -> 33
          197 -> 87
          198 -> 6
          199 -> 16
          200 -> 240
          201 -> 32
          202 -> 9
          203 -> 65
          204 -> 204
          205 -> 220
          206 -> 165
          207 -> 234
          208 -> 71
          209 -> 85
          210 -> 188
          211 -> 109
          212 -> 168
          213 -> 70
          214 -> 176
          215 -> 162
          216 -> 145
          217 -> 19
          218 -> 201
          219 -> 169
          220 -> 223
          221 -> 45
          222 -> 224
          223 -> 43
          224 -> 66
          225 -> 25
          226 -> 235
          227 -> 163
          228 -> 13
          229 -> 60
          230 -> 202
          231 -> 101
          232 -> 134
          233 -> 119
          234 -> 160
          235 -> 35
          236 -> 227
          237 -> 24
          238 -> 93
          239 -> 121
          240 -> 5
          241 -> 88
          242 -> 73
          243 -> 209
          244 -> 139
          245 -> 68
          246 -> 20
          247 -> 78
          248 -> 37
          249 -> 210
          250 -> 129
          251 -> 155
          252 -> 214
          253 -> 194
          254 -> 153
          else -> 63
        }
        // The low byte of seed xor key seeds the even-position key and the second byte seeds the
        // odd one, each reduced by shift and wrapped into 0..255; for example a low byte of 10
        // with shift 26 gives 10 - 26 = -16, then 240.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys, so neighbouring characters are decoded
        // independently.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // After each character the key rotates right by 3 within 8 bits and is XORed with the
            // decoded character; a key of 1 becomes 0 or 32, which is 32, before that XOR. Each
            // later key therefore depends on every earlier decoded character in the same stream.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

  override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
    val stringKey = 131011733744669L
    // The decoded regex identifies session directory names and is used both for the current log
    // dir and for each candidate directory.
    val pattern = decryptString(-1948653665, -1948659744, stringKey.toInt()).toRegex()
    // If the current log dir is itself a session directory, its parent is scanned and its name is
    // kept for the fallback below; otherwise the log dir itself is scanned and currentLogDir is
    // null.
    val (currentLogDir, logsDirPath) = PathManager.getLogDir().let { logDir ->
      if (pattern.matches(logDir.name)) logDir to logDir.parent else null to logDir
    }

    try {
      // Null when there is no project or when the host does not answer in time.
      val hostFingerprints: FingerprintsData? =
        when {
          project == null -> null
          else -> {
            runBlockingCancellable {
              // withTimeoutOrNull returns null once GET_FINGERPRINTS_TIMEOUT seconds pass, so a
              // silent host cannot block log collection.
              withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) {
                project.protocol.codeWithMeDiagnosticsModel.getFingerprints.startSuspending(Unit)
              }
            }
          }
        }
      val clientFpList = if (hostFingerprints == null) null else hostFingerprints.fingerprints

      val matchingLogDirs = mutableListOf<Path>()
      val nonMatchingLogDirs = mutableListOf<Path>()

      // File.listFiles returns null when the path is not a directory or cannot be read.
      val sessionDirs: Array<File>? = logsDirPath!!.toFile().listFiles()

      if (sessionDirs == null) {
        // In that case the whole logs directory is returned as one entry with an empty name.
        return listOf(LogProvider.LogsEntry("", listOf(logsDirPath)))
      }

      for (dir in sessionDirs) {
        if (!dir.isDirectory) {
          continue
        }
        // Only directories whose names match the pattern are considered; everything else is
        // skipped.
        val sessionJson = if (pattern.matches(dir.name)) {
          dir.resolve(FingerprintJsonManager.SESSIONS_JSON)
        } else {
          continue
        }
        // A directory without a sessions JSON keeps an empty list, which never matches, so it is
        // classed as non-matching unless the fallback below applies.
        var fingerprints = emptyList<Fingerprint>()
        if (sessionJson.exists()) {
          fingerprints = FingerprintJsonManager()
            .getFingerprints(sessionJson.toPath(), false)
        }
        val hasMatchingFp = hasMatchingFp(fingerprints, clientFpList)

        if (hasMatchingFp) {
          matchingLogDirs.add(dir.toPath())
        }
        else {
          // Without host fingerprints the current session's own directory still counts as matching
          if (clientFpList == null && dir.name == currentLogDir?.name) {
            matchingLogDirs.add(dir.toPath())
          }
          else {
            nonMatchingLogDirs.add(dir.toPath())
          }
        }
      }
      // Always two entries, matching first, then non-matching; either list may be empty, and their
      // names come from the string table.
      return listOf(
        LogProvider.LogsEntry(decryptString(-1948653667, -1948672195, stringKey.toInt()), matchingLogDirs),
        LogProvider.LogsEntry(decryptString(-1948653668, -1948659102, stringKey.toInt()), nonMatchingLogDirs)
      )
    }
    catch (e: Exception) {
      // Any exception during the scan or the host call is logged and yields no extra entries at
      // all.
      LOG.error(decryptString(-1948653669, -1948655831, stringKey.toInt()), e)
      return emptyList()
    }
  }

  /**
   * False when the host list is null or empty; otherwise true as soon as any fingerprint's string
   * appears in it, so one shared fingerprint is enough.
   */
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>, hostFingerprints: List<String>?): Boolean =
    if (hostFingerprints.isNullOrEmpty()) false
    else clientFingerprints.any { fingerprint ->
      hostFingerprints.contains(fingerprint.fingerprint)
    }
}
