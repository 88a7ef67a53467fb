package com.intellij.air.frontend.session.view.gui.ui.actions

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.DumbAwareAction

/**
 * Copies the content of a message to the clipboard.
 */
internal open class CopyMessageAction @JvmOverloads constructor(
  messageKey: String? = null,
  private val icons: CopyFeedbackIcons = CopyFeedbackIcons.DIMMED,
) : DumbAwareAction(messageKey?.let { ThreadGuiBundle.message(it) }, null, null) {
  /** Bundle key of the action text, applied on every update when set. */
  var messageKey: String? = messageKey

  // update only reads the data context and the presentation, so it runs on a background thread.
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    // Shown only if there is something to copy from.
    val snapshot = e.getData(GuiMessageDataKeys.COPY_TO_CLIPBOARD)
    e.presentation.isVisible = snapshot != null
    if (snapshot == null) return

    messageKey?.let { e.presentation.setText(ThreadGuiBundle.message(it)) }

    // See COPIED_AT_MILLIS for the icon switching reasoning.
    restoreIconIfRequired(e.presentation, icons)
    // An inactive source keeps the button's place but shows no icon.
    if (!snapshot.isActive) {
      e.presentation.icon = EMPTY_COPY_ICON
    }
    else {
      restoreIconIfRequired(e.presentation, icons)
    }
    // Stays disabled while the source is inactive or has nothing to copy; actionPerformed still
    // re-reads the data and returns if the content is gone.
    e.presentation.isEnabled = snapshot.isActive && snapshot.content != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    val snapshot = e.getData(GuiMessageDataKeys.COPY_TO_CLIPBOARD) ?: return
    val content = snapshot.content ?: return
    val presentation = e.presentation
    // Captures this event's presentation, so the copied icon lands on it even when the copy runs
    // later; feedback is applied only when the copy reports success.
    val copy = {
      if (snapshot.copy(content)) {
        markCopied(presentation, icons)
        service<CopyMessageFeedback>().scheduleExpiryRefresh()
      }
    }
    // Copy right away if the transferable is ready, otherwise once it has been prepared.
    val prepared = content.prepareTransferable()
    if (prepared.isDone) {
      copy()
    }
    else {
      // Captured now, on the invoking thread, because whenComplete may run on another thread where
      // the current modality is not this action's.
      val modality = ModalityState.defaultModalityState()
      prepared.whenComplete { _, error ->
        if (error != null) {
          // A failed preparation is only logged: nothing is copied and the icon is left as is.
          Logger.getInstance(CopyMessageAction::class.java).warn("Cannot prepare the copied content", error)
        }
        else {
          // The completion callback may run on any thread; the copy touches the presentation and
          // clipboard, so it is posted back to the event thread.
          ApplicationManager.getApplication().invokeLater(copy, modality)
        }
      }
    }
  }
}
