package com.intellij.air.codeNotes.ui.frontend

/**
 * Callers need not check isAlive first; a dead state makes this a no-op.
 */
fun scrollIfPlaced(editorUiState: EditorUiState, presentation: LiveNotePresentation) {
  // Skip scrolling once the editor state is no longer alive.
  if (editorUiState.isAlive()) presentation.scrollIntoView()
}
