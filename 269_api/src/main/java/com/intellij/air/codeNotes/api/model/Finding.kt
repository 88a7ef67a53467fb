package com.intellij.air.codeNotes.api.model

import com.intellij.air.codeNotes.api.CodeNoteOrigin
import com.intellij.air.codeNotes.api.anchor.Anchor
import kotlinx.serialization.Serializable

/**
 * A **Finding** is a surfaced observation about code.
 */
@Serializable
data class Finding(
  val id: CodeNoteId,
  val timestamp: String,
  val author: Author = Author.Agent,
  val anchor: Anchor,
  val text: String,
  val entries: List<Entry> = emptyList(),
  val recipient: CodeNoteRecipient? = null,
  val origin: CodeNoteOrigin? = null,
)
