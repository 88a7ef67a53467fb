/*
 * Skips the initial active prefix prompt command; on each later change it re-renders the command
 * states and the input placeholder for that command.
 */
package com.intellij.air.frontend.session.view.gui

import kotlinx.coroutines.flow.drop

internal class PrefixCommandObserver(private val screen: ThreadGuiThreadScreen) {
  suspend fun observe() {
    screen.sessionPreferencesViewModel.activePrefixPromptCommandState.drop(1).collect { activePrefixCommand ->
      val metadata = screen.viewModel.metadata.value
      // Both renders use the one metadata snapshot read for this change.
      screen.renderCommandStates(metadata, activePrefixCommand)
      screen.renderInputPlaceholder(metadata, activePrefixCommand)
    }
  }
}
