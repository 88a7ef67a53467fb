/*
 * Collects session log directories for a diagnostics upload and splits them into two groups,
 * depending on whether any fingerprint stored in a session's sessions JSON matches one reported by
 * the host over the protocol. The log directory decides where to search: if its own name matches
 * the session pattern, it is the current session and its parent is scanned; otherwise it is
 * scanned directly. Host fingerprints are fetched once with a ten second limit, and hasMatchingFp
 * compares them with each directory's fingerprints. Fixed text, including the pattern and the
 * entry labels, comes from decodeString, which decodes entries filled in by unpackSegments and
 * caches them in the companion.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.getCodeWithMeDiagnosticsModel
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.getProtocol
import java.nio.file.Path
import kotlin.io.path.exists
import kotlin.io.path.isDirectory
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.name
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeoutOrNull

class ThinClientLogProvider : LogProvider {
  /**
   * Returns an empty list when the search directory has no entries or when any exception occurs.
   * Otherwise it returns exactly two entries, the matching group first and the unknown group
   * second, and either path list may be empty.
   */
  override fun getAdditionalLogFiles(project: Project?): List<LogsEntry> {
    val stringKey = 128814227120386L
    val sessionsPattern = Regex(decodeString(432006720 + 13617, 432006720 + 32347, stringKey.toInt()))
    val currentLogDir = PathManager.getLogDir()
    val currentSessionDir: Path?
    val searchDir: Path?
    if (sessionsPattern.matches(currentLogDir.name)) {
      currentSessionDir = currentLogDir
      searchDir = currentLogDir.parent
    }
    else {
      currentSessionDir = null
      searchDir = currentLogDir // Search in the same folder as the normal logs
    }

    try {
      // If the log directory has no parent, searchDir is null and the !! throws; the catch below
      // turns that into an empty list.
      val logsList = searchDir!!.listDirectoryEntries()
      if (logsList.isEmpty()) return emptyList()

      // With no project, or when the call does not finish within ten seconds, fingerprintsData
      // stays null. Every directory then goes to the unknown group, except the current session,
      // which the fallback branch places in the matching group.
      val fingerprintsData = project?.let {
        // runBlockingCancellable blocks this thread until the suspending request returns or times
        // out, while still honouring cancellation of the caller.
        runBlockingCancellable {
          withTimeoutOrNull(10.seconds) {
            it.getProtocol().getCodeWithMeDiagnosticsModel().getFingerprints.startSuspending(Unit)
          }
        }
      }

      val hostFingerprints = fingerprintsData?.fingerprints

      val sessionLogsWithMatchingFp = mutableListOf<Path>()
      val sessionLogsWithUnknownFp = mutableListOf<Path>()

      for (file in logsList) {
        // Plain files and directories whose names fail the session pattern are skipped, so only
        // session directories land in either group.
        if (!file.isDirectory()) continue

        if (!sessionsPattern.matches(file.name)) continue

        val sessionsJson = file.resolve(FingerprintJsonManager.SESSIONS_JSON)
        // A directory without the sessions JSON gets an empty fingerprint list, which can never
        // match, so it lands in the unknown group unless the fallback applies.
        val clientFingerprints = if (sessionsJson.exists()) {
          FingerprintJsonManager().getFingerprints(sessionsJson, updateLastSeen = false)
        }
        else emptyList()

        val hasMatchingFp = hasMatchingFp(clientFingerprints, hostFingerprints)

        if (hasMatchingFp) {
          sessionLogsWithMatchingFp.add(file)
        }
        else if (hostFingerprints == null && file.name == currentSessionDir?.name) {
          // Fallback in case we failed to get fingerprints from the host, then at least add the current session's logs
          sessionLogsWithMatchingFp.add(file)
        }
        else {
          sessionLogsWithUnknownFp.add(file)
        }
      }

      // Both entry labels come from decodeString with different selectors; the matching list is
      // always placed first.
      val logs1Entry = LogsEntry(decodeString(432006720 + 13616, -432006720 - 25170, stringKey.toInt()), sessionLogsWithMatchingFp)
      val logs2Entry = LogsEntry(decodeString(432006720 + 13619, 432006720 + 12724, stringKey.toInt()), sessionLogsWithUnknownFp)
      return listOf(logs1Entry, logs2Entry)
    }
    catch (e: Exception) {
      // Any failure while listing directories or reading or fetching fingerprints is logged, and
      // the method then yields no extra log files instead of propagating the error.
      LOG.error(decodeString(432006720 + 13618, 432006720 + 15287, stringKey.toInt()), e)
      return emptyList()
    }
  }

  /**
   * Returns true as soon as any client fingerprint string appears in the host list; for example,
   * host ["a","b"] and client fingerprints "c","b" give true at the second one. A null or empty
   * host list, or a null client list, gives false, so a missing host answer never counts as a
   * match.
   */
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
    if (hostFingerprints == null || hostFingerprints.isEmpty()) return false

    if (clientFingerprints == null) return false

    // contains on a List is a linear scan, so the cost grows with the client count times the host
    // count.
    for (fp in clientFingerprints) {
      if (hostFingerprints.contains(fp.fingerprint)) return true
    }

    return false
  }

  private companion object {
    // Strings are kept encoded and decoded on first use
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Per-index cache of decoded results, with four slots matching the size of encodedStrings.
     */
    private val decodedStrings = arrayOfNulls<String>(4)

    private fun unpackStrings(): Array<String?> {
      val result = arrayOfNulls<String>(4)
      var count = 0
      // The first call returns the next free slot, which is passed as start to the second call so
      // the two batches fill target consecutively.
      count = unpackSegments("", '5'.code, 67, result, count)
      unpackSegments("", 5, 81, result, count)
      return result
    }

    // Each segment is prefixed by its length, except the first one whose length is given
    private fun unpackSegments(packed: String, firstLength: Int, seed: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = packed.substring(offset, offset + length).toCharArray()
        for (index in chars.indices) {
          val segmentKey = when (index % 7) {
            0 -> 34
            1 -> 108
            2 -> 101
            3 -> 13
            4 -> 43
            5 -> 96
            else -> 56
          }
          chars[index] = (chars[index].code xor (seed xor segmentKey)).toChar()
        }
        // Interned so that equal strings share one instance.
        target[count++] = String(chars).intern()
        offset += length
        // Stops once the offset reaches the end of packed; otherwise the next char is read as the
        // following segment's length and then skipped.
        if (offset >= packed.length) return count
        length = packed[offset].code
        offset++
      }
    }

    /**
     * Maps a byte value 0..255 to the shift used by decodeString; any other value falls to the
     * else branch.
     */
    private fun charShift(value: Int): Int = when (value) {
      0 -> 216
      1 -> 91
      2 -> 28
      3 -> 95
      4 -> 16
      5 -> 185
      6 -> 208
      7 -> 181
      8 -> 198
      9 -> 233
      10 -> 125
      11 -> 194
      12 -> 85
      13 -> 237
      14 -> 226
      15 -> 239
      16 -> 71
      17 -> 75
      18 -> 141
      19 -> 137
      20 -> 246
      21 -> 182
      22 -> 24
      23 -> 101
      24 -> 248
      25 -> 82
      26 -> 236
      27 -> 113
      28 -> 229
      29 -> 27
      30 -> 84
      31 -> 128
      32 -> 63
      33 -> 120
      34 -> 25
      35 -> 48
      36 -> 215
      37 -> 2
      38 -> 117
      39 -> 109
      40 -> 157
      41 -> 136
      42 -> 66
      43 -> 176
      44 -> 234
      45 -> 223
      46 -> 207
      47 -> 196
      48 -> 57
      49 -> 77
      50 -> 34
      51 -> 59
      52 -> 156
      53 -> 55
      54 -> 26
      55 -> 211
      56 -> 186
      57 -> 225
      58 -> 122
      59 -> 20
      60 -> 238
      61 -> 76
      62 -> 227
      63 -> 235
      64 -> 188
      65 -> 5
      66 -> 179
      67 -> 150
      68 -> 58
      69 -> 44
      70 -> 210
      71 -> 138
      72 -> 8
      73 -> 133
      74 -> 22
      75 -> 178
      76 -> 205
      77 -> 65
      78 -> 132
      79 -> 126
      80 -> 30
      81 -> 81
      82 -> 4
      83 -> 173
      84 -> 163
      85 -> 7
      86 -> 255
      87 -> 192
      88 -> 36
      89 -> 15
      90 -> 43
      91 -> 9
      92 -> 87
      93 -> 232
      94 -> 92
      95 -> 111
      96 -> 147
      97 -> 180
      98 -> 241
      99 -> 100
      100 -> 1
      101 -> 96
      102 -> 152
      103 -> 102
      104 -> 146
      105 -> 88
      106 -> 159
      107 -> 97
      108 -> 108
      109 -> 103
      110 -> 202
      111 -> 19
      112 -> 245
      113 -> 72
      114 -> 175
      115 -> 38
      116 -> 123
      117 -> 40
      118 -> 251
      119 -> 60
      120 -> 131
      121 -> 212
      122 -> 165
      123 -> 155
      124 -> 170
      125 -> 53
      126 -> 6
      127 -> 127
      128 -> 153
      129 -> 228
      130 -> 29
      131 -> 197
      132 -> 162
      133 -> 191
      134 -> 240
      135 -> 110
      136 -> 93
      137 -> 190
      138 -> 172
      139 -> 244
      140 -> 80
      141 -> 121
      142 -> 160
      143 -> 32
      144 -> 37
      145 -> 62
      146 -> 224
      147 -> 54
      148 -> 41
      149 -> 177
      150 -> 119
      151 -> 47
      152 -> 79
      153 -> 161
      154 -> 231
      155 -> 112
      156 -> 70
      157 -> 114
      158 -> 78
      159 -> 105
      160 -> 67
      161 -> 83
      162 -> 199
      163 -> 17
      164 -> 168
      165 -> 94
      166 -> 253
      167 -> 222
      168 -> 39
      169 -> 142
      170 -> 139
      171 -> 169
      172 -> 135
      173 -> 52
      174 -> 171
      175 -> 74
      176 -> 193
      177 -> 12
      178 -> 69
      179 -> 86
      180 -> 144
      181 -> 230
      182 -> 250
      183 -> 187
      184 -> 11
      185 -> 129
      186 -> 243
      187 -> 89
      188 -> 73
      189 -> 200
      190 -> 45
      191 -> 50
      192 -> 145
      193 -> 106
      194 -> 166
      195 -> 221
      196 -> 218
      197 -> 184
      198 -> 3
      199 -> 149
      200 -> 98
      201 -> 99
      202 -> 21
      203 -> 23
      204 -> 124
      205 -> 254
      206 -> 249
      207 -> 158
      208 -> 143
      209 -> 189
      210 -> 56
      211 -> 151
      212 -> 18
      213 -> 164
      214 -> 204
      215 -> 0
      216 -> 219
      217 -> 242
      218 -> 118
      219 -> 148
      220 -> 61
      221 -> 104
      222 -> 203
      223 -> 10
      224 -> 213
      225 -> 247
      226 -> 33
      227 -> 51
      228 -> 195
      229 -> 31
      230 -> 201
      231 -> 174
      232 -> 42
      233 -> 115
      234 -> 140
      235 -> 154
      236 -> 68
      237 -> 35
      238 -> 217
      239 -> 214
      240 -> 90
      241 -> 46
      242 -> 183
      243 -> 167
      244 -> 206
      245 -> 107
      246 -> 130
      247 -> 252
      248 -> 64
      249 -> 49
      250 -> 13
      251 -> 209
      252 -> 14
      253 -> 116
      254 -> 220
      else -> 134
    }

    /**
     * Decodes the encoded string at an index derived from selector and key, and caches the result
     * so later calls return the same instance. Even and odd positions are decoded separately, each
     * with its own running 8-bit key.
     */
    private fun decodeString(selector: Int, mask: Int, key: Int): String {
      // Masking with 0xffff keeps the index non-negative, but it must still land within 0..3 or
      // the array access throws.
      val index = (selector xor key xor 0xfffffa73.toInt()) and 0xffff
      // A cached string is returned directly, skipping the decode.
      decodedStrings[index]?.let { return it }
      // The !! throws if unpackStrings never filled this slot.
      val chars = encodedStrings[index]!!.toCharArray()
      // The shift is taken from the low byte of the first encoded char, read before the loop
      // overwrites that char.
      val shift = charShift(chars[0].code and 0xff)
      val combined = mask xor key
      // The low byte of mask xor key seeds the even key and the next byte seeds the odd key. Both
      // are reduced by shift and wrapped into 0..255; for example, a low byte of 10 with a shift
      // of 30 gives -20, which becomes 236.
      var evenKey = (combined and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((combined and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the key right by three bits within a byte and mixes in the just-decoded char,
          // so each output depends on all earlier chars of the same parity. For example, key 1
          // rotates to 32 before the XOR, and the final and 0xff drops bits shifted above the
          // byte.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Stores the result so the next call with the same index returns at the cache check.
      decodedStrings[index] = result
      return result
    }
  }
}
