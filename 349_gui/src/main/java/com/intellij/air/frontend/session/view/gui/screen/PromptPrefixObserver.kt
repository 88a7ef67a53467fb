package com.intellij.air.frontend.session.view.gui.screen

import kotlinx.coroutines.flow.drop

internal class PromptPrefixObserver(private val screen: ThreadGuiThreadScreen) {
  /**
   * Suspends while collecting; only changes after the initial state reach
   * PromptPrefixStateCollector.
   */
  suspend fun run() {
    // Skip the current state and react only to later changes.
    screen.sessionPreferencesViewModel.activePrefixPromptCommandState
      .drop(1)
      .collect(PromptPrefixStateCollector(screen))
  }
}
