/*
 * Base action that opens a chat link target: it is visible only while the target reports it can be
 * opened, and on click opens it in the placement preferredLinkPlacement picks for the project and
 * context.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import javax.swing.Icon

internal open class OpenChatTargetAction(
  private val target: ChatLinkTarget,
  private val view: ChatTargetView?,
  text: String,
  icon: Icon?,
) : DumbAwareAction(text, null, icon) {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible = target.canBeOpened
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    // Without a project nothing opens.
    target.openIn(preferredLinkPlacement(project, e.dataContext, null), project, view)
  }
}
