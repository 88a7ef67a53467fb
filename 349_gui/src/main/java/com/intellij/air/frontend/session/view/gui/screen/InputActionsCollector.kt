/*
 * Ignores each emitted SendNowShape value and only makes the screen's input area refresh its input
 * actions.
 */
package com.intellij.air.frontend.session.view.gui.screen

import kotlinx.coroutines.flow.FlowCollector

internal class InputActionsCollector(private val screen: ThreadGuiThreadScreen) : FlowCollector<SendNowShape> {
  override suspend fun emit(value: SendNowShape) {
    screen.inputArea.updateInputActions()
  }
}
