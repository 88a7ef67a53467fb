/*
 * Maps an optional notes suggestion to a visibility flow. It uses the visible flag of its view
 * model state, or a constant false when the suggestion, its view model or its state is null.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.frontend.prompt.api.AgentPromptNotesSuggestion
import com.intellij.air.frontend.prompt.api.AgentPromptNotesSuggestionViewState
import com.intellij.air.shared.core.mapState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal fun AgentPromptNotesSuggestion?.visibility(): StateFlow<Boolean> =
  this?.viewModel?.state?.mapState(AgentPromptNotesSuggestionViewState::visible) ?: MutableStateFlow(false)
