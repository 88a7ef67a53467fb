/*
 * Callable wrapper that invokes the controller's terminal option for the selected launch profile.
 */
package com.intellij.air.frontend.prompt.ui

private class UseTerminalForSelectedLaunchProfileCallback(private val controller: AgentPromptPaletteSessionController) : () -> Unit {
  override fun invoke() {
    controller.useTerminalForSelectedLaunchProfile()
  }
}
