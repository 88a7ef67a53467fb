/*
 * Menu item for one grouping choice, checked while the view state's groupBy equals it. Selecting
 * it stores that grouping, and unchecking is ignored, so a grouping stays chosen.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.settings.SessionGroupBy
import com.intellij.air.shared.session.SessionListLabels
import com.intellij.openapi.actionSystem.AnActionEvent

private class GroupByToggleAction(private val groupBy: SessionGroupBy) :
  SessionListOptionToggleAction(SessionListLabels.groupBy(groupBy)) {
  override fun isSelected(e: AnActionEvent): Boolean = viewState().groupBy == groupBy

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    if (state) {
      viewStateService().setGroupBy(groupBy)
    }
  }
}
