/*
 * Keeps the prompt in step with the launch draft state, mapping each state to a string and
 * dropping consecutive equal strings.
 */
package com.intellij.air.frontend.prompt.ui

import kotlinx.coroutines.flow.distinctUntilChanged

internal class AgentPromptDraftStateSync(
  private val controller: AgentPromptPaletteSessionController,
) {
  suspend fun run() {
    AgentStateMappedFlow(
      source = controller.agentSelector.launchDraftState.state,
    )
      .distinctUntilChanged()
      .collect(AgentPromptStateCollector(controller))
  }
}
