/*
 * Starts the IDE as an unattended remote-development host: premain and start prepare the host
 * before delegating to IdeStarter, and openProjectIfNeeded then runs the command line through
 * processExternalCommandLine and acts on its exit code. processExternalCommandLine parses the
 * arguments with Apache Commons CLI against the shared cliOptions. It then initializes unattended
 * mode on a port and optional bind address, prints the pid and join links, and either postpones
 * the welcome frame or opens the requested project. Failures during initialization or project
 * opening are printed to stderr, logged by kind and returned as exit code 3, which makes
 * openProjectIfNeeded schedule a forced exit.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.featureStatistics.fusCollectors.LifecycleUsageTriggerCollector
import com.intellij.ide.AppLifecycleListener
import com.intellij.ide.CliResult
import com.intellij.ide.getCommandNameFromExtension
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.ui.messages.MessagesService
import com.intellij.platform.diagnostic.telemetry.impl.span
import com.intellij.remoteDev.util.RemoteDevProtocolUtil
import com.intellij.remoteDev.util.SshLinkConnectionDetails
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.ReflectiveCalls
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.links.HostLinksHolder
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.ports.FixedPortConfig
import com.jetbrains.rdserver.ports.PortConfig
import com.jetbrains.rdserver.ports.PortDefaults
import com.jetbrains.rdserver.unattendedHost.status.UnattendedHostRecentTrackingHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.apache.commons.cli.CommandLine
import org.apache.commons.cli.DefaultParser
import org.apache.commons.cli.Options
import org.apache.commons.cli.ParseException
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.nio.file.Paths
import kotlin.io.path.absolutePathString

open class UnattendedHostStarter : IdeStarter() {

  /**
   * Used when no port option is given; subclasses override it to listen on another default.
   */
  open val defaultPort: PortConfig
    get() = PortDefaults.DEFAULT


  override fun canProcessExternalCommandLine(): Boolean = true

  /**
   * When true, start logs a deprecation warning naming the extension's command before continuing
   * as usual.
   */
  protected open val isLegacy: Boolean
    get() = false

  final override val isHeadless: Boolean
    get() = false

  /**
   * UnattendedStarterUtil.premain runs before the base premain, so its preparation precedes
   * IdeStarter's own.
   */
  override fun premain(args: List<String>) {
    UnattendedStarterUtil.premain()
    super.premain(args)
  }

  /**
   * UnattendedStarterUtil.start receives the default port and the shared option set before the
   * base IdeStarter start runs.
   */
  override suspend fun start(args: List<String>) {
    if (isLegacy) {
      logger.warn("$canonicalCommandName $cliPrefix is deprecated. Please use `${getCommandNameFromExtension(this)} $cliPrefix`")
    }
    UnattendedStarterUtil.start(defaultPort, args, cliOptions)
    super.start(args)
  }

  /**
   * The frame-created event is published first, and the start-usage statistic is launched on cs so
   * it does not hold up command-line processing.
   */
  protected open suspend fun openProjectIfNeeded(args: List<String>, app: Application, cs: CoroutineScope, publisher: AppLifecycleListener) {
    span("") {
      publisher.appFrameCreated(args)
    }
    cs.launch {
      LifecycleUsageTriggerCollector.onIdeStart()
    }
    val cliResult = processExternalCommandLine(args = args, currentDirectory = null)
    val link: String = UnattendedHostManager.getInstance().remoteDevDirectLink()!!
    // Only a zero exit code calls the subclass hook, passing the application lifetime so hook work
    // can be tied to the application's life.
    if (cliResult.exitCode() == 0) {
      onConnectionInitialized(application.lifetime, link)
    }
    cliResult.message()?.let {
      logger.info(it)
      println(it)
    }
    // A non-zero exit code schedules a forced, already-confirmed exit without restart on the event
    // queue.
    if (cliResult.exitCode() != 0) {
      application.invokeLater {
        application.exit(/*force=*/true, /*exitConfirmed=*/true, /*restart=*/false)
      }
    }
  }

  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
    // Shared by both failure points: the message joins the exception message and full stack trace,
    // is framed by blank lines on stderr and is returned with exit code 3.
    fun reportStartupException(e: Throwable): CliResult {
      val message = ": ${e.message}: ${e.stackTraceToString()}"
      System.err.println("")
      System.err.println(message)
      System.err.println("")
      logStartupException(e)
      return CliResult(3, message)
    }

    val commandLineOptionsParser = DefaultParser()
    val cliResult = try {
      commandLineOptionsParser.parse(cliOptions, args.toTypedArray())
    }
    catch (e: ParseException) {
      // A malformed command line ends with the help result instead of propagating the parse error.
      return printHelpAndExitWithError(cliPrefix, cliOptions)
    }

    if (cliResult.hasOption("")) return printHelpAndExitWithError(cliPrefix, cliOptions)
    logger.info(": ")

    val unattendedHostManager = UnattendedHostManager.getInstance()

    // An explicit port such as "-p 5990" becomes FixedPortConfig(5990), otherwise defaultPort is
    // used. Without -l, tcpAddress stays null; with it, InetAddress.getByName accepts a hostname
    // or a literal address.
    val initialPort: PortConfig = cliResult.getOptionValue('p')?.let { FixedPortConfig(it.toInt()) } ?: defaultPort
    val tcpAddress = cliResult.getOptionValue('l')?.let { InetAddress.getByName(it) }

    // Notes about values that had to be filled in automatically are collected here and printed
    // alongside the links by prettyPrintLinks.
    val errors = mutableListOf<String>()
    val sshLinkHost = getSshLinkHost(cliResult)
    sshLinkHost.error?.let { errors.add(it) }
    val sshLinkUser = getSshLinkUser(cliResult)
    sshLinkUser.error?.let { errors.add(it) }

    // Without the SSH port option, 22 is used and a note is recorded; otherwise the option's value
    // is parsed.
    val portSshLink =
      if (cliResult.getOptionValue("")?.toInt() == null) {
        val message = "    "
        logger.trace(message)
        errors.add(message)
        22
      }
      else {
        cliResult.getOptionValue("")?.toInt()!!
      }

    // no project is opened when requested explicitly or when no project path was passed
    val withoutProject = cliResult.hasOption("") || cliResult.args.size <= 1

    // More than three positional arguments is rejected by throwing rather than by returning a
    // CliResult. Index 1 is the project path and index 2 the agreement value.
    if (cliResult.args.size > 3) {
      throw IllegalStateException(": > 3")
    }
    // Relative values are resolved against the working directory, e.g. "proj" run from /work
    // becomes /work/proj; missing ones stay null.
    val projectToCloneUrl = ensureAbsolutePath(cliResult.args.getOrNull(1))
    val confirmAgreementUrl = ensureAbsolutePath(cliResult.args.getOrNull(2))

    // Unattended mode must be initialized before the direct link is read below; any throwable here
    // becomes exit code 3.
    val directLink = try {
      unattendedHostManager.initUnattendedMode(tcpAddress, initialPort)
    }
    catch (e: Throwable) {
      return reportStartupException(e)
    }
    // The pid goes to stdout as "pid=<n>" as well as to the log.
    val pid = ProcessHandle.current().pid()
    println("pid=$pid")
    logger.info("pid=$pid")
    logger.info("  ${directLink.address.second}")
    logger.info(" <redacted>")

    val remoteDevDirectLink = unattendedHostManager.remoteDevDirectLink()!!
    logger.info(" URL  $remoteDevDirectLink")

    val homeDir = PathManager.getHomePath()
    logger.info(" $homeDir")

    // With a project path, the SSH connection details are turned into HTTP and Gateway URLs that
    // are stored and printed; without one, only the direct link is printed.
    if (projectToCloneUrl != null) {
      logger.info("   $projectToCloneUrl")
      val connectionDetail = SshLinkConnectionDetails(homeDir, projectToCloneUrl, sshLinkHost.value, portSshLink, sshLinkUser.value)
      val httpUrl = RemoteDevProtocolUtil.createHttpUrl(connectionDetail.toParams())
      logger.info(" $httpUrl")

      val gatewayUrl = RemoteDevProtocolUtil.createGatewayUrl(connectionDetail.toParams())
      logger.info(" $gatewayUrl")

      // remember the generated links
      HostLinksHolder.getInstance().setLinks(httpUrl, gatewayUrl)

      prettyPrintLinks(remoteDevDirectLink, httpUrl, gatewayUrl, errors)
    }
    else {
      logger.info("     ")
      prettyPrintLinks(remoteDevDirectLink, null, null, errors)
    }

    // Everything from here on, including project opening, shares one catch that turns failures
    // into exit code 3.
    try {
      // the setting value is obtained through a reflective call
      val settingArguments = ReflectiveCalls.packArguments("")
      val settingGetter = ReflectiveCalls.resolveMethod(-4266108943181018777L, 134771306513970L)
      val settingValue = try {
        settingGetter.invoke(null, *settingArguments) as String?
      }
      catch (e: InvocationTargetException) {
        // The reflective wrapper is unwrapped so the exception thrown by the called method itself
        // is reported.
        throw e.targetException
      }
      // Only a value that toBooleanWithNumerics maps to true shows the dialog; invokeAndWait keeps
      // this coroutine waiting until the dialog call on the event thread returns.
      val isOverlayMode = UnattendedHostManager.toBooleanWithNumerics(settingValue) == true
      if (isOverlayMode) {
        application.invokeAndWait {
          MessagesService.getInstance().showMessageDialog(
            project = null,
            message = ": ",
            title = " ",
            options = arrayOf(" OK, we get it"),
            icon = null,
            doNotAskOption = null
          )
        }
      }

      // Without a project, the welcome frame is postponed on the event thread. Otherwise status
      // renewal starts before the project opens, and the agreement value, possibly null, is
      // attached to the project under UNATTENDED_HOST_PROJECT_LINK_KEY.
      if (withoutProject || projectToCloneUrl == null) {
        application.invokeLater {
          LuxHostService.getInstance().postponeWelcomeFrameShowing()
        }
      }
      else {
        UnattendedHostRecentTrackingHelper.startCommonStatusRenewal()
        val project = unattendedHostManager.openProject(projectToCloneUrl)
        project.putUserData(UnattendedHostManager.UNATTENDED_HOST_PROJECT_LINK_KEY, confirmAgreementUrl)
        logger.info(" ${projectToCloneUrl}  ${project.basePath}")
      }
    }
    catch (e: Throwable) {
      return reportStartupException(e)
    }

    return CliResult.OK
  }

  /**
   * An explicit option wins with no note. Otherwise the host is detected and a note recorded; if
   * detection throws, IllegalStateException is only warned about, anything else is logged as an
   * error, and the result carries an empty host and no note.
   */
  private fun getSshLinkHost(cliResult: CommandLine): OptionWithError {
    var host: String? = cliResult.getOptionValue("")
    if (host != null) return OptionWithError(host)
    var error: String? = null
    try {
      host = getSshHostAddress()
      error = " $host "
      logger.trace(error)
    }
    catch (e: IllegalStateException) {
      logger.warn(": ${e.message}")
    }
    catch (e: Throwable) {
      logger.error("", e)
    }
    return OptionWithError(host ?: "", error)
  }

  /**
   * Same pattern as getSshLinkHost, applied to the SSH user name.
   */
  private fun getSshLinkUser(cliResult: CommandLine): OptionWithError {
    var userName: String? = cliResult.getOptionValue("")
    if (userName != null) return OptionWithError(userName)
    var error: String? = null
    try {
      userName = getUserName()
      error = " $userName "
      logger.trace(error)
    }
    catch (e: IllegalStateException) {
      logger.warn(": ${e.message}")
    }
    catch (e: Throwable) {
      logger.error("", e)
    }
    return OptionWithError(userName ?: "", error)
  }

  /**
   * No-op hook, called only after the command line succeeded, with the application lifetime and
   * the direct link.
   */
  protected open fun onConnectionInitialized(lifetime: Lifetime, tcpLink: String) {

  }

  /**
   * ProcessCanceledException is tested before ControlFlowException so it gets its own message;
   * both are logged without the throwable attached, while any other failure is logged with it.
   */
  private fun logStartupException(t: Throwable) {
    if (t is ProcessCanceledException) {
      logger.error("     ")
    }
    else if (t is ControlFlowException) {
      logger.error("      . `com.intellij.openapi.diagnostic.logger.warn` will be thrown instead.")
    }
    else {
      logger.error("    ", t)
    }
  }

  companion object {
    @JvmStatic
    protected val logger: Logger = Logger.getInstance(UnattendedHostStarter::class.java)
    /**
     * Built once and shared by parsing, help output and getCliOptions.
     */
    private val cliOptions = buildNoLobbyStarterCliOptions()
    const val cliPrefix = ""
    const val canonicalCommandName = ""
    private const val RENEW_TIMEOUT = 5 * 60 * 1000L

    private fun ensureAbsolutePath(path: String?): String? {
      path ?: return null
      return Paths.get(path).absolutePathString()
    }

    fun getCliOptions(): Options = cliOptions
  }
}
