/*
 * Toggle for showing thread time in the agent threads view. Both reading and writing go straight
 * to the threadTimePresentationEnabled property of the AgentSettings service, so the action keeps
 * no state of its own.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.settings.AgentSettings
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service

class AgentThreadsSessionShowTimeAction : AgentThreadsMenuValueToggleAction(AgentThreadsBundle.message("toolwindow.filter.show.time")) {
  override fun isSelected(e: AnActionEvent): Boolean {
    return service<AgentSettings>().threadTimePresentationEnabled
  }

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    service<AgentSettings>().threadTimePresentationEnabled = state
  }
}
