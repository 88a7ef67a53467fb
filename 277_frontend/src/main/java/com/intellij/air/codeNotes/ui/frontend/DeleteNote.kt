/*
 * Sends a DELETE write for the pointer's finding and branches on the result: a Removed result is
 * recorded in the editor's undo history on the EDT, while Applied, Edited or Rejected show a
 * refusal with the failure text.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.api.FindingPointer
import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteWriteOperation
import com.intellij.air.codeNotes.ui.shared.CodeNoteWriteResultDto
import com.intellij.openapi.application.EDT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Deletes the note for [pointer] and records the removal into the editor's undo history. */
private suspend fun deleteNote(state: EditorUiState.BindingState, pointer: FindingPointer, failureText: String, editorUiState: EditorUiState) {
  val writes = state.writes
  val result = writes.send(CodeNoteWriteOperation.DELETE, findingId = pointer.findingId, payload = { deleteNoteResult(state, pointer) })
  when (result) {
    is CodeNoteWriteResultDto.Removed -> {
      // recordRemoval casts its argument to Removed, so it must only be reached from this branch.
      withContext(Dispatchers.EDT) { recordRemoval(editorUiState, result) }
    }
    is CodeNoteWriteResultDto.Applied,
    is CodeNoteWriteResultDto.Edited,
    is CodeNoteWriteResultDto.Rejected -> writes.showRefusal(result, failureText)
  }
}
