/*
 * Says where a new code note is created from: the current editor, or one side of a live diff.
 */
package com.intellij.air.codeNotes.ui.shared

import com.intellij.air.codeNotes.api.CodeNoteDiffSide
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
sealed interface CreateCodeNoteOriginDto {
  @Serializable
  data object CurrentEditor : CreateCodeNoteOriginDto

  /**
   * Carries which side of the diff is meant.
   */
  @Serializable
  data class LiveDiff(val side: CodeNoteDiffSide) : CreateCodeNoteOriginDto
}
