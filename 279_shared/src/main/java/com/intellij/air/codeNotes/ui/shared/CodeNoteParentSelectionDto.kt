package com.intellij.air.codeNotes.ui.shared

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Serializable model of the note parent selection: the available items and the currently active parent.
 */
@Serializable
@ApiStatus.Internal
data class CodeNoteParentSelectionDto(
  val items: List<CodeNoteParentSelectionItemDto>,
  val activeParent: CodeNoteParentRef?,
) {
  companion object {
    /**
     * Selection with no items and no active parent; data-class equality makes any other empty
     * selection equal to it.
     */
    val EMPTY: CodeNoteParentSelectionDto = CodeNoteParentSelectionDto(emptyList(), null)
  }
}
