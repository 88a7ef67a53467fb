/*
 * Operations a code note card can trigger: attaching a draft under a chosen parent option,
 * updating, deleting and cancelling.
 */
package com.intellij.air.codeNotes.ui.frontend.ui

import com.intellij.air.codeNotes.ui.shared.CodeNoteParentSelectionItemDto

interface CodeNoteCardActions {
  fun attachDraft(option: CodeNoteParentSelectionItemDto.Option, text: String): Boolean
  fun updateNote(text: String): Boolean
  fun deleteNote(): Boolean
  fun cancel()
}
