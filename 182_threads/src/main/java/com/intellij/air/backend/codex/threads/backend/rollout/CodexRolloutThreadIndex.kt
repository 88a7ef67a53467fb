/*
 * Turns independently parsed Codex rollout files into one list of top-level threads per working
 * directory. Usage snapshots are first deduplicated across files. Threads are then grouped by cwd
 * cache key, and window continuation chains (a window naming its previous window) are merged into
 * their newest window. Child threads and spawned exec threads are folded into their nearest
 * visible top-level ancestor as sub-agents. The chain-building code is generic over
 * `CodexRolloutWindowThread`, so lightweight discovery heads and fully parsed threads are grouped
 * by the same rules. The file also scans a sessions directory for recent rollout files.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

import com.intellij.air.backend.codex.common.CodexSubAgent
import com.intellij.air.backend.codex.common.CodexThreadSourceKind
import com.intellij.air.backend.codex.threads.CodexCwdFilter
import com.intellij.air.backend.codex.threads.backend.CodexBackendThread
import com.intellij.air.backend.codex.threads.backend.CodexThreadActivity
import com.intellij.air.backend.json.filebacked.FileBackedSessionFileStat
import com.intellij.air.backend.json.filebacked.buildFileBackedSessionFileStat
import com.intellij.air.backend.session.cost.AgentThreadUsageSnapshot
import com.intellij.openapi.diagnostic.Logger
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit

/**
 * Age limit of 30 days in nanoseconds; `scanRolloutFiles` subtracts it from the current wall-clock
 * time to get its cutoff.
 */
private val MAX_ROLLOUT_AGE_NS = TimeUnit.DAYS.toNanos(30L)

/**
 * Groups independently parsed sessions by cwd, links
 * previous windows, and folds linked child threads into the canonical window or their parent.
 *
 * Each `ParsedRolloutThread` is one rollout file.
 */
internal fun mergeParsedRolloutThreadsByCwdCacheKey(
  parsedThreads: Collection<ParsedRolloutThread>,
): Map<String, List<CodexBackendThread>> {
  if (parsedThreads.isEmpty()) return emptyMap()
  // Usage snapshots whose deduplication key was already seen in an earlier thread are dropped.
  val usageDeduplicatedThreads = deduplicateUsageSnapshots(parsedThreads)
  // A LinkedHashMap keeps cwd groups in first-seen input order. Threads whose cwd yields no cache
  // key are dropped from the result entirely.
  val parsedThreadsByCwd = LinkedHashMap<String, MutableList<ParsedRolloutThread>>()
  for (parsedThread in usageDeduplicatedThreads) {
    val cwdKey = CodexCwdFilter.cacheKeyForCodexCwd(parsedThread.normalizedCwd) ?: continue
    parsedThreadsByCwd.getOrPut(cwdKey) { ArrayList() }.add(parsedThread)
  }
  val threadsByCwd = LinkedHashMap<String, List<CodexBackendThread>>(parsedThreadsByCwd.size)
  for ((cwd, cwdThreads) in parsedThreadsByCwd) {
    val windowGroups = buildCodexWindowContinuationGroups(cwdThreads)
    val canonicalThreadIdByThreadId = HashMap<String, String>()
    val logicalThreads = ArrayList<ParsedRolloutThread>(windowGroups.size)
    for (group in windowGroups) {
      // The newest window of a chain is canonical, so for a chain A -> B -> C all three ids map to
      // C. A single-member group maps to itself.
      val canonicalThreadId = group.last().thread.thread.id
      for (parsedThread in group) {
        canonicalThreadIdByThreadId[parsedThread.thread.thread.id] = canonicalThreadId
      }
      // The merged logical thread keeps the canonical window's id, so later lookups by id only
      // ever see canonical ids.
      logicalThreads.add(mergeWindowContinuationGroup(group))
    }
    val logicalThreadsById = logicalThreads.associateBy { it.thread.thread.id }

    // Child threads are folded into their nearest top-level ancestor; children without one stay top-level.
    val topLevelThreads = ArrayList<CodexBackendThread>(logicalThreads.size)
    val subAgentThreadsByParent = LinkedHashMap<String, MutableList<ParsedRolloutThread>>()
    val subAgentThreads = ArrayList<ParsedRolloutThread>()
    // Passing the canonical map means a child pointing at an older window, such as A, is attached
    // to the chain's canonical thread C instead.
    val parentThreadIdsByChild = buildParentThreadIdsByChild(
      cwdThreads = cwdThreads,
      canonicalThreadIdByThreadId = canonicalThreadIdByThreadId,
    )
    // Top-level ids are logical threads that have no parent entry at all; threads with a parent
    // are candidates for folding.
    val topLevelThreadIds = logicalThreads
      .asSequence()
      .filter { it.thread.thread.id !in parentThreadIdsByChild }
      .mapTo(HashSet()) { it.thread.thread.id }

    for (parsedThread in logicalThreads) {
      val parentThreadId = parentThreadIdsByChild[parsedThread.thread.thread.id]
      if (parentThreadId == null) {
        topLevelThreads.add(parsedThread.thread)
        continue
      }
      // Walks up the parent links to the first top-level ancestor, so a grandchild lands under the
      // same visible thread as its parent.
      val visibleParentThreadId = resolveVisibleParentThreadId(
        parentThreadId = parentThreadId,
        parentThreadIdsByChild = parentThreadIdsByChild,
        topLevelThreadIds = topLevelThreadIds,
      )
      // No top-level ancestor was found, for example because the parent belongs to another cwd or
      // the links form a cycle, so the child stays visible on its own.
      if (visibleParentThreadId == null) {
        topLevelThreads.add(parsedThread.thread)
        continue
      }
      subAgentThreadsByParent.getOrPut(visibleParentThreadId) { ArrayList() }.add(parsedThread)
      subAgentThreads.add(parsedThread)
    }

    // Collects the ids of children merged into some parent, so the loop below re-adds only
    // children that were never merged.
    val resolvedSubAgentThreadIds = HashSet<String>()
    for (i in topLevelThreads.indices) {
      val parentThread = topLevelThreads[i]
      val childThreads = subAgentThreadsByParent[parentThread.thread.id] ?: continue
      // The parent's own sub-agents go in first, and putIfAbsent keeps them when a folded child
      // has the same id.
      val mergedSubAgents = LinkedHashMap<String, CodexSubAgent>(parentThread.thread.subAgents.size + childThreads.size)
      parentThread.thread.subAgents.forEach { subAgent ->
        mergedSubAgents.putIfAbsent(subAgent.id, subAgent)
      }
      val mergedSubAgentActivitiesById = LinkedHashMap<String, CodexThreadActivity>(
        parentThread.subAgentActivitiesById.size + childThreads.size
      )
      // Existing parent activities are copied before the children's putIfAbsent calls, so an
      // activity already recorded for an id is not overwritten.
      mergedSubAgentActivitiesById.putAll(parentThread.subAgentActivitiesById)

      for (childThread in childThreads) {
        val subAgent = CodexSubAgent(id = childThread.thread.thread.id, name = childThread.thread.thread.title)
        mergedSubAgents.putIfAbsent(subAgent.id, subAgent)
        mergedSubAgentActivitiesById.putIfAbsent(subAgent.id, activityForFoldedChildThread(childThread))
      }

      // Reads the parent's snapshots from the logical (deduplicable) list, then appends every
      // child's snapshots in child order.
      val mergedUsageSnapshots = mergeLinkedUsageSnapshots(
        parentUsageSnapshots = logicalThreadsById[parentThread.thread.id]?.usageSnapshots ?: emptyList(),
        childUsageSnapshots = childThreads.flatMap { it.usageSnapshots },
      )
      // Replaces the parent in place, so its position in the list is kept until the final sort.
      topLevelThreads[i] = parentThread.copy(
        thread = parentThread.thread.copy(subAgents = ArrayList(mergedSubAgents.values)),
        subAgentActivitiesById = mergedSubAgentActivitiesById,
        usageSnapshots = mergedUsageSnapshots,
      )
      childThreads.forEach { resolvedSubAgentThreadIds.add(it.thread.thread.id) }
    }
    // Children that were not merged into any listed parent are appended as top-level threads, so
    // no thread disappears from the output.
    for (parsedThread in subAgentThreads) {
      if (parsedThread.thread.thread.id in resolvedSubAgentThreadIds) continue
      topLevelThreads.add(parsedThread.thread)
    }
    // Newest `updatedAt` comes first. The sort is stable, so threads with equal times keep their
    // insertion order.
    if (topLevelThreads.size > 1) topLevelThreads.sortByDescending { it.thread.updatedAt }
    threadsByCwd[cwd] = topLevelThreads
  }
  return threadsByCwd
}

/**
 * Drops each usage snapshot whose deduplication key already appeared, with earlier threads in
 * iteration order winning. For example, if thread 1 has keys k1 and k2 and thread 2 has keys k2
 * and k3, thread 2 keeps only k3. A thread with nothing dropped is returned as the same instance.
 * Otherwise both its presented usage list and its deduplicable list are replaced.
 */
private fun deduplicateUsageSnapshots(
  parsedThreads: Collection<ParsedRolloutThread>,
): List<ParsedRolloutThread> {
  val seenUsageKeys = HashSet<CodexRolloutUsageDeduplicationKey>()
  return parsedThreads.map { parsedThread ->
    val usageSnapshots = parsedThread.usageSnapshots.filter { usageSnapshot ->
      usageSnapshot.deduplicationKey.let { it == null || seenUsageKeys.add(it) }
    }
    if (usageSnapshots.size == parsedThread.usageSnapshots.size) {
      parsedThread
    } else {
      parsedThread.copy(
        thread = parsedThread.thread.copy(usageSnapshots = usageSnapshots.map { it.usageSnapshot }),
        usageSnapshots = usageSnapshots,
      )
    }
  }
}

/**
 * Concatenates parent snapshots followed by child snapshots without deduplication.
 */
private fun mergeLinkedUsageSnapshots(
  parentUsageSnapshots: List<CodexRolloutUsageSnapshot>,
  childUsageSnapshots: List<CodexRolloutUsageSnapshot>,
): List<AgentThreadUsageSnapshot> {
  val mergedUsageSnapshots = ArrayList<AgentThreadUsageSnapshot>(
    parentUsageSnapshots.size + childUsageSnapshots.size
  )
  // Only the presentation snapshot is kept; the deduplication keys are discarded at this point.
  mergedUsageSnapshots.addAll(parentUsageSnapshots.map { it.usageSnapshot })
  mergedUsageSnapshots.addAll(childUsageSnapshots.map { it.usageSnapshot })
  return mergedUsageSnapshots
}

/**
 * Groups rollout heads into window continuation relationships. Only groups with a thread
 * matching the cwd filter and with several windows or an unresolved predecessor are returned.
 */
internal fun buildCodexRolloutDiscoveryRelationships(
  heads: Collection<CodexRolloutHead>,
  cwdFilter: CodexCwdFilter,
): List<CodexRolloutDiscoveryRelationship> {
  // Missing previous windows are represented by `hasUnresolvedPredecessor`.
  return buildCodexWindowContinuationRelationshipGroupsByCwd(heads.mapNotNull { it.toWindowThread() })
    .asSequence()
    .filter { group -> group.threads.any { cwdFilter.matches(it.normalizedCwd) } }
    .filter { group -> group.threads.size > 1 || group.hasUnresolvedPredecessor }
    .map { it.toDiscoveryRelationship() }
    .toList()
}

/**
 * Returns groups of parsed threads sharing a cwd key; multi-member groups are window
 * continuation chains ordered from the oldest to the newest window.
 */
internal fun buildCodexWindowContinuationGroups(
  parsedThreads: Collection<ParsedRolloutThread>,
): List<List<ParsedRolloutThread>> {
  // Parsed threads always carry a cwd, so every thread is converted. The groups are then projected
  // back to their source objects in chain order.
  return buildCodexWindowContinuationRelationshipGroupsByCwd(parsedThreads.map { it.toWindowThread() })
    .map { group -> group.threads.map { it.source } }
}

/**
 * Groups the threads by cwd key and builds continuation groups within each cwd. The window ids
 * passed as invalid predecessors are those duplicated anywhere in the input or owned by a
 * different cwd. A window whose previous window is ambiguous or lives under another cwd is
 * therefore not flagged as having an unresolved predecessor.
 */
private fun <T> buildCodexWindowContinuationRelationshipGroupsByCwd(
  threads: Collection<CodexRolloutWindowThread<T>>,
): List<CodexWindowContinuationRelationshipGroup<T>> {
  // When a window id is duplicated, the first thread's cwd key is recorded, but such ids are
  // treated as invalid anyway.
  val cwdKeyByWindowId = buildCwdKeyByWindowId(threads)
  val duplicateWindowIds = findDuplicateWindowIds(threads)
  // A thread whose cwd has no cache key falls back to grouping by its raw normalized cwd.
  return threads.groupBy { it.cwdCacheKey(it.normalizedCwd) }
    .flatMap { (cwdKey, cwdThreads) ->
      val invalidPredecessorWindowIds = cwdKeyByWindowId.asSequence()
        .filter { (windowId, windowCwdKey) -> windowId in duplicateWindowIds || windowCwdKey != cwdKey }
        .mapTo(LinkedHashSet()) { it.key }
      buildCodexWindowContinuationRelationshipGroups(
        threads = cwdThreads,
        invalidPredecessorWindowIds = invalidPredecessorWindowIds,
      )
    }
}

/**
 * Links windows through their previous-window ids, splits the links into connected components, and
 * emits each component either as one linear chain or as singletons. Every input thread appears in
 * exactly one returned group.
 */
private fun <T> buildCodexWindowContinuationRelationshipGroups(
  threads: Collection<CodexRolloutWindowThread<T>>,
  invalidPredecessorWindowIds: Set<String> = emptySet(),
): List<CodexWindowContinuationRelationshipGroup<T>> {
  if (threads.isEmpty()) return emptyList()

  val threadsByWindowId = LinkedHashMap<String, CodexRolloutWindowThread<T>>()
  val duplicateWindowIds = HashSet<String>()
  for (parsedThread in threads) {
    // Threads with a parent thread never take part in a window chain.
    if (parsedThread.parentThreadId != null) continue
    // Threads without a usable window id are left out here and added as singletons at the end.
    val windowId = normalizedWindowId(parsedThread.window.windowId) ?: continue
    // A window id shared by two threads in this cwd is ambiguous.
    if (threadsByWindowId.putIfAbsent(windowId, parsedThread) != null) duplicateWindowIds += windowId
  }
  // Every thread with a duplicated id is removed from the link map, so none of them can join a
  // chain.
  duplicateWindowIds.forEach(threadsByWindowId::remove)
  val invalidWindowIds = invalidPredecessorWindowIds + duplicateWindowIds

  val successorsByWindowId = LinkedHashMap<String, MutableList<String>>()
  val predecessorsByWindowId = LinkedHashMap<String, String>()
  val unresolvedPredecessorByWindowId = LinkedHashMap<String, String>()
  val forkBoundaryWindowIds = HashSet<String>()
  for ((windowId, parsedThread) in threadsByWindowId) {
    // A window without a previous id has no link and starts its own component.
    val previousWindowId = normalizedWindowId(parsedThread.window.previousWindowId) ?: continue
    val previousThread = threadsByWindowId[previousWindowId]
    if (previousThread == null) {
      // The previous window is absent from this cwd's threads. Unless it is known to be ambiguous
      // or foreign, the link is remembered as unresolved so callers can still look for it.
      if (previousWindowId !in invalidWindowIds) {
        unresolvedPredecessorByWindowId[windowId] = previousWindowId
      }
      continue
    }
    val forkAncestorThreadId = normalizedThreadId(parsedThread.window.forkedFromThreadId)
    if (forkAncestorThreadId != null && previousThread.threadId == forkAncestorThreadId) {
      // The previous window belongs to the thread this one was forked from,
      // so the fork starts its own chain instead of continuing it.
      forkBoundaryWindowIds += windowId
      continue
    }
    // Only regular continuations become links. Unresolved predecessors and fork boundaries leave
    // the window as a component root.
    predecessorsByWindowId[windowId] = previousWindowId
    successorsByWindowId.getOrPut(previousWindowId) { ArrayList() }.add(windowId)
  }

  val groups = ArrayList<CodexWindowContinuationRelationshipGroup<T>>()
  val groupedPaths = HashSet<Path>()
  val visitedWindowIds = HashSet<String>()
  // Iterating the keys in insertion order makes group order follow input order.
  for (startWindowId in threadsByWindowId.keys) {
    if (!visitedWindowIds.add(startWindowId)) continue
    val componentWindowIds = LinkedHashSet<String>()
    val pendingWindowIds = ArrayDeque<String>()
    pendingWindowIds.add(startWindowId)
    // Breadth-first search over links in both directions, so the component holds every window
    // reachable from the start.
    while (pendingWindowIds.isNotEmpty()) {
      val windowId = pendingWindowIds.removeFirst()
      if (!componentWindowIds.add(windowId)) continue
      predecessorsByWindowId[windowId]?.let(pendingWindowIds::addLast)
      successorsByWindowId[windowId].orEmpty().forEach(pendingWindowIds::addLast)
    }
    visitedWindowIds.addAll(componentWindowIds)

    val chain = resolveLinearWindowContinuationChain(
      componentWindowIds = componentWindowIds,
      threadsByWindowId = threadsByWindowId,
      predecessorsByWindowId = predecessorsByWindowId,
      successorsByWindowId = successorsByWindowId,
      unresolvedPredecessorByWindowId = unresolvedPredecessorByWindowId,
      forkBoundaryWindowIds = forkBoundaryWindowIds,
    )
    // A component that is not a clean linear chain is split into singletons. Each singleton keeps
    // its own unresolved-predecessor flag.
    if (chain == null) {
      componentWindowIds.forEach { windowId ->
        val parsedThread = threadsByWindowId[windowId] ?: return@forEach
        groups.add(
          CodexWindowContinuationRelationshipGroup(
            threads = listOf(parsedThread),
            hasUnresolvedPredecessor = windowId in unresolvedPredecessorByWindowId,
          )
        )
      }
    } else {
      groups.add(chain)
    }
    // Records the component's file paths so the final pass does not add these threads a second
    // time.
    componentWindowIds.mapNotNullTo(groupedPaths) { windowId -> threadsByWindowId[windowId]?.path }
  }
  // Threads still ungrouped here are those with a parent, without a window id, or with a
  // duplicated window id. They become singletons that are never flagged as unresolved.
  threads
    .asSequence()
    .filter { it.path !in groupedPaths }
    .forEach { parsedThread ->
      groups.add(
        CodexWindowContinuationRelationshipGroup(
          threads = listOf(parsedThread),
          hasUnresolvedPredecessor = false,
        )
      )
    }
  return groups
}

/**
 * Returns the component as an oldest-to-newest chain, or null when it is not linear. It rejects
 * any window with several successors, anything other than exactly one root, mismatched links,
 * window numbers that do not strictly increase, unvisited windows, repeated thread ids and
 * incompatible first-window ids. For example, window numbers 1, 2, 2 fail at the third window
 * because 2 <= 2.
 */
private fun <T> resolveLinearWindowContinuationChain(
  componentWindowIds: Set<String>,
  threadsByWindowId: Map<String, CodexRolloutWindowThread<T>>,
  predecessorsByWindowId: Map<String, String>,
  successorsByWindowId: Map<String, List<String>>,
  unresolvedPredecessorByWindowId: Map<String, String>,
  forkBoundaryWindowIds: Set<String>,
): CodexWindowContinuationRelationshipGroup<T>? {
  if (componentWindowIds.any { windowId -> successorsByWindowId[windowId].orEmpty().size > 1 }) return null
  // A cycle has no window without a predecessor, so `singleOrNull` yields null and the component
  // is rejected.
  val rootWindowId = componentWindowIds.singleOrNull { windowId -> predecessorsByWindowId[windowId] == null }
    ?: return null

  val chain = ArrayList<CodexRolloutWindowThread<T>>(componentWindowIds.size)
  val visited = HashSet<String>()
  var windowId: String? = rootWindowId
  // `visited.add` stops the walk if links ever loop back onto a window already seen.
  while (windowId != null && visited.add(windowId)) {
    val parsedThread = threadsByWindowId[windowId] ?: return null
    val previous = chain.lastOrNull()
    if (previous != null) {
      if (normalizedWindowId(parsedThread.window.previousWindowId) != normalizedWindowId(previous.window.windowId)) return null
      val previousNumber = previous.window.windowNumber
      val currentNumber = parsedThread.window.windowNumber
      // The ordering check applies only when both windows report a number; a missing number skips
      // it.
      if (previousNumber != null && currentNumber != null && currentNumber <= previousNumber) return null
    }
    chain.add(parsedThread)
    windowId = successorsByWindowId[windowId].orEmpty().singleOrNull()
  }
  // Two windows of one chain must not belong to the same thread id.
  if (visited != componentWindowIds || chain.mapTo(HashSet()) { it.threadId }.size != chain.size) return null
  if (!hasCompatibleWindowRoot(chain, unresolvedPredecessorByWindowId, forkBoundaryWindowIds)) return null
  // Only the root can carry an unresolved predecessor, because every other window in the chain was
  // linked to a predecessor present in the chain.
  return CodexWindowContinuationRelationshipGroup(
    threads = chain,
    hasUnresolvedPredecessor = chain.any { thread ->
      normalizedWindowId(thread.window.windowId)?.let { it in unresolvedPredecessorByWindowId } ?: false
    },
  )
}

/**
 * Every window that reports a first-window id must name the chain root. For chain W1 -> W2,
 * `W2.firstWindowId` equal to W1 passes and W0 fails. The exception is when W1 has an unresolved
 * predecessor or is a fork boundary and itself reports W0 as its first window.
 */
private fun <T> hasCompatibleWindowRoot(
  chain: List<CodexRolloutWindowThread<T>>,
  unresolvedPredecessorByWindowId: Map<String, String>,
  forkBoundaryWindowIds: Set<String>,
): Boolean {
  // An empty chain or a root without a window id is never compatible.
  val rootWindowId = normalizedWindowId(chain.firstOrNull()?.window?.windowId) ?: return false
  val acceptedFirstWindowIds = linkedSetOf(rootWindowId)
  if (rootWindowId in unresolvedPredecessorByWindowId || rootWindowId in forkBoundaryWindowIds) {
    // A root with an unresolved predecessor or a fork boundary may have ancestors
    // outside the chain, so its own first window id is accepted too.
    normalizedWindowId(chain.first().window.firstWindowId)?.let(acceptedFirstWindowIds::add)
  }
  return chain.all { parsedThread ->
    normalizedWindowId(parsedThread.window.firstWindowId)?.let(acceptedFirstWindowIds::contains) ?: true
  }
}

/**
 * Maps each window id to the cwd key of the first thread that carries it.
 */
private fun <T> buildCwdKeyByWindowId(threads: Collection<CodexRolloutWindowThread<T>>): Map<String, String> {
  val cwdKeyByWindowId = LinkedHashMap<String, String>()
  for (parsedThread in threads) {
    val windowId = normalizedWindowId(parsedThread.window.windowId) ?: continue
    cwdKeyByWindowId.putIfAbsent(windowId, parsedThread.cwdCacheKey(parsedThread.normalizedCwd))
  }
  return cwdKeyByWindowId
}

/**
 * Counts window ids across all cwds, so an id repeated under two directories is a duplicate too.
 */
private fun <T> findDuplicateWindowIds(threads: Collection<CodexRolloutWindowThread<T>>): Set<String> {
  val seenWindowIds = HashSet<String>()
  val duplicateWindowIds = HashSet<String>()
  for (parsedThread in threads) {
    val windowId = normalizedWindowId(parsedThread.window.windowId) ?: continue
    if (!seenWindowIds.add(windowId)) duplicateWindowIds += windowId
  }
  return duplicateWindowIds
}

/**
 * Uses the receiver's own `normalizedCwd`. Callers pass that same value as the fallback, so the
 * raw cwd is used when no cache key exists.
 */
private fun <T> CodexRolloutWindowThread<T>.cwdCacheKey(fallback: String): String {
  return CodexCwdFilter.cacheKeyForCodexCwd(normalizedCwd) ?: fallback
}

private fun normalizedWindowId(value: String?): String? {
  // Surrounding whitespace is ignored, and blank or null ids become null so they never match
  // anything.
  return value?.trim()?.takeIf { it.isNotEmpty() }
}

private fun normalizedThreadId(value: String?): String? {
  return value?.trim()?.takeIf { it.isNotEmpty() }
}

/**
 * Merges an oldest-to-newest chain into its newest window, which keeps its id and its remaining
 * fields. The title comes from the newest window with an explicit title. Sub-agents keep their
 * earliest occurrence, activities from later windows override earlier ones, and usage snapshots
 * are concatenated from oldest to newest.
 */
private fun mergeWindowContinuationGroup(group: List<ParsedRolloutThread>): ParsedRolloutThread {
  val canonical = group.last()
  if (group.size == 1) return canonical

  // Without any explicit title, the canonical window's own title is used.
  val titleSource = group.lastOrNull { it.hasExplicitTitle } ?: canonical
  val subAgents = LinkedHashMap<String, CodexSubAgent>()
  val subAgentActivitiesById = LinkedHashMap<String, CodexThreadActivity>()
  val usageSnapshots = ArrayList<AgentThreadUsageSnapshot>()
  val deduplicableUsageSnapshots = ArrayList<CodexRolloutUsageSnapshot>()
  for (parsedThread in group) {
    collectWindowPresentationData(parsedThread.thread, subAgents, subAgentActivitiesById, usageSnapshots)
    deduplicableUsageSnapshots.addAll(parsedThread.usageSnapshots)
  }

  val mergedThread = canonical.thread.thread.copy(
    title = titleSource.thread.thread.title,
    subAgents = ArrayList(subAgents.values),
    // Without a branch on the canonical window, the newest window reporting one is used.
    gitBranch = canonical.thread.thread.gitBranch ?: group.asReversed().firstNotNullOfOrNull {
      it.thread.thread.gitBranch
    },
  )
  // The merged thread counts as explicitly titled if any window in the chain was.
  return canonical.copy(
    hasExplicitTitle = group.any { it.hasExplicitTitle },
    thread = canonical.thread.copy(
      thread = mergedThread,
      subAgentActivitiesById = subAgentActivitiesById,
      usageSnapshots = usageSnapshots,
      hasExplicitTitle = group.any { it.hasExplicitTitle },
    ),
    usageSnapshots = deduplicableUsageSnapshots,
  )
}

/**
 * Appends one window's presentation data to the accumulators. It is called once per window in
 * chain order, so the results depend on that order.
 */
private fun collectWindowPresentationData(
  thread: CodexBackendThread,
  subAgents: MutableMap<String, CodexSubAgent>,
  subAgentActivitiesById: MutableMap<String, CodexThreadActivity>,
  usageSnapshots: MutableList<AgentThreadUsageSnapshot>,
) {
  // putIfAbsent keeps the first, that is oldest, sub-agent seen for an id.
  thread.thread.subAgents.forEach { subAgent ->
    subAgents.putIfAbsent(subAgent.id, subAgent)
  }
  // putAll lets a newer window's activity replace an older one for the same id.
  subAgentActivitiesById.putAll(thread.subAgentActivitiesById)
  usageSnapshots.addAll(thread.usageSnapshots)
}

/**
 * Maps each canonical child thread id to its canonical parent thread id. Explicit parent
 * links win over links to spawned exec threads.
 */
internal fun buildParentThreadIdsByChild(
  cwdThreads: List<ParsedRolloutThread>,
  canonicalThreadIdByThreadId: Map<String, String> = emptyMap(),
): Map<String, String> {
  // If two threads share an id, `associateBy` keeps the last one.
  val threadsById = cwdThreads.associateBy { it.thread.thread.id }
  val parentThreadIdsByChild = LinkedHashMap<String, String>()
  for (parsedThread in cwdThreads) {
    // Both the child and the parent are translated to canonical ids. If several windows of one
    // chain name a parent, the one later in `cwdThreads` order overwrites the earlier.
    val threadId = canonicalThreadIdByThreadId[parsedThread.thread.thread.id] ?: parsedThread.thread.thread.id
    val parentThreadId = parsedThread.parentThreadId
      ?.let { canonicalThreadIdByThreadId[it] ?: it }
    if (parentThreadId != null) {
      parentThreadIdsByChild[threadId] = parentThreadId
    }
  }
  // Spawned exec threads without their own parent link are attached to the spawning thread.
  for (parsedThread in cwdThreads) {
    val parentThreadId = canonicalThreadIdByThreadId[parsedThread.thread.thread.id] ?: parsedThread.thread.thread.id
    for (childThreadId in parsedThread.spawnedExecThreadIds) {
      // Spawned ids that are not among this cwd's threads are ignored.
      val childThread = threadsById[childThreadId] ?: continue
      if (
        childThread.parentThreadId == null &&
        childThread.thread.thread.sourceKind == CodexThreadSourceKind.EXEC
      ) {
        val canonicalChildThreadId = canonicalThreadIdByThreadId[childThreadId] ?: childThreadId
        // putIfAbsent ensures an explicit parent link recorded above is never replaced by a spawn
        // link.
        parentThreadIdsByChild.putIfAbsent(canonicalChildThreadId, parentThreadId)
      }
    }
  }
  return parentThreadIdsByChild
}

/**
 * Follows parent links from `parentThreadId` and returns the first id that is top-level. For C ->
 * B -> A with only A top-level, this returns A. It returns null when a link is missing or the walk
 * revisits an id.
 */
private fun resolveVisibleParentThreadId(
  parentThreadId: String,
  parentThreadIdsByChild: Map<String, String>,
  topLevelThreadIds: Set<String>,
): String? {
  val visitedThreadIds = HashSet<String>()
  var currentThreadId = parentThreadId
  while (visitedThreadIds.add(currentThreadId)) {
    if (currentThreadId in topLevelThreadIds) return currentThreadId
    currentThreadId = parentThreadIdsByChild[currentThreadId] ?: return null
  }
  return null
}

/**
 * Adapts a parsed thread for the generic chain code, keeping itself as the source so groups can be
 * mapped back.
 */
private fun ParsedRolloutThread.toWindowThread(): CodexRolloutWindowThread<ParsedRolloutThread> {
  return CodexRolloutWindowThread(
    source = this,
    path = path,
    normalizedCwd = normalizedCwd,
    parentThreadId = parentThreadId,
    window = window,
    threadId = thread.thread.id,
  )
}

/**
 * Heads without a cwd are logged and dropped. Heads always get a null parent, so every head with a
 * window id can take part in a chain.
 */
private fun CodexRolloutHead.toWindowThread(): CodexRolloutWindowThread<CodexRolloutHead>? {
  val cwd = normalizedCwd
  if (cwd == null) {
    LOG.warn(
      "Ignored a Codex rollout discovery head without cwd " +
        "(threadId=${threadId}, path=${path})"
    )
    return null
  }
  return CodexRolloutWindowThread(
    source = this,
    path = path,
    normalizedCwd = cwd,
    parentThreadId = null,
    window = window,
    threadId = threadId,
  )
}

/**
 * A spawned exec child with no explicit parent whose activity is READY is shown as UNREAD under
 * its parent. Every other child keeps its own activity.
 */
private fun activityForFoldedChildThread(childThread: ParsedRolloutThread): CodexThreadActivity {
  return if (
    childThread.parentThreadId == null &&
    childThread.thread.thread.sourceKind == CodexThreadSourceKind.EXEC &&
    childThread.thread.activity == CodexThreadActivity.READY
  ) {
    CodexThreadActivity.UNREAD
  } else {
    childThread.thread.activity
  }
}

internal fun ParsedRolloutThread?.relatedThreadIds(): Set<String> {
  // A null receiver has no related ids.
  if (this == null) return emptySet()
  // The set holds the thread's own id, its explicit parent and every exec thread it spawned.
  return buildSet {
    add(thread.thread.id)
    parentThreadId?.let(::add)
    addAll(spawnedExecThreadIds)
  }
}

internal fun scanRolloutFiles(sessionsDir: Path): Map<String, FileBackedSessionFileStat> {
  // The cutoff is in nanoseconds since the epoch, computed from wall-clock milliseconds.
  val cutoffNs = TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis()) - MAX_ROLLOUT_AGE_NS
  val scannedFiles = LinkedHashMap<String, FileBackedSessionFileStat>()
  // Rollout files without a stat for the cutoff are skipped.
  Files.walk(sessionsDir).use { stream ->
    for (candidate in stream) {
      val fileName = candidate.fileName ?: continue
      if (!isRolloutFileName(fileName.toString())) continue
      val stat = buildFileBackedSessionFileStat(candidate, cutoffNs) ?: continue
      // Files are keyed by the stat's path key; a later file with the same key replaces the
      // earlier one.
      scannedFiles[stat.pathKey] = stat
    }
  }
  return scannedFiles
}

internal fun isRolloutPath(path: Path): Boolean {
  // A path without a file name component, such as a root, is never a rollout path.
  val fileName = path.fileName ?: return false
  return isRolloutFileName(fileName.toString())
}

private val LOG = Logger.getInstance(CodexRolloutThreadIndex::class.java)
private const val FULL_SCAN_PARSE_PARALLELISM = 4
private const val MAX_ROLLOUT_RESUME_STATES = 64
private const val MAX_ANALYSIS_LINEAGE_CACHE_ENTRIES = 64
