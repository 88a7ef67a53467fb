/*
 * Flow collector that passes each file snapshot to its binding state, which applies it on the EDT.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.ui.shared.CodeNoteFileSnapshotDto

import kotlinx.coroutines.flow.FlowCollector

internal class SnapshotCollector(
  private val bindingState: EditorUiState.BindingState,
) : FlowCollector<CodeNoteFileSnapshotDto> {
  override suspend fun emit(value: CodeNoteFileSnapshotDto) {
    bindingState.applySnapshotOnEdt(value)
  }
}
