/*
 * Adds the suggestion kind, its placement and the note count to the prompt suggestion view model;
 * the view logs kind and count with every action.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteSuggestionKind
import com.intellij.air.frontend.prompt.api.AgentPromptNotesSuggestionPlacement
import com.intellij.air.frontend.prompt.api.AgentPromptNotesSuggestionViewModel

/**
 * UI model for the code-note suggestion surface.
 */
interface CodeNotesSuggestionViewModel : AgentPromptNotesSuggestionViewModel {
  val kind: CodeNoteSuggestionKind

  val placement: AgentPromptNotesSuggestionPlacement

  val noteCount: Int
}
