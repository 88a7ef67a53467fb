/*
 * Copies pending context items, grouped by source, into the view's pending context state for one
 * target.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptContextTarget

private suspend fun AgentThreadViewTerminalContent.subscribeToOwnedPendingContext(
  target: AgentPromptContextTarget,
  itemsBySource: Map<String, List<AgentPromptContextItem>>,
) {
  // Stale calls are dropped once the view is disposed or its current target differs.
  if (isDisposed() || contextTargets.value != target) {
    return
  }
  itemsBySource.forEach { (contextSource, items) ->
    pendingContextState.setItemsFromSource(target, contextSource, items)
  }
}
