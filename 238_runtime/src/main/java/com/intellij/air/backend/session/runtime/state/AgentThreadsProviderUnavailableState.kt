/*
 * Marks agents as failed in an AgentThreadsState when their provider cannot be reached.
 * withProviderUnavailableOutcomes first groups refresh outcomes by workspace id. It then walks
 * every project and each of its worktrees. Where a workspace id matches, that entity gains a
 * provider error with the given message, its agents' load state becomes FAILED, and they leave the
 * unknown-thread-count set. When no workspace matches, the same state instance is returned and the
 * timestamp stays unchanged. findProviderUnavailableScope builds a discovery scope only for
 * workspace ids present in the state.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.runtime.model.AgentIdLoadState
import com.intellij.air.backend.session.runtime.model.AgentProjectThreads
import com.intellij.air.backend.session.runtime.model.AgentProviderError
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.model.AgentWorktree
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId

internal fun AgentThreadsState.findProviderUnavailableScope(
  workspaceId: SessionWorkspaceId,
  agentId: AgentId,
): AgentSessionDiscoveryScope? {
  // Workspace ids that belong to no project or worktree yield null rather than a scope.
  if (!containsWorkspaceId(workspaceId = workspaceId)) {
    return null
  }
  return agentSessionDiscoveryScope(workspaceId = workspaceId, agentId = agentId)
}

internal fun AgentThreadsState.withProviderUnavailableOutcomes(
  message: String,
  outcomes: Collection<AgentThreadsProviderRefreshOutcome>,
): AgentThreadsState {
  // For example, outcomes (W, A), (W, B) and (V, A) give {W: {A, B}, V: {A}}. No outcomes means
  // there is nothing to mark.
  val agentIdsByWorkspaceId = outcomes.agentIdsByWorkspaceId()
  if (agentIdsByWorkspaceId.isEmpty()) {
    return this
  }

  // Set once any project or worktree workspace id has agents to mark. Ids in the outcomes that
  // match nothing leave it false.
  var changed = false
  val nextProjects =
    projects.map { project ->
      val projectAgentIds = agentIdsByWorkspaceId[project.workspaceId] ?: emptySet()
      if (projectAgentIds.isNotEmpty()) {
        changed = true
      }
      val nextProject = project.withProviderUnavailableAgents(agentIds = projectAgentIds, message = message)
      val nextWorktrees =
        project.worktrees.map { worktree ->
          val worktreeAgentIds = agentIdsByWorkspaceId[worktree.workspaceId] ?: emptySet()
          if (worktreeAgentIds.isNotEmpty()) {
            changed = true
          }
          worktree.withProviderUnavailableAgents(agentIds = worktreeAgentIds, message = message)
        }
      // Reuses the project when every worktree came back equal to the original, avoiding a
      // needless copy.
      if (nextWorktrees == nextProject.worktrees) {
        nextProject
      } else {
        nextProject.copy(worktrees = nextWorktrees)
      }
    }

  if (!changed) {
    return this
  }
  // The update time moves only when some entity actually changed.
  return copy(projects = nextProjects, updatedAtEpochMillis = System.currentTimeMillis())
}

private fun AgentThreadsState.containsWorkspaceId(workspaceId: SessionWorkspaceId): Boolean {
  return projects.any { project ->
    project.workspaceId == workspaceId || project.worktrees.any { worktree -> worktree.workspaceId == workspaceId }
  }
}

private fun AgentProjectThreads.withProviderUnavailableAgents(
  agentIds: Set<AgentId>,
  message: String,
): AgentProjectThreads {
  if (agentIds.isEmpty()) {
    return this
  }
  // The map plus replaces any earlier load state for these agents with FAILED.
  return copy(
    providerErrors = providerErrors.mergeProviderUnavailableErrors(agentIds = agentIds, message = message),
    agentLoadStates = agentLoadStates + agentIds.associateWith { AgentIdLoadState.FAILED },
    agentsWithUnknownThreadCount = agentsWithUnknownThreadCount - agentIds,
  )
}

private fun AgentWorktree.withProviderUnavailableAgents(
  agentIds: Set<AgentId>,
  message: String,
): AgentWorktree {
  if (agentIds.isEmpty()) {
    return this
  }
  return copy(
    providerErrors = providerErrors.mergeProviderUnavailableErrors(agentIds = agentIds, message = message),
    agentLoadStates = agentLoadStates + agentIds.associateWith { AgentIdLoadState.FAILED },
    agentsWithUnknownThreadCount = agentsWithUnknownThreadCount - agentIds,
  )
}

private fun List<AgentProviderError>.mergeProviderUnavailableErrors(
  agentIds: Set<AgentId>,
  message: String,
): List<AgentProviderError> {
  // Only add errors that are not already present with the same agent and message.
  val missingErrors =
    agentIds.mapNotNull { agentId ->
      if (any { error -> error.agentId == agentId && error.message == message }) {
        null
      } else {
        AgentProviderError(agentId = agentId, message = message)
      }
    }
  // Example: with an existing error (A, "down"), agents {A, B} and message "down", only (B,
  // "down") is appended.
  return if (missingErrors.isEmpty()) this else this + missingErrors
}
