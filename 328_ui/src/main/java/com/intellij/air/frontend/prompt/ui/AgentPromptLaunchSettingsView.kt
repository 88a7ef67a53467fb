/*
 * Lays out agent-launch selectors across three panels (the main component, the agent lane and the
 * settings lane) that a factory builds, and wires each selector to a view model. Every bind method
 * starts a collector on the UI dispatcher that re-renders a selector on each state change and then
 * calls refreshLaneVisibility. That method hides any panel with no visible leaf content, unless
 * the panel is reserved or not offered. The cloud branch selector pulls its state through
 * cloudBranchState, which merges the bound view model's state with a separate visibility flow.
 * mountPreferencesLane and bindLaunchScope may each be called only once.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptSelectorPopupManager
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorToolbar
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptBranchSelector
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptBranchSelectorState
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptRunMode
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptRunModeService
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptSurfaceSelector
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptSurfaceSelectorState
import com.intellij.air.frontend.prompt.ui.selectors.agent.AgentPromptLaunchSelectorView
import com.intellij.air.frontend.prompt.ui.selectors.agent.AgentPromptLaunchSelectorViewModel
import com.intellij.air.frontend.prompt.ui.selectors.agentoption.AgentPromptAgentOptionSelectorView
import com.intellij.air.frontend.prompt.ui.selectors.agentoption.AgentPromptAgentOptionSelectorViewModel
import com.intellij.air.frontend.prompt.ui.voice.AirVoiceInputControlsView
import com.intellij.air.frontend.session.preferences.views.AirSessionPreferencesLaneView
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.application.UI

import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JPanel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

import org.jetbrains.annotations.TestOnly

/**
 * Agent-launch settings laid out in lanes: the surface, agent profile,
 * run-mode, cloud branch, environment and agent option selectors, plus
 * a mounted preferences lane.
 */
class AgentPromptLaunchSettingsView(
  isInlinePrompt: Boolean,
  leadingComponent: JComponent,
  trailingComponent: JComponent,
  val messageSuggestionsComponent: JComponent? = null,
  agentLaneTargetSelector: AirPromptSelectorPopupManager? = null,
  agentLaneProjectSelector: AirPromptSelectorPopupManager? = null,
  agentLaneTrailingComponent: JComponent? = null,
  reserveChipLanes: Boolean = false,
  voiceInputConfiguration: AgentPromptVoiceInputConfiguration? = null,
) {

  /**
   * Stays null until bindCloudBranches runs; until then cloudBranchState falls back to
   * cloudBranchSelectorState(null).
   */
  private var cloudBranchViewModel: AgentPromptCloudBranchViewModel? = null
  /**
   * Held so that a later bindCloudBranches call can cancel the previous collector, leaving one
   * observer at a time.
   */
  private var cloudBranchObservation: Job? = null

  /**
   * Starts with both flags false, so cloudBranchState yields no branches and a disabled selector
   * until renderLaunchControls supplies real visibility.
   */
  private val cloudBranchVisibility: MutableStateFlow<AgentPromptCloudBranchVisibility> =
    MutableStateFlow(AgentPromptCloudBranchVisibility(false, false))

  /**
   * Receives ::cloudBranchState as a function reference, so the branch selector reads the current
   * derived state each time it renders. cloudBranchVisibility is declared above this line, so it
   * is already initialized if the factory calls that reference during construction.
   */
  private val controls = createAgentPromptLaunchSettingsControls(
    isInlinePrompt = isInlinePrompt,
    leadingComponent = leadingComponent,
    trailingComponent = trailingComponent,
    messageSuggestionsComponent = messageSuggestionsComponent,
    agentLaneTargetSelector = agentLaneTargetSelector,
    agentLaneProjectSelector = agentLaneProjectSelector,
    agentLaneTrailingComponent = agentLaneTrailingComponent,
    reserveChipLanes = reserveChipLanes,
    voiceInputConfiguration = voiceInputConfiguration,
    cloudBranchState = ::cloudBranchState,
  )
  /**
   * These three panels are the lanes that refreshLaneVisibility shows or hides.
   */
  val component: JPanel = controls.component
  val agentLaneComponent: JPanel = controls.agentLaneComponent
  val settingsLaneComponent: JPanel = controls.settingsLaneComponent
  private val launchSettingsSelector = controls.launchSettingsSelector
  private val preferencesRow = controls.preferencesRow
  private val surfaceSelector = controls.surfaceSelector
  private val runModeSelector = controls.runModeSelector
  private val cloudBranchSelector = controls.cloudBranchSelector
  private val environmentSelector = controls.environmentSelector
  private val agentOptionSelector = controls.agentOptionSelector
  private val voiceInputControls = controls.voiceInputControls

  /**
   * Defaults to offered; only setSettingsLaneOffered changes it.
   */
  private var settingsLaneOffered: Boolean = true

  /**
   * Starts null, so surface picks made before onSurfaceSelectionRequested is called go nowhere.
   */
  private var surfaceSelectionRequested: ((String) -> Unit)? = null
  private var preferencesLane: AirSessionPreferencesLaneView? = null
  private var launchScope: AgentPromptLaunchScopeViewModel? = null

  init {
    // Registered once at construction. The nullable indirection lets the handler be set or
    // replaced later without re-registering on the selector.
    surfaceSelector.onSurfaceSelected { surfaceId -> surfaceSelectionRequested?.invoke(surfaceId) }
  }

  /**
   * The popup managers of the agent profile selector and the agent
   * option selector, in that order.
   */
  fun getAgentSettingsSelectors(): List<AirPromptSelectorPopupManager> =
    listOf(launchSettingsSelector.model, agentOptionSelector.model)

  /** The agent profile selector's popup manager. */
  fun getAgentSelectionSelector(): AirPromptSelectorPopupManager = launchSettingsSelector.model

  /**
   * Opens the AI-source picker owned by the mounted preferences lane.
   * Returns `false` when no lane is mounted.
   */
  fun openAiSourcePicker(): Boolean = preferencesLane?.openAiSourcePopup() ?: false

  fun bindCloudBranches(viewModel: AgentPromptCloudBranchViewModel, scope: CoroutineScope) {
    // Rebinding cancels the old collector first; otherwise two view models would both drive the
    // same selector.
    cloudBranchObservation?.cancel()
    cloudBranchViewModel = viewModel
    cloudBranchSelector.onBranchSelected(viewModel::select)
    cloudBranchSelector.onPopupOpening(viewModel::reload)
    // UNDISPATCHED runs the coroutine in the calling thread up to its first suspension instead of
    // waiting for a UI dispatch.
    cloudBranchObservation = scope.launch(Dispatchers.UI, start = CoroutineStart.UNDISPATCHED) {
      // The combined values are discarded, so this acts only as a trigger. Because both sources
      // are StateFlows, it fires once at the start and again whenever either changes; render then
      // pulls the merged state through cloudBranchState.
      combine(viewModel.state, cloudBranchVisibility) { _, _ -> }
        .collect {
          cloudBranchSelector.render()
          refreshLaneVisibility()
        }
    }
  }

  /**
   * Makes [viewModel] (the agent-launch run mode) render the run-mode
   * selector and lets it drive the selected mode.
   */
  fun bindRunMode(viewModel: AgentPromptRunModeViewModel, scope: CoroutineScope) {
    runModeSelector.onRunModeSelected(viewModel::select)
    // Nothing keeps the returned job, so this collector lives until scope is cancelled.
    scope.launch(Dispatchers.UI, start = CoroutineStart.UNDISPATCHED) {
      viewModel.state.collect {
        runModeSelector.render(it)
        refreshLaneVisibility()
      }
    }
  }

  /**
   * Worked cases: with cloudRoute false, branches become empty, the selection becomes null and the
   * selector is disabled. With visible false and cloudRoute true, branches and selection are kept,
   * but enabled is still false.
   */
  private fun cloudBranchState(): AirPromptBranchSelectorState {
    val state = cloudBranchViewModel?.state?.value ?: cloudBranchSelectorState(null)
    val visibility = cloudBranchVisibility.value
    return state.copy(
      branches = if (visibility.cloudRoute) state.branches else emptyList(),
      selectedBranchId = if (visibility.cloudRoute) state.selectedBranchId else null,
      enabled = visibility.visible && visibility.cloudRoute,
    )
  }

  fun onLaunchSettingsPopupOpening(handler: () -> Unit) {
    // The handler runs just before the agent profile popup is shown.
    launchSettingsSelector.setBeforePopupShown(handler)
  }

  /**
   * Mounts [lane]'s preferences into the launch-settings bar. At most
   * one lane can be mounted.
   */
  fun mountPreferencesLane(lane: AirSessionPreferencesLaneView) {
    check(preferencesLane == null) { "The preferences lane is already mounted" }
    preferencesLane = lane
    // The lane's component goes into the preferences row, then the lanes are re-checked so the
    // row's lane can appear if that content is visible.
    preferencesRow.add(lane.preferencesComponent)
    refreshLaneVisibility()
  }

  /**
   * Binds [viewModel]'s environment and agent-option state to their
   * selectors. While a child start is awaited, opening the environment
   * popup requests it.
   */
  fun bindLaunchScope(viewModel: AgentPromptLaunchScopeViewModel, scope: CoroutineScope) {
    // A second call throws IllegalStateException instead of wiring a second view model to the same
    // selectors.
    check(launchScope == null) { "The launch scope is already bound" }
    launchScope = viewModel
    environmentSelector.onPicked(viewModel::pickEnvironment)
    // Keeps the parent's job but overrides the dispatcher, so every collector below runs on the UI
    // thread and stops when scope is cancelled.
    val uiScope = CoroutineScope(scope.coroutineContext + Dispatchers.UI)
    agentOptionSelector.bind(AgentPromptAgentOptionSelectorViewModel(
      children = viewModel.agentOptionState,
      awaitingChildStart = viewModel.awaitingChildStartState,
      scope = uiScope,
      onActivated = viewModel::requestChildStart,
      onChildPicked = viewModel::pickAgentOption,
    ), uiScope) {
      // The preferences lane refreshes first, so any visibility change it makes is already in
      // place when refreshLaneVisibility inspects the panels.
      preferencesLane?.refreshVisibility()
      refreshLaneVisibility()
    }
    uiScope.launch {
      viewModel.environmentState.collect {
        environmentSelector.render(it)
        refreshLaneVisibility()
      }
    }
    uiScope.launch {
      viewModel.awaitingChildStartState.collect { awaiting ->
        environmentSelector.setBeforePopupShown(if (awaiting) viewModel::requestChildStart
                                                else ({}))
      }
    }
  }

  fun onSurfaceSelectionRequested(handler: (String) -> Unit) {
    // Replaces any earlier handler; the surface callback set in init forwards to whichever handler
    // is current.
    surfaceSelectionRequested = handler
  }

  @TestOnly
  fun onRunModeSelectionRequested(handler: (AirPromptRunMode) -> Unit) {
    // Installs handler on the run-mode selector directly, bypassing any run-mode view model.
    runModeSelector.onRunModeSelected(handler)
  }

  /** Installs [actionGroup] on the centered launch-actions toolbar of the launcher lane. */
  fun installLaunchToolbar(actionGroup: ActionGroup) {
    // The cast throws ClassCastException if agentLaneRow is not an AgentPromptControlRow.
    // checkNotNull throws IllegalStateException if the row has no selectors. All existing children
    // are removed, so the toolbar becomes the row's only content.
    val row = controls.agentLaneRow as AgentPromptControlRow
    row.removeAll()
    row.add(AirPromptSelectorToolbar("Air.Prompt.Launch", actionGroup, checkNotNull(row.selectors)), BorderLayout.CENTER)
  }

  /**
   * Binds [viewModel] to the agent profile selector and refreshes the
   * lanes whenever it re-renders.
   */
  fun bindAgentSelector(viewModel: AgentPromptLaunchSelectorViewModel, scope: CoroutineScope) {
    // The trailing lambda runs after each re-render of the profile selector, refreshing the
    // preferences lane before the lanes.
    launchSettingsSelector.bind(viewModel, scope) {
      preferencesLane?.refreshVisibility()
      refreshLaneVisibility()
    }
  }

  /** Renders the whole [state] at once, for tests. */
  @TestOnly
  fun render(state: AgentPromptLaunchSettingsViewState) {
    launchSettingsSelector.render(state.profile)
    runModeSelector.render(state.runMode)
    // Surface and cloud branch go through the same path as production callers.
    renderLaunchControls(state.surface, state.cloudBranch)
  }

  fun renderLaunchControls(surface: AirPromptSurfaceSelectorState, cloudBranch: AgentPromptCloudBranchVisibility) {
    surfaceSelector.render(surface)
    // The explicit render below still runs when the new visibility equals the old one, since the
    // StateFlow then does not emit. It also runs when no cloud branch view model is bound.
    cloudBranchVisibility.value = cloudBranch
    cloudBranchSelector.render()
    preferencesLane?.refreshVisibility()
    refreshLaneVisibility()
  }

  /**
   * Whether the settings lane is offered at all; when it is not, the
   * settings lane stays hidden.
   */
  fun setSettingsLaneOffered(offered: Boolean) {
    // Skips the revalidate and repaint when the value is unchanged.
    if (settingsLaneOffered == offered) return
    settingsLaneOffered = offered
    refreshLaneVisibility()
  }

  /**
   * Rules per panel: with reserveChipLanes set, the agent and settings lanes stay visible even
   * when empty, but the main component still needs visible content. When the settings lane is not
   * offered, it is hidden regardless. Example: reserveChipLanes true and offered false leaves the
   * agent lane shown, the settings lane hidden, and the main component shown only if a child has
   * visible leaf content.
   */
  fun refreshLaneVisibility() {
    listOf(component, agentLaneComponent, settingsLaneComponent).forEach { lane ->
      val reservedSettingsLane = controls.reserveChipLanes && lane !== component
      val offeredLane = settingsLaneOffered || lane !== settingsLaneComponent
      lane.isVisible = offeredLane && (reservedSettingsLane ||
                                       lane.components.any(::hasVisibleLeafContent))
      // Revalidate and repaint make the layout reflect the changed visibility at once.
      lane.revalidate()
      lane.repaint()
    }
  }

  @get:TestOnly
  val launchSettingsSelectorForTest: AirPromptSelectorPopupManager get() = launchSettingsSelector.model

  @get:TestOnly
  val launchSettingsLinkForTest: AirPromptSelectorPopupManager get() = launchSettingsSelector.model

  /** The mounted preferences lane, if any. */
  @get:TestOnly
  val preferencesLaneForTest: AirSessionPreferencesLaneView? get() = preferencesLane

  @get:TestOnly
  val surfaceSelectorForTest: AirPromptSurfaceSelector get() = surfaceSelector

  @get:TestOnly
  val surfaceLinkForTest: AirPromptSelectorPopupManager get() = surfaceSelector.popupSelectorForTest

  @get:TestOnly
  val runModeSelectorForTest: AirPromptRunModeService get() = runModeSelector

  @get:TestOnly
  val runModeLinkForTest: AirPromptSelectorPopupManager get() = runModeSelector.popupSelectorForTest

  @get:TestOnly
  val cloudBranchSelectorForTest: AirPromptBranchSelector get() = cloudBranchSelector

  @get:TestOnly
  val cloudBranchLinkForTest: AirPromptSelectorPopupManager get() = cloudBranchSelector.popupSelectorForTest

  @get:TestOnly
  val environmentSelectorForTest: AgentPromptEnvironmentSelectorView get() = environmentSelector

  @get:TestOnly
  val agentOptionSelectorForTest: AgentPromptAgentOptionSelectorView get() = agentOptionSelector

  /**
   * Returns the preferred height only while lanes are reserved, and 0 otherwise.
   */
  private fun JPanel.reservedLaneHeight(): Int =
    if (controls.reserveChipLanes) preferredSize.height else 0

  @TestOnly
  internal fun reservedSettingsLaneHeightForTest(): Int = controls.settingsLaneRow.reservedLaneHeight()

  @TestOnly
  internal fun reservedAgentLaneHeightForTest(): Int = controls.agentLaneRow.reservedLaneHeight()

  @get:TestOnly
  internal val voiceInputControlsForTest: AirVoiceInputControlsView? get() = voiceInputControls
}
