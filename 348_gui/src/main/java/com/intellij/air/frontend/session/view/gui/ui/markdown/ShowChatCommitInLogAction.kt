/*
 * Action that opens a chat commit target for the current project. It is enabled and visible
 * whenever a project is available.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

internal class ShowChatCommitInLogAction(
  private val target: ChatCommitTarget,
) : DumbAwareAction(ThreadGuiInterfaceBundle.message("thread.gui.commit.show.in.log")) {
  /**
   * Updates run on a background thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible = e.project != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    // Without a project the action returns without opening anything.
    val project = e.project ?: return
    target.open(project)
  }
}
