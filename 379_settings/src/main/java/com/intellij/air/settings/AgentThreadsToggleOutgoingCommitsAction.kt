/*
 * Toggle action bound to AgentSettings.threadOutgoingCommitsEnabled: the checkmark reads the flag,
 * and clicking writes the new state straight back.
 */
package com.intellij.air.settings

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareToggleAction

class AgentThreadsToggleOutgoingCommitsAction : DumbAwareToggleAction() {
  override fun isSelected(e: AnActionEvent): Boolean = service<AgentSettings>().threadOutgoingCommitsEnabled

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    service<AgentSettings>().threadOutgoingCommitsEnabled = state
  }

  /**
   * Update may run on a background thread because it only reads settings.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}
