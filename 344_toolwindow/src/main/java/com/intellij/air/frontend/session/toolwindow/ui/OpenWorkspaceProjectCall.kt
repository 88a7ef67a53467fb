/*
 * Runs the workspace-project-open operation through the remote operation runner. Every request
 * field is fixed at construction, so invoke only supplies the runner. A cancelled operation ends
 * the call quietly. Every other failure kind is rethrown. A null result makes the service send an
 * unavailable-workspace notification for this project.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.catalog.legacy.toLegacyBackendPathString
import com.intellij.air.shared.core.WorkspaceProjectOpenMode
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.operation.RemoteOperationEventKind
import com.intellij.air.shared.core.operation.RemoteOperationFailedException
import com.intellij.air.shared.session.toolwindow.AGENT_WORKSPACE_PROJECT_OPEN
import com.intellij.air.shared.session.toolwindow.AgentWorkspaceProjectOpenRequest
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.project.Project
import com.intellij.platform.project.ProjectId

internal class OpenWorkspaceProjectCall(
  private val projectId: ProjectId,
  private val workspaceId: SessionWorkspaceId,
  private val entryPoint: AgentEntryPoint,
  private val openMode: WorkspaceProjectOpenMode,
  private val service: AgentThreadsToolWindowModelRpcFrontendService,
  private val project: Project,
) {
  suspend operator fun invoke(operations: AgentThreadsRemoteOperationRunner) {
    // The value is assigned only when run returns, because every branch of the catch either
    // returns or throws.
    val openedProjectId = try {
      operations.run(
        AGENT_WORKSPACE_PROJECT_OPEN,
        AgentWorkspaceProjectOpenRequest(
          projectId = projectId,
          workspaceId = workspaceId,
          entryPoint = entryPoint,
          openMode = openMode,
        ),
      )
    }
    catch (error: RemoteOperationFailedException) {
      // The when must cover every event kind, so a new kind in RemoteOperationEventKind needs its
      // own branch here.
      when (error.kind) {
        // a cancelled open is ignored silently
        RemoteOperationEventKind.CANCELLED -> return
        // PROGRESS and FINISHED are rethrown unchanged, the same as FAILED.
        RemoteOperationEventKind.PROGRESS,
        RemoteOperationEventKind.FINISHED,
        RemoteOperationEventKind.FAILED -> throw error
      }
    }
    if (openedProjectId == null) {
      // The workspace id is turned into its legacy backend path string before it goes into the
      // notification.
      service.notifyWorkspaceProjectUnavailable(project, workspaceId.toLegacyBackendPathString())
    }
  }
}
