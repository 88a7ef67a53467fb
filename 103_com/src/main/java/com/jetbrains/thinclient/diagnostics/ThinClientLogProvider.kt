/*
 * Collects client log directories for a log upload and splits them into two titled groups by
 * whether they belong to the current host connection. getAdditionalLogFiles finds the directory
 * that holds the client log folders. It asks the host over the protocol for its fingerprints, with
 * a timeout, and compares them through hasMatchingFp with the fingerprints in each folder's
 * sessions file. The companion fills a small string table once, when the class loads. decodeString
 * turns its entries into the folder pattern, the entry titles and the error message, caching each
 * result, so it can run only after that init has finished.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.getProtocol
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeoutOrNull

class ThinClientLogProvider : LogProvider {

  companion object {
    /**
     * Seconds to wait for the host's fingerprints; the call converts it with .seconds, so the wait
     * is always a whole number of seconds.
     */
    const val GET_FINGERPRINTS_TIMEOUT = 10

    /**
     * Filled by init with the raw table entries; decodeString indexes it with the same index as
     * decodedStrings, so both must keep the same size.
     */
    private val encodedStrings: Array<String?>
    /**
     * Per-index cache of decoded results; a null slot means that entry has not been decoded yet.
     */
    private val decodedStrings: Array<String?>

    init {
      // the string table is stored as length-prefixed parts in two blobs, each xor-ed with its own key
      val table = arrayOfNulls<String>(5)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      // The first part's length is given up front as a char code; each later length is read from
      // the char just before its part.
      var partLength = '5'.code
      // Starts at -1 because the loop increments before reading; after each part, that increment
      // steps over the length char that prefixes the next part.
      var offset = -1
      var key = 70
      var readingSecondBlob = false
      while (true) {
        offset++
        val chars = blob.substring(offset, offset + partLength).toCharArray()
        var pos = 0
        do {
          // The mask cycles every 7 chars and is combined with the per-blob key, so chars 0 and 7
          // are both xored with key xor 68.
          val mask = when (pos % 7) {
            0 -> 68
            1 -> 103
            2 -> 85
            3 -> 26
            4 -> 28
            5 -> 32
            else -> 113
          }
          chars[pos] = (chars[pos].code xor (key xor mask)).toChar()
          pos++
        } while (pos < chars.size)
        // count keeps growing across both blobs, so their parts together must not exceed the 5
        // slots of table.
        table[count++] = String(chars).intern()
        offset += partLength
        // offset now points at the length char of the next part, if one remains in this blob.
        if (offset < blobLength) {
          partLength = blob[offset].code
          continue
        }
        // Reaching the end of the second blob ends the loop; the first blob instead switches over
        // with a fixed length of 5, its own key, and offset reset so the next increment lands on
        // 0.
        if (readingSecondBlob) break
        blob = ""
        blobLength = blob.length
        partLength = 5
        offset = -1
        key = 109
        readingSecondBlob = true
      }
      encodedStrings = table
      decodedStrings = arrayOfNulls(5)
    }

    // decodes an entry of the string table once and caches the result
    private fun decodeString(id: Int, salt: Int, seed: Int): String {
      // Only the low 16 bits survive the mask, and the result must fall in 0..4 to index the
      // table, so each id must be paired with the seed its call site uses.
      val index = (id xor seed xor 0xffffe70b.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the first raw char picks a shift from this fixed lookup; 0..254 are
        // listed and 255 falls to else.
        val shift = when (chars[0].code and 0xff) {
          0 -> 234
          1 -> 90
          2 -> 152
          3 -> 223
          4 -> 8
          5 -> 252
          6 -> 123
          7 -> 38
          8 -> 82
          9 -> 80
          10 -> 26
          11 -> 43
          12 -> 117
          13 -> 195
          14 -> 23
          15 -> 77
          16 -> 36
          17 -> 37
          18 -> 62
          19 -> 182
          20 -> 22
          21 -> 89
          22 -> 242
          23 -> 229
          24 -> 112
          25 -> 233
          26 -> 109
          27 -> 254
          28 -> 201
          29 -> 139
          30 -> 238
          31 -> 132
          32 -> 163
          33 -> 79
          34 -> 142
          35 -> 213
          36 -> 227
          37 -> 7
          38 -> 248
          39 -> 136
          40 -> 244
          41 -> 189
          42 -> 149
          43 -> 148
          44 -> 172
          45 -> 203
          46 -> 177
          47 -> 96
          48 -> 116
          49 -> 220
          50 -> 162
          51 -> 12
          52 -> 134
          53 -> 159
          54 -> 74
          55 -> 198
          56 -> 197
          57 -> 20
          58 -> 68
          59 -> 9
          60 -> 121
          61 -> 240
          62 -> 106
          63 -> 6
          64 -> 209
          65 -> 103
          66 -> 120
          67 -> 126
          68 -> 140
          69 -> 32
          70 -> 130
          71 -> 119
          72 -> 228
          73 -> 171
          74 -> 47
          75 -> 250
          76 -> 196
          77 -> 230
          78 -> 66
          79 -> 225
          80 -> 94
          81 -> 78
          82 -> 241
          83 -> 135
          84 -> 18
          85 -> 13
          86 -> 21
          87 -> 45
          88 -> 84
          89 -> 59
          90 -> 235
          91 -> 75
          92 -> 39
          93 -> 24
          94 -> 104
          95 -> 122
          96 -> 92
          97 -> 169
          98 -> 100
          99 -> 95
          100 -> 221
          101 -> 29
          102 -> 211
          103 -> 83
          104 -> 54
          105 -> 110
          106 -> 58
          107 -> 187
          108 -> 86
          109 -> 166
          110 -> 34
          111 -> 1
          112 -> 205
          113 -> 124
          114 -> 161
          115 -> 243
          116 -> 210
          117 -> 165
          118 -> 183
          119 -> 133
          120 -> 179
          121 -> 168
          122 -> 71
          123 -> 55
          124 -> 151
          125 -> 30
          126 -> 14
          127 -> 206
          128 -> 145
          129 -> 85
          130 -> 107
          131 -> 48
          132 -> 97
          133 -> 118
          134 -> 31
          135 -> 49
          136 -> 231
          137 -> 73
          138 -> 154
          139 -> 4
          140 -> 125
          141 -> 113
          142 -> 144
          143 -> 247
          144 -> 207
          145 -> 178
          146 -> 40
          147 -> 222
          148 -> 180
          149 -> 150
          150 -> 35
          151 -> 191
          152 -> 173
          153 -> 232
          154 -> 108
          155 -> 51
          156 -> 33
          157 -> 76
          158 -> 153
          159 -> 156
          160 -> 217
          161 -> 181
          162 -> 200
          163 -> 93
          164 -> 218
          165 -> 67
          166 -> 190
          167 -> 102
          168 -> 10
          169 -> 255
          170 -> 61
          171 -> 128
          172 -> 99
          173 -> 194
          174 -> 214
          175 -> 53
          176 -> 19
          177 -> 146
          178 -> 239
          179 -> 114
          180 -> 204
          181 -> 143
          182 -> 16
          183 -> 111
          184 -> 216
          185 -> 137
          186 -> 193
          187 -> 237
          188 -> 50
          189 -> 185
          190 -> 91
          191 -> 208
          192 -> 167
          193 -> 224
          194 -> 60
          195 -> 138
          196 -> 129
          197 -> 174
          198 -> 2
          199 -> 70
          200 -> 188
          201 -> 215
          202 -> 141
          203 -> 98
          204 -> 57
          205 -> 105
          206 -> 88
          207 -> 101
          208 -> 87
          209 -> 155
          210 -> 17
          211 -> 64
          212 -> 199
          213 -> 226
          214 -> 184
          215 -> 176
          216 -> 69
          217 -> 41
          218 -> 202
          219 -> 131
          220 -> 0
          221 -> 127
          222 -> 249
          223 -> 3
          224 -> 56
          225 -> 5
          226 -> 25
          227 -> 115
          228 -> 192
          229 -> 219
          230 -> 65
          231 -> 245
          232 -> 63
          233 -> 170
          234 -> 46
          235 -> 164
          236 -> 81
          237 -> 157
          238 -> 15
          239 -> 253
          240 -> 52
          241 -> 186
          242 -> 28
          243 -> 160
          244 -> 251
          245 -> 158
          246 -> 72
          247 -> 246
          248 -> 44
          249 -> 147
          250 -> 42
          251 -> 27
          252 -> 11
          253 -> 212
          254 -> 236
          else -> 175
        }
        // Both call-site numbers feed the two starting keys: the low byte of the mix starts the
        // even positions and the next byte starts the odd ones.
        val mixed = salt xor seed
        // Subtracting the shift can go negative; adding 256 wraps it back into 0..255, so a low
        // byte of 10 with a shift of 20 gives 246.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions each run their own key chain. After a char is decoded, its key is
        // rotated right by 3 within 8 bits and xored with that decoded char, so each key depends
        // on all earlier chars of the same parity; for key 0x01 the rotation gives 0x20.
        for (pos in chars.indices) {
          if (pos % 2 == 0) {
            chars[pos] = (chars[pos].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
          } else {
            chars[pos] = (chars[pos].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
          }
        }
        // Interned and stored, so later calls with the same index return the cached string without
        // running the loop again.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }

  /**
   * Returns the matching client folders first and the rest second; an exception inside the try is
   * logged and yields an empty list.
   */
  override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
    // The Long is truncated to its low 32 bits; every decodeString call in this method passes this
    // same seed.
    val seed = 89261084307790L.toInt()
    val clientPattern = Regex(decodeString(1221006917, 1221028605, seed))
    val logDir = PathManager.getLogDir()
    val clientDir: Path?
    val serverDir: Path

    // When the IDE's own log dir matches the client pattern, the folders to scan are its siblings.
    // Scanning therefore starts from its parent, and the own dir is kept as the fallback match.
    if (clientPattern.matches(logDir.name)) {
      // the current log dir is one of the client dirs, its siblings are in the parent
      clientDir = logDir
      serverDir = logDir.parent
    } else {
      clientDir = null
      serverDir = logDir
    }

    try {
      // Blocks the calling thread until the host answers or the timeout passes; a timeout or a
      // null project leaves fingerprints null, which switches matching to the current-dir rule
      // below.
      val fingerprints = if (project != null) {
        runBlockingCancellable {
          withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) {
            project.getProtocol().codeWithMeDiagnosticsModel.getFingerprints.startSuspending(Unit)
          }
        }
      } else {
        null
      }?.fingerprints

      val matchingClientLogs = mutableListOf<Path>()
      val nonMatchingClientLogs = mutableListOf<Path>()

      // listFiles gives null when the dir can't be listed; a single entry holding only serverDir
      // is then returned instead of the two groups.
      val list = serverDir.toFile().listFiles() ?: return listOf(LogProvider.LogsEntry("", listOf(serverDir)))
      for (f in list) {
        // Only subdirectories whose names match the client pattern are sorted; plain files and
        // other folders are skipped.
        if (!f.isDirectory) continue
        if (!clientPattern.matches(f.name)) continue

        val protocolSessionsJson = f.resolve(FingerprintJsonManager.SESSIONS_JSON)
        // a client dir matches when its sessions file holds one of the host's fingerprints
        val protocolFingerprints =
                if (protocolSessionsJson.exists()) {
                    // A missing sessions file gives an empty list, which never matches, so such a
                    // folder can reach the matching group only through the current-dir rule.
                    FingerprintJsonManager().getFingerprints(protocolSessionsJson.toPath(), false)
                } else emptyList()

        val fingerprintMatch = hasMatchingFp(protocolFingerprints, fingerprints)

        // && binds tighter than ||, so the current-dir fallback applies only when fingerprints is
        // null, not when it is empty or holds none that match.
        if (fingerprintMatch || fingerprints == null && f.name == clientDir?.name) {
            // has a matching fingerprint, or no fingerprints and it is the current log dir
            matchingClientLogs.add(f.toPath())
        } else {
            // has no matching fingerprint
            nonMatchingClientLogs.add(f.toPath())
        }
      }

      // Both entries are returned even when one of their lists is empty.
      val matchingClientEntry = LogProvider.LogsEntry(decodeString(1221006919, -1221011681, seed), matchingClientLogs)
      val nonMatchingClientEntry = LogProvider.LogsEntry(decodeString(1221006918, -1221009597, seed), nonMatchingClientLogs)

      return listOf(matchingClientEntry, nonMatchingClientEntry)
    } catch (e: Exception) {
      LOG.error(decodeString(1221006913, 1221026184, seed), e)
    }
    return emptyList()
  }

  /**
   * Returns true when at least one client fingerprint string appears in the host list; a null or
   * empty host list, or a null client list, gives false. contains scans the list, so the cost
   * grows with both sizes.
   */
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
    if (hostFingerprints.isNullOrEmpty()) return false
    if (clientFingerprints == null) return false

    val fingerprintMatch = clientFingerprints.any { fp ->
        hostFingerprints.contains(fp.fingerprint)
    }

    return fingerprintMatch
  }
}
