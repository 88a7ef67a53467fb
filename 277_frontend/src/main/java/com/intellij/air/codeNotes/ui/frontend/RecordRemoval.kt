package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.ui.shared.CodeNoteWriteResultDto

/** Records a removal in the editor's undo history. */
private fun recordRemoval(editorUiState: EditorUiState, result: CodeNoteWriteResultDto) {
  // The cast throws unless the result is Removed, so callers must check the type first.
  val removed = (result as CodeNoteWriteResultDto.Removed).removal
  CodeNoteUndoService.getInstance(editorUiState.project).recordRemoval(editorUiState.editor.document, removed)
}
