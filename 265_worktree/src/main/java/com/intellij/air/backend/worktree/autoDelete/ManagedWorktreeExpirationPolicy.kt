/*
 * Finds the workspace and the one thread that belong to a worktree session. It then decides
 * whether that thread's worktree qualifies for automatic deletion and when it expires. The two
 * lookups are chained: workspace first, then thread inside it. Expiry adds the configured
 * inactivity days to the most recent of several activity timestamps.
 */
package com.intellij.air.backend.worktree.autoDelete

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.runtime.model.AgentIdLoadState
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.model.AgentWorkspaceThreads
import com.intellij.air.backend.worktree.ManagedWorktreeEntry
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.AirWorktreeSettingsNew
import kotlin.comparisons.maxOf
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * The project's own workspace id is checked before its worktrees, and the first match in project
 * order wins; both sides are normalized so differing path spellings still compare equal.
 */
internal fun AgentThreadsState.findWorkspace(session: AirWorktreeSessionCoordinate): AgentWorkspaceThreads? {
  val projectPath = normalizeAirPath(session.projectPath)
  for (project in projects) {
    if (normalizeAirPath(project.workspaceId.value) == projectPath) return project
    project.worktrees.firstOrNull { normalizeAirPath(it.workspaceId.value) == projectPath }?.let { return it }
  }
  return null
}

internal fun AgentWorkspaceThreads.findThread(session: AirWorktreeSessionCoordinate): AgentThread? {
  // Returns null both when no thread matches and when several do, so an ambiguous session is never
  // picked arbitrarily.
  val matchingThreads = threads.filter { it.matchesSession(session) }
  return matchingThreads.singleOrNull()
}

internal fun AgentWorkspaceThreads.containsOnly(session: AirWorktreeSessionCoordinate): Boolean {
  // Also true when the workspace has no threads at all.
  return threads.all { it.matchesSession(session) }
}

private fun AgentWorkspaceThreads.hasCompleteSnapshotFor(agentId: AgentId): Boolean {
  return isAvailable &&
    !isOpen &&
    workspaceErrors.isEmpty() &&
    agentLoadStates[agentId] == AgentIdLoadState.LOADED &&
    agentId !in agentsWithUnknownThreadCount &&
    providerErrors.none { it.agentId == agentId }
}

private fun AgentThread.matchesSession(session: AirWorktreeSessionCoordinate): Boolean {
  // Thread id, agent id and launch target must all match.
  return id == session.threadId && agentId == session.agentId && launchTargetId.value == session.launchTargetId
}

/**
 * Every condition must hold; updatedAt of zero is rejected, and a thread with no sub-agents passes
 * the sub-agent check.
 */
internal fun AgentThread.isSafeForAutomaticCleanup(): Boolean {
  return !archived &&
    updatedAt > 0 &&
    activity == AgentSessionActivity.READY &&
    waitingOnPredecessors.isEmpty() &&
    subAgents.all { it.activity == AgentSessionActivity.READY }
}

internal fun expirationTime(
  worktree: ManagedWorktreeEntry,
  thread: AgentThread,
  settings: AirWorktreeSettingsNew.State,
): Long {
  // Missing provider or prompt times count as 0, so they never outweigh the worktree's own
  // timestamps.
  val lastActivity = maxOf(
    worktree.createdAt,
    worktree.lastAccessedAt,
    thread.providerUpdatedAt ?: 0,
    thread.lastUserPromptAt ?: 0,
  )
  // Example: last activity 1_000 ms and 7 days gives 1_000 + 604_800_000 = 604_801_000 ms.
  return lastActivity + settings.autoDeleteDaysOfInactivity.toDuration(DurationUnit.DAYS).inWholeMilliseconds
}
