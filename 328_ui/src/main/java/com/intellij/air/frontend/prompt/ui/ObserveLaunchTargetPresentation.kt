/*
 * Suspends while collecting launch target presentation snapshots. On each collected snapshot it
 * refreshes the agent choices and then the presentation in the generation settings controller.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.launch.AgentLaunchTargetPresentationService
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import kotlinx.coroutines.flow.drop

internal suspend fun AgentPromptPaletteSessionController.observeLaunchTargetPresentation() {
  val launchTargetPresentationService = ApplicationManager.getApplication()
    .serviceAsync<AgentLaunchTargetPresentationService>()

  // Skips the first emitted snapshot, so refreshes run only for later ones.
  launchTargetPresentationService.snapshot
    .drop(1)
    .collect {
      generationSettingsController.refreshAgentChoices(agentChoicesRefresher(agentSelector))
      generationSettingsController.refreshPresentation()
    }
}
