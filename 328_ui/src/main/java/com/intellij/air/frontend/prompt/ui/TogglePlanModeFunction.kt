/*
 * Lets a no-argument callback toggle plan mode on the controller.
 */
package com.intellij.air.frontend.prompt.ui

internal class TogglePlanModeFunction(
  private val controller: AgentPromptPaletteSessionController,
) : () -> Unit {
  override fun invoke() {
    controller.togglePlanMode()
  }
}
