/*
 * Toggle action that reads and sets the classical tree view flag in the threads view state. Its
 * update runs on a background thread.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareToggleAction

internal class AgentThreadsClassicalTreeViewAction : DumbAwareToggleAction() {
  override fun isSelected(e: AnActionEvent): Boolean = viewState().classicalTreeView

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    viewStateService().setClassicalTreeView(state)
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}
