/*
 * Stores a parent selection that was computed elsewhere on one binding's state, then refreshes
 * that binding's drafts and note cards from it.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.ui.shared.CodeNoteParentSelectionDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteParentSelectionItemDto
import com.intellij.openapi.diagnostic.debug

/**
 * Publishes an already-computed parent selection and refreshes the drafts and note cards of the binding.
 */
internal suspend fun EditorUiState.applyParentSelectionOnEdt(
  bindingState: EditorUiState.BindingState,
  selection: CodeNoteParentSelectionDto,
) {
  // When this editor state is no longer alive, the selection is dropped and the binding is left
  // untouched.
  if (!isAlive) return

  bindingState.parentSelection = selection
  LOG.debug {
    "parent selection for ${bindingState.binding.surface}: " +
    "${selection.items.count { it is CodeNoteParentSelectionItemDto.Option }} option(s), active=${selection.activeParent}"
  }

  bindingState.syncDrafts()
  // All current notes are sorted again and reconciled with a layout refresh.
  bindingState.reconcileNotes(bindingState.sortedNotes(bindingState.notes.values), refreshLayout = true)
}
