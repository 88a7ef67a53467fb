package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.api.FindingPointer
import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteWriteOperation
import com.intellij.air.codeNotes.ui.frontend.ui.CodeNoteCardWriteAnswer
import com.intellij.air.codeNotes.ui.shared.CodeNoteWriteResultDto
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.EDT
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends an `EDIT` write and settles the card's [CodeNoteCardWriteAnswer] with what came back, then shows a
 * refusal if the write was not applied.
 */
private suspend fun editNote(
  state: EditorUiState.BindingState,
  pointer: FindingPointer,
  answer: CompletableDeferred<CodeNoteCardWriteAnswer>,
  failureText: String,
  editorUiState: EditorUiState,
  text: String,
) {
  val writes = state.writes
  val result =
    try {
      writes.send(CodeNoteWriteOperation.EDIT, findingId = pointer.findingId, payload = { editNoteResult(editorUiState, pointer, text) })
    }
    catch (e: Throwable) {
      // Control-flow exceptions such as cancellation leave the answer open; any other failure answers NOT_APPLIED.
      rethrowControlFlowException(e)
      answer.complete(CodeNoteCardWriteAnswer.NOT_APPLIED)
      // The failure is still rethrown after answering, so the caller sees it and no refusal is
      // shown.
      throw e
    }

  try {
    // Only an edited note needs updating on the EDT.
    if (result is CodeNoteWriteResultDto.Edited) {
      withContext(Dispatchers.EDT) { editNoteEdited(editorUiState, result) }
    }
  }
  finally {
    // The finally settles the answer even if the EDT update throws or is cancelled, so the card
    // never waits forever once a result exists.
    answer.complete(cardAnswer(result))
  }
  // Reached only after the answer is settled, and skipped if the EDT update threw.
  writes.showRefusal(result, failureText)
}
