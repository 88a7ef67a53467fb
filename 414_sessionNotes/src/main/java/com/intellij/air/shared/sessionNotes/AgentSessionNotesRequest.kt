/*
 * Serializable request carrying a host project id and a session; the source that caused it is
 * optional and defaults to null.
 */
package com.intellij.air.shared.sessionNotes

import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentSessionNotesRequest(
  val hostProjectId: ProjectId,
  val session: AgentSessionNoteHolder.Session,
  val source: CodeNoteSessionChangeSource? = null,
)
