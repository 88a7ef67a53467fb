/*
 * Sends every input value, including null, to the screen's input area until the collecting
 * coroutine is cancelled.
 */
package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.air.thread.view.AgentSessionInput
import kotlinx.coroutines.flow.StateFlow

internal class InputContributionObserver(
  private val input: StateFlow<AgentSessionInput?>,
  private val screen: ThreadGuiThreadScreen,
) {
  suspend fun run() {
    input.collect(screen.inputArea::setContributedInput)
  }
}
