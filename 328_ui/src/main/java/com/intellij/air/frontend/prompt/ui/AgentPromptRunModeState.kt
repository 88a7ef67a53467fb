package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.launch.AgentSessionLastUsedStateService
import com.intellij.air.frontend.launch.AgentSessionPickerState
import com.intellij.air.frontend.launch.AgentSessionRouteItem
import com.intellij.air.frontend.launch.preset.AgentSessionPickRow
import com.intellij.air.frontend.launch.preset.agentSessionLaunchProfile
import com.intellij.air.frontend.launch.scopedTo
import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceModePresentation
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptRunMode
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AirSessionPreferencesSeedKind
import com.intellij.air.shared.prompt.preset.AgentSessionPickId
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.supportsChainedSession
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class AgentPromptRunModeState(
  private val routes: StateFlow<List<AgentSessionRouteItem>>,
  private val picker: StateFlow<AgentSessionPickerState>,
  private val lastUsed: StateFlow<AgentSessionLastUsedStateService.LastUsedState>,
  private val draft: StateFlow<AgentPromptLaunchDraftSnapshot>,
  currentRoute: StateFlow<AgentLaunchRoute?>,
  /**
   * Worktree alternate presentation for this composer; null while the alternate mode is unavailable.
   */
  val workspaceMode: StateFlow<AgentPromptWorkspaceModePresentation?>,
  /** When set, only chained-session-capable cloud routes apply. */
  private val chainedSessionOnly: Boolean,
  alternateWorkspaceModeSelected: Boolean = false,
) {
  /** Everything the user explicitly decided. */
  private data class Choices(
    /** Last non-cloud mode chosen for this composer. */
    val localMode: AirPromptRunMode = AirPromptRunMode.LOCAL_WORKSPACE,
    /** Local prompt chip origin, kept as a pick id. */
    val localPick: AgentSessionPickId? = null,
    /**
     * Mode switch awaiting the host; cleared by [complete].
     */
    val pending: Selection? = null,
  )

  /**
   * The flag only seeds the remembered local mode; a current cloud route still wins.
   */
  private val choices = MutableStateFlow(
    Choices(localMode = if (alternateWorkspaceModeSelected) AirPromptRunMode.GIT_WORKTREE else AirPromptRunMode.LOCAL_WORKSPACE),
  )

  /**
   * Cloud comes from the current route, not from choices: a cloud route shows CLOUD whatever the
   * remembered local mode is. A pending switch shows up only once the route changes or complete
   * records it.
   */
  val selectedMode: StateFlow<AirPromptRunMode> = currentRoute.combineState(choices) { route, choice ->
    if (route?.runsInCloud() == true) {
      AirPromptRunMode.CLOUD
    }
    else choice.localMode
  }.combineState(workspaceMode) { mode, alternate ->
    // GIT_WORKTREE is only meaningful while the alternate presentation exists; a host that withdraws it
    // must not strand the selector on an unreachable mode.
    if (mode == AirPromptRunMode.GIT_WORKTREE && alternate == null) AirPromptRunMode.LOCAL_WORKSPACE else mode
  }

  val cloudAvailable: StateFlow<Boolean> = routes.mapState { cloudRoute(it) != null }

  /** The picker shows an agent list only in local modes — cloud has no local agents. */
  val agentRows: StateFlow<List<AgentSessionPickRow>> = picker.combineState(selectedMode) { state, mode ->
    if (mode.runsInCloud) emptyList() else state.rows
  }

  val pendingSelection: StateFlow<Selection?> = choices.mapState { it.pending }

  /**
   * Does nothing when the mode is already shown or has no launch profile; otherwise records a
   * pending Selection for the host.
   */
  fun select(mode: AirPromptRunMode) {
    // The alternate mode can only be selected while its presentation exists.
    if (mode == AirPromptRunMode.GIT_WORKTREE && workspaceMode.value == null) return
    val currentMode = selectedMode.value
    if (currentMode == mode) return
    // Going back to a local mode restores the pick remembered when the composer last left one.
    val targetPick = if (mode.runsInCloud) null else picker.value.scopedTo(choices.value.localPick).currentRow
    val profile = if (mode.runsInCloud) {
      cloudRoute(routes.value)?.let { route ->
        agentSessionLaunchProfile(route, lastUsed.value.lastUsedSessionParametersByAgentId[route.agentId])
      }
    }
    else {
      targetPick?.launchProfile
    }
    // Without a launch profile the selection and the draft's origin stay untouched.
    if (profile == null) {
      logger<AgentPromptRunModeState>().warn("Run mode $mode offers no launch for this composer; staying on $currentMode")
      return
    }
    // Retries if choices changed between read and write; the profile and target pick keep the
    // values computed above. replaceSeed is true only when crossing between cloud and local.
    while (true) {
      val current = choices.value
      // Leaving a local mode remembers the draft's origin pick for a later return.
      val updated = current.copy(
        localPick = if (currentMode.runsInCloud) current.localPick else draft.value.origin,
        pending = Selection(
          mode = mode,
          profile = profile,
          pickId = targetPick?.id,
          seedKind = targetPick?.seedKind ?: AirSessionPreferencesSeedKind.LastUsed,
          replaceSeed = currentMode.runsInCloud != mode.runsInCloud,
        ),
      )
      if (choices.compareAndSet(current, updated)) return
    }
  }

  /**
   * Only the selection still pending is settled. Selection has no equals, so a stale one from an
   * earlier select is ignored. Cloud is never stored in localMode because it is read from the
   * route.
   */
  fun complete(selection: Selection, applied: Boolean) {
    choices.update { current ->
      if (current.pending != selection) return@update current
      current.copy(
        localMode = if (applied && !selection.mode.runsInCloud) selection.mode else current.localMode,
        pending = null,
      )
    }
  }

  /** Whether the remembered local mode is the alternate workspace. */
  fun alternateWorkspaceModeSelected(): Boolean =
    choices.value.localMode == AirPromptRunMode.GIT_WORKTREE

  /**
   * The first matching cloud route wins. With chainedSessionOnly, routes without chained-session
   * support are skipped, so cloudAvailable can be false while cloud routes exist.
   */
  private fun cloudRoute(routes: List<AgentSessionRouteItem>): AgentSessionRouteItem? =
    routes.firstOrNull { it.route.runsInCloud() && (!chainedSessionOnly || it.route.supportsChainedSession()) }

  class Selection internal constructor(
    val mode: AirPromptRunMode,
    val profile: AgentPromptLaunchProfile,
    val pickId: AgentSessionPickId?,
    val seedKind: AirSessionPreferencesSeedKind,
    val replaceSeed: Boolean,
  )
}
