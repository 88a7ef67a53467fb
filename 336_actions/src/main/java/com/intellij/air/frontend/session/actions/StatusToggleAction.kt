/*
 * Menu toggle for one status filter, checked when that status is among the view state's included
 * statuses.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.settings.SessionStatusFilter
import com.intellij.openapi.actionSystem.AnActionEvent

internal class StatusToggleAction(
  private val status: SessionStatusFilter,
) : AgentThreadsMenuValueToggleAction(statusFilterLabel(status)) {
  override fun isSelected(e: AnActionEvent): Boolean = status in viewState().includedStatuses

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    // Both checking and unchecking are forwarded, adding or removing this status.
    viewStateService().setStatusIncluded(status, state)
  }
}
