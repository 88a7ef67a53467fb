/*
 * Applies owned context items, grouped by source, to the controller for one target, then fires a
 * single implicit-context notification if anything changed.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptContextTarget

private suspend fun applyOwnedContextItems(
  controller: AgentPromptPaletteSessionController,
  target: AgentPromptContextTarget,
  itemsBySource: Map<String, List<AgentPromptContextItem>>,
) {
  if (controller.project.isDisposed || controller.promptContextTargetOrNull() != target) {
    return
  }
  var changed = false
  // The setter call sits left of || so every source is still applied even after an earlier one
  // reported a change.
  itemsBySource.forEach { (sourceId, items) ->
    changed = controller.contextController.setOwnedContextItems(sourceId, items, target) || changed
  }
  // Only notify about implicit context changes when an item actually changed.
  if (changed) {
    controller.handleImplicitContextChanged()
  }
}
