package com.intellij.air.codeNotes.ui.shared

import com.intellij.air.codeNotes.api.FindingPointer
import com.intellij.air.codeNotes.api.model.FindingStatus
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Serializable representation of note data for crossing the frontend boundary.
 */
@Serializable
@ApiStatus.Internal
data class CodeNoteDto(
  val pointer: FindingPointer,
  val text: String,
  val status: FindingStatus,
  val timestamp: String,
  val anchor: CodeNoteAnchorDto,
  val canEdit: Boolean,
  val canDelete: Boolean,
)
