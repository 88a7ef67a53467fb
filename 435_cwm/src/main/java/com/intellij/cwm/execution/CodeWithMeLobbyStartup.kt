/*
 * Starts, at most once per application, either a local lobby server on a configured port or a
 * dynamic lobby whose URL is written to a given file, depending on which values are set. execute
 * reads three values through readValue, whose lookup names come from decode, checks that port and
 * URL file are not both set, then acts on whichever is present. decode turns an entry of the
 * unpacked table into text and caches it, so every log text, error text and lookup name goes
 * through it. The started flag and the decoded-string cache are companion state shared by all
 * projects. Any failure inside execute is logged, not rethrown.
 */
package com.intellij.cwm.execution

import com.intellij.cwm.licensing.LobbyManager
import com.intellij.cwm.plugin.common.CodeWithMeAvailabilityService
import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.cwm.plugin.options.LobbyServerConfiguration
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.refactoring.rename.inplace.InplaceRefactoring
import com.jetbrains.codeWithMe.model.m
import com.jetbrains.rd.platform.util.IdeaRdLoggerFactor
import com.jetbrains.rd.util.ILoggerFactory
import com.jetbrains.rd.util.Statics
import kotlinx.coroutines.flow.first
import java.lang.reflect.InvocationTargetException
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.io.path.writeText
import kotlin.text.toIntOrNull

class CodeWithMeLobbyStartup : ProjectActivity {
  override suspend fun execute(project: Project) {
    // Every text below comes from decode with this key cut to its low 32 bits by toInt(). The id
    // argument picks the table slot, and the seed argument combined with the key sets the
    // per-string keys.
    val key = 55453903856327L
    try {
      if (!CodeWithMeAvailabilityService.isAvailable()) return

      // ensure that lobby is started exactly once for the application
      if (started.getAndSet(true)) return

      // Registers IdeaRdLoggerFactor as the current ILoggerFactory in Statics before any lobby
      // work starts.
      Statics.of(ILoggerFactory::class).push(IdeaRdLoggerFactor)
      InplaceRefactoring.setShowBalloonInHeadlessMode(true)

      // A port value that is absent or not a valid integer leaves lobbyPort null, so no local
      // server is started. The URL file path is made absolute against the working directory.
      val lobbyPort = readValue(decode(1581097410 + 11798, 1581097410 - 6382, key.toInt()), key)?.toIntOrNull()
      val lobbyName = readValue(decode(1581097410 + 11799, -1581097410 - 22038, key.toInt()), key)
      val lobbyUrlFile = readValue(decode(1581097410 + 11800, -1581097410 - 2620, key.toInt()), key)?.let { Path.of(it).toAbsolutePath() }

      // a local lobby port and a lobby URL file are mutually exclusive
      check(lobbyPort == null || lobbyUrlFile == null) {
        // The message is built only when the check fails, and the resulting IllegalStateException
        // is caught and logged by the outer catch.
        decode(1581097410 + 11801, 1581097410 - 1846, key.toInt())
      }

      if (lobbyPort != null) {
        LOG.info(decode(1581097410 + 11802, 1581097410 + 2750, key.toInt()) + lobbyPort +
                 decode(1581097410 + 11803, 1581097410 - 3007, key.toInt()) + lobbyName)

        LobbyManager.instance(project).let {
          // Falls back to a fixed decoded name when no name value is set.
          val name = lobbyName ?: decode(1581097410 + 11804, 1581097410 - 604, key.toInt())
          it.startLobbyServer(name, lobbyPort)
        }
      }

      // With only a port, or with neither value, execution ends here.
      if (lobbyUrlFile == null) return

      LOG.info(decode(1581097410 + 11805, -1581097410 - 5292, key.toInt()) + lobbyUrlFile)

      // An existing file is moved to a temporary file in the same directory, and that file is then
      // deleted, so the old contents are gone before the new URL is written. REPLACE_EXISTING lets
      // the move overwrite the empty temp file that was just created.
      if (Files.exists(lobbyUrlFile)) {
        LOG.info(lobbyUrlFile.toString() + decode(1581097410 + 11790, -1581097410 - -335, key.toInt()))
        val tempFile = Files.createTempFile(lobbyUrlFile.parent, "", decode(1581097410 + 11791, 1581097410 + 20434, key.toInt())).toAbsolutePath()
        Files.move(lobbyUrlFile, tempFile, StandardCopyOption.REPLACE_EXISTING)
        LOG.info(decode(1581097410 + 11794, 1581097410 + 6118, key.toInt()) + lobbyUrlFile +
                 decode(1581097410 + 11795, -1581097410 - -3677, key.toInt()) + tempFile)
        Files.delete(tempFile)
        LOG.info(decode(1581097410 + 11796, -1581097410 - -455, key.toInt()) + tempFile)
      }

      val systemSettings = service<CodeWithMeSystemSettings>()

      // Suspends until the settings flow emits something other than Loading, so the Loading branch
      // is not reached by this value. Disabled and Enterprise end in error, which the outer catch
      // logs.
      when (val currentConfig = systemSettings.currentConfig.first { it != LobbyServerConfiguration.Loading }) {
        LobbyServerConfiguration.Disabled -> error(decode(1581097410 + 11784, 1581097410 + 44, key.toInt()))
        LobbyServerConfiguration.Loading -> error(decode(1581097410 + 11775, 1581097410 + 10269, key.toInt()))
        is LobbyServerConfiguration.Enterprise -> error(decode(1581097410 + 11785, 1581097410 - 3338, key.toInt()))
        is LobbyServerConfiguration.Public -> {
          // An editable URL still equal to the default is logged as an error and replaced in the
          // settings. The log line below still prints the URL held by currentConfig.
          if (currentConfig.url.isEditable) {
            val serverURL = currentConfig.url.serverURL
            if (serverURL == CodeWithMeSystemSettings.DEFAULT_LOBBY_URL) {
              LOG.error(decode(1581097410 + 11786, -1581097410 - 16061, key.toInt()))

              service<CodeWithMeSystemSettings>()
                .setLobbyUrlToPropertiesComponent(URL(decode(1581097410 + 11774, -1581097410 - -4659, key.toInt())))
            }
          }

          LOG.info(decode(1581097410 + 11776, -1581097410 - -5089, key.toInt()) + currentConfig.url.serverURL)

          val lobby = LobbyManager.instance(project)
          // Blocks for up to one minute waiting for the lobby. A timeout or failure throws into
          // the outer catch, so the file is then not written.
          val url = lobby.createDynamicLobby().toCompletableFuture().get(1, TimeUnit.MINUTES)

          LOG.info(decode(1581097410 + 11777, -1581097410 - 109, key.toInt()) + url +
                   decode(1581097410 + 11778, -1581097410 - 7294, key.toInt()) + lobbyUrlFile)
          lobbyUrlFile.writeText(url.toString())
          LOG.info(decode(1581097410 + 11780, 1581097410 + 7396, key.toInt()) + url +
                   decode(1581097410 + 11781, 1581097410 + 20374, key.toInt()) + lobbyUrlFile)
        }
      }
    }
    catch (e: Throwable) {
      // Catching Throwable means errors from check, error, the future and readValue all end here,
      // logged with the exception message after a decoded prefix.
      Logger.getInstance(javaClass).error(decode(1581097410 + 11830, 1581097410 + 15790, key.toInt()) + e.message, e)
    }
  }

  companion object {
    // per-position masks used while unpacking the string table
    private val SEGMENT_KEYS = intArrayOf(19, 68, 103, 106, 80, 121, 7)

    // substitution table for the first character of an encoded string
    private val SUBSTITUTION = intArrayOf(
      232, 125, 225, 134, 181, 148, 124, 168, 194, 80,
      221, 25, 59, 183, 239, 192, 66, 231, 34, 117,
      234, 35, 76, 24, 106, 38, 228, 53, 107, 109,
      169, 203, 67, 242, 158, 175, 155, 205, 127, 255,
      207, 227, 149, 94, 4, 243, 50, 222, 73, 101,
      69, 110, 162, 229, 21, 174, 31, 200, 167, 151,
      170, 211, 102, 143, 250, 176, 197, 184, 251, 79,
      62, 201, 40, 238, 90, 220, 133, 88, 191, 141,
      213, 187, 215, 244, 217, 43, 186, 163, 180, 144,
      118, 78, 190, 16, 146, 252, 135, 92, 112, 139,
      235, 7, 68, 63, 74, 19, 8, 12, 3, 166,
      13, 233, 216, 253, 156, 173, 96, 42, 49, 61,
      113, 5, 87, 195, 116, 103, 138, 14, 189, 27,
      65, 212, 105, 210, 185, 115, 196, 241, 52, 131,
      85, 126, 70, 198, 71, 153, 236, 145, 75, 33,
      47, 89, 122, 20, 137, 99, 29, 81, 248, 111,
      177, 240, 121, 237, 206, 218, 161, 46, 28, 64,
      45, 55, 202, 152, 104, 165, 132, 18, 182, 83,
      39, 95, 10, 9, 100, 178, 36, 179, 26, 32,
      41, 157, 219, 160, 54, 129, 224, 0, 108, 58,
      204, 249, 150, 97, 1, 164, 209, 119, 77, 247,
      188, 226, 2, 84, 214, 48, 86, 11, 230, 193,
      6, 208, 51, 114, 17, 120, 37, 147, 57, 98,
      223, 172, 44, 128, 130, 72, 22, 245, 154, 246,
      93, 82, 23, 140, 30, 136, 142, 123, 159, 60,
      91, 171, 254, 199, 56, 15
    )

    /**
     * Filled once when the companion initialises; decode only reads these entries.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Holds 38 slots like the encoded table. A slot stays null until decode first needs it; after
     * that, the interned string is reused.
     */
    private val decodedStrings = arrayOfNulls<String>(38)

    /**
     * PORT_KEY, NAME_KEY and URL_FILE_KEY are computed at class load with their own key, separate
     * from the one used inside execute.
     */
    @JvmField
    val PORT_KEY: String = decode(407221393, -407239011, 133174458177965L.toInt())

    @JvmField
    val NAME_KEY: String = decode(407221398, 407231122, 133174458177965L.toInt())

    private val URL_FILE_KEY: String = decode(407221399, 407210441, 133174458177965L.toInt())

    private val LOG = Logger.getInstance(CodeWithMeLobbyStartup::class.java)
    /**
     * Flipped by getAndSet in execute, so only the first call that passes the availability check
     * goes on, even if several projects open at once.
     */
    private val started = AtomicBoolean(false)

    // splits the packed tables into length-prefixed segments and unmasks each of them
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(38)
      var count = 0
      var blob = ""
      // After the first segment, each segment is preceded by one character whose code gives its
      // length; the first length, 43, is fixed.
      var segmentLength = 43
      var position = -1
      var mask = 1
      while (true) {
        position++
        val chars = blob.substring(position, position + segmentLength).toCharArray()
        var index = 0
        do {
          // Each character is XORed with the table mask combined with SEGMENT_KEYS cycling every 7
          // positions. For example, index 8 uses SEGMENT_KEYS[1], which is 68.
          chars[index] = (chars[index].code xor (mask xor SEGMENT_KEYS[index % 7])).toChar()
          index++
        }
        while (index < chars.size)
        strings[count++] = String(chars).intern()

        position += segmentLength
        if (position < blob.length) {
          segmentLength = blob[position].code
          continue
        }
        // When the first table ends, the mask is still 1, so the loop switches to the second table
        // with mask 25 and first length 28. When that table ends, the mask is no longer 1 and the
        // loop stops.
        if (mask != 1) break

        // the second table uses its own mask
        blob = ""
        segmentLength = 28
        position = -1
        mask = 25
      }
      return strings
    }

    private fun decode(id: Int, seed: Int, key: Int): String {
      // The slot is id XOR key XOR 0x6d1f, kept to 16 bits. It must fall below 38, or the array
      // access throws.
      val index = (id xor key xor 0x6d1f) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The first encoded character, masked to a byte, picks a shift from SUBSTITUTION that is
        // subtracted from both starting keys.
        val shift = SUBSTITUTION[chars[0].code and 0xff]
        val mixed = seed xor key
        // Even positions start from the low byte of seed XOR key, and odd positions start from the
        // next byte. A negative result wraps into 0..255: a low byte of 10 with a shift of 30
        // gives -20, then 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // After each character is decoded, its key is rotated right by three within a byte and
            // mixed with that decoded character. Each output therefore depends on all earlier
            // characters of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }

    // calls the indirectly resolved static lookup method with the given name
    private fun readValue(name: String, key: Long): String? {
      val arguments = m.a(name)
      val method = m.d(-6697311281015662624L, key)
      // The argument array and the Method both come from m. The method is invoked as static with a
      // null receiver, and its result is cast to a nullable String.
      return try {
        method.invoke(null, *arguments) as String?
      }
      catch (e: InvocationTargetException) {
        // Rethrows the invoked method's own exception instead of the reflective wrapper, and the
        // catch in execute then logs it.
        throw e.targetException
      }
    }
  }
}
