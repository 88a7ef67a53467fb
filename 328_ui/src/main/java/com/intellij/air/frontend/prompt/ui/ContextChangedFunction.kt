/*
 * Forwards each context-change message to the controller's context-change handler as a string
 * callback.
 */
package com.intellij.air.frontend.prompt.ui

private class ContextChangedFunction(
  private val controller: AgentPromptPaletteSessionController,
) : (String) -> Unit {
  override fun invoke(message: String) {
    controller.handleContextChanged(message)
  }
}
