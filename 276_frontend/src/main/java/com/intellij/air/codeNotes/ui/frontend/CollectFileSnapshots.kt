/*
 * Subscribes to the remote note stream for one bound file and surface, and hands each emitted
 * snapshot to a SnapshotCollector for that binding.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.ui.shared.CodeNotesFileRequestDto
import com.intellij.air.codeNotes.ui.shared.CodeNotesUiRemoteApi
import com.intellij.platform.project.projectId

private suspend fun CodeNotesUiRemoteApi.collectFileSnapshots(
  editorUiState: EditorUiState,
  bindingState: EditorUiState.BindingState,
) {
  // collect suspends until the flow completes or the coroutine is cancelled.
  notesForFile(
    CodeNotesFileRequestDto(
      projectId = editorUiState.project.projectId(),
      virtualFileId = bindingState.binding.virtualFileId,
      surface = bindingState.binding.surface,
    ),
  ).toFlow().collect(SnapshotCollector(bindingState))
}
