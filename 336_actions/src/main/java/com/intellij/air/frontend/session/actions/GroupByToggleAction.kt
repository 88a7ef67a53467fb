/*
 * Menu toggle for one session grouping mode, shown as selected when the effective grouping for the
 * event's project equals this mode.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.settings.SessionGroupBy
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project

internal class GroupByToggleAction(
  private val groupBy: SessionGroupBy,
  private val isSingleProjectView: (Project?) -> Boolean,
) : AgentThreadsMenuValueToggleAction(groupByLabel(groupBy)) {
  override fun isSelected(e: AnActionEvent): Boolean {
    return effectiveGroupBy(e.project, isSingleProjectView) == groupBy
  }

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    // Deselecting is ignored, so the mode changes only when another one is chosen.
    if (state) {
      viewStateService().setGroupBy(groupBy)
    }
  }
}
