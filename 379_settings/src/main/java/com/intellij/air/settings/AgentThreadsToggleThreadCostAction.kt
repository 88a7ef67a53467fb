/*
 * Toggle action bound to AgentSettings.threadCostPresentationEnabled: isSelected reads the flag
 * for the checkmark, and setSelected stores the user's choice.
 */
package com.intellij.air.settings

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.KeepPopupOnPerform
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareToggleAction

class AgentThreadsToggleThreadCostAction : DumbAwareToggleAction() {
  init {
    // Keeps the enclosing popup open after each click, so several options can be flipped without
    // reopening the menu.
    templatePresentation.keepPopupOnPerform = KeepPopupOnPerform.Always
  }

  override fun isSelected(e: AnActionEvent): Boolean = service<AgentSettings>().threadCostPresentationEnabled

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    service<AgentSettings>().threadCostPresentationEnabled = state
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}
