/*
 * Actions that widen the session tree's paging caps, either by one more page on request or far
 * enough to reveal a given session. Each reads the current view state for its mode, grouping and
 * page size, then asks the SessionTreePagingUiState service to raise a project or session cap and
 * returns whether anything changed. Revealing finds the session's index in the flattened or
 * per-workspace visible list, rounds it up to a whole page and also brings its closed project
 * within the closed-project cap.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionDiscoveryState
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.SessionSummary
import com.intellij.air.frontend.session.state.SessionsSnapshot
import com.intellij.air.frontend.session.toolwindow.state.AgentThreadViewState
import com.intellij.air.frontend.session.toolwindow.state.AgentThreadViewStateService
import com.intellij.air.frontend.session.toolwindow.state.SessionTreePagingUiState
import com.intellij.air.settings.flattensProjects
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.threads.model.AgentThreadViewMode
import com.intellij.air.shared.threads.model.includesArchived
import com.intellij.openapi.components.service

internal fun showMoreTreeProjects(): Boolean {
  val viewState = currentViewState()
  return SessionTreePagingUiState.getInstance().showMoreProjects(viewState.mode)
}

internal fun showMoreTreeSessions(workspaceId: SessionWorkspaceId): Boolean {
  val viewState = currentViewState()
  return SessionTreePagingUiState.getInstance()
    .showMoreSessions(viewState.mode, workspaceId, viewState.baseVisibleSessionCount)
}

internal fun showMoreFlattenedTreeSessions(): Boolean {
  val viewState = currentViewState()
  return SessionTreePagingUiState.getInstance()
    .showMoreFlattenedSessions(viewState.mode, viewState.baseVisibleSessionCount)
}

/**
 * Returns false without touching paging when the session is not visible in this mode or its
 * workspace is unknown; otherwise true if either the project cap or the session cap grew.
 */
internal fun revealTreeSession(mode: AgentThreadViewMode, sessionId: SessionId): Boolean {
  val snapshot = SessionDiscoveryState.getInstance().sessions.value
  val viewState = currentViewState()
  val flattened = viewState.groupBy.flattensProjects
  val sessionIndex = if (flattened) {
    flattenedVisibleSessionIndex(snapshot, mode, sessionId)
  } else {
    visibleSessionIndex(snapshot, mode, sessionId)
  }
  if (sessionIndex == null) return false

  val projectChanged = ensureTreeProjectVisible(mode, sessionId.workspaceId, snapshot)
  val pagingState = SessionTreePagingUiState.getInstance()
  val visibleCount = pageAlignedVisibleCount(sessionIndex, viewState.baseVisibleSessionCount)
  val sessionChanged = if (flattened) {
    pagingState.ensureFlattenedVisibleSessionCount(mode, visibleCount)
  } else {
    pagingState.ensureVisibleSessionCount(mode, sessionId.workspaceId, visibleCount)
  }
  return projectChanged || sessionChanged
}

private fun currentViewState(): AgentThreadViewState = service<AgentThreadViewStateService>().state.value

private fun ensureTreeProjectVisible(
  mode: AgentThreadViewMode,
  workspaceId: SessionWorkspaceId,
  snapshot: SessionsSnapshot,
): Boolean {
  val requiredVisibleCount = requiredVisibleClosedProjectCount(snapshot, workspaceId) ?: return false
  return SessionTreePagingUiState.getInstance().ensureVisibleClosedProjectCount(mode, requiredVisibleCount)
}

/**
 * Walks projects in snapshot order, counting those with nothing open; the target's own count is
 * included, so for closed A, open B, closed target C the result is 2. Returns 0 when the target
 * project or any of its worktrees is open, and null when no project or worktree has that id.
 */
private fun requiredVisibleClosedProjectCount(
  snapshot: SessionsSnapshot,
  workspaceId: SessionWorkspaceId,
): Int? {
  var closedProjectsBefore = 0
  for (project in snapshot.projects) {
    val alwaysVisible = project.isOpen || project.worktrees.any { it.isOpen }
    if (!alwaysVisible) closedProjectsBefore++
    if (
      project.id == workspaceId ||
      project.worktrees.any { it.id == workspaceId }
    ) {
      return if (alwaysVisible) 0 else closedProjectsBefore
    }
  }
  return null
}

private fun visibleSessionIndex(
  snapshot: SessionsSnapshot,
  mode: AgentThreadViewMode,
  target: SessionId,
): Int? {
  val workspace = snapshot.getWorkspace(target.workspaceId) ?: return null
  return workspace.sessions
    .filter { mode.includesArchived(it.archived) }
    .indexOfFirst { it.matches(target) }
    .takeIf { it >= 0 }
}

/**
 * Index of the target after sorting all visible sessions across workspaces with the largest
 * displayOrderAtMs first and ties broken by agentId, then providerSessionId; null when absent.
 */
private fun flattenedVisibleSessionIndex(
  snapshot: SessionsSnapshot,
  mode: AgentThreadViewMode,
  target: SessionId,
): Int? =
  snapshot.workspaces()
    .flatMap { workspace -> workspace.sessions.asSequence() }
    .filter { mode.includesArchived(it.archived) }
    .sortedWith(compareByDescending<SessionSummary> { it.displayOrderAtMs }
      .thenBy { it.id.agentId }
      .thenBy { it.id.providerSessionId })
    .toList()
    .indexOfFirst { it.matches(target) }
    .takeIf { it >= 0 }

/**
 * A sub-agent whose id equals the target's providerSessionId also matches, so revealing a
 * sub-agent reveals the session that holds it.
 */
private fun SessionSummary.matches(target: SessionId): Boolean =
  id.workspaceId == target.workspaceId &&
    id.agentId == target.agentId &&
    id.launchTargetId == target.launchTargetId &&
    (id.providerSessionId == target.providerSessionId ||
      subAgents.any { it.id.value == target.providerSessionId })

/**
 * Smallest multiple of pageSize that covers the index: index 23 with pageSize 10 gives (2 + 1) *
 * 10 = 30, and index 19 gives 20. pageSize must be non-zero.
 */
private fun pageAlignedVisibleCount(sessionIndex: Int, pageSize: Int): Int =
  ((sessionIndex / pageSize) + 1) * pageSize
