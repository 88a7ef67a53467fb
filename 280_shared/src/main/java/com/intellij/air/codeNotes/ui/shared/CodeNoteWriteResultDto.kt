/*
 * Describes the outcome of a code-note write as a serializable sealed type, so a caller can branch
 * on each outcome with an exhaustive when.
 */
package com.intellij.air.codeNotes.ui.shared

import com.intellij.air.codeNotes.api.CodeNoteRemoval
import com.intellij.air.codeNotes.api.CodeNoteTextEdit
import com.intellij.air.codeNotes.api.model.CodeNoteId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
sealed interface CodeNoteWriteResultDto {
  /**
   * createdFindingId defaults to null, so Applied() also stands for a write that created no
   * finding.
   */
  @Serializable
  data class Applied(val createdFindingId: CodeNoteId? = null) : CodeNoteWriteResultDto

  @Serializable
  data class Removed(val removal: CodeNoteRemoval) : CodeNoteWriteResultDto

  @Serializable
  data class Edited(val edit: CodeNoteTextEdit) : CodeNoteWriteResultDto

  /**
   * presentableText defaults to null when there is no message to show for the rejection.
   */
  @Serializable
  data class Rejected(val presentableText: String? = null) : CodeNoteWriteResultDto
}
