/*
 * Derives a SendNowShape from the session metadata and passes each result to SendNowShapeSink.
 */
package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.air.shared.core.mapState

private class SendNowShapeCollector(private val screen: ThreadGuiThreadScreen) {
  suspend fun collect() {
    // active needs a running prompt turn with no blocking user input. For example,
    // promptTurnActive true and hasBlockingUserInput true give active false.
    screen.viewModel.metadata
      .mapState { metadata ->
        SendNowShape(
          active = metadata.promptTurnActive && !metadata.hasBlockingUserInput,
          steeringSupport = metadata.steeringSupport,
          withNow = metadata.promptTakesOverTurn,
        )
      }
      .collect(SendNowShapeSink(screen))
  }
}
