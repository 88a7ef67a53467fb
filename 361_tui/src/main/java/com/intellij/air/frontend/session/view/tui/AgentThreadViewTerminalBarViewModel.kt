package com.intellij.air.frontend.session.view.tui

import com.intellij.air.frontend.prompt.api.AgentPromptNotesSuggestion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * Model of the terminal-mode bar: the pending context chips, the optional
 * pending-notes and unattached-notes suggestions, and the combined bar state.
 */
interface AgentThreadViewTerminalBarViewModel {
  /**
   * The view collects state in this scope.
   */
  val scope: CoroutineScope

  val pendingContext: AgentThreadViewPendingContextViewModel

  /**
   * Null when there is no such suggestion. The view then adds no component for it, and it counts
   * as hidden.
   */
  val pendingNotes: AgentPromptNotesSuggestion?

  val unattachedNotes: AgentPromptNotesSuggestion?

  val state: StateFlow<AgentThreadViewTerminalBarViewState>
}
