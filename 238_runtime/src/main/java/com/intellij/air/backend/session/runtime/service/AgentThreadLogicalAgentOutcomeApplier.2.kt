/*
 * Applies one logical agent's thread-load outcome to the agent thread state, either to a project
 * or to a worktree whose workspace id matches. For each target, `buildLogicalAgentUpdate` swaps
 * that agent's rows, load state, unknown-count flag and provider errors for ones derived from the
 * outcome kind, and leaves other agents' rows as they were. Partial kinds go through
 * `applyPartialPublicationPolicy`, so rows published earlier stay visible while loading continues.
 * A separate path, starting at `AgentThreadsState.withStaleLogicalAgentLoadingStateCleared`, only
 * resets a load state stuck at LOADING and does not touch threads. Both paths rebuild immutable
 * copies and return the same instance when nothing changed.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.api.sourceKey
import com.intellij.air.backend.session.runtime.model.AgentIdLoadState
import com.intellij.air.backend.session.runtime.model.AgentProjectThreads
import com.intellij.air.backend.session.runtime.model.AgentProviderError
import com.intellij.air.backend.session.runtime.model.mergeAgentThreadsForDisplay
import com.intellij.air.backend.session.runtime.model.mergeAuthoritativeAgentThreadsForDisplay
import com.intellij.air.backend.session.runtime.model.mergePartialAgentThreadsForDisplay
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.model.AgentWorktree
import com.intellij.air.backend.session.runtime.state.AgentThreadsProviderRefreshOutcomeKind
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.openapi.diagnostic.Logger

private val LOG = Logger.getInstance(AgentThreadLogicalAgentOutcomeApplier::class.java)

/**
 * Builds a SCOPE_REMOVED outcome with no threads and the agent marked LOADED, keeping only the
 * source keys this agent had in the previous snapshot.
 */
fun removedLogicalAgentOutcome(
  agentId: AgentId,
  previousSnapshotThreads: List<AgentThread>,
): AgentThreadLogicalAgentLoadOutcome {
  // Each of the agent's previous source keys maps to an empty kind set. With no matching previous
  // threads, the map is empty.
  val previousSourceKinds = previousSnapshotThreads
    .asSequence()
    .filter { thread -> thread.agentId == agentId }
    .associate { thread -> thread.sourceKey to emptySet<AgentSessionDiscoverySourceKind>() }
  return AgentThreadLogicalAgentLoadOutcome(
    agentId = agentId,
    kind = AgentThreadLogicalAgentLoadOutcomeKind.SCOPE_REMOVED,
    result = AgentThreadLoadResult(
      threads = emptyList(),
      agentLoadStates = mapOf(agentId to AgentIdLoadState.LOADED),
      sourceKindsBySourceKey = previousSourceKinds,
    ),
  )
}

/**
 * Builds a SCOPE_INVALIDATED outcome with an empty thread list. All other result fields take the
 * defaults of `AgentThreadLoadResult`.
 */
fun invalidatedLogicalAgentOutcome(agentId: AgentId): AgentThreadLogicalAgentLoadOutcome =
  AgentThreadLogicalAgentLoadOutcome(
    agentId = agentId,
    kind = AgentThreadLogicalAgentLoadOutcomeKind.SCOPE_INVALIDATED,
    result = AgentThreadLoadResult(threads = emptyList()),
  )

/**
 * Maps a logical-agent outcome kind to the provider refresh outcome kind. Any kind that preserves
 * published rows becomes PARTIAL_SESSION_ADD_OR_UPDATE, and both scope kinds count as a complete
 * snapshot.
 */
private fun AgentThreadLogicalAgentLoadOutcomeKind.toStateOutcomeKind(): AgentThreadsProviderRefreshOutcomeKind =
  when {
    preservesPublishedRows -> AgentThreadsProviderRefreshOutcomeKind.PARTIAL_SESSION_ADD_OR_UPDATE
    else -> when (this) {
      AgentThreadLogicalAgentLoadOutcomeKind.LOADING -> AgentThreadsProviderRefreshOutcomeKind.LOADING
      AgentThreadLogicalAgentLoadOutcomeKind.COMPLETE_SNAPSHOT -> AgentThreadsProviderRefreshOutcomeKind.COMPLETE_SNAPSHOT
      AgentThreadLogicalAgentLoadOutcomeKind.SCOPE_INVALIDATED -> AgentThreadsProviderRefreshOutcomeKind.COMPLETE_SNAPSHOT
      AgentThreadLogicalAgentLoadOutcomeKind.SCOPE_REMOVED -> AgentThreadsProviderRefreshOutcomeKind.COMPLETE_SNAPSHOT
      AgentThreadLogicalAgentLoadOutcomeKind.FAILURE -> AgentThreadsProviderRefreshOutcomeKind.FAILURE
      // This branch is reached only if one of these kinds reports `preservesPublishedRows` as
      // false; if that happens, the call throws.
      AgentThreadLogicalAgentLoadOutcomeKind.PARTIAL_SESSION_ADD_OR_UPDATE,
      AgentThreadLogicalAgentLoadOutcomeKind.INCOMPLETE_SNAPSHOT,
        -> error("Handled above")
    }
  }

/**
 * True only for INCOMPLETE_SNAPSHOT, PARTIAL_SESSION_ADD_OR_UPDATE and FAILURE.
 */
private fun AgentThreadLogicalAgentLoadOutcomeKind.publishesDiagnostics(): Boolean =
  when (this) {
    AgentThreadLogicalAgentLoadOutcomeKind.SCOPE_INVALIDATED,
    AgentThreadLogicalAgentLoadOutcomeKind.SCOPE_REMOVED,
    AgentThreadLogicalAgentLoadOutcomeKind.LOADING,
    AgentThreadLogicalAgentLoadOutcomeKind.COMPLETE_SNAPSHOT -> false
    AgentThreadLogicalAgentLoadOutcomeKind.INCOMPLETE_SNAPSHOT,
    AgentThreadLogicalAgentLoadOutcomeKind.PARTIAL_SESSION_ADD_OR_UPDATE,
    AgentThreadLogicalAgentLoadOutcomeKind.FAILURE -> true
  }

/**
 * Gives the refresh outcome kind for clearing a stale LOADING state. LOADING and
 * PARTIAL_SESSION_ADD_OR_UPDATE throw because they do not end a load, and FAILURE is the only kind
 * that maps to FAILURE.
 */
private fun AgentThreadLogicalAgentLoadOutcomeKind.toStaleLoadingClearOutcomeKind(): AgentThreadsProviderRefreshOutcomeKind =
  when (this) {
    AgentThreadLogicalAgentLoadOutcomeKind.LOADING,
    AgentThreadLogicalAgentLoadOutcomeKind.PARTIAL_SESSION_ADD_OR_UPDATE,
      -> error("Loading clear is not a terminal outcome")
    AgentThreadLogicalAgentLoadOutcomeKind.COMPLETE_SNAPSHOT,
    AgentThreadLogicalAgentLoadOutcomeKind.SCOPE_INVALIDATED,
    AgentThreadLogicalAgentLoadOutcomeKind.SCOPE_REMOVED,
    AgentThreadLogicalAgentLoadOutcomeKind.INCOMPLETE_SNAPSHOT,
      -> AgentThreadsProviderRefreshOutcomeKind.COMPLETE_SNAPSHOT
    AgentThreadLogicalAgentLoadOutcomeKind.FAILURE -> AgentThreadsProviderRefreshOutcomeKind.FAILURE
  }

/**
 * Gives the load state that replaces a stale LOADING entry. It prefers the state the result
 * reports for this agent and otherwise uses a default by kind; null means no terminal state is
 * given.
 */
private fun AgentThreadLogicalAgentLoadOutcome.staleTerminalProviderLoadState(): AgentIdLoadState? =
  when (kind) {
    AgentThreadLogicalAgentLoadOutcomeKind.LOADING,
    AgentThreadLogicalAgentLoadOutcomeKind.PARTIAL_SESSION_ADD_OR_UPDATE,
      -> null
    AgentThreadLogicalAgentLoadOutcomeKind.COMPLETE_SNAPSHOT,
    AgentThreadLogicalAgentLoadOutcomeKind.INCOMPLETE_SNAPSHOT,
      -> result.agentLoadStates[agentId] ?: AgentIdLoadState.LOADED
    AgentThreadLogicalAgentLoadOutcomeKind.SCOPE_INVALIDATED,
    AgentThreadLogicalAgentLoadOutcomeKind.SCOPE_REMOVED,
      -> null
    // A failure with no state of its own in the result defaults to FAILED. For example, an empty
    // `agentLoadStates` yields FAILED here, but LOADED for a snapshot.
    AgentThreadLogicalAgentLoadOutcomeKind.FAILURE -> result.agentLoadStates[agentId] ?: AgentIdLoadState.FAILED
  }

/**
 * Finds every project or worktree whose workspace id equals `workspaceId` and clears this agent's
 * stale LOADING state there. The whole state is copied only if something actually changed.
 */
private fun AgentThreadsState.withStaleLogicalAgentLoadingStateCleared(
  workspaceId: SessionWorkspaceId,
  outcome: AgentThreadLogicalAgentLoadOutcome,
  providerLoadState: AgentIdLoadState?,
): AgentThreadsState {
  // Set when any project or worktree matches, even if its clear turns out to be a no-op.
  var pathFound = false
  val nextProjects = projects.map { project ->
    if (project.workspaceId == workspaceId) {
      pathFound = true
      project.withStaleLogicalAgentLoadingStateCleared(outcome, providerLoadState)
    }
    else {
      val nextWorktrees = project.worktrees.map { worktree ->
        if (worktree.workspaceId != workspaceId) {
          worktree
        }
        else {
          pathFound = true
          worktree.withStaleLogicalAgentLoadingStateCleared(outcome, providerLoadState)
        }
      }
      // Reuses the original project when no worktree changed, so the later equality check on
      // `projects` can return `this`.
      if (nextWorktrees == project.worktrees) {
        project
      }
      else {
        project.copy(worktrees = nextWorktrees)
      }
    }
  }
  // Returns the same instance when no path matched or every clear was a no-op, so
  // `lastUpdateMillis` is not advanced for nothing.
  return if (!pathFound || nextProjects == projects) {
    this
  }
  else {
    copy(projects = nextProjects, lastUpdateMillis = System.currentTimeMillis())
  }
}

/**
 * Changes nothing unless this project currently records the agent as LOADING. In that case it
 * merges `providerLoadState` (possibly null) and the result's unknown-count flag through
 * `updateProviderLoadMetadata`.
 */
private fun AgentProjectThreads.withStaleLogicalAgentLoadingStateCleared(
  outcome: AgentThreadLogicalAgentLoadOutcome,
  providerLoadState: AgentIdLoadState?,
): AgentProjectThreads {
  val agentId = outcome.agentId
  if (agentLoadStates[agentId] != AgentIdLoadState.LOADING) {
    return this
  }
  val agentLoadMetadata = updateProviderLoadMetadata(
    currentAgentLoadStates = agentLoadStates,
    currentAgentsWithUnknownThreadCount = agentsWithUnknownThreadCount,
    agentId = agentId,
    providerLoadState = providerLoadState,
    providerHasUnknownThreadCount = outcome.result.agentsWithUnknownThreadCount.contains(agentId),
  )
  return copy(
    agentLoadStates = agentLoadMetadata.agentLoadStates,
    agentsWithUnknownThreadCount = agentLoadMetadata.agentsWithUnknownThreadCount,
  )
}

/**
 * Worktree twin of the project variant above, with the same LOADING guard and the same metadata
 * update.
 */
private fun AgentWorktree.withStaleLogicalAgentLoadingStateCleared(
  outcome: AgentThreadLogicalAgentLoadOutcome,
  providerLoadState: AgentIdLoadState?,
): AgentWorktree {
  val agentId = outcome.agentId
  if (agentLoadStates[agentId] != AgentIdLoadState.LOADING) {
    return this
  }
  val agentLoadMetadata = updateProviderLoadMetadata(
    currentAgentLoadStates = agentLoadStates,
    currentAgentsWithUnknownThreadCount = agentsWithUnknownThreadCount,
    agentId = agentId,
    providerLoadState = providerLoadState,
    providerHasUnknownThreadCount = outcome.result.agentsWithUnknownThreadCount.contains(agentId),
  )
  return copy(
    agentLoadStates = agentLoadMetadata.agentLoadStates,
    agentsWithUnknownThreadCount = agentLoadMetadata.agentsWithUnknownThreadCount,
  )
}

/**
 * Rebuilds the project's threads, provider errors, load states and unknown-count set from one
 * outcome. Other project fields are copied unchanged.
 */
private fun AgentProjectThreads.withLogicalAgentOutcome(
  normalizedPath: String,
  outcome: AgentThreadLogicalAgentLoadOutcome,
  previousSnapshotThreads: List<AgentThread>,
): AgentProjectThreads {
  val update = buildLogicalAgentUpdate(
    normalizedPath = normalizedPath,
    existingThreads = threads,
    currentAgentLoadStates = agentLoadStates,
    currentAgentsWithUnknownThreadCount = agentsWithUnknownThreadCount,
    currentProviderErrors = providerErrors,
    outcome = outcome,
    previousSnapshotThreads = previousSnapshotThreads,
  )
  return copy(
    threads = update.threads,
    providerErrors = update.providerErrors,
    agentLoadStates = update.agentLoadStates,
    agentsWithUnknownThreadCount = update.agentsWithUnknownThreadCount,
  )
}

/**
 * Worktree counterpart of the project method above. It uses the same shared builder and replaces
 * the same four fields.
 */
private fun AgentWorktree.withLogicalAgentOutcome(
  normalizedPath: String,
  outcome: AgentThreadLogicalAgentLoadOutcome,
  previousSnapshotThreads: List<AgentThread>,
): AgentWorktree {
  val update = buildLogicalAgentUpdate(
    normalizedPath = normalizedPath,
    existingThreads = threads,
    currentAgentLoadStates = agentLoadStates,
    currentAgentsWithUnknownThreadCount = agentsWithUnknownThreadCount,
    currentProviderErrors = providerErrors,
    outcome = outcome,
    previousSnapshotThreads = previousSnapshotThreads,
  )
  return copy(
    threads = update.threads,
    providerErrors = update.providerErrors,
    agentLoadStates = update.agentLoadStates,
    agentsWithUnknownThreadCount = update.agentsWithUnknownThreadCount,
  )
}

/**
 * Computes the next thread list and metadata for a single agent. Rows of other agents are kept;
 * rows removed as superseded are dropped for every agent; only the outcome's agent is rewritten.
 */
private fun buildLogicalAgentUpdate(
  normalizedPath: String,
  existingThreads: List<AgentThread>,
  currentAgentLoadStates: Map<AgentId, AgentIdLoadState>,
  currentAgentsWithUnknownThreadCount: Set<AgentId>,
  currentProviderErrors: List<AgentProviderError>,
  outcome: AgentThreadLogicalAgentLoadOutcome,
  previousSnapshotThreads: List<AgentThread>,
): LogicalAgentUpdate {
  val agentId = outcome.agentId
  val result = outcome.result
  // The outcome must carry only its own agent's rows, or this throws IllegalArgumentException. An
  // empty list passes.
  if (!result.threads.all { thread -> thread.agentId == agentId }) {
    throw IllegalArgumentException("Logical-agent refresh outcome contains rows for another agent")
  }
  // Superseded local identities are dropped from the incoming, current and previous lists alike,
  // so a replaced row cannot come back through any of them.
  val observedThreads = result.threads.filterNot { thread ->
    thread.localIdentity in result.supersededLocalIdentities
  }
  val retainedExistingThreads = existingThreads.filterNot { thread ->
    thread.localIdentity in result.supersededLocalIdentities
  }
  val retainedPreviousThreads = previousSnapshotThreads.filterNot { thread ->
    thread.localIdentity in result.supersededLocalIdentities
  }
  val existingAgentThreads = retainedExistingThreads.filter { it.agentId == agentId }
  val previousAgentThreads = retainedPreviousThreads.filter { it.agentId == agentId }
  // Picks the agent's new rows by kind. LOADING, SCOPE_INVALIDATED and FAILURE keep the current
  // rows, COMPLETE_SNAPSHOT takes the observed rows, and SCOPE_REMOVED clears them.
  val refreshedAgentThreads = when {
    // The updates map always marks this agent LOADING, and both inputs are filtered to this agent.
    // So every earlier row missing from the refresh is kept, and the policy mainly suppresses a
    // single new duplicate of a kept session.
    outcome.kind.preservesPublishedRows -> applyPartialPublicationPolicy(
      existingThreads = existingAgentThreads,
      previousSnapshotThreads = previousAgentThreads,
      refreshedThreads = preserveThreadCosts(existingAgentThreads, observedThreads),
      providerLoadStateUpdates = mapOf(agentId to AgentIdLoadState.LOADING),
      sourceKindsBySourceKey = result.sourceKindsBySourceKey,
      normalizedPath = normalizedPath,
    )
    else -> when (outcome.kind) {
      AgentThreadLogicalAgentLoadOutcomeKind.LOADING,
      AgentThreadLogicalAgentLoadOutcomeKind.SCOPE_INVALIDATED,
      AgentThreadLogicalAgentLoadOutcomeKind.FAILURE,
        -> existingAgentThreads
      // Observed rows pass through `preserveThreadCosts` with the current rows, so a complete
      // snapshot does not simply discard what is already held.
      AgentThreadLogicalAgentLoadOutcomeKind.COMPLETE_SNAPSHOT -> preserveThreadCosts(existingAgentThreads, observedThreads)
      AgentThreadLogicalAgentLoadOutcomeKind.SCOPE_REMOVED -> emptyList()
      AgentThreadLogicalAgentLoadOutcomeKind.PARTIAL_SESSION_ADD_OR_UPDATE,
      AgentThreadLogicalAgentLoadOutcomeKind.INCOMPLETE_SNAPSHOT,
        -> error("Handled above")
    }
  }

  // Other agents' retained rows come first, then this agent's refreshed rows. The merge helpers
  // below receive this list together with the retained current list.
  val refreshedThreads = retainedExistingThreads.filterNot { it.agentId == agentId } + refreshedAgentThreads
  // A complete snapshot takes the authoritative merge, scoped to this agent. Unchanged agent rows
  // short-circuit to the retained list, which is what happens for LOADING, SCOPE_INVALIDATED and
  // FAILURE.
  val nextThreads = when {
    outcome.kind == AgentThreadLogicalAgentLoadOutcomeKind.COMPLETE_SNAPSHOT ->
      mergeAuthoritativeAgentThreadsForDisplay(retainedExistingThreads, refreshedThreads, agentId)
    refreshedAgentThreads == existingAgentThreads -> retainedExistingThreads
    outcome.kind.preservesPublishedRows -> mergePartialAgentThreadsForDisplay(retainedExistingThreads, refreshedThreads)
    else -> mergeAgentThreadsForDisplay(retainedExistingThreads, refreshedThreads)
  }
  // Scope removal and invalidation drop the agent from both load maps instead of recording a
  // state. For example, {a: LOADING, b: LOADED} minus a gives {b: LOADED}.
  val agentLoadMetadata = if (outcome.kind == AgentThreadLogicalAgentLoadOutcomeKind.SCOPE_INVALIDATED ||
     outcome.kind == AgentThreadLogicalAgentLoadOutcomeKind.SCOPE_REMOVED) {
    AgentIdLoadMetadata(currentAgentLoadStates - agentId, currentAgentsWithUnknownThreadCount - agentId)
  } else {
    // A state reported by the result wins; otherwise the kind decides. INCOMPLETE_SNAPSHOT and
    // COMPLETE_SNAPSHOT both count as LOADED, and a partial add counts as LOADING.
    updateProviderLoadMetadata(
      currentAgentLoadStates = currentAgentLoadStates,
      currentAgentsWithUnknownThreadCount = currentAgentsWithUnknownThreadCount,
      agentId = agentId,
      providerLoadState = result.agentLoadStates[agentId] ?: when (outcome.kind) {
        AgentThreadLogicalAgentLoadOutcomeKind.LOADING,
        AgentThreadLogicalAgentLoadOutcomeKind.PARTIAL_SESSION_ADD_OR_UPDATE -> AgentIdLoadState.LOADING
        AgentThreadLogicalAgentLoadOutcomeKind.COMPLETE_SNAPSHOT -> AgentIdLoadState.LOADED
        AgentThreadLogicalAgentLoadOutcomeKind.SCOPE_INVALIDATED ->
          error("Handled above")
        AgentThreadLogicalAgentLoadOutcomeKind.SCOPE_REMOVED ->
          error("Handled above")
        AgentThreadLogicalAgentLoadOutcomeKind.FAILURE -> AgentIdLoadState.FAILED
        AgentThreadLogicalAgentLoadOutcomeKind.INCOMPLETE_SNAPSHOT -> AgentIdLoadState.LOADED
      },
      providerHasUnknownThreadCount = result.agentsWithUnknownThreadCount.contains(agentId),
    )
  }
  // Replaces only this agent's errors. For example, current [a:e1, b:e2] with result [a:e3, b:e4]
  // gives [b:e2, a:e3], because the result's errors for other agents are ignored.
  val providerErrors = currentProviderErrors.filterNot { it.agentId == agentId } +
                       result.providerErrors.filter { it.agentId == agentId }
  return LogicalAgentUpdate(
    threads = nextThreads,
    providerErrors = providerErrors,
    agentLoadStates = agentLoadMetadata.agentLoadStates,
    agentsWithUnknownThreadCount = agentLoadMetadata.agentsWithUnknownThreadCount,
  )
}

// Keeps previously published rows of still-loading agents (or rows replaced by a single unambiguous duplicate)
// so a partial refresh does not make them disappear.
private fun applyPartialPublicationPolicy(
  existingThreads: List<AgentThread>,
  previousSnapshotThreads: List<AgentThread>,
  refreshedThreads: List<AgentThread>,
  providerLoadStateUpdates: Map<AgentId, AgentIdLoadState>,
  sourceKindsBySourceKey: Map<AgentThreadSourceKey, Set<AgentSessionDiscoverySourceKind>>,
  normalizedPath: String,
): List<AgentThread> {
  // When no agent is in a loading state, nothing is preserved and the refreshed rows are returned
  // as they are.
  val loadingAgents = providerLoadStateUpdates
    .filterValues { it == AgentIdLoadState.LOADING }
    .keys
  if (loadingAgents.isEmpty()) return refreshedThreads
  // Unites previous and current rows by thread key; `distinctBy` keeps the first occurrence. Each
  // survivor is then swapped for its current version, so current data wins while rows seen only
  // before stay.
  val preservableThreads = (previousSnapshotThreads + existingThreads)
    .distinctBy(AgentThread::pathRefreshThreadKey)
    .currentVersionsFrom(existingThreads)
  if (preservableThreads.isEmpty()) return refreshedThreads
  val refreshedThreadKeys = refreshedThreads.mapTo(HashSet(), AgentThread::pathRefreshThreadKey)
  val preservableThreadKeys = preservableThreads.mapTo(HashSet(), AgentThread::pathRefreshThreadKey)
  // Session counts cover only refreshed rows whose thread key is new. Rows that merely re-report a
  // preservable thread cannot make a session look ambiguous.
  val refreshedSessionEquivalenceCounts = refreshedThreads
    .filter { it.pathRefreshThreadKey() !in preservableThreadKeys }
    .pathRefreshSessionEquivalenceCounts(sourceKindsBySourceKey)
  val preservedReplacementSessionKeys = HashSet<PathRefreshSessionEquivalenceKey>()
  val preservedThreads = preservableThreads
    .filter { previous ->
      if (previous.pathRefreshThreadKey() in refreshedThreadKeys) {
        false
      }
      else {
        val key = previous.pathRefreshSessionEquivalenceKey(sourceKindsBySourceKey)
        // A replacement counts only when exactly one new refreshed row shares the session key. For
        // example, old t1 and new t2 both in session s give a count of 1: t1 is kept and t2 is
        // suppressed. Two new rows in s give a count of 2, so both stay.
        val replacedByUnambiguousDuplicate = key != null &&
                                             refreshedSessionEquivalenceCounts[key] == 1
        if (replacedByUnambiguousDuplicate) {
          preservedReplacementSessionKeys.add(key)
        }
        // An earlier row that the refresh no longer reports is kept if its agent is loading or if
        // it won an unambiguous replacement.
        previous.agentId in loadingAgents || replacedByUnambiguousDuplicate
      }
    }
  if (preservedThreads.isEmpty()) return refreshedThreads
  // Every refreshed row whose session key was recorded is removed, not only the new duplicate, so
  // the preserved row is the only one shown for that session.
  val filteredRefreshedThreads = if (preservedReplacementSessionKeys.isEmpty()) {
    refreshedThreads
  }
  else {
    refreshedThreads.filterNot { thread ->
      thread.pathRefreshSessionEquivalenceKey(sourceKindsBySourceKey) in preservedReplacementSessionKeys
    }
  }
  if (LOG.isDebugEnabled) {
    LOG.debug(
      "Session discovery partial publish preserved previous rows: " +
      "path=$normalizedPath, preserved=${preservedThreads.size}, " +
      "suppressedDuplicateReplacements=${refreshedThreads.size - filteredRefreshedThreads.size}, " +
      "loadingAgents=${loadingAgents.joinToString { it.value }}"
    )
  }
  // Surviving refreshed rows come first, followed by the preserved earlier rows.
  return filteredRefreshedThreads + preservedThreads
}

/**
 * Thread identity for path refresh is the agent id, launch target id and thread id together, so
 * equal ids under different targets stay distinct.
 */
private fun AgentThread.pathRefreshThreadKey(): PathRefreshThreadKey =
  PathRefreshThreadKey(agentId, launchTargetId, id)

/**
 * Swaps each row for the row in `currentThreads` with the same thread key, if there is one. Among
 * duplicate current keys, `associateBy` keeps the last.
 */
private fun List<AgentThread>.currentVersionsFrom(currentThreads: List<AgentThread>): List<AgentThread> {
  if (isEmpty()) return emptyList()
  val currentThreadsByKey = currentThreads.associateBy(AgentThread::pathRefreshThreadKey)
  return map { previous -> currentThreadsByKey[previous.pathRefreshThreadKey()] ?: previous }
}

/**
 * Counts how many rows share each session-equivalence key. Rows with no key are skipped, and the
 * map keeps first-seen key order.
 */
private fun List<AgentThread>.pathRefreshSessionEquivalenceCounts(
  sourceKindsBySourceKey: Map<AgentThreadSourceKey, Set<AgentSessionDiscoverySourceKind>>,
): Map<PathRefreshSessionEquivalenceKey, Int> {
  if (isEmpty()) return emptyMap()
  val counts = LinkedHashMap<PathRefreshSessionEquivalenceKey, Int>()
  for (thread in this) {
    val key = thread.pathRefreshSessionEquivalenceKey(sourceKindsBySourceKey) ?: continue
    counts[key] = (counts[key] ?: 0) + 1
  }
  return counts
}

// Uses the agent session id when present; otherwise falls back to the thread id, but only for provider history inventory rows.
private fun AgentThread.pathRefreshSessionEquivalenceKey(
  sourceKindsBySourceKey: Map<AgentThreadSourceKey, Set<AgentSessionDiscoverySourceKind>>,
): PathRefreshSessionEquivalenceKey? {
  val agentSessionId = agentSessionId
  if (!agentSessionId.isNullOrBlank()) {
    return PathRefreshSessionEquivalenceKey(agentSessionId)
  }
  // A source key missing from the map gives an empty kind set, so a row without a session id then
  // gets no key. A blank thread id also gives no key.
  val sourceKinds = sourceKindsBySourceKey[sourceKey].orEmpty()
  if (sourceKinds.none(::isProviderHistoryInventory)) return null
  val id = id
  return if (id.isBlank()) null else PathRefreshSessionEquivalenceKey(id)
}
