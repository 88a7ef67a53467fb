/*
 * Maps a set of project directories to session workspace ids by passing two snapshots to a shared
 * resolver function: the thread state snapshot and the thread view surface refresh snapshot.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.runtime.state.AgentThreadViewSurfaceService
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.components.service

import java.nio.file.Path

private object ServiceAgentThreadViewOutlineUpdateScopeResolver : AgentThreadViewOutlineUpdateScopeResolver {
  override fun resolve(projectDirectories: Set<Path>?): Set<SessionWorkspaceId>? {
    // Both snapshots are fetched from services anew on each call, so nothing is cached between
    // resolves.
    return resolveScopedWorkspaceIdsForProjectDirectories(
      service<AgentThreadsStateStore>().snapshot(),
      AgentThreadViewSurfaceService.getInstance().collectRefreshSnapshot(),
      projectDirectories,
    )
  }
}
