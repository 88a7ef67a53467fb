package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.core.thread.AgentModeKind
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile

import org.jetbrains.annotations.ApiStatus

/**
 * The immutable launch tuple of a dialog launch.
 */
@ApiStatus.Internal
internal data class AgentPromptSettingsLaunchSnapshot(
  val session: PreparedSessionForLaunch,
  val profile: AgentPromptLaunchProfile,
  val modeKind: AgentModeKind,
) {
  /**
   * Overlays this snapshot's launch fields on [base].
   * All other fields keep [base]'s values.
   */
  fun applyTo(base: AgentPromptLaunchProfile): AgentPromptLaunchProfile = base.copy(
    sessionModeId = profile.sessionModeId,
    generationPreferences = profile.generationPreferences,
    planMode = profile.planMode,
    environmentConfigId = profile.environmentConfigId,
    environmentConfigDisplayName = profile.environmentConfigDisplayName,
    agentOptionId = profile.agentOptionId,
    fastMode = profile.fastMode,
  )
}
