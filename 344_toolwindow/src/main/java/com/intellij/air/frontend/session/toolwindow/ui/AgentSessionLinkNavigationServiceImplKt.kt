/*
 * Finds which session row a link target or a local session identity refers to within a sessions
 * snapshot, and can suspend until such a row appears. awaitSessionRowId runs a finder on each
 * snapshot the flow emits, starting with the current one, and returns the first non-null row id.
 * findSessionRowId uses rowWorkspaceIds to try the workspace itself and then each worktree of the
 * matching project.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.catalog.SessionsSnapshot
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.thread.view.AgentSessionLinkTarget
import com.intellij.air.thread.view.namesSession
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration

internal suspend fun awaitSessionRowId(
  sessions: StateFlow<SessionsSnapshot>,
  timeout: Duration,
  find: (SessionsSnapshot) -> SessionRowId?,
): SessionRowId? {
  // Returns null instead of throwing when the timeout passes, and a StateFlow never completes, so
  // this ends only on a match or on timeout.
  return withTimeoutOrNull(timeout) {
    sessions.mapNotNull(find).first()
  }
}

internal fun findLinkedRowId(snapshot: SessionsSnapshot, target: AgentSessionLinkTarget): SessionRowId? {
  // The first match in allSessions order wins, and null means no session is named by the target.
  return snapshot.allSessions()
    .firstOrNull { session ->
      target.namesSession(
        agentId = session.agentId,
        providerSessionId = session.id.providerSessionId,
        agentSessionId = session.agentSessionId,
      )
    }
    ?.rowId
}

internal fun findSessionRowId(
  snapshot: SessionsSnapshot,
  session: LocalSessionIdentity,
  workspaceId: SessionWorkspaceId,
): SessionRowId? {
  // The workspace is tried before its worktrees; for ids [W, T1, T2] with the session stored only
  // under T1, the result is the row (T1, session).
  return rowWorkspaceIds(snapshot, workspaceId)
    .map { rowWorkspaceId -> SessionRowId(workspaceId = rowWorkspaceId, sessionId = session) }
    .firstOrNull { rowId -> snapshot.getSession(rowId) != null }
}

internal fun rowWorkspaceIds(snapshot: SessionsSnapshot, workspaceId: SessionWorkspaceId): List<SessionWorkspaceId> {
  // An unknown workspace id, or a project without worktrees, yields just the workspace id itself.
  val worktreeIds = snapshot.projects.firstOrNull { it.id == workspaceId }?.worktrees.orEmpty().map { it.id }
  return listOf(workspaceId) + worktreeIds
}
