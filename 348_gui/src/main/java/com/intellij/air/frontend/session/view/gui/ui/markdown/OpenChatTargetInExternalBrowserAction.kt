/*
 * Context action that sends a browsable chat target to the external browser, shown with the web
 * icon.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

internal class OpenChatTargetInExternalBrowserAction(
  private val target: ChatBrowsableTarget,
) : DumbAwareAction(
  ThreadGuiInterfaceBundle.message("thread.gui.links.open.mode.external.browser"),
  null,
  AllIcons.General.Web,
) {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val linkTarget = target as? ChatLinkTarget
    // Targets that are not link targets are always shown; link targets only while they can be
    // opened.
    e.presentation.isEnabledAndVisible = linkTarget == null || linkTarget.canBeOpened
  }

  override fun actionPerformed(e: AnActionEvent) {
    // The project may be null here and is passed through as is.
    target.openInExternalBrowser(e.project)
  }
}
