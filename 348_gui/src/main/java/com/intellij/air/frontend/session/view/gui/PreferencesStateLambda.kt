/*
 * Refreshes the screen's input state on each emission of the lane's preferences state.
 */
package com.intellij.air.frontend.session.view.gui

private class PreferencesStateLambda(
  private val screen: ThreadGuiThreadScreen,
) {
  suspend fun collectPreferencesState() {
    screen.laneViewModel.preferences.preferencesState.collect {
      // Before the first full state is applied, the editor is flagged not semantically ready
      // instead of rendering prompt availability.
      if (screen.initialFullStateApplied) {
        screen.renderPromptAvailability(screen.viewModel.metadata.value)
      }
      else {
        screen.inputArea.editorTextField.putClientProperty("air.thread.gui.semantic.ready", false)
      }
      // Runs after either branch.
      screen.inputArea.updateInputActions()
    }
  }
}
