/*
 * Copies the whole document text of the default code fence editor to the clipboard and flags the
 * action as copied. update shows the action only while defaultCodeFenceEditor(e) returns an
 * editor, and passes the presentation to restoreIconIfRequired each time. actionPerformed then
 * calls markCopied and asks the CopyMessageFeedback service to schedule an expiry refresh.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.code.actions

import com.intellij.air.frontend.session.view.gui.ui.actions.CopyMessageFeedback
import com.intellij.air.frontend.session.view.gui.ui.actions.markCopied
import com.intellij.air.frontend.session.view.gui.ui.actions.restoreIconIfRequired
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.DumbAwareAction
import java.awt.datatransfer.StringSelection

internal class CopyDefaultCodeFenceAction : DumbAwareAction() {
  /**
   * update runs on a background thread, so the editor lookup in update must not need the UI
   * thread.
   */
  override fun getActionUpdateThread() = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible = defaultCodeFenceEditor(e) != null
    restoreIconIfRequired(e.presentation)
  }

  override fun actionPerformed(e: AnActionEvent) {
    // With no editor the method returns early, so neither the clipboard nor the copied state
    // changes.
    val text = defaultCodeFenceEditor(e)?.document?.text ?: return
    CopyPasteManager.getInstance().setContents(StringSelection(text))
    markCopied(e.presentation)
    service<CopyMessageFeedback>().scheduleExpiryRefresh()
  }
}
