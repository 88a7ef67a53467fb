package com.intellij.air.frontend.session.view.gui.screen

/** Refreshes the input area actions whenever the submission view model's state changes. */
internal suspend fun ThreadGuiThreadScreen.observeSubmitState() {
  // Does not return until the state flow completes.
  submitViewModel.state.collect { inputArea.updateInputActions() }
}
