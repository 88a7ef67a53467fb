/*
 * Pushes every value of a contributed-input state flow into the screen's input area. The function
 * returns Nothing, so it runs until its coroutine is cancelled.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.thread.view.AgentSessionInput
import kotlinx.coroutines.flow.StateFlow

private suspend fun ThreadGuiThreadScreen.bindContributedInput(input: StateFlow<AgentSessionInput>): Nothing {
  val panel = inputArea
  // The panel is read once before collecting, so every emission updates that same input area
  // object.
  input.collect { contributedInput -> panel.setContributedInput(contributedInput) }
}
