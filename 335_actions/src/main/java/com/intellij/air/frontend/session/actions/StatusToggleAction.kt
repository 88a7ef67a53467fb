/*
 * Checkbox item for one session status: unlike the single-choice items, it is checked while the
 * status is in the included set, and toggling adds or removes it.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.settings.SessionStatusFilter
import com.intellij.air.shared.session.SessionListLabels
import com.intellij.openapi.actionSystem.AnActionEvent

private class StatusToggleAction(private val status: SessionStatusFilter) :
  SessionListOptionToggleAction(SessionListLabels.status(status)) {
  override fun isSelected(e: AnActionEvent): Boolean = status in viewState().includedStatuses

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    viewStateService().setStatusIncluded(status, state)
  }
}
