package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptContextTarget

/**
 * The result is nullable, so callers must handle there being no context target.
 */
private fun AgentPromptPaletteSessionController.promptContextTargets(
  selection: AgentPromptTargetSelection?,
  existingThread: AgentPromptExistingThreadSnapshot?,
  selectorState: AgentPromptProjectSelectorState,
): AgentPromptContextTarget? {
  // The inputs only trigger recomputation; the target is read from the controller's current state.
  return promptContextTargetOrNull()
}
