/*
 * Streams parent-selection updates for one bound file, editor and surface from the remote API into
 * a ParentSelectionCollector for the binding.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.ui.shared.CodeNoteParentSelectionContextDto
import com.intellij.air.codeNotes.ui.shared.CodeNotesUiRemoteApi
import com.intellij.openapi.editor.impl.editorIdOrNull
import com.intellij.platform.project.projectId

private suspend fun CodeNotesUiRemoteApi.collectParentSelections(
  editorUiState: EditorUiState,
  bindingState: EditorUiState.BindingState,
) {
  // editorIdOrNull may yield null, so the request can carry no editor id; collect suspends until
  // the flow ends or is cancelled.
  parentSelection(
    CodeNoteParentSelectionContextDto(
      projectId = editorUiState.project.projectId(),
      virtualFileId = bindingState.binding.virtualFileId,
      editorId = editorUiState.editor.editorIdOrNull(),
      surface = bindingState.binding.surface,
    ),
  ).toFlow().collect(ParentSelectionCollector(bindingState))
}
