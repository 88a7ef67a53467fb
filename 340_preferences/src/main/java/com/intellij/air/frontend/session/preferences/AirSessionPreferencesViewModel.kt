package com.intellij.air.frontend.session.preferences

import com.intellij.air.frontend.prompt.composer.selectors.AirPromptAccessModeSelectorState
import com.intellij.air.shared.core.thread.AgentModeKind
import com.intellij.air.shared.llm.AirAgentAuthIdentity
import com.intellij.air.shared.llm.AirConfigurableLlmProviders
import com.intellij.air.shared.prompt.AgentPromptCommandCompletionEntry
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.prompt.AgentSessionPreferences
import com.intellij.air.shared.session.view.gui.ThreadGuiLlmProxyAccessState
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptPreferenceUpdate
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptResult
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionSettingsState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AirSessionPreferencesViewModel : AirPromptCommandActionViewModel {
  val modelState: StateFlow<AirPromptModelViewState>
  val reasoningState: StateFlow<AirPromptReasoningViewState>
  val configControlsState: StateFlow<AirPromptConfigControlsViewState>
  val launchScopeState: StateFlow<AirPromptLaunchScopeViewState>
  val permissionModeState: StateFlow<AirPromptPermissionModeViewState>
  val goalState: StateFlow<AirPromptCommandActionState>
  val accessModeState: StateFlow<AirPromptAccessModeSelectorState>
  val settingsState: StateFlow<ThreadGuiSessionSettingsState>
  /** Completion entry for the active prefix command, or null if none. */
  val activePrefixPromptCommandState: StateFlow<AgentPromptCommandCompletionEntry?>
  val preferenceUpdatesState: StateFlow<List<ThreadGuiPromptPreferenceUpdate>>
  val promptMutationsIdleState: StateFlow<Boolean>
  val promptMutationVersionState: StateFlow<Long>
  /** The accepted snapshot from the most recent successful prompt submit. */
  val lastAcceptedPromptRequestState: StateFlow<ThreadGuiSendPromptRequest?>
  /** Provider catalog for the configurable model picker. */
  val configurableProvidersState: StateFlow<AirConfigurableLlmProviders?>
  val agentAuthIdentityState: StateFlow<AirAgentAuthIdentity?>
  /** LLM proxy access state, or null if none is known. */
  val llmProxyAccessState: StateFlow<ThreadGuiLlmProxyAccessState?>

  /**
   * By default nothing is ever emitted.
   */
  val uiMessages: Flow<AirSessionPreferencesUiMessage>
    get() = emptyFlow()

  /**
   * Source acceptance confirmations and external persisted-default changes.
   */
  val userPicks: Flow<AgentSessionPreferences>
    get() = emptyFlow()

  /**
   * Folds the unsaved composer fields the model/source maps cannot carry into an
   * outgoing launch profile.
   */
  fun launchProfile(base: AgentPromptLaunchProfile): AgentPromptLaunchProfile

  /**
   * Effective in-memory preference values with ids resolved against catalog metadata.
   */
  fun sessionPreferences(): AgentSessionPreferences

  /** Launch defaults implied by the current catalog before persisted intent exists. */
  fun implicitLaunchDefaults(): AgentSessionPreferences = AgentSessionPreferences()

  /**
   * Null when no permission mode is current.
   */
  fun currentAgentModeKind(): AgentModeKind? = permissionModeState.value.currentPermissionMode?.kind

  /**
   * Precedence: a PLAN entry in the permission modes decides the answer; otherwise the access-mode
   * plan toggle; otherwise the first config toggle whose id contains "plan" in any case. Null when
   * none of these exist.
   */
  fun planModeSelection(): Boolean? {
    val permissionState = permissionModeState.value
    if (permissionState.permissionModes.any { it.kind == AgentModeKind.PLAN }) {
      // Once PLAN is offered as a permission mode, any other current mode gives false here rather
      // than falling through to the toggles.
      return permissionState.currentPermissionMode?.kind == AgentModeKind.PLAN
    }
    accessModeState.value.planMode?.let { return it.selected }
    val controls = configControlsState.value
    // Inline controls come before advanced ones, so an inline "plan" toggle wins over an advanced
    // one.
    return (controls.inlineControls + controls.advancedControls)
      .filterIsInstance<AirPromptControl.Toggle>()
      .firstOrNull { it.id.contains("plan", ignoreCase = true) }
      ?.selected
  }

  /**
   * An unknown plan selection (null) counts as not selected.
   */
  fun isPlanModeSelected(): Boolean = planModeSelection() == true

  fun selectModel(modelId: String)
  fun selectReasoning(reasoningId: String)
  fun selectPlanReasoningEffort(effort: AgentPromptReasoningEffort?)
  fun setConfigControlSelected(controlId: String, selected: Boolean)
  fun selectConfigControlValue(controlId: String, valueId: String)
  fun selectEnvironmentConfig(valueId: String)
  fun selectAgentOption(valueId: String)
  fun selectPermissionMode(modeId: String)
  /** Add a prefix command to the input, or remove the one with this sourceKey if already active. */
  fun togglePrefixPromptCommand(sourceKey: String)
  /** Deactivate the active prefix command. */
  fun clearPrefixPromptCommand()
  /** Programmatically remove a prefix command. Returns true if anything was removed. */
  fun disablePrefixPromptCommand(sourceKey: String): Boolean
  /**
   * With rollbackSelectionOnFailure false, a failed update leaves the optimistic selection in
   * place; onRejected runs only on rejection.
   */
  fun applyPromptOption(
    selection: ThreadGuiPromptPreferenceUpdate,
    rollbackSelectionOnFailure: Boolean = false,
    onRejected: suspend () -> Unit = {},
  )
  /**
   * Result reports whether the source accepted the update.
   */
  suspend fun applyPromptPreference(selection: ThreadGuiPromptPreferenceUpdate): Boolean
  suspend fun sendPrompt(request: ThreadGuiSendPromptRequest): ThreadGuiSendPromptResult
}
