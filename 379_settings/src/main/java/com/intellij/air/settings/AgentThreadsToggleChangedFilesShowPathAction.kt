/*
 * Toggle action that reads and writes the application-level AgentSettings flag
 * sessionChangedFilesShowPath, so its checked state always mirrors the stored setting.
 */
package com.intellij.air.settings

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareToggleAction

class AgentThreadsToggleChangedFilesShowPathAction : DumbAwareToggleAction() {
  override fun isSelected(e: AnActionEvent): Boolean = service<AgentSettings>().sessionChangedFilesShowPath

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    service<AgentSettings>().sessionChangedFilesShowPath = state
  }

  override fun update(e: AnActionEvent) {
    super.update(e)
    // Stays visible but disabled while sessionChangedFilesEnabled is false, so the path option
    // only changes when changed files are shown.
    e.presentation.isEnabled = service<AgentSettings>().sessionChangedFilesEnabled
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}
