/*
 * Action that cancels whichever edit is active; it is enabled only while a follow-up or
 * latest-message edit exists, and its update runs on the EDT.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

internal class EditCancelAction(private val screen: ThreadGuiThreadScreen) : DumbAwareAction() {
  override fun actionPerformed(e: AnActionEvent) {
    // A false return means no queued follow-up edit was cancelled, so the latest message edit is
    // cancelled instead.
    if (!screen.cancelQueuedFollowUpEdit()) {
      screen.cancelLatestMessageEdit()
    }
  }

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabled = screen.editingFollowUp != null || screen.editingLatestMessage
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
}
