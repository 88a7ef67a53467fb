/*
 * Turns raw session/list rows into AcpListedSession values and keeps their order. A blank id or
 * invalid cwd throws for the whole list and names the zero-based row index.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.SessionInfo
import com.intellij.air.shared.core.normalizeAgentThreadTitle

object AcpSessionListMapper {
  fun map(sessions: List<SessionInfo>): List<AcpListedSession> =
    sessions.mapIndexed { index, session -> mapSession(session, index) }

  private fun mapSession(session: SessionInfo, index: Int): AcpListedSession {
    val sessionId = session.sessionId.value
    if (sessionId.isBlank()) {
      throw AcpSessionListMappingException(
        "ACP session/list row #$index has a blank sessionId",
      )
    }
    val normalizedCwd = normalizeAbsoluteAcpPathOrNull(session.cwd)
      ?: throw AcpSessionListMappingException(
        "ACP session/list row #$index has invalid cwd '${session.cwd}'",
      )
    return AcpListedSession(
      sessionId = sessionId,
      cwd = normalizedCwd,
      title = normalizeAgentThreadTitle(session.title),
      updatedAtMs = parseUpdatedAtMs(session.updatedAt),
      additionalDirectories = session.additionalDirectories.orEmpty()
        .mapNotNull(::normalizeAbsoluteAcpPathOrNull),
    )
  }
}
