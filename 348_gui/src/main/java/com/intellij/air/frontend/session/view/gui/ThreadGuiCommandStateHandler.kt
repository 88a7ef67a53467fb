/*
 * Disables a prompt command by id: the prefix command preference is tried first, and only if it
 * returns false is the matching resolved action's reset selection applied.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.session.preferences.resolvedCommandActions
import com.intellij.air.frontend.session.view.gui.ui.prompt.AirPromptCommandStateHandler

private class ThreadGuiCommandStateHandler(private val screen: ThreadGuiThreadScreen) : AirPromptCommandStateHandler {
  override fun disableCommandState(id: String) {
    if (screen.sessionPreferencesViewModel.disablePrefixPromptCommand(id)) {
      return
    }

    // Stops when no action matches id or the match has no resetSelection.
    val resetSelection =
      resolvedCommandActions(screen.viewModel.metadata.value)
        .firstOrNull { action -> action.entry.sourceKey == id }
        ?.resetSelection
      ?: return
    screen.sessionPreferencesViewModel.applyPromptOption(resetSelection)
  }
}
