/*
 * On each launch-target callback, refreshes the agent choices, handing over the agent selector
 * refresh as a lambda, then refreshes the generation settings presentation.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.core.thread.AgentLaunchTargetId

private class ProvisioningRefreshHandler(private val controller: AgentPromptPaletteSessionController) : (AgentLaunchTargetId) -> Unit {
  override fun invoke(targetId: AgentLaunchTargetId) {
    controller.generationSettingsController.refreshAgentChoices { controller.agentSelector.refresh() }
    controller.generationSettingsController.refreshPresentation()
  }
}
