/*
 * Narrows, patches and merges the agent refresh results used for workspace thread lists. A load
 * result is cut down to one agent's threads and errors, and it is complete only when that agent is
 * LOADED with a known thread count. A refresh outcome can be written back into a logical load
 * outcome, and the current state yields baseline outcomes for target paths. Thread updates keep
 * the existing timestamps and the session origin of the same local identity.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.api.sourceKey
import com.intellij.air.backend.session.runtime.model.AgentIdLoadState
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.model.AgentWorkspaceThreads
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.thread.AgentId

/**
 * Keeps the paths whose outcome has a complete snapshot, in the map's iteration order.
 */
internal fun Map<String, AgentRefreshOutcome>.completeWarmSnapshotPaths(): Set<String> =
  entries.asSequence().filter { (_, outcome) -> outcome.hasCompleteSnapshot }
    .mapTo(linkedSetOf()) { (path, _) -> path }

internal fun AgentThreadLoadResult.toProviderRefreshOutcome(agentId: AgentId): AgentRefreshOutcome =
  AgentRefreshOutcome(
    threads = listing.threads.filter { thread -> thread.agentId == agentId },
    hasCompleteSnapshot = listing.agentLoadStates[agentId] == AgentIdLoadState.LOADED &&
      agentId !in listing.agentsWithUnknownThreadCount,
    hasCompleteObservation = listing.agentLoadStates[agentId] == AgentIdLoadState.LOADED &&
      agentId !in listing.agentsWithUnknownThreadCount,
    supersededLocalIdentities = supersededLocalIdentities,
    providerErrors = listing.providerErrors.filter { error -> error.agentId == agentId },
  )

internal fun AgentThreadLogicalAgentLoadOutcome.withProviderRefreshOutcome(
  outcome: AgentRefreshOutcome,
): AgentThreadLogicalAgentLoadOutcome {
  // Null outcome threads keep the listing's threads; otherwise they are filtered again to this
  // agentId. Provider errors are replaced by the outcome's errors, not appended.
  val patchedResult = result.copy(
    listing = result.listing.copy(
      threads = outcome.threads
        ?.filter { thread -> thread.agentId == agentId }
        ?: result.listing.threads,
      providerErrors = outcome.providerErrors.filter { error -> error.agentId == agentId },
    ),
    supersededLocalIdentities = result.supersededLocalIdentities + outcome.supersededLocalIdentities,
  )
  // Returns the receiver itself when the patch changed nothing.
  return if (patchedResult == result) this else copy(result = patchedResult)
}

internal fun collectCurrentProviderOutcomes(
  state: AgentThreadsState,
  targetPaths: Set<String>,
  sourceKey: AgentThreadSourceKey,
): Map<String, AgentRefreshOutcome> = buildMap {
  fun addWorkspace(workspace: AgentWorkspaceThreads) {
    // Workspaces without a provider snapshot for the agent get no entry at all.
    if (workspace.path in targetPaths && workspace.hasProviderSnapshot(sourceKey.agentId)) {
      val threads = workspace.threads.filter { thread -> thread.sourceKey == sourceKey }
      put(
        workspace.path,
        AgentRefreshOutcome(
          threads = threads,
          hasCompleteObservation = false,
        ),
      )
    }
  }
  state.projects.forEach { project ->
    addWorkspace(project)
    // A worktree sharing a path with an earlier workspace overwrites that entry.
    project.worktrees.forEach(::addWorkspace)
  }
}

internal fun List<AgentThread>.sourceAgentSessionIds(sourceKey: AgentThreadSourceKey): Set<AgentSessionId> =
  mapNotNullTo(linkedSetOf()) { thread ->
    thread.agentSessionId?.takeIf { thread.sourceKey == sourceKey }
  }

internal fun List<AgentThread>.normalizedSourceThreadIds(sourceKey: AgentThreadSourceKey): Set<String> =
  filter { thread -> thread.sourceKey == sourceKey }
    .mapNotNullTo(linkedSetOf()) { thread -> thread.id.trim().takeIf(String::isNotEmpty) }

/**
 * Missing timestamps are filled in first, and the session origin is merged afterwards.
 */
internal fun mergeThreadUpdate(existing: AgentThread, update: AgentThread): AgentThread =
  preserveSessionOrigin(existing, mergeThreadOrderFacts(existing, update))

// Keeps the origin known for the same local thread merged into the updated one.
internal fun preserveSessionOrigin(existing: AgentThread, updated: AgentThread): AgentThread {
  // A different local identity means a different thread, so the update is used whole.
  if (existing.localIdentity != updated.localIdentity) {
    return updated
  }

  val mergedSessionOrigin = existing.sessionOrigin.mergedWith(updated.sessionOrigin)
  return if (mergedSessionOrigin == updated.sessionOrigin) {
    updated
  } else {
    updated.copy(sessionOrigin = mergedSessionOrigin)
  }
}

// Falls back to the existing ordering timestamps when the update does not carry them.
private fun mergeThreadOrderFacts(existing: AgentThread, update: AgentThread): AgentThread {
  val providerUpdatedAt = update.providerUpdatedAt ?: existing.providerUpdatedAt
  val lastUserPromptAt = update.lastUserPromptAt ?: existing.lastUserPromptAt
  // For example, if the update has a null providerUpdatedAt and the existing value is 10, the copy
  // carries 10. When no value was filled in, the update is returned without copying.
  if (providerUpdatedAt == update.providerUpdatedAt && lastUserPromptAt == update.lastUserPromptAt) {
    return update
  }

  return update.copy(
    providerUpdatedAt = providerUpdatedAt,
    lastUserPromptAt = lastUserPromptAt,
  )
}
