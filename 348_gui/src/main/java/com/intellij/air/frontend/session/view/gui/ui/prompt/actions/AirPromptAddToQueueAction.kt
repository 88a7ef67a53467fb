/*
 * Adds a follow-up prompt to the queue while a turn is still being sent, handing the work to
 * AirPromptActiveTurnSubmit.ADD_TO_QUEUE. Both update and actionPerformed stand aside while voice
 * input is active for the current editor. The action stays hidden when there is no AirPromptModel.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.actions

import com.intellij.air.frontend.prompt.ui.voice.AirVoiceInput
import com.intellij.air.frontend.session.view.gui.ui.prompt.AirPromptActiveTurnSubmit
import com.intellij.air.frontend.session.view.gui.ui.prompt.models.AirPromptModel
import com.intellij.air.frontend.session.view.gui.ui.prompt.models.ChatSendingState
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.project.DumbAwareAction

internal class AirPromptAddToQueueAction : DumbAwareAction() {
  override fun actionPerformed(e: AnActionEvent) {
    // Voice input is checked again here, so a voice session that began after the last update still
    // blocks queueing.
    if (AirVoiceInput.isActive(e.project, e.getData(CommonDataKeys.EDITOR))) return
    val inputModel = e.dataContext.getData(AirPromptModel.DATA_KEY) ?: return
    AirPromptActiveTurnSubmit.ADD_TO_QUEUE.perform(inputModel)
  }

  override fun update(e: AnActionEvent) {
    val inputModel = e.dataContext.getData(AirPromptModel.DATA_KEY)
    e.presentation.isEnabledAndVisible = inputModel != null
    if (inputModel == null || AirVoiceInput.isActive(e.project, e.getData(CommonDataKeys.EDITOR))) {
      e.presentation.isEnabledAndVisible = false
      return
    }

    // The action is enabled only in SENDING or QUEUEING, with no follow-up submission in progress
    // and ADD_TO_QUEUE reporting itself available. In any other sending state it stays visible but
    // disabled.
    e.presentation.isEnabled = (
      inputModel.sendingState == ChatSendingState.SENDING || inputModel.sendingState == ChatSendingState.QUEUEING
    ) && !inputModel.followUpSubmissionInProgress &&
      AirPromptActiveTurnSubmit.ADD_TO_QUEUE.isAvailable(inputModel)
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
}
