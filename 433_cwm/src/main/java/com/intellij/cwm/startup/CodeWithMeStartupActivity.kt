/*
 * Sets up a Code With Me session once per IDE process, for the first project opened while the
 * feature is available. It installs the IDE logger factory for the rd library, then reads a port,
 * a host and a pid-file path through one reflectively resolved static method. It registers the
 * port with the project's ConnectionRegistry. When a pid file is given, it replaces that file with
 * the lobby address resolved for the project. Every log and error text comes from a string table
 * that the companion object unpacks when the class loads and that decrypt decodes on demand.
 */
package com.intellij.cwm.startup

import com.intellij.cwm.licensing.ConnectionRegistry
import com.intellij.cwm.plugin.common.CodeWithMeAvailabilityService
import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.cwm.plugin.options.LobbyServerConfiguration
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.refactoring.rename.inplace.InplaceRefactoring
import com.jetbrains.codeWithMe.model.MethodLookup
import com.jetbrains.rd.platform.util.IdeaRdLoggerFactor
import com.jetbrains.rd.util.ILoggerFactory
import com.jetbrains.rd.util.Statics
import java.lang.reflect.InvocationTargetException
import java.net.URI
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.io.path.writeText
import kotlinx.coroutines.flow.first

class CodeWithMeStartupActivity : ProjectActivity {

  @Suppress("SSBasedInspection")
  override suspend fun execute(project: Project) {
    // The seed, truncated by toInt, is the salt for every decrypt call in this method, so it must
    // stay paired with the selector and key arguments below.
    val seed = 55372189320868L
    try {
      // getAndSet runs only after the availability check passes, so an unavailable check leaves
      // the flag false and a later project can still start the session.
      if (CodeWithMeAvailabilityService.isAvailable() && !started.getAndSet(true)) {
        Statics.of(ILoggerFactory::class).push(IdeaRdLoggerFactor)
        InplaceRefactoring.setShowBalloonInHeadlessMode(true)

        // the three settings are read through an indirectly resolved static method
        val portArguments = MethodLookup.packArguments(decrypt(-1470943120, 1470933197, seed.toInt()))
        val portText = try {
          // All three reads resolve the same method id and differ only in their packed arguments;
          // invoking with a null receiver requires the target to be static.
          MethodLookup.resolveMethod(-4076584326968031374L, seed).invoke(null, *portArguments) as String?
        }
        catch (e: InvocationTargetException) {
          // Unwraps the reflective wrapper, so the outer catch logs the exception thrown by the
          // target itself.
          throw e.targetException
        }
        // A missing or non-numeric value gives null; for example "8080" becomes 8080 while "80a"
        // becomes null, which skips registration.
        val port: Int? = portText?.toIntOrNull()

        val hostArguments = MethodLookup.packArguments(decrypt(-1470943119, 1470942685, seed.toInt()))
        val host = try {
          MethodLookup.resolveMethod(-4076584326968031374L, seed).invoke(null, *hostArguments) as String?
        }
        catch (e: InvocationTargetException) {
          throw e.targetException
        }

        val pidFileArguments = MethodLookup.packArguments(decrypt(-1470943118, 1470949604, seed.toInt()))
        val pidFileText = try {
          MethodLookup.resolveMethod(-4076584326968031374L, seed).invoke(null, *pidFileArguments) as String?
        }
        catch (e: InvocationTargetException) {
          throw e.targetException
        }
        // Made absolute so that parent, used for the temp file below, is non-null even for a
        // relative path such as "run.pid".
        val pidFile: Path? = pidFileText?.let { Path.of(it).toAbsolutePath() }

        // Setting both values is rejected: error throws IllegalStateException, which ends the run
        // in the outer catch.
        if (port != null && pidFile != null) {
          error(decrypt(-1470943117, 1470948852, seed.toInt()))
        }

        if (port != null) {
          log.info(decrypt(-1470943116, 1470953578, seed.toInt()) + port + decrypt(-1470943115, -1470933610, seed.toInt()) + host)
          // When host is null, a fallback host taken from the string table is registered instead.
          ConnectionRegistry.forProject(project).register(host ?: decrypt(-1470943114, -1470941135, seed.toInt()), port)
        }

        // Without a pid file, the run ends after registration.
        if (pidFile == null) return

        log.info(decrypt(-1470943113, -1470944315, seed.toInt()) + pidFile)

        val exists = Files.exists(pidFile)

        // An existing pid file is moved to a fresh temp file in the same directory and then
        // deleted, so the path is empty before the address is written.
        if (exists) {
          log.info(pidFile.toString() + decrypt(-1470943112, -1470950106, seed.toInt()))
          val temp = Files.createTempFile(pidFile.parent, "", decrypt(-1470943111, 1470947887, seed.toInt()))
          val moved = Files.move(pidFile, temp.toAbsolutePath())
          log.info(decrypt(-1470943108, -1470934435, seed.toInt()) + pidFile + decrypt(-1470943107, 1470923462, seed.toInt()) + moved)
          Files.delete(moved)
          log.info(decrypt(-1470943106, 1470931025, seed.toInt()) + moved)
        }

        val systemSettings = service<CodeWithMeSystemSettings>()
        // Suspends until the settings flow emits something other than Loading.
        val configuration = systemSettings.currentConfig.first { it !is LobbyServerConfiguration.Loading }

        when (configuration) {
          is LobbyServerConfiguration.Public -> run {
            // A public URL is overwritten only when it is editable and still equals the default,
            // and the overwrite is logged at error level.
            if (configuration.url.isEditable) {

              if (configuration.url.serverURL == CodeWithMeSystemSettings.DEFAULT_LOBBY_URL) {
                log.error(decrypt(-1470943132, -1470929394, seed.toInt()))
                service<CodeWithMeSystemSettings>().setLobbyUrlToPropertiesComponent(URL(decrypt(-1470943128, 1470926210, seed.toInt())))
              }
            }

            log.info(decrypt(-1470943126, -1470946685, seed.toInt()) + configuration.url.serverURL)

            // Blocks for at most one minute. A timeout or a failed future throws into the outer
            // catch, and because the old pid file is already deleted, no file is left at that
            // path.
            val address: URI = ConnectionRegistry.forProject(project).resolveUrl().toCompletableFuture().get(1, TimeUnit.MINUTES)

            log.info(decrypt(-1470943125, -1470946978, seed.toInt()) + address + decrypt(-1470943124, -1470946290, seed.toInt()) + pidFile)

            pidFile.writeText(address.toString())

            log.info(decrypt(-1470943122, -1470939617, seed.toInt()) + address + decrypt(-1470943121, -1470926522, seed.toInt()) + pidFile)
          }

          // Disabled, Enterprise and Loading each end the run with error, which the outer catch
          // then logs.
          LobbyServerConfiguration.Disabled -> error(decrypt(-1470943134, 1470941327, seed.toInt()))

          is LobbyServerConfiguration.Enterprise -> error(decrypt(-1470943133, -1470923715, seed.toInt()))

          LobbyServerConfiguration.Loading -> error(decrypt(-1470943127, -1470932481, seed.toInt()))
        }
      }
    }
    catch (t: Throwable) {
      // Catches Throwable, so reflection failures, file errors, timeouts and the explicit error
      // calls all end here as a logged error instead of leaving execute.
      Logger.getInstance(javaClass).error(decrypt(-1470943152, 1470947234, seed.toInt()) + t.message, t)
    }
  }

  companion object {
    /**
     * Set to true during class initialization; being private, it changes afterwards only through
     * setFlowFlag.
     */
    private var flowFlagValue: Boolean = false

    /**
     * Indexed in decrypt by the low byte of an entry's first character; its 256 values cover every
     * possible low byte.
     */
    private val keyTable = intArrayOf(
      244,219,159,109,200,90,60,155,91,20,66,86,218,236,104,146,
      210,121,139,67,101,38,47,140,184,2,117,3,74,165,119,103,
      50,8,24,148,126,37,136,1,53,69,98,229,175,25,132,206,
      27,167,93,21,56,238,12,70,222,118,49,106,110,72,123,46,
      55,100,228,221,198,15,202,79,254,13,174,85,133,205,201,170,
      247,59,153,249,30,150,232,234,96,107,9,241,19,242,95,204,
      57,193,230,145,114,194,147,212,39,163,196,89,255,99,192,203,
      48,253,169,92,73,14,122,226,22,65,36,233,75,182,160,82,
      29,40,7,111,248,164,10,141,223,33,5,245,152,26,87,125,
      143,151,195,64,51,173,186,76,80,112,224,190,158,18,113,108,
      156,83,32,179,176,54,240,213,31,189,243,97,162,115,137,6,
      251,134,124,220,0,105,116,225,16,181,215,11,130,208,180,157,
      135,128,94,216,68,168,17,43,250,207,28,166,34,42,41,191,
      23,199,235,35,58,142,84,61,161,239,4,88,44,62,71,188,
      144,129,171,81,227,177,237,77,127,131,45,154,214,211,246,252,
      183,138,78,209,102,231,178,172,63,197,217,120,52,149,185,187
    )

    /**
     * Cycled by character position, i % 7, while init unpacks the blocks.
     */
    private val chunkMasks = intArrayOf(42, 27, 2, 123, 28, 45, 103)

    /**
     * Both arrays have 38 slots addressed by the same index: unpacked entries here, lazily filled
     * decrypt results in the next.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    /**
     * Decoded once during class initialization; JvmField exposes it to Java as a static field.
     */
    @JvmField
    val PRIMARY_NAME: String

    @JvmField
    val SECONDARY_NAME: String

    private val PRIVATE_NAME: String

    /**
     * Initializers run in declaration order, so keyTable and chunkMasks are set before decrypt
     * runs at the end, while log and started, declared after this block, are still unset; decrypt
     * uses neither.
     */
    init {
      setFlowFlag(true)
      val seed = 10083121003133L
      val table = arrayOfNulls<String>(38)
      var count = 0
      // two packed blocks, each a run of chunks; every chunk after the first is preceded by its length
      val packed = arrayOf("", "")
      val firstLengths = intArrayOf(43, 28)
      val blockKeys = intArrayOf(65, 120)
      for (block in packed.indices) {
        val data = packed[block]
        var length = firstLengths[block]
        // Starting at -1 and incrementing before each substring puts the first chunk at 0. With a
        // first length of 3, chars 0..2 form chunk one, char 3 gives the next length n, and chunk
        // two spans 4..3+n.
        var offset = -1
        while (true) {
          offset++
          val chars = data.substring(offset, offset + length).toCharArray()
          var i = 0
          do {
            // Block key 65 with mask 27, used at positions 1 and 8, gives 65 xor 27 = 90.
            chars[i] = (chars[i].code xor (blockKeys[block] xor chunkMasks[i % 7])).toChar()
            i++
          } while (i < chars.size)
          // count carries across both blocks, so the second block's entries follow the first
          // block's entries in the table.
          table[count++] = String(chars).intern()
          offset += length
          if (offset >= data.length) break
          length = data[offset].code
        }
      }
      encryptedStrings = table
      decryptedStrings = arrayOfNulls(38)
      PRIMARY_NAME = decrypt(1462209674, -1462223532, seed.toInt())
      SECONDARY_NAME = decrypt(1462209677, -1462232916, seed.toInt())
      PRIVATE_NAME = decrypt(1462209676, 1462231152, seed.toInt())
    }

    private val log = Logger.getInstance(CodeWithMeStartupActivity::class.java)

    /**
     * Shared by every project in the process, so the session starts at most once.
     */
    private val started = AtomicBoolean(false)

    @JvmStatic
    fun setFlowFlag(flag: Boolean) {
      flowFlagValue = flag
    }

    @JvmStatic
    fun getFlowFlag(): Boolean {
      return flowFlagValue
    }

    @JvmStatic
    fun isFlowFlagCleared(): Boolean {
      // Returns false once init has run, unless setFlowFlag(false) is called later.
      return !getFlowFlag()
    }

    // decodes one entry of the string table and caches the result
    private fun decrypt(selector: Int, key: Int, salt: Int): String {
      // The slot is the low 16 bits of selector xor salt xor a constant; callers must pass pairs
      // that land within the 38 slots, or the array access throws.
      val index = (selector xor salt xor 0xfffff6d4.toInt()) and 0xffff
      // Each slot is decoded at most once; later calls return the cached interned string.
      if (decryptedStrings[index] == null) {
        val charArray = encryptedStrings[index]!!.toCharArray()
        val shift = keyTable[charArray[0].code and 0xff]
        val mixed = key xor salt
        // Both starting keys, taken from the low and second bytes of key xor salt, are reduced by
        // the shift and wrapped into 0..255; a byte of 10 with shift 30 gives 10 − 30 + 256 = 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each character, its key is
        // rotated right by three bits within a byte and mixed with the just-decoded character, so
        // each output depends on earlier characters of the same parity.
        for (i in charArray.indices) {
          if (i % 2 == 0) {
            charArray[i] = (charArray[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor charArray[i].code) and 0xff
          } else {
            charArray[i] = (charArray[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor charArray[i].code) and 0xff
          }
        }
        decryptedStrings[index] = String(charArray).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
