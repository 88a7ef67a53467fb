/*
 * Runs the secondary submit of the chat prompt. When the model is idle, it sends normally. While a
 * turn is being sent, it runs whichever submit the SECONDARY slot picks for the model. In queueing
 * or blocked states it does nothing. update follows the same split to set the enabled state, text
 * and tooltip, and both methods bail out while voice input is active for the current editor.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.actions

import com.intellij.air.frontend.prompt.ui.voice.AirVoiceInput
import com.intellij.air.frontend.session.view.gui.ui.prompt.AirPromptActiveTurnSubmit
import com.intellij.air.frontend.session.view.gui.ui.prompt.AirPromptSubmitSlot
import com.intellij.air.frontend.session.view.gui.ui.prompt.models.AirPromptModel
import com.intellij.air.frontend.session.view.gui.ui.prompt.models.ChatSendingState
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.project.DumbAwareAction

internal class AirPromptSecondarySubmitAction : DumbAwareAction() {

  override fun actionPerformed(e: AnActionEvent) {
    if (AirVoiceInput.isActive(e.project, e.getData(CommonDataKeys.EDITOR))) {
      return
    }

    val input = e.dataContext.getData(AirPromptModel.DATA_KEY) ?: return
    when (input.sendingState) {
      ChatSendingState.IDLE -> input.onSend()
      // No secondary submit exists while queueing or blocked, so the event is ignored.
      ChatSendingState.QUEUEING, ChatSendingState.BLOCKED -> Unit
      ChatSendingState.SENDING -> {
        val secondarySubmit = AirPromptSubmitSlot.SECONDARY.activeTurnSubmit(input)
        // Availability is checked again when the action runs, since actionPerformed does not
        // consult the presentation's enabled flag.
        if (secondarySubmit.isAvailable(input)) {
          secondarySubmit.perform(input)
        }
      }
    }
  }

  override fun update(e: AnActionEvent) {
    val input = e.dataContext.getData(AirPromptModel.DATA_KEY)
    // Visibility first follows whether a model exists, then is forced off while voice input is
    // active, so the action is hidden rather than greyed out.
    e.presentation.setEnabledAndVisible(input != null)
    if (input == null || AirVoiceInput.isActive(e.project, e.getData(CommonDataKeys.EDITOR))) {
      e.presentation.setEnabledAndVisible(false)
      return
    }

    if (input.sendingState == ChatSendingState.SENDING) {
      val secondarySubmit = AirPromptSubmitSlot.SECONDARY.activeTurnSubmit(input)
      e.presentation.isEnabled = input.followUpSubmissionInProgress.not() && secondarySubmit.isAvailable(input)
      secondarySubmit.applyTo(e.presentation)
      // Only SEND_NOW gets this override: when the model reports canSendNow as false, the
      // description and tooltip text replace what applyTo set, so the user sees why sending now is
      // not possible.
      if (secondarySubmit == AirPromptActiveTurnSubmit.SEND_NOW && !input.canSendNow) {
        val tooltip = ThreadGuiInterfaceBundle.message("chat.input.sendNow.unavailable")
        e.presentation.description = tooltip
        e.presentation.putClientProperty(ActionUtil.TOOLTIP_TEXT, tooltip)
      }
    }
    else {
      // Outside SENDING, only IDLE with content and no follow-up submission in flight is enabled;
      // QUEUEING and BLOCKED stay disabled, matching actionPerformed ignoring them.
      e.presentation.isEnabled = input.sendingState == ChatSendingState.IDLE &&
                                 input.followUpSubmissionInProgress.not() &&
                                 input.hasContentToSend
    }
  }

  /**
   * update reads the prompt model and presentation on the EDT.
   */
  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.EDT
  }
}
