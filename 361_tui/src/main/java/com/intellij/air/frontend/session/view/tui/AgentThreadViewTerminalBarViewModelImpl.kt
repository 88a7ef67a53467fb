/*
 * Combines the visibility of the context chips and of the two optional notes suggestions into one
 * bar state flow. A missing suggestion counts as hidden.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.frontend.prompt.api.AgentPromptNotesSuggestion
import com.intellij.air.shared.core.combineState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

class AgentThreadViewTerminalBarViewModelImpl(
  override val scope: CoroutineScope,
  override val pendingContext: AgentThreadViewPendingContextViewModel,
  override val pendingNotes: AgentPromptNotesSuggestion?,
  override val unattachedNotes: AgentPromptNotesSuggestion?,
) : AgentThreadViewTerminalBarViewModel {
  /**
   * The values are passed to the state constructor by position, so their order must match its
   * parameters.
   */
  override val state: StateFlow<AgentThreadViewTerminalBarViewState> = combineState(
    pendingContext.visible,
    pendingNotes.visibility(),
    unattachedNotes.visibility(),
  ) { chips, pending, unattached ->
    AgentThreadViewTerminalBarViewState(chips, pending, unattached)
  }
}
