/*
 * Builds the status filter submenu. It makes one StatusToggleAction per SessionStatusFilter entry
 * once, at construction, and returns that same array on every getChildren call.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.settings.SessionStatusFilter
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent

class AgentThreadsSessionStatusesGroup : AgentThreadsMenuValueGroup() {
  private val children: Array<AnAction> = SessionStatusFilter.entries
    .map { status -> StatusToggleAction(status) }
    .toTypedArray()

  override fun getChildren(e: AnActionEvent?): Array<AnAction> = children

  /**
   * The size of the included set is compared with the entry count. Including every entry gives
   * "all", an empty set gives "none", and otherwise the count is shown; for example, two included
   * statuses show as "2".
   */
  override fun summary(e: AnActionEvent): String {
    val included = viewState().includedStatuses
    return when {
      included.size == SessionStatusFilter.entries.size -> AgentThreadsBundle.message("toolwindow.filter.summary.all")
      included.isEmpty() -> AgentThreadsBundle.message("toolwindow.filter.summary.none")
      else -> included.size.toString()
    }
  }
}
