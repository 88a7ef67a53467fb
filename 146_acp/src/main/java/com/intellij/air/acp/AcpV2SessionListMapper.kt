/*
 * Copies each v2 SessionInfo's id, cwd, title, update time and _meta into AcpSessionListFields,
 * then builds the rows with mapAcpSessionListRows.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.v2.SessionInfo
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object AcpV2SessionListMapper {
  /**
   * sessionIndex is forwarded unchanged and defaults to false.
   */
  fun map(sessions: List<SessionInfo>, sessionIndex: Boolean = false): List<SessionListRow> =
    mapAcpSessionListRows(
      sessions = sessions.map { session ->
        AcpSessionListFields(
          sessionId = session.sessionId,
          cwd = session.cwd,
          title = session.title,
          updatedAt = session.updatedAt,
          meta = session._meta,
        )
      },
      sessionIndex = sessionIndex,
    )
}
