/*
 * Updates the session chrome whenever the model state or the reasoning state changes.
 */
package com.intellij.air.frontend.session.view.gui.screen

import kotlinx.coroutines.flow.combine

private class SessionChromeCollector(private val screen: ThreadGuiThreadScreen) {
  suspend fun collect() {
    // combine waits until both flows have emitted once and then fires when either one changes.
    // Metadata is read as its current value, so a change in metadata alone triggers no update.
    combine(
      screen.sessionPreferencesViewModel.modelState,
      screen.sessionPreferencesViewModel.reasoningState,
      ::Pair,
    ).collect { (modelState, reasoningState) ->
      screen.updateSessionChrome(
        metadata = screen.viewModel.metadata.value,
        modelState = modelState,
        reasoningState = reasoningState,
      )
    }
  }
}
