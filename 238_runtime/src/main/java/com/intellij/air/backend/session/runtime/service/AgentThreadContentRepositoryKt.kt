/*
 * Pure helper functions that read and rewrite the agent thread state held by the content
 * repository: looking up workspace content by path or id, merging retained pending projects,
 * inserting, restoring or removing thread rows, and toggling read state. Each list-rewriting
 * helper returns the very same list instance when nothing changed, so callers can detect "no
 * change" with a reference check, as removeRetiredInventoryPlaceholderRows does on its per-list
 * results. Thread identity throughout is the triple of agentId, launchTargetId and thread id.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionReplacementUpdate
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.sourceKey
import com.intellij.air.backend.session.api.isExternalInventoryPlaceholderRow
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.runtime.model.AgentIdLoadState
import com.intellij.air.backend.session.runtime.model.AgentProjectThreads
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.model.AgentWorkspaceThreads
import com.intellij.air.backend.session.runtime.model.AgentWorktree
import com.intellij.air.backend.session.runtime.model.isTerminal
import com.intellij.air.backend.session.runtime.model.mergeAgentThreadsForDisplay
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.threads.model.AgentSessionActivityOccurrence
import com.intellij.air.shared.threads.model.formatCompactAgentThreadTitle
import com.intellij.openapi.diagnostic.logger

internal val LOG = logger<AgentThreadContentRepository>()

/**
 * Falls back to an empty snapshot for the requested workspace, so callers never get null for a
 * workspace that has published nothing.
 */
internal fun Map<SessionWorkspaceId, CreatedSessionPublicationSnapshot>.snapshotFor(
  workspaceId: SessionWorkspaceId,
): CreatedSessionPublicationSnapshot {
  return this[workspaceId] ?: CreatedSessionPublicationSnapshot(workspaceId, emptyList())
}

private fun Collection<AgentProjectThreads>.workspaceIds(): Set<SessionWorkspaceId> {
  // The LinkedHashSet keeps first-seen order across projects and drops ids shared by several
  // projects.
  return flatMapTo(LinkedHashSet()) { project -> project.workspaceIds() }
}

/**
 * Holds the project's own workspace id plus the id of every worktree under it.
 */
private fun AgentProjectThreads.workspaceIds(): Set<SessionWorkspaceId> {
  return buildSet {
    add(workspaceId)
    worktrees.forEach { worktree ->
      add(worktree.workspaceId)
    }
  }
}

/**
 * The receiver is the pending project and wins. Its worktrees keep their position and values,
 * retained-only worktrees are appended, and a worktree present in both keeps the pending fields
 * with merged threads.
 */
internal fun AgentProjectThreads.mergeRetainedPendingProject(
  retainedProject: AgentProjectThreads,
): AgentProjectThreads {
  // Throws IllegalStateException for projects of different workspaces, because merging them would
  // mix rows from unrelated workspaces.
  check(workspaceId == retainedProject.workspaceId) {
    "Cannot merge retained project ${retainedProject.workspaceId.value} into ${workspaceId.value}"
  }
  val mergedWorktrees = LinkedHashMap<SessionWorkspaceId, AgentWorktree>()
  worktrees.forEach { worktree ->
    mergedWorktrees[worktree.workspaceId] = worktree
  }
  retainedProject.worktrees.forEach { retainedWorktree ->
    val pendingWorktree = mergedWorktrees[retainedWorktree.workspaceId]
    mergedWorktrees[retainedWorktree.workspaceId] =
      if (pendingWorktree == null) {
        retainedWorktree
      }
      else {
        // Pending threads are listed before retained ones in the candidate list, with the pending
        // list as the first argument.
        pendingWorktree.copy(
          threads = mergeAgentThreadsForDisplay(
            pendingWorktree.threads,
            pendingWorktree.threads + retainedWorktree.threads,
          ),
        )
      }
  }
  return copy(
    threads = mergeAgentThreadsForDisplay(threads, threads + retainedProject.threads),
    worktrees = mergedWorktrees.values.toList(),
  )
}

private fun AgentWorkspaceThreads.hasBlockingProviderFailure(): Boolean {
  // Only true when at least one load state exists and every one is FAILED. The takeIf guard
  // matters because all() on an empty map is true, which would otherwise report a failure for a
  // workspace with no providers.
  return agentLoadStates.takeIf { it.isNotEmpty() }?.values?.all { it == AgentIdLoadState.FAILED } ?: false
}

/**
 * A warm snapshot may be rewritten only with no workspace errors, every provider in a terminal
 * load state, and not every provider failed. For example, states {A: FAILED, B: FAILED} block the
 * rewrite, while {A: FAILED, B: LOADED} would pass if LOADED counts as terminal.
 */
internal fun AgentWorkspaceThreads.canRewriteWarmSnapshot(): Boolean {
  return workspaceErrors.isEmpty() &&
         agentLoadStates.values.all(AgentIdLoadState::isTerminal) &&
         !hasBlockingProviderFailure()
}

/**
 * Plain string equality, so the caller must pass an already normalized path. Returns the first hit
 * in project order, checking each project before its worktrees.
 */
internal fun AgentThreadsState.findPathContent(normalizedPath: String): AgentWorkspaceThreads? {
  projects.forEach { project ->
    if (project.path == normalizedPath) {
      return project
    }
    project.worktrees.forEach { worktree ->
      if (worktree.path == normalizedPath) {
        return worktree
      }
    }
  }
  return null
}

/**
 * Same search order as findPathContent, but matching on workspace id instead of path.
 */
internal fun AgentThreadsState.findWorkspaceContent(workspaceId: SessionWorkspaceId): AgentWorkspaceThreads? {
  projects.forEach { project ->
    if (project.workspaceId == workspaceId) {
      return project
    }
    project.worktrees.forEach { worktree ->
      if (worktree.workspaceId == workspaceId) {
        return worktree
      }
    }
  }
  return null
}

/**
 * Returns null when the target row is absent, so no label is shown for a thread that is no longer
 * listed.
 */
internal fun List<AgentThread>.resolveArchiveNotificationLabel(target: ArchiveThreadTarget): String? {
  return when (target) {
    is ArchiveThreadTarget.Thread -> {
      firstOrNull { thread ->
        thread.agentId == target.agentId &&
        thread.launchTargetId == target.launchTargetId &&
        thread.id == target.threadId
      }?.let {
        formatCompactAgentThreadTitle(threadId = it.id, title = it.title, { idPrefix ->
          AgentThreadsBundle.message("toolwindow.thread.fallback.title", idPrefix)
        })
      }
    }
    is ArchiveThreadTarget.SubAgent -> {
      firstOrNull { thread ->
        thread.agentId == target.agentId &&
        thread.launchTargetId == target.launchTargetId &&
        thread.id == target.parentThreadId
      }
        ?.subAgents
        ?.firstOrNull { subAgent -> subAgent.id == target.subAgentId }
        ?.let { subAgent -> subAgent.name.ifBlank { subAgent.id }.trim() }
        ?.takeIf { it.isNotEmpty() }
        ?.let { formatCompactAgentThreadTitle(it) }
    }
  }
}

/**
 * For a SubAgent target this yields the parent thread, not the subagent, since subagents live
 * inside their parent row.
 */
fun List<AgentThread>.resolveArchivedTargetThread(target: ArchiveThreadTarget): AgentThread? {
  return when (target) {
    is ArchiveThreadTarget.Thread -> {
      firstOrNull { thread ->
        thread.agentId == target.agentId &&
        thread.launchTargetId == target.launchTargetId &&
        thread.id == target.threadId
      }
    }
    is ArchiveThreadTarget.SubAgent -> {
      firstOrNull { thread ->
        thread.agentId == target.agentId &&
        thread.launchTargetId == target.launchTargetId &&
        thread.id == target.parentThreadId
      }
    }
  }
}

/**
 * Applies a cost only if the thread's updatedAt still equals the update's expectedUpdatedAt, so a
 * cost computed for an older revision is ignored. Threads of other agents or launch targets are
 * never touched.
 */
private fun updateThreadCosts(
  threads: List<AgentThread>,
  agentId: AgentId,
  launchTargetId: AgentLaunchTargetId,
  costUpdatesByThreadId: Map<String, ThreadCostUpdate>,
): List<AgentThread> {
  var changed = false
  val updatedThreads = threads.map { thread ->
    if (thread.agentId != agentId || thread.launchTargetId != launchTargetId) {
      return@map thread
    }
    val update = costUpdatesByThreadId[thread.id] ?: return@map thread
    // Skipping an equal cost keeps changed false, which lets the original list be returned.
    if (thread.updatedAt != update.expectedUpdatedAt || thread.cost == update.cost) {
      return@map thread
    }
    changed = true
    thread.copy(cost = update.cost)
  }
  return if (changed) updatedThreads else threads
}

/**
 * A thread that matches no existing row by identity is appended. A matching row is replaced in
 * place, and an identical row leaves the list untouched. Either change goes through
 * mergeAgentThreadsForDisplay with the old list as the first argument.
 */
internal fun upsertCreatedThread(threads: List<AgentThread>, thread: AgentThread): List<AgentThread> {
  val existingIndex = threads.indexOfFirst { it.matchesThreadIdentity(thread) }
  if (existingIndex < 0) {
    return mergeAgentThreadsForDisplay(threads, threads + thread)
  }
  if (threads[existingIndex] == thread) {
    return threads
  }
  return mergeAgentThreadsForDisplay(threads, threads.toMutableList().also { it[existingIndex] = thread })
}

private fun AgentThread.matchesThreadIdentity(other: AgentThread): Boolean {
  return agentId == other.agentId && launchTargetId == other.launchTargetId && id == other.id
}

/**
 * Maps each content path to the ids of placeholder rows from the given source that a replacement
 * has retired. A row qualifies only when its id has a retiring replacement, it is an external
 * inventory placeholder, and the replacement's previous project path matches that project or
 * worktree.
 */
internal fun collectRetiredInventoryPlaceholderThreadIdsByPath(
  state: AgentThreadsState,
  sourceKey: AgentThreadSourceKey,
  threadReplacementsByPreviousThreadId: Map<String, AgentSessionReplacementUpdate>,
): Map<String, Set<String>> {
  // A replacement that keeps the same session id would retire the row it is replacing, so it is
  // excluded along with non-retiring ones.
  val retiredReplacements = threadReplacementsByPreviousThreadId.filter { (previousThreadId, replacement) ->
    replacement.retiresPreviousRow && previousThreadId != replacement.sessionId
  }
  if (retiredReplacements.isEmpty()) {
    return emptyMap()
  }
  val result = LinkedHashMap<String, Set<String>>()
  state.projects.forEach { project ->
    val threadIds = project.threads.asSequence().filter { thread ->
      val replacement = retiredReplacements[thread.id]
      thread.sourceKey == sourceKey &&
      replacement != null &&
      thread.isExternalInventoryPlaceholderRow() &&
        replacement.matchesPreviousProjectPath(project)
    }
      .mapTo(LinkedHashSet()) { thread -> thread.id }
    if (threadIds.isNotEmpty()) {
      // Keyed by path, so a worktree with the same path as a project, or as a worktree seen
      // earlier, overwrites that entry.
      result[project.path] = threadIds
    }
    project.worktrees.forEach { worktree ->
      val worktreeThreadIds = worktree.threads.asSequence().filter { thread ->
        val replacement = retiredReplacements[thread.id]
        thread.sourceKey == sourceKey &&
          replacement != null &&
          thread.isExternalInventoryPlaceholderRow() &&
          replacement.matchesPreviousProjectPath(worktree)
      }
        .mapTo(LinkedHashSet()) { thread -> thread.id }
      if (worktreeThreadIds.isNotEmpty()) {
        result[worktree.path] = worktreeThreadIds
      }
    }
  }
  return result
}

private fun AgentSessionReplacementUpdate.matchesPreviousProjectPath(content: AgentWorkspaceThreads): Boolean {
  // Both sides are normalized, and a blank projectDirectory is never used as a match. For example,
  // a previous path that equals the worktree's projectDirectory but not its path still matches.
  val previousPath = previousProjectPath.normalizeAirPath()
  return previousPath == content.path.normalizeAirPath() ||
         previousPath == content.projectDirectory?.takeIf(String::isNotBlank)?.normalizeAirPath()
}

/**
 * Removes the rows collected by collectRetiredInventoryPlaceholderThreadIdsByPath, addressing each
 * project and worktree by its path. When nothing was removed, the original state is returned
 * without touching updatedAtMs.
 */
private fun removeRetiredInventoryPlaceholderRows(
  state: AgentThreadsState,
  sourceKey: AgentThreadSourceKey,
  threadIdsByPath: Map<String, Set<String>>,
): AgentThreadsState {
  var changed = false
  val nextProjects = state.projects.map { project ->
    val nextThreads = removeRetiredInventoryPlaceholderRows(project.threads, sourceKey,
                                                            threadIdsByPath[project.path].orEmpty())
    val nextWorktrees = project.worktrees.map { worktree ->
      val nextWorktreeThreads = removeRetiredInventoryPlaceholderRows(worktree.threads, sourceKey,
                                                                      threadIdsByPath[worktree.path].orEmpty())
      // Reference equality works here because the list overload returns its input when it removes
      // nothing.
      if (nextWorktreeThreads === worktree.threads) {
        worktree
      }
      else {
        changed = true
        worktree.copy(threads = nextWorktreeThreads)
      }
    }
    // Unchanged worktrees are the same instances, so equal lists mean no worktree changed and the
    // project object is reused.
    val nextProject = if (nextWorktrees == project.worktrees) project else project.copy(worktrees = nextWorktrees)
    if (nextThreads === project.threads && nextProject === project) {
      project
    }
    else {
      changed = true
      nextProject.copy(threads = nextThreads)
    }
  }
  // The timestamp is bumped only on an actual change, so observers are not notified for no-op
  // passes.
  return if (!changed) state else state.copy(projects = nextProjects, updatedAtMs = System.currentTimeMillis())
}

private fun removeRetiredInventoryPlaceholderRows(
  threads: List<AgentThread>,
  sourceKey: AgentThreadSourceKey,
  threadIds: Set<String>,
): List<AgentThread> {
  if (threadIds.isEmpty()) {
    return threads
  }
  // All three conditions are rechecked per row. An id listed for a path is left alone if the row
  // belongs to another source or is no longer a placeholder.
  val nextThreads = threads.filterNot { thread -> thread.sourceKey == sourceKey && thread.id in threadIds && thread.isExternalInventoryPlaceholderRow() }
  return if (nextThreads.size == threads.size) threads else nextThreads
}

/**
 * Same upsert rule as upsertCreatedThread, written as an extension on the list.
 */
internal fun List<AgentThread>.upsertWarmThread(thread: AgentThread): List<AgentThread> {
  val existingIndex = indexOfFirst { it.matchesThreadIdentity(thread) }
  if (existingIndex < 0) {
    return mergeAgentThreadsForDisplay(this, this + thread)
  }
  if (this[existingIndex] == thread) {
    return this
  }
  return mergeAgentThreadsForDisplay(this, toMutableList().also { it[existingIndex] = thread })
}

/**
 * The size comparison decides between the filtered copy and the original instance.
 */
private fun List<AgentThread>.removeThreadIdentity(
  agentId: AgentId,
  launchTargetId: AgentLaunchTargetId,
  threadId: String,
): List<AgentThread> {
  val nextThreads = filterNot { thread ->
    thread.agentId == agentId && thread.launchTargetId == launchTargetId && thread.id == threadId
  }
  return if (nextThreads.size == size) this else nextThreads
}

/**
 * Unlike the upserts, an existing row with the same identity is kept as it is. The restored copy
 * is then dropped and not merged in.
 */
internal fun restoreArchivedThread(threads: List<AgentThread>, thread: AgentThread): List<AgentThread> {
  if (threads.any { existing ->
      existing.agentId == thread.agentId &&
      existing.launchTargetId == thread.launchTargetId &&
      existing.id == thread.id
    }
  ) {
    return threads
  }
  return mergeAgentThreadsForDisplay(threads, threads + thread)
}

/**
 * A Thread target drops the whole row. A SubAgent target only drops that subagent from its
 * parent's subAgents, and the parent row stays.
 */
fun removeArchivedTarget(threads: List<AgentThread>, target: ArchiveThreadTarget): List<AgentThread> {
  return when (target) {
    is ArchiveThreadTarget.Thread -> {
      val nextThreads = threads.filterNot { thread ->
        thread.agentId == target.agentId && thread.launchTargetId == target.launchTargetId && thread.id == target.threadId
      }
      if (nextThreads.size == threads.size) threads else nextThreads
    }
    is ArchiveThreadTarget.SubAgent -> {
      var changed = false
      val nextThreads = threads.map { thread ->
        if (thread.agentId != target.agentId || thread.launchTargetId != target.launchTargetId || thread.id != target.parentThreadId) {
          return@map thread
        }
        val nextSubAgents = thread.subAgents.filterNot { subAgent -> subAgent.id == target.subAgentId }
        if (nextSubAgents.size == thread.subAgents.size) {
          thread
        }
        else {
          changed = true
          thread.copy(subAgents = nextSubAgents)
        }
      }
      if (changed) nextThreads else threads
    }
  }
}

fun removeRowsOwnedBySources(threads: List<AgentThread>, sourceKeys: Set<AgentThreadSourceKey>): List<AgentThread> {
  // Drops every row whose source key is in the set. An empty set keeps the original list.
  val nextThreads = threads.filterNot { thread -> thread.sourceKey in sourceKeys }
  return if (nextThreads.size == threads.size) threads else nextThreads
}

/**
 * The row becomes READY only if the observed activity is still current. When the row has an
 * activityOccurrence, it must equal observedOccurrence. Without one, its updatedAt must not exceed
 * updatedAt. For example, a row with updatedAt 200 and no occurrence is not marked read by a call
 * with updatedAt 150. Rows without an unread signal per hasUnreadActivitySignal are left alone.
 */
private fun markThreadAsRead(
  threads: List<AgentThread>,
  agentId: AgentId,
  launchTargetId: AgentLaunchTargetId,
  threadId: String,
  updatedAt: Long,
  observedOccurrence: AgentSessionActivityOccurrence,
): List<AgentThread> {
  var changed = false
  val nextThreads = threads.map { thread ->
    if (thread.agentId != agentId || thread.launchTargetId != launchTargetId || thread.id != threadId
        || (thread.activityOccurrence != null && thread.activityOccurrence != observedOccurrence)
        || (thread.activityOccurrence == null && thread.updatedAt > updatedAt)
        || !hasUnreadActivitySignal(thread)) {
      return@map thread
    }
    changed = true
    thread.copy(activity = AgentSessionActivity.READY)
  }
  return if (changed) nextThreads else threads
}

/**
 * Only a READY row whose updatedAt is not newer than the given value turns UNREAD. Rows in any
 * other activity state, or updated later, stay as they are.
 */
private fun markThreadAsUnread(
  threads: List<AgentThread>,
  agentId: AgentId,
  launchTargetId: AgentLaunchTargetId,
  threadId: String,
  updatedAt: Long,
): List<AgentThread> {
  var changed = false
  val nextThreads = threads.map { thread ->
    if (thread.agentId != agentId || thread.launchTargetId != launchTargetId || thread.id != threadId || thread.updatedAt > updatedAt || thread.activity != AgentSessionActivity.READY) {
      return@map thread
    }
    changed = true
    thread.copy(activity = AgentSessionActivity.UNREAD)
  }
  return if (changed) nextThreads else threads
}
