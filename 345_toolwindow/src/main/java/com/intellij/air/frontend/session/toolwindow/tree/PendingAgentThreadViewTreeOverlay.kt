/*
 * Derives tree-overlay data from the open-tabs presentation state: pending new-thread rows,
 * effective pinned sessions, and sessions viewed in editors. Pending tabs pass through
 * buildPendingRow for validation and defaults, then buildPendingRowsByWorkspaceId groups them by
 * workspace and keeps one row per pending thread. pendingSessionTreeSessions then filters those
 * rows by workspace and by sessions already launched. The pinned and viewed sets walk every
 * session of every workspace in the snapshot and keep insertion order through LinkedHashSet.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.SessionsSnapshot
import com.intellij.air.frontend.session.toolwindow.state.toLegacyAgentSessionAddress
import com.intellij.air.frontend.session.toolwindow.util.isAgentThreadNewThreadId
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceProjection
import com.intellij.air.shared.core.parseAgentThreadIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.thread.view.shared.AgentThreadViewOpenTabsPresentationState
import com.intellij.air.thread.view.shared.AgentThreadViewPendingSurfaceSnapshot

/**
 * Maps the pending-tab snapshots of the open tabs state into [SessionTreePendingSession] entries.
 * Workspaces that are neither in the snapshot nor related to the projection are skipped, and
 * pending rows whose `launchedThreadId` already has a real session in the workspace are
 * filtered out — the real session row supersedes the pending one.
 */
internal fun pendingSessionTreeSessions(
    sessionsSnapshot: SessionsSnapshot,
    openTabsPresentationState: AgentThreadViewOpenTabsPresentationState,
    workspaceProjection: AgentSessionTreeWorkspaceProjection = AgentSessionTreeWorkspaceProjection.EMPTY,
): List<SessionTreePendingSession> {
  val pendingByWorkspace = buildPendingRowsByWorkspaceId(openTabsPresentationState)
  // The early exit avoids computing related workspace ids when no agent has pending tabs.
  if (pendingByWorkspace.isEmpty()) return emptyList()
  val relatedWorkspaceIds = workspaceProjection.relatedWorkspaceIds()
  return buildList {
    for ((workspaceId, rows) in pendingByWorkspace) {
      val workspace = sessionsSnapshot.getWorkspace(workspaceId)
      // A workspace absent from the snapshot still gets rows if the projection relates it;
      // workspace is then null, its session list is empty, and every row passes the check below.
      if (workspace == null && workspaceId !in relatedWorkspaceIds) continue
      for (row in rows) {
        // A row without launchedThreadId is always kept; otherwise it is dropped only when one
        // session matches on agent, launch target and provider session id together.
        if (row.launchedThreadId == null || workspace?.sessions.orEmpty().none {
            it.id.agentId == row.agentId &&
            it.id.launchTargetId == row.launchTargetId &&
            it.id.providerSessionId == row.launchedThreadId
          }
        ) {
          // The id is built from the row's pending threadId, not launchedThreadId.
          add(SessionTreePendingSession(
            id = SessionId(workspaceId = workspaceId, agentId = row.agentId, launchTargetId = row.launchTargetId, pendingThreadId = row.threadId),
            title = row.title,
            updatedAtMs = row.updatedAtMs,
            pendingSurfaceKey = row.surfaceKey,
            isWorktree = workspaceProjection.isWorktreeSession(workspace, workspaceId),
          ))
        }
      }
    }
  }
}

/**
 * Combines the durable pins with the sessions whose top-level thread is pinned
 * in the open tabs state.
 */
internal fun effectivePinnedSessionIds(
  sessionsSnapshot: SessionsSnapshot,
  durablePinnedSessionIds: Set<SessionId>,
  openTabsPresentationState: AgentThreadViewOpenTabsPresentationState,
): Set<SessionId> {
  // Copying first keeps durable pins in their original order, appends tab-pinned sessions after
  // them, and lets duplicates collapse.
  val pinnedSessionIds = LinkedHashSet(durablePinnedSessionIds)
  sessionsSnapshot.workspaces().forEach { workspace ->
    workspace.sessions.forEach { session ->
      if (openTabsPresentationState.isPinnedTopLevelThread(
          agentId = session.id.agentId,
          launchTargetId = session.id.launchTargetId,
          workspaceId = workspace.id,
          providerSessionId = session.id.providerSessionId,
        )
      ) {
        pinnedSessionIds += session.id
      }
    }
  }
  return pinnedSessionIds
}

/** Sessions whose top-level thread is open in an editor. */
internal fun viewedSessionIds(
  sessionsSnapshot: SessionsSnapshot,
  openTabsPresentationState: AgentThreadViewOpenTabsPresentationState,
): Set<SessionId> {
  val viewedSessionIds = LinkedHashSet<SessionId>()
  sessionsSnapshot.workspaces().forEach { workspace ->
    workspace.sessions.forEach { session ->
      val legacyAddress = session.id.toLegacyAgentSessionAddress() ?: return@forEach
      if (openTabsPresentationState.isTopLevelThreadOpenInEditor(legacyAddress)) {
        viewedSessionIds += session.id
      }
    }
  }
  return viewedSessionIds
}

/**
 * Groups valid pending rows by workspace across all agents, keyed by pending identity so one row
 * survives per pending thread.
 */
private fun buildPendingRowsByWorkspaceId(
  openTabsPresentationState: AgentThreadViewOpenTabsPresentationState,
): Map<SessionWorkspaceId, List<PendingOverlayRow>> {
  val pendingRowsByWorkspaceId =
    LinkedHashMap<SessionWorkspaceId, LinkedHashMap<PendingThreadIdentity, PendingOverlayRow>>()
  openTabsPresentationState.agentIds().forEach { providerAgentId ->
    openTabsPresentationState.pendingTabsByWorkspaceId(providerAgentId).forEach { (workspaceId, pendingTabs) ->
      val rowsByIdentity = pendingRowsByWorkspaceId.getOrPut(workspaceId) { LinkedHashMap() }
      pendingTabs.forEach { pendingTab ->
        val row = buildPendingRow(providerAgentId, pendingTab) ?: return@forEach
        val key =
          PendingThreadIdentity(
            agentId = row.agentId,
            launchTargetId = row.launchTargetId,
            pendingThreadId = row.threadId,
          )
        // Keep only the most recently updated row per pending thread.
        val existing = rowsByIdentity[key]
        // The strict comparison means the first row seen wins on a tie: two rows both at 1000 ms
        // keep the earlier one.
        if (existing == null || row.updatedAtMs > existing.updatedAtMs) {
          rowsByIdentity[key] = row
        }
      }
    }
  }

  // Both workspaces and rows come out in insertion order.
  return pendingRowsByWorkspaceId.mapValues { (_, rowsByIdentity) -> rowsByIdentity.values.toList() }
}

private fun buildPendingRow(
  agentId: AgentId,
  pendingTab: AgentThreadViewPendingSurfaceSnapshot,
): PendingOverlayRow? {
  // A tab is dropped if its identity string does not parse, its agent id is unknown, or it does
  // not name a new thread.
  val pendingIdentity = parseAgentThreadIdentity(pendingTab.pendingThreadIdentity) ?: return null
  val legacyThreadId = pendingIdentity.threadId
  val pendingIdentityProvider = AgentId.fromOrNull(pendingIdentity.agentId) ?: return null
  // The identity's agent must equal the agent whose tab list is being read, so a tab listed under
  // one agent but naming another yields no row.
  if (pendingIdentityProvider != agentId || !legacyThreadId.isAgentThreadNewThreadId()) return null
  // A missing or blank title falls back to the localized new-thread label. updatedAtMs prefers the
  // first-input time, then the creation time, then 0.
  return PendingOverlayRow(
    agentId = agentId,
    launchTargetId = pendingTab.launchTargetId,
    threadId = legacyThreadId,
    surfaceKey = pendingTab.surfaceKey,
    title = pendingTab.title?.takeIf { it.isNotBlank() }
            ?: AgentThreadsBundle.message("toolwindow.action.new.thread"),
    updatedAtMs = pendingTab.pendingFirstInputAtMs ?: pendingTab.pendingCreatedAtMs ?: 0,
    launchedThreadId = pendingTab.launchedThreadId,
  )
}
