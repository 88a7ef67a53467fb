/*
 * Offers to open a chat link target in the session's source project and labels the action with
 * that project's name. update resolves the name from the current project and the session workspace
 * carried in the event data. actionPerformed then hands only the current project to the target.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.links.actions

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.references.FileReferenceDataKeys
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.ChatLinkTarget
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.ChatSourceProjectTarget
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.thread.view.AgentSessionSourceProjectService
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

internal class OpenChatTargetInSourceProjectAction(
  private val target: ChatSourceProjectTarget,
) : DumbAwareAction(ThreadGuiBundle.message("thread.gui.links.open.in.source.project.template")) {

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val project = e.project
    val workspaceId: SessionWorkspaceId? = e.getData<ThreadGuiRef>(FileReferenceDataKeys.threadGuiRef)?.sessionWorkspaceId

    // A missing project or workspace leaves the name null and hides the action, and so does a
    // ChatLinkTarget that reports it cannot be opened. A target that is not a ChatLinkTarget skips
    // that check.
    val sourceProjectName = if (project == null || workspaceId == null || (target as? ChatLinkTarget)?.canBeOpened == false)
      null
    else
      AgentSessionSourceProjectService.getInstance().sourceProjectName(project, workspaceId)

    e.presentation.isEnabledAndVisible = sourceProjectName != null
    // The constructor's template text is replaced with the named message only when a name was
    // found.
    if (sourceProjectName != null) {
      e.presentation.text = ThreadGuiBundle.message("thread.gui.links.open.in.source.project", sourceProjectName)
    }
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    target.openInSourceProject(project)
  }
}
