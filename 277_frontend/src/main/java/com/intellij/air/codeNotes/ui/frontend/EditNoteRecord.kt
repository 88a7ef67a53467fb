package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.ui.shared.CodeNoteWriteResultDto

// Records the edit reported by `result` in the project's code note undo history for the
// editor's document.
internal class EditNoteRecord(
  private val editorUiState: EditorUiState,
  private val result: CodeNoteWriteResultDto,
) {
  fun run() {
    // Callers must pass an Edited result; any other type throws ClassCastException.
    CodeNoteUndoService.getInstance(editorUiState.project)
      .recordEdit(
        editorUiState.editor.document,
        (result as CodeNoteWriteResultDto.Edited).edit,
      )
  }
}
