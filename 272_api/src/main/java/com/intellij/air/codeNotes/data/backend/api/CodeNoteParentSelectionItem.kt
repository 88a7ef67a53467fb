/*
 * Defines the entries of a parent-selection menu as a closed set: selectable options and the
 * separators between them.
 */
package com.intellij.air.codeNotes.data.backend.api

import com.intellij.air.codeNotes.api.CodeNoteParentOptionRef
import com.intellij.air.codeNotes.api.CodeNoteParentRef

/** Один пункт меню выбора parent'а. */
sealed interface CodeNoteParentSelectionItem {
  /**
   * The parent is nullable, so an option may carry no parent ref.
   */
  data class Option(
    val option: CodeNoteParentOptionRef,
    val parent: CodeNoteParentRef?,
    val presentation: CodeNoteParentOptionPresentation,
  ) : CodeNoteParentSelectionItem

  data object Separator : CodeNoteParentSelectionItem
}
