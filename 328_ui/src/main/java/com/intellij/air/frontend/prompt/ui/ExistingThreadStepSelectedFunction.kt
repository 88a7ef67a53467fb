/*
 * Passes a selected thread id to the same controller handler that ExistingThreadSelectedFunction
 * uses.
 */
package com.intellij.air.frontend.prompt.ui

internal class ExistingThreadStepSelectedFunction(
  private val controller: AgentPromptPaletteSessionController,
) : (String) -> Unit {
  override fun invoke(threadId: String) {
    controller.onExistingThreadSelected(threadId)
  }
}
