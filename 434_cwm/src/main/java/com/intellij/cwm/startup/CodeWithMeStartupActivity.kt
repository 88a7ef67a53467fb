/*
 * Sets up a guest session at project startup, at most once while this class stays loaded. It reads
 * three settings through a reflectively resolved static method, may register an exit code with the
 * project's GuestSessionRegistry, and, when an output path is given, asks the registry for a
 * session URI and writes it to that file. The int-valued setting and the output path exclude each
 * other. The companion holds the shared started flag and the lookup tables that
 * loadEncryptedStrings fills and decryptString reads, and every failure is caught and logged, not
 * thrown to the caller.
 */
package com.intellij.cwm.startup

import com.intellij.cwm.connection.GuestSessionRegistry
import com.intellij.cwm.plugin.common.CodeWithMeAvailabilityService
import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.cwm.plugin.options.LobbyServerConfiguration
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.refactoring.rename.inplace.InplaceRefactoring
import com.jetbrains.codeWithMe.model.ReflectionHelper
import com.jetbrains.rd.platform.util.IdeaRdLoggerFactor
import com.jetbrains.rd.util.ILoggerFactory
import com.jetbrains.rd.util.Statics
import kotlinx.coroutines.flow.first
import java.lang.reflect.InvocationTargetException
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.io.path.writeText

internal class CodeWithMeStartupActivity : ProjectActivity {
    override suspend fun execute(project: Project) {
        val obfuscationKey = 20758598619038L
        val stringKey = obfuscationKey.toInt()
        try {
            if (!CodeWithMeAvailabilityService.isAvailable()) return
            // getAndSet raises the flag before any work, so only the first caller that passes the
            // availability check proceeds; a later failure never clears it, so other projects do
            // not retry.
            if (started.getAndSet(true)) return
            // Pushes the IDE logger factory onto the rd statics stack before any rd code below
            // runs.
            Statics.of(ILoggerFactory::class).push(IdeaRdLoggerFactor)

            InplaceRefactoring.setShowBalloonInHeadlessMode(true)

            // Each lookup packs one decoded text as the argument array and invokes the resolved
            // method with a null receiver, casting the result to a nullable String.
            // InvocationTargetException is unwrapped so that the outer catch logs the method's own
            // exception. A non-numeric result becomes null through toIntOrNull, just like a
            // missing one.
            val mySettingsValue = ReflectionHelper.packArguments(decryptString(-1021690650 - -3979, 1021690650 + 13681, stringKey)).let {
                try {
                    ReflectionHelper.resolveMethod(-8244549312392511741L, obfuscationKey).invoke(null, *it) as String?
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
            }?.toIntOrNull()
            // Kept as raw text; a null value is replaced at the registry call below.
            val myExitCodeValue = ReflectionHelper.packArguments(decryptString(-1021690650 - -3978, 1021690650 - 10009, stringKey)).let {
                try {
                    ReflectionHelper.resolveMethod(-8244549312392511741L, obfuscationKey).invoke(null, *it) as String?
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
            }
            // A relative value is resolved against the working directory here, so all later
            // logging and file operations use the same absolute path.
            val myLobbyUrlFilePath = ReflectionHelper.packArguments(decryptString(-1021690650 - -3981, -1021690650 - -11791, stringKey)).let {
                try {
                    ReflectionHelper.resolveMethod(-8244549312392511741L, obfuscationKey).invoke(null, *it) as String?
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
            }?.let { Path.of(it).toAbsolutePath() }

            // Both values being set is rejected with an exception, which the outer catch turns
            // into a logged error.
            if (mySettingsValue != null && myLobbyUrlFilePath != null) {
                throw IllegalStateException(decryptString(-1021690650 - -3980, 1021690650 + 12130, stringKey))
            }

            if (mySettingsValue != null) {
                logger.info(decryptString(-1021690650 - -3983, -1021690650 - 4732, stringKey) + mySettingsValue +
                        decryptString(-1021690650 - -3982, 1021690650 + 14836, stringKey) + myExitCodeValue)
                val service = GuestSessionRegistry.getInstance(project)

                // A missing exit code falls back to a fixed decoded text, so the registry never
                // receives null for it.
                service.registerExitCode(myExitCodeValue ?: decryptString(-1021690650 - -3985, -1021690650 - -7297, stringKey), mySettingsValue)
            }

            // Without an output path nothing else runs, so the lobby configuration is never read
            // in the exit-code-only case.
            if (myLobbyUrlFilePath == null) return

            logger.info(decryptString(-1021690650 - -3984, 1021690650 + 598, stringKey) + myLobbyUrlFilePath)

            // An existing file is moved to a temporary file, which is then deleted
            if (Files.exists(myLobbyUrlFilePath)) {
                logger.info("$myLobbyUrlFilePath${decryptString(-1021690650 - -3987, 1021690650 - 1732, stringKey)}")
                // The temporary file is created in the same directory as the target, so the move
                // does not cross file systems.
                val tempPath = Files.createTempFile(myLobbyUrlFilePath.parent, "", decryptString(-1021690650 - -3986, -1021690650 - 2114, stringKey)).toAbsolutePath()
                Files.move(myLobbyUrlFilePath, tempPath)
                logger.info(decryptString(-1021690650 - -3991, -1021690650 - 7126, stringKey) + myLobbyUrlFilePath +
                        decryptString(-1021690650 - -3990, -1021690650 - -5361, stringKey) + tempPath)
                Files.delete(tempPath)
                logger.info(decryptString(-1021690650 - -3993, -1021690650 - -7551, stringKey) + tempPath)
            }

            val systemSettings = ApplicationManager.getApplication().service<CodeWithMeSystemSettings>()
            // first suspends until the settings flow emits something other than Loading, so the
            // when below sees a settled configuration.
            val lobbyServerConfiguration = systemSettings.currentConfig.first { it !is LobbyServerConfiguration.Loading }
            // Only the Public case goes on; Disabled and Enterprise throw and end up logged by the
            // outer catch.
            when (lobbyServerConfiguration) {
                LobbyServerConfiguration.Disabled -> {
                    throw IllegalStateException(decryptString(-1021690650 - -3965, -1021690650 - -16126, stringKey))
                }
                LobbyServerConfiguration.Loading -> {
                    // The predicate passed to `first` skips Loading
                    throw IllegalStateException(decryptString(-1021690650 - -3970, 1021690650 + 5329, stringKey))
                }
                is LobbyServerConfiguration.Enterprise -> {
                    throw IllegalStateException(decryptString(-1021690650 - -3964, -1021690650 - -204, stringKey))
                }
                is LobbyServerConfiguration.Public -> {
                    val options = lobbyServerConfiguration.url
                    // The stored URL is replaced only when it is editable and equals
                    // DEFAULT_LOBBY_URL; any other configured URL is left alone.
                    if (options.isEditable) {
                        val url = lobbyServerConfiguration.url.serverURL
                        if (url == CodeWithMeSystemSettings.DEFAULT_LOBBY_URL) {
                            logger.error(decryptString(-1021690650 - -3967, 1021690650 - 7385, stringKey))
                            ApplicationManager.getApplication().service<CodeWithMeSystemSettings>()
                                    .setLobbyUrlToPropertiesComponent(URL(decryptString(-1021690650 - -3971, -1021690650 - 6892, stringKey)))
                        }
                    }
                    val lobbyServerUrl = lobbyServerConfiguration.url.serverURL
                    logger.info(decryptString(-1021690650 - -3973, -1021690650 - -6242, stringKey) + lobbyServerUrl)

                    // Blocks for at most one minute waiting for the URI; on timeout get throws
                    // TimeoutException, the outer catch logs it and the output file stays
                    // unwritten.
                    val lobbyHost = GuestSessionRegistry.getInstance(project)
                        .requestSessionUri()
                        .toCompletableFuture()
                        .get(1, TimeUnit.MINUTES)

                    logger.info(decryptString(-1021690650 - -3972, 1021690650 + 11414, stringKey) + lobbyHost +
                            decryptString(-1021690650 - -3975, -1021690650 - 12857, stringKey) + myLobbyUrlFilePath)
                    // With default options writeText creates or truncates the file and writes the
                    // URI as UTF-8 text.
                    myLobbyUrlFilePath.writeText(lobbyHost.toString())
                    logger.info(decryptString(-1021690650 - -3977, 1021690650 - 5034, stringKey) + lobbyHost +
                            decryptString(-1021690650 - -3976, -1021690650 - -1870, stringKey) + myLobbyUrlFilePath)
                }
            }
        } catch (e: Throwable) {
            val message = e.message
            // Catches every Throwable from the steps above, so execute itself returns normally and
            // the failure only appears as a logged error with its message.
            Logger.getInstance(javaClass).error(decryptString(-1021690650 - -3947, -1021690650 - -14923, stringKey) + message, e)
        }
    }

    companion object {
        // Selects the initial key of a string from its first character
        private val KEY_TABLE = intArrayOf(
            58, 237, 194, 42, 234, 51, 117, 181, 153, 74,
            204, 6, 189, 55, 16, 179, 119, 151, 30, 205,
            232, 170, 68, 144, 23, 227, 177, 21, 251, 134,
            150, 81, 34, 62, 22, 118, 180, 209, 240, 200,
            191, 13, 127, 109, 39, 183, 155, 106, 146, 243,
            104, 46, 248, 84, 186, 149, 60, 185, 130, 178,
            125, 197, 35, 161, 241, 137, 111, 143, 32, 121,
            91, 45, 242, 166, 174, 28, 216, 85, 239, 33,
            169, 54, 87, 214, 112, 236, 238, 48, 83, 224,
            133, 228, 94, 188, 167, 207, 164, 221, 20, 206,
            163, 160, 116, 113, 158, 97, 86, 70, 40, 154,
            141, 128, 202, 219, 44, 105, 27, 220, 9, 176,
            4, 19, 156, 229, 147, 8, 157, 77, 254, 135,
            203, 187, 222, 136, 88, 252, 49, 138, 17, 231,
            173, 7, 165, 184, 56, 99, 212, 76, 63, 96,
            226, 250, 230, 108, 142, 217, 18, 175, 201, 152,
            52, 115, 168, 69, 255, 114, 73, 129, 57, 10,
            145, 246, 24, 98, 211, 245, 103, 195, 159, 15,
            29, 124, 210, 64, 92, 71, 59, 139, 25, 95,
            126, 100, 213, 72, 249, 199, 5, 122, 12, 11,
            89, 193, 244, 65, 132, 123, 223, 79, 253, 2,
            26, 172, 131, 61, 50, 82, 41, 162, 171, 78,
            107, 37, 93, 80, 90, 198, 120, 215, 75, 31,
            66, 233, 225, 0, 14, 140, 36, 3, 101, 67,
            235, 148, 102, 110, 247, 1, 182, 196, 192, 47,
            43, 208, 38, 190, 53, 218
        )
        /**
         * Companion properties initialize top to bottom, so KEY_TABLE and these two arrays must
         * stay above the fields that call decryptString; moved below them, decryptString would
         * read uninitialized arrays.
         */
        private val encryptedStrings = loadEncryptedStrings()
        /**
         * Cache of decoded texts indexed by slot; each slot is decoded on first use and then
         * reused.
         */
        private val decryptedStrings = arrayOfNulls<String>(38)

        /**
         * Public constants decoded once during class initialization with a fixed key.
         */
        @JvmField
        val settingsKey: String = decryptString(307114834, 307102704, 65429224681630L.toInt())
        @JvmField
        val settingsValue: String = decryptString(307114837, 307122394, 65429224681630L.toInt())
        private val settingsName: String = decryptString(307114836, 307109690, 65429224681630L.toInt())

        private val logger = com.intellij.openapi.diagnostic.Logger.getInstance(CodeWithMeStartupActivity::class.java)
        /**
         * Shared by every project, since it lives in the companion.
         */
        private val started = AtomicBoolean(false)

        // Splits the packed literals into length-prefixed chunks and unmasks each chunk
        private fun loadEncryptedStrings(): Array<String?> {
            val strings = arrayOfNulls<String>(38)
            var count = 0
            var source = ""
            var length = source.length
            // Only the first chunk's length is fixed; each later length is the code of the
            // character just after the previous chunk. Example: position goes from -1 to 0, the
            // chunk covers 0 to 42, position becomes 43, chunkLength is read from index 43, and
            // the next pass increments position to 44 so that character is skipped.
            var chunkLength = 43
            var position = -1
            var xorKey = 18
            var lastPart = false
            while (true) {
                position++
                val chars = source.substring(position, position + chunkLength).toCharArray()
                var index = 0
                do {
                    // The mask cycles through seven values by index and is combined with the
                    // per-pass xorKey for every character.
                    val mask = when (index % 7) {
                        0 -> 65
                        1 -> 5
                        2 -> 109
                        3 -> 117
                        4 -> 123
                        5 -> 58
                        else -> 109
                    }
                    chars[index] = (chars[index].code xor (xorKey xor mask)).toChar()
                    index++
                } while (index < chars.size)
                // Results are stored in order of appearance, so the total number of chunks over
                // both passes must not exceed the 38 slots.
                strings[count++] = String(chars).intern()
                position += chunkLength
                if (position < length) {
                    chunkLength = source[position].code
                    continue
                }
                // When the first source is used up, one more pass runs over the second source with
                // chunk length 28 and xorKey 79; lastPart stops the loop after that pass.
                if (lastPart) break
                source = ""
                length = source.length
                chunkLength = 28
                position = -1
                xorKey = 79
                lastPart = true
            }
            return strings
        }

        /**
         * Turns an index into a slot, decodes that slot's stored text once with a rolling byte key
         * derived from salt and key, and returns the cached result afterwards.
         */
        private fun decryptString(index: Int, salt: Int, key: Int): String {
            // The slot is the low 16 bits of index xor key xor the constant, and it must land in 0
            // to 37 because both arrays have 38 entries.
            val slot = (index xor key xor 0xffffc3ef.toInt()) and 0xffff
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The starting shift comes from KEY_TABLE, indexed by the low byte of the first
                // stored character.
                val shift = KEY_TABLE[chars[0].code and 0xff]
                val mixed = salt xor key
                // The even key comes from the low byte of salt xor key and the odd key from the
                // next byte, each reduced by shift and wrapped into 0 to 255: a low byte of 10
                // with shift 58 gives -48, then 208.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // The key is rotated right by three bits within a byte and mixed with the
                        // character just decoded, so each character depends on the previous one of
                        // the same parity and must be decoded in order; rotating 1 gives 32.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Interned and cached, so later calls for this slot return the same String.
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }
}
