/*
 * Supplies the IDE's log uploader with extra log folders for a thin client. It lists the
 * subdirectories of the log directory, or of its parent when the log directory's own name fits a
 * pattern, and splits the ones whose names fit into two named groups. A folder goes in the first
 * group when a fingerprint read from its sessions JSON matches one the host reports over the
 * protocol. When no host fingerprints were obtained, the folder the client is logging into goes
 * there instead. The pattern, the group names and the error text come from decode, which needs the
 * companion's init to have filled packedStrings first.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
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

private val LOG = logger<ThinClientLogProvider>()

class ThinClientLogProvider : LogProvider {

  override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
    val stringSeed = 9397255167694L
    // Regex.matches needs the whole name to fit. The pattern is used both to test the log
    // directory itself and to filter the scanned entries.
    val bootstrapDirPattern = Regex(decode(133298190 - 18685, -133298190 - -29397, stringSeed.toInt()))

    val logDir = PathManager.getLogDir()
    var clientDir: Path? = null
    var baseDir: Path? = logDir
    // A matching log directory is the client's own folder, so its siblings are scanned, and
    // clientDir is kept for the no-fingerprint fallback below.
    if (bootstrapDirPattern.matches(logDir.name)) {
      clientDir = logDir
      baseDir = logDir.parent
    }

    try {
      // Any failure in listing, the host call or reading a JSON file lands in the catch below.
      val allEntries = baseDir!!.listDirectoryEntries()

      if (allEntries.isEmpty()) {
        return emptyList()
      }

      // This stays null when there is no project or when the host call takes longer than 10
      // seconds, because withTimeoutOrNull then yields null. runBlockingCancellable blocks the
      // calling thread while it waits.
      val hostFingerprints = project?.let {
        runBlockingCancellable {
          withTimeoutOrNull(10.seconds) {
            it.getProtocol().codeWithMeDiagnosticsModel.getFingerprints.startSuspending(Unit)
          }
        }
      }?.fingerprints

      val matchingDirs = mutableListOf<Path>()
      val otherDirs = mutableListOf<Path>()

      for (entry in allEntries) {
        // Plain files and directories whose names don't fit the pattern go into neither group.
        if (entry.isDirectory() && bootstrapDirPattern.matches(entry.name)) {
          val sessionsJsonPath = entry.resolve(FingerprintJsonManager.SESSIONS_JSON)
          // A folder without a sessions file has no fingerprints, so it can only join the first
          // group through the fallback.
          val fingerprints = if (sessionsJsonPath.exists()) FingerprintJsonManager().getFingerprints(sessionsJsonPath, false) else emptyList()

          val isMatch = hasMatchingFp(fingerprints, hostFingerprints)
          // The fallback applies only when hostFingerprints is null. If the host returns an empty
          // list, no fingerprint can match and this is false, so every folder goes to otherDirs.
          val isCurrentClientBootstrap = hostFingerprints == null && entry.name == clientDir?.name

          if (isMatch || isCurrentClientBootstrap)
            matchingDirs.add(entry)
          else
            otherDirs.add(entry)
        }
      }

      // Both entries are returned even when one of the lists is empty.
      val clientLogsEntry = LogProvider.LogsEntry(decode(133298190 - 18686, 133298190 - 9009, stringSeed.toInt()), matchingDirs)
      val clientOtherLogsEntry = LogProvider.LogsEntry(decode(133298190 - 18683, 133298190 - 8843, stringSeed.toInt()), otherDirs)
      return listOf(clientLogsEntry, clientOtherLogsEntry)
    }
    catch (e: Exception) {
      // An exception drops the lists built so far, and the method falls through to an empty
      // result.
      LOG.error(decode(133298190 - 18684, -133298190 - -15958, stringSeed.toInt()), e)
    }
    return emptyList()
  }

  // This is true only when both lists are non-null and some client fingerprint string appears in
  // the host list. For example, client fingerprints "a" and "b" against host ["b"] give true, and
  // a null on either side gives false.
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
    return hostFingerprints?.let {
      clientFingerprints?.any { fp ->
        it.contains(fp.fingerprint)
      }
    } ?: false
  }

  private companion object {
    /**
     * Both arrays are addressed by the index that decode computes. packedStrings holds masked
     * text, and stringCache holds the decoded results.
     */
    private val packedStrings = arrayOfNulls<String>(4)
    private val stringCache = arrayOfNulls<String>(4)

    init {
      // The count returned by the first call becomes the start slot of the second, so the second
      // call fills the slots after the first.
      val count = unpack("", '5'.code, 58, 0)
      unpack("", 5, 81, count)
    }

    // Splits a blob of length-prefixed segments into packedStrings, unmasking each segment.
    private fun unpack(blob: String, firstLength: Int, key: Int, start: Int): Int {
      var count = start
      var segmentLength = firstLength
      // Starting at -1 lets the increment at the top of the loop land on 0 for the first segment.
      // Each later segment is preceded by one character whose code gives its length, and the
      // increment skips it.
      var position = -1
      while (true) {
        position++
        val chars = blob.substring(position, position + segmentLength).toCharArray()
        var index = 0
        do {
          // The mask repeats every 7 characters. For example, with key 58 at index 8, slot 1 gives
          // 102, and the character is XORed with 58 xor 102 = 92.
          chars[index] = (chars[index].code xor (key xor segmentMask(index % 7))).toChar()
          index++
        } while (index < chars.size)
        packedStrings[count++] = String(chars).intern()
        position += segmentLength
        if (position >= blob.length) {
          // The return value is the next free slot in packedStrings.
          return count
        }
        segmentLength = blob[position].code
      }
    }

    /**
     * This gives one value for each of slots 0 to 6; slot 6 falls to the else branch.
     */
    private fun segmentMask(slot: Int): Int = when (slot) {
      0 -> 46
      1 -> 102
      2 -> 16
      3 -> 1
      4 -> 26
      5 -> 4
      else -> 121
    }

    // Decodes a packed string lazily and caches the result.
    private fun decode(id: Int, salt: Int, seed: Int): String {
      // Only the low 16 bits are kept, and the result must land in 0..3 to address the four-slot
      // arrays. The seed comes from stringSeed.toInt(), which keeps the low 32 bits of the Long.
      val index = (id xor seed xor 0xfffff1df.toInt()) and 0xffff
      if (stringCache[index] == null) {
        val chars = packedStrings[index]!!.toCharArray()
        // The first masked character picks an offset through startOffset, and that offset is
        // subtracted from both starting keys.
        val start = startOffset(chars[0].code and 0xff)
        val mixed = salt xor seed
        // The keys stay in 0..255. For example, a low byte of 10 with an offset of 30 gives -20,
        // which wraps to 236.
        var evenKey = (mixed and 0xff) - start
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - start
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions have separate running keys, so each key depends on the characters
        // already decoded at the same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Shifting right by 3, ORing in a left shift by 5 and masking with 0xff rotates the
            // 8-bit key, which is then mixed with the character just decoded.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The decoded text is cached, so later calls for the same index return it without decoding
        // again.
        stringCache[index] = String(chars).intern()
      }
      return stringCache[index]!!
    }

    /**
     * The caller masks the input to 0..255. Values 0..254 are listed, and 255 falls to else.
     */
    private fun startOffset(value: Int): Int = when (value) {
      0 -> 141
      1 -> 137
      2 -> 65
      3 -> 33
      4 -> 19
      5 -> 219
      6 -> 70
      7 -> 204
      8 -> 97
      9 -> 9
      10 -> 0
      11 -> 128
      12 -> 178
      13 -> 125
      14 -> 25
      15 -> 60
      16 -> 77
      17 -> 56
      18 -> 148
      19 -> 17
      20 -> 133
      21 -> 202
      22 -> 121
      23 -> 45
      24 -> 254
      25 -> 232
      26 -> 205
      27 -> 158
      28 -> 237
      29 -> 180
      30 -> 50
      31 -> 8
      32 -> 63
      33 -> 198
      34 -> 238
      35 -> 246
      36 -> 134
      37 -> 120
      38 -> 66
      39 -> 117
      40 -> 111
      41 -> 109
      42 -> 6
      43 -> 13
      44 -> 183
      45 -> 252
      46 -> 5
      47 -> 191
      48 -> 68
      49 -> 99
      50 -> 138
      51 -> 211
      52 -> 31
      53 -> 73
      54 -> 240
      55 -> 27
      56 -> 185
      57 -> 127
      58 -> 14
      59 -> 142
      60 -> 21
      61 -> 162
      62 -> 182
      63 -> 72
      64 -> 15
      65 -> 49
      66 -> 200
      67 -> 75
      68 -> 209
      69 -> 172
      70 -> 187
      71 -> 245
      72 -> 11
      73 -> 90
      74 -> 18
      75 -> 28
      76 -> 242
      77 -> 36
      78 -> 64
      79 -> 161
      80 -> 51
      81 -> 124
      82 -> 108
      83 -> 244
      84 -> 159
      85 -> 221
      86 -> 116
      87 -> 220
      88 -> 190
      89 -> 213
      90 -> 223
      91 -> 247
      92 -> 152
      93 -> 106
      94 -> 42
      95 -> 177
      96 -> 58
      97 -> 145
      98 -> 173
      99 -> 53
      100 -> 171
      101 -> 206
      102 -> 251
      103 -> 156
      104 -> 41
      105 -> 248
      106 -> 84
      107 -> 16
      108 -> 163
      109 -> 155
      110 -> 48
      111 -> 188
      112 -> 101
      113 -> 243
      114 -> 1
      115 -> 249
      116 -> 135
      117 -> 89
      118 -> 154
      119 -> 7
      120 -> 129
      121 -> 239
      122 -> 47
      123 -> 196
      124 -> 225
      125 -> 174
      126 -> 78
      127 -> 214
      128 -> 100
      129 -> 54
      130 -> 23
      131 -> 146
      132 -> 165
      133 -> 144
      134 -> 157
      135 -> 37
      136 -> 179
      137 -> 241
      138 -> 195
      139 -> 167
      140 -> 119
      141 -> 227
      142 -> 226
      143 -> 203
      144 -> 150
      145 -> 189
      146 -> 118
      147 -> 175
      148 -> 59
      149 -> 224
      150 -> 74
      151 -> 85
      152 -> 153
      153 -> 113
      154 -> 40
      155 -> 186
      156 -> 147
      157 -> 2
      158 -> 3
      159 -> 44
      160 -> 103
      161 -> 93
      162 -> 149
      163 -> 38
      164 -> 32
      165 -> 193
      166 -> 82
      167 -> 96
      168 -> 230
      169 -> 35
      170 -> 181
      171 -> 231
      172 -> 110
      173 -> 71
      174 -> 55
      175 -> 218
      176 -> 102
      177 -> 217
      178 -> 80
      179 -> 132
      180 -> 34
      181 -> 143
      182 -> 168
      183 -> 194
      184 -> 164
      185 -> 88
      186 -> 4
      187 -> 233
      188 -> 199
      189 -> 30
      190 -> 201
      191 -> 136
      192 -> 39
      193 -> 86
      194 -> 215
      195 -> 250
      196 -> 105
      197 -> 22
      198 -> 43
      199 -> 52
      200 -> 212
      201 -> 29
      202 -> 176
      203 -> 87
      204 -> 236
      205 -> 91
      206 -> 10
      207 -> 208
      208 -> 67
      209 -> 57
      210 -> 83
      211 -> 126
      212 -> 228
      213 -> 69
      214 -> 122
      215 -> 192
      216 -> 160
      217 -> 234
      218 -> 131
      219 -> 216
      220 -> 98
      221 -> 253
      222 -> 229
      223 -> 235
      224 -> 123
      225 -> 151
      226 -> 184
      227 -> 130
      228 -> 166
      229 -> 114
      230 -> 61
      231 -> 197
      232 -> 107
      233 -> 140
      234 -> 81
      235 -> 62
      236 -> 46
      237 -> 207
      238 -> 95
      239 -> 115
      240 -> 26
      241 -> 104
      242 -> 20
      243 -> 94
      244 -> 170
      245 -> 76
      246 -> 255
      247 -> 92
      248 -> 139
      249 -> 24
      250 -> 222
      251 -> 210
      252 -> 79
      253 -> 12
      254 -> 112
      else -> 169
    }
  }
}
