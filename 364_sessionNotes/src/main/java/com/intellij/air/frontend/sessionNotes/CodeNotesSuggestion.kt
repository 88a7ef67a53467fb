package com.intellij.air.frontend.sessionNotes

import com.intellij.air.frontend.prompt.api.AgentPromptNotesSuggestion

import javax.swing.JComponent

/** Pairs the shared session-notes view model with its preview component. */
internal class CodeNotesSuggestion(
  override val viewModel: CodeNotesSuggestionViewModel,
  val component: JComponent,
) : AgentPromptNotesSuggestion
