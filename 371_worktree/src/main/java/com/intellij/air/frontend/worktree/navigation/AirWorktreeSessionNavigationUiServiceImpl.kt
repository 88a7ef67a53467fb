/*
 * Routes worktree session navigation for one project without keeping any state between calls.
 * Activation is passed to AirWorktreeAgentSessionsActivator, opening goes through the remote
 * AGENT_THREAD_OPEN_BY_REF operation, and selection goes to the project's
 * AgentSessionTreeSelectionService. Opening and selecting read the same
 * AirWorktreeSessionCoordinate, so its path, agent, launch target and thread id must describe one
 * session.
 */
package com.intellij.air.frontend.worktree.navigation

import com.intellij.air.frontend.core.operation.RemoteOperations
import com.intellij.air.frontend.session.state.legacy.toBackendSessionWorkspaceIdOrNull
import com.intellij.air.frontend.session.ui.AgentSessionTreeSelectionService
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.session.toolwindow.AGENT_THREAD_OPEN_BY_REF
import com.intellij.air.shared.session.toolwindow.AgentThreadOpenByRefRequest
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowThreadRefDto
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.openapi.components.serviceAsync
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.findProjectOrNull

/**
 * Opens AIR worktree session threads by their coordinate and selects them in the live AIR thread tree.
 */
private object AirWorktreeSessionNavigationUiServiceImpl : AirWorktreeSessionNavigationUiService {
  override suspend fun activateAgentSessions(projectId: ProjectId): Boolean {
    return AirWorktreeAgentSessionsActivator.activate(projectId)
  }

  override suspend fun openThread(projectId: ProjectId, coordinate: AirWorktreeSessionCoordinate) {
    // The thread reference is built from the coordinate first, so checkNotNull throws
    // IllegalStateException before any remote call if the project path has no backend session
    // workspace id.
    val result = RemoteOperations.getInstance().run(
      descriptor = AGENT_THREAD_OPEN_BY_REF,
      request = AgentThreadOpenByRefRequest(
        thread = AgentThreadsToolWindowThreadRefDto(
          sessionWorkspaceId = checkNotNull(coordinate.projectPath.toBackendSessionWorkspaceIdOrNull()),
          sessionWorkspacePath = coordinate.projectPath,
          agentId = AgentId.from(coordinate.agentId),
          threadIdentity = coordinate.threadId,
          launchTargetId = AgentLaunchTargetId.from(coordinate.launchTargetId),
        ),
        projectId = projectId,
        entryPoint = AgentEntryPoint.TOOLBAR,
      ),
    )
    // A finished remote call alone does not count as success: if the launch result is false, an
    // IllegalStateException is raised with the thread id and the reported error.
    check(result.launchResult.launched) {
      "The AIR worktree session did not open: session=${coordinate.threadId}, error=${result.launchResult.error}"
    }
  }

  override suspend fun selectThread(projectId: ProjectId, coordinate: AirWorktreeSessionCoordinate): Boolean {
    // Returns false instead of throwing when the project cannot be found or is already disposed.
    val project = projectId.findProjectOrNull()?.takeUnless { it.isDisposed }
      ?: return false
    val service = project.serviceAsync<AgentSessionTreeSelectionService>()
    // Unlike openThread, this normalizes the path, skips AgentId.from, and leaves the last address
    // field null.
    return service.selectSession(
      AgentSessionAddress(
        projectPath = coordinate.projectPath.normalizeAirPath(),
        agentId = coordinate.agentId,
        launchTargetId = AgentLaunchTargetId.from(coordinate.launchTargetId),
        threadIdentity = coordinate.threadId,
        null,
      ),
    )
  }
}
