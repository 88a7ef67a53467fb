package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteSessionChoice
import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteWriteOperation
import com.intellij.air.codeNotes.ui.shared.CodeNoteWriteResultDto
import com.intellij.air.codeNotes.ui.shared.CodeNotesUiRemoteApi

/**
 * Runs a note-modifying [write] against the remote API and returns its result. Its implementation logs the FUS write
 * outcome for a successful write. Showing a refusal is the caller's decision, through [showRefusal].
 */
internal interface CodeNoteWriteService {
  /**
   * Runs [write] against the remote API and returns its result, logging the FUS write outcome for a successful
   * [operation]. It shows no refusal itself: the caller does so from the returned result.
   *
   * [sessionChoice] is the creation's session choice and [noteId] the edited or removed note id; a creation without
   * [noteId] is logged with the id from its applied result.
   */
  suspend fun send(
    operation: CodeNoteWriteOperation,
    sessionChoice: CodeNoteSessionChoice? = null,
    noteId: String? = null,
    write: suspend (CodeNotesUiRemoteApi) -> CodeNoteWriteResultDto,
  ): CodeNoteWriteResultDto

  /** Shows a [CodeNoteWriteResultDto.Rejected] result, with [fallbackText] for a rejection without its own text. */
  suspend fun showRefusal(result: CodeNoteWriteResultDto, fallbackText: String)
}
