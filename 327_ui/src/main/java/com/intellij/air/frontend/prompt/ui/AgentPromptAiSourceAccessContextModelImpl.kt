/*
 * Builds a live snapshot of AI source access for the prompt UI from a preferences lane view model.
 * Each preferences state selects an inner flow that combines sign-in, AI source, proxy access and
 * JetBrains recovery states into one snapshot. When that snapshot's context names an agent and a
 * child view model exists, the agent's launch profile is merged in as session preferences.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.session.preferences.AirSessionPreferencesLaneViewModel
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesState
import com.intellij.air.frontend.session.preferences.getChildViewModel
import com.intellij.air.frontend.session.preferences.getConnectionViewModel
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.flatMapState
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.toAgentSessionPreferences
import com.intellij.air.shared.session.view.gui.ThreadGuiSignIn
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentPromptAiSourceAccessContextModelImpl(
  preferences: AirSessionPreferencesLaneViewModel,
) : AgentPromptAiSourceAccessContextModel {
  /**
   * Each new preferences state is turned into its own inner snapshot flow by sourceStateFor, so
   * that flow is rebuilt whenever preferences change.
   */
  override val state: StateFlow<AgentPromptAiSourceAccessSnapshot> =
    preferences.preferences.preferencesState.flatMapState { current -> sourceStateFor(preferences, current) }

  private fun sourceStateFor(
    preferences: AirSessionPreferencesLaneViewModel,
    current: AirSessionPreferencesState,
  ): StateFlow<AgentPromptAiSourceAccessSnapshot> {
    // Without a connection view model, fall back to an empty sign-in state.
    val authenticationState = current.getConnectionViewModel()?.authenticationState
      ?: preferences.preferences.preferencesState.mapState { ThreadGuiSignIn() }
    // The context is computed from the captured preferences state, while the four combined flows
    // can keep emitting in between.
    val state =
      combineState(
        authenticationState,
        preferences.aiSource.aiSourceState,
        preferences.llmProxyAccessState,
        preferences.aiSource.jetBrainsAiRecoveryState,
      ) { authentication, source, access, recovery ->
        AgentPromptAiSourceAccessSnapshot(
          context = current.aiSourceAccessContext(source),
          authentication = authentication,
          source = source,
          access = access,
          jetBrainsRecovery = recovery,
        )
      }
    // The agent id is read once from the snapshot's value at build time; with no context key or
    // agent id, snapshots carry no session preferences.
    val agentId = state.value.context.key?.agentId ?: return state
    // Without a child view model there is no profile to look up, so the plain snapshot is
    // returned.
    val profileViewModel = current.getChildViewModel() ?: return state
    val profileState = profileViewModel.profileFor(AgentPromptLaunchProfile(agentId = agentId))
    // Overlays the profile's session preferences on every snapshot, updating when either the
    // snapshot or the profile changes.
    return combineState(state, profileState) { snapshot, profile ->
      snapshot.copy(sessionPreferences = profile.toAgentSessionPreferences())
    }
  }
}
