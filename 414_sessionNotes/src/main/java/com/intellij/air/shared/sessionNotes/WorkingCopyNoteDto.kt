/*
 * Holds one note as a kotlinx-serializable value; both line bounds are nullable, so a note may
 * carry no line range.
 */
package com.intellij.air.shared.sessionNotes

import com.intellij.air.codeNotes.api.model.CodeNoteId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Being a data class, equality compares every property, so two copies differing only in canEdit
 * are unequal.
 */
@ApiStatus.Internal
@Serializable
data class WorkingCopyNoteDto(
  val id: CodeNoteId,
  val text: String,
  val timestamp: String,
  val startLine: Int?,
  val endLine: Int?,
  val state: WorkingCopyNoteStateDto,
  val canEdit: Boolean,
)
