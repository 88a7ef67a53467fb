/*
 * Context action that reveals a chat target in the system file manager; it needs a project both to
 * be shown and to run.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

internal class OpenChatTargetInFileManagerAction(
  private val target: ChatRevealableTarget,
) : DumbAwareAction(
  openInFileManagerText(),
  null,
  AllIcons.Nodes.Folder,
) {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    // The != false check keeps non-link targets visible and hides link targets that cannot be
    // opened.
    e.presentation.isEnabledAndVisible = e.project != null && (target as? ChatLinkTarget)?.canBeOpened != false
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    target.openInFileManager(project)
  }
}
