/*
 * Holds one FilterModeToggleAction per AgentThreadViewMode entry, then a separator and the
 * service-sessions toggle. Its summary is the label of the current view mode.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.shared.session.SessionListLabels
import com.intellij.air.shared.threads.model.AgentThreadViewMode
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Separator

/** Group with a toggle for each agent-thread view mode, followed by the service-sessions toggle. */
internal class AgentThreadsSessionFilterModeGroup : AgentThreadsMenuValueGroup() {
  /**
   * Built once per group, so getChildren returns the same array for every event, including a null
   * one.
   */
  private val children: Array<AnAction> = (AgentThreadViewMode.entries.map { FilterModeToggleAction(it) } +
    listOf(Separator.getInstance(), ServiceSessionsToggleAction())).toTypedArray()

  override fun getChildren(e: AnActionEvent?): Array<AnAction> {
    return children
  }

  override fun summary(e: AnActionEvent): String = SessionListLabels.filterMode(viewState().mode)
}
