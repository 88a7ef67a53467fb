package com.intellij.air.frontend.session.actions

import com.intellij.air.shared.threads.model.AgentThreadViewMode
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent

/**
 * Lets users switch between the thread view modes from a submenu.
 * The group's presentation summary echoes the active mode.
 */
internal class AgentThreadsSessionFilterModeGroup : AgentThreadsMenuValueGroup() {
  /**
   * One toggle per view mode, in enum declaration order. They are built once per group instance
   * and the same array is returned on every getChildren call.
   */
  private val children: Array<AnAction> =
    AgentThreadViewMode.entries.map(::FilterModeToggleAction).toTypedArray()

  override fun getChildren(e: AnActionEvent?): Array<AnAction> = children
  override fun summary(e: AnActionEvent): String = filterModeLabel(viewState().mode)
}
