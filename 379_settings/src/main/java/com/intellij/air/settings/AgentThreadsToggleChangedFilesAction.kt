/*
 * Toggle action that shows and flips the sessionChangedFilesEnabled flag on the AgentSettings
 * service, reading the flag anew on each update.
 */
package com.intellij.air.settings

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.KeepPopupOnPerform
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareToggleAction

class AgentThreadsToggleChangedFilesAction : DumbAwareToggleAction() {
  init {
    // With Never, the popup closes once the toggle is performed.
    templatePresentation.keepPopupOnPerform = KeepPopupOnPerform.Never
  }

  override fun isSelected(e: AnActionEvent): Boolean {
    return service<AgentSettings>().sessionChangedFilesEnabled
  }

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    service<AgentSettings>().sessionChangedFilesEnabled = state
  }

  /**
   * Runs updates on a background thread, because isSelected only reads a settings field.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}
