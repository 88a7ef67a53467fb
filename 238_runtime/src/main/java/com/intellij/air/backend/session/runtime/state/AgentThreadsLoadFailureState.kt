/*
 * Marks selected providers as failed after a refresh, scoped per workspace.
 * withLoadFailureOutcomes groups the outcomes' agent ids by workspace id, then walks every project
 * and its worktrees. Each node whose workspace has failed agents gets its workspace errors cleared
 * and one provider error per failed agent carrying the message. Its LOADING states for those
 * agents turn to FAILED, and its unknown-count set is trimmed to agents still LOADED. Nodes with
 * nothing to change are returned as the same instance.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.runtime.model.AgentIdLoadState
import com.intellij.air.backend.session.runtime.model.AgentProjectThreads
import com.intellij.air.backend.session.runtime.model.AgentProviderError
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.model.AgentWorktree
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId

/**
 * Load failures cover the same pairs as every known provider scope.
 */
fun AgentThreadsState.collectLoadFailureScopes(): List<AgentSessionDiscoveryScope> =
  collectKnownProviderScopes()

fun AgentThreadsState.withLoadFailureOutcomes(
  message: String,
  outcomes: Collection<AgentThreadsProviderRefreshOutcome>,
): AgentThreadsState {
  val failedAgentIdsByWorkspaceId = agentIdsByWorkspaceId(outcomes)
  return copy(
    projects = projects.map { project ->
      project.withScopedLoadFailure(message, failedAgentIdsByWorkspaceId)
    },
    lastSuccessfulRefreshAtEpochMilliseconds = System.currentTimeMillis(),
  )
}

private fun AgentProjectThreads.withScopedLoadFailure(
  message: String,
  failedAgentIdsByWorkspaceId: Map<SessionWorkspaceId, Set<AgentId>>,
): AgentProjectThreads {
  val failedAgentIds = failedAgentIdsByWorkspaceId[workspaceId].orEmpty()
  val nextWorktrees = worktrees.map { worktree ->
    worktree.withScopedLoadFailure(message, failedAgentIdsByWorkspaceId)
  }
  // Returning this keeps unchanged projects identical when nothing failed here and no worktree
  // changed. The worktree lists compare equal because unchanged worktrees are returned as
  // themselves.
  if (failedAgentIds.isEmpty() && nextWorktrees == worktrees) {
    return this
  }
  val failedLoadMetadata = agentLoadStates.failSelectedLoadingProviderLoadMetadata(
    agentsWithUnknownThreadCount = agentsWithUnknownThreadCount,
    agentIds = failedAgentIds,
  )
  return copy(
    workspaceErrors = if (failedAgentIds.isEmpty()) workspaceErrors else emptyList(),
    providerErrors = providerErrors.replaceProviderErrors(failedAgentIds, message),
    agentLoadStates = failedLoadMetadata.agentLoadStates,
    agentsWithUnknownThreadCount = failedLoadMetadata.agentsWithUnknownThreadCount,
    worktrees = nextWorktrees,
  )
}

private fun AgentWorktree.withScopedLoadFailure(
  message: String,
  failedAgentIdsByWorkspaceId: Map<SessionWorkspaceId, Set<AgentId>>,
): AgentWorktree {
  val failedAgentIds = failedAgentIdsByWorkspaceId[workspaceId].orEmpty()
  if (failedAgentIds.isEmpty()) {
    return this
  }
  val failedLoadMetadata = agentLoadStates.failSelectedLoadingProviderLoadMetadata(
    agentsWithUnknownThreadCount = agentsWithUnknownThreadCount,
    agentIds = failedAgentIds,
  )
  return copy(
    workspaceErrors = emptyList(),
    providerErrors = providerErrors.replaceProviderErrors(failedAgentIds, message),
    agentLoadStates = failedLoadMetadata.agentLoadStates,
    agentsWithUnknownThreadCount = failedLoadMetadata.agentsWithUnknownThreadCount,
  )
}

private fun Map<AgentId, AgentIdLoadState>.failSelectedLoadingProviderLoadMetadata(
  agentsWithUnknownThreadCount: Set<AgentId>,
  agentIds: Set<AgentId>,
): SelectedProviderLoadMetadata {
  if (agentIds.isEmpty()) {
    return SelectedProviderLoadMetadata(
      agentLoadStates = this,
      agentsWithUnknownThreadCount = agentsWithUnknownThreadCount,
    )
  }
  // Only selected agents in LOADING flip, so {a: LOADING, b: LOADED, c: LOADING} with agentIds {a,
  // b} becomes {a: FAILED, b: LOADED, c: LOADING}.
  val failedLoadStates = mapValues { (agentId, state) ->
    if (agentId in agentIds && state == AgentIdLoadState.LOADING) AgentIdLoadState.FAILED else state
  }
  return SelectedProviderLoadMetadata(
    agentLoadStates = failedLoadStates,
    agentsWithUnknownThreadCount = agentsWithUnknownThreadCount.retainLoadedProviders(failedLoadStates),
  )
}

private fun List<AgentProviderError>.replaceProviderErrors(
  agentIds: Set<AgentId>,
  message: String,
): List<AgentProviderError> {
  if (agentIds.isEmpty()) {
    return this
  }
  // Any earlier error for a failed agent is dropped before the new one is appended, so each failed
  // agent ends with exactly one error holding the latest message.
  return filterNot { error -> error.agentId in agentIds } +
    agentIds.map { agentId -> AgentProviderError(agentId = agentId, message = message) }
}

private fun Set<AgentId>.retainLoadedProviders(
  agentLoadStates: Map<AgentId, AgentIdLoadState>,
): Set<AgentId> {
  if (isEmpty()) {
    return this
  }
  // Every agent in the set is checked, not only the failed ones. With the states above, {a, b, c}
  // shrinks to {b}, and an agent missing from the map is removed.
  return filterTo(linkedSetOf()) { agentId -> agentLoadStates[agentId] == AgentIdLoadState.LOADED }
}
