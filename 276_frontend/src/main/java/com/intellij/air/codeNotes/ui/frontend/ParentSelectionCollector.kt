/*
 * Flow collector that forwards each parent-selection update to its binding state, which applies it
 * on the EDT.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.ui.shared.CodeNoteParentSelectionDto

import kotlinx.coroutines.flow.FlowCollector

internal class ParentSelectionCollector(
  private val bindingState: EditorUiState.BindingState,
) : FlowCollector<CodeNoteParentSelectionDto> {
  override suspend fun emit(value: CodeNoteParentSelectionDto) {
    bindingState.applyParentSelectionOnEdt(value)
  }
}
