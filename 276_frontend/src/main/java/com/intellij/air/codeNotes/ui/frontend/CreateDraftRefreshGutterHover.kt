/*
 * Callback object that refreshes the editor's gutter hover when invoked.
 */
package com.intellij.air.codeNotes.ui.frontend

private class CreateDraftRefreshGutterHover(private val editorUiState: EditorUiState) : () -> Unit {
  override fun invoke() {
    editorUiState.refreshGutterHover()
  }
}
