/*
 * Refreshes the prompt suggestion once both metadata and the shown flag have emitted, then on each
 * later emission of either.
 */
package com.intellij.air.frontend.session.view.gui.screen

import kotlinx.coroutines.flow.combine

internal class PromptSuggestionObserver(private val screen: ThreadGuiThreadScreen) {
  suspend fun run() {
    combine(screen.viewModel.metadata, screen.promptSuggestionsShown, ::Pair)
      .collect { screen.refreshPromptSuggestion() }
  }
}
