/*
 * Models each entry of the parent selection list as a serializable sealed type, either a
 * selectable option with its presentation or a separator entry.
 */
package com.intellij.air.codeNotes.ui.shared

import com.intellij.air.codeNotes.api.CodeNoteParentOptionRef
import com.intellij.air.codeNotes.api.CodeNoteParentRef
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
sealed interface CodeNoteParentSelectionItemDto {

  /**
   * The parent is nullable, so an option may carry no parent reference.
   */
  @Serializable
  data class Option(
    val option: CodeNoteParentOptionRef,
    val parent: CodeNoteParentRef?,
    val presentation: CodeNoteParentOptionPresentationDto,
  ) : CodeNoteParentSelectionItemDto

  /**
   * A single shared object, since a separator carries no data.
   */
  @Serializable
  data object Separator : CodeNoteParentSelectionItemDto
}
