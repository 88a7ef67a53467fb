/*
 * Groups Codex thread snapshots by working-directory filter into top-level threads, each carrying
 * its spawned sub-agent descendants, and reports only threads that changed since the previous
 * report. buildThreadsByCwd keeps the newest snapshot per id, drops conflicting or hidden one-shot
 * sub-agents, and attaches spawned children to parents that are present in the input. It then
 * flattens each parent's descendants into a CodexBackendThread. Spawned sub-agents whose parent is
 * absent become orphan candidates, and at most one of them is archived per call.
 * reportChangedThreads relies on the caller passing the same reportedThreadsById map on every call
 * so it can compare against earlier reports.
 */
package com.intellij.air.backend.codex.threads.backend.appserver

import com.intellij.air.backend.codex.common.CodexSubAgent
import com.intellij.air.backend.codex.common.CodexThread
import com.intellij.air.backend.codex.common.CodexThreadSourceKind
import com.intellij.air.backend.codex.threads.CodexCwdFilter
import com.intellij.air.backend.codex.threads.backend.CodexBackendThread
import com.intellij.air.backend.codex.threads.backend.isResponseRequired
import com.intellij.air.backend.codex.threads.backend.toCodexThreadActivity
import com.intellij.air.shared.core.AgentSessionAggregateExclusion
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.eel.provider.LocalEelDescriptor
import com.intellij.platform.eel.provider.getEelDescriptor
import java.nio.file.Path
import kotlin.collections.ArrayDeque

private val LOG = logger<CodexAppServerThreadBackend>()
private const val DISCOVERY_FETCH_PARALLELISM = 4

private const val MAX_TRACKED_ORPHAN_SUB_AGENT_IDS = 4096

internal suspend fun reportChangedThreads(
  threads: List<CodexBackendThread>,
  reportedThreadsById: MutableMap<String, CodexBackendThread>,
  onProgress: suspend (List<CodexBackendThread>) -> Unit,
) {
  // The filter also updates the map, so a thread is reported when it is new or not older than the
  // last reported copy. Example: reported updatedAt 10, incoming 9 is dropped; incoming 10 with
  // different content is reported and replaces it.
  val changedThreads = threads.filter { thread ->
    val threadId = thread.thread.id
    val reportedThread = reportedThreadsById[threadId]
    if (reportedThread == thread) {
      false
    }
    else if (reportedThread != null && thread.thread.updatedAt < reportedThread.thread.updatedAt) {
      false
    }
    else {
      reportedThreadsById[threadId] = thread
      true
    }
  }
  // onProgress is not called when nothing changed.
  if (changedThreads.isNotEmpty()) {
    onProgress(changedThreads)
  }
}

internal suspend fun buildThreadsByCwd(
  threads: List<CodexThread>,
  cwdFilters: Set<CodexCwdFilter>,
  archiveThread: suspend (String) -> Unit,
  orphanArchiveAttemptRecorder: (String) -> Boolean,
  includeOrphanSubAgents: Boolean = false,
): Map<CodexCwdFilter, List<CodexBackendThread>> {
  // Empty input returns before any orphan is archived.
  if (threads.isEmpty() || cwdFilters.isEmpty()) return emptyMap()

  val snapshotsById = threads.groupBy { it.id }
  val parentsByCwd = LinkedHashMap<CodexCwdFilter, MutableList<CodexThread>>()
  val childrenByParent = LinkedHashMap<String, MutableList<CodexThread>>()
  val orphanCandidates = mutableListOf<CodexThread>()
  for ((threadId, snapshots) in snapshotsById) {
    // On equal timestamps the latest snapshot in the list wins
    val thread = snapshots.asReversed().maxBy { it.updatedAt }
    // If snapshots of one id disagree on spawn kind, hidden status or parent id, the whole id is
    // skipped rather than trusting the newest snapshot.
    val conflictingAncestry = snapshots.any { snapshot ->
      shouldBeGroupedAsSubAgentChild(snapshot) != shouldBeGroupedAsSubAgentChild(thread) ||
      isHiddenOneShotSubAgent(snapshot) != isHiddenOneShotSubAgent(thread) ||
      spawnedParentThreadId(snapshot) != spawnedParentThreadId(thread)
    }
    if (conflictingAncestry) {
      LOG.warn("Skipped Codex thread with conflicting ancestry: $threadId")
      continue
    }
    if (isHiddenOneShotSubAgent(thread)) {
      continue
    }
    if (shouldBeGroupedAsSubAgentChild(thread)) {
      val parentId = spawnedParentThreadId(thread)
      // A child is attached only when its parent id appears among the snapshots, and its own cwd
      // is not checked; otherwise it falls through to cwd matching below.
      if (parentId != null && snapshotsById.containsKey(parentId)) {
        childrenByParent.getOrPut(parentId) { mutableListOf() }.add(thread)
        continue
      }
    }
    // The first matching filter in set order wins, so a thread under overlapping filters appears
    // once; threads matching no filter are dropped.
    val matchingCwdFilter = cwdFilters.firstOrNull { it.matches(thread.cwd) } ?: continue
    // A spawned sub-agent that reaches this point has no parent in the input and becomes an orphan
    // candidate unless includeOrphanSubAgents is set.
    if (shouldBeGroupedAsSubAgentChild(thread) && !includeOrphanSubAgents) {
      orphanCandidates.add(thread)
    }
    else {
      parentsByCwd.getOrPut(matchingCwdFilter) { mutableListOf() }.add(thread)
    }
  }
  val grouped = LinkedHashMap<CodexCwdFilter, List<CodexBackendThread>>(cwdFilters.size)
  // Every filter gets an entry, possibly an empty list.
  for (cwdFilter in cwdFilters) {
    val parents = parentsByCwd[cwdFilter].orEmpty()
    grouped[cwdFilter] = parents.map { parent ->
      val children = buildList {
        // Breadth-first walk flattens all descendants, so for parent P with child A and grandchild
        // B, P's subAgents list holds both A and B, sorted newest first.
        val stack = ArrayDeque(childrenByParent[parent.id].orEmpty())
        while (stack.isNotEmpty()) {
          val child = stack.removeFirst()
          add(child)
          stack.addAll(childrenByParent[child.id].orEmpty())
        }
      }.sortedByDescending { it.updatedAt }
      CodexBackendThread(
        thread = parent.copy(subAgents = children.map { child -> CodexSubAgent(child.id, child.toSubAgentName()) }),
        parentActivity = parent.toCodexThreadActivity(),
        responseRequired = parent.activeFlags.isResponseRequired(),
        aggregateExclusion = if (parent.isSubAgentSourceKind()) AgentSessionAggregateExclusion.SUB_AGENT_SESSION else null,
        subAgentActivitiesById = children.associateBy({ it.id }, { it.toCodexThreadActivity() }),
      )
    }.sortedByDescending { it.thread.updatedAt }
  }
  // Archiving runs after grouping, and its outcome does not change the returned map.
  archiveSingleOrphan(orphanCandidates, archiveThread, orphanArchiveAttemptRecorder)
  return grouped
}

private suspend fun archiveSingleOrphan(
  orphanCandidates: List<CodexThread>,
  archiveThread: suspend (String) -> Unit,
  orphanArchiveAttemptRecorder: (String) -> Boolean,
) {
  // Picks the newest candidate with a non-blank id that the recorder accepts; a false from the
  // recorder moves on to the next candidate.
  val candidate = orphanCandidates
    .sortedByDescending { it.updatedAt }
    .firstOrNull { thread -> thread.id.isNotBlank() && orphanArchiveAttemptRecorder(thread.id) }
    ?: return
  try {
    archiveThread(candidate.id)
  }
  catch (t: Throwable) {
    // A failed archive is logged and not rethrown.
    LOG.warn("Failed to archive orphan sub-agent thread ${candidate.id}", t)
  }
}

private fun CodexThread.toSubAgentName(): String {
  val nickname = agentNickname?.trim().orEmpty()
  val role = agentRole?.trim().orEmpty()
  val resolvedTitle = title.trim()

  // Example: nickname "Ada" and role "reviewer" give "Ada (reviewer)"; with all blank, the name is
  // "Sub-agent " plus the first eight characters of the id.
  return when {
    nickname.isNotEmpty() && role.isNotEmpty() -> "$nickname ($role)"
    nickname.isNotEmpty() -> nickname
    resolvedTitle.isNotEmpty() -> resolvedTitle
    role.isNotEmpty() -> role
    else -> "Sub-agent ${id.take(8)}"
  }
}

private fun shouldBeGroupedAsSubAgentChild(thread: CodexThread): Boolean {
  return thread.sourceKind == CodexThreadSourceKind.SUB_AGENT_THREAD_SPAWN
}

/**
 * Returns the trimmed, non-empty parent thread id of a spawned sub-agent thread, or null.
 */
internal fun spawnedParentThreadId(thread: CodexThread): String? {
  val raw = thread.parentThreadId ?: return null
  val id = raw.trim()
  if (id.isEmpty()) return null
  // Example: "  abc " yields "abc", but only for SUB_AGENT_THREAD_SPAWN threads.
  return id.takeIf { shouldBeGroupedAsSubAgentChild(thread) }
}

/**
 * Exhaustive over the enum, so a new source kind must be classified here; threads of these kinds
 * are dropped from grouping entirely.
 */
internal fun isHiddenOneShotSubAgent(thread: CodexThread): Boolean =
  when (thread.sourceKind) {
    CodexThreadSourceKind.SUB_AGENT,
    CodexThreadSourceKind.SUB_AGENT_REVIEW,
    CodexThreadSourceKind.SUB_AGENT_COMPACT,
    CodexThreadSourceKind.SUB_AGENT_OTHER,
    -> true
    CodexThreadSourceKind.CLI,
    CodexThreadSourceKind.VSCODE,
    CodexThreadSourceKind.EXEC,
    CodexThreadSourceKind.APP_SERVER,
    CodexThreadSourceKind.SUB_AGENT_THREAD_SPAWN,
    CodexThreadSourceKind.UNKNOWN,
    -> false
  }

private fun CodexThread.isSubAgentSourceKind(): Boolean =
  when (sourceKind) {
    CodexThreadSourceKind.SUB_AGENT,
    CodexThreadSourceKind.SUB_AGENT_REVIEW,
    CodexThreadSourceKind.SUB_AGENT_COMPACT,
    CodexThreadSourceKind.SUB_AGENT_OTHER,
    CodexThreadSourceKind.SUB_AGENT_THREAD_SPAWN,
    -> true
    CodexThreadSourceKind.CLI,
    CodexThreadSourceKind.VSCODE,
    CodexThreadSourceKind.EXEC,
    CodexThreadSourceKind.APP_SERVER,
    -> false
    // UNKNOWN counts as a sub-agent only when a non-blank parent id is present.
    CodexThreadSourceKind.UNKNOWN -> !parentThreadId.isNullOrBlank()
  }

internal fun Path.isLocalCodexAppServerProjectPath(): Boolean {
  // True only when the path resolves to the local machine's descriptor.
  return getEelDescriptor() == LocalEelDescriptor
}
