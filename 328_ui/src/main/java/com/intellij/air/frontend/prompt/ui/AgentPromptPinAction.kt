/*
 * Toggle action for prompt pinning that reads the current state from the SELECTED data flag and
 * writes through the AgentPromptPinState found under KEY.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareToggleAction

internal class AgentPromptPinAction : DumbAwareToggleAction() {
  override fun isSelected(e: AnActionEvent): Boolean =
    e.getData(AgentPromptPinState.SELECTED) == true

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    e.getData(AgentPromptPinState.KEY)?.isSelected = state
  }

  override fun update(e: AnActionEvent) {
    super.update(e)
    val state = e.getData(AgentPromptPinState.KEY)
    // Hidden and disabled wherever no pin state is provided, since setSelected would have nothing
    // to write to.
    e.presentation.isEnabledAndVisible = state != null
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}
