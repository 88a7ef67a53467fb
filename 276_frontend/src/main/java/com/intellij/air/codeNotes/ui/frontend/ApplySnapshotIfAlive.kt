/*
 * Applies a file snapshot to a binding only while the editor UI state is still alive, and drops it
 * otherwise.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.ui.shared.CodeNoteFileSnapshotDto

// Called from within EDT coroutine context.
private suspend fun applySnapshotIfAlive(
  editorUiState: EditorUiState,
  bindingState: EditorUiState.BindingState,
  snapshot: CodeNoteFileSnapshotDto,
) {
  if (!editorUiState.isAlive()) return
  bindingState.applySnapshot(snapshot)
}
