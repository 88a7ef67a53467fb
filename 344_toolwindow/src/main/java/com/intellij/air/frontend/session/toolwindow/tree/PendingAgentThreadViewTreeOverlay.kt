/*
 * Builds the session tree's overlay data from the open-tabs presentation state: placeholder rows
 * for pending threads, the set of pinned sessions, and the row ids of sessions open in an editor.
 * Pending data flows from the presentation state into buildPendingRow, which validates each tab,
 * then into buildPendingRowsByWorkspaceId, which keeps one newest row per thread identity and
 * workspace. pendingSessionTreeSessions then drops rows already backed by a real session in the
 * snapshot and maps the rest to tree entries. The pinned and viewed sets come from scanning every
 * session of every workspace in the snapshot. The functions share no state.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.frontend.session.catalog.SessionId
import com.intellij.air.frontend.session.catalog.SessionsSnapshot
import com.intellij.air.frontend.session.toolwindow.state.isLegacyTopLevelTabOpenInEditor
import com.intellij.air.frontend.session.toolwindow.state.isLegacyTopLevelTabPinned
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceProjection
import com.intellij.air.shared.core.parseAgentThreadIdentity
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.thread.view.shared.AgentThreadViewOpenTabsPresentationState
import com.intellij.air.thread.view.shared.AgentThreadViewPendingSurfaceSnapshot

fun pendingSessionTreeSessions(
  sessionsSnapshot: SessionsSnapshot,
  openTabsPresentationState: AgentThreadViewOpenTabsPresentationState,
  workspaceProjection: AgentSessionTreeWorkspaceProjection = AgentSessionTreeWorkspaceProjection.EMPTY,
): List<SessionTreePendingSession> {
  val pendingRowsByWorkspaceId = buildPendingRowsByWorkspaceId(openTabsPresentationState = openTabsPresentationState)
  // Returning early skips computing the related workspace ids when there are no pending tabs.
  if (pendingRowsByWorkspaceId.isEmpty()) {
    return emptyList()
  }
  val relatedWorkspaceIds = workspaceProjection.relatedWorkspaceIds()
  return pendingRowsByWorkspaceId.flatMap { (workspaceId, rows) ->
    val workspace = sessionsSnapshot.getWorkspace(workspaceId)
    // A workspace missing from the snapshot keeps its rows only if the projection lists it as
    // related; its workspace is then null, so the filter below sees no sessions and keeps every
    // row.
    if (workspace == null && workspaceId !in relatedWorkspaceIds) {
      return@flatMap emptyList()
    }
    rows
      .filter { row ->
        val launchedThreadId = row.launchedThreadId
        val localSessionIdentity = row.localSessionIdentity
        // Drop pending rows that already have a matching real session in the workspace.
        workspace?.sessions.orEmpty().none { session ->
          (localSessionIdentity != null && session.localSessionIdentity == localSessionIdentity) ||
            (launchedThreadId != null &&
            session.agentId == row.agentId &&
            session.id.providerSessionId == launchedThreadId)
        }
      }
      .map { row ->
        val sessionId = SessionId(
          workspaceId = workspaceId,
          agentId = row.agentId,
          launchTargetId = row.launchTargetId,
          threadId = row.threadId,
        )
        // The workspace passed to the projection may be null here.
        SessionTreePendingSession(
          id = sessionId,
          title = row.title,
          updatedAtMs = row.updatedAtMs,
          displaySurfaceKey = row.surfaceKey,
          showWorktreeBadge = workspaceProjection.showsWorktreeBadge(workspace, sessionId),
        )
      }
  }
}

/**
 * Durable pins are kept even when their session is absent from the snapshot; snapshot sessions are
 * added if either the top-level or the legacy tab check reports them pinned.
 */
fun effectivePinnedSessions(
  sessionsSnapshot: SessionsSnapshot,
  durablePinnedSessions: Set<LocalSessionIdentity>,
  openTabsPresentationState: AgentThreadViewOpenTabsPresentationState,
): Set<LocalSessionIdentity> {
  return buildSet {
    addAll(durablePinnedSessions)
    sessionsSnapshot.workspaces().forEach { workspace ->
      workspace.sessions.forEach { session ->
        if (
          openTabsPresentationState.isPinnedTopLevelSession(session.localSessionIdentity) ||
          openTabsPresentationState.isLegacyTopLevelTabPinned(session)
        ) {
          add(session.localSessionIdentity)
        }
      }
    }
  }
}

/**
 * A session counts as viewed if either the top-level or the legacy tab check reports it open in an
 * editor.
 */
fun viewedSessionIds(
  sessionsSnapshot: SessionsSnapshot,
  openTabsPresentationState: AgentThreadViewOpenTabsPresentationState,
): Set<SessionRowId> {
  return buildSet {
    sessionsSnapshot.workspaces().forEach { workspace ->
      workspace.sessions.forEach { session ->
        if (
          openTabsPresentationState.isTopLevelSessionOpenInEditor(session.localSessionIdentity) ||
          openTabsPresentationState.isLegacyTopLevelTabOpenInEditor(session)
        ) {
          add(session.rowId)
        }
      }
    }
  }
}

private fun buildPendingRowsByWorkspaceId(
  openTabsPresentationState: AgentThreadViewOpenTabsPresentationState,
): Map<SessionWorkspaceId, List<PendingOverlayRow>> {
  // LinkedHashMap keeps workspaces and rows in first-seen order, and replacing a row keeps its
  // original position.
  val pendingRowsByWorkspaceId = LinkedHashMap<SessionWorkspaceId, LinkedHashMap<PendingThreadIdentity, PendingOverlayRow>>()
  openTabsPresentationState.agentIds().forEach { agentId ->
    openTabsPresentationState.pendingTabsByWorkspaceId(agentId).forEach { (workspaceId, pendingTabs) ->
      val rowsByKey = pendingRowsByWorkspaceId.getOrPut(workspaceId) { LinkedHashMap() }
      pendingTabs.forEach tabLoop@{ pendingTab ->
        val pendingRow = buildPendingRow(agentId = agentId, pendingTab = pendingTab) ?: return@tabLoop
        val identity = PendingThreadIdentity(
          agentId = pendingRow.agentId,
          launchTargetId = pendingRow.launchTargetId,
          threadId = pendingRow.threadId,
        )
        val existing = rowsByKey[identity]
        // With a strict comparison, a tie keeps the earlier row: times 100 then 200 keep the
        // second, 200 then 200 keep the first.
        if (existing == null || pendingRow.updatedAtMs > existing.updatedAtMs) {
          rowsByKey[identity] = pendingRow
        }
      }
    }
  }
  // A workspace whose tabs were all rejected still appears, mapped to an empty list.
  return pendingRowsByWorkspaceId.mapValues { (_, rowsByKey) -> rowsByKey.values.toList() }
}

private fun buildPendingRow(
  agentId: AgentId,
  pendingTab: AgentThreadViewPendingSurfaceSnapshot,
): PendingOverlayRow? {
  // The tab is skipped if its identity cannot be parsed, names an unknown agent, or names an agent
  // other than the one whose tabs are being listed.
  val identity = parseAgentThreadIdentity(pendingTab.pendingThreadIdentity) ?: return null
  val identityProvider = AgentId.fromOrNull(identity.agentId) ?: return null
  if (identityProvider != agentId) {
    return null
  }
  val launchTargetId = pendingTab.launchTargetId
  val threadId = identity.threadId
  val surfaceKey = pendingTab.surfaceKey
  // A null or blank title falls back to the localized new-thread label.
  val title = pendingTab.title?.takeIf(String::isNotBlank) ?: AgentThreadsBundle.message("toolwindow.action.new.thread")
  // The first-input time wins over the creation time; with neither set the row gets 0 and loses
  // any dedupe comparison against a timed row.
  val updatedAtMs = pendingTab.pendingFirstInputAtMs ?: pendingTab.pendingCreatedAtMs ?: 0L
  return PendingOverlayRow(
    agentId = agentId,
    launchTargetId = launchTargetId,
    threadId = threadId,
    surfaceKey = surfaceKey,
    title = title,
    updatedAtMs = updatedAtMs,
    launchedThreadId = pendingTab.launchedThreadId,
    localSessionIdentity = pendingTab.localSessionIdentity,
  )
}
