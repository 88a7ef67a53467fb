/*
 * Menu item for one thread view mode, checked while the shared view state holds that mode.
 * Choosing it sets the mode, and a deselect is ignored because picking another mode replaces it.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.shared.session.SessionListLabels
import com.intellij.air.shared.threads.model.AgentThreadViewMode
import com.intellij.openapi.actionSystem.AnActionEvent

private class FilterModeToggleAction(private val mode: AgentThreadViewMode) :
  SessionListOptionToggleAction(SessionListLabels.filterMode(mode)) {
  override fun isSelected(e: AnActionEvent): Boolean = viewState().mode == mode

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    if (state) {
      viewStateService().setMode(mode)
    }
  }
}
