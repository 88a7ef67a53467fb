/*
 * Holds the launch snapshot in a StateFlow: seed starts a Draft, tune later edits its profile, and
 * updatePlanModeAvailability changes availability on its own. Each change goes through an atomic
 * update, so concurrent calls do not lose writes.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AirSessionPreferencesSeedKind
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

internal class AgentPromptLaunchDraftState {
  private val mutableState: MutableStateFlow<AgentPromptLaunchDraftSnapshot> = MutableStateFlow(AgentPromptLaunchDraftSnapshot())

  val state: StateFlow<AgentPromptLaunchDraftSnapshot> = mutableState.asStateFlow()

  fun seed(
    profile: AgentPromptLaunchProfile,
    origin: String?,
    seedKind: AirSessionPreferencesSeedKind,
  ) {
    mutableState.update {
      // Seed and profile start equal, so seed keeps the original choice while tune changes only
      // profile.
      it.copy(launch = AgentPromptComposerLaunch.Draft(seedKind = seedKind, origin = origin, seed = profile, profile = profile))
    }
  }

  fun tune(profile: AgentPromptLaunchProfile) {
    mutableState.update {
      // Without a prior seed there is no draft, and tune does nothing.
      val draft = it.draft ?: return@update it
      if (draft.profile == profile) return@update it
      it.copy(launch = draft.copy(profile = profile))
    }
  }

  fun updatePlanModeAvailability(availability: AgentPromptPlanModeAvailability) {
    mutableState.update {
      it.copy(planModeAvailability = availability)
    }
  }
}
