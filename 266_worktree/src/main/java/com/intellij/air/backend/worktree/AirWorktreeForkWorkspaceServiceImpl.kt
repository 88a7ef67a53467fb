/*
 * Forwards fork-workspace create, bind and cleanup calls to a managed worktree service. The
 * service comes from a suspend provider, which defaults to the platform service lookup and is
 * invoked afresh at the start of every call.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeCreationOrigin
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.worktree.AirManagedWorktreeRequest
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.openapi.components.service
import com.intellij.platform.project.ProjectId

/**
 * Fork 工作区的后端实现。
 *
 * managed worktree 服务在每次调用时才求值，而不是在构造时。
 */
class AirWorktreeForkWorkspaceServiceImpl(
  private val managedWorktrees: suspend () -> ManagedWorktreeService = { service() },
) : AirWorktreeForkWorkspaceService {
  override suspend fun create(
    projectDirectory: String,
    hostProjectId: ProjectId,
  ): ManagedWorktreeStatus {
    // A fork always starts from a default request, is tagged with the FORK origin and is activated
    // immediately.
    return managedWorktrees().createManaged(
      projectDirectory = projectDirectory,
      request = AirManagedWorktreeRequest(),
      hostProjectId = hostProjectId,
      origin = AgentWorktreeCreationOrigin.FORK,
      activate = true,
    )
  }

  override suspend fun bind(
    session: AirWorktreeSessionCoordinate,
    identity: LocalSessionIdentity?,
  ) {
    // A null identity is passed through unchanged to the managed service.
    managedWorktrees().bindSession(session, identity)
  }

  override suspend fun cleanup(id: ManagedWorktreeId) {
    managedWorktrees().cleanupUnboundWorktree(id)
  }
}
