/*
 * Refreshes the mention chips whenever the command completion entries in the session metadata
 * change.
 */
package com.intellij.air.frontend.session.view.gui.screen

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

private class MentionChipsCollector(private val screen: ThreadGuiThreadScreen) {
  suspend fun collect() {
    // distinctUntilChanged drops metadata updates whose entries equal the previous list, so other
    // metadata changes cause no refresh.
    screen.viewModel.metadata
      .map { it.commandCompletionEntries }
      .distinctUntilChanged()
      .collect(MentionChipsRefresher(screen))
  }
}
