/*
 * Orders and merges agent thread rows for display. Provider history rows are folded into the
 * threads that project the same session. Every entry point goes through the private
 * filterAlternateSurfaceHistoryThreads. It drops history rows that match a projected session key,
 * a unique session ID or a shared local identity, and hands their sub-agents to the projecting
 * thread. The merge functions differ only in which previously published history keys they exempt
 * from folding. The shared private merge then keeps rows whose display order is unchanged in their
 * earlier slots and inserts new or moved rows by AGENT_SESSION_THREAD_DISPLAY_COMPARATOR.
 */
package com.intellij.air.backend.session.runtime.model

import com.intellij.air.backend.session.api.AGENT_SESSION_THREAD_DISPLAY_COMPARATOR
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces

/**
 * No exemptions apply here, so every foldable history row is removed before sorting.
 */
internal fun sortAgentThreadsForDisplay(threads: List<AgentThread>): List<AgentThread> {
  return filterAlternateSurfaceHistoryThreads(threads)
    .sortAgentThreadsByDisplayOrder()
}

internal fun mergeAgentThreadsForDisplay(
  previousThreads: List<AgentThread>,
  refreshedThreads: List<AgentThread>,
): List<AgentThread> {
  // History rows that appear in the previous list even though filtering would drop them stay
  // exempt, so they remain visible after the refresh.
  return mergeAgentThreadsForDisplay(
    previousThreads = previousThreads,
    refreshedThreads = refreshedThreads,
    retainedHistoryThreadKeys = previousThreads.retainedAlternateSurfaceHistoryThreadKeys(),
  )
}

/**
 * Merges an **authoritative** refreshed snapshot for one local agent into previously published display
 * rows. Unlike [mergeAgentThreadsForDisplay], source-local projected-history folding still applies for
 * [authoritativeAgentId]. Historical rows for other agents already preserved by
 * [previousThreads] are preserved here as well.
 */
internal fun mergeAuthoritativeAgentThreadsForDisplay(
  previousThreads: List<AgentThread>,
  refreshedThreads: List<AgentThread>,
  authoritativeAgentId: AgentId,
): List<AgentThread> {
  // Removing the authoritative agent's keys lets its refreshed history fold again, while
  // exemptions for other agents carry over unchanged.
  val retainedHistoryThreadKeys = previousThreads.retainedAlternateSurfaceHistoryThreadKeys()
    .filterTo(HashSet()) { key ->
      key.agentId != authoritativeAgentId
    }
  return mergeAgentThreadsForDisplay(
    previousThreads = previousThreads,
    refreshedThreads = refreshedThreads,
    retainedHistoryThreadKeys = retainedHistoryThreadKeys,
  )
}

/**
 * Merges a refreshed **partial** provider-history snapshot into previously published display rows.
 *
 * Only previously published history rows that are present again in the refreshed snapshot are exempt
 * from folding. A refreshed history row wins over a visible projected-session row at the same
 * `(agentId, id)` coordinate. Rows with an unchanged display order keep their previous slot, while a
 * changed display order moves only that row.
 */
internal fun mergePartialAgentThreadsForDisplay(
  previousThreads: List<AgentThread>,
  refreshedThreads: List<AgentThread>,
): List<AgentThread> {
  val refreshedHistoryThreadKeys = refreshedThreads.asSequence()
    .filter { it.isProviderHistoryRow() }
    .mapTo(hashSetOf()) { it.displayRowKey() }
  // A previous history row keeps its exemption only if the refreshed snapshot has a history row
  // with the same agent, launch target and ID.
  val retainedHistoryThreadKeys = previousThreads.asSequence()
    .filter { it.isProviderHistoryRow() }
    .map { it.displayRowKey() }
    .filter(refreshedHistoryThreadKeys::contains)
    .toSet()
  return mergeAgentThreadsForDisplay(
    previousThreads = previousThreads,
    refreshedThreads = refreshedThreads,
    retainedHistoryThreadKeys = retainedHistoryThreadKeys,
  )
}

private fun mergeAgentThreadsForDisplay(
  previousThreads: List<AgentThread>,
  refreshedThreads: List<AgentThread>,
  retainedHistoryThreadKeys: Set<AgentThreadDisplayRowKey>,
): List<AgentThread> {
  val filteredRefreshedThreads = refreshedThreads.filterAlternateSurfaceHistoryThreads(
    additionalProjectedSessionKeys = emptySet(),
    retainedHistoryThreadKeys = retainedHistoryThreadKeys,
  )
  // Ordering keys leave out launchTargetId, so one retained history row shadows every non-history
  // row with the same agent and ID.
  val retainedHistoryOrderingKeys = filteredRefreshedThreads.asSequence()
    .filter { it.isProviderHistoryRow() }
    .filter { it.displayRowKey() in retainedHistoryThreadKeys }
    .mapTo(hashSetOf()) { it.orderingKey() }
  val refreshedThreadsRetainingHistory = if (retainedHistoryOrderingKeys.isEmpty()) {
    filteredRefreshedThreads
  } else {
    // Removes session or projected rows that sit at a retained history row's coordinate, so the
    // history row is the one shown.
    filteredRefreshedThreads.filterNot { refreshedThread ->
      !refreshedThread.isProviderHistoryRow() && refreshedThread.orderingKey() in retainedHistoryOrderingKeys
    }
  }
  // With no previous order to preserve, or at most one row, a plain sort gives the result.
  if (previousThreads.isEmpty() || refreshedThreadsRetainingHistory.size < 2) {
    return refreshedThreadsRetainingHistory.sortAgentThreadsByDisplayOrder()
  }

  // associateBy keeps the last refreshed row when two rows share an ordering key.
  val refreshedThreadsByKey = refreshedThreadsRetainingHistory.associateBy(AgentThread::orderingKey)
  val retainedKeys = HashSet<AgentThreadOrderingKey>()
  val mergedThreads = ArrayList<AgentThread>(refreshedThreadsByKey.size)
  val repositionedThreads = ArrayList<AgentThread>()
  // Walking the previous order keeps surviving rows in their earlier relative positions. Previous
  // rows missing from the refresh are dropped, and a repeated key is used only once.
  for (previousThread in previousThreads) {
    val key = previousThread.orderingKey()
    val refreshedThread = refreshedThreadsByKey[key] ?: continue
    if (!retainedKeys.add(key)) continue
    // A changed displayOrderAt takes the row out for reinsertion. In both branches the published
    // row is the refreshed one, never the previous one.
    if (previousThread.displayOrderAt != refreshedThread.displayOrderAt) {
      repositionedThreads += refreshedThread
    } else {
      mergedThreads += refreshedThread
    }
  }

  if (mergedThreads.isEmpty()) {
    return refreshedThreadsRetainingHistory.sortAgentThreadsByDisplayOrder()
  }
  // Every refreshed row kept its slot, so the previous order is reused as is.
  if (mergedThreads.size == refreshedThreadsByKey.size && repositionedThreads.isEmpty()) {
    return mergedThreads
  }

  // Example: previous [A, B, C] and refreshed A, B, C, D with B's display order changed gives
  // merged [A, C]. D and B are then sorted and each is inserted at its comparator position.
  val unrepresentedThreads = refreshedThreadsByKey.values
    .filter { it.orderingKey() !in retainedKeys }
    .plus(repositionedThreads)
    .sortAgentThreadsByDisplayOrder()
  for (thread in unrepresentedThreads) {
    mergedThreads.insertByDisplayOrder(thread)
  }
  return mergedThreads
}

private fun List<AgentThread>.sortAgentThreadsByDisplayOrder(): List<AgentThread> =
  sortedWith(AGENT_SESSION_THREAD_DISPLAY_COMPARATOR)

private fun List<AgentThread>.retainedAlternateSurfaceHistoryThreadKeys(): Set<AgentThreadDisplayRowKey> {
  // These are the keys of the rows that survive filtering. History rows outside this set are ones
  // filtering would drop now, yet they are present in this list.
  val foldedHistoryThreadKeys = filterAlternateSurfaceHistoryThreads(this)
    .mapTo(hashSetOf()) { it.displayRowKey() }
  // Keep only history coordinates the current source-local filter could suppress but did not. An
  // alternate-surface coordinate that appears later as history remains subject to the ordinary rule.
  return asSequence()
    .filter { it.isProviderHistoryRow() }
    .map { it.displayRowKey() }
    .filterNot(foldedHistoryThreadKeys::contains)
    .toSet()
}

internal fun filterAlternateSurfaceHistoryThreads(
  threads: List<AgentThread>,
  additionalProjectedSessionKeys: Set<AgentThreadProjectedSessionKey> = emptySet(),
): List<AgentThread> = threads.filterAlternateSurfaceHistoryThreads(
  additionalProjectedSessionKeys = additionalProjectedSessionKeys,
  retainedHistoryThreadKeys = emptySet(),
)

private fun List<AgentThread>.filterAlternateSurfaceHistoryThreads(
  additionalProjectedSessionKeys: Set<AgentThreadProjectedSessionKey>,
  retainedHistoryThreadKeys: Set<AgentThreadDisplayRowKey>,
): List<AgentThread> {
  // History rows never yield a projected session ID, so projecting threads are never folded
  // themselves.
  val projectingThreadsBySessionId = asSequence()
    .mapNotNull { thread -> thread.projectedAgentSessionId()?.let { sessionId -> sessionId to thread } }
    .groupBy({ (sessionId, _) -> sessionId }, { (_, thread) -> thread })
  val projectedSessionKeys = buildSet {
    addAll(additionalProjectedSessionKeys)
    for ((agentSessionId, projectingThreads) in projectingThreadsBySessionId) {
      // A session ID projected by two or more threads yields no key here, but those threads can
      // still fold history through local identity.
      val projectingThread = projectingThreads.singleOrNull() ?: continue
      // Projected session keys are scoped by the projecting thread's agent.
      add(AgentThreadProjectedSessionKey(projectingThread.agentId, agentSessionId))
    }
  }
  // Group projecting threads by local session identity so local history can be folded against them.
  val projectingThreadsByLocalIdentity = asSequence()
    .filter { it.localIdentity != null && it.projectedAgentSessionId() != null }
    .groupBy { checkNotNull(it.localIdentity) }
  // Returns the receiver list itself, not a copy.
  if (projectedSessionKeys.isEmpty() && projectingThreadsByLocalIdentity.isEmpty()) {
    return this
  }

  val historyThreadsById = asSequence()
    .filter(AgentThread::isProviderHistoryRow)
    .groupBy(AgentThread::id)
  // Counts keys per session ID. The same ID under two agents, for example through
  // additionalProjectedSessionKeys, counts as 2 and is therefore not unambiguous.
  val projectedSessionKeyCounts = projectedSessionKeys.groupingBy(AgentThreadProjectedSessionKey::agentSessionId).eachCount()
  // Session IDs projected by exactly one key and matching exactly one history row fold by ID alone.
  // Any other history row must match the full projected session key before folding.
  val unambiguousProjectedSessionIds = projectedSessionKeys.asSequence()
    .map(AgentThreadProjectedSessionKey::agentSessionId)
    .filterTo(hashSetOf()) { agentSessionId ->
      historyThreadsById[agentSessionId]?.size == 1 && projectedSessionKeyCounts[agentSessionId] == 1
    }

  val carriedSubAgents = HashMap<AgentThreadOrderingKey, List<AgentThread>?>()
  val keptThreads = ArrayList<AgentThread>(size)
  for (thread in this) {
    val localSessionProjectors = thread.localIdentity?.let(projectingThreadsByLocalIdentity::get)
    // A non-exempt history row folds in any of three cases: its own agent and ID form a projected
    // key, its ID is unambiguous, or some projecting thread shares its local identity.
    val matchesProjectedSession = thread.isProviderHistoryRow() &&
      thread.displayRowKey() !in retainedHistoryThreadKeys &&
      (thread.projectedSessionKey() in projectedSessionKeys ||
        thread.id in unambiguousProjectedSessionIds ||
        localSessionProjectors != null)
    if (!matchesProjectedSession) {
      keptThreads += thread
      continue
    }

    // A folded row without sub-agents is just dropped.
    if (thread.subAgents.isEmpty()) continue
    // Prefers a single local-identity projector, then the single thread projecting a session equal
    // to the row's ID. With no unique projector the sub-agents are discarded. A later folded row
    // for the same projector overwrites an earlier one.
    val projectingThread = localSessionProjectors?.singleOrNull() ?: projectingThreadsBySessionId[thread.id]?.singleOrNull() ?: continue
    carriedSubAgents[projectingThread.orderingKey()] = thread.subAgents
  }

  if (carriedSubAgents.isEmpty()) return keptThreads
  return keptThreads.map { thread ->
    val carried = carriedSubAgents[thread.orderingKey()]
    // The projector's own non-empty sub-agents take precedence, and carried ones are used only
    // when it has none.
    if (carried == null || thread.subAgents.isNotEmpty()) {
      thread
    } else {
      thread.copy(subAgents = carried)
    }
  }
}

private fun MutableList<AgentThread>.insertByDisplayOrder(thread: AgentThread) {
  // Inserts before the first row that sorts strictly after the thread, so ties land after existing
  // equal rows. The list does not need to be fully sorted.
  val insertAt = indexOfFirst { existingThread ->
    AGENT_SESSION_THREAD_DISPLAY_COMPARATOR.compare(thread, existingThread) < 0
  }
  if (insertAt < 0) {
    add(thread)
  } else {
    add(insertAt, thread)
  }
}

private fun AgentThread.orderingKey(): AgentThreadOrderingKey = AgentThreadOrderingKey(agentId, id)

private fun AgentThread.projectedSessionKey(): AgentThreadProjectedSessionKey = AgentThreadProjectedSessionKey(agentId, id)

internal fun AgentThread.displayRowKey(): AgentThreadDisplayRowKey = AgentThreadDisplayRowKey(agentId, launchTargetId, id)

/**
 * Example: agentSessionId "s" with id "t" gives "s". A blank agentSessionId, or one equal to id,
 * falls back to id only on a non-terminal surface and otherwise gives null.
 */
private fun AgentThread.projectedAgentSessionId(): String? =
  agentSessionId?.takeIf { it.isNotBlank() && it != id }
    ?: if (isAlternateSurfaceProjection) id else null

/**
 * Requires both a missing or blank session ID and a null or terminal surface.
 */
private fun AgentThread.isProviderHistoryRow(): Boolean =
  agentSessionId.isNullOrBlank() && !isAlternateSurfaceProjection

/**
 * A null surface and the terminal surface both count as not alternate.
 */
private val AgentThread.isAlternateSurfaceProjection: Boolean
  get() = interactionSurfaceId != null &&
    interactionSurfaceId != AgentThreadInteractionSurfaces.TERMINAL
