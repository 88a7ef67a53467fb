/*
 * Launches a remote-development IDE backend through a daemon client and reports its progress and
 * failures. Both public startIDE entries run inside reportLaunchErrors, which works out the
 * requested build and records unexpected failures to statistics. prepareAndLaunchIde resolves a
 * Toolbox tool id, opens the daemon's websocket API and passes its incoming and outgoing channels,
 * together with a raw progress reporter, to launchAction. The remaining helpers turn protocol
 * values into UI and statistics terms: deployment events become progress text, download and launch
 * errors become IdeLaunchException, and ask scenarios become dialog text and decisions. Every
 * dialog runs on the EDT with any modality, so it can appear while a modal progress is showing.
 */
package com.intellij.platform.daemon.connection.ssh.panels

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ApplicationInfo
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.ui.MessageConstants
import com.intellij.openapi.ui.MessageDialogBuilder
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.daemon.client.DaemonDeploymentBundle
import com.intellij.platform.daemon.client.presentableText
import com.intellij.platform.daemon.connection.DaemonConnectionBundle
import com.intellij.platform.daemon.connection.isLightModeEnabled
import com.intellij.platform.daemon.connection.isLightModeForced
import com.intellij.platform.daemon.connection.ssh.SshConnectionInfo
import com.intellij.platform.daemon.statistics.IdeLaunchDecision
import com.intellij.platform.daemon.statistics.IdeLaunchErrorType
import com.intellij.platform.daemon.statistics.IdeLaunchQuestion
import com.intellij.platform.daemon.statistics.RdFlowCollector
import com.intellij.platform.eel.EelOsFamily
import com.intellij.platform.ijent.ssh.SshEelDescriptor
import com.intellij.platform.ijent.ssh.UserHostPort
import com.intellij.platform.util.progress.RawProgressReporter
import com.intellij.platform.util.progress.internalCurrentStepAsRaw
import com.intellij.ssh.config.unified.SshConfig
import com.intellij.util.PlatformUtils
import com.jetbrains.app.daemon.endpoints.remDev.client.ws.daemonRemDevWsApi
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.BackendDeploymentEvent
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.FrontendDownloadErrorType
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.FrontendDownloadProgressStep
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.IjLightLaunchDecision
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.LaunchError
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.RemDevLaunchTarget
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.RemDevPrepareAndLaunchIdeRequest
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.RemDevPrepareAndLaunchIdeResponse
import com.jetbrains.daemon.client.DaemonClient
import java.awt.Component
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object RemDevStarter {

  /**
   * SSH entry point: the work is done by startIdeAction, and any failure other than
   * IdeLaunchException or a control-flow exception is recorded as UNKNOWN_ERROR before it is
   * rethrown.
   */
  suspend fun startIDE(sshConfig: SshConfig?, connectionHandle: String?, remoteProjectPath: String?, parentComponent: Component) {
    return reportLaunchErrors { requestedBuild, eventsReporter ->
      startIdeAction(sshConfig, connectionHandle, remoteProjectPath, parentComponent)
    }
  }

  /**
   * Workspace entry point, with the same error reporting as the SSH variant; parentComponent may
   * be null here.
   */
  suspend fun startIDE(workspaceId: String, parentComponent: Component?) {
    return reportLaunchErrors { _, _ ->
      startIdeWorkspaceAction(workspaceId, parentComponent)
    }
  }

  /**
   * The requested build is the registry override if one is set, otherwise the running
   * application's build without its product code. IdeLaunchException is rethrown without being
   * recorded as UNKNOWN_ERROR.
   */
  private suspend fun reportLaunchErrors(action: suspend (requestedBuild: String, eventsReporter: RemDevDeploymentEventsReporter) -> Unit) {
    val requestedBuild = getForcedBuildNumber() ?: ApplicationInfo.getInstance().build.asStringWithoutProductCode()
    val eventsReporter = RemDevDeploymentEventsReporter(requestedBuild)
    try {
      action(requestedBuild, eventsReporter)
    }
    catch (e: IdeLaunchException) {
      throw e
    }
    catch (e: Throwable) {
      // Cancellation and control-flow exceptions are rethrown here, so they are never counted as
      // launch errors. This includes the CancellationException thrown when the user refuses to
      // stop a backend.
      rethrowControlFlowException(e)
      RdFlowCollector.ideLaunchError(IdeLaunchErrorType.UNKNOWN_ERROR, e::class.java)
      throw e
    }
  }

  /**
   * Ends silently when the product has no tool id, because getToolboxToolId has already logged an
   * error in that case.
   */
  private suspend fun prepareAndLaunchIde(
    daemonClient: DaemonClient,
    target: RemDevLaunchTarget,
    frontendLaunchRoot: String?,
    parentComponent: Component,
    requestedBuild: String,
    eventsReporter: RemDevDeploymentEventsReporter,
  ) {
    val toolId = getToolboxToolId() ?: return

    // The raw progress step is closed when this block ends, including when launchAction throws.
    internalCurrentStepAsRaw().use { progressReporter ->
      val reporter = progressReporter.reporter

      val api = daemonRemDevWsApi(daemonClient)
      api.prepareAndLaunchIde(true) { incoming, outgoing ->
        launchAction(
          toolId = toolId,
          requestedBuild = requestedBuild,
          frontendLaunchRoot = frontendLaunchRoot,
          target = target,
          eventsReporter = eventsReporter,
          reporter = reporter,
          parentComponent = parentComponent,
          daemonClient = daemonClient,
          incoming = incoming,
          outgoing = outgoing,
        )
      }
    }
  }

  /**
   * The first matching predicate wins, so the branch order decides the result when more than one
   * platform check would be true. Python is matched by comparing its raw platform prefix, not by a
   * helper.
   */
  private fun getToolboxToolId(): String? {
    val id = when {
      PlatformUtils.isIdeaUltimate() -> {
        "IDEA-U"
      }
      PlatformUtils.isRubyMine() -> {
        "RubyMine"
      }
      PlatformUtils.isWebStorm() -> {
        "WebStorm"
      }
      PlatformUtils.isPhpStorm() -> {
        "PhpStorm"
      }
      PlatformUtils.getPlatformPrefix() == "Python" -> {
        "PyCharm-P"
      }
      PlatformUtils.isCLion() -> {
        "CLion"
      }
      PlatformUtils.isDataGrip() -> {
        "datagrip"
      }
      PlatformUtils.isRider() -> {
        "Rider"
      }
      PlatformUtils.isSelraDex() -> {
        "Goland"
      }
      PlatformUtils.isRustRover() -> {
        "RustRover"
      }
      else -> {
        // An unsupported product yields null, and the launch is skipped after this error is
        // logged.
        logger.error("Unsupported IDE for in-IDE RD: prefix=${PlatformUtils.getPlatformPrefix()}")
        null
      }
    }
    return id
  }

  /** Returns the backend build number forced via the registry, or null if none is set. */
  private fun getForcedBuildNumber(): String? {
    val forcedBuild = Registry.stringValue("jetbrainsd.new.connection.flow.backend.build.number", "").trim()
    if (forcedBuild.isNotEmpty()) {
      return forcedBuild
    }
    return null
  }

  /**
   * Honors the same registry override as reportLaunchErrors but falls back to the full version
   * instead of the build number. The result appears in dialog and error messages.
   */
  private fun getRequestedVersion(): String {
    val forcedBuild = getForcedBuildNumber()
    return forcedBuild ?: ApplicationInfo.getInstance().fullVersion
  }

  /**
   * Sends a stop request for the given channel only if the user agrees. Without a channel id it
   * logs an error and sends nothing.
   */
  private suspend fun stopBackendIfPermitted(channelId: String?, parentComponent: Component, outgoing: SendChannel<RemDevPrepareAndLaunchIdeRequest>) {
    if (channelId == null) {
      logger.error("UpdateBlocked status without channel id received")
      return
    }
    // The confirmation dialog must run on the EDT. ModalityState.any() lets it show even while a
    // modal dialog is open.
    val permitted = withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      askPermittedToStop(parentComponent)
    }
    if (permitted) {
      outgoing.send(RemDevPrepareAndLaunchIdeRequest.RemDevPrepareAndLaunchStopBackendRequest(channelId))
    }
    else {
      logger.info("Backend stopping not permitted, cancelling the launch")
      // A refusal aborts the launch as a cancellation, not as an error.
      throw CancellationException("User refused to stop backend")
    }
  }

  /**
   * Suppresses repeats only of the immediately preceding text, so the sequence A, B, A is logged
   * three times while A, A is logged once.
   */
  private class ProgressLogger {
    private var lastProgressText: String? = null
    fun logIfNew(progressText: String) {
      if (progressText != lastProgressText) {
        logger.debug(progressText)
        lastProgressText = progressText
      }
    }
  }

  /**
   * Preparing switches the reporter to indeterminate mode with a fixed text. Progress sets the
   * fraction and, when presentableText returns a value, also updates the text. Any other event
   * type is ignored.
   */
  private fun BackendDeploymentEvent.report(
    reporter: RawProgressReporter,
    progressLogger: RemDevStarter.ProgressLogger,
  ) {
    when (this) {
      is BackendDeploymentEvent.DeploymentPreparing -> {
        reporter.fraction(null)
        val text = DaemonDeploymentBundle.message("deployment.progress.preparing")
        reporter.text(text)
        progressLogger.logIfNew(text)
      }
      is BackendDeploymentEvent.DeploymentProgress -> {
        reporter.fraction(progress)
        // When the state has no presentable text, the previous text stays on screen and nothing is
        // logged.
        presentableText(state)?.let { state ->
          reporter.text(state)
          progressLogger.logIfNew(state)
        }
      }
      else -> {}
    }
  }

  /**
   * Every download error becomes a visible, localized message with no detailed message. URL-based
   * errors include the URL, and the HTTP-status error also includes the status code.
   */
  private fun FrontendDownloadErrorType.toException(): IdeLaunchException {
    val visibleMessage = when (this) {
      is FrontendDownloadErrorType.ArchiveExtractionError -> DaemonConnectionBundle.message("jbc.download.error.archive.extraction", archivePath)
      is FrontendDownloadErrorType.ArchiveVerificationError -> DaemonConnectionBundle.message("jbc.download.error.archive.verification", archivePath)
      is FrontendDownloadErrorType.ArtifactNotFoundError -> DaemonConnectionBundle.message("jbc.download.error.artifact.not.found", url)
      is FrontendDownloadErrorType.FileModificationError -> DaemonConnectionBundle.message("jbc.download.error.file.modification", path)
      is FrontendDownloadErrorType.ManifestGenerationError -> DaemonConnectionBundle.message("jbc.download.error.manifest.generation", path)
      is FrontendDownloadErrorType.NetworkError -> DaemonConnectionBundle.message("jbc.download.error.network", url)
      is FrontendDownloadErrorType.TimeoutError -> DaemonConnectionBundle.message("jbc.download.error.timeout", url)
      is FrontendDownloadErrorType.UnexpectedHttpStatusError -> DaemonConnectionBundle.message("jbc.download.error.http.status", url, statusCode)
      is FrontendDownloadErrorType.UnsupportedArchiveFormatError -> DaemonConnectionBundle.message("jbc.download.error.unsupported.archive.format", archivePath)
      // UnexpectedError is a singleton, so it is matched without `is`.
      FrontendDownloadErrorType.UnexpectedError -> DaemonConnectionBundle.message("jbc.download.error.unexpected")
      is FrontendDownloadErrorType.Unknown -> DaemonConnectionBundle.message("jbc.download.error.unknown")
    }
    return IdeLaunchException(visibleMessage, null)
  }

  /**
   * Unknown steps produce null instead of a message.
   */
  private fun FrontendDownloadProgressStep.toMessage(): String? {
    val text = when (this) {
      FrontendDownloadProgressStep.CheckingExistingInstallationStep -> DaemonConnectionBundle.message("jbc.download.step.checking.existing")
      FrontendDownloadProgressStep.DownloadingArchiveStep -> DaemonConnectionBundle.message("jbc.download.step.downloading")
      FrontendDownloadProgressStep.ExtractingArchiveStep -> DaemonConnectionBundle.message("jbc.download.step.extracting")
      FrontendDownloadProgressStep.VerifyingArchiveStep -> DaemonConnectionBundle.message("jbc.download.step.verifying")
      is FrontendDownloadProgressStep.Unknown -> null
    }
    return text
  }

  /**
   * Shows the question on the EDT with any modality and returns the decision string chosen by
   * showAskAndGetDecision.
   */
  private suspend fun handleAsk(ask: RemDevPrepareAndLaunchIdeResponse.RemDevPrepareAndLaunchIdeAsk, requestedBuild: String, parentComponent: Component): String =
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      showAskAndGetDecision(ask, requestedBuild, parentComponent)
    }

  /**
   * True for the two scenarios in which a backend is already running and must be stopped first.
   */
  private fun RemDevPrepareAndLaunchIdeResponse.RemDevPrepareAndLaunchIdeAsk.isRunning(): Boolean =
    (scenario == "stop_or_install"
     || scenario == "only_stop")

  /**
   * Unrecognized scenarios map to UNKNOWN here, whereas askDetails throws for them.
   */
  private fun RemDevPrepareAndLaunchIdeResponse.RemDevPrepareAndLaunchIdeAsk.toStatisticsQuestion(): IdeLaunchQuestion =
    when (scenario) {
      "update_or_install" -> IdeLaunchQuestion.UPDATE_OR_INSTALL
      "update_or_use" -> IdeLaunchQuestion.UPDATE_OR_USE
      "stop_or_install" -> IdeLaunchQuestion.STOP_OR_INSTALL
      "only_stop" -> IdeLaunchQuestion.ONLY_STOP
      else -> IdeLaunchQuestion.UNKNOWN
    }

  /**
   * Only "update", "use" and "install" are accepted. Anything else throws IllegalStateException.
   * The stop scenarios also use "update" as their yes decision, as askDetails defines.
   */
  private fun String.toStatisticsDecision(): IdeLaunchDecision =
    when (this) {
      "update" -> IdeLaunchDecision.UPDATE
      "use" ->  IdeLaunchDecision.USE
      "install" ->  IdeLaunchDecision.INSTALL
      else -> error("Unknown decision: $this")
    }

  /**
   * With a null noText, a two-button OK/Cancel dialog is shown: OK maps to YES and any other close
   * maps to CANCEL, so NO is never returned in that case. Otherwise the three-button result is
   * returned as is.
   */
  @MessageConstants.YesNoCancelResult
  private fun showAskDialog(
    @NlsContexts.DialogTitle title: String,
    @NlsContexts.DialogMessage message: String,
    @NlsContexts.Button yesText: String,
    @NlsContexts.Button noText: String?,
    parentComponent: Component,
  ): Int {
    if (noText == null) {
      val isOk = MessageDialogBuilder
        .okCancel(title, message)
        .yesText(yesText)
        .ask(parentComponent)
      return if (isOk) Messages.YES else Messages.CANCEL
    }
    else {
      return MessageDialogBuilder
        .yesNoCancel(title, message)
        .yesText(yesText)
        .noText(noText)
        .show(parentComponent)
    }
  }

  /**
   * Pairs each button label with the decision string it stands for. For example, "stop_or_install"
   * yields "update" for stop-and-update and "install" for install-new. "only_stop" offers a single
   * option, so noText is null, which gives the OK/Cancel dialog. An unknown scenario throws
   * IllegalStateException.
   */
  private fun RemDevPrepareAndLaunchIdeResponse.RemDevPrepareAndLaunchIdeAsk.askDetails(): AskDetails {
    val requestedVersion = getRequestedVersion()
    return when (scenario) {
      "update_or_install" -> AskDetails(
        DaemonConnectionBundle.message("ssh.backend.deploy.ask.ide.outdated.title"),
        DaemonConnectionBundle.message("ssh.backend.deploy.ask.update.or.install.new.version.message", ideName, requestedVersion),
        DaemonConnectionBundle.message("ssh.backend.deploy.ask.option.update"), "update",
        DaemonConnectionBundle.message("ssh.backend.deploy.ask.option.install.new"), "install"
      )
      "update_or_use" -> AskDetails(
        DaemonConnectionBundle.message("ssh.remdev.launch.question"),
        DaemonConnectionBundle.message("ssh.backend.deploy.ask.update.or.not.message", ideName, buildNumber, requestedVersion),
        DaemonConnectionBundle.message("ssh.backend.deploy.ask.option.update"), "update",
        DaemonConnectionBundle.message("ssh.backend.deploy.ask.option.use.remote"), "use"
      )
      "stop_or_install" -> AskDetails(
        DaemonConnectionBundle.message("ssh.backend.deploy.ask.ide.outdated.title"),
        DaemonConnectionBundle.message("ssh.backend.deploy.ask.update.running.or.install.new.version.message", ideName, requestedVersion),
        DaemonConnectionBundle.message("ssh.backend.deploy.ask.option.stop.and.update"), "update",
        DaemonConnectionBundle.message("ssh.backend.deploy.ask.option.install.new"), "install"
      )
      "only_stop" -> AskDetails(
        DaemonConnectionBundle.message("ssh.backend.deploy.ask.ide.outdated.title"),
        DaemonConnectionBundle.message("ssh.backend.deploy.ask.update.running.message", ideName, requestedVersion),
        DaemonConnectionBundle.message("ssh.backend.deploy.ask.option.stop.and.update"), "update",
        null, null
      )
      else -> error("Unknown scenario: $scenario")
    }
  }

  /**
   * A forced light mode wins even when light mode is disabled, because it is checked first. Rider
   * and CLion are always skipped otherwise, and every other product leaves the decision open.
   */
  private fun getIjLightMode(): IjLightLaunchDecision = when {
    isLightModeForced() -> IjLightLaunchDecision.ForceLaunch
    !isLightModeEnabled() -> IjLightLaunchDecision.ForceSkip
    PlatformUtils.isRider() || PlatformUtils.isCLion() -> {
      IjLightLaunchDecision.ForceSkip
    }
    else -> IjLightLaunchDecision.Undecided
  }

  /**
   * Returns the root path of a POSIX SSH descriptor built from the connection's user, host and
   * port. It returns null when light mode is disabled.
   */
  private fun buildFrontendLaunchRoot(connectionInfo: SshConnectionInfo): String? {
    if (!isLightModeEnabled()) return null

    return try {
      SshEelDescriptor(
        EelOsFamily.Posix,
        UserHostPort(connectionInfo.userName, connectionInfo.host, connectionInfo.port),
      ).rootPath.toString()
    }
    catch (e: Throwable) {
      // Control-flow exceptions are rethrown. Any other failure is logged and gives null, which
      // the log message says turns off the fast startup flow.
      rethrowControlFlowException(e)
      logger.error("Failed to build frontend launch root. Fast RD startup flow won't be used", e)
      null
    }
  }

  /**
   * noText and noDecision are both null only for the single-option "only_stop" scenario.
   */
  private data class AskDetails(
    val title: String,
    val message: String,
    val yesText: String,
    val yesDecision: String,
    val noText: String?,
    val noDecision: String?
  )

  /**
   * Builds a localized visible message plus an optional detailed message. Install and update
   * errors name the requested version, while stop and launch errors name only the product.
   * Workspace, dropped-connection and authentication errors carry no detail.
   */
  private fun LaunchError.toException(productName: String): IdeLaunchException {
    val requestedVersion = getRequestedVersion()
    val (visibleMessage, detailedMessage) = when (this) {
      is LaunchError.BackendInstallError -> {
        Pair(
          DaemonConnectionBundle.message("ssh.remdev.launch.backend.install.error.message", productName, requestedVersion),
          reason
        )
      }
      is LaunchError.BackendUpdateError -> {
        Pair(
          DaemonConnectionBundle.message("ssh.remdev.launch.backend.update.error.message", productName, requestedVersion),
          reason
        )
      }
      is LaunchError.BackendStopError -> {
        Pair(
          DaemonConnectionBundle.message("ssh.remdev.launch.backend.stop.error.message", productName),
          reason
        )
      }
      is LaunchError.BackendLaunchError -> {
        Pair(
          DaemonConnectionBundle.message("ssh.remdev.launch.backend.launch.error.message", productName),
          reason
        )
      }
      is LaunchError.WorkspaceNotFoundError -> {
        Pair(
          DaemonConnectionBundle.message("ssh.remdev.launch.workspace.not.found.error.message"),
          null
        )
      }
      is LaunchError.AgentDroppedConnection -> {
        Pair(
          DaemonConnectionBundle.message("ssh.remdev.launch.agent.dropped.connection.error.message"),
          null
        )
      }
      is LaunchError.AuthenticationError -> {
        Pair(
          DaemonConnectionBundle.message("ssh.remdev.launch.auth.error.message"),
          null
        )
      }
      is LaunchError.GenericLaunchError -> {
        Pair(
          DaemonConnectionBundle.message("ssh.remdev.launch.backend.launch.error.message", productName),
          message
        )
      }
      is LaunchError.Unknown -> {
        // Unknown errors use their raw data's string form as the detail, so the payload is still
        // shown.
        Pair(
          DaemonConnectionBundle.message("ssh.remdev.launch.backend.launch.error.message", productName),
          data.toString()
        )
      }
    }
    return IdeLaunchException(visibleMessage, detailedMessage)
  }
}
