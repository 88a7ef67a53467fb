/*
 * Merges one agent source's provider refresh results into the thread lists of projects and
 * worktrees. Outcomes come from a fresh load result (toProviderRefreshOutcome) or from threads
 * already held in state (collectCurrentProviderOutcomes). Either kind is applied through
 * withProviderRefreshOutcome, which goes through mergeProviderRefreshOutcome. A complete outcome
 * replaces the source's threads, and an incomplete one patches them by id. Each thread merge keeps
 * sub-agents, order timestamps and cost from the existing row as its rules require. The warm
 * helpers split paths by whether they hold a complete snapshot and collect the thread ids that
 * need identity sync.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import com.intellij.air.backend.session.api.AgentSubAgent
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.api.isExternalInventoryPlaceholderRow
import com.intellij.air.backend.session.api.sourceKey
import com.intellij.air.backend.session.runtime.model.AgentIdLoadState
import com.intellij.air.backend.session.runtime.model.AgentProjectThreads
import com.intellij.air.backend.session.runtime.model.AgentProviderError
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.model.AgentWorkspaceThreads
import com.intellij.air.backend.session.runtime.model.AgentWorktree
import com.intellij.air.backend.session.runtime.model.mergeAgentThreadsForDisplay
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.threads.model.normalizeConcreteAgentThreadId

/**
 * Keeps the map's iteration order, because LinkedHashSet preserves insertion order; an empty map
 * yields an empty set.
 */
internal fun Map<String, AgentRefreshOutcome>.completeWarmSnapshotPaths(): Set<String> {
  return entries.filter { (_, outcome) -> outcome.hasCompleteSnapshot }
    .mapTo(LinkedHashSet()) { (path, _) -> path }
}

/**
 * Only paths without a complete snapshot get an entry. Each entry holds every id the event touches
 * plus the outcome's removed ids. Example: an event touching "a" and an outcome removing "b" give
 * {a, b}. A path is left out when both sources are empty.
 */
internal fun Map<String, AgentRefreshOutcome>.warmPatchThreadIdsByPath(
  updateEvent: AgentSessionSourceUpdateEvent,
): Map<String, Set<String>> {
  val eventThreadIds = updateEvent.warmPatchThreadIds()
  val result = LinkedHashMap<String, Set<String>>()
  for ((path, outcome) in this) {
    if (outcome.hasCompleteSnapshot) continue
    val threadIds = LinkedHashSet<String>()
    threadIds.addAll(eventThreadIds)
    threadIds.addAll(outcome.removedThreadIds)
    if (threadIds.isNotEmpty()) {
      result[path] = threadIds
    }
  }
  return result
}

/**
 * Both sides of each replacement are included: the previous id from the map key and the new
 * sessionId from the value. Null sessionIds adds nothing.
 */
private fun AgentSessionSourceUpdateEvent.warmPatchThreadIds(): Set<String> {
  return buildSet {
    addAll(sessionIds.orEmpty())
    addAll(activityUpdatesByThreadId.keys)
    addAll(presentationUpdatesByThreadId.keys)
    addAll(threadReplacementsByPreviousThreadId.keys)
    for (replacement in threadReplacementsByPreviousThreadId.values) {
      add(replacement.sessionId)
    }
  }
}

/**
 * Makes one repository call per path, in map order, and does nothing for an empty map.
 */
internal fun syncWarmThreadIdentitiesFromRuntime(
  contentRepository: AgentThreadContentRepository,
  sourceKey: AgentThreadSourceKey,
  threadIdsByPath: Map<String, Set<String>>,
) {
  for ((path, threadIds) in threadIdsByPath) {
    contentRepository.syncWarmThreadIdentitiesFromRuntime(
      path = path,
      sourceKey = sourceKey,
      threadIds = threadIds,
    )
  }
}

/**
 * The outcome is complete only when the agent's load state is LOADED and the agent is not flagged
 * with an unknown thread count. The same flag decides whether order facts are authoritative.
 * Threads and errors are narrowed to this agent, but superseded identities pass through
 * unfiltered.
 */
internal fun AgentThreadLoadResult.toProviderRefreshOutcome(agentId: AgentId): AgentRefreshOutcome {
  val isComplete = agentLoadStates[agentId] == AgentIdLoadState.LOADED &&
    agentId !in agentsWithUnknownThreadCount
  return AgentRefreshOutcome(
    threads = threads.filter { it.agentId == agentId },
    hasCompleteSnapshot = isComplete,
    orderFactsAuthoritative = isComplete,
    supersededLocalIdentities = supersededLocalIdentities,
    providerErrors = providerErrors.filter { it.agentId == agentId },
  )
}

/**
 * Null outcome threads keep the result's own threads. Errors are replaced rather than appended,
 * and superseded identities are unioned. When the patched result equals the old one, the receiver
 * itself is returned and no copy is made.
 */
internal fun AgentThreadLogicalAgentLoadOutcome.withProviderRefreshOutcome(
  outcome: AgentRefreshOutcome,
): AgentThreadLogicalAgentLoadOutcome {
  val patchedResult = result.copy(
    threads = outcome.threads?.filter { it.agentId == agentId } ?: result.threads,
    providerErrors = outcome.providerErrors.filter { it.agentId == agentId },
    supersededLocalIdentities = result.supersededLocalIdentities + outcome.supersededLocalIdentities,
  )
  return if (patchedResult == result) this else copy(result = patchedResult)
}

/**
 * Only these three kinds count as terminal; every other kind returns false.
 */
internal fun AgentThreadLogicalAgentLoadOutcomeKind.isProviderRefreshTerminalOutcome(): Boolean {
  return this == AgentThreadLogicalAgentLoadOutcomeKind.COMPLETE_SNAPSHOT ||
    this == AgentThreadLogicalAgentLoadOutcomeKind.INCOMPLETE_SNAPSHOT ||
    this == AgentThreadLogicalAgentLoadOutcomeKind.FAILURE
}

/**
 * Rebuilds outcomes from threads already in state, but only for target paths that hold a provider
 * snapshot for this agent. Order facts are marked non-authoritative. Worktrees are visited after
 * their project, so a worktree whose path equals its project's path overwrites the project's
 * entry.
 */
internal fun collectCurrentProviderOutcomes(
  state: AgentThreadsState,
  targetPaths: Set<String>,
  sourceKey: AgentThreadSourceKey,
): Map<String, AgentRefreshOutcome> {
  val outcomes = LinkedHashMap<String, AgentRefreshOutcome>()
  state.projects.forEach { project ->
    if (project.path in targetPaths && project.hasProviderSnapshot(sourceKey.agentId)) {
      outcomes[project.path] = AgentRefreshOutcome(
        threads = project.threads.filter { it.sourceKey == sourceKey },
        orderFactsAuthoritative = false,
      )
    }
    project.worktrees.forEach { worktree ->
      if (worktree.path in targetPaths && worktree.hasProviderSnapshot(sourceKey.agentId)) {
        outcomes[worktree.path] = AgentRefreshOutcome(
          threads = worktree.threads.filter { it.sourceKey == sourceKey },
          orderFactsAuthoritative = false,
        )
      }
    }
  }
  return outcomes
}

/**
 * Ids from other sources are skipped, and ids that normalize to null are dropped. Thread and
 * sub-agent ids share one set, so duplicates collapse.
 */
internal fun List<AgentThread>.normalizedSourceThreadIds(sourceKey: AgentThreadSourceKey): Set<String> {
  val result = LinkedHashSet<String>()
  forEach { thread ->
    if (thread.sourceKey != sourceKey) return@forEach
    normalizeConcreteAgentThreadId(thread.id)?.let(result::add)
    thread.subAgents.asSequence()
      .map { it.id }
      .mapNotNullTo(result, ::normalizeConcreteAgentThreadId)
  }
  return result
}

internal fun AgentProjectThreads.withProviderRefreshOutcome(
  sourceKey: AgentThreadSourceKey,
  outcome: AgentRefreshOutcome,
): AgentProjectThreads {
  // The project and worktree overloads share the same merge and copy back the same four fields.
  val merged = mergeProviderRefreshOutcome(sourceKey, outcome)
  return copy(
    threads = merged.threads,
    providerErrors = merged.providerErrors,
    agentLoadStates = merged.agentLoadStates,
    agentsWithUnknownThreadCount = merged.agentsWithUnknownThreadCount,
  )
}

internal fun AgentWorktree.withProviderRefreshOutcome(
  sourceKey: AgentThreadSourceKey,
  outcome: AgentRefreshOutcome,
): AgentWorktree {
  val merged = mergeProviderRefreshOutcome(sourceKey, outcome)
  return copy(
    threads = merged.threads,
    providerErrors = merged.providerErrors,
    agentLoadStates = merged.agentLoadStates,
    agentsWithUnknownThreadCount = merged.agentsWithUnknownThreadCount,
  )
}

private fun AgentWorkspaceThreads.mergeProviderRefreshOutcome(
  sourceKey: AgentThreadSourceKey,
  outcome: AgentRefreshOutcome,
): MergedProviderRefreshOutcome {
  val agent = sourceKey.agentId
  // Rows whose local identity was superseded are dropped from the existing threads, and the same
  // filter is applied to the incoming updates.
  val retainedThreads = threads.filterNot { thread ->
    thread.localIdentity in outcome.supersededLocalIdentities
  }
  // Null outcome threads leave the retained threads as the result; load state and errors are still
  // merged below.
  val mergedThreads = outcome.threads?.let { updates ->
    val retainedUpdates = updates.filterNot { thread ->
      thread.localIdentity in outcome.supersededLocalIdentities
    }
    // A complete outcome replaces all of this source's threads. Otherwise the threads are patched
    // by id, which honours removed ids and knownSessionsOnly.
    if (outcome.isComplete) {
      mergeThreadsForSource(
        existingThreads = retainedThreads,
        sourceKey = sourceKey,
        newProviderThreads = retainedUpdates,
        orderFactsAuthoritative = outcome.orderFactsAuthoritative,
      )
    }
    else {
      mergeThreadUpdatesForSource(
        existingThreads = retainedThreads,
        sourceKey = sourceKey,
        updatedProviderThreads = retainedUpdates,
        removedThreadIds = outcome.removedThreadIds,
        knownSessionsOnly = outcome.knownSessionsOnly,
      )
    }
  } ?: retainedThreads
  // The load state is null when the snapshot is incomplete and there are no errors. The
  // unknown-count argument is false when errors exist and null otherwise.
  val agentLoadMetadata = updateProviderLoadMetadata(
    agentLoadStates = agentLoadStates,
    agentsWithUnknownThreadCount = agentsWithUnknownThreadCount,
    agentId = agent,
    loadState = outcome.getProviderLoadState(),
    agentHasUnknownThreadCount = outcome.providerErrors.takeIf { it.isNotEmpty() }?.let { false },
  )
  return MergedProviderRefreshOutcome(
    threads = mergedThreads,
    providerErrors = replaceProviderErrors(
      current = providerErrors,
      agent = agent,
      updates = outcome.providerErrors,
    ),
    agentLoadStates = agentLoadMetadata.agentLoadStates,
    agentsWithUnknownThreadCount = agentLoadMetadata.agentsWithUnknownThreadCount,
  )
}

/**
 * A complete snapshot reports LOADED even if errors are present, because that check comes first.
 */
private fun AgentRefreshOutcome.getProviderLoadState(): AgentIdLoadState? {
  return when {
    hasCompleteSnapshot -> AgentIdLoadState.LOADED
    providerErrors.isNotEmpty() -> AgentIdLoadState.FAILED
    else -> null
  }
}

/**
 * Removes all of the agent's current errors before appending the updates, so an empty update list
 * clears that agent's errors.
 */
private fun replaceProviderErrors(
  current: List<AgentProviderError>,
  agent: AgentId,
  updates: List<AgentProviderError>,
): List<AgentProviderError> {
  return current.filterNot { it.agentId == agent } + updates
}

private fun mergeThreadsForSource(
  existingThreads: List<AgentThread>,
  sourceKey: AgentThreadSourceKey,
  newProviderThreads: List<AgentThread>,
  orderFactsAuthoritative: Boolean,
): List<AgentThread> {
  // Provider threads that match an existing row by source and id take that row's preserved state.
  val providerThreadsWithPreservedState = mergeProviderThreadsWithExistingState(
    existingThreads = existingThreads,
    newProviderThreads = newProviderThreads,
    orderFactsAuthoritative = orderFactsAuthoritative,
  )
  // Threads of other sources stay as they are; this source's threads are replaced by the provider's.
  val mergedThreads = ArrayList<AgentThread>(existingThreads.size + newProviderThreads.size)
  // Rows of other sources keep their relative order ahead of this source's rows, and any old row
  // of this source not in the new list is dropped.
  existingThreads.filterTo(mergedThreads) { it.sourceKey != sourceKey }
  mergedThreads.addAll(providerThreadsWithPreservedState)
  return mergeAgentThreadsForDisplay(existingThreads, mergedThreads)
}

private fun mergeProviderThreadsWithExistingState(
  existingThreads: List<AgentThread>,
  newProviderThreads: List<AgentThread>,
  orderFactsAuthoritative: Boolean,
): List<AgentThread> {
  // With nothing to match against, the provider list is returned unchanged.
  if (existingThreads.isEmpty() || newProviderThreads.isEmpty()) return newProviderThreads
  val existingByKey = existingThreads.associateBy { it.sourceKey to it.id }
  var changed = false
  val updatedThreads = newProviderThreads.map { thread ->
    val existing = existingByKey[thread.sourceKey to thread.id]
    // With authoritative order facts, the provider's timestamps win and nulls are filled from the
    // existing row. Otherwise the existing timestamps are kept.
    val threadWithPreservedState = when {
      existing == null -> thread
      orderFactsAuthoritative -> mergeProviderSnapshotThread(existing, thread)
      else -> mergePartialThreadUpdate(existing, thread)
    } ?: thread
    // The check compares references, so a thread counts as changed only when a merge step built a
    // new instance rather than returning the update itself.
    if (threadWithPreservedState !== thread) {
      changed = true
    }
    threadWithPreservedState
  }
  // Returns the original list instance when no thread was changed.
  return if (changed) updatedThreads else newProviderThreads
}

internal fun mergeThreadUpdatesForSource(
  existingThreads: List<AgentThread>,
  sourceKey: AgentThreadSourceKey,
  updatedProviderThreads: List<AgentThread>,
  removedThreadIds: Set<String>,
  knownSessionsOnly: Boolean,
): List<AgentThread> {
  // With knownSessionsOnly, an update is accepted only if its id already exists for this source.
  // Failing that, its provider session key must match one held by an existing thread of the same
  // agent. Updates with no key are discarded.
  val knownSourceThreadIds = if (knownSessionsOnly) {
    existingThreads.asSequence()
      .filter { it.sourceKey == sourceKey }
      .mapTo(HashSet()) { it.id }
  }
  else {
    emptySet()
  }
  val knownProviderSessionKeys = if (knownSessionsOnly) {
    existingThreads.asSequence()
      .filter { it.agentId == sourceKey.agentId }
      .mapNotNullTo(HashSet(), AgentThread::providerSessionKey)
  }
  else {
    emptySet()
  }
  val updatesById = LinkedHashMap<String, AgentThread>(updatedProviderThreads.size)
  // These are the session keys of real, non-placeholder updates. An existing placeholder row with
  // one of these keys is dropped below because a real row has arrived for it.
  val materializedUpdateKeys = LinkedHashSet<AgentProviderSessionKey>()
  updatedProviderThreads.forEach { thread ->
    if (thread.sourceKey != sourceKey) return@forEach
    if (knownSessionsOnly && thread.id !in knownSourceThreadIds) {
      val key = thread.providerSessionKey() ?: return@forEach
      if (key !in knownProviderSessionKeys) return@forEach
    }
    // When two updates share an id, the later one wins.
    updatesById[thread.id] = thread
    if (!thread.isExternalInventoryPlaceholderRow) {
      thread.providerSessionKey()?.let(materializedUpdateKeys::add)
    }
  }

  val mergedThreads = ArrayList<AgentThread>(existingThreads.size + updatesById.size)
  for (thread in existingThreads) {
    if (thread.sourceKey != sourceKey) {
      mergedThreads.add(thread)
      continue
    }
    // A removed id drops the existing row along with any pending update for that id.
    if (thread.id in removedThreadIds) {
      updatesById.remove(thread.id)
      continue
    }
    if (thread.isExternalInventoryPlaceholderRow) {
      val placeholderKey = thread.providerSessionKey()
      if (placeholderKey != null && placeholderKey in materializedUpdateKeys) {
        continue
      }
    }
    // Taking the update out of the map means that whatever remains afterwards is a new thread.
    val update = updatesById.remove(thread.id)
    mergedThreads.add(if (update == null) thread else mergePartialThreadUpdate(thread, update))
  }
  // New threads are appended after all existing rows, in the order they arrived.
  mergedThreads.addAll(updatesById.values)
  return mergeAgentThreadsForDisplay(existingThreads, mergedThreads)
}

/**
 * Unlike the partial merge, this one takes the update's timestamps and falls back to the existing
 * ones only where the update has null.
 */
internal fun mergeThreadUpdate(
  existing: AgentThread,
  update: AgentThread,
): AgentThread {
  val contentMergedThread = mergeThreadContentFacts(existing, update)
  val orderMergedThread = mergeThreadOrderFacts(existing, contentMergedThread)
  return preserveThreadCost(existing, orderMergedThread)
}

/**
 * The existing row's timestamps always win, even when the update carries newer ones.
 */
private fun mergePartialThreadUpdate(
  existing: AgentThread,
  update: AgentThread,
): AgentThread {
  val contentMergedThread = mergeThreadContentFacts(existing, update)
  val orderMergedThread = preserveThreadOrderFacts(existing, contentMergedThread)
  return preserveThreadCost(existing, orderMergedThread)
}

/**
 * Sub-agents are merged by id, and update entries replace existing ones in place. Example:
 * existing [a1, b1] and update [b2, c] give [a1, b2, c].
 */
private fun mergeThreadContentFacts(existing: AgentThread, update: AgentThread): AgentThread {
  return when {
    update.subAgents.isEmpty() && existing.subAgents.isEmpty() -> update
    update.subAgents.isEmpty() -> update.copy(subAgents = existing.subAgents)
    existing.subAgents.isEmpty() -> update
    else -> {
      val mergedSubAgents = LinkedHashMap<String, AgentSubAgent>(existing.subAgents.size + update.subAgents.size)
      existing.subAgents.forEach { subAgent -> mergedSubAgents[subAgent.id] = subAgent }
      update.subAgents.forEach { subAgent -> mergedSubAgents[subAgent.id] = subAgent }
      update.copy(subAgents = ArrayList(mergedSubAgents.values))
    }
  }
}

private fun mergeProviderSnapshotThread(existing: AgentThread, update: AgentThread): AgentThread {
  val orderMergedThread = mergeThreadOrderFacts(existing, update)
  return preserveThreadCost(existing, orderMergedThread)
}

/**
 * Example: an update with providerUpdatedAt null and an existing value of 10 yields a copy
 * carrying 10. If nothing needs filling, the update instance itself is returned.
 */
private fun mergeThreadOrderFacts(existing: AgentThread, update: AgentThread): AgentThread {
  val providerUpdatedAt = update.providerUpdatedAt ?: existing.providerUpdatedAt
  val lastUserPromptAt = update.lastUserPromptAt ?: existing.lastUserPromptAt
  if (providerUpdatedAt == update.providerUpdatedAt && lastUserPromptAt == update.lastUserPromptAt) {
    return update
  }
  return update.copy(
    providerUpdatedAt = providerUpdatedAt,
    lastUserPromptAt = lastUserPromptAt,
  )
}

/**
 * Returns the update itself when the timestamps already match, so no needless copy is made.
 */
private fun preserveThreadOrderFacts(existing: AgentThread, update: AgentThread): AgentThread {
  if (existing.providerUpdatedAt == update.providerUpdatedAt &&
      existing.lastUserPromptAt == update.lastUserPromptAt) {
    return update
  }
  return update.copy(
    providerUpdatedAt = existing.providerUpdatedAt,
    lastUserPromptAt = existing.lastUserPromptAt,
  )
}
