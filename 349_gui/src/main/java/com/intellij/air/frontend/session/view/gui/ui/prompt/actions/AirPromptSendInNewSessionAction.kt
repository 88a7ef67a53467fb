/*
 * Unless composer voice input is active, asks the submit view model from the event's data context
 * to send in a new session; update takes enablement from the shown model's offersNewSession flag.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.actions

import com.intellij.air.frontend.prompt.composer.send.actions.isComposerVoiceInputActive
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.prompt.send.AirPromptSessionSubmitViewModel
import com.intellij.air.frontend.session.view.gui.ui.prompt.send.actions.shownSubmitViewModel
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

/**
 * Sends the prompt to a new session.
 */
internal class AirPromptSendInNewSessionAction : DumbAwareAction() {
  override fun actionPerformed(e: AnActionEvent) {
    if (e.isComposerVoiceInputActive) return // ignored while voice input is active
    AirPromptSessionSubmitViewModel.of(e.dataContext)?.onSendInNewSession()
  }

  override fun update(e: AnActionEvent) {
    // With no submit view model shown, update returns early and leaves the enabled state and text
    // as they were.
    val model = e.shownSubmitViewModel() ?: return
    e.presentation.apply {
      isEnabled = model.offersNewSession
      text = ThreadGuiBundle.message("action.Air.Chat.Prompt.SendInNewSession.text")
    }
  }

  /**
   * update reads the view model and writes the presentation on the event dispatch thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
}
