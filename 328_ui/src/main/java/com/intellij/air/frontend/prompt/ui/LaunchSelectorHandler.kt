/*
 * Routes launch selector actions to the settings controller. Picking an id selects the matching
 * row, and opening agents passes the registered agents page action to the controller.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.ui.selectors.agent.AgentPromptLaunchSelectorHandler
import com.intellij.air.shared.prompt.preset.AgentSessionPickId
import com.intellij.openapi.actionSystem.ActionManager

private class LaunchSelectorHandler(
  private val controller: AgentPromptLaunchSettingsController,
) : AgentPromptLaunchSelectorHandler {
  override fun select(id: AgentSessionPickId) {
    // Ids that are unknown or belong to disabled rows are ignored.
    val row = controller.runModeState.agentRows.value.firstOrNull { it.id == id && it.enabled } ?: return
    controller.choosePickRow(row)
  }

  override fun openAgents() {
    val action = ActionManager.getInstance().getAction("AirAgents.OpenPage") ?: return
    controller.showAgentsPage(action)
  }
}
