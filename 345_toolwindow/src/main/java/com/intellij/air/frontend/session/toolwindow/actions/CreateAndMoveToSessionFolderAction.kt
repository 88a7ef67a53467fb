/*
 * Menu action that creates a new session folder and then moves a set of threads into it. All of
 * its work goes through injected functions, and none of it happens here directly.
 * createSessionFolderFromPrompt receives the project, the workspace context and the callbacks for
 * prompting, creating, finding an agent profile and opening an agent. Its trailing lambda takes
 * the folder it is handed and passes that folder's id, the move and assignThread to
 * assignThreadsToSessionFolder.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.state.SessionFolder
import com.intellij.air.frontend.session.state.SessionFolderId
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.toolwindow.service.AgentThreadsSourceWorkspaceContext
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project

private class CreateAndMoveToSessionFolderAction(
  private val project: Project,
  private val move: SessionFolderThreadMove,
  private val promptForCreateRequest: (Project, Boolean) -> CreateSessionFolderRequest?,
  private val createFolder: (
    workspaceId: SessionWorkspaceId,
    name: String,
    onCreated: (SessionFolder) -> Unit,
  ) -> Unit,
  private val sessionFolderAgentProfile: (Project) -> AgentPromptLaunchProfile?,
  private val openSessionFolderAgent: (
    workspaceContext: AgentThreadsSourceWorkspaceContext,
    createdFolder: SessionFolder,
    launchProfile: AgentPromptLaunchProfile,
    project: Project,
  ) -> Unit,
  private val workspaceContext: AgentThreadsSourceWorkspaceContext,
  private val assignThread: (SessionId, SessionFolderId) -> Unit,
) : DumbAwareAction(AgentThreadsBundle.message("action.AgentThreads.TreePopup.MoveToSessionFolder.NewSessionFolder.text")) {
  /**
   * Update checks for this action run on a background thread, not on the event dispatch thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  /**
   * The event is ignored, because every input comes from the constructor. The action therefore
   * acts on the project, move and workspace it was built with.
   */
  override fun actionPerformed(e: AnActionEvent) {
    createSessionFolderFromPrompt(
      project = project,
      workspaceContext = workspaceContext,
      promptForCreateRequest = promptForCreateRequest,
      createFolder = createFolder,
      sessionFolderAgentProfile = sessionFolderAgentProfile,
      openSessionFolderAgent = openSessionFolderAgent,
    ) { folder ->
      assignThreadsToSessionFolder(move, folder.id, assignThread)
    }
  }
}
