/*
 * Refreshes the input area's actions on every emission of the screen's steeringAvailable flow.
 */
package com.intellij.air.frontend.session.view.gui

internal class SteeringAvailableObserver(private val screen: ThreadGuiThreadScreen) {
  suspend fun observe() {
    screen.steeringAvailable.collect {
      screen.inputArea.updateInputActions()
    }
  }
}
