/*
 * Adapts the session controller's showError into a String consumer that returns nothing.
 */
package com.intellij.air.frontend.prompt.ui

private class ShowErrorReference(
  private val receiver: AgentPromptPaletteSessionController,
) : (String) -> Unit {
  override fun invoke(p1: String) {
    receiver.showError(p1)
  }
}
