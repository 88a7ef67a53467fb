/*
 * Sends edited note text to the backend and passes the result to the shared write-result reporting
 * with the update-failure message.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.ui.shared.CodeNoteEditRequestDto
import com.intellij.platform.project.projectId

internal suspend fun EditorUiState.updateNote(existingActions: EditorUiState.BindingState.ExistingCardActions, text: String) {
  // The card's pointer and the project id identify which note is edited.
  val result = remoteApi().editNote(CodeNoteEditRequestDto(project.projectId(), existingActions.pointer, text))
  reportWriteResult(result, CodeNotesUiBundle.message("code.notes.write.update.failed"))
}
