/*
 * Wraps the controller's add-project handling as a no-argument callback.
 */
package com.intellij.air.frontend.prompt.ui

private class AddProjectRequestedFunction(
  private val controller: AgentPromptPaletteSessionController,
) : () -> Unit {
  override fun invoke() {
    controller.handleAddProjectRequested()
  }
}
