/*
 * Pairs a chosen launch profile with a manually picked one; either may be null.
 */
package com.intellij.air.frontend.vcs.commit

import com.intellij.air.shared.prompt.AgentPromptLaunchProfile

internal data class AgentCommitMessageSettingsSelection(
  val profile: AgentPromptLaunchProfile?,
  val manualProfile: AgentPromptLaunchProfile?,
)
