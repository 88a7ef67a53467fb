/*
 * Builds one status toggle per SessionStatusFilter entry, created once, and labels the group by
 * comparing the included statuses in the view state with the entry count.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.settings.SessionStatusFilter
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent

/** Status filter multi-choice group: an independent toggle per [SessionStatusFilter]. */
internal class AgentThreadsSessionStatusesGroup : SessionListOptionGroup() {

  /**
   * The order of the enum entries sets the order of the menu items.
   */
  private val children: Array<AnAction> =
    SessionStatusFilter.entries.map { StatusToggleAction(it) }.toTypedArray()

  override fun getChildren(e: AnActionEvent?): Array<AnAction> = children

  override fun summary(e: AnActionEvent): String {
    val included = viewState().includedStatuses
    return when {
      // Example: with four entries, four included shows the all message, none shows the none
      // message, and two shows "2".
      included.size == SessionStatusFilter.entries.size -> AgentThreadsBundle.message("toolwindow.filter.summary.all")
      included.isEmpty() -> AgentThreadsBundle.message("toolwindow.filter.summary.none")
      else -> included.size.toString()
    }
  }
}
