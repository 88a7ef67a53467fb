/*
 * Lets the user edit the latest user message in a thread. update shows the action only for an
 * editable component holding the latest, non-blank user message when an edit handler is present.
 * actionPerformed passes that text and its context items to the handler. If the agent is running
 * or the composer holds a draft, the edit waits for the user to confirm in a popup whose wording
 * depends on whether the agent is running. Two test hooks expose the popup rows and the
 * confirmation rule without showing any UI.
 */
package com.intellij.air.frontend.session.view.gui.ui.actions

import com.intellij.air.frontend.prompt.composer.agentConfirmationRows
import com.intellij.air.frontend.prompt.composer.createAgentConfirmationPopup
import com.intellij.air.frontend.prompt.composer.AgentPopupRow
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.components.interfaces.EditableUserMessageComponent
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptContextItem
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import org.jetbrains.annotations.TestOnly
import javax.swing.JComponent

internal class EditMessageAction : DumbAwareAction() {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun update(e: AnActionEvent) {
    // The message component arrives as a plain JComponent, so any component not implementing
    // EditableUserMessageComponent leaves the action hidden.
    val editable = e.getData(GuiMessageDataKeys.MESSAGE_COMPONENT) as? EditableUserMessageComponent
    val handler = e.getData(GuiMessageDataKeys.EDIT_USER_MESSAGE_HANDLER)
    e.presentation.isEnabledAndVisible =
      editable != null &&
      editable.isLatestUserMessage &&
      editable.editableMessageText.isNotBlank() &&
      handler != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    val editable = e.getData(GuiMessageDataKeys.MESSAGE_COMPONENT) as? EditableUserMessageComponent ?: return
    val handler = e.getData(GuiMessageDataKeys.EDIT_USER_MESSAGE_HANDLER) ?: return
    // Wrapped in a lambda so the same edit can run at once or be passed as the popup's confirm
    // callback; text and context items are read when it runs, not when it is built.
    val edit = {
      handler.editMessage(
        text = editable.editableMessageText,
        contextItems = editable.editableContextItems,
      )
    }

    // Only an idle agent with no composer draft skips confirmation; either flag alone goes to the
    // popup, e.g. no agent but a draft gives the draft wording.
    if (!handler.isAgentRunning && !handler.hasComposerDraft) {
      edit()
      return
    }

    val popup = createAgentConfirmationPopup(
      project = e.project,
      icon = AllIcons.Actions.Edit,
      title = ThreadGuiBundle.message("thread.gui.edit.message.confirm.title"),
      message = confirmMessage(handler.isAgentRunning),
      confirmText = confirmButtonText(handler.isAgentRunning),
      cancelText = cancelButtonText(),
      onConfirm = edit,
    )
    
    // Anchors the popup under the clicked toolbar button when the event came from a Swing
    // component; invocations without one fall back to the data context.
    val component = e.inputEvent?.component as? JComponent
    if (component != null) {
      popup.showUnderneathOf(component)
    } else {
      popup.showInBestPositionFor(e.dataContext)
    }
  }

  @TestOnly
  internal fun confirmationRowsForTest(
    text: String,
    contextItems: List<ThreadGuiPromptContextItem>,
    agentRunning: Boolean,
    handler: EditUserMessageHandler,
  ): List<AgentPopupRow> = agentConfirmationRows(
    confirmText = confirmButtonText(agentRunning),
    cancelText = cancelButtonText(),
    onConfirm = { handler.editMessage(text, contextItems) },
  )

  @TestOnly
  internal fun requiresConfirmationForTest(handler: EditUserMessageHandler): Boolean =
    handler.isAgentRunning || handler.hasComposerDraft

  /**
   * A false flag selects the draft wording, because a pending draft is the only other way to reach
   * the popup.
   */
  private fun confirmButtonText(agentRunning: Boolean): String = if (agentRunning) {
    ThreadGuiBundle.message("thread.gui.edit.message.confirm.button")
  } else {
    ThreadGuiBundle.message("thread.gui.edit.message.confirm.button.draft")
  }

  private fun confirmMessage(agentRunning: Boolean): String = if (agentRunning) {
    ThreadGuiBundle.message("thread.gui.edit.message.confirm.message")
  } else {
    ThreadGuiBundle.message("thread.gui.edit.message.confirm.message.draft")
  }

  private fun cancelButtonText(): String = ThreadGuiBundle.message("thread.gui.edit.message.confirm.cancel")
}
