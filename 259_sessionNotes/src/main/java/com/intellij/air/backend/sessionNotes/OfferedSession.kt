package com.intellij.air.backend.sessionNotes

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.shared.core.thread.AgentId

/**
 * A session offered by an agent.
 *
 * @param parent the session's parent reference.
 * @param title the session's title.
 * @param agentId the agent offering the session.
 */
private data class OfferedSession(
  val parent: CodeNoteParentRef,
  val title: String,
  val agentId: AgentId,
)
