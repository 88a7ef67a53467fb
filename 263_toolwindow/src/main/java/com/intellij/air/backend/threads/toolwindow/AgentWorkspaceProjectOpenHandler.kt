/*
 * Handles the remote operation that opens a session's workspace as a project and returns the
 * opened project's ProjectId. The descriptor ties this handler to AGENT_WORKSPACE_PROJECT_OPEN. On
 * each run, it takes a workspace from the composition root's createWorkspace. It passes the
 * request's host project id, workspace id, entry point and open mode straight through to
 * openWorkspaceProject.
 */
package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.backend.session.api.RemoteOperationHandler
import com.intellij.air.backend.session.api.RemoteOperationProgressSink
import com.intellij.air.shared.core.operation.RemoteOperationDescriptor
import com.intellij.air.shared.session.toolwindow.AGENT_WORKSPACE_PROJECT_OPEN
import com.intellij.air.shared.session.toolwindow.AgentWorkspaceProjectOpenRequest
import com.intellij.platform.project.ProjectId

/**
 * Opens a session's workspace as a project.
 */
class AgentWorkspaceProjectOpenHandler : RemoteOperationHandler<AgentWorkspaceProjectOpenRequest, Unit, ProjectId> {
  override val descriptor: RemoteOperationDescriptor<AgentWorkspaceProjectOpenRequest, Unit, ProjectId>
    get() = AGENT_WORKSPACE_PROJECT_OPEN

  override suspend fun run(request: AgentWorkspaceProjectOpenRequest, progress: RemoteOperationProgressSink<Unit>): ProjectId =
    AgentThreadsToolWindowModelRemoteApiCompositionRoot.createWorkspace().openWorkspaceProject(
      request.hostProjectId,
      request.workspaceId,
      request.entryPoint,
      request.openMode,
    )
}
