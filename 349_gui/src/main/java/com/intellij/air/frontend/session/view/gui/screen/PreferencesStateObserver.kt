/*
 * On every preferences-state emission, it re-renders composer availability once the full state is
 * applied, or else marks the editor not ready, and then refreshes input actions either way.
 */
package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata

internal class PreferencesStateObserver(private val screen: ThreadGuiThreadScreen) {
  suspend operator fun invoke() {
    screen.laneViewModel.preferences.preferencesState.collect {
      if (screen.initialFullStateApplied) {
        // The cast throws if the metadata is not a ThreadGuiSessionMetadata.
        screen.composerStatus.renderAvailability(screen.viewModel.metadata.value as ThreadGuiSessionMetadata)
      } else {
        // Until the full state is applied, the editor is marked as not ready
        screen.inputArea.editorTextField.putClientProperty("air.thread.gui.semantic.ready", false)
      }
      screen.inputArea.updateInputActions()
    }
  }
}
