/*
 * For each agent choices snapshot, refreshes the providers inside the generation settings refresh.
 * It then re-evaluates send availability and the footer hint.
 */
package com.intellij.air.frontend.prompt.ui

import kotlinx.coroutines.flow.FlowCollector

private class AgentChoicesCollector(
  private val controller: AgentPromptPaletteSessionController,
) : FlowCollector<AgentPromptAgentChoicesSnapshot> {
  override suspend fun emit(choices: AgentPromptAgentChoicesSnapshot) {
    controller.generationSettingsController.refreshAfterAgentChoicesChange {
      controller.refreshProviders(choices)
    }
    controller.updateSendAvailability()
    controller.refreshFooterHintForCurrentState()
  }
}
