/*
 * Registers a Code With Me session port for each opened project and, when a knock-file path is
 * given as a system property, writes the project's session link into that file. Only the first
 * project opened in the process does any of this, because the started flag lives in the companion.
 * execute() reads three system properties, registers the session, clears any old knock file
 * through deleteFile(), waits for the lobby settings to settle, requires a Public lobby, and then
 * resolves and writes the link. Property names and log texts come from text(), which decodes
 * entries of a packed table through decrypt() and caches them. Any failure is logged, not
 * rethrown.
 */
package com.intellij.cwm.startup

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.licensing.verify.CwmProjectSessions
import com.intellij.cwm.plugin.common.CodeWithMeAvailabilityService
import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.cwm.plugin.options.LobbyServerConfiguration
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.refactoring.rename.inplace.InplaceRefactoring
import com.jetbrains.rd.platform.util.IdeaRdLoggerFactor
import com.jetbrains.rd.util.ILoggerFactory
import com.jetbrains.rd.util.Statics
import kotlinx.coroutines.flow.first
import java.net.URI
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.io.path.writeText

/**
 * As a ProjectActivity, execute runs in a coroutine after a project opens, so it is called once
 * for every project.
 */
internal class CodeWithMeStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    try {
      // Runs only once and only where Code With Me is available
      if (!CodeWithMeAvailabilityService.isAvailable()) return
      // getAndSet checks and claims the flag in one atomic step, so two projects opening at once
      // cannot both pass. The flag is never reset, so later projects skip this work even if this
      // run failed.
      if (started.getAndSet(true)) return

      // Pushes IdeaRdLoggerFactor onto the Statics stack for ILoggerFactory, so rd logging lookups
      // made after this point resolve to it.
      Statics.of(ILoggerFactory::class).push(IdeaRdLoggerFactor)
      InplaceRefactoring.setShowBalloonInHeadlessMode(true)

      // The port is parsed with toIntOrNull, so a value that is absent or not a number both give
      // null. The knock path is made absolute, so the temp file created in deleteFile has a
      // definite parent directory.
      val responsePort: Int? = System.getProperty(text(1554228060 - 51512, 1554096990 + 58555))?.toIntOrNull()
      val invite: String? = System.getProperty(text(1554228060 - 51511, -1554228060 + 48408))
      val knockFile: Path? = System.getProperty(text(1554228060 - 51510, -1554096990 - 60742))?.let { Path.of(it).toAbsolutePath() }

      val useKnocks = responsePort != null

      // A response port and a knock file are mutually exclusive. check throws
      // IllegalStateException, which the outer catch logs, and that ends the run.
      check(!(useKnocks && knockFile != null)) { text(1554228060 - 51509, 1554096990 + 61436) }

      // With no port nothing is registered. A null agent id falls back to a default table entry.
      fun registerProjectSession(sessionPort: Int?, agentId: String?) {
        if (sessionPort == null) return
        logger.info(text(1554228060 - 51516, -1554228060 + 50024) + sessionPort +
                    text(1554228060 - 51515, 1554096990 + 56807) + agentId)
        CwmProjectSessions.getInstance(project).registerSession(agentId ?: text(1554228060 - 51514, -1554096990 - 57604), sessionPort)
      }

      registerProjectSession(responsePort, invite)
      // The check above forbids a port and a file together, so past this line responsePort was
      // null and the call above registered nothing.
      if (knockFile == null) return

      logger.info(text(1554228060 - 51513, 1554096990 + 62669) + knockFile)
      deleteFile(knockFile)

      // A missing service becomes a RuntimeException that names the class, its class loader and
      // the current client id.
      val service = ApplicationManager.getApplication().getService(CodeWithMeSystemSettings::class.java)
        ?: throw RuntimeException(text(1554228060 - 51505, 1554096990 + 64283) + CodeWithMeSystemSettings::class.java.name +
                                  text(1554228060 - 51496, -1554228060 + 47061) + CodeWithMeSystemSettings::class.java.classLoader +
                                  text(1554228060 - 51495, -1554228060 + 60636) + ClientId.currentOrNull + ')')
      // first suspends until the settings flow emits a settled value. Loading is skipped and every
      // other state ends the wait, so a Disabled or Enterprise value is returned rather than
      // waited past.
      val config = service.currentConfig.first { configuration: LobbyServerConfiguration ->
        when (configuration) {
          LobbyServerConfiguration.Loading -> false
          LobbyServerConfiguration.Disabled -> true
          is LobbyServerConfiguration.Enterprise -> true
          is LobbyServerConfiguration.Public -> true
        }
      }

      // Only a Public lobby lets the run continue. Every other state raises IllegalStateException
      // through error(), which the catch below logs.
      when (config) {
        LobbyServerConfiguration.Loading -> error(text(1554228060 - 51487, -1554228060 + 56018))
        LobbyServerConfiguration.Disabled -> error(text(1554228060 - 51494, 1554228060 - 59178))
        is LobbyServerConfiguration.Enterprise -> error(text(1554228060 - 51493, 1554096990 + 63294))
        is LobbyServerConfiguration.Public -> {}
      }

      // When the URL can still be edited and equals the default lobby URL, an error is logged and
      // another URL is stored through the settings service.
      if (config.url.isEditable && config.url.serverURL == CodeWithMeSystemSettings.DEFAULT_LOBBY_URL) {
        logger.error(text(1554228060 - 51500, 1554228060 - 49704))
        val service1 =
          ApplicationManager.getApplication().getService(CodeWithMeSystemSettings::class.java)
            ?: throw RuntimeException(text(1554228060 - 51499, 1554096990 + 64806) + CodeWithMeSystemSettings::class.java.name +
                                      text(1554228060 - 51498, -1554096990 - 63158) + CodeWithMeSystemSettings::class.java.classLoader +
                                      text(1554228060 - 51497, 1554228060 - 65365) + ClientId.currentOrNull + ')')
        service1.setLobbyUrlToPropertiesComponent(URL(text(1554228060 - 51488, -1554096990 - 65520)))
      }

      val lobbyUrl = config.url.serverURL
      logger.info(text(1554228060 - 51486, 1554228060 - 45042) + lobbyUrl)

      // Blocks for up to one minute while waiting for the session link. On a timeout, get throws
      // TimeoutException, the catch logs it, and the knock file is not written.
      val agentInfo: URI = CwmProjectSessions.getInstance(project).sessionLink().toCompletableFuture().get(1, TimeUnit.MINUTES)

      logger.info(text(1554228060 - 51485, -1554228060 + 62834) + agentInfo + text(1554228060 - 51492, 1554228060 - 56072) + knockFile)
      // writeText creates the file or truncates an existing one, and writes the URI text as UTF-8
      // by default.
      knockFile.writeText(agentInfo.toString())
      logger.info(text(1554228060 - 51490, -1554228060 + 48055) + agentInfo + text(1554228060 - 51489, 1554096990 + 61336) + knockFile)

    }
    catch (exn: Throwable) {
      // Because the catch is for Throwable, no failure here, including the check and error calls
      // above, escapes execute. The message and stack trace go to the log.
      logger.error(text(1554228060 - 51544, 1554228060 - 58741) + exn.message, exn)
    }
  }

  /**
   * A file that exists is renamed to a new name in the same directory and then deleted, with a log
   * line at each step. A path with no file is left alone.
   */
  private fun deleteFile(knockFile: Path) {
    if (Files.exists(knockFile)) {
      logger.info(knockFile.toString() + text(1554228060 - 51504, -1554096990 - 58622))
      val exitFile = Files.createTempFile(knockFile.parent, "", text(1554228060 - 51503, -1554228060 + 48081)).toAbsolutePath()
      Files.move(knockFile, exitFile)
      logger.info(text(1554228060 - 51508, 1554228060 - 63189) + knockFile + text(1554228060 - 51507, 1554228060 - 46637) + exitFile)
      Files.delete(exitFile)
      logger.info(text(1554228060 - 51506, 1554096990 + 60825) + exitFile)
    }
  }

  companion object {
    /**
     * These two arrays must stay above the constants below. Companion properties initialize in
     * order, and decrypt reads both arrays. Each array has 38 slots, one per table entry.
     */
    private val encrypted: Array<String> = unpackStrings()
    private val decrypted: Array<String?> = arrayOfNulls(38)

    @JvmField
    val PORT_PROPERTY_NAME: String = decrypt(1762105190, 1762130931, 77908944633045L.toInt())

    @JvmField
    val INVITE_PROPERTY_NAME: String = decrypt(1762105185, -1762123350, 77908944633045L.toInt())

    private val KNOCK_FILE_PROPERTY_NAME: String = decrypt(1762105184, 1762106275, 77908944633045L.toInt())

    private val logger: Logger = Logger.getInstance(CodeWithMeStartupActivity::class.java)
    private val started: AtomicBoolean = AtomicBoolean()

    /**
     * Each id and key pair selects one table entry and sets the starting keys used to unmask it.
     */
    private fun text(id: Int, key: Int): String = decrypt(id, key, 75680064565684L.toInt())

    // Splits the packed table into length-prefixed chunks and unmasks each of them
    private fun unpackStrings(): Array<String> {
      // result must be completely filled by the end, or the unchecked cast below hides null
      // entries.
      val result = arrayOfNulls<String>(38)
      var count = 0
      var packed = ""
      var length = packed.length
      var chunk = 43
      var pos = -1
      var multiplier = 124
      var lastSegment = false
      // The loop reads one segment chunk by chunk, unmasking each chunk with that segment's
      // multiplier. When the segment is used up, the second segment is loaded with its own first
      // length and multiplier, and after that segment the loop stops.
      while (true) {
        // pos starts at -1 and is incremented before each read, so it steps over the length
        // character that comes before every chunk except the first.
        pos++
        result[count++] = unmask(packed.substring(pos, pos + chunk), multiplier)
        pos += chunk
        if (pos < length) {
          // The next chunk's length is the code of this character, so a character with code 12
          // makes the next chunk 12 characters long.
          chunk = packed[pos].code
          continue
        }
        if (lastSegment) break
        packed = ""
        length = packed.length
        chunk = 28
        pos = -1
        multiplier = 58
        lastSegment = true
      }
      @Suppress("UNCHECKED_CAST")
      return result as Array<String>
    }

    private fun unmask(part: String, multiplier: Int): String {
      val chars = part.toCharArray()
      for (i in chars.indices) {
        // The mask cycles through seven values by position. For example, position 9 uses mask 13,
        // so with multiplier 58 that character is XORed with 58 xor 13 = 55. XOR is its own
        // inverse, so applying the same mask twice returns the input.
        val mask = when (i % 7) {
          0 -> 88
          1 -> 84
          2 -> 13
          3 -> 104
          4 -> 119
          5 -> 53
          else -> 54
        }
        chars[i] = (chars[i].code xor (multiplier xor mask)).toChar()
      }
      // intern returns the pooled instance, so equal strings share one object.
      return String(chars).intern()
    }

    // Decodes a table entry on first use and caches it
    private fun decrypt(id: Int, key: Int, seed: Int): String {
      // The id, seed and a constant are XORed, and the low 16 bits are kept as the index. The
      // index must fall within 0..37, or the array access throws.
      val index = (id xor seed xor 0xffffab90.toInt()) and 0xffff
      decrypted[index]?.let { return it }
      val chars = encrypted[index].toCharArray()
      // The low byte of the first character goes through the substitution table and gives an
      // offset that is subtracted from both starting keys.
      val offset = substitution(chars[0].code and 0xff)
      val mixed = key xor seed
      // Each key is reduced modulo 256. For example, a key byte of 5 with an offset of 20 gives
      // -15, which becomes 241.
      var even = (mixed and 0xff) - offset
      if (even < 0) {
        even += 256
      }
      var odd = ((mixed and 0xffff) ushr 8) - offset
      if (odd < 0) {
        odd += 256
      }
      // Even and odd positions use separate running keys. After each character is decoded, its key
      // is rotated right by 3 within 8 bits and XORed with the decoded character, so each output
      // depends on every earlier output of the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor even).toChar()
          even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Stores the result, so later calls with the same index return early at the cache check.
      decrypted[index] = result
      return result
    }

    /**
     * Maps the bytes 0..254 to fixed values, and any other input, including 255, to 133. The
     * caller masks with 0xff, so the argument always lies in 0..255.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 37
      1 -> 108
      2 -> 201
      3 -> 93
      4 -> 208
      5 -> 0
      6 -> 60
      7 -> 126
      8 -> 15
      9 -> 2
      10 -> 42
      11 -> 215
      12 -> 61
      13 -> 6
      14 -> 105
      15 -> 40
      16 -> 189
      17 -> 180
      18 -> 213
      19 -> 153
      20 -> 97
      21 -> 148
      22 -> 167
      23 -> 205
      24 -> 49
      25 -> 85
      26 -> 80
      27 -> 103
      28 -> 137
      29 -> 145
      30 -> 20
      31 -> 232
      32 -> 67
      33 -> 72
      34 -> 32
      35 -> 135
      36 -> 198
      37 -> 86
      38 -> 104
      39 -> 192
      40 -> 249
      41 -> 248
      42 -> 196
      43 -> 64
      44 -> 177
      45 -> 21
      46 -> 70
      47 -> 106
      48 -> 217
      49 -> 109
      50 -> 237
      51 -> 199
      52 -> 12
      53 -> 182
      54 -> 158
      55 -> 149
      56 -> 144
      57 -> 222
      58 -> 229
      59 -> 128
      60 -> 175
      61 -> 84
      62 -> 207
      63 -> 54
      64 -> 220
      65 -> 202
      66 -> 36
      67 -> 178
      68 -> 22
      69 -> 194
      70 -> 143
      71 -> 157
      72 -> 234
      73 -> 174
      74 -> 73
      75 -> 118
      76 -> 45
      77 -> 1
      78 -> 114
      79 -> 238
      80 -> 96
      81 -> 41
      82 -> 151
      83 -> 102
      84 -> 187
      85 -> 216
      86 -> 154
      87 -> 225
      88 -> 116
      89 -> 172
      90 -> 186
      91 -> 68
      92 -> 159
      93 -> 236
      94 -> 78
      95 -> 38
      96 -> 131
      97 -> 165
      98 -> 219
      99 -> 53
      100 -> 188
      101 -> 134
      102 -> 218
      103 -> 173
      104 -> 81
      105 -> 55
      106 -> 71
      107 -> 209
      108 -> 33
      109 -> 16
      110 -> 59
      111 -> 244
      112 -> 132
      113 -> 161
      114 -> 23
      115 -> 197
      116 -> 69
      117 -> 160
      118 -> 76
      119 -> 206
      120 -> 226
      121 -> 142
      122 -> 8
      123 -> 11
      124 -> 221
      125 -> 110
      126 -> 74
      127 -> 239
      128 -> 48
      129 -> 163
      130 -> 24
      131 -> 242
      132 -> 204
      133 -> 28
      134 -> 75
      135 -> 100
      136 -> 52
      137 -> 124
      138 -> 26
      139 -> 184
      140 -> 4
      141 -> 200
      142 -> 39
      143 -> 146
      144 -> 240
      145 -> 51
      146 -> 127
      147 -> 47
      148 -> 231
      149 -> 9
      150 -> 31
      151 -> 171
      152 -> 13
      153 -> 120
      154 -> 62
      155 -> 156
      156 -> 195
      157 -> 83
      158 -> 185
      159 -> 193
      160 -> 179
      161 -> 29
      162 -> 251
      163 -> 107
      164 -> 245
      165 -> 7
      166 -> 227
      167 -> 162
      168 -> 136
      169 -> 19
      170 -> 214
      171 -> 223
      172 -> 79
      173 -> 224
      174 -> 147
      175 -> 168
      176 -> 169
      177 -> 111
      178 -> 176
      179 -> 166
      180 -> 117
      181 -> 155
      182 -> 253
      183 -> 121
      184 -> 152
      185 -> 63
      186 -> 247
      187 -> 66
      188 -> 92
      189 -> 235
      190 -> 170
      191 -> 101
      192 -> 252
      193 -> 119
      194 -> 35
      195 -> 183
      196 -> 140
      197 -> 203
      198 -> 233
      199 -> 65
      200 -> 10
      201 -> 123
      202 -> 125
      203 -> 212
      204 -> 56
      205 -> 210
      206 -> 94
      207 -> 34
      208 -> 98
      209 -> 230
      210 -> 130
      211 -> 46
      212 -> 27
      213 -> 211
      214 -> 87
      215 -> 95
      216 -> 250
      217 -> 150
      218 -> 89
      219 -> 50
      220 -> 122
      221 -> 191
      222 -> 88
      223 -> 243
      224 -> 44
      225 -> 164
      226 -> 254
      227 -> 138
      228 -> 77
      229 -> 112
      230 -> 181
      231 -> 14
      232 -> 5
      233 -> 82
      234 -> 3
      235 -> 129
      236 -> 228
      237 -> 91
      238 -> 139
      239 -> 25
      240 -> 190
      241 -> 30
      242 -> 17
      243 -> 18
      244 -> 57
      245 -> 90
      246 -> 115
      247 -> 58
      248 -> 43
      249 -> 141
      250 -> 113
      251 -> 241
      252 -> 255
      253 -> 99
      254 -> 246
      else -> 133
    }
  }
}
