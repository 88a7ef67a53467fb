/*
 * Opens the ACP debug tool window and selects the active chat thread when one is found; otherwise
 * it only activates the window.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

class DebugAcpChatAction : DumbAwareAction() {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  /**
   * Hidden when there is no project, since actionPerformed needs one; with BGT, this check runs
   * off the EDT.
   */
  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible = e.project != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val threadId = activeChatThread(e, project)?.threadId
    if (threadId != null) {
      AcpDebugToolWindow.activateAndSelect(project, threadId)
    }
    else {
      AcpDebugToolWindow.activate(project)
    }
  }
}
