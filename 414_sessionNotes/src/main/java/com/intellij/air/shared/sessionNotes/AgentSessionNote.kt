/*
 * Serializable record pairing a note's text with an optional anchor and an optional code-note id,
 * both defaulting to null.
 */
package com.intellij.air.shared.sessionNotes

import com.intellij.air.codeNotes.api.model.CodeNoteId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class AgentSessionNote(
  val text: String,
  val anchor: AgentSessionNoteAnchor? = null,
  val id: CodeNoteId? = null,
)
