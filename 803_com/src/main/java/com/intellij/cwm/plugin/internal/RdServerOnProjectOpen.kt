/*
 * Runs once per process when a project opens. It prepares RD logging and the coroutine host, then
 * reads a listening port, an IP and a join-link file path through a reflectively resolved method.
 * With a port it starts listening, through the RD server launcher in unattended mode or the
 * project's Code With Me service otherwise. With a file path it removes any existing file, waits
 * for a definite lobby configuration, requires a public lobby and writes the session join link
 * into the file. Every string the class uses comes from a table in the companion object that is
 * decoded on demand and cached.
 */
package com.intellij.cwm.plugin.internal

import com.intellij.cwm.plugin.services.CwmServices
import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.cwm.plugin.options.LobbyServerConfiguration
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.RdCoroutineHost
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.refactoring.rename.inplace.InplaceRefactoring
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.ReflectiveInvocation
import com.jetbrains.rd.platform.util.IdeaRdLoggerFactor
import com.jetbrains.rd.util.ILoggerFactory
import com.jetbrains.rd.util.Statics
import com.jetbrains.rdserver.launcher.PortOption
import com.jetbrains.rdserver.launcher.RdServerLauncher
import com.jetbrains.rdserver.unattendedHost.UnattendedHostManager
import kotlinx.coroutines.flow.first
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.io.path.deleteExisting
import kotlin.io.path.exists
import kotlin.io.path.moveTo
import kotlin.io.path.writeText

/**
 * Sets up RD server listening and the session join link file once a project has been opened.
 */
class RdServerOnProjectOpen : ProjectActivity {

  override suspend fun execute(project: Project) {
    // The same key goes to the method resolver as a long, and its low 32 bits become the key
    // passed to every decode call in this method.
    val methodKey = 65163366262660L
    val stringKey = methodKey.toInt()
    try {
      // The flag is shared by all instances and set before any work, so only the first project
      // opened in the process gets past here. A failure later on is logged but not retried for
      // later projects.
      if (initiatedListening.getAndSet(true)) return

      // program's initial phase
      Statics.of(ILoggerFactory::class).push(IdeaRdLoggerFactor)
      RdCoroutineHost.init()
      InplaceRefactoring.setShowBalloonInHeadlessMode(true)

      // Settings are read through a method resolved by key and invoked reflectively
      val portArguments = ReflectiveInvocation.packArguments(decode(-122419380 - 6553, 122419380 + 29579, stringKey))
      val listeningPortString :String? = try {
        // The resolved method is called with a null receiver, so it is static. Its result is cast
        // to a nullable String, and null means the setting is absent.
        ReflectiveInvocation.resolveMethod(7342907417948067567L, methodKey).invoke(null, *portArguments) as String?
      }
      catch (e: InvocationTargetException) {
        // Rethrows the exception raised inside the invoked method instead of the reflection
        // wrapper, so the outer handler logs the real cause.
        throw e.targetException
      }
      // A value that is not a valid Int, such as "abc" or an empty string, becomes null and is
      // treated as no port.
      val listeningPort: Int? = listeningPortString?.toIntOrNull()

      val ipArguments = ReflectiveInvocation.packArguments(decode(-122419380 - 6554, 122419380 + 2657, stringKey))
      val listeningIp: String? = try {
        ReflectiveInvocation.resolveMethod(7342907417948067567L, methodKey).invoke(null, *ipArguments) as String?
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }

      val fileArguments = ReflectiveInvocation.packArguments(decode(-122419380 - 6555, 122419380 + 13142, stringKey))
      val sessionJoinLinkFilePath : String? = try {
        ReflectiveInvocation.resolveMethod(7342907417948067567L, methodKey).invoke(null, *fileArguments) as String?
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }
      // Resolved against the current working directory when relative, so later log lines and the
      // temp file's parent refer to a full path.
      val sessionJoinLinkFile : Path? = sessionJoinLinkFilePath?.let { Path.of(it).toAbsolutePath() }

      // A port and a join-link file cannot both be configured. This throws IllegalStateException,
      // which the outer catch logs. As a result, listening below and writing the file never happen
      // in the same run.
      check(!(listeningPort != null && sessionJoinLinkFile != null)) {
        decode(-122419380 - 6556, 122419380 + 21277, stringKey)
      }

      when {
        listeningPort != null -> {
          logger.info(decode(-122419380 - 6549, -122419380 - 20926, stringKey) + listeningPort +
                      decode(-122419380 - 6550, -122419380 - 31940, stringKey) + listeningIp)

          // In unattended mode the server is started directly for the project's lifetime on the
          // unattended host's connection manager. A null IP gives a null address.
          if (UnattendedHostManager.getInstance().isUnattendedMode) {
            logger.info(decode(-122419380 - 6551, 122419380 + 8813, stringKey) + listeningPort +
                        decode(-122419380 - 6552, -122419380 - 20207, stringKey) + listeningIp)
            RdServerLauncher.instance().start(project.lifetime, application.service<UnattendedHostManager>().connectionManager,
                                              listeningIp?.let { InetAddress.getByName(it) }, PortOption(listeningPort), true, true)
          }
          else {
            // With no configured IP, a fixed default host string from the table is used.
            CwmServices.forProject(project).startListening(listeningIp ?: decode(-122419380 - 6545, -122419380 - 14041, stringKey),
                                                           listeningPort)
          }
        }
      }

      // Without a join-link file path the method is done. This is the normal exit after starting
      // to listen on a port.
      val sessionJoinLinkFileLocal = sessionJoinLinkFile ?: return

      logger.info(decode(-122419380 - 6546, 122419380 + 15965, stringKey) + sessionJoinLinkFileLocal)

      // An existing file is first moved onto a new temp file in the same directory and then
      // deleted. The original name disappears in one move, and because the temp file shares the
      // directory, the move stays on one file system.
      if (sessionJoinLinkFileLocal.exists()) {
        logger.info("$sessionJoinLinkFileLocal" + decode(-122419380 - 6547, 122419380 + 24128, stringKey))
        val tempFile = Files.createTempFile(sessionJoinLinkFileLocal.parent, "", decode(-122419380 - 6548, -122419380 - 10046, stringKey))
        val newAbsolutePath = tempFile.toAbsolutePath()

        // Overwrite is required because createTempFile has already created an empty file at the
        // target path.
        sessionJoinLinkFileLocal.moveTo(newAbsolutePath, overwrite = true)
        logger.info(decode(-122419380 - 6543, 122419380 + 12159, stringKey) + sessionJoinLinkFileLocal +
                    decode(-122419380 - 6544, -122419380 - 21290, stringKey) + newAbsolutePath)

        newAbsolutePath.deleteExisting()
        logger.info(decode(-122419380 - 6569, -122419380 - 11693, stringKey) + newAbsolutePath)
      }

      val systemSettings = service<CodeWithMeSystemSettings>()

      // We need to have a definite lobby URL to create a file.
      val lobbyConfiguration = systemSettings.currentConfig.first { it !is LobbyServerConfiguration.Loading }

      when (lobbyConfiguration) {
        // Disabled and Enterprise lobbies both throw IllegalStateException, which is logged by the
        // outer catch, and no file is written.
        LobbyServerConfiguration.Disabled -> error(decode(-122419380 - 6565, 122419380 + 7102, stringKey))
        is LobbyServerConfiguration.Enterprise -> error(decode(-122419380 - 6566, 122419380 + 2317, stringKey))
        is LobbyServerConfiguration.Public -> {
          // An editable lobby URL equal to the default one is replaced by a fixed URL stored in the properties.
          if (lobbyConfiguration.url.isEditable) {
            val configuredLobbyUrl = lobbyConfiguration.url.serverURL
            // Only an editable URL equal to the default is replaced. The new URL goes to the
            // properties component, and the local configuration object is not reassigned.
            if (configuredLobbyUrl == CodeWithMeSystemSettings.DEFAULT_LOBBY_URL) {
              logger.error(decode(-122419380 - 6567, -122419380 - 3702, stringKey))
              service<CodeWithMeSystemSettings>().setLobbyUrlToPropertiesComponent(URL(decode(-122419380 - 6563, -122419380 - 25245, stringKey)))
            }
          }

          // Read again from the same configuration object, so it still holds the value seen before
          // any replacement above.
          val configuredLobbyUrl = lobbyConfiguration.url.serverURL
          logger.info(decode(-122419380 - 6557, 122419380 + 16600, stringKey) + configuredLobbyUrl)
          // Blocks for at most one minute waiting for the connection URL. A timeout throws
          // TimeoutException, which ends up in the outer catch and leaves no file written.
          val joinLink = CwmServices.forProject(project).connectionUrlFuture().toCompletableFuture().get(1, TimeUnit.MINUTES)
          logger.info(decode(-122419380 - 6558, 122419380 + 26975, stringKey) + joinLink +
                      decode(-122419380 - 6559, -122419380 - 25573, stringKey) + sessionJoinLinkFileLocal)

          val joinLinkString = joinLink.toString()
          // Creates the file or replaces its contents with the link text, encoded as UTF-8 by
          // default.
          sessionJoinLinkFileLocal.writeText(joinLinkString)
          logger.info(decode(-122419380 - 6585, 122419380 + 28610, stringKey) + joinLink +
                      decode(-122419380 - 6586, 122419380 + 26274, stringKey) + sessionJoinLinkFileLocal)
        }

        // Not expected, because the wait above only returns configurations that are not Loading.
        LobbyServerConfiguration.Loading -> error(decode(-122419380 - 6564, -122419380 - 9962, stringKey))
      }
    }
    catch (e: Throwable) {
      // Every failure in this method, including the check and error calls above, ends here and is
      // logged with its stack trace rather than rethrown.
      Logger.getInstance(javaClass).error(decode(-122419380 - 6587, -122419380 - 3384, stringKey) + e.message, e)
    }
  }

  companion object {
    /**
     * Built once when the class initializes. Each entry is still encoded until decode turns it
     * into text.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Cache of decoded strings indexed by the same slot as the encoded table. A null entry means
     * that slot has not been decoded yet.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(40)

    /**
     * Exposed as a plain static field so Java code can read the property name directly.
     */
    @JvmField
    val listenOnProjectOpenPortProperty: String = decode(1834030706, 1834041661, 103863360068704L.toInt())
    @JvmField
    val listenOnInterfaceProperty: String = decode(1834030705, 1834028102, 103863360068704L.toInt())
    private val createSessionJoinLinkFileOnProjectOpenProperty: String = decode(1834030704, -1834026105, 103863360068704L.toInt())

    private val logger = Logger.getInstance(RdServerOnProjectOpen::class.java)
    /**
     * Lives in the companion object, so one flag guards every instance of this activity in the
     * process.
     */
    private val initiatedListening: AtomicBoolean = AtomicBoolean(false)

    // Splits two blocks of length-prefixed segments into the encoded string table, unmasking each segment
    private fun unpackStrings(): Array<String?> {
      // The table has room for 40 entries, filled in order across both blocks.
      val strings = arrayOfNulls<String>(40)
      var count = 0
      // Each triple gives a block, the length of its first segment and the mask used for every
      // character in that block.
      for ((block, firstLength, mask) in listOf(Triple("", 43, 67), Triple("", 28, 46))) {
        var start = 0
        var length = firstLength
        while (true) {
          val chars = block.substring(start, start + length).toCharArray()
          var pos = 0
          do {
            // The per-character key cycles with period 7. For example, position 9 uses the same
            // shift as position 2, which is 14.
            val shift = when (pos % 7) {
              0 -> 3; 1 -> 34; 2 -> 14; 3 -> 19; 4 -> 73; 5 -> 16
              else -> 117
            }
            chars[pos] = (chars[pos].code xor (mask xor shift)).toChar()
            pos++
          } while (pos < chars.size)
          // Interning makes equal decoded strings share one instance.
          strings[count++] = String(chars).intern()
          start += length
          if (start >= block.length) break
          // Every segment after the first is preceded by a single character whose code is that
          // segment's length, so the start index skips past it.
          length = block[start].code
          start++
        }
      }
      return strings
    }

    // Decodes an entry of the string table once and caches the result
    private fun decode(index: Int, seed: Int, key: Int): String {
      // XORs the index with the key and a constant, then keeps the low 16 bits as the slot into
      // both tables. The same index and key always map to the same slot.
      val slot = (index xor key xor 0xffff8a37.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded character selects an offset from this fixed table.
        val offset = when (chars[0].code and 0xff) {
          0 -> 241; 1 -> 96; 2 -> 247; 3 -> 120; 4 -> 14; 5 -> 176; 6 -> 121; 7 -> 124
          8 -> 185; 9 -> 177; 10 -> 76; 11 -> 232; 12 -> 174; 13 -> 138; 14 -> 62; 15 -> 149
          16 -> 77; 17 -> 209; 18 -> 165; 19 -> 49; 20 -> 122; 21 -> 8; 22 -> 6; 23 -> 1
          24 -> 183; 25 -> 112; 26 -> 31; 27 -> 191; 28 -> 106; 29 -> 160; 30 -> 130; 31 -> 245
          32 -> 164; 33 -> 116; 34 -> 204; 35 -> 81; 36 -> 117; 37 -> 182; 38 -> 200; 39 -> 41
          40 -> 83; 41 -> 93; 42 -> 63; 43 -> 154; 44 -> 46; 45 -> 246; 46 -> 198; 47 -> 20
          48 -> 211; 49 -> 35; 50 -> 115; 51 -> 208; 52 -> 146; 53 -> 207; 54 -> 214; 55 -> 108
          56 -> 2; 57 -> 151; 58 -> 159; 59 -> 201; 60 -> 135; 61 -> 193; 62 -> 199; 63 -> 105
          64 -> 133; 65 -> 29; 66 -> 250; 67 -> 57; 68 -> 254; 69 -> 59; 70 -> 10; 71 -> 24
          72 -> 5; 73 -> 137; 74 -> 56; 75 -> 91; 76 -> 197; 77 -> 66; 78 -> 242; 79 -> 251
          80 -> 169; 81 -> 155; 82 -> 32; 83 -> 221; 84 -> 110; 85 -> 86; 86 -> 18; 87 -> 73
          88 -> 172; 89 -> 129; 90 -> 98; 91 -> 100; 92 -> 234; 93 -> 111; 94 -> 99; 95 -> 48
          96 -> 184; 97 -> 231; 98 -> 54; 99 -> 128; 100 -> 131; 101 -> 196; 102 -> 140; 103 -> 136
          104 -> 26; 105 -> 228; 106 -> 210; 107 -> 60; 108 -> 144; 109 -> 88; 110 -> 33; 111 -> 222
          112 -> 244; 113 -> 123; 114 -> 205; 115 -> 215; 116 -> 190; 117 -> 166; 118 -> 44; 119 -> 67
          120 -> 25; 121 -> 194; 122 -> 85; 123 -> 153; 124 -> 181; 125 -> 22; 126 -> 238; 127 -> 253
          128 -> 143; 129 -> 189; 130 -> 162; 131 -> 233; 132 -> 90; 133 -> 235; 134 -> 125; 135 -> 74
          136 -> 195; 137 -> 188; 138 -> 104; 139 -> 229; 140 -> 217; 141 -> 9; 142 -> 150; 143 -> 102
          144 -> 23; 145 -> 7; 146 -> 113; 147 -> 3; 148 -> 118; 149 -> 134; 150 -> 42; 151 -> 64
          152 -> 87; 153 -> 179; 154 -> 61; 155 -> 142; 156 -> 219; 157 -> 248; 158 -> 180; 159 -> 45
          160 -> 186; 161 -> 220; 162 -> 17; 163 -> 173; 164 -> 82; 165 -> 37; 166 -> 148; 167 -> 4
          168 -> 192; 169 -> 11; 170 -> 226; 171 -> 89; 172 -> 240; 173 -> 65; 174 -> 168; 175 -> 158
          176 -> 218; 177 -> 30; 178 -> 12; 179 -> 171; 180 -> 227; 181 -> 239; 182 -> 126; 183 -> 109
          184 -> 107; 185 -> 223; 186 -> 114; 187 -> 249; 188 -> 175; 189 -> 213; 190 -> 19; 191 -> 237
          192 -> 39; 193 -> 94; 194 -> 16; 195 -> 50; 196 -> 75; 197 -> 243; 198 -> 97; 199 -> 132
          200 -> 47; 201 -> 68; 202 -> 70; 203 -> 178; 204 -> 161; 205 -> 13; 206 -> 224; 207 -> 58
          208 -> 40; 209 -> 72; 210 -> 119; 211 -> 163; 212 -> 0; 213 -> 255; 214 -> 216; 215 -> 206
          216 -> 212; 217 -> 252; 218 -> 92; 219 -> 225; 220 -> 38; 221 -> 80; 222 -> 145; 223 -> 101
          224 -> 95; 225 -> 202; 226 -> 78; 227 -> 21; 228 -> 230; 229 -> 34; 230 -> 52; 231 -> 53
          232 -> 36; 233 -> 15; 234 -> 103; 235 -> 79; 236 -> 43; 237 -> 152; 238 -> 157; 239 -> 167
          240 -> 141; 241 -> 84; 242 -> 27; 243 -> 147; 244 -> 28; 245 -> 51; 246 -> 236; 247 -> 127
          248 -> 55; 249 -> 170; 250 -> 187; 251 -> 69; 252 -> 71; 253 -> 139; 254 -> 203
          else -> 156
        }
        val mixed = seed xor key
        // The low byte of seed xor key, minus the offset, gives the mask for even positions. A
        // negative result wraps into 0 to 255, for example 10 minus 30 gives -20, which becomes
        // 236.
        var evenMask = (mixed and 0xff) - offset
        if (evenMask < 0) {
          evenMask += 256
        }
        // The second byte of seed xor key, minus the same offset, gives the mask for odd
        // positions, wrapped the same way.
        var oddMask = ((mixed and 0xffff) ushr 8) - offset
        if (oddMask < 0) {
          oddMask += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenMask).toChar()
            // After each even character is decoded, its mask is rotated right by 3 within 8 bits
            // and mixed with the decoded character. Each output character therefore depends on
            // every earlier character at the same parity.
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddMask).toChar()
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Cached and interned so each slot is decoded only once. Later calls return the stored
        // instance.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
