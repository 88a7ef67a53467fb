/*
 * Forwards a project selection change straight to the controller's routing-snapshot apply step.
 */
package com.intellij.air.frontend.prompt.ui

private fun applyRefreshedProjectRouting(
  controller: AgentPromptPaletteSessionController,
  selectionChange: AgentPromptProjectSelectionChange,
) {
  controller.applyProjectRoutingSnapshot(selectionChange)
}
