/*
 * Holds shared helpers for the threads state: a logger, a flat set of every project and worktree
 * workspace id, and the grouping of refresh outcomes by workspace.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.model.AgentWorktree
import com.intellij.air.backend.session.runtime.model.AgentProjectThreads
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.openapi.diagnostic.logger

internal val LOG = logger<AgentThreadsStateStore>()

internal fun AgentThreadsState.collectWorkspaceIds(): Set<SessionWorkspaceId> {
  return buildSet {
    projects.forEach { project ->
      add(project.workspaceId)
      project.worktrees.forEach { worktree -> add(worktree.workspaceId) }
    }
  }
}

internal fun Collection<AgentThreadsProviderRefreshOutcome>.agentIdsByWorkspaceId():
  Map<SessionWorkspaceId, Set<AgentId>> {
  if (isEmpty()) {
    return emptyMap()
  }
  // Linked collections keep the first-seen order of workspaces and agents. Repeated agent ids for
  // one workspace collapse into a single entry.
  val agentIdsByWorkspaceId = linkedMapOf<SessionWorkspaceId, LinkedHashSet<AgentId>>()
  forEach { outcome ->
    agentIdsByWorkspaceId
      .getOrPut(outcome.scope.workspaceId) { linkedSetOf() }
      .add(outcome.scope.agentId)
  }
  // Each value is copied into a fresh set before returning.
  return agentIdsByWorkspaceId.mapValues { (_, agentIds) -> LinkedHashSet(agentIds) }
}
