/*
 * Starts the IDE as an unattended remote-development host: shared unattended setup runs in premain
 * and start, and once the app frame exists the launch arguments are handled as an external command
 * line. processExternalCommandLine parses them with Apache Commons CLI, initializes unattended
 * mode on a port and interface, logs and prints the connection links, and may open a project.
 * openProjectIfNeeded then reads the resulting exit code and either calls a subclass hook or shuts
 * the application down. All log, console and dialog text comes from a companion string table that
 * is unpacked once when the class loads and decoded on demand into a cache.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.featureStatistics.fusCollectors.LifecycleUsageTriggerCollector
import com.intellij.ide.AppLifecycleListener
import com.intellij.ide.CliResult
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.ui.messages.MessagesService
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.diagnostic.telemetry.impl.span
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.RemoteDevProtocolUtil
import com.intellij.remoteDev.util.SshLinkConnectionDetails
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.EncodedStringTable
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.links.JoinLinkService
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.ports.DefaultPorts
import com.jetbrains.rdserver.ports.FixedPort
import com.jetbrains.rdserver.ports.PortSpec
import com.jetbrains.rdserver.unattendedHost.connection.UnattendedModeManagerImpl
import com.jetbrains.rdserver.unattendedHost.status.UnattendedHostRecentTrackingHelper
import io.opentelemetry.api.trace.StatusCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.apache.commons.cli.CommandLine
import org.apache.commons.cli.DefaultParser
import org.apache.commons.cli.Options
import org.apache.commons.cli.ParseException
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.nio.file.Paths
import java.util.concurrent.CancellationException

/**
 * IDE starter for the unattended host; subclasses may override the default port, the legacy
 * command name and the hook called after the connection is set up.
 */
open class UnattendedHostStarter : IdeStarter() {
  companion object {
    // Offsets selected by the first character of an encoded string
    private val decryptionOffsets = intArrayOf(
      223, 187, 78, 140, 85, 211, 216, 158, 21, 73,
      109, 247, 243, 170, 145, 62, 129, 231, 217, 74,
      174, 151, 204, 141, 168, 142, 137, 160, 87, 42,
      250, 136, 209, 186, 147, 128, 22, 161, 238, 228,
      181, 153, 81, 66, 110, 9, 50, 172, 203, 225,
      239, 132, 229, 123, 49, 249, 162, 207, 236, 24,
      93, 200, 208, 164, 15, 117, 29, 56, 143, 64,
      7, 105, 213, 252, 67, 244, 178, 80, 83, 60,
      234, 184, 189, 119, 36, 13, 255, 146, 86, 23,
      125, 215, 39, 155, 214, 0, 133, 30, 43, 148,
      139, 52, 124, 232, 242, 220, 233, 241, 251, 221,
      245, 11, 114, 106, 230, 71, 14, 84, 198, 92,
      118, 193, 101, 90, 99, 97, 55, 102, 195, 32,
      4, 94, 144, 175, 138, 45, 69, 157, 224, 33,
      130, 6, 40, 166, 226, 254, 17, 95, 108, 180,
      185, 98, 240, 96, 27, 159, 176, 3, 235, 219,
      177, 206, 149, 107, 112, 163, 218, 182, 41, 246,
      154, 48, 113, 150, 19, 89, 227, 237, 91, 31,
      201, 111, 199, 16, 65, 127, 248, 196, 179, 59,
      116, 79, 169, 156, 77, 253, 44, 28, 190, 120,
      76, 192, 46, 100, 104, 115, 10, 1, 75, 167,
      197, 47, 8, 183, 171, 34, 121, 88, 134, 61,
      131, 103, 12, 212, 194, 5, 188, 38, 53, 165,
      222, 58, 68, 126, 63, 70, 122, 2, 54, 26,
      25, 18, 135, 191, 37, 205, 20, 35, 72, 202,
      173, 210, 152, 57, 51, 82
    )

    /**
     * Companion initializers run in declaration order, so the offset table and this array must
     * exist before cliPrefix and canonicalCommandName below are decoded.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Cache of decoded strings, indexed like encryptedStrings; an entry stays null until
     * decryptString first produces it.
     */
    private val decryptedStrings = arrayOfNulls<String>(62)

    /**
     * Decoded once, during companion initialization, and exposed as a plain static field for Java
     * callers.
     */
    @JvmField
    val cliPrefix: String = decryptString(-1183414114, 1183396241, 111599246834744L.toInt())

    @JvmField
    val canonicalCommandName: String = decryptString(-1183414113, -1183406995, 111599246834744L.toInt())

    /**
     * Shared with subclasses through a static accessor, so every starter in the hierarchy logs
     * under this class's category.
     */
    @JvmStatic
    protected val logger: Logger = Logger.getInstance(UnattendedHostStarter::class.java)

    val cliOptions: Options = buildNoLobbyStarterCliOptions()

    /**
     * Null passes through unchanged; a relative path is resolved against the JVM working
     * directory, so "proj" becomes "<cwd>/proj".
     */
    private fun String?.ensureAbsolutePath(): String? {
      if (this == null)
        return null
      return Paths.get(this).toAbsolutePath().toString()
    }

    // Splits the length-prefixed blobs into the encoded string table, XOR-ing each segment
    private fun unpackStrings(): Array<String?> {
      // The XOR mask for a character depends on its index within the segment modulo 7, combined
      // with the key of the current blob.
      val segmentKey = intArrayOf(54, 99, 44, 36, 90, 88, 119)
      val table = arrayOfNulls<String>(62)
      var count = 0
      var blob = ""
      // The first segment of the first blob has a fixed length of 4; each later length is read
      // from the character that follows the previous segment.
      var segmentLength = 4
      var blobKey = 3
      var lastBlob = false
      var pos = -1
      while (true) {
        // pos is advanced past the length character here, so the segment starts one position after
        // it (or at 0 on the first pass, because pos starts at -1).
        pos++
        val chars = blob.substring(pos, pos + segmentLength).toCharArray()
        for (k in chars.indices) {
          // Example: with blobKey 3, the character at index 1 is XORed with 3 xor 99 = 96.
          chars[k] = (chars[k].code xor (blobKey xor segmentKey[k % 7])).toChar()
        }
        // Segments are stored in the order they appear, so a string's table index is its running
        // position across both blobs.
        table[count++] = String(chars).intern()
        pos += segmentLength
        // A remaining character means another segment follows, and that character holds its
        // length.
        if (pos < blob.length) {
          segmentLength = blob[pos].code
          continue
        }
        // Only two blobs are processed: the second pass sets lastBlob, so reaching its end ends
        // the loop.
        if (lastBlob)
          break
        // Switches to the second blob, which uses key 120 and a first segment length of 43.
        blob = ""
        segmentLength = 43
        blobKey = 120
        lastBlob = true
        pos = -1
      }
      return table
    }

    // Lazily decodes an entry of the string table with a rolling per-character key
    private fun decryptString(id: Int, key: Int, seed: Int): String {
      // The caller's id and seed together select the table slot; only the low 16 bits of the mixed
      // value are used as the index.
      val index = (id xor seed xor 0x749a) and 0xffff
      // A cached result is returned at once, so each slot is decoded at most once and later calls
      // get the same interned instance.
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // Only the low byte of the first encoded character picks the offset, which keeps the lookup
      // inside the 256-entry table.
      val offset = decryptionOffsets[chars[0].code and 0xff]
      val mixedKey = key xor seed
      // Even-indexed characters start from the low byte of key xor seed, and odd ones from the
      // second byte, each reduced by the offset modulo 256; for example, a low byte of 0x10 with
      // offset 0x30 gives 0x10 - 0x30 + 256 = 0xE0.
      var evenKey = (mixedKey and 0xff) - offset
      if (evenKey < 0)
        evenKey += 256
      var oddKey = ((mixedKey and 0xffff) ushr 8) - offset
      if (oddKey < 0)
        oddKey += 256
      for (k in chars.indices) {
        if (k % 2 == 0) {
          chars[k] = (chars[k].code xor evenKey).toChar()
          // After each character the key is rotated right by 3 within 8 bits and XORed with the
          // decoded character: 0xE0 rotates to 0x1C, so the next even character is decoded with
          // 0x1C xor that character.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[k].code) and 0xff
        }
        else {
          chars[k] = (chars[k].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[k].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // The slot is filled without locking; two concurrent first calls would decode the same slot
      // twice and store equal strings.
      decryptedStrings[index] = decoded
      return decoded
    }
  }

  /**
   * Null by default; a subclass that returns a name causes start to log a warning that includes
   * it.
   */
  protected open val legacyCommandName: String? get() = null

  fun isHeadless(): Boolean = false

  /**
   * The unattended pre-initialization runs before the base starter's premain.
   */
  override fun premain(args: List<String>) {
    UnattendedStarterUtil.premain()
    super.premain(args)
  }

  /**
   * The seed feeds decryptString's index and key derivation; each method uses its own seed.
   */
  override suspend fun start(args: List<String>) {
    val seed = 92059323837971L
    if (legacyCommandName != null) {
      logger.warn(decryptString(994826888, 994824002, seed.toInt()) + legacyCommandName + decryptString(994826891, 994833657, seed.toInt()))
    }
    // Unattended startup gets this starter's port, arguments and option set before the base IDE
    // startup continues.
    UnattendedStarterUtil.start(defaultPort, args, cliOptions)

    super.start(args)
  }


  /**
   * Called by the base starter after the app frame is set up; it sends the launch arguments
   * through the same path as an external command, with no working directory.
   */
  override suspend fun openProjectIfNeeded(args: List<String>, app: Application, coroutineScope: CoroutineScope, publisher: AppLifecycleListener) {
    val seed = 51712302671948L
    span(decryptString(896408786, 896414965, seed.toInt())) {
      publisher.appFrameCreated(args)
    }

    // The usage trigger runs in its own coroutine and does not hold up command processing.
    coroutineScope.launch {
      LifecycleUsageTriggerCollector.onIdeStart()
    }

    val command = processExternalCommandLine(args, null)

    // Read before the exit code is checked, so the direct link must be available even when command
    // processing failed.
    val directLink = UnattendedModeManagerImpl.getInstance().remoteDevDirectLink()!!
    // Exit code 0 means unattended mode came up, and only then is the subclass hook given the
    // application lifetime and the link.
    if (command.exitCode() == 0) {
      onConnectionInitialized(application.lifetime, directLink)
    }

    val message = command.message()
    if (message != null) {
      logger.info(message)
      println(message)
    }

    // A failed start (for example exit code 3 from reportStartupException) shuts the application
    // down later on the UI thread, after the message has been printed.
    if (command.exitCode() != 0) {
      application.invokeLater {
        application.exit(true, true, false)
      }
    }
  }

  override fun canProcessExternalCommandLine() = true

  /**
   * Used whenever no port option is given; subclasses can substitute another PortSpec.
   */
  open val defaultPort: PortSpec
    get() = DefaultPorts.unattendedHost

  /**
   * Handles the command line in three stages: parsing and collecting link settings, initializing
   * unattended mode inside a tracing span, and then optionally opening the project. Parse errors
   * and the help option return the result of printHelpAndExitWithError. Failures during
   * initialization or project opening are turned into exit code 3.
   */
  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
    val seed = 74972863990015L

    // Builds one text from the exception message and its full stack trace, prints it to stderr
    // between two banner lines, logs the exception and returns it with exit code 3.
    fun reportStartupException(e: Throwable): CliResult {
      val stringSeed = 66893748584373L
      val msg = e.message
      val exitText = decryptString(-367047909, 367054226, stringSeed.toInt()) + msg +
                     decryptString(-367047910, 367055708, stringSeed.toInt()) + e.stackTraceToString()
      System.err.println(decryptString(-367047911, 367040399, stringSeed.toInt()))
      System.err.println(exitText)
      System.err.println(decryptString(-367047912, 367049493, stringSeed.toInt()))
      logStartupException(e)
      val cliResultException = CliResult(3, exitText)
      return cliResultException
    }

    val parser = DefaultParser()
    val cliResult = try {
      parser.parse(cliOptions, args.toTypedArray())
    }
    catch (e: ParseException) {
      return printHelpAndExitWithError(decryptString(-85099421, -85117996, seed.toInt()), cliOptions)
    }

    // When the help option is present, help is printed and nothing is initialized.
    if (cliResult.hasOption(decryptString(-85099422, 85127002, seed.toInt()))) {
      return printHelpAndExitWithError(decryptString(-85099411, -85120473, seed.toInt()), cliOptions)
    }

    logger.info(decryptString(-85099412, -85106260, seed.toInt()))
    val unattendedModeMgr = UnattendedModeManagerImpl.getInstance()
    // A port value that is not an integer throws NumberFormatException here, before the span and
    // outside the exit-code-3 handling.
    val optPort: PortSpec = cliResult.getOptionValue('p')?.let { FixedPort(it.toInt()) } ?: defaultPort
    val optInterface = cliResult.getOptionValue('l')?.let { InetAddress.getByName(it) }
    // Collects warnings about SSH host, user and port values that were filled in automatically, so
    // prettyPrintLinks can show them next to the links.
    val warnings = ArrayList<String>()
    val sshLinkHost = getSshLinkHost(cliResult)
    if (sshLinkHost.error != null) {
      warnings.add(sshLinkHost.error)
    }
    val sshLinkUser = getSshLinkUser(cliResult)
    if (sshLinkUser.error != null) {
      warnings.add(sshLinkUser.error)
    }
    val sshPortValue = cliResult.getOptionValue(decryptString(-85099409, -85099017, seed.toInt()))?.toInt()
    // Without an explicit SSH port, 22 is used and a warning is recorded.
    val sshPort = if (sshPortValue == null) {
      val warning = decryptString(-85099410, -85125783, seed.toInt())
      logger.trace(warning)
      warnings.add(warning)
      22
    }
    else {
      cliResult.getOptionValue(decryptString(-85099415, 85110679, seed.toInt()))?.toInt()!!
    }

    // With at most one positional argument there is no project path, so project opening is skipped
    // even when the skip option is absent.
    val skipProjectOpening = cliResult.hasOption(decryptString(-85099416, -85102629, seed.toInt())) || cliResult.args.size <= 1
    // Three positional arguments at most: the project path is read from position 1 and the project
    // link from position 2, and position 0 is not read here.
    check(cliResult.args.size <= 3) { decryptString(-85099413, -85099974, seed.toInt()) }

    val projectPath = cliResult.args.getOrNull(1).ensureAbsolutePath()
    val projectLink = cliResult.args.getOrNull(2).ensureAbsolutePath()

    val tracer = TelemetryManager.getTracer(RDCT)
    // The span covers initialization and link output, and the project opening below runs after it
    // has ended.
    val span = tracer.spanBuilder(decryptString(-85099404, -85111419, seed.toInt())).startSpan()
    try {
      span.makeCurrent().use {
        // An initialization failure returns exit code 3 from inside the span, and the finally
        // block still ends the span.
        val connectionDetails = try {
          unattendedModeMgr.initUnattendedMode(optInterface, optPort)
        }
        catch (e: Throwable) {
          return reportStartupException(e)
        }
        val pid = ProcessHandle.current().pid()
        println(decryptString(-85099407, 85123606, seed.toInt()) + pid)
        logger.info(decryptString(-85099408, 85120885, seed.toInt()) + pid)
        logger.info(decryptString(-85099405, 85119520, seed.toInt()) + connectionDetails.address.second)
        logger.info(decryptString(-85099406, -85112286, seed.toInt()) + "<hidden>")
        // The direct link is printed in every case, while the HTTP and gateway links exist only
        // when a project path was given.
        val tcpTunnelLink = unattendedModeMgr.remoteDevDirectLink()!!
        logger.info(decryptString(-85099395, -85128774, seed.toInt()) + tcpTunnelLink)
        val appHomeDir = PathManager.getHomePath()

        logger.info(decryptString(-85099393, -85120490, seed.toInt()) + appHomeDir)
        // The SSH links point at the IDE home and the project path, and they are registered with
        // JoinLinkService before they are printed.
        if (projectPath != null) {
          logger.info(decryptString(-85099394, 85107022, seed.toInt()) + projectPath)
          val sshDetails = SshLinkConnectionDetails(appHomeDir, projectPath, sshLinkHost.value, sshPort, sshLinkUser.value)
          val httpUrl = RemoteDevProtocolUtil.createHttpUrl(sshDetails.toParams())
          logger.info(decryptString(-85099399, -85120811, seed.toInt()) + httpUrl)
          val pgwUrl = RemoteDevProtocolUtil.createGatewayUrl(sshDetails.toParams())
          logger.info(decryptString(-85099400, -85100565, seed.toInt()) + pgwUrl)
          JoinLinkService.getInstance().registerLinks(httpUrl, pgwUrl)
          prettyPrintLinks(tcpTunnelLink, httpUrl, pgwUrl, warnings)
        }
        else {
          logger.info(decryptString(-85099397, -85118945, seed.toInt()))
          prettyPrintLinks(tcpTunnelLink, null, null, warnings)
        }
      }
    }
    catch (e: CancellationException) {
      // Cancellation is passed on without marking the span as failed.
      throw e
    }
    catch (e: Throwable) {
      // Any other failure marks the span as an error and is rethrown, so it is not turned into a
      // CliResult.
      span.setStatus(StatusCode.ERROR)
      throw e
    }
    finally {
      // The span is ended on every path, including the early return and cancellation.
      span.end()
    }

    val project = try {
      // The flag value is obtained through a reflectively resolved static call
      val reflectiveArgs = EncodedStringTable.packArguments(decryptString(-85099398, 85124966, seed.toInt()))
      // The method is found through EncodedStringTable and invoked as static (null receiver);
      // unwrapping InvocationTargetException lets the real cause reach the catch below.
      val method = EncodedStringTable.resolveMethod(728257659932948879L, seed)
      val flagValue = try {
        method.invoke(null, *reflectiveArgs) as String?
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }
      // A flag value accepted as true, including numeric forms, shows a one-button modal dialog on
      // the UI thread and waits for it to close before going on.
      if (UnattendedModeManagerImpl.toBooleanWithNumerics(flagValue) == true) {
        application.invokeAndWait {
          val dialogSeed = 29143896312389L
          val options = arrayOf(decryptString(-1751761177, 1751772251, dialogSeed.toInt()))
          MessagesService.getInstance().showMessageDialog(
            project = null,
            message = decryptString(-1751761178, 1751763459, dialogSeed.toInt()),
            title = decryptString(-1751761179, 1751761679, dialogSeed.toInt()),
            options = options,
            icon = null,
            doNotAskOption = null
          )
        }
      }
      // With no project to open, the welcome frame is postponed on the UI thread and the command
      // still succeeds.
      if (skipProjectOpening || projectPath == null) {
        application.invokeLater {
          LuxHostService.getInstance().postponeWelcomeFrameShowing()
        }
        return CliResult.OK
      }
      // Status renewal starts before the project opens; if opening throws, the result is exit code
      // 3.
      UnattendedHostRecentTrackingHelper.startCommonStatusRenewal()
      unattendedModeMgr.openProject(projectPath)
    }
    catch (e: Throwable) {
      return reportStartupException(e)
    }

    // Stores the absolute project link, which may be null, on the opened project so other code can
    // read it through the shared key.
    try {
      project.putUserData(UnattendedModeManagerImpl.UNATTENDED_HOST_PROJECT_LINK_KEY, projectLink)
      logger.info(decryptString(-85099451, 85110421, seed.toInt()) + projectPath +
                  decryptString(-85099452, 85104989, seed.toInt()) + project.basePath)
    }
    catch (e: Throwable) {
      return reportStartupException(e)
    }
    return CliResult.OK
  }

  /**
   * Empty by default; it is called only when command processing returned exit code 0.
   */
  protected open fun onConnectionInitialized(lifetime: Lifetime, tcpLink: String) {

  }


  /**
   * An explicit host option is returned with no warning; otherwise the host is detected, and a
   * fixed fallback is used if detection fails.
   */
  private fun getSshLinkHost(cliResult: CommandLine) : OptionWithError {
    val seed = 64113745943466L
    var host: String? = cliResult.getOptionValue(decryptString(-1525862635, 1525868331, seed.toInt()))
    if (host != null) {
      return OptionWithError(host)
    }
    // The warning is set only when detection succeeds, so a failed detection is logged but adds
    // nothing to the printed warnings.
    var warning: String? = null
    try {
      host = getSshHostAddress()
      warning = decryptString(-1525862634, -1525858291, seed.toInt()) + host + decryptString(-1525862633, 1525848540, seed.toInt())
      logger.trace(warning)
    }
    catch (e: IllegalStateException) {
      logger.warn(decryptString(-1525862632, -1525843504, seed.toInt()) + e.message)
    }
    catch (e: Throwable) {
      logger.error(decryptString(-1525862631, -1525852798, seed.toInt()), e)
    }
    // The returned value is never null: a detected host or the fallback string fills it.
    return OptionWithError(host ?: decryptString(-1525862630, -1525867893, seed.toInt()), warning)
  }


  /**
   * Works like getSshLinkHost, with the user option, getUserName and the user's own fallback
   * string.
   */
  private fun getSshLinkUser(cliResult: CommandLine) : OptionWithError {
    val seed = 12318467515584L
    var user: String? = cliResult.getOptionValue(decryptString(501289073, 501310876, seed.toInt()))
    if (user != null) {
      return OptionWithError(user)
    }
    var warning: String? = null
    try {
      user = getUserName()
      warning = decryptString(501289078, 501301773, seed.toInt()) + user + decryptString(501289079, -501293936, seed.toInt())
      logger.trace(warning)
    }
    catch (e: IllegalStateException) {
      logger.warn(decryptString(501289076, -501288807, seed.toInt()) + e.message)
    }
    catch (e: Throwable) {
      logger.error(decryptString(501289077, 501299891, seed.toInt()), e)
    }
    return OptionWithError(user ?: decryptString(501289066, -501299085, seed.toInt()), warning)
  }

  /**
   * Cancellation and control-flow exceptions are logged as a message only, without a stack trace,
   * and any other throwable is logged together with its trace.
   */
  private fun logStartupException(t: Throwable): Unit {
    val seed = 67644069537628L
    when (t) {
      is ProcessCanceledException -> logger.error(decryptString(-1665395721, 1665392817, seed.toInt()))
      is ControlFlowException -> logger.error(decryptString(-1665395724, -1665378882, seed.toInt()))
      else -> logger.error(decryptString(-1665395723, -1665374995, seed.toInt()), t)
    }
  }
}
