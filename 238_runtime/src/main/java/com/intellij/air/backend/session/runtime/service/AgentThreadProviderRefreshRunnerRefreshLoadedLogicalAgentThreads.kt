/*
 * Refreshes the loaded logical agent path for each candidate target in parallel. Each target gets
 * its own child coroutine, and all of them share one AgentSessionDiscoveryBatcher bound to the
 * enclosing scope.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal suspend fun AgentThreadProviderRefreshRunner.refreshLoadedLogicalAgentThreadsInScope(
  candidateTargets: Set<AgentRefreshTarget>,
  agentId: String,
  refreshId: Long,
  updateEvent: AgentSessionSourceUpdateEvent,
  openLoadTargetsByWorkspaceId: Map<SessionWorkspaceId, AgentThreadWorkspaceLoadTarget>,
) {
  // The function returns only after every launched child completes, and a failure in one child
  // cancels its siblings before being rethrown.
  coroutineScope {
    val sessionDiscoveryBatcher = AgentSessionDiscoveryBatcher(scope = this)
    for (target in candidateTargets) {
      launch {
        // A target with no open load target for its workspace is still refreshed, with a null
        // project.
        val openProject = openLoadTargetsByWorkspaceId[target.workspaceId]?.openProject
        refreshLoadedLogicalAgentPath(
          agentId = agentId,
          refreshId = refreshId,
          updateEvent = updateEvent,
          target = target,
          sessionDiscoveryBatcher = sessionDiscoveryBatcher,
          openProject = openProject,
        )
      }
    }
  }
}
