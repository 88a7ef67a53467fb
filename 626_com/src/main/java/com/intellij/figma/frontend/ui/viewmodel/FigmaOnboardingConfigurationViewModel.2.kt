package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.frontend.FigmaRegistry
import com.intellij.figma.frontend.FigmaService
import com.intellij.figma.frontend.statistics.FigmaConnectUsagesCollector
import com.intellij.figma.frontend.ui.FigmaOnboardingConfigurationDismissal
import com.intellij.figma.frontend.ui.FigmaOnboardingConfigurationDismissalService
import com.intellij.figma.shared.FigmaDesktopMcpReachability
import com.intellij.figma.shared.FigmaMcpScope
import com.intellij.figma.shared.FigmaMcpStatus
import com.intellij.figma.shared.rpc.FigmaMcpInstallerApi
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectId
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.jetbrains.annotations.VisibleForTesting

// Drives the Figma onboarding banners. The state is derived, highest priority first: InstallDesktop,
// Connecting, Connected, then one banner per MCP status (ConfigureMcp, EnableMcp, ConnectionFailed,
// NoActiveDesignFile), otherwise Hidden. Every banner is dismissible.
@OptIn(ExperimentalCoroutinesApi::class)
class FigmaOnboardingConfigurationViewModel(
  private val project: Project,
  private val scope: CoroutineScope,
) {
  private val dismissals = FigmaOnboardingConfigurationDismissalService.getInstance(project)

  // Tri-state after the desktop probe: `null` = probe still in flight, `true` = Figma is installed,
  // `false` = Figma is not installed. Keeps the install banner hidden while the probe runs.
  private val installConfirmed = MutableStateFlow<Boolean?>(null)

  // Ensures only one install confirmation poll runs at a time.
  private val installPollerStarted = AtomicBoolean(false)

  // True while a configure, reconnect or retry action is running; shows the Connecting banner.
  private val inProgress = MutableStateFlow(false)

  // Prevents overlapping silent reconnects.
  private val silentReconnectRunning = AtomicBoolean(false)

  // Set after an explicit action connected successfully; shows the Connected banner until it is closed.
  private val justConnected = MutableStateFlow(false)

  // Re-triggers the status pipeline with the result of a reachability probe; `null` when no probe ran.
  private val reachabilityRefresh = MutableSharedFlow<FigmaDesktopMcpReachability?>(
    extraBufferCapacity = 1,
    onBufferOverflow = BufferOverflow.DROP_OLDEST,
  )

  // The latest effective status; reported to the backend once settled and used for usage statistics.
  @VisibleForTesting
  internal val statusToReport = MutableStateFlow<FigmaMcpStatus?>(null)

  private val _state = MutableStateFlow<State>(State.Hidden)
  val state: StateFlow<State> = _state.asStateFlow()

  init {
    scope.launch(Dispatchers.IO) {
      // The registry flag treats the desktop app as missing, so the install banner can be previewed
      // even when Figma is present.
      val installed = !FigmaRegistry.isForceInstallDesktopBannerEnabled() && isFigmaDesktopInstalled()
      // compareAndSet keeps a slower first probe from overwriting a `true` already set by the
      // install poll.
      installConfirmed.compareAndSet(null, installed)
    }
    scope.launch {
      // Every server state emission triggers a silent reconnect attempt.
      FigmaService.getInstance().serverState.collect {
        reconnectSilently()
      }
    }
    // The onboarding pipeline only runs while AI Assistant is enabled; collectLatest cancels it when the
    // setting turns off and restarts it when it turns on again.
    scope.launch {
      aiAssistantEnabledFlow().collectLatest { enabled ->
        if (enabled) {
          runMcpOnboardingPipeline()
        }
        else {
          // collectLatest has already cancelled the running pipeline before the state is reset
          // here.
          _state.value = State.Hidden
        }
      }
    }
  }

  // Emits whether AI Assistant is enabled, now and on every change.
  private fun aiAssistantEnabledFlow(): Flow<Boolean> = flow<Boolean> {
    val service = AgentToolsFeatureManagerService.getInstance()
    emit(service.isAiAssistantEnabled())
    service.listenForEnabledChanges().collect {
      emit(service.isAiAssistantEnabled())
    }
  }.distinctUntilChanged()

  // Runs the banner pipeline; a failure leaves the banners hidden instead of propagating.
  private suspend fun runMcpOnboardingPipeline() {
    try {
      collectMcpOnboardingState()
    }
    catch (e: CancellationException) {
      // Cancellation is rethrown so collectLatest can stop the pipeline when AI Assistant turns
      // off.
      throw e
    }
    catch (e: Exception) {
      // After a failure the pipeline stays stopped until the enabled flag changes again.
      LOG.info("Figma Desktop MCP onboarding pipeline stopped; banners stay hidden until AI Assistant availability changes", e)
    }
  }

  private suspend fun collectMcpOnboardingState() {
    // Used only for the start log line.
    val dismissedBanners = FigmaOnboardingConfigurationDismissal.entries.filter { dismissals.isDismissed(it) }
    LOG.info("Figma Desktop MCP onboarding pipeline starting; dismissed banners: ${dismissedBanners.ifEmpty { "none" }}")
    // Wrapping in flow defers getInstance and the status call to collection, so their failures
    // land in the try of runMcpOnboardingPipeline.
    val mcpStatus = flow<FigmaMcpStatus> {
      emitAll(FigmaMcpInstallerApi.getInstance().status(project.projectId()))
    }
    // Each backend status restarts the probe subscription, so a probe result applies only until the
    // status changes; the `null` seed lets the backend status through before any probe runs.
    val statusWithReachability = mcpStatus.distinctUntilChanged().flatMapLatest { status ->
      reachabilityRefresh.onStart { emit(null) }.map { reachability -> status to reachability }
    }.flatMapLatest { (status, reachability) ->
      // A successful probe shows the connection as established before the backend status catches up.
      flowOf((if (reachability == FigmaDesktopMcpReachability.Reachable) FigmaMcpStatus.Ok else status) to reachability)
    }
    // Repeated probe results re-emit the same status; this keeps the log to one line per change.
    var lastLoggedStatus: FigmaMcpStatus? = null
    val effectiveStatus = statusWithReachability.onEach { (status, _) ->
      if (status != lastLoggedStatus) {
        lastLoggedStatus = status
        LOG.info("Effective Figma Desktop MCP status: $status")
      }
    }.map { (status, _) ->
      status
    }.onEach { status ->
      dismissals.onStatusChanged(status)
    }.onEach {
      // Set after dismissals.onStatusChanged, so status-bound dismissals are updated before the
      // report.
      statusToReport.value = it
    }

    // coroutineScope ties status reporting to the banner collection, so both stop together when
    // collectLatest cancels the pipeline.
    coroutineScope {
      // Status reporting runs beside the banner computation below.
      launch {
        reportStatusChanges()
      }
      // dismissals.changes is combined only to recompute the state when a dismissal changes; its
      // value is ignored.
      combine(
        installConfirmed,
        effectiveStatus,
        inProgress,
        justConnected,
        dismissals.changes,
      ) { confirmed, status, inFlight, connected, _ ->
        computeState(confirmed, status, inFlight, connected)
      }
        .collect { _state.value = it }
    }
  }

  // Reports every settled status to the backend.
  private suspend fun reportStatusChanges() {
    statusToReport
      .filterNotNull()
      .settledStatusChanges()
      .collect { status -> reportStatus(status) }
  }

  private suspend fun reportStatus(status: FigmaMcpStatus) {
    try {
      FigmaMcpInstallerApi.getInstance().reportEffectiveStatus(status)
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Exception) {
      LOG.warn("Failed to report Figma Desktop MCP status $status", e)
    }
  }

  private fun computeState(
    confirmed: Boolean?,
    status: FigmaMcpStatus,
    inProgress: Boolean,
    justConnected: Boolean,
  ): State = when {
    isInstallDesktopVisible(confirmed) -> State.InstallDesktop
    // An action is running.
    inProgress -> State.Connecting
    // An explicit action has just connected.
    justConnected -> State.Connected
    // Skipping Mcp hides every status banner, but InstallDesktop, Connecting and Connected are
    // decided above and still show.
    dismissals.isDismissed(FigmaOnboardingConfigurationDismissal.Mcp) -> State.Hidden
    else -> when (status) {
      FigmaMcpStatus.NotConfigured -> if (dismissals.isDismissed(FigmaOnboardingConfigurationDismissal.ConfigureMcp)) State.Hidden else State.ConfigureMcp
      FigmaMcpStatus.Disabled -> if (dismissals.isDismissed(FigmaOnboardingConfigurationDismissal.EnableMcp)) State.Hidden else State.EnableMcp
      FigmaMcpStatus.Failed -> if (dismissals.isDismissed(FigmaOnboardingConfigurationDismissal.ConnectionFailed)) State.Hidden else State.ConnectionFailed
      FigmaMcpStatus.NoActiveDesignFile -> if (dismissals.isDismissed(FigmaOnboardingConfigurationDismissal.NoActiveDesignFile)) State.Hidden else State.NoActiveDesignFile
      // A working connection needs no banner.
      FigmaMcpStatus.Ok -> State.Hidden
    }
  }

  // Visible when the probe found Figma missing and the install banner is not dismissed.
  private fun isInstallDesktopVisible(confirmed: Boolean?): Boolean =
    confirmed == false && !dismissals.isDismissed(FigmaOnboardingConfigurationDismissal.InstallDesktop)

  fun onDownloadDesktop() {
    openFigmaDownloadsPage()
    // Watch for the desktop app to appear after the download.
    startInstallConfirmationPoll()
  }

  fun onSkipDesktop() {
    dismissals.skipPermanently(FigmaOnboardingConfigurationDismissal.InstallDesktop)
  }

  fun onCloseDesktop() {
    dismissals.closeForSession(FigmaOnboardingConfigurationDismissal.InstallDesktop)
  }

  /**
   * Here `scope` is the parameter, a FigmaMcpScope, not the coroutine scope of the class.
   */
  fun onConfigure(scope: com.intellij.figma.shared.FigmaMcpScope) {
    reportBannerConfigureClick(scope)
    configureIn { scope }
  }

  fun onEnable() {
    // The scope is taken from the current scoped configuration.
    reportBannerConfigureClick(null)
    // The scope lookup runs inside the launched coroutine, after inProgress is set, so Connecting
    // shows during the lookup.
    configureIn { chooseConfigureScope() }
  }

  private fun reportBannerConfigureClick(scope: FigmaMcpScope?) {
    FigmaConnectUsagesCollector.logMcpBannerConfigureClicked(statusToReport.value, scope)
  }

  // Shows Connecting while the configuration runs and Connected once it has connected.
  private fun configureIn(mcpScope: suspend () -> FigmaMcpScope) {
    scope.launch {
      inProgress.value = true
      // finally clears inProgress even when configuring throws or is cancelled, so Connecting
      // never sticks.
      val connected = try {
        configureFigmaMcpAndAwaitConnection(project, mcpScope())
      }
      finally {
        inProgress.value = false
      }
      if (connected) {
        markConnected()
      }
    }
  }

  // Project scope only when MCP is configured for the project but not globally; otherwise, and when the
  // status can't be read, Global.
  private suspend fun chooseConfigureScope(): FigmaMcpScope = try {
    val scoped = FigmaMcpInstallerApi.getInstance().statusByScope(project.projectId()).first()
    // Example: global NotConfigured and project Disabled gives Project; global Disabled gives
    // Global whatever the project status.
    if (scoped.global == FigmaMcpStatus.NotConfigured && scoped.project != FigmaMcpStatus.NotConfigured) {
      FigmaMcpScope.Project
    }
    else {
      FigmaMcpScope.Global
    }
  }
  catch (e: CancellationException) {
    throw e
  }
  catch (e: Exception) {
    LOG.debug("Failed to read the scoped Figma Desktop MCP status; configuring globally", e)
    FigmaMcpScope.Global
  }

  fun onReconnect() {
    reportBannerConfigureClick(null)
    scope.launch {
      inProgress.value = true
      val connected = try {
        reconnectFigmaMcpAndAwaitConnection(project)
      }
      finally {
        inProgress.value = false
      }
      if (connected) {
        markConnected()
      }
    }
  }

  // Shows the Connected banner and re-runs the status pipeline with the given probe result.
  private suspend fun markConnected(reachability: FigmaDesktopMcpReachability? = null) {
    justConnected.value = true
    // With no replay and a one-slot buffer that drops the oldest, emit never suspends and only the
    // newest probe result is kept; with no collector running, the value is lost.
    reachabilityRefresh.emit(reachability)
  }

  fun onRetryNoActiveDesignFile() {
    // Probes reachability again; a reachable server counts as connected.
    scope.launch {
      inProgress.value = true
      val reachability = try {
        retryFigmaMcpReachabilityProbe()
      }
      finally {
        inProgress.value = false
      }
      // A reachable result marks the connection so the status reads Ok; any other result is still
      // emitted to re-run the pipeline.
      if (reachability == FigmaDesktopMcpReachability.Reachable) {
        markConnected(reachability)
      }
      else {
        reachabilityRefresh.emit(reachability)
      }
    }
  }

  private fun reconnectSilently() {
    // A silent reconnect is skipped while an explicit action runs, and the flag admits only one at
    // a time.
    if (!inProgress.value && silentReconnectRunning.compareAndSet(false, true)) {
      // Reconnects in the background without showing the Connecting banner.
      scope.launch {
        try {
          reconnectFigmaMcpAndAwaitConnection(project)
        }
        finally {
          silentReconnectRunning.set(false)
        }
      }
    }
  }

  fun onLearnMore() {
    openFigmaMcpDocs()
  }

  fun onSkipMcp() {
    dismissals.skipPermanently(FigmaOnboardingConfigurationDismissal.Mcp)
  }

  fun onCloseConfigure() {
    dismissals.closeForSession(FigmaOnboardingConfigurationDismissal.ConfigureMcp)
  }

  fun onCloseEnable() {
    // The banner stays closed only while the status remains Disabled.
    dismissals.closeUntilStatusChanges(FigmaOnboardingConfigurationDismissal.EnableMcp, FigmaMcpStatus.Disabled)
  }

  fun onCloseFailed() {
    dismissals.closeUntilStatusChanges(FigmaOnboardingConfigurationDismissal.ConnectionFailed, FigmaMcpStatus.Failed)
  }

  fun onCloseNoActiveDesignFile() {
    dismissals.closeUntilStatusChanges(
      FigmaOnboardingConfigurationDismissal.NoActiveDesignFile,
      FigmaMcpStatus.NoActiveDesignFile,
    )
  }

  fun onCloseConnected() {
    // Closing Connected falls back to the banner derived from the current status.
    justConnected.value = false
  }

  // Polls until the desktop app is installed or the timeout passes; a later download may start a new poll.
  private fun startInstallConfirmationPoll() {
    // The flag is cleared in finally, so after a timeout or cancellation a later download can
    // start a new poll.
    if (!installPollerStarted.compareAndSet(false, true)) {
      return
    }
    scope.launch(Dispatchers.IO) {
      try {
        // On timeout installConfirmed keeps its previous value, so the install banner stays
        // visible.
        withTimeoutOrNull(INSTALL_POLL_TIMEOUT) {
          while (!isFigmaDesktopInstalled()) {
            delay(INSTALL_POLL_STEP)
          }
          // Reached only once the loop exits because the app was found.
          installConfirmed.value = true
        }
      }
      finally {
        installPollerStarted.set(false)
      }
    }
  }

  sealed interface State {
    data object Hidden : State
    data object InstallDesktop : State
    data object ConfigureMcp : State
    data object EnableMcp : State
    data object Connecting : State
    data object Connected : State
    data object ConnectionFailed : State
    data object NoActiveDesignFile : State
  }
}
