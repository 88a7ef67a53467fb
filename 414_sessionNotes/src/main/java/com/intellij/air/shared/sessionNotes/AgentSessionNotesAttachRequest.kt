/*
 * Serializable payload bundling a host project id, a session, a noted file and an optional change
 * source.
 */
package com.intellij.air.shared.sessionNotes

import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Because source defaults to null, callers and decoded input may omit it.
 */
@Serializable
@ApiStatus.Internal
data class AgentSessionNotesAttachRequest(
  val hostProjectId: ProjectId,
  val session: AgentSessionNoteHolder.Session,
  val file: AgentSessionNotedFile,
  val source: CodeNoteSessionChangeSource? = null,
)
