/*
 * Runs one workspace's thread load under a semaphore shared by its callers, so the number of loads
 * running at once is capped, choosing the agent to load first and handing everything else to
 * loadOpenWorkspaceThreads.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

// Loads the open threads of one workspace while holding a permit of the shared path-load semaphore.
// The priority agent comes from the first restore source key, or else from the previous snapshot.
private suspend fun AgentThreadRefreshCoordinator.loadWorkspaceSessions(
  pathLoadSemaphore: Semaphore,
  loadTarget: AgentThreadWorkspaceLoadTarget,
  entryRestoreSourceKeys: LinkedHashSet<AgentThreadSourceKey>?,
  entryPreviousSnapshotThreads: List<AgentThread>,
  availableAgentIdsInDisplayOrder: LinkedHashSet<AgentId>,
  seedAgentIdsByWorkspaceId: HashMap<SessionWorkspaceId, Set<AgentId>>,
  entryWorkspaceId: SessionWorkspaceId,
  entrySources: List<AgentSessionSource>,
  contributedAgentIds: LinkedHashSet<AgentId>,
  sessionDiscoveryBatcher: AgentSessionDiscoveryBatcher,
  entryRestoreSeeds: List<AgentSessionAddress>,
) {
  // withPermit releases the permit when the block ends, even on exception or cancellation, so a
  // failed load gives its slot back.
  pathLoadSemaphore.withPermit {
    // A null key set and an empty one both fall back to the snapshot-based choice. For example,
    // keys [k1, k2] pick k1.agentId.
    val priorityAgentId = entryRestoreSourceKeys?.firstOrNull()?.agentId
      ?: resolvePriorityAgentId(entryPreviousSnapshotThreads, availableAgentIdsInDisplayOrder)
    // A workspace missing from seedAgentIdsByWorkspaceId gets an empty seed set rather than null.
    loadOpenWorkspaceThreads(
      RefreshThreadLoadTarget(
        loadTarget,
        priorityAgentId,
        entryPreviousSnapshotThreads,
        seedAgentIdsByWorkspaceId[entryWorkspaceId] ?: emptySet(),
      ),
      entrySources,
      contributedAgentIds,
      sessionDiscoveryBatcher,
      entryRestoreSeeds,
    )
  }
}
