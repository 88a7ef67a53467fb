/*
 * Exposes the controller's environment-driven working path selection as a function that takes the
 * path string.
 */
package com.intellij.air.frontend.prompt.ui

internal class AgentPromptWorkingPathSelectorRef(
  private val controller: AgentPromptPaletteSessionController,
) : (String) -> Unit {
  override fun invoke(path: String) {
    controller.selectWorkingProjectPathFromEnvironment(path)
  }
}
