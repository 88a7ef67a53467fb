/*
 * Toggle that shows or hides sub-agents in the agent threads view. Its checked state is read from
 * and written straight to the sessionSubAgentsEnabled property of the AgentSettings service, so
 * the action keeps no state of its own.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.settings.AgentSettings
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service

class AgentThreadsSessionShowSubAgentsAction : AgentThreadsMenuValueToggleAction(AgentThreadsBundle.message("toolwindow.filter.show.subAgents")) {
  override fun isSelected(e: AnActionEvent): Boolean {
    return service<AgentSettings>().sessionSubAgentsEnabled
  }

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    service<AgentSettings>().sessionSubAgentsEnabled = state
  }
}
