package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.frontend.FigmaService
import com.intellij.figma.frontend.model.FigmaServerState
import com.intellij.figma.frontend.statistics.FigmaConnectUsagesCollector
import com.intellij.figma.frontend.statistics.FigmaWizardFunnelTracker
import com.intellij.figma.frontend.statistics.FigmaWizardStepId
import com.intellij.figma.shared.FigmaAiAssistantInstallResult
import com.intellij.figma.shared.FigmaAiAssistantStatus
import com.intellij.figma.shared.FigmaMcpConfigStatus
import com.intellij.figma.shared.FigmaMcpScope
import com.intellij.figma.shared.rpc.FigmaAiAssistantInstallerApi
import com.intellij.openapi.application.ApplicationManager
import com.intellij.platform.project.projectId
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * State holder for the Figma setup wizard.
 *
 * Each step is done once its real signal fires (see [realDoneFlows]) or, for the AI Assistant steps,
 * once the user skipped them (see [skipFlows]). Skips are kept apart from the real signals, so a
 * skipped step that later completes for real counts as completed rather than skipped.
 *
 * [aiAssistantStatus] stays null when no shared-rpc backend is available.
 */
class FigmaSetupWizardViewModel(
  private val project: Project,
  private val scope: CoroutineScope,
  private val figmaService: FigmaService = FigmaService.getInstance(),
  private val funnel: FigmaWizardFunnelTracker = FigmaWizardFunnelTracker(),
  private val detectFigmaDesktopInstalled: suspend () -> Boolean = ::isFigmaDesktopInstalled,
) {

  /** The ordered wizard steps. */
  enum class WizardStep { AiAssistant, InstallDesktop, EnableDesktopMcp, ConfigureMcpClient, OpenPlugin, Allow }

  /** Which screen of the wizard is shown. */
  sealed interface Screen {
    data object Intro : Screen
    data class Step(val step: WizardStep) : Screen
  }

  // ---- Per-step "user confirmed reality" flags for the real completion signal. ----
  private val mcpClientDone = MutableStateFlow(false)
  /**
   * These attestation flags are only ever set to true in this class and stay set for the wizard
   * session.
   */
  private val getDesktopDone = MutableStateFlow(false)
  private val mcpFigmaDone = MutableStateFlow(false)

  private val _aiAssistantActionState =
    MutableStateFlow<StepActionState>(StepActionState.Idle)
  val aiAssistantActionState: StateFlow<StepActionState> = _aiAssistantActionState.asStateFlow()

  private val _mcpClientActionState =
    MutableStateFlow<StepActionState>(StepActionState.Idle)
  val mcpClientActionState: StateFlow<StepActionState> = _mcpClientActionState.asStateFlow()

  // ---- Plugin / approval markers inside the Open plugin step. ----
  private val _openPluginWaiting = MutableStateFlow(false)
  val openPluginWaiting: StateFlow<Boolean> = _openPluginWaiting.asStateFlow()
  private val _pendingApprovalIgnored = MutableStateFlow(false)
  val pendingApprovalIgnored: StateFlow<Boolean> = _pendingApprovalIgnored.asStateFlow()

  /** The pairing-server status the last two steps derive from. */
  val serverState: StateFlow<FigmaServerState> = figmaService.serverState

  // ============================================================================================
  // AI Assistant status (shared-rpc).
  // ============================================================================================

  /** Null until the shared-rpc backend provides the first status snapshot (or when unsupported). */
  private val _aiAssistantStatus = MutableStateFlow<FigmaAiAssistantStatus?>(null)
  val aiAssistantStatus: StateFlow<FigmaAiAssistantStatus?> = _aiAssistantStatus.asStateFlow()

  /** True once the AI Assistant reports as enabled. */
  private val aiAssistantEnabled: StateFlow<Boolean> =
    aiAssistantStatus
      .map { status -> status?.supported == true && status.plugins.any { plugin -> plugin.enabled } }
      .stateIn(scope, SharingStarted.Eagerly, false)

  /** True once the user skipped the AI Assistant steps in this wizard session. */
  private val aiAssistantSkipped = MutableStateFlow(false)

  // ============================================================================================
  // Step 2 — Install Figma Desktop.
  // Filesystem detection plus user attestation.
  // ============================================================================================

  /** Null until detection finishes; tri-state is intentional for unknown/installed/missing. */
  private val figmaDesktopInstalled = MutableStateFlow<Boolean?>(null)

  /**
   * A null detection result counts as not done. The user's attestation alone is enough.
   */
  private val installDesktopDone: StateFlow<Boolean> =
    combine(getDesktopDone, figmaDesktopInstalled) { confirmed, detected ->
      confirmed || detected == true
    }.stateIn(scope, SharingStarted.Eagerly, false)

  // ============================================================================================
  // Steps 3 and 4 — Desktop MCP server and MCP client configuration.
  // ============================================================================================

  /** Null until the first detector poll finishes. */
  private val _mcpConfigStatus = MutableStateFlow<FigmaMcpConfigStatus?>(null)
  val mcpConfigStatus: StateFlow<FigmaMcpConfigStatus?> = _mcpConfigStatus.asStateFlow()

  /**
   * A null status counts as not configured. Only a global entry counts here, so a project-scoped
   * setup completes the step only through mcpClientDone.
   */
  private val globalMcpConfigured: StateFlow<Boolean> =
    mcpConfigStatus
      .map { it?.global?.containsFigma == true }
      .stateIn(scope, SharingStarted.Eagerly, false)

  private val _mcpReachable = MutableStateFlow(false)
  val mcpReachable: StateFlow<Boolean> = _mcpReachable.asStateFlow()
  private val enableMcpDone: StateFlow<Boolean> =
    combine(mcpFigmaDone, mcpReachable) { confirmed, reachable ->
      confirmed || reachable
    }.stateIn(scope, SharingStarted.Eagerly, false)

  private val configureMcpDone: StateFlow<Boolean> =
    combine(mcpClientDone, globalMcpConfigured) { confirmed, configured ->
      confirmed || configured
    }.stateIn(scope, SharingStarted.Eagerly, false)

  // ============================================================================================
  // Last two steps — derived from the pairing state.
  // ============================================================================================

  /** Open plugin completes the moment a pairing exists at all (plugin opened / connection in flight). */
  private val openPluginDone: StateFlow<Boolean> =
    serverState.map { it !is FigmaServerState.Idle }
      .stateIn(scope, SharingStarted.Eagerly, false)

  /** Allow completes once the connection is established. */
  private val allowDone: StateFlow<Boolean> =
    serverState.map { it is FigmaServerState.Connected }
      .stateIn(scope, SharingStarted.Eagerly, false)

  /** The real completion signal for each step, without skips. Every step must have one. */
  private val realDoneFlows: Map<WizardStep, StateFlow<Boolean>> = buildMap {
    // The require below fails construction if a WizardStep is added without a flow here. Otherwise
    // getValue in doneFlows would throw later.
    put(WizardStep.AiAssistant, aiAssistantEnabled)
    put(WizardStep.InstallDesktop, installDesktopDone)
    put(WizardStep.EnableDesktopMcp, enableMcpDone)
    put(WizardStep.ConfigureMcpClient, configureMcpDone)
    put(WizardStep.OpenPlugin, openPluginDone)
    put(WizardStep.Allow, allowDone)
  }.also { flows ->
    require(flows.keys == WizardStep.entries.toSet()) { "every wizard step needs a completion latch" }
  }

  /** Skip flags for the steps that can be skipped; all of them follow the single AI Assistant skip. */
  private val skipFlows: Map<WizardStep, StateFlow<Boolean>> =
    mapOf(
      WizardStep.AiAssistant to aiAssistantSkipped,
      WizardStep.EnableDesktopMcp to aiAssistantSkipped,
      WizardStep.ConfigureMcpClient to aiAssistantSkipped,
    )

  /** A step is done once its real signal fired or, for skippable steps, once it was skipped. */
  private val doneFlows: Map<WizardStep, StateFlow<Boolean>> =
    WizardStep.entries.associateWith { step ->
      val real = realDoneFlows.getValue(step)
      // Steps without a skip flag reuse their real flow directly, so no extra stateIn is created
      // for them.
      val skip = skipFlows[step] ?: return@associateWith real
      combine(real, skip) { latched, skipped -> latched || skipped }
        .stateIn(scope, SharingStarted.Eagerly, false)
    }

  private fun doneFlow(step: WizardStep): StateFlow<Boolean> = doneFlows.getValue(step)

  private fun isDone(step: WizardStep): Boolean = doneFlow(step).value

  // ============================================================================================
  // Stepper progress — completed vs. skipped.
  // ============================================================================================

  /** Steps that are done, skipped ones included. */
  val completedSteps: StateFlow<Set<WizardStep>> =
    combine(WizardStep.entries.map { doneFlow(it) }) { doneList ->
      doneList.indices.filter { index -> doneList[index] }.mapTo(mutableSetOf()) { index -> WizardStep.entries[index] }
    }.stateIn(scope, SharingStarted.Eagerly, emptySet())

  /** Steps the user skipped that have not completed for real. */
  val skippedSteps: StateFlow<Set<WizardStep>> =
    combine(skipFlows.keys.map { step ->
      combine(skipFlows.getValue(step), realDoneFlows.getValue(step)) { skipped, realDone -> skipped && !realDone }
    }) { skippedList ->
      skipFlows.keys.filterIndexedTo(mutableSetOf()) { index, _ -> skippedList[index] }
    }.stateIn(scope, SharingStarted.Eagerly, emptySet())

  /** True once every step is done. */
  val allStepsDone: StateFlow<Boolean> =
    completedSteps.map { completed -> WizardStep.entries.all { completed.contains(it) } }
      .stateIn(scope, SharingStarted.Eagerly, false)

  // ============================================================================================
  // Screen navigation.
  // ============================================================================================

  private val _screen = MutableStateFlow<Screen>(Screen.Intro)
  val screen: StateFlow<Screen> = _screen.asStateFlow()

  init {
    scope.launch {
      try {
        // Each snapshot replaces the previous one. Collection runs until the backend flow ends or
        // the scope is cancelled.
        FigmaAiAssistantInstallerApi.getInstance().status().collect { status ->
          _aiAssistantStatus.value = status
          LOG.info(
            "Wizard AI status: supported=${status.supported}, " +
              "allEnabled=${status.plugins.all { plugin -> plugin.enabled }}",
          )
        }
      }
      catch (e: CancellationException) {
        // Rethrown so scope cancellation is not swallowed by the generic handler below.
        throw e
      }
      catch (e: Exception) {
        // Without a backend, the status stays null and the AI Assistant step completes only by
        // skipping it.
        LOG.info("No FigmaAiAssistantInstallerApi backend available; step 1 won't auto-complete from live status", e)
      }
    }
    // Detection runs on the IO dispatcher. Until it finishes, the value stays null, which counts
    // as not installed.
    scope.launch(Dispatchers.IO) { figmaDesktopInstalled.value = detectFigmaDesktopInstalled() }

    // Returning to Idle clears the ignored marker, so a later pairing request is shown as pending
    // again.
    scope.launch {
      serverState.collect { state ->
        if (state is FigmaServerState.Idle) _pendingApprovalIgnored.value = false
      }
    }

    // Enabling the AI Assistant clears the shared skip. This also un-skips EnableDesktopMcp and
    // ConfigureMcpClient, which then depend on their own real signals again.
    scope.launch {
      aiAssistantEnabled.collectLatest { enabled -> if (enabled) aiAssistantSkipped.value = false }
    }

    // One-shot probe at startup. It only ever sets reachability to true. Later changes come from
    // the polling loop.
    scope.launch(Dispatchers.IO) {
      val reachable = figmaMcpReachabilityFlow(MCP_REACHABILITY_POLL_INTERVAL, true).first()
      if (reachable.isServerUp) _mcpReachable.value = true
    }

    // Polls the MCP state while a step screen is shown.
    scope.launch(Dispatchers.IO) {
      // flatMapLatest cancels the previous polling loop whenever the shown step changes. Intro
      // maps to emptyFlow, which stops polling. distinctUntilChanged keeps a repeated value for
      // the same step from restarting the timer.
      screen
        .map { current ->
          when (current) {
            is Screen.Intro -> null
            is Screen.Step -> current.step
          }
        }
        .distinctUntilChanged()
        .flatMapLatest { current ->
          if (current == null) emptyFlow()
          else flow {
            // The first emission happens immediately on entering a step. The loop ends only when
            // flatMapLatest or the scope cancels it.
            while (true) {
              emit(current)
              delay(MCP_REACHABILITY_POLL_INTERVAL)
            }
          }
        }
        .collect { current ->
          if (current == WizardStep.EnableDesktopMcp) {
            // Reachability is probed only on the EnableDesktopMcp screen and can turn false here.
            // The MCP config status is read on every step screen.
            _mcpReachable.value = figmaMcpReachableNow()
          }
          _mcpConfigStatus.value = readFigmaMcpConfigStatus(project)
        }
    }

    // A StateFlow replays its current value on collect. Steps already done at startup therefore
    // call advanceFrom while the screen is still Intro, and nothing happens.
    WizardStep.entries.forEach { step ->
      scope.launch { doneFlow(step).collect { if (it) advanceFrom(step) } }
    }

    // The waiting marker is cleared as soon as any pairing exists, not only once it is connected.
    scope.launch {
      doneFlow(WizardStep.OpenPlugin).collect { done -> if (done) _openPluginWaiting.value = false }
    }

    scope.launch {
      serverState
        .map { state -> state is FigmaServerState.Connected }
        .distinctUntilChanged()
        .collect { connected -> if (connected) _openPluginWaiting.value = false }
    }

    scope.launch {
      var previous = completedSteps.value
      completedSteps.collect { completed ->
        _screen.value.let { current ->
          if (current is Screen.Step && completed.contains(current.step) && !previous.contains(current.step)) {
            advanceFrom(current.step)
          }
        }
        previous = completed
      }
    }

    // When everything is done, the wizard leaves the step screens and shows Intro.
    scope.launch {
      allStepsDone.collect { done -> if (done) _screen.value = Screen.Intro }
    }
  }

  fun onSetUp() {
    // A pairing that is already in flight or connected is left as it is.
    if (figmaService.serverState.value is FigmaServerState.Idle) {
      figmaService.connect(project)
    }
    // When every step is already done, the wizard opens on the last step.
    val startStep = firstPendingStep() ?: WizardStep.entries.last()
    funnel.onStarted(startStep.toStatsId(), completedSteps.value.mapTo(mutableSetOf()) { step -> step.toStatsId() })
    // Funnel logging happens before the screen changes.
    _screen.value = Screen.Step(startStep)
  }

  fun onBack() {
    // No-op on Intro.
    val step = (_screen.value as? Screen.Step)?.step ?: return
    funnel.onBack(step.toStatsId())
    val index = step.ordinal
    // Back from the first step returns to Intro.
    _screen.value = if (index <= 0) Screen.Intro else Screen.Step(WizardStep.entries[index - 1])
  }

  fun onNext() {
    val step = (_screen.value as? Screen.Step)?.step ?: return
    val index = step.ordinal
    // Next on the last step does nothing, and unlike Back it logs no funnel event.
    if (index < WizardStep.entries.lastIndex) _screen.value = Screen.Step(WizardStep.entries[index + 1])
  }

  private fun firstPendingStep(): WizardStep? = WizardStep.entries.firstOrNull { !isDone(it) }

  private fun advanceFrom(completedStep: WizardStep) {
    // Only the step currently on screen advances. A step that completes in the background leaves
    // the shown screen alone.
    if ((_screen.value as? Screen.Step)?.step != completedStep) return
    // Looks forward first, then wraps to earlier steps. For example, finishing ConfigureMcpClient
    // with only AiAssistant and Allow pending goes to Allow. With only AiAssistant pending it goes
    // back to AiAssistant.
    val next = WizardStep.entries
      .drop(completedStep.ordinal + 1)
      .firstOrNull { !isDone(it) }
      ?: WizardStep.entries
        .take(completedStep.ordinal)
        .firstOrNull { !isDone(it) }
    // When nothing is pending the screen stays put, and the allStepsDone collector moves it to
    // Intro.
    if (next != null) _screen.value = Screen.Step(next)
  }

  // ============================================================================================
  // AI Assistant actions.
  // ============================================================================================

  fun onInstallAiAssistant() {
    // Ignored while an install is already running.
    if (_aiAssistantActionState.value == StepActionState.Running) return
    scope.launch {
      _aiAssistantActionState.value = StepActionState.Running
      // Any non-cancellation exception is reported as Failed.
      val result = try {
        FigmaAiAssistantInstallerApi.getInstance().install(project.projectId())
      }
      catch (e: CancellationException) {
        throw e
      }
      catch (e: Exception) {
        LOG.debug("Failed to install/enable AI Assistant", e)
        FigmaAiAssistantInstallResult.Failed
      }
      FigmaConnectUsagesCollector.logWizardAiAssistantInstallFinished(result.toStatsResult())
      LOG.info("Wizard AI Assistant install finished: $result")
      _aiAssistantActionState.value = when (result) {
        // Enabled goes back to Idle. Completion of the step comes from the status flow, not from
        // this result.
        FigmaAiAssistantInstallResult.Enabled -> StepActionState.Idle
        FigmaAiAssistantInstallResult.RestartRequired -> StepActionState.RestartRequired
        FigmaAiAssistantInstallResult.Failed -> StepActionState.Failed
      }
    }
  }

  fun onRestartIde() {
    val application = ApplicationManager.getApplication()
    // The restart is queued with invokeLater rather than run inside the caller.
    application.invokeLater { application.restart() }
  }

  /**
   * One skip covers all three skippable steps, and the funnel records each of them.
   */
  fun onSkipAiAssistant() {
    funnel.markSkipped(FigmaWizardStepId.AI_ASSISTANT)
    funnel.markSkipped(FigmaWizardStepId.ENABLE_DESKTOP_MCP)
    funnel.markSkipped(FigmaWizardStepId.CONFIGURE_MCP_CLIENT)
    aiAssistantSkipped.value = true
  }

  fun onOpenAiAssistantSettings() {
    scope.launch {
      try {
        FigmaAiAssistantInstallerApi.getInstance().openSettings(project.projectId())
      }
      catch (e: CancellationException) {
        throw e
      }
      catch (e: Exception) {
        LOG.debug("Failed to open AI Assistant settings", e)
      }
    }
  }

  // ============================================================================================
  // Install Figma Desktop actions.
  // ============================================================================================

  /** Opens the official Figma Desktop download page. */
  fun onDownloadDesktop() {
    openFigmaDownloadsPage()
  }

  /** User's attestation that Figma Desktop is installed and running. */
  fun onHaveDesktopApp() {
    funnel.markSelfAttested(FigmaWizardStepId.INSTALL_DESKTOP)
    getDesktopDone.value = true
  }

  // ============================================================================================
  // Desktop MCP and MCP client actions.
  // ============================================================================================

  /** User attested that the Desktop MCP server is enabled in Figma. */
  fun onMcpEnabledInFigma() {
    funnel.markSelfAttested(FigmaWizardStepId.ENABLE_DESKTOP_MCP)
    mcpFigmaDone.value = true
  }

  fun onConfigureMcpClient(mcpScope: FigmaMcpScope) {
    // Ignored while a configuration attempt is already running.
    if (_mcpClientActionState.value == StepActionState.Running) return
    scope.launch {
      _mcpClientActionState.value = StepActionState.Running
      val connected = configureFigmaMcpAndAwaitConnection(project, mcpScope)
      FigmaConnectUsagesCollector.logWizardMcpConfigureFinished(mcpScope, connected)
      if (connected) {
        when (mcpScope) {
          FigmaMcpScope.Global -> {
            // The countdown shows Succeeded(3), then (2), then (1), one second each, before the
            // step is marked done. The lambda index counts 0..2, so the shown value is 3 minus it.
            repeat(3) { secondsLeft ->
              _mcpClientActionState.value = StepActionState.Succeeded(3 - secondsLeft)
              delay(1.toDuration(DurationUnit.SECONDS))
            }
            mcpClientDone.value = true
            _mcpClientActionState.value = StepActionState.Idle
          }
          else -> {
            // Non-global scopes complete at once, with no countdown.
            mcpClientDone.value = true
            _mcpClientActionState.value = StepActionState.Idle
          }
        }
      }
      else {
        _mcpClientActionState.value = StepActionState.Failed
      }
    }
  }

  /** User attested that the Figma MCP client/server entry already exists. */
  fun onHaveMcpClient() {
    funnel.markSelfAttested(FigmaWizardStepId.CONFIGURE_MCP_CLIENT)
    mcpClientDone.value = true
    // Also clears a Failed or countdown state left by an earlier configuration attempt.
    _mcpClientActionState.value = StepActionState.Idle
  }

  /** Opens the Figma MCP settings. */
  fun onOpenMcpClientSettings() {
    scope.launch { openFigmaMcpSettings(project) }
  }

  // ============================================================================================
  // Open plugin actions.
  // ============================================================================================

  /** Opens Figma's Connect-plugin page. */
  fun onOpenConnectPlugin() {
    // Set before the page opens. It is cleared once the pairing leaves Idle or connects.
    _openPluginWaiting.value = true
    launchOpenConnectPluginPage(scope)
  }

  // ============================================================================================
  // Allow connection actions.
  // ============================================================================================

  /** Starts pairing again without logging a wizard funnel event. */
  fun onConnect() {
    figmaService.connect(project)
  }

  /** Approve the in-flight pairing (the user clicked *Allow* in-IDE). */
  fun onAllowConnection() {
    (serverState.value as? FigmaServerState.PendingApproval)?.approve?.invoke()
  }

  /** Reject / ignore the in-flight pairing. */
  fun onIgnoreConnection() {
    (serverState.value as? FigmaServerState.PendingApproval)?.reject?.invoke()
    // Stays set until the server state returns to Idle.
    _pendingApprovalIgnored.value = true
  }

  fun onWizardClosed() {
    // The step is null when the wizard is closed from Intro.
    funnel.onClosed((_screen.value as? Screen.Step)?.step?.toStatsId())
  }

  /**
   * Progress of a step's long-running action, as shown in the UI.
   */
  sealed interface StepActionState {
    data object Idle : StepActionState
    data object Running : StepActionState
    /**
     * Counts down 3, 2, 1 after a successful global MCP configuration.
     */
    data class Succeeded(val secondsLeft: Int) : StepActionState
    data object Failed : StepActionState
    /**
     * The install succeeded but takes effect only after onRestartIde.
     */
    data object RestartRequired : StepActionState
  }
}
