/*
 * Menu item for one visible-sessions limit, checked while the view state holds that limit.
 * Checking it stores the limit, and unchecking leaves the current limit unchanged.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.settings.SessionsVisibleLimit
import com.intellij.air.shared.session.SessionListLabels
import com.intellij.openapi.actionSystem.AnActionEvent

private class SessionsVisibleToggleAction(private val limit: SessionsVisibleLimit) :
  SessionListOptionToggleAction(SessionListLabels.visibleLimit(limit)) {
  override fun isSelected(e: AnActionEvent): Boolean = viewState().sessionsVisibleLimit == limit

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    if (state) {
      viewStateService().setSessionsVisibleLimit(limit)
    }
  }
}
