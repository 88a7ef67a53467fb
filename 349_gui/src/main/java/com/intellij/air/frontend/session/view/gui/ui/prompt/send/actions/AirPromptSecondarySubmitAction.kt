/*
 * Drives the composer's alternate send control. It takes its enabled state from the same submit
 * state the primary action reads, and it calls submitSecondary on the view model when invoked.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.send.actions

import com.intellij.air.frontend.prompt.composer.send.actions.isComposerVoiceInputActive
import com.intellij.air.frontend.session.view.gui.ui.prompt.send.AirPromptSessionSubmitState
import com.intellij.air.frontend.session.view.gui.ui.prompt.send.AirPromptSessionSubmitViewModel
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

class AirPromptSecondarySubmitAction : DumbAwareAction() {
  override fun actionPerformed(e: AnActionEvent) {
    if (isComposerVoiceInputActive(e)) return
    // Unlike the primary action, this skips the presentation's enabled check and does nothing when
    // no view model is found.
    AirPromptSessionSubmitViewModel.of(e.dataContext)?.submitSecondary()
  }

  override fun update(e: AnActionEvent) {
    val model = e.shownSubmitViewModel() ?: return
    when (val state = model.submitState ?: return) {
      is AirPromptSessionSubmitState.Idle -> e.presentation.isEnabled = state is AirPromptSessionSubmitState.ReadyToSend
      is AirPromptSessionSubmitState.Running -> {
        state.secondary.applyTo(e.presentation)
        e.presentation.isEnabled = state.secondary.enabled
      }
      is AirPromptSessionSubmitState.Queueing -> {
        // Every queueing state disables this action, including QueueOpen, where the primary action
        // can still add to the queue.
        e.presentation.isEnabled = false
      }
    }
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
}
