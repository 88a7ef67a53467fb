/*
 * Hands a path attached through the project selector to the controller as a string callback.
 */
package com.intellij.air.frontend.prompt.ui

private class ProjectAttachedFromSelectorFunction(
  private val controller: AgentPromptPaletteSessionController,
) : (String) -> Unit {
  override fun invoke(path: String) {
    controller.handleProjectAttachedFromSelector(path)
  }
}
