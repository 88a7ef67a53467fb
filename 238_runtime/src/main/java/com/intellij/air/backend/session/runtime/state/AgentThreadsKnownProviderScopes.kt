/*
 * Derives the discovery scopes, each a workspace and agent pair, that the current threads state
 * already knows about. Each project and each of its worktrees adds one scope per agent id found in
 * its threads, provider errors, load-state keys or unknown-count set. One private helper does the
 * merging, so projects and worktrees follow the same rule.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.runtime.model.AgentProjectThreads
import com.intellij.air.backend.session.runtime.model.AgentProviderError
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.model.AgentWorktree
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId

fun agentSessionDiscoveryScope(workspaceId: SessionWorkspaceId, agentId: AgentId): AgentSessionDiscoveryScope =
  AgentSessionDiscoveryScope(workspaceId = workspaceId, agentId = agentId)

/**
 * A project's own scopes come before its worktrees' scopes, and distinct() keeps only the first of
 * any equal scopes.
 */
fun AgentThreadsState.collectKnownProviderScopes(): List<AgentSessionDiscoveryScope> =
  buildList {
    projects.forEach { project ->
      project.collectKnownAgentIds().forEach { agentId ->
        add(agentSessionDiscoveryScope(project.workspaceId, agentId))
      }
      project.worktrees.forEach { worktree ->
        worktree.collectKnownAgentIds().forEach { agentId ->
          add(agentSessionDiscoveryScope(worktree.workspaceId, agentId))
        }
      }
    }
  }.distinct()

fun AgentProjectThreads.collectKnownAgentIds(): Set<AgentId> =
  collectKnownAgentIds(
    threads = threads,
    providerErrors = providerErrors,
    agentLoadStates = agentLoadStates,
    agentsWithUnknownThreadCount = agentsWithUnknownThreadCount,
  )

fun AgentWorktree.collectKnownAgentIds(): Set<AgentId> =
  collectKnownAgentIds(
    threads = threads,
    providerErrors = providerErrors,
    agentLoadStates = agentLoadStates,
    agentsWithUnknownThreadCount = agentsWithUnknownThreadCount,
  )

private fun collectKnownAgentIds(
  threads: List<AgentThread>,
  providerErrors: List<AgentProviderError>,
  agentLoadStates: Map<AgentId, *>,
  agentsWithUnknownThreadCount: Set<AgentId>,
): Set<AgentId> {
  // A linked set keeps first-seen order (threads, errors, load-state keys, then unknown-count
  // agents) and collapses an agent named in several sources to one entry.
  val agentIds = linkedSetOf<AgentId>()
  threads.forEach { thread -> agentIds.add(thread.agentId) }
  providerErrors.forEach { error -> agentIds.add(error.agentId) }
  agentIds.addAll(agentLoadStates.keys)
  agentIds.addAll(agentsWithUnknownThreadCount)
  return agentIds
}
