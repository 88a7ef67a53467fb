/*
 * Reads the controller's target mode afresh on each call rather than capturing it once.
 */
package com.intellij.air.frontend.prompt.ui

internal class CurrentTargetModeRef(
  private val controller: AgentPromptPaletteSessionController,
) : () -> PromptTargetMode {
  override fun invoke(): PromptTargetMode {
    return controller.currentTargetMode()
  }
}
