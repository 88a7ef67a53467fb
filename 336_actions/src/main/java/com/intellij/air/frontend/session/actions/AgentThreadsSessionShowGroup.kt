/*
 * Builds the "show" submenu of the agent threads view and its one-line summary. The time and
 * sub-agent toggles are created fresh on each call. The cost and changed-files toggles are looked
 * up by ID from ActionManager, and filterNotNull drops any ID that has no registered action. The
 * summary reads the AgentSettings state directly, not the toggles.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.settings.AgentSettings
import com.intellij.air.settings.sessionChangedFilesEnabledValue
import com.intellij.air.settings.sessionSubAgentsEnabledValue
import com.intellij.air.settings.threadCostPresentationEnabledValue
import com.intellij.air.settings.threadTimePresentationEnabledValue
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service

class AgentThreadsSessionShowGroup : AgentThreadsMenuValueGroup() {
  override fun getChildren(e: AnActionEvent?): Array<AnAction> {
    val actions = ActionManager.getInstance()
    return arrayOf(
      AgentThreadsSessionShowTimeAction(),
      actions.getAction("AgentThreads.ToggleThreadCost"),
      AgentThreadsSessionShowSubAgentsAction(),
      actions.getAction("AgentThreads.ToggleChangedFiles"),
    ).filterNotNull().toTypedArray()
  }

  override fun summary(e: AnActionEvent): String {
    val settings = service<AgentSettings>().state
    val parts = buildList {
      if (settings.threadTimePresentationEnabledValue()) add(AgentThreadsBundle.message("toolwindow.filter.show.time"))
      if (settings.threadCostPresentationEnabledValue()) add(AgentThreadsBundle.message("toolwindow.filter.show.cost"))
      if (settings.sessionSubAgentsEnabledValue()) add(AgentThreadsBundle.message("toolwindow.filter.show.subAgents"))
      if (settings.sessionChangedFilesEnabledValue()) add(AgentThreadsBundle.message("toolwindow.filter.show.changes"))
    }
    // Each enabled option adds its label in a fixed order: time, cost, sub-agents, changes. For
    // example, with time and changes enabled the summary shows those two labels joined by ", ".
    // With none enabled it shows the single "none" message.
    return if (parts.isEmpty()) AgentThreadsBundle.message("toolwindow.filter.summary.none") else parts.joinToString(", ")
  }
}
