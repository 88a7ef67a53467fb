/*
 * Menu toggle for one visible-session limit, selected when the view state's limit equals it.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.settings.SessionsVisibleLimit
import com.intellij.openapi.actionSystem.AnActionEvent

internal class SessionsVisibleToggleAction(
  private val limit: SessionsVisibleLimit,
) : AgentThreadsMenuValueToggleAction(sessionsVisibleLabel(limit)) {
  override fun isSelected(e: AnActionEvent): Boolean = viewState().sessionsVisibleLimit == limit

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    // Deselecting is ignored, so only choosing a limit changes it.
    if (state) {
      viewStateService().setSessionsVisibleLimit(limit)
    }
  }
}
