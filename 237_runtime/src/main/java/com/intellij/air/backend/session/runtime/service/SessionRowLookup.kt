package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import org.jetbrains.annotations.ApiStatus

/** The surfaced row whose [AgentThread.localIdentity] is [localIdentity], or `null` when absent. */
@ApiStatus.Internal
fun AgentThreadsState.rowOf(workspaceId: SessionWorkspaceId, localIdentity: LocalSessionIdentity): AgentThread? {
  // If several rows share an identity, the first one in list order wins.
  return findWorkspaceThreads(workspaceId).firstOrNull { it.localIdentity == localIdentity }
}

@ApiStatus.Internal
fun AgentThreadsState.localIdentityOfLegacyReference(
  workspaceId: SessionWorkspaceId,
  agentId: AgentId,
  threadId: String,
): LocalSessionIdentity? {
  // Only rows of this workspace are searched, so a reference never resolves into another
  // workspace.
  return findWorkspaceThreads(workspaceId).localIdentityOfLegacyReference(agentId, threadId)
}

/**
 * Resolves an `(agentId, threadId)` reference to the [AgentThread.localIdentity] of the row it names, or `null` when it
 * names no row.
 *
 * Two selectors: the row [AgentThread.id] is tried first, then the value of the row's [AgentThread.agentSessionId].
 *
 * Agent-scoped, so the same `threadId` under two agents tracked in one workspace never resolves to the wrong row.
 */
@ApiStatus.Internal
fun List<AgentThread>.localIdentityOfLegacyReference(agentId: AgentId, threadId: String): LocalSessionIdentity? {
  val agentRows = filter { it.agentId == agentId }
  // Every agent row is checked by id before any is checked by session id. With rows
  // [B(agentSessionId "t"), A(id "t")], "t" resolves to A even though B comes first. A row with no
  // agentSessionId never matches the second selector.
  val row = agentRows.firstOrNull { it.id == threadId } ?: agentRows.firstOrNull { it.agentSessionId?.value == threadId }
  return row?.localIdentity
}
