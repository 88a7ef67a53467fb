/*
 * Action that reveals a chat target in the project view. It appears only when a project is present
 * and the target can be revealed there.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

internal class RevealChatFileInProjectAction(
  private val target: ChatRevealableTarget,
) : DumbAwareAction(
  ThreadGuiInterfaceBundle.message("thread.gui.links.reveal.in.project"),
  null,
  AllIcons.General.Locate,
) {
  /**
   * Updates run on a background thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val project = e.project
    e.presentation.isEnabledAndVisible =
      project != null &&
      (target !is ChatLinkTarget || target.canBeOpened) &&
      target.canRevealInProject(project, e.dataContext)
  }

  override fun actionPerformed(e: AnActionEvent) {
    // Without a project the action does nothing.
    val project = e.project ?: return
    target.revealInProject(project)
  }
}
