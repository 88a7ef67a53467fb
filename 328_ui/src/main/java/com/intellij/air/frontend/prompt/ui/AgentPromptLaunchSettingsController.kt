/*
 * Coordinates the prompt composer's launch settings: which agent, launch route and interaction
 * surface a new or continued session will use, and what the launch-settings selector shows. Seeds
 * come from picker rows or restored drafts through applySeed, which resolves the profile, writes
 * it into the shared launch draft state and then selects the agent, while flags keep those
 * internal changes from counting as user changes. refreshPresentation recomputes the route,
 * plan-mode availability, surface chips and cloud-branch visibility, pushes them to the view, and
 * reports effective-state changes to the owner once a baseline exists. A separate presentation
 * StateFlow merges many state sources and feeds the selector view model. The direct catalog source
 * and the preferences host are each bound at most once after construction, and effective-state
 * reporting starts only after startEffectiveLaunchStateObservation records a baseline.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.agents.AgentEntry
import com.intellij.air.frontend.launch.AgentPromoLaunchModel
import com.intellij.air.frontend.launch.AgentSessionLastUsedStateService
import com.intellij.air.frontend.launch.AgentSessionPickerState
import com.intellij.air.frontend.launch.AgentSessionPickerStateService
import com.intellij.air.frontend.launch.AgentSessionRouteItem
import com.intellij.air.frontend.launch.AgentSessionRoutesState
import com.intellij.air.frontend.launch.agentSessionPickerState
import com.intellij.air.frontend.launch.chooseAgentSessionPick
import com.intellij.air.frontend.launch.filterRows
import com.intellij.air.frontend.launch.junieFreePlanState
import com.intellij.air.frontend.launch.launchProfileForPlanMode
import com.intellij.air.frontend.launch.launchProfileModeKind
import com.intellij.air.frontend.launch.preset.AgentSessionPickRow
import com.intellij.air.frontend.launch.preset.AgentSessionPickStateService
import com.intellij.air.frontend.launch.preset.agentPickId
import com.intellij.air.frontend.launch.withPromoModel
import com.intellij.air.frontend.llm.api.AirAiSource
import com.intellij.air.frontend.llm.api.AirAiSourceService
import com.intellij.air.frontend.llm.api.AirJunieFreePlanService
import com.intellij.air.frontend.prompt.api.AgentPromptInvocationData
import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceModePresentation
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptActionGroupPopup
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptRunMode
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptSurface
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptSurfaceSelectorState
import com.intellij.air.frontend.prompt.ui.selectors.agent.AgentPromptLaunchSelectorData
import com.intellij.air.frontend.prompt.ui.selectors.agent.AgentPromptLaunchSelectorHandler
import com.intellij.air.frontend.prompt.ui.selectors.agent.AgentPromptLaunchSelectorViewModel
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesHostViewModel
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesViewModel
import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.settings.AgentSettingsEntryId
import com.intellij.air.settings.agentCardEntryKind
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentModeKind
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.prompt.AgentPromptGenerationModel
import com.intellij.air.shared.prompt.AgentPromptGenerationPreferences
import com.intellij.air.shared.prompt.AgentPromptLaunchCapabilities
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.prompt.AirSessionPreferencesSeedKind
import com.intellij.air.shared.prompt.preset.AgentSessionPickId
import com.intellij.air.shared.prompt.toAgentSessionParameters
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentMenuItem
import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupKey
import com.intellij.air.shared.session.AgentPromptGenerationSettingsSnapshot
import com.intellij.air.shared.session.AgentPromptSessionModeChoice
import com.intellij.air.shared.session.agentLaunchRouteOrNull
import com.intellij.air.shared.session.effectivePreferredInteractionSurface
import com.intellij.air.shared.session.launchRoutes
import com.intellij.air.shared.session.preferredLaunchRoute
import com.intellij.air.shared.session.promptLaunchCapabilitiesFor
import com.intellij.air.shared.session.resolvedOnRoute
import com.intellij.air.shared.session.supportsChainedSession
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.UI
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import org.jetbrains.annotations.TestOnly

/**
 * When chainedSessionOnly is true, only profiles that support chained sessions resolve and only
 * the native interaction surface is offered, so Terminal is never reachable. Only the
 * FOLLOW_DEFAULT sync policy lets startLaunchPreferencesObservation subscribe to stored agent
 * options. When no flow is passed, alternateWorkspaceModePresentations is a MutableStateFlow
 * holding the single alternateWorkspaceModePresentation value, so it never changes. Every callback
 * defaults to a no-op.
 */
internal class AgentPromptLaunchSettingsController(
  private val invocationData: AgentPromptInvocationData,
  private val agentSelector: AgentPromptAgentSelector,
  private val view: AgentPromptLaunchSettingsView,
  private val modelCatalogScope: CoroutineScope,
  alternateWorkspaceModePresentation: AgentPromptWorkspaceModePresentation? = null,
  private val alternateWorkspaceModePresentations: StateFlow<AgentPromptWorkspaceModePresentation?> =
    MutableStateFlow(alternateWorkspaceModePresentation),
  private val preferencesStore: AgentPromptLaunchPreferencesStore = AgentPromptProjectLaunchPreferencesStore(invocationData.project),
  private val profileSyncPolicy: AgentPromptLaunchProfileSyncPolicy = AgentPromptLaunchProfileSyncPolicy.NONE,
  private val chainedSessionOnly: Boolean = false,
  private val alternateWorkspaceModeSelected: Boolean = false,
  val aiSourceService: AirAiSourceService = AirAiSourceService.getInstance(),
  private val onEffectiveLaunchChanged: (AgentPromptEffectiveLaunchState, Boolean) -> Unit = { _, _ -> },
  private val onLaunchSettingsUserChanged: (AgentPromptLaunchProfile) -> Unit = {},
  private val onRunModeChanged: (AirPromptRunMode) -> Unit = {},
  private val resolveWorkingProjectPath: () -> String? = { null },
  cloudBranchClient: AgentPromptCloudBranchClient = AgentPromptBackendCloudBranchClient,
) {
  // One selection state shared by the branch view model, the branch service started in init and
  // the view bound in init, so all three see the same branch choice.
  private val cloudBranchState = AgentPromptCloudBranchSelectionState()
  // resolveWorkingProjectPath is handed over as a function, so the view model reads the path when
  // it needs it rather than at construction.
  private val cloudBranchViewModel = AgentPromptCloudBranchViewModel(cloudBranchState, resolveWorkingProjectPath)
  private var generationControlsVisible = true
  // Kept as a StateFlow rather than a plain Boolean because it is merged into the presentation
  // changes and passed to the run-mode view model; refreshPresentation reads its current value.
  private val providerSelectorVisible = MutableStateFlow(true)
  // True only inside applySeed. While it is set, onAgentSelectionChanged ignores selection
  // callbacks and refreshPresentation skips effective-state reporting; applySeed refreshes once
  // after clearing it.
  private var applyingLaunchProfile = false
  // Baseline for change reporting. It stays null until startEffectiveLaunchStateObservation runs,
  // and reportEffectiveLaunchStateIfChanged does nothing while it is null.
  private var reportedEffectiveLaunchState: AgentPromptEffectiveLaunchState? = null
  // Last run mode passed to onRunModeChanged. It is compared on each report so the callback fires
  // only when the mode differs.
  private var reportedRunMode: AirPromptRunMode? = null
  // Set while refreshAfterAgentChoicesChange rebuilds the agent list, so selection callbacks fired
  // by that rebuild are not treated as user changes.
  private var refreshingAgentChoices = false
  // Suppresses notifyLaunchSettingsUserChanged and recordUserTunedSessionParameters while a
  // programmatic agent selection or agent-list refresh runs; it is always reset in a finally
  // block.
  private var seedingLaunchSettings = false
  // Guards startLaunchPreferencesSync so the options store is collected at most once per
  // controller.
  private var launchPreferencesObservationStarted = false

  // The agent id is read once, when a collector starts the flow, and the service's flow for that
  // agent is then forwarded. Work runs on the UI dispatcher with ModalityState.any(), so it
  // proceeds while a modal dialog is showing.
  internal val selectedAiSource: Flow<AirAiSource> = flow {
    emitAll(aiSourceService.selectedSource(activeAiSourceAgentId()))
  }.flowOn(Dispatchers.UI + ModalityState.any().asContextElement())

  // Read from the shared draft state on every access, so each caller sees the latest draft; null
  // means no seed is active.
  private val draft: AgentPromptComposerLaunch.Draft?
    get() = agentSelector.launchDraftState.state.value.draft

  // Direct-target launches read their pickers from this flow; installed by `bindDirectSource`.
  private val directSourceBinding = MutableStateFlow<StateFlow<CatalogPreferencesSource>?>(null)

  // Null until bindDirectSource runs; generationSettingsSnapshot and launchBlockedWarning then
  // yield null, leaving no model catalog and no launch-blocked warning.
  private val directSourceState: StateFlow<CatalogPreferencesSource>? get() = directSourceBinding.value

  // flatMapLatest switches to the newly bound source and drops any previous one; before binding it
  // emits nothing, because the binding holds null and maps to emptyFlow.
  @OptIn(ExperimentalCoroutinesApi::class)
  private val directSourceMetadata: Flow<ThreadGuiSessionMetadata> = directSourceBinding.flatMapLatest { sourceState ->
    sourceState?.map { it.metadata } ?: emptyFlow()
  }

  // Pairs the host with its preferences view model. bindPreferencesHost sets it once, and
  // launchPresentationChanges follows the preferences state through it.
  private val preferencesBinding = MutableStateFlow<Pair<AirSessionPreferencesHostViewModel, AirSessionPreferencesViewModel>?>(null)
  // No-op until bindPreferencesHost supplies the host's starter; prepareLaunchSettingsPopup
  // invokes it.
  private var requestPreferencesChildStart: () -> Unit = {}
  // Built from modelCatalogScope's context, so it shares that scope's Job: cancelling
  // modelCatalogScope cancels every coroutine launched here. The dispatcher is overridden to the
  // UI thread.
  private val selectorScope = CoroutineScope(modelCatalogScope.coroutineContext + Dispatchers.UI)
  // Collapses the nullable plan state to a strict Boolean: only true maps to true, while null and
  // false both map to false.
  private val junieFreePlan =
    junieFreePlanState(aiSourceService, service<AirJunieFreePlanService>()).mapState { it == true }
  // The preferences view model, or null before bindPreferencesHost; currentSettings overlays its
  // launch profile onto the configured one when it is present.
  private val launchPreferences: AirSessionPreferencesViewModel? get() = preferencesBinding.value?.second

  // Exposes the selector's own draft state, so seeding through this property and reading through
  // draft use the same object.
  val launchDraftState: AgentPromptLaunchDraftState
    get() = agentSelector.launchDraftState

  /**
   * Adopts the current new-session pick row and refreshes the presentation.
   */
  fun adoptNewSessionPick() {
    // Adopts even when a draft already exists, unlike retargetNewSessionPick. The trailing refresh
    // still updates the view when no row resolves and adoption returns false.
    adoptCurrentPickRow()
    refreshPresentation()
  }

  /**
   * Re-adopts the current new-session pick row unless a draft is live, then refreshes
   * the presentation.
   */
  fun retargetNewSessionPick() {
    // Only adopt when no draft seed is live.
    if (draft == null && adoptCurrentPickRow()) return
    // Reached when a draft exists or adoption failed; a successful adoption has already refreshed
    // inside applySeed.
    refreshPresentation()
  }

  /**
   * Restores a persisted draft seed; returns whether it applied.
   */
  fun restoreDraftSeed(
    profile: AgentPromptLaunchProfile?,
    origin: AgentSessionPickId?,
    seedKind: AirSessionPreferencesSeedKind,
  ): Boolean {
    // A missing profile leaves the draft and the agent selection untouched.
    if (profile == null) return false
    // Restored seeds always select the agent explicitly, whereas adoptCurrentPickRow does so only
    // for the remembered pick.
    return applySeed(profile, origin, true, seedKind)
  }

  // Returns false when the filtered picker has no current row or that row carries no profile. Rows
  // are already limited by canLaunchRow, so a present row normally resolves in applySeed.
  private fun adoptCurrentPickRow(): Boolean {
    val row = newSessionPickerState().currentRow ?: return false
    val profile = row.launchProfile ?: return false
    // Explicit when the row is the remembered new-session pick.
    val explicitly = service<AgentSessionPickStateService>().newSessionPick() == row.id
    return applySeed(profile, row.id, explicitly, row.seedKind)
  }

  /**
   * The pick the current draft was seeded from.
   */
  fun draftPick(): AgentSessionPickId? = draft?.origin

  /**
   * The current new-session pick row, or `null` when none resolves.
   */
  @TestOnly
  internal fun newSessionRow(): AgentSessionPickRow? = newSessionPickerState().currentRow

  /**
   * Chooses a row from the new-session picker state; returns whether it applied.
   */
  fun choosePick(row: AgentSessionPickRow, model: AgentPromoLaunchModel? = null): Boolean = choosePickRow(row, model)

  /**
   * Selects [agentId] as a seeding change, so it is not reported as a user change.
   */
  fun selectAgent(agentId: AgentId) {
    // Marks the selection as seeding so the selector's callbacks do not record parameters or
    // notify onLaunchSettingsUserChanged. The finally block clears the flag even if selectAgent
    // throws.
    seedingLaunchSettings = true
    try {
      agentSelector.selectAgent(agentId)
    } finally {
      seedingLaunchSettings = false
    }
    // Runs after the flag is cleared, so effective-state reporting still happens for this
    // selection.
    refreshPresentation()
  }

  // Selection callback. It is ignored during applySeed, which refreshes on its own. While the
  // agent list is being refreshed, the presentation still updates but no user change is reported.
  fun onAgentSelectionChanged() {
    if (applyingLaunchProfile) return
    // Captured before refreshing, because the flag describes the caller's context rather than
    // anything refreshPresentation changes.
    val userInitiated = !refreshingAgentChoices
    refreshPresentation()
    if (userInitiated) notifyLaunchSettingsUserChanged()
  }

  fun startLaunchPreferencesObservation() {
    // Any other sync policy leaves store changes unobserved.
    if (profileSyncPolicy != AgentPromptLaunchProfileSyncPolicy.FOLLOW_DEFAULT) return
    startLaunchPreferencesSync()
  }

  private fun startLaunchPreferencesSync() {
    if (launchPreferencesObservationStarted) return
    launchPreferencesObservationStarted = true
    // UNDISPATCHED starts the collection in the caller's frame up to its first suspension, so the
    // store subscription exists before this call returns. ModalityState.any() keeps updates
    // flowing under modal dialogs.
    selectorScope.launch(ModalityState.any().asContextElement(), start = CoroutineStart.UNDISPATCHED) {
      preferencesStore.observeAgentOptions().collect {
        // Each emitted option change re-adopts the current pick row when no draft is live,
        // otherwise it only refreshes.
        applyLaunchPreferencesChange()
      }
    }
  }

  // Same rule as retargetNewSessionPick: a live draft is never replaced by a stored-options
  // change.
  private fun applyLaunchPreferencesChange() {
    if (draft == null && adoptCurrentPickRow()) return
    refreshPresentation()
  }

  // Only suppresses user-change recording around refreshAgents. It neither re-adopts a pick nor
  // refreshes; refreshAfterAgentChoicesChange does both.
  fun refreshAgentChoices(refreshAgents: () -> Unit) {
    seedingLaunchSettings = true
    try {
      refreshAgents()
    } finally {
      seedingLaunchSettings = false
    }
  }

  // Unlike refreshAgentChoices, this suppresses only the user-change signal in
  // onAgentSelectionChanged, and afterwards re-adopts a pick row when no draft exists.
  fun refreshAfterAgentChoicesChange(refreshAgents: () -> Unit) {
    refreshingAgentChoices = true
    try {
      refreshAgents()
    } finally {
      refreshingAgentChoices = false
    }
    // The adoption result is ignored; the presentation refreshes either way, even if adoption
    // already refreshed it.
    if (draft == null) adoptCurrentPickRow()
    refreshPresentation()
  }

  // Built from the current agent, route and blockers. hasLaunchSettings goes through
  // currentLaunchProfile(true), so it is false whenever any new-thread blocker applies (including
  // the launch-blocked warning) or the chained gate rejects the profile.
  fun effectiveLaunchState(): AgentPromptEffectiveLaunchState {
    val entry = selectedDraftAgent()
    val route = entry?.let { selectedLaunchRoute(it) }
    return AgentPromptEffectiveLaunchState(
      route = route,
      terminalRouteAvailable = terminalRouteAvailable(route),
      hasLaunchSettings = currentLaunchProfile(true) != null,
      blockedLaunchWarning = route?.let(::launchBlockedWarning),
      launchBlocker = launchBlocker(true),
      routeBlockedByDisabledAgent = agentSelector.availabilityModel().isRouteBlockedByDisabledAgent(route),
    )
  }

  fun startEffectiveLaunchStateObservation() {
    // Idempotent: later calls keep the first baseline, so changes are always measured from the
    // last reported state.
    if (reportedEffectiveLaunchState != null) return
    reportedEffectiveLaunchState = effectiveLaunchState()
    reportedRunMode = resolvedRunMode()
  }

  // Both values are stored first; the single refresh re-renders the surface chip and branch
  // visibility with the new provider-selector flag.
  fun setControlsVisibility(providerSelectorVisible: Boolean, generationControlsVisible: Boolean) {
    this.providerSelectorVisible.value = providerSelectorVisible
    this.generationControlsVisible = generationControlsVisible
    refreshPresentation()
  }

  fun currentSettings(): AgentPromptLaunchProfile? = currentSettings(draft)

  // Returns null without a draft, so no settings exist before a seed is applied.
  private fun currentSettings(composerDraft: AgentPromptComposerLaunch.Draft?): AgentPromptLaunchProfile? {
    val configured = configuredLaunchIntent(composerDraft) ?: return null
    // Overlay the bound session preferences, when any.
    return launchPreferences?.launchProfile(configured) ?: configured
  }

  @TestOnly
  internal fun requireSettings(): AgentPromptLaunchProfile = checkNotNull(currentSettings())

  @TestOnly
  internal fun requireLaunchSettings(): AgentPromptLaunchProfile = checkNotNull(currentLaunchSettings())

  // The raw draft profile, with no route re-resolution and no preferences overlay; here it only
  // supplies the agent option id for the generation-settings key.
  private fun configuredLaunchSettings(): AgentPromptLaunchProfile? = draft?.profile

  // A null route yields a null snapshot, and the session-mode lookup then receives no catalog.
  private fun routeSessionMode(route: AgentLaunchRoute?, modeId: String?): AgentPromptSessionModeChoice? =
    sessionMode(route?.let(::generationSettingsSnapshot), modeId)

  // The order of precedence is the bound preferences view model, then the session mode that the
  // selected route's catalog reports for the settings' sessionModeId, then STANDARD whenever the
  // agent, settings or mode is missing.
  fun currentAgentModeKind(): AgentModeKind {
    val launchPreferences = launchPreferences?.currentAgentModeKind()
    if (launchPreferences != null) return launchPreferences
    val entry = selectedDraftAgent() ?: return AgentModeKind.STANDARD
    val settings = currentSettings() ?: return AgentModeKind.STANDARD
    return routeSessionMode(selectedLaunchRoute(entry), settings.sessionModeId)?.kind ?: AgentModeKind.STANDARD
  }

  /**
   * Resolves [profile] against the chained-session gate, the known agents and the
   * availability model without applying it.
   */
  private fun resolveNewSessionProfile(profile: AgentPromptLaunchProfile): Pair<AgentEntry, AgentPromptLaunchProfile>? {
    // The checks run in order, chained gate, known agent, then availability, and the first failure
    // returns null. The availability model may return an adjusted profile, and that resolved copy
    // is what applySeed seeds.
    if (chainedSessionOnly && !profile.supportsChainedSession()) return null
    val entry = agentSelector.findAgentEntry(profile.agentId) ?: return null
    val resolvedProfile = agentSelector.availabilityModel().resolveLaunchProfile(profile) ?: return null
    return entry to resolvedProfile
  }

  // Empty unless a direct source is bound and its route equals the selected route, because
  // generationSettingsSnapshot only trusts a matching source.
  fun currentGenerationModelCatalog(): List<AgentPromptGenerationModel> =
    selectedDraftAgent()?.let { selectedLaunchRoute(it) }?.let(::generationSettingsSnapshot)?.models ?: emptyList()

  // Applies plan mode according to the route's plan-mode availability, without the blocker checks
  // used by currentLaunchProfile.
  fun currentLaunchSettings(): AgentPromptLaunchProfile? =
    currentSettings()?.launchProfileForPlanMode(isPlanModeSelectedForCurrentRoute())

  fun currentLaunchProfile(isNewThreadLaunch: Boolean): AgentPromptLaunchProfile? {
    val profile = launchProfileSnapshot(isNewThreadLaunch) ?: return null
    // The chained gate is applied after the snapshot, so a chained-only controller returns null
    // for profiles that cannot chain even when nothing else blocks them.
    return profile.takeIf { !chainedSessionOnly || it.supportsChainedSession() }
  }

  // Skips only the launch-blocked check; a missing agent or route still yields null.
  // notifyLaunchSettingsUserChanged uses this, so users still get notified while a launch-blocked
  // warning is shown.
  fun currentReportedLaunchProfile(isNewThreadLaunch: Boolean): AgentPromptLaunchProfile? =
    launchProfileSnapshot(isNewThreadLaunch, blockOnLaunchBlockedCheckout = false)

  /**
   * The launch profile that seeds the session preferences, without the launch-blocked check.
   */
  fun currentPreferencesSeed(): AgentPromptLaunchProfile? =
    launchProfileSnapshot(isNewThreadLaunch = true, blockOnLaunchBlockedCheckout = false, settings = configuredLaunchIntent(draft))

  /** The preferences seed together with the draft's seed kind. */
  fun currentPreferencesSeedAndKind(): Pair<AgentPromptLaunchProfile, AirSessionPreferencesSeedKind>? {
    // Requires a live draft. It uses configuredLaunchIntent and so bypasses the preferences
    // overlay, because this profile is what seeds those preferences.
    val draft = draft ?: return null
    val profile = launchProfileSnapshot(
      isNewThreadLaunch = true,
      blockOnLaunchBlockedCheckout = false,
      settings = configuredLaunchIntent(draft),
    ) ?: return null
    return profile to draft.seedKind
  }

  // Falls back to the unchanged profile when its agent is unknown or no route resolves, so a draft
  // never loses its profile here.
  private fun configuredLaunchIntent(composerDraft: AgentPromptComposerLaunch.Draft?): AgentPromptLaunchProfile? {
    val configured = composerDraft?.profile ?: return null
    val entry = agentSelector.findAgentEntry(configured.agentId) ?: return configured
    // Re-resolve the configured profile against the route selected in the launch form.
    val route = selectedLaunchRoute(entry, composerDraft) ?: return configured
    return configured.resolvedOnRoute(route) ?: configured
  }

  // The snapshot is taken in four steps: check blockers, rebuild the profile on the selected
  // route, decide plan mode, then restore the seed's name and prompt. For example, a
  // continuing-thread request (isNewThreadLaunch false) with planMode true comes out with plan
  // mode off and default generation preferences.
  private fun launchProfileSnapshot(
    isNewThreadLaunch: Boolean,
    blockOnLaunchBlockedCheckout: Boolean = true,
    settings: AgentPromptLaunchProfile? = currentSettings(),
  ): AgentPromptLaunchProfile? {
    val profile = settings ?: return null
    // Any blocker discards the profile entirely rather than returning a partial one.
    launchBlocker(isNewThreadLaunch, blockOnLaunchBlockedCheckout)?.let { return null }
    val launchProfile = launchDraft(isNewThreadLaunch, profile) ?: return null
    return launchProfile
      .launchProfileForPlanMode(isNewThreadLaunch && launchProfile.planMode)
      .withDraftSeedIdentity()
  }

  private fun launchDraft(isNewThreadLaunch: Boolean, settings: AgentPromptLaunchProfile): AgentPromptLaunchProfile? {
    val draft = currentProfileDraft(settings) ?: return null
    // A launch into an existing thread cannot change generation preferences or enter plan mode, so
    // both are reset to defaults.
    if (!isNewThreadLaunch) {
      return draft.copy(
        generationPreferences = AgentPromptGenerationPreferences(),
        planMode = false,
      )
    }
    return draft
  }

  /**
   * Switches the current launch to the agent's Terminal surface when the agent has an
   * available Terminal route; otherwise logs why and returns `false`.
   */
  fun switchCurrentLaunchToTerminal(): Boolean {
    // A chained draft's Chat-only gate cannot drift onto Terminal.
    if (chainedSessionOnly) return refusedTerminalSwitch("chained session requires a native launch route")
    // Uses the current settings with the preferences overlay, rebuilt on the selected route.
    val draft = currentProfileDraft()
                ?: return refusedTerminalSwitch("the composer holds no launch settings")
    val chatRoute = agentLaunchRouteOrNull(draft)
                    ?: return refusedTerminalSwitch("the settings name no launch route")
    // The Terminal route is derived from the agent of the current chat route, so the switch never
    // changes agents.
    val terminalRoute = AgentLaunchRoute.terminal(chatRoute.agentId)
    if (!agentSelector.availabilityModel().isRouteAvailable(terminalRoute)) {
      return refusedTerminalSwitch("$terminalRoute is not available")
    }
    // Writes the surface choice through the settings service rather than editing the draft; route
    // selection reads its preferences from that service.
    selectAgentCard(chatRoute.agentId, AgentThreadInteractionSurfaces.TERMINAL)
    return true
  }

  private fun refusedTerminalSwitch(reason: String): Boolean {
    // Only logs; callers get false and the launch stays on its current route.
    LOG.warn("Declining Chat did not switch the launch to Terminal: $reason.")
    return false
  }

  // Order matters here: the route is resolved first, plan-mode availability is pushed into the
  // draft state before the view renders, and reporting runs last so it sees the updated state.
  fun refreshPresentation() {
    val selectedAgent = selectedDraftAgent()
    val selectorsVisible = providerSelectorVisible.value
    val route = selectedAgent?.let { selectedLaunchRoute(it) }
    val runsInCloud = route?.runsInCloud() == true
    // Load the cloud branches once a cloud route is selected.
    if (runsInCloud) cloudBranchViewModel.ensureLoaded()
    val planModeAvailability = resolvePlanModeAvailability(selectedAgent, route)
    // Stored on the shared draft state so other readers of that state see whether plan mode can be
    // selected on this route.
    agentSelector.launchDraftState.updatePlanModeAvailability(planModeAvailability)

    val surfaceSelectorState = surfaceSelectorState(selectedAgent, route, selectorsVisible)

    view.renderLaunchControls(
      surfaceSelectorState,
      AgentPromptCloudBranchVisibility(visible = runsInCloud, selectorsVisible = selectorsVisible),
    )

    // Skipped during applySeed; applySeed calls refreshPresentation again after clearing the flag,
    // so the report still happens once.
    if (!applyingLaunchProfile) reportEffectiveLaunchStateIfChanged()
  }

  // Does nothing before startEffectiveLaunchStateObservation. The run-mode check also updates
  // reportedRunMode as a side effect, so the callback fires once per actual change.
  private fun reportEffectiveLaunchStateIfChanged() {
    val previous = reportedEffectiveLaunchState ?: return
    val runMode = resolvedRunMode()
    val routeChanged = (runMode != reportedRunMode).also { reportedRunMode = runMode }
    // The run mode is reported independently of the effective-state check below.
    if (routeChanged) onRunModeChanged(runMode)
    val current = effectiveLaunchState()
    // Equality-based: a refresh that changes nothing observable never notifies.
    if (current == previous) return
    reportedEffectiveLaunchState = current
    val terminalAvailabilityChanged = current.terminalRouteAvailable != previous.terminalRouteAvailable
    // The flag is true when the route changed or Terminal availability flipped. For example,
    // moving from the native route to the Terminal route of the same agent passes true, while a
    // change only in the blocker passes false.
    onEffectiveLaunchChanged(current, current.route != previous.route || terminalAvailabilityChanged)
  }

  private fun terminalRouteAvailable(route: AgentLaunchRoute?): Boolean {
    // A chained draft stays Chat-only; offering Terminal would promise a switch
    // the chained gate blocks (and refuses loudly on click).
    if (chainedSessionOnly) return false
    // Checks the Terminal route of the current route's agent; with no route there is nothing to
    // switch to.
    val terminalRoute = route?.agentId?.let(AgentLaunchRoute.Companion::terminal) ?: return false
    return agentSelector.availabilityModel().isRouteAvailable(terminalRoute)
  }

  // The draft's agent takes precedence over the selector's agent, so a seeded draft decides which
  // AI source is followed.
  private fun activeAiSourceAgentId(): AgentId? {
    draft?.profile?.let { return it.agentId }
    return agentSelector.selectedAgent?.bridge?.agentId
  }

  // When a draft exists, only its agent counts. If that agent is unknown, the result is null
  // rather than falling back to the selector's agent.
  private fun selectedDraftAgent(): AgentEntry? {
    draft?.profile?.let { return agentSelector.findAgentEntry(it.agentId) }
    return agentSelector.selectedAgent
  }

  // The option id comes from the raw draft profile, so a preferences overlay does not change the
  // key.
  private fun generationSettingsKey(route: AgentLaunchRoute): AgentPromptGenerationSettingsLookupKey =
    generationSettingsLookupKey(route, aiSourceService, configuredLaunchSettings()?.agentOptionId)

  fun currentGenerationSettingsKey(): AgentPromptGenerationSettingsLookupKey? =
    selectedDraftAgent()?.let { selectedLaunchRoute(it) }?.let { generationSettingsKey(it) }

  fun currentPlanReasoningEffortSupported(): Boolean {
    val selectedAgent = selectedDraftAgent() ?: return false
    val route = selectedLaunchRoute(selectedAgent) ?: return false
    // Null capabilities, which happen when the agent has no bridge capabilities for the route,
    // read as unsupported.
    return promptCapabilities(selectedAgent, route)?.planReasoningEffort ?: false
  }

  fun currentReasoningEffortCapabilities(): Set<AgentPromptReasoningEffort> {
    val selectedAgent = selectedDraftAgent() ?: return emptySet()
    val route = selectedLaunchRoute(selectedAgent) ?: return emptySet()
    return promptCapabilities(selectedAgent, route)?.reasoningEfforts ?: emptySet()
  }

  fun currentAiSourceAgentDisplayName(): String? = selectedDraftAgent()?.displayName

  @TestOnly
  internal fun activeGenerationSettingsKeyForTest(): AgentPromptGenerationSettingsLookupKey? = currentGenerationSettingsKey()

  @TestOnly
  internal fun launchSettingsViewForTest(): AgentPromptLaunchSettingsView = view

  // The run-mode state is the single source; runModeState is created lazily on first use.
  private fun resolvedRunMode(): AirPromptRunMode = runModeState.selectedMode.value

  fun selectRunMode(mode: AirPromptRunMode) {
    runModeState.select(mode)
  }

  fun alternateWorkspaceModeSelected(): Boolean = runModeState.alternateWorkspaceModeSelected()

  // Candidates are the availability model's routes plus the bridge's declared routes,
  // deduplicated, then collapsed to one per surface using the current route and the availability
  // check. They are filtered to offered routes and sorted by their UI text. With no selected agent
  // the chip lists no surfaces.
  private fun surfaceSelectorState(
    selectedAgent: AgentEntry?,
    route: AgentLaunchRoute?,
    visible: Boolean,
  ): AirPromptSurfaceSelectorState {
    val availabilityModel = agentSelector.availabilityModel()
    val surfaces = if (selectedAgent == null) {
      emptyList()
    }
    else {
      val agentId = selectedAgent.bridge.agentId
      oneRoutePerInteractionSurface(
        (availabilityModel.routesOf(agentId) + selectedAgent.bridge.launchRoutes()).distinct(),
        route,
        availabilityModel::isRouteAvailable,
      )
        .filter(availabilityModel::isRouteOffered)
        // A chained draft only offers the native surface.
        .filter { candidate -> !chainedSessionOnly || candidate.interactionSurfaceId == AgentThreadInteractionSurfaces.NATIVE }
        .sortedBy { launchProfileUiText(it.interactionSurfaceId) }
        .map { candidate ->
          AirPromptSurface(candidate.interactionSurfaceId, launchProfileUiText(candidate.interactionSurfaceId))
        }
    }
    // The chip is enabled only when the surface-chip flag is on and the provider selectors are
    // visible; the selected surface comes from the current route.
    return AirPromptSurfaceSelectorState(
      surfaces,
      route?.interactionSurfaceId,
      AgentPromptBundle.message("popup.profile.group.ui"),
      AgentPromptBundle.message("popup.surface.tooltip"),
      AgentPromptBundle.message("popup.surface.accessible.label"),
      isAirPromptSurfaceChipEnabled() && visible,
    )
  }

  // Ignores unknown surface ids, non-native surfaces under the chained gate, the surface already
  // in use, and surfaces with no offered route for this agent. Only a real switch writes the agent
  // card.
  private fun selectInteractionSurface(surfaceId: String) {
    val selectedAgent = selectedDraftAgent() ?: return
    val surface = AgentThreadInteractionSurfaceId.fromOrNull(surfaceId) ?: return
    if (chainedSessionOnly && surface != AgentThreadInteractionSurfaces.NATIVE) {
      LOG.warn("Chained session cannot use interaction surface '$surface'")
      return
    }
    if (selectedLaunchRoute(selectedAgent)?.interactionSurfaceId == surface) return
    if (surfaceRoute(selectedAgent, surface) == null) return
    selectAgentCard(selectedAgent.bridge.agentId, surface)
  }

  // Records the choice as the agent card entry for that surface, using the entry kind derived from
  // the surface.
  private fun selectAgentCard(agentId: AgentId, surface: AgentThreadInteractionSurfaceId) {
    service<AgentIdSettingsService>()
      .selectAgentCard(AgentSettingsEntryId(agentId, agentCardEntryKind(surface), null), surface)
  }

  // Builds the same candidate set as surfaceSelectorState, but uses the draft's own route as the
  // current route, and returns the first offered route on the requested surface, or null.
  private fun surfaceRoute(selectedAgent: AgentEntry, surface: AgentThreadInteractionSurfaceId): AgentLaunchRoute? {
    val availabilityModel = agentSelector.availabilityModel()
    val routes = (availabilityModel.routesOf(selectedAgent.bridge.agentId) + selectedAgent.bridge.launchRoutes()).distinct()
    val draftRoute = draft?.profile?.let { agentLaunchRouteOrNull(it) }
    return oneRoutePerInteractionSurface(routes, draftRoute, availabilityModel::isRouteAvailable)
      .firstOrNull { candidate -> candidate.interactionSurfaceId == surface && availabilityModel.isRouteOffered(candidate) }
  }

  // Returns a snapshot only when the bound source describes exactly this route; otherwise
  // generation settings are treated as unknown.
  private fun generationSettingsSnapshot(route: AgentLaunchRoute): AgentPromptGenerationSettingsSnapshot? =
    directSourceState?.value?.takeIf { it.route == route }?.snapshotOrNull

  // The checks run in order: NO_AGENT, then NO_ROUTE, then LAUNCH_BLOCKED. The last one applies
  // only to new-thread launches and only when the caller asks for it, and only if the direct
  // source reports a warning for this route.
  private fun launchBlocker(
    isNewThreadLaunch: Boolean,
    blockOnLaunchBlockedCheckout: Boolean = true,
  ): AgentPromptLaunchBlocker? {
    val selectedAgent = selectedDraftAgent() ?: return AgentPromptLaunchBlocker.NO_AGENT
    val route = selectedLaunchRoute(selectedAgent) ?: return AgentPromptLaunchBlocker.NO_ROUTE
    if (blockOnLaunchBlockedCheckout && isNewThreadLaunch && launchBlockedWarning(route) != null) {
      return AgentPromptLaunchBlocker.LAUNCH_BLOCKED
    }
    return null
  }

  // As with the snapshot, a warning from a source bound to another route is ignored.
  private fun launchBlockedWarning(route: AgentLaunchRoute): String? =
    directSourceState?.value?.takeIf { it.route == route }?.launchBlockedWarningState?.value

  // The fallback chain is as follows. The draft's route wins if it belongs to this agent and uses
  // the card's surface; otherwise preferredLaunchRoute picks one; failing that, the agent's
  // Terminal route if listed; otherwise the only route when exactly one exists; else null. For
  // example, a draft on Terminal while the card prefers native falls through to
  // preferredLaunchRoute.
  private fun selectedLaunchRoute(
    selectedAgent: AgentEntry,
    composerDraft: AgentPromptComposerLaunch.Draft? = draft,
  ): AgentLaunchRoute? {
    // Under the chained gate only the native surface's route counts, and it can be null when the
    // agent offers none.
    if (chainedSessionOnly) return surfaceRoute(selectedAgent, AgentThreadInteractionSurfaces.NATIVE)
    val agentId = selectedAgent.bridge.agentId
    val availabilityModel = agentSelector.availabilityModel()
    val routes = (availabilityModel.routesOf(agentId) + selectedAgent.bridge.launchRoutes()).distinct()
    // The card surface combines the bridge's default surface with the stored Terminal preference
    // for this agent.
    val cardSurface = effectivePreferredInteractionSurface(
      selectedAgent.bridge.launchCapabilities.defaultInteractionSurface,
      preferTerminalSurface(agentId),
    )
    // The draft's own route wins while it matches the agent card's surface.
    composerDraft?.profile?.let { agentLaunchRouteOrNull(it) }
      ?.takeIf { it.agentId == agentId && it.interactionSurfaceId == cardSurface }
      ?.let { return it }
    return preferredLaunchRoute(
      routes,
      selectedAgent.bridge.launchCapabilities.defaultInteractionSurface,
      preferTerminalSurface(agentId),
      availabilityModel::isRouteAvailable,
    ) ?: AgentLaunchRoute.terminal(agentId).takeIf { it in routes } ?: routes.singleOrNull()
  }

  // The stored preference for this agent, read with false as the default.
  private fun preferTerminalSurface(agentId: AgentId): Boolean =
    service<AgentIdSettingsService>().launchPreferences(agentId).preferTerminalSurface(false)

  private fun isPlanModeSelectedForCurrentRoute(): Boolean {
    val selectedAgent = selectedDraftAgent() ?: return false
    // Plan mode counts as selected only if the route's availability reports it for the current
    // settings; false when no agent is selected.
    return resolvePlanModeAvailability(selectedAgent, selectedLaunchRoute(selectedAgent)).isSelected(currentSettings())
  }

  private fun resolvePlanModeAvailability(selectedAgent: AgentEntry?, route: AgentLaunchRoute?): AgentPromptPlanModeAvailability {
    val capabilities = promptCapabilities(selectedAgent, route)
    // Combines the capabilities, the matching catalog snapshot (if any) and the current settings;
    // a null route passes no snapshot.
    return planModeAvailabilityOf(capabilities, route?.let(::generationSettingsSnapshot), currentSettings())
  }

  private fun promptCapabilities(agentEntry: AgentEntry?, route: AgentLaunchRoute?): AgentPromptLaunchCapabilities? {
    val bridge = agentEntry?.bridge ?: return null
    // Route-specific capabilities take precedence; the bridge's general capabilities are used when
    // no route is known or none are defined for it.
    return route?.let { bridge.promptLaunchCapabilitiesFor(it) } ?: bridge.promptLaunchCapabilities
  }

  internal fun openAiSourcePicker(): Boolean = view.openAiSourcePicker()

  internal fun selectPlanMode(selected: Boolean) {
    val selectedAgent = selectedDraftAgent() ?: return
    val availability = resolvePlanModeAvailability(selectedAgent, selectedLaunchRoute(selectedAgent))
    val settings = currentSettings() ?: return
    // Only enabled, actual changes are tuned, so repeated clicks on the current state do not
    // record or notify.
    if (availability.enabled && settings.planMode != selected) {
      tuneLaunchSettings(settings.copy(planMode = selected))
    }
  }

  // Called as the popup opens. Starting the preferences child first lets the popup's generation
  // settings be available, and the refresh then re-renders.
  private fun prepareLaunchSettingsPopup() {
    val selectedAgent = selectedDraftAgent()
    val route = selectedAgent?.let { selectedLaunchRoute(it) }
    val capabilities = promptCapabilities(selectedAgent, route)
    // The popup needs the preferences child when the agent reads generation settings.
    if (selectedAgent != null && capabilities?.readsGenerationSettings == true) {
      requestPreferencesChildStart()
    }
    refreshPresentation()
  }

  @TestOnly
  internal fun prepareLaunchSettingsPopupForTest(): AirPromptActionGroupPopup? =
    view.launchSettingsSelectorForTest.createPopupForTest()

  @TestOnly
  internal fun activeLaunchSettingsPopupForTest(): AirPromptActionGroupPopup? =
    view.launchSettingsSelectorForTest.activePopupForTest

  internal fun tuneEnvironmentConfig(environmentConfigId: String) {
    val settings = currentSettings() ?: return
    // Goes through tuneLaunchSettings, so the change is recorded and reported as a user edit.
    tuneLaunchSettings(settings.copy(environmentConfigId = environmentConfigId))
  }

  // Does nothing without a draft. Otherwise it stores the tuned profile with facets that merely
  // echo the route's catalog dropped, refreshes, then records and notifies, which seeding
  // suppresses.
  private fun tuneLaunchSettings(settings: AgentPromptLaunchProfile) {
    if (draft == null) return
    val route = agentLaunchRouteOrNull(settings)
    agentSelector.launchDraftState.tune(
      settings.withEchoedGenerationFacetsDropped(route?.let(::generationSettingsSnapshot), null),
    )
    refreshPresentation()
    recordUserTunedSessionParameters()
    notifyLaunchSettingsUserChanged()
  }

  private fun notifyLaunchSettingsUserChanged() {
    if (seedingLaunchSettings) return
    // Reports the profile without the launch-blocked check; nothing is sent when an agent or route
    // is missing.
    currentReportedLaunchProfile(true)?.let { onLaunchSettingsUserChanged(it) }
  }

  private fun recordUserTunedSessionParameters() {
    if (seedingLaunchSettings) return
    val settings = currentSettings() ?: return
    // Stores the parameters per agent, so the next session for that agent can start from them.
    preferencesStore.recordLastUsedSessionParameters(settings.agentId, settings.toAgentSessionParameters())
  }

  private fun choosePickRow(row: AgentSessionPickRow, model: AgentPromoLaunchModel? = null): Boolean {
    // The pick is resolved against the filtered picker state and then given the optional promo
    // model; a row that does not resolve returns false.
    val profile = chooseAgentSessionPick(row, newSessionPickerState())?.withPromoModel(model) ?: return false
    return applyPickedProfile(profile, row.id, row.seedKind)
  }

  // Picked profiles are always applied explicitly and, unlike restored or adopted seeds, are
  // reported as user changes once they apply.
  private fun applyPickedProfile(
    profile: AgentPromptLaunchProfile,
    origin: AgentSessionPickId?,
    seedKind: AirSessionPreferencesSeedKind,
  ): Boolean {
    if (!applySeed(profile, origin, true, seedKind)) return false
    notifyLaunchSettingsUserChanged()
    return true
  }

  // Seeds the draft before selecting the agent, with applyingLaunchProfile set so the resulting
  // selection callback is ignored. The finally block clears the flag, and the closing refresh then
  // reports once. Returns false when the profile does not resolve, in which case nothing is
  // changed.
  private fun applySeed(
    profile: AgentPromptLaunchProfile,
    origin: AgentSessionPickId?,
    explicitly: Boolean,
    seedKind: AirSessionPreferencesSeedKind,
  ): Boolean {
    val (agentEntry, resolvedProfile) = resolveNewSessionProfile(profile) ?: return false
    applyingLaunchProfile = true
    try {
      launchDraftState.seed(resolvedProfile, origin, seedKind)
      if (explicitly) {
        agentSelector.selectAgentExplicitly(agentEntry.bridge.agentId)
      }
      else {
        agentSelector.selectAgent(agentEntry.bridge.agentId)
      }
    } finally {
      applyingLaunchProfile = false
    }
    refreshPresentation()
    return true
  }

  // Used to filter picker rows, so only rows that would pass applySeed's resolution are listed.
  private fun canApplyProfile(profile: AgentPromptLaunchProfile): Boolean =
    (!chainedSessionOnly || profile.supportsChainedSession()) && resolveNewSessionProfile(profile) != null

  // Null when the profile names no launch route.
  private fun agentForLaunchProfile(profile: AgentPromptLaunchProfile): AgentId? = agentLaunchRouteOrNull(profile)?.agentId

  private fun showAgentsPage(action: AnAction) {
    startLaunchPreferencesSync()
    val event = AnActionEvent.createEvent(
      action,
      DataManager.getInstance().getDataContext(view.component),
      null,
      "popup",
      ActionUiKind.POPUP,
      null,
    )
    ActionUtil.performAction(action, event)
  }

  // The route comes from the agent entry's selected route, or from the settings when the agent is
  // unknown; with neither it returns null. The profile payload is then pinned to that route's
  // target and surface.
  private fun currentProfileDraft(
    settings: AgentPromptLaunchProfile? = currentSettings(),
    composerDraft: AgentPromptComposerLaunch.Draft? = draft,
  ): AgentPromptLaunchProfile? {
    val agentId = settings?.agentId ?: return null
    val route = agentSelector.findAgentEntry(agentId)?.let { agentEntry ->
      selectedLaunchRoute(agentEntry, composerDraft)
    } ?: agentLaunchRouteOrNull(settings) ?: return null
    return settings.profilePayload().copy(
      agentId = agentId,
      targetId = route.targetId,
      interactionSurfaceId = route.interactionSurfaceId,
    )
  }

  // The route catalog's mode kind wins; otherwise the kind is derived from the profile itself.
  private fun profileModeKind(profile: AgentPromptLaunchProfile): AgentModeKind {
    val mode = agentMode(profile)
    return mode?.kind ?: profile.launchProfileModeKind()
  }

  private fun agentMode(profile: AgentPromptLaunchProfile): AgentPromptSessionModeChoice? =
    routeSessionMode(agentLaunchRouteOrNull(profile), profile.sessionModeId)

  // A route item needs both a launch route and a menu item; missing either yields null.
  private fun profileRouteItem(profile: AgentPromptLaunchProfile?): AgentSessionRouteItem? {
    if (profile == null) return null
    val route = agentLaunchRouteOrNull(profile) ?: return null
    val menuItem = profileMenuItem(profile) ?: return null
    return AgentSessionRouteItem(route, profile.name, menuItem)
  }

  private fun profileMenuItem(profile: AgentPromptLaunchProfile?): AgentMenuItem? =
    profile?.let { agentSelector.findMenuItem(agentForLaunchProfile(it), it.launchMode) }

  // The name is chosen in this order: a non-blank seed name, the "custom" label when there is no
  // profile, or a generated name. The generated name uses the existing pick profiles, so it can be
  // told apart from them, together with the route's models, mode and agent names.
  private fun draftSeedName(
    launchDraft: AgentPromptComposerLaunch.Draft? = draft,
    profile: AgentPromptLaunchProfile? = currentProfileDraft(),
    agentEntry: AgentEntry? = profile?.let { agentSelector.findAgentEntry(it.agentId) },
  ): String {
    launchDraft?.seed?.name?.takeIf(String::isNotBlank)?.let { return it }
    if (profile == null) return AgentPromptBundle.message("popup.launch.settings.custom")
    val existingProfiles = pickRows().mapNotNull { it.launchProfile }
    val models = agentLaunchRouteOrNull(profile)?.let(::generationSettingsSnapshot)?.models ?: emptyList()
    return generatedLaunchProfileName(
      profile,
      existingProfiles,
      models,
      agentMode(profile)?.displayName,
      agentEntry?.displayName,
      agentMode(profile)?.kind ?: AgentModeKind.STANDARD,
    )
  }

  /**
   * Chooses the pick row with [pickId]; `false` when no row matches or the pick does not apply.
   */
  @TestOnly
  internal fun choosePickForTest(pickId: String): Boolean {
    // Matches the row by the string value of its pick id among launchable rows only.
    val row = pickRows().find { it.id.value == pickId } ?: return false
    return choosePickRow(row)
  }

  // Only launchable rows, via newSessionPickerState.
  private fun pickRows(): List<AgentSessionPickRow> = newSessionPickerState().rows

  /**
   * The project's session picker state, limited to rows this controller can launch.
   */
  private fun newSessionPickerState(): AgentSessionPickerState =
    agentSessionPickerState(invocationData.project)
      .filterRows { canLaunchRow(it) }

  /**
   * Whether [row] carries a launch profile that this controller can apply.
   */
  private fun canLaunchRow(row: AgentSessionPickRow): Boolean =
    row.launchProfile?.let(::canApplyProfile) ?: false

  @TestOnly
  internal fun agentSelectorViewModel(): AgentPromptLaunchSelectorViewModel = launchSelectorViewModel

  @TestOnly
  internal fun launchSelectorDataForTest(): AgentPromptLaunchSelectorData = launchPresentation().selector

  // The flow builder defers serviceAsync to collection time. Every emission from any merged source
  // recomputes the whole presentation from current controller state, and distinctUntilChanged
  // drops recomputations that produced an equal result.
  @OptIn(ExperimentalCoroutinesApi::class)
  private fun launchPresentationChanges(): Flow<AgentPromptLaunchPresentation> = flow {
    // Follows whichever preferences view model is bound, emitting nothing before binding.
    val preferences = preferencesBinding.flatMapLatest { binding -> binding?.second?.state ?: emptyFlow() }
    // Any of these changes may alter the presentation; recompute it on each.
    val changes = merge(
      agentSelector.launchDraftState.state,
      agentSelector.selectionState.snapshot,
      directSourceMetadata,
      preferences,
      preferencesStore.observeAgentOptions(),
      invocationData.project.service<AgentSessionPickerStateService>().state,
      serviceAsync<AgentIdSettingsService>().stateFlow,
      providerSelectorVisible,
      runModeState.selectedMode,
      alternateWorkspaceModePresentations,
      junieFreePlan,
    )
    emitAll(changes.map { launchPresentation() }.distinctUntilChanged())
  }

  // Reads the draft straight from the state's value so a single snapshot is used throughout.
  // Visibility requires visible selectors, a live draft, and a run mode that does not run in the
  // cloud.
  private fun launchPresentation(): AgentPromptLaunchPresentation {
    val launchDraft = agentSelector.launchDraftState.state.value.draft
    val profile = currentLaunchProfilePresentation(launchDraft)
    val agentEntry = profile?.let { agentSelector.findAgentEntry(it.agentId) }
    val routeItem = profileRouteItem(profile)
    // The selector always receives a one-element list wrapping the run-mode state's current agent
    // rows.
    val rows = listOf(runModeState.agentRows.value)
    // Without a seeded origin, the pick id is derived from the profile's agent.
    val origin = launchDraft?.origin ?: profile?.let { agentPickId(it.agentId) }
    val seedName = draftSeedName(launchDraft, profile, agentEntry)
    val agentDisplayName = agentEntry?.displayName
    val menuItem = profileMenuItem(profile)
    // With a route item the mode kind falls back to the profile's own kind; without one it comes
    // only from the route catalog and may be null.
    val modeKind = profile?.let { if (routeItem != null) profileModeKind(it) else agentMode(it)?.kind }
    val launchSettingsVisible = providerSelectorVisible.value && launchDraft != null && !resolvedRunMode().runsInCloud
    val selector = AgentPromptLaunchSelectorData(
      rows,
      origin,
      seedName,
      agentDisplayName,
      routeItem,
      menuItem,
      modeKind,
      launchSettingsVisible,
      invocationData.project.name,
      junieFreePlan.value,
    )
    return AgentPromptLaunchPresentation(selector, profile)
  }

  // Emits only non-null profiles, and only when they change.
  fun launchProfilePresentationChanges(): Flow<AgentPromptLaunchProfile> =
    launchPresentation.mapNotNull { it.profile }.distinctUntilChanged()

  fun currentLaunchProfilePresentation(): AgentPromptLaunchProfile? = currentLaunchProfilePresentation(draft)

  // Unlike currentLaunchSettings, plan mode follows the profile's own planMode flag instead of the
  // route's availability.
  private fun currentLaunchProfilePresentation(composerDraft: AgentPromptComposerLaunch.Draft?): AgentPromptLaunchProfile? {
    val settings = currentSettings(composerDraft) ?: return null
    val profile = currentProfileDraft(settings, composerDraft) ?: return null
    return profile.launchProfileForPlanMode(profile.planMode).withDraftSeedIdentity(composerDraft)
  }

  // A seeded draft keeps the seed's name (or a generated one) and prompt.
  private fun AgentPromptLaunchProfile.withDraftSeedIdentity(
    composerDraft: AgentPromptComposerLaunch.Draft? = draft,
  ): AgentPromptLaunchProfile {
    // An unseeded draft keeps the profile unchanged.
    val seed = composerDraft?.seed ?: return this
    val name = seed.name.takeIf { it.isNotBlank() } ?: draftSeedName(composerDraft, this)
    return copy(name = name, prompt = seed.prompt)
  }

  /**
   * Binds the direct-target catalog source; at most once. Starts collecting its metadata.
   */
  fun bindDirectSource(sourceState: StateFlow<CatalogPreferencesSource>) {
    // A second bind throws IllegalStateException.
    check(directSourceBinding.value == null)
    directSourceBinding.value = sourceState
    // Each metadata emission from the source refreshes the presentation, for example when its
    // catalog or warning changes.
    selectorScope.launch {
      directSourceMetadata.collect { refreshPresentation() }
    }
  }

  /**
   * Binds the session preferences host; at most once. [requestChildStart] is invoked when
   * the launch-settings popup opens for an agent that reads generation settings.
   */
  fun bindPreferencesHost(
    host: AirSessionPreferencesHostViewModel,
    preferences: AirSessionPreferencesViewModel,
    requestChildStart: () -> Unit = {},
  ) {
    // A second bind throws IllegalStateException, because launchPreferences is already set.
    check(launchPreferences == null)
    preferencesBinding.value = host to preferences
    requestPreferencesChildStart = requestChildStart
    // Three independent observers run in selectorScope and stop when modelCatalogScope is
    // cancelled.
    selectorScope.launch { preferences.observePreferences() }
    selectorScope.launch { preferences.observeCatalog() }
    selectorScope.launch { host.observeHost() }
  }

  // The selected-agent route input ignores the combined values and recomputes from controller
  // state whenever the draft, the agent selection or the settings service state changes. The
  // new-session rows use the same canLaunchRow filter as the picker.
  internal val runModeState: AgentPromptRunModeState by lazy {
    AgentPromptRunModeState(
      routes = invocationData.project.service<AgentSessionRoutesState>().routes,
      newSessionRows = invocationData.project.service<AgentSessionPickerStateService>().state
        .mapState { it.filterRows { row -> canLaunchRow(row) } },
      lastUsed = service<AgentSessionLastUsedStateService>().stateFlow,
      launchIntent = agentSelector.launchDraftState.state,
      selectedAgentRoute = combineState(
        combineState(agentSelector.launchDraftState.state, agentSelector.selectionState.snapshot) { draft, selection ->
          draft to selection
        },
        service<AgentIdSettingsService>().stateFlow,
      ) { _, _ -> selectedDraftAgent()?.let { selectedLaunchRoute(it) } },
      workspaceModePresentations = alternateWorkspaceModePresentations,
      chainedSessionOnly = chainedSessionOnly,
      alternateWorkspaceModeSelected = alternateWorkspaceModeSelected,
    )
  }
  // Shares the same providerSelectorVisible flow, so hiding the selectors affects the run-mode
  // view as well.
  private val runModeViewModel: AgentPromptRunModeViewModel by lazy {
    AgentPromptRunModeViewModel(runModeState, providerSelectorVisible)
  }

  // Created on first access, which happens when the selector view model is built during init; it
  // starts collecting immediately and is seeded with a presentation computed synchronously.
  private val launchPresentation: StateFlow<AgentPromptLaunchPresentation> by lazy {
    launchPresentationChanges().stateIn(selectorScope, SharingStarted.Eagerly, launchPresentation())
  }
  // The initial data and later changes come from the same StateFlow, so the view starts from the
  // current presentation; picks made in the selector flow back through applyPickedProfile.
  private val launchSelectorViewModel: AgentPromptLaunchSelectorViewModel by lazy {
    AgentPromptLaunchSelectorViewModel(
      dataChanges = launchPresentation.map { it.selector }.distinctUntilChanged(),
      initialData = launchPresentation.value.selector,
      scope = selectorScope,
      handler = object : AgentPromptLaunchSelectorHandler {
        override fun applyPickedProfile(
          profile: AgentPromptLaunchProfile,
          origin: AgentSessionPickId?,
          seedKind: AirSessionPreferencesSeedKind,
        ): Boolean = this@AgentPromptLaunchSettingsController.applyPickedProfile(profile, origin, seedKind)
      },
    )
  }

  // Binding the selector view triggers the lazy selector view model, the presentation flow and the
  // run-mode state. The draft collection starts UNDISPATCHED, and since a StateFlow emits its
  // current value first, one refresh runs before init returns.
  init {
    agentSelector.setLaunchModeProvider {
      // The provider is a lambda, so the mode is decided by currentAgentModeKind each time the
      // selector asks, not at construction.
      if (currentAgentModeKind() == AgentModeKind.FULL_ACCESS) AgentThreadLaunchMode.FULL_ACCESS else AgentThreadLaunchMode.DEFAULT
    }
    view.bindAgentSelector(launchSelectorViewModel, selectorScope)
    view.onLaunchSettingsPopupOpening(::prepareLaunchSettingsPopup)
    view.onSurfaceSelectionRequested(::selectInteractionSurface)
    view.bindRunMode(runModeViewModel, selectorScope)
    selectorScope.launch(start = CoroutineStart.UNDISPATCHED) {
      agentSelector.launchDraftState.state.collect { refreshPresentation() }
    }
    // Runs in modelCatalogScope with any modality, so AI-source changes refresh the controls even
    // under a modal dialog.
    modelCatalogScope.launch(Dispatchers.UI + ModalityState.any().asContextElement()) {
      selectedAiSource.collect { refreshPresentation() }
    }
    // The service writes into the shared branch state; it is started before the view binds to that
    // state.
    AgentPromptCloudBranchService(invocationData.project, cloudBranchClient, cloudBranchState).start(modelCatalogScope)
    view.bindCloudBranches(cloudBranchViewModel, modelCatalogScope)
  }
}
