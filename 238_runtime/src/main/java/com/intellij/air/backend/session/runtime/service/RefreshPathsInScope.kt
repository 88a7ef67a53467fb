/*
 * Launches a load coroutine for each project entry and each of its worktrees that has a load
 * target. Every coroutine holds a permit from one shared semaphore, so the number of loads running
 * at once is capped by its permit count. Each workspace id is used to look up restore seeds,
 * restore source keys, seed threads and known seed agent ids. The available sources are narrowed
 * to that workspace's restore keys before the coordinator loads its open threads. All loads share
 * one discovery batcher and the same contributed-agent set.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.runtime.model.ProjectEntry
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * As a CoroutineScope extension, the launched loads become children of the caller's scope. This
 * function returns once it has launched them, without waiting for any load to finish.
 */
private suspend fun CoroutineScope.refreshPathsInScope(
  orderedEntries: List<ProjectEntry>,
  sessionRestoreSeedsByWorkspaceId: LinkedHashMap<SessionWorkspaceId, List<AgentSessionAddress>>,
  restoreSourceKeysByWorkspaceId: Map<SessionWorkspaceId, LinkedHashSet<AgentThreadSourceKey>>,
  availableThreadSources: List<AgentSessionSource>,
  seedThreadsByWorkspaceId: HashMap<SessionWorkspaceId, List<AgentThread>>,
  loadTargetsByWorkspaceId: Map<SessionWorkspaceId, AgentThreadWorkspaceLoadTarget>,
  pathLoadSemaphore: Semaphore,
  coordinator: AgentThreadRefreshCoordinator,
  availableAgentIdsInDisplayOrder: LinkedHashSet<AgentId>,
  seedAgentIdsByWorkspaceId: HashMap<SessionWorkspaceId, Set<AgentId>>,
  contributedAgentIds: LinkedHashSet<AgentId>,
) {
  // A single batcher is created for each call and bound to this scope, so discovery from every
  // workspace in this pass goes through the same instance.
  val sessionDiscoveryBatcher = AgentSessionDiscoveryBatcher(this)
  orderedEntries.forEach { entry ->
    val projectWorkspaceId = entry.workspaceId
    val projectRestoreSeeds = sessionRestoreSeedsByWorkspaceId[projectWorkspaceId]
    val projectRestoreSourceKeys = restoreSourceKeysByWorkspaceId[projectWorkspaceId]
    val projectRestoreSources = availableThreadSources.forRestoreSourceKeys(projectRestoreSourceKeys)
    // A workspace with no seed threads gets an empty list and is still loaded, not skipped.
    val projectSeedThreads = seedThreadsByWorkspaceId[projectWorkspaceId].orEmpty()
    val projectTarget = loadTargetsByWorkspaceId[projectWorkspaceId]
    // A project without a load target is not loaded itself, but its worktrees are still visited
    // below.
    if (projectTarget != null) {
      launch {
        pathLoadSemaphore.withPermit {
          // The agent of the first restore source key takes priority, and LinkedHashSet keeps
          // insertion order. With no keys or an empty set, the priority agent is resolved from the
          // seed threads against the display order.
          val priorityAgentId = projectRestoreSourceKeys?.firstOrNull()?.agentId
            ?: projectSeedThreads.resolvePriorityAgentId(availableAgentIdsInDisplayOrder)
          val refreshTarget = RefreshThreadLoadTarget(
            workspaceLoadTarget = projectTarget,
            priorityAgentId = priorityAgentId,
            seedThreads = projectSeedThreads,
            knownSeedAgentIds = seedAgentIdsByWorkspaceId[projectWorkspaceId].orEmpty(),
          )
          coordinator.loadOpenWorkspaceThreads(
            refreshTarget = refreshTarget,
            availableThreadSources = projectRestoreSources,
            contributedAgentIds = contributedAgentIds,
            sessionDiscoveryBatcher = sessionDiscoveryBatcher,
            sessionRestoreSeeds = projectRestoreSeeds,
          )
        }
      }
    }
    // Each worktree follows the same steps as its project, using its own workspace id for every
    // lookup, and waits for the same semaphore.
    entry.worktreeEntries.forEach { worktree ->
      val worktreeWorkspaceId = worktree.workspaceId
      val worktreeRestoreSeeds = sessionRestoreSeedsByWorkspaceId[worktreeWorkspaceId]
      val worktreeRestoreSourceKeys = restoreSourceKeysByWorkspaceId[worktreeWorkspaceId]
      val worktreeRestoreSources = availableThreadSources.forRestoreSourceKeys(worktreeRestoreSourceKeys)
      val worktreeSeedThreads = seedThreadsByWorkspaceId[worktreeWorkspaceId].orEmpty()
      val worktreeTarget = loadTargetsByWorkspaceId[worktreeWorkspaceId]
      if (worktreeTarget != null) {
        launch {
          pathLoadSemaphore.withPermit {
            val priorityAgentId = worktreeRestoreSourceKeys?.firstOrNull()?.agentId
              ?: worktreeSeedThreads.resolvePriorityAgentId(availableAgentIdsInDisplayOrder)
            val refreshTarget = RefreshThreadLoadTarget(
              workspaceLoadTarget = worktreeTarget,
              priorityAgentId = priorityAgentId,
              seedThreads = worktreeSeedThreads,
              knownSeedAgentIds = seedAgentIdsByWorkspaceId[worktreeWorkspaceId].orEmpty(),
            )
            coordinator.loadOpenWorkspaceThreads(
              refreshTarget = refreshTarget,
              availableThreadSources = worktreeRestoreSources,
              contributedAgentIds = contributedAgentIds,
              sessionDiscoveryBatcher = sessionDiscoveryBatcher,
              sessionRestoreSeeds = worktreeRestoreSeeds,
            )
          }
        }
      }
    }
  }
}
