/*
 * Exposes the controller's existing-thread selection as a callback that takes the chosen thread
 * id.
 */
package com.intellij.air.frontend.prompt.ui

internal class ExistingThreadSelectedFunction(
  private val controller: AgentPromptPaletteSessionController,
) : (String) -> Unit {
  override fun invoke(threadId: String) {
    controller.onExistingThreadSelected(threadId)
  }
}
