/*
 * Runs once per application when a project opens: it may connect the project's SessionHub to a
 * host and port, and may publish that hub's session URL into a file. Its three inputs come from
 * readValue, a reflective lookup keyed by decoded strings; a port and a file path together are
 * rejected. With a file path it removes any existing file, waits for the lobby configuration to
 * load, requires a Public configuration, waits for the session URL and writes it. Every literal
 * passes through decryptString, which decodes and caches entries from the table that unpackStrings
 * builds when the companion initializes. All failures are caught and logged.
 */
package com.intellij.cwm.startup

import com.intellij.cwm.licensing.SessionHub
import com.intellij.cwm.plugin.common.CodeWithMeAvailabilityService
import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.cwm.plugin.options.LobbyServerConfiguration
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.refactoring.rename.inplace.InplaceRefactoring
import com.jetbrains.codeWithMe.model.ReflectiveCalls
import com.jetbrains.rd.platform.util.IdeaRdLoggerFactor
import com.jetbrains.rd.util.ILoggerFactory
import com.jetbrains.rd.util.Statics
import java.lang.reflect.InvocationTargetException
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.io.path.absolute
import kotlin.io.path.deleteExisting
import kotlin.io.path.exists
import kotlin.io.path.moveTo
import kotlin.io.path.writeText
import kotlinx.coroutines.flow.first

/**
 * Registered as a ProjectActivity, so execute runs per opened project, but the companion-level
 * started flag limits the real work to the first available call.
 */
class CodeWithMeStartupActivity: ProjectActivity {
  /**
   * Reports failures only through the log; nothing escapes to the caller.
   */
  override suspend fun execute(project: Project) {
    try {
      // This check comes before the flag is set, so a call made while the service is unavailable
      // does not use up the single run.
      if (!CodeWithMeAvailabilityService.isAvailable()) return
      // getAndSet makes the claim atomic, so two projects opening at once cannot both get past
      // this line.
      if (started.getAndSet(true)) return
      // Pushes IdeaRdLoggerFactor as the current ILoggerFactory held in rd's Statics.
      Statics.of(ILoggerFactory::class).push(IdeaRdLoggerFactor)
      InplaceRefactoring.setShowBalloonInHeadlessMode(true)

      // toIntOrNull turns a missing or non-numeric value into null, and null means no connection
      // is attempted.
      val port = readValue(decryptString(-602948769, 602955522, EXECUTE_KEY.toInt()))?.toIntOrNull()
      val hostname = readValue(decryptString(-602948770, -602945090, EXECUTE_KEY.toInt()))

      val urlsFile = readValue(decryptString(-602948771, 602961766, EXECUTE_KEY.toInt()))?.let { Path.of(it).toAbsolutePath() }

      // a port and a urls file must not be given together
      if(port != null && urlsFile != null ) {
        // error throws IllegalStateException, which the catch at the end logs, so neither the
        // connection nor the file step runs.
        error(decryptString(-602948772, -602955780, EXECUTE_KEY.toInt()))
      }

      if (port != null) {
        LOG.info(decryptString(-602948773, -602938520, EXECUTE_KEY.toInt()) + port +
                 decryptString(-602948774, 602941226, EXECUTE_KEY.toInt()) + hostname)

        // If no hostname was read, a fixed decoded default host is used with the given port.
        SessionHub.Companion.getInstance(project).connect(hostname ?: decryptString(-602948775, 602937292, EXECUTE_KEY.toInt()), port)
      }

      // Without a urls file the method ends here, after any connection made above.
      val path = urlsFile ?: return
      LOG.info(decryptString(-602948776, 602958044, EXECUTE_KEY.toInt()) + urlsFile)

      // A file left from an earlier run is removed before the new URL is written. It is first
      // moved to a temp file in the same directory, then that temp file is deleted.
      if (urlsFile.exists()) {
        LOG.info(urlsFile.toString() + decryptString(-602948777, 602945237, EXECUTE_KEY.toInt()))
        // createTempFile gives a fresh unique name with an empty prefix and a decoded suffix, so
        // the move cannot overwrite another file.
        val tempFile = Files.createTempFile(path.parent, "", decryptString(-602948778, 602937550, EXECUTE_KEY.toInt())).absolute()
        urlsFile.moveTo(tempFile)
        LOG.info(decryptString(-602948781, 602937630, EXECUTE_KEY.toInt()) + urlsFile +
                 decryptString(-602948782, 602932281, EXECUTE_KEY.toInt()) + tempFile)
        tempFile.deleteExisting()
        LOG.info(decryptString(-602948783, 602951046, EXECUTE_KEY.toInt()) + tempFile)
      }

      val system = ApplicationManager.getApplication().service<CodeWithMeSystemSettings>()
      // first suspends until the configuration flow emits a value other than Loading, so this
      // waits for the settings to finish loading.
      val settings = system.currentConfig.first { it != LobbyServerConfiguration.Loading }
      when (settings) {
        // Disabled and Enterprise configurations throw here, so nothing is written to the urls
        // file.
        LobbyServerConfiguration.Disabled -> error(decryptString(-602948787, 602950736, EXECUTE_KEY.toInt()))
        LobbyServerConfiguration.Loading -> error(decryptString(-602948794, -602948878, EXECUTE_KEY.toInt()))
        is LobbyServerConfiguration.Enterprise -> error(decryptString(-602948788, -602947518, EXECUTE_KEY.toInt()))
        is LobbyServerConfiguration.Public -> {
          val publicUrl = settings.url
          if (publicUrl.isEditable && publicUrl.serverURL == CodeWithMeSystemSettings.DEFAULT_LOBBY_URL) {
            LOG.error(decryptString(-602948789, -602960476, EXECUTE_KEY.toInt()))
            ApplicationManager.getApplication().service<CodeWithMeSystemSettings>()
              .setLobbyUrlToPropertiesComponent(URL(decryptString(-602948793, 602936600, EXECUTE_KEY.toInt())))
          }
          LOG.info(decryptString(-602948795, -602945005, EXECUTE_KEY.toInt()) + settings.url.serverURL)
        }
      }

      // Blocks for at most one minute. A timeout or a failed future throws, which the catch logs,
      // and the file is left absent.
      val uri = SessionHub.Companion.getInstance(project).sessionUrl().toCompletableFuture().get(1, TimeUnit.MINUTES)
      LOG.info(decryptString(-602948796, -602934541, EXECUTE_KEY.toInt()) + uri +
               decryptString(-602948797, 602938061, EXECUTE_KEY.toInt()) + urlsFile)
      // writeText creates the file, or truncates it if it exists, and stores the URI as text.
      urlsFile.writeText(uri.toString())
      LOG.info(decryptString(-602948799, 602962481, EXECUTE_KEY.toInt()) + uri +
               decryptString(-602948800, 602948989, EXECUTE_KEY.toInt()) + urlsFile)
    }
    catch (e: Throwable) {
      // Catching Throwable means every error() above, reflective failures and timeouts all end
      // here as a logged error with the exception attached.
      Logger.getInstance(javaClass).error(decryptString(-602948737, -602938372, EXECUTE_KEY.toInt()) + e.message, e)
    }
  }

  companion object{
    /**
     * Each key is passed through toInt(), which keeps only the low 32 bits of the Long as the seed
     * for decryptString.
     */
    private const val INIT_KEY = 106896657237230L
    private const val EXECUTE_KEY = 35402812487522L

    /**
     * Initializers run in declaration order. This table and decodedStrings must exist before the
     * decryptString calls below, or those calls would see null arrays.
     */
    private val encodedStrings: Array<String?> = unpackStrings()

    /**
     * Cache parallel to encodedStrings. Both have 38 slots, so every index computed by
     * decryptString must fall below 38.
     */
    private val decodedStrings = arrayOfNulls<String>(38)

    @JvmField
    val sessionKey: String = decryptString(-783808272, 783805344, INIT_KEY.toInt())
    @JvmField
    val pathKey: String = decryptString(-783808265, -783793577, INIT_KEY.toInt())
    private val settingKey: String = decryptString(-783808266, -783786936, INIT_KEY.toInt())
    private val LOG = Logger.getInstance(CodeWithMeStartupActivity::class.java)
    private val started = AtomicBoolean(false)

      // Invokes the reflectively resolved lookup with the given key and returns its result.
      private fun readValue(key: String): String? {
          // ReflectiveCalls.arguments builds the argument array for the call. The method is
          // resolved from a numeric id combined with EXECUTE_KEY.
          val args = ReflectiveCalls.arguments(key)
          val method = ReflectiveCalls.method(-672425626999419219L, EXECUTE_KEY)
          return try {
              // The null receiver means the resolved method is invoked as static. A result that is
              // not a String or null throws ClassCastException.
              method.invoke(null, *args) as String?
          } catch (e: InvocationTargetException) {
              // Unwrapping rethrows the callee's own exception, so the catch in execute logs the
              // real cause rather than the reflection wrapper.
              throw e.targetException
          }
      }

      // Splits the packed tables into their entries; each entry after the first is preceded by its length.
      private fun unpackStrings(): Array<String?> {
          // Both packed tables write into this one array, so their entries together may not exceed
          // 38.
          val table = arrayOfNulls<String>(38)
          var count = 0
          // Each triple holds the packed text, the length of its first entry and a mask that is
          // applied together with the seven-step key below.
          for ((packed, firstLength, mask) in listOf(Triple("", 43, 103), Triple("", 28, 76))) {
              var length = firstLength
              // Starting at -1 lets the increment at the top of the loop skip the length character
              // before each later entry. For example, with a first length of 43, the first entry
              // is read from 0 to 43, the length comes from index 43, and the next entry starts at
              // 44.
              var pos = -1
              while (true) {
                  pos++
                  val chars = packed.substring(pos, pos + length).toCharArray()
                  for (j in chars.indices) {
                      // The key cycles every seven characters and restarts at index 0 for each
                      // entry, so position 8 uses the same key as position 1.
                      val key = when (j % 7) {
                          0 -> 120
                          1 -> 29
                          2 -> 118
                          3 -> 125
                          4 -> 7
                          5 -> 29
                          else -> 22
                      }
                      // XOR with mask xor key is its own inverse, so the same operation both packs
                      // and unpacks a character.
                      chars[j] = (chars[j].code xor (mask xor key)).toChar()
                  }
                  table[count++] = String(chars).intern()
                  pos += length
                  if (pos >= packed.length) break
                  // The character code of the next position is read as the length of the following
                  // entry.
                  length = packed[pos].code
              }
          }
          return table
      }

      private fun decryptString(key: Int, salt: Int, seed: Int): String {
          // The low 16 bits of key xor seed xor 0x4c3d select the table slot, so different (key,
          // seed) pairs can reach the same entry.
          val index = (key xor seed xor 0x4c3d) and 0xffff
          // Each entry is decoded at most once, and later calls return the cached, interned
          // string.
          if (decodedStrings[index] == null) {
              val cs = encodedStrings[index]!!.toCharArray()

              // The low byte of the entry's first character selects the shift. That first
              // character is then decoded with the rest.
              val shift: Int = when (cs[0].toInt() and 0xff) {
                  0 -> 209
                  1 -> 89
                  2 -> 162
                  3 -> 68
                  4 -> 163
                  5 -> 246
                  6 -> 51
                  7 -> 4
                  8 -> 255
                  9 -> 241
                  10 -> 135
                  11 -> 60
                  12 -> 50
                  13 -> 103
                  14 -> 155
                  15 -> 137
                  16 -> 156
                  17 -> 1
                  18 -> 83
                  19 -> 213
                  20 -> 232
                  21 -> 9
                  22 -> 201
                  23 -> 123
                  24 -> 41
                  25 -> 84
                  26 -> 40
                  27 -> 48
                  28 -> 10
                  29 -> 21
                  30 -> 44
                  31 -> 210
                  32 -> 77
                  33 -> 189
                  34 -> 36
                  35 -> 127
                  36 -> 212
                  37 -> 90
                  38 -> 151
                  39 -> 39
                  40 -> 158
                  41 -> 124
                  42 -> 153
                  43 -> 148
                  44 -> 169
                  45 -> 12
                  46 -> 57
                  47 -> 101
                  48 -> 182
                  49 -> 185
                  50 -> 6
                  51 -> 181
                  52 -> 79
                  53 -> 117
                  54 -> 100
                  55 -> 221
                  56 -> 75
                  57 -> 191
                  58 -> 216
                  59 -> 119
                  60 -> 62
                  61 -> 129
                  62 -> 193
                  63 -> 253
                  64 -> 245
                  65 -> 190
                  66 -> 141
                  67 -> 85
                  68 -> 24
                  69 -> 166
                  70 -> 157
                  71 -> 184
                  72 -> 65
                  73 -> 231
                  74 -> 254
                  75 -> 214
                  76 -> 69
                  77 -> 139
                  78 -> 33
                  79 -> 8
                  80 -> 82
                  81 -> 52
                  82 -> 130
                  83 -> 236
                  84 -> 144
                  85 -> 110
                  86 -> 247
                  87 -> 187
                  88 -> 146
                  89 -> 115
                  90 -> 198
                  91 -> 86
                  92 -> 35
                  93 -> 208
                  94 -> 168
                  95 -> 56
                  96 -> 54
                  97 -> 192
                  98 -> 203
                  99 -> 104
                  100 -> 88
                  101 -> 26
                  102 -> 138
                  103 -> 38
                  104 -> 128
                  105 -> 22
                  106 -> 42
                  107 -> 58
                  108 -> 45
                  109 -> 226
                  110 -> 152
                  111 -> 244
                  112 -> 109
                  113 -> 49
                  114 -> 204
                  115 -> 230
                  116 -> 105
                  117 -> 200
                  118 -> 238
                  119 -> 31
                  120 -> 235
                  121 -> 64
                  122 -> 218
                  123 -> 91
                  124 -> 171
                  125 -> 197
                  126 -> 224
                  127 -> 25
                  128 -> 175
                  129 -> 220
                  130 -> 113
                  131 -> 165
                  132 -> 211
                  133 -> 80
                  134 -> 142
                  135 -> 81
                  136 -> 74
                  137 -> 161
                  138 -> 215
                  139 -> 222
                  140 -> 248
                  141 -> 172
                  142 -> 239
                  143 -> 112
                  144 -> 183
                  145 -> 170
                  146 -> 196
                  147 -> 37
                  148 -> 140
                  149 -> 5
                  150 -> 242
                  151 -> 134
                  152 -> 15
                  153 -> 143
                  154 -> 13
                  155 -> 102
                  156 -> 250
                  157 -> 133
                  158 -> 99
                  159 -> 132
                  160 -> 186
                  161 -> 131
                  162 -> 17
                  163 -> 252
                  164 -> 118
                  165 -> 227
                  166 -> 120
                  167 -> 176
                  168 -> 149
                  169 -> 94
                  170 -> 18
                  171 -> 251
                  172 -> 217
                  173 -> 20
                  174 -> 73
                  175 -> 34
                  176 -> 23
                  177 -> 28
                  178 -> 237
                  179 -> 173
                  180 -> 223
                  181 -> 233
                  182 -> 174
                  183 -> 61
                  184 -> 78
                  185 -> 125
                  186 -> 229
                  187 -> 179
                  188 -> 76
                  189 -> 27
                  190 -> 2
                  191 -> 219
                  192 -> 207
                  193 -> 53
                  194 -> 7
                  195 -> 66
                  196 -> 93
                  197 -> 87
                  198 -> 122
                  199 -> 243
                  200 -> 114
                  201 -> 29
                  202 -> 111
                  203 -> 67
                  204 -> 46
                  205 -> 72
                  206 -> 177
                  207 -> 30
                  208 -> 107
                  209 -> 108
                  210 -> 92
                  211 -> 116
                  212 -> 188
                  213 -> 194
                  214 -> 164
                  215 -> 154
                  216 -> 228
                  217 -> 121
                  218 -> 205
                  219 -> 106
                  220 -> 0
                  221 -> 178
                  222 -> 98
                  223 -> 159
                  224 -> 43
                  225 -> 3
                  226 -> 195
                  227 -> 249
                  228 -> 55
                  229 -> 71
                  230 -> 199
                  231 -> 202
                  232 -> 206
                  233 -> 97
                  234 -> 63
                  235 -> 96
                  236 -> 147
                  237 -> 19
                  238 -> 145
                  239 -> 47
                  240 -> 95
                  241 -> 240
                  242 -> 126
                  243 -> 59
                  244 -> 11
                  245 -> 234
                  246 -> 16
                  247 -> 150
                  248 -> 180
                  249 -> 70
                  250 -> 14
                  251 -> 167
                  252 -> 160
                  253 -> 136
                  254 -> 32
                  else -> 225
              }

              // Even positions start from the low byte of seed xor salt, minus the shift, wrapped
              // into 0..255. For example, a low byte of 10 with shift 68 gives -58, and adding 256
              // gives 198.
              var i7 = ((seed xor salt) and 0xff) - shift
              if (i7 < 0) i7 += 256
              // Odd positions use the second byte of seed xor salt in the same way, so the two
              // interleaved streams start from independent values.
              var i8 = (((seed xor salt) and 0xffff) ushr 8) - shift
              if (i8 < 0) i8 += 256
              for (i9 in cs.indices) {
                  val c1 = cs[i9]
                  if (i9 % 2 == 0) {
                      cs[i9] = (c1.toInt() xor i7).toChar()
                      // The next key rotates the old one left by 5 within 8 bits and XORs in the
                      // character just decoded. Each key therefore depends on all earlier
                      // plaintext in its stream. From 198: 198 shl 5 is 6336, 198 ushr 3 is 24,
                      // together 6360, then the XOR with the character and the mask keep only the
                      // low 8 bits.
                      i7 = ((i7 shl 5 or (i7 ushr 3)) xor cs[i9].toInt()) and 0xff
                  } else {
                      cs[i9] = (c1.toInt() xor i8).toChar()
                      i8 = ((i8 shl 5 or (i8 ushr 3)) xor cs[i9].toInt()) and 0xff
                  }
              }
              // The decoded string is stored before it is returned, so the non-null assertion
              // below holds for every call.
              decodedStrings[index] = String(cs).intern()
          }
          return decodedStrings[index]!!
      }
  }
}
