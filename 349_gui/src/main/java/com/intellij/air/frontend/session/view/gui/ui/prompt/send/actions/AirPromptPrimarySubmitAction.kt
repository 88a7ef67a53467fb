/*
 * Drives the composer's main send button. update turns the session's submit state into the
 * button's text, description and enabled flag, and actionPerformed submits through the same view
 * model. Both find the view model through the data context. Before submitting, pressing Enter lets
 * an open completion lookup take the key, and the enabled flag that update set decides whether the
 * submit goes ahead.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.send.actions

import com.intellij.air.frontend.prompt.api.AgentPromptCompletionLookupAction
import com.intellij.air.frontend.prompt.api.AgentPromptCompletionLookupRouter
import com.intellij.air.frontend.prompt.composer.AirPromptComposerBundle
import com.intellij.air.frontend.prompt.composer.send.actions.isComposerVoiceInputActive
import com.intellij.air.frontend.session.view.gui.ui.prompt.send.AirPromptActiveTurnSubmit
import com.intellij.air.frontend.session.view.gui.ui.prompt.send.AirPromptSessionSubmitState
import com.intellij.air.frontend.session.view.gui.ui.prompt.send.AirPromptSessionSubmitViewModel
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.project.DumbAwareAction
import java.awt.event.KeyEvent

class AirPromptPrimarySubmitAction : DumbAwareAction() {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun update(e: AnActionEvent) {
    val model = e.shownSubmitViewModel() ?: return
    // A null submit state returns after shownSubmitViewModel has already made the action visible
    // and enabled, so the button keeps its previous text and stays clickable.
    when (val state = model.submitState ?: return) {
      is AirPromptSessionSubmitState.Idle -> {
        // Idle covers several states, and only SendBlocked disables sending.
        e.presentation.isEnabled = state !is AirPromptSessionSubmitState.SendBlocked
        e.presentation.text = AirPromptComposerBundle.message("action.Air.Chat.Prompt.SendButton.text")
        e.presentation.description = AirPromptComposerBundle.message("action.Air.Chat.Prompt.SendButton.description")
      }
      is AirPromptSessionSubmitState.RunningEmptyDraft -> state.primary.applyTo(e.presentation)
      is AirPromptSessionSubmitState.RunningWithDraft, is AirPromptSessionSubmitState.RunningAwaitingUser -> {
        state.primary.applyTo(e.presentation)
        e.presentation.isEnabled = state.primary.enabled
      }
      is AirPromptSessionSubmitState.Queueing -> {
        // Only QueueOpen enables adding to the queue; other queueing states show the same text
        // with the button disabled.
        e.presentation.isEnabled = state == AirPromptSessionSubmitState.QueueOpen
        e.presentation.text = AirPromptActiveTurnSubmit.ADD_TO_QUEUE.text()
        e.presentation.description = AirPromptActiveTurnSubmit.ADD_TO_QUEUE.kind.description
      }
    }
  }

  override fun actionPerformed(e: AnActionEvent) {
    if (isComposerVoiceInputActive(e)) return
    if (chooseActiveLookupItem(e)) return
    // Relies on the enabled flag computed by update, so a click on a disabled button is logged and
    // dropped.
    if (!e.presentation.isEnabled) {
      thisLogger().info("Action was disabled in presentation")
      return
    }
    val model = AirPromptSessionSubmitViewModel.of(e.dataContext)
    if (model == null) {
      thisLogger().error("Submit view model is null")
      return
    }
    model.submitPrimary()
  }

  private fun chooseActiveLookupItem(e: AnActionEvent): Boolean {
    // Only an Enter key press with an editor in context can go to the completion lookup; mouse
    // clicks and other keys fall through to submit.
    val keyEvent = e.inputEvent as? KeyEvent ?: return false
    if (keyEvent.keyCode != KeyEvent.VK_ENTER) return false
    val editor = e.getData(CommonDataKeys.EDITOR) ?: return false
    return AgentPromptCompletionLookupRouter.executeIfActive(
      editor,
      e.dataContext,
      AgentPromptCompletionLookupAction.CHOOSE,
    )
  }
}
