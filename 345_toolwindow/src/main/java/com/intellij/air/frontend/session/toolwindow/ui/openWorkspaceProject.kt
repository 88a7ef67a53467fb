/*
 * Opens the project for a session workspace through the remote operation runner. When the runner
 * returns no project id, it tells the frontend service that the workspace project is unavailable.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.toolwindow.AGENT_WORKSPACE_PROJECT_OPEN
import com.intellij.air.shared.session.toolwindow.AgentWorkspaceProjectOpenRequest
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.project.Project
import com.intellij.platform.project.ProjectId

internal suspend fun AgentThreadsRemoteOperationRunner.openWorkspaceProject(
  projectId: ProjectId,
  workspaceId: SessionWorkspaceId,
  entryPoint: AgentEntryPoint,
  service: AgentThreadsToolWindowModelRpcFrontendService,
  project: Project?,
) {
  // The request is built with the OPEN_WORKSPACE purpose, and the result is the opened project id;
  // a null result is the only case treated as failure.
  val openedProjectId = run(
    AGENT_WORKSPACE_PROJECT_OPEN,
    workspaceProjectOpenRequest(
      projectId = projectId,
      workspaceId = workspaceId,
      entryPoint = entryPoint,
      purpose = AgentWorkspaceProjectOpenRequest.Purpose.OPEN_WORKSPACE,
    ),
  )
  if (openedProjectId == null) {
    // The notification gets the workspace id as a legacy backend path string, and the optional
    // project as given.
    service.notifyWorkspaceProjectUnavailable(project, workspaceId.toLegacyBackendPathString())
  }
}
