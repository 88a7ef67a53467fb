/*
 * Passes an error message through to the controller's showError as a callback.
 */
package com.intellij.air.frontend.prompt.ui

private class ShowErrorFunction(
  private val controller: AgentPromptPaletteSessionController,
) : (String) -> Unit {
  override fun invoke(message: String) {
    controller.showError(message)
  }
}
