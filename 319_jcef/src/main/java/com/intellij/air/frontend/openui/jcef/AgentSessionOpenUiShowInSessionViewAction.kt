/*
 * Shows the action only while the header placement of the presenter in the data context is EDITOR.
 * When performed, it asks that presenter's view model to show the document in the Session View.
 */
package com.intellij.air.frontend.openui.jcef

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

internal class AgentSessionOpenUiShowInSessionViewAction : DumbAwareAction() {
  init {
    // The action is dispatched without taking the read-write lock.
    templatePresentation.isRWLockRequired = false
  }

  override fun getActionUpdateThread(): ActionUpdateThread =
    ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    // Any null in this chain makes the comparison false, which hides the action.
    val selected = e.getData(AGENT_SESSION_OPEN_UI_PRESENTER)
      ?.viewModel
      ?.headerState
      ?.value.let { it as OpenUiHeaderState? }?.placement == OpenUiPlacement.EDITOR
    e.presentation.isEnabledAndVisible = selected
  }

  override fun actionPerformed(e: AnActionEvent) {
    e.getData(AGENT_SESSION_OPEN_UI_PRESENTER)?.viewModel?.showInSessionView()
  }
}
