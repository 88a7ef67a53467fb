/*
 * Supplies extra log directories to the platform's log uploader for a thin client, sorting session
 * log folders into two named groups. getAdditionalLogFiles finds the base log directory and asks
 * the connected host for its fingerprints over the protocol. It then reads each session folder's
 * sessions JSON and puts the folder in the first group when a recorded fingerprint matches the
 * host, otherwise in the second. The regex, group names and error message come from decryptString,
 * which decodes entries that the companion's init unpacks and caches each result by slot, so init
 * runs before any lookup.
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
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Upload logs for Thin Clients.
 */
internal class ThinClientLogProvider : LogProvider {
  /**
   * Holds string tables shared by every instance, filled once when the class is initialized.
   */
  companion object {
    /**
     * Filled only by init; decryptString reads it by the slot it computes, so every slot it asks
     * for must be stored here.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Parallel cache to encryptedStrings: a null entry means that slot has not been decoded yet,
     * and a stored entry is returned as is on later calls.
     */
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(4)
      // Two packed blocks of length-prefixed chunks, each block masked with its own key
      val count = unpackStrings("", 53, 88, strings, 0)
      // Starts writing at count, the index just after the first block's last entry, so both blocks
      // fill one array without overlap.
      unpackStrings("", 5, 71, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(4)
    }

    /**
     * Reads chunks from packed, the first of firstLength chars, and each later one sized by the
     * single char that follows the previous chunk. Each char is XORed with key combined with a
     * position mask, and the interned result goes into into. Returns the index after the last
     * stored entry, and into must have room for every chunk.
     */
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, into: Array<String?>, start: Int): Int {
      var count = start
      var chunkLength = firstLength
      var pos = 0
      while (true) {
        val chars = packed.substring(pos, pos + chunkLength).toCharArray()
        for (j in chars.indices) {
          // The mask repeats every seven chars. For example, j = 9 gives 9 % 7 = 2, so that char
          // is XORed with key xor 106.
          val mask = when (j % 7) {
            0 -> 42
            1 -> 43
            2 -> 106
            3 -> 62
            4 -> 117
            5 -> 47
            else -> 84
          }
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
        }
        into[count++] = String(chars).intern()
        pos += chunkLength
        // Stops only when pos reaches or passes the end of packed, so the packed text has to end
        // right after a chunk.
        if (pos >= packed.length) {
          return count
        }
        // the char after a chunk holds the length of the next one
        chunkLength = packed[pos].code
        pos++
      }
    }

    /**
     * Maps id and key to a slot and returns the cached string if there is one. Otherwise it
     * derives two byte keys from seed xor key minus a table shift and decodes even and odd
     * positions with separate running keys.
     */
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // Keeps the low 16 bits of the combined value. The result must land inside the four-entry
      // arrays, or the array access throws.
      val slot = (id xor key xor 0xffffc106.toInt()) and 0xffff
      decryptedStrings[slot]?.let { return it }
      // Assumes init stored a string in this slot.
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The first char's low byte, 0 to 255, picks a shift from a fixed table; only 255 reaches
      // the else branch.
      val shift = when (chars[0].code and 0xff) {
        0 -> 139
        1 -> 74
        2 -> 146
        3 -> 11
        4 -> 48
        5 -> 133
        6 -> 161
        7 -> 251
        8 -> 40
        9 -> 70
        10 -> 115
        11 -> 42
        12 -> 187
        13 -> 4
        14 -> 164
        15 -> 3
        16 -> 182
        17 -> 217
        18 -> 210
        19 -> 136
        20 -> 77
        21 -> 124
        22 -> 129
        23 -> 91
        24 -> 242
        25 -> 97
        26 -> 223
        27 -> 252
        28 -> 253
        29 -> 30
        30 -> 113
        31 -> 243
        32 -> 49
        33 -> 162
        34 -> 179
        35 -> 110
        36 -> 188
        37 -> 1
        38 -> 98
        39 -> 109
        40 -> 89
        41 -> 181
        42 -> 175
        43 -> 176
        44 -> 108
        45 -> 198
        46 -> 155
        47 -> 207
        48 -> 178
        49 -> 87
        50 -> 104
        51 -> 12
        52 -> 151
        53 -> 106
        54 -> 76
        55 -> 95
        56 -> 172
        57 -> 50
        58 -> 65
        59 -> 51
        60 -> 174
        61 -> 8
        62 -> 143
        63 -> 41
        64 -> 64
        65 -> 239
        66 -> 213
        67 -> 229
        68 -> 61
        69 -> 221
        70 -> 125
        71 -> 75
        72 -> 78
        73 -> 67
        74 -> 238
        75 -> 94
        76 -> 141
        77 -> 46
        78 -> 101
        79 -> 184
        80 -> 180
        81 -> 196
        82 -> 16
        83 -> 165
        84 -> 100
        85 -> 86
        86 -> 111
        87 -> 156
        88 -> 148
        89 -> 44
        90 -> 117
        91 -> 218
        92 -> 120
        93 -> 6
        94 -> 83
        95 -> 57
        96 -> 154
        97 -> 29
        98 -> 38
        99 -> 237
        100 -> 185
        101 -> 56
        102 -> 43
        103 -> 112
        104 -> 17
        105 -> 228
        106 -> 24
        107 -> 126
        108 -> 149
        109 -> 240
        110 -> 9
        111 -> 144
        112 -> 47
        113 -> 234
        114 -> 140
        115 -> 20
        116 -> 127
        117 -> 195
        118 -> 45
        119 -> 241
        120 -> 107
        121 -> 227
        122 -> 62
        123 -> 68
        124 -> 36
        125 -> 150
        126 -> 60
        127 -> 28
        128 -> 13
        129 -> 250
        130 -> 81
        131 -> 105
        132 -> 169
        133 -> 158
        134 -> 220
        135 -> 245
        136 -> 114
        137 -> 197
        138 -> 88
        139 -> 25
        140 -> 159
        141 -> 190
        142 -> 96
        143 -> 119
        144 -> 160
        145 -> 177
        146 -> 208
        147 -> 85
        148 -> 32
        149 -> 90
        150 -> 193
        151 -> 34
        152 -> 14
        153 -> 132
        154 -> 225
        155 -> 71
        156 -> 219
        157 -> 167
        158 -> 92
        159 -> 137
        160 -> 69
        161 -> 232
        162 -> 58
        163 -> 18
        164 -> 168
        165 -> 211
        166 -> 166
        167 -> 59
        168 -> 199
        169 -> 23
        170 -> 206
        171 -> 121
        172 -> 27
        173 -> 21
        174 -> 247
        175 -> 35
        176 -> 170
        177 -> 82
        178 -> 163
        179 -> 224
        180 -> 235
        181 -> 145
        182 -> 215
        183 -> 244
        184 -> 80
        185 -> 186
        186 -> 103
        187 -> 128
        188 -> 147
        189 -> 254
        190 -> 203
        191 -> 202
        192 -> 33
        193 -> 122
        194 -> 99
        195 -> 205
        196 -> 72
        197 -> 214
        198 -> 93
        199 -> 15
        200 -> 171
        201 -> 194
        202 -> 26
        203 -> 134
        204 -> 84
        205 -> 39
        206 -> 200
        207 -> 116
        208 -> 66
        209 -> 37
        210 -> 142
        211 -> 63
        212 -> 131
        213 -> 19
        214 -> 0
        215 -> 157
        216 -> 5
        217 -> 152
        218 -> 79
        219 -> 135
        220 -> 189
        221 -> 7
        222 -> 248
        223 -> 54
        224 -> 209
        225 -> 183
        226 -> 236
        227 -> 233
        228 -> 191
        229 -> 102
        230 -> 201
        231 -> 153
        232 -> 192
        233 -> 118
        234 -> 123
        235 -> 138
        236 -> 173
        237 -> 53
        238 -> 55
        239 -> 231
        240 -> 216
        241 -> 22
        242 -> 249
        243 -> 204
        244 -> 222
        245 -> 255
        246 -> 73
        247 -> 226
        248 -> 212
        249 -> 230
        250 -> 246
        251 -> 52
        252 -> 10
        253 -> 31
        254 -> 2
        else -> 130
      }
      val mixed = seed xor key
      // Subtracts shift from the low byte of mixed and wraps the result into 0..255. For example,
      // low byte 10 and shift 40 give -30, which becomes 226.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // Does the same with the second byte of mixed, giving the key used for odd positions.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Rotates the key right by three bits within one byte, then XORs it with the char just
          // decoded, so each output char depends on the earlier chars of the same parity. For
          // example, key 1 rotates to 32 before the XOR.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Caches the decoded text so that repeat calls skip decoding.
      decryptedStrings[slot] = result
      return result
    }
  }

  override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
    // Converting Long to Int keeps only the low 32 bits; the same key is used for all four lookups
    // in this method.
    val stringKey = 112860875298765L.toInt()
    // Only directories whose names match this pattern are treated as session log folders.
    val sessionLogsDirRx = Regex(decryptString(-2019657630 - 8599, -2019657630 - -39, stringKey))

    val logDir = PathManager.getLogDir()
    // A log dir that is itself a session dir is listed from its parent
    val (parent, baseLogDir) = if (logDir.name.matches(sessionLogsDirRx)) {
      // parent holds the current session folder itself, and its parent directory becomes the one
      // whose entries are sorted.
      logDir to logDir.parent
    } else {
      null to logDir
    }

    try {
      // listDirectoryEntries throws if baseLogDir is missing or not a directory; the catch below
      // turns that into no extra files.
      val allEntries = baseLogDir.listDirectoryEntries()
      if (allEntries.isEmpty()) return emptyList()

      // allFingerprints is null when there is no project or when the host gives no answer within
      // ten seconds.
      val allFingerprints = project?.let {
        runBlockingCancellable {
          // ask the host for its fingerprints, giving up after 10 seconds
          withTimeoutOrNull(10.seconds) {
            it.protocol.codeWithMeDiagnosticsModel.getFingerprints.startSuspending(Unit)
          }
        }
      }?.fingerprints

      val historyLogs = mutableListOf<Path>()

      val prevSessionLogs = mutableListOf<Path>()
      for (entry in allEntries) {
        if (!entry.isDirectory()) continue

        if (!entry.name.matches(sessionLogsDirRx)) continue

        // A folder without the sessions JSON gets an empty history, which never matches the host.
        val jsonLogFile = entry.resolve(FingerprintJsonManager.SESSIONS_JSON)
        val clientFingerprintHistory = if (jsonLogFile.exists()) {
          FingerprintJsonManager().getFingerprints(jsonLogFile, dropOnVersionChange = false)
        } else {
          emptyList()
        }

        if (clientFingerprintHistory.hasMatchingFp(allFingerprints)) {
          historyLogs += entry
        }
        else if (allFingerprints == null && parent != null && entry.name == parent.name) {
          // Reached only when host fingerprints are missing: the folder the client is logging into
          // now still goes to the first group, matched by name.
          historyLogs += entry
        }
        else {
          prevSessionLogs += entry
        }
      }

      // Both entries are returned even when their lists are empty.
      return listOf(
        LogProvider.LogsEntry(decryptString(-2019657630 - 8600, 2019657630 + 13582, stringKey), historyLogs),
        LogProvider.LogsEntry(decryptString(-2019657630 - 8601, -2019657630 - 17116, stringKey), prevSessionLogs)
      )
    } catch (e: Exception) {
      // Any exception from listing, the host call or reading the JSON is logged, and the provider
      // then adds nothing.
      LOG.error(decryptString(-2019657630 - 8602, 2019657630 + 13282, stringKey), e)
      return emptyList()
    }
  }

  /**
   * True when any recorded fingerprint string equals one of the host's; a null or empty host list
   * always gives false.
   */
  private fun List<Fingerprint>.hasMatchingFp(hostFingerprints: List<String>?): Boolean {
    hostFingerprints ?: return false
    if (hostFingerprints.isEmpty()) {
      return false
    }
    return any { fingerprint ->
      hostFingerprints.contains(fingerprint.fingerprint)
    }
  }
}
