/*
 * Builds the group-by submenu once per group instance, with one toggle for each entry of
 * SESSION_GROUP_BY_OFFERED in that order, and takes the group's label from the grouping held in
 * the view state.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.settings.SESSION_GROUP_BY_OFFERED
import com.intellij.air.settings.SessionGroupBy
import com.intellij.air.shared.session.SessionListLabels
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Separator

/**
 * Group-by choice group: one toggle per offered [SessionGroupBy]. `NONE` sits below a separator.
 * [summary] names the selected grouping.
 */
internal class AgentThreadsSessionGroupByGroup : SessionListOptionGroup() {

  /**
   * Built once at construction, so every getChildren call returns this same array.
   */
  private val children: Array<AnAction> = buildList {
    SESSION_GROUP_BY_OFFERED.forEach { groupBy ->
      if (groupBy == SessionGroupBy.NONE) add(Separator.getInstance())
      add(GroupByToggleAction(groupBy))
    }
  }.toTypedArray()

  override fun getChildren(e: AnActionEvent?): Array<AnAction> = children

  override fun summary(e: AnActionEvent): String = SessionListLabels.groupBy(viewState().groupBy)
}
