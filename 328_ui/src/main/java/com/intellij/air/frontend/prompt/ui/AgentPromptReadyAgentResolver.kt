/*
 * Adapts agentPromptReadyAgent to a four-argument function. It takes the bootstrap agent from the
 * optional lane binding and the install visibility from the authentication view state.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.core.thread.AgentId

internal object AgentPromptReadyAgentResolver : (
  AgentPromptLaunchReadiness,
  AgentPromptPreferencesLaneBinding?,
  AgentPromptAuthenticationViewState,
  PromptTargetMode,
) -> AgentId? {
  override fun invoke(
    readiness: AgentPromptLaunchReadiness,
    binding: AgentPromptPreferencesLaneBinding?,
    authentication: AgentPromptAuthenticationViewState,
    targetMode: PromptTargetMode,
  ): AgentId? {
    return agentPromptReadyAgent(
      readiness = readiness,
      bootstrapAgentId = binding?.agentId,
      toolsRunnerInstallVisible = authentication.visible,
      targetMode = targetMode,
    )
  }
}
