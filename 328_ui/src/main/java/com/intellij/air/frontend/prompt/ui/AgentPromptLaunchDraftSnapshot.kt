/*
 * Derives views of the launch from one immutable value; draft fields read null, and
 * planModeSelected false, unless the launch is a Draft.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptLaunchProfile

data class AgentPromptLaunchDraftSnapshot(
  val launch: AgentPromptComposerLaunch = AgentPromptComposerLaunch.NoAgent,
  val planModeAvailability: AgentPromptPlanModeAvailability = AgentPromptPlanModeAvailability(),
) {
  val draft: AgentPromptComposerLaunch.Draft?
    get() = launch as? AgentPromptComposerLaunch.Draft
  val profile: AgentPromptLaunchProfile?
    get() = draft?.profile
  val seed: AgentPromptLaunchProfile?
    get() = draft?.seed
  val origin
    get() = draft?.origin
  /**
   * Origin, or agentId when origin is null, joined with the profile hash, so tuning the profile
   * usually changes the id.
   */
  val settingsId: String?
    get() = draft?.let { currentDraft ->
      "${currentDraft.origin ?: currentDraft.profile.agentId}#${currentDraft.profile.hashCode()}"
    }
  val planModeSelected: Boolean
    get() = profile?.planMode ?: false
  val effectivePlanMode: Boolean
    get() = planModeAvailability.isSelected(profile)
}
