/*
 * Adapts the controller's completion request to a two-argument suspend function; both arguments
 * are ignored, so only controller state shapes the request.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptCommandCompletionRequest

internal class AgentPromptCommandCompletionRequestProvider(
  private val controller: AgentPromptPaletteSessionController,
) {
  suspend operator fun invoke(
    projectSelectorState: AgentPromptProjectSelectorState,
    agentSelection: AgentPromptAgentSelectionSnapshot,
  ): AgentPromptCommandCompletionRequest = controller.promptCommandCompletionRequest()
}
