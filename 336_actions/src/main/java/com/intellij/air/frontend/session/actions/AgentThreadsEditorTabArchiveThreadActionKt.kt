/*
 * Builds the request that archives the thread shown in an editor tab, or returns null when no
 * surface key can be resolved for the tab. The target becomes an archive DTO whose kind and ids
 * depend on whether the tab shows a whole session or a sub-agent. The DTO is then wrapped with the
 * context's thread identity and a notification label. By default, the session summary is read from
 * the shared session discovery state, but callers can pass another lookup.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.session.state.EditorTabSessionTarget
import com.intellij.air.frontend.session.state.SessionDiscoveryState
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.SessionSummary
import com.intellij.air.shared.session.AgentSessionArchiveTargetDto
import com.intellij.air.shared.session.AgentSessionArchiveTargetKindDto
import com.intellij.air.shared.session.AgentThreadViewArchiveThreadRequest
import com.intellij.air.thread.view.shared.AgentThreadViewEditorTabActionContext

internal fun AgentThreadViewEditorTabActionContext.archiveThreadRequest(
  target: EditorTabSessionTarget,
  resolveSessionSummary: (SessionId) -> SessionSummary? = { sessionId -> sessionId.resolveStoredSessionSummary() },
): AgentThreadViewArchiveThreadRequest? {
  // Without a surface key there is nowhere to send the request, so the whole build is abandoned
  // before any lookup runs.
  val surfaceKey = resolveSurfaceKey(target, this) ?: return null
  val sessionId = target.sessionId
  // A Session archives its own provider session and carries the local identity from the summary
  // lookup, which is null when no summary is found. A SubAgent uses the sub-agent id as the
  // provider session id, keeps the session's id as the parent, and sets no local identity.
  val archiveTarget = when (target) {
    is EditorTabSessionTarget.Session -> AgentSessionArchiveTargetDto(
      kind = AgentSessionArchiveTargetKindDto.THREAD,
      workspaceId = sessionId.workspaceId,
      agentId = sessionId.agentId,
      launchTargetId = sessionId.launchTargetId,
      providerSessionId = sessionId.providerSessionId,
      localSessionIdentity = resolveSessionSummary(sessionId)?.localSessionIdentity,
    )
    is EditorTabSessionTarget.SubAgent -> AgentSessionArchiveTargetDto(
      kind = AgentSessionArchiveTargetKindDto.SUB_AGENT,
      workspaceId = sessionId.workspaceId,
      agentId = sessionId.agentId,
      launchTargetId = sessionId.launchTargetId,
      providerSessionId = target.subAgentId.value,
      parentProviderSessionId = sessionId.providerSessionId,
    )
  }

  return AgentThreadViewArchiveThreadRequest(
    surfaceKey = surfaceKey,
    threadIdentity = threadIdentity,
    target = archiveTarget,
    preferredNotificationLabel = resolvePreferredArchiveNotificationLabelFromEditorTabContext(this),
  )
}

/**
 * Reads the current value of the discovery state's sessions and asks it for this id.
 */
internal fun SessionId.resolveStoredSessionSummary(): SessionSummary? {
  return SessionDiscoveryState.getInstance().sessions.value.getSession(this)
}
