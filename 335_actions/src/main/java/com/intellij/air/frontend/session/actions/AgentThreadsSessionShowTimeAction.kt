/*
 * Toggle that reads the show-time choice through sessionListShowsTime and writes a new choice as
 * AgentSessionListChoice.ShowTime into AgentHostSettingsState.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.core.settings.AgentHostSettingsState
import com.intellij.air.frontend.core.settings.sessionListShowsTime
import com.intellij.air.settings.AgentSessionListChoice
import com.intellij.air.shared.session.SessionListLabels
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service

/** Single-state list option: whether each row shows its time. */
internal class AgentThreadsSessionShowTimeAction :
  SessionListOptionToggleAction(SessionListLabels.showTime()) {

  override fun isSelected(e: AnActionEvent): Boolean = sessionListShowsTime()

  /**
   * The event is not used. The new state goes straight to the settings service.
   */
  override fun setSelected(e: AnActionEvent, state: Boolean) {
    service<AgentHostSettingsState>().setSessionList(AgentSessionListChoice.ShowTime(state))
  }
}
