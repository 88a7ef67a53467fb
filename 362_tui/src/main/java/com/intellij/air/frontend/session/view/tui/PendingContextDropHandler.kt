/*
 * Adapts the terminal content into a function over dropped context items, returning whatever
 * addPendingContextItemsFromDrop reports.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem

private class PendingContextDropHandler(
  private val receiver: AgentThreadViewTerminalContent,
) : (List<AgentPromptContextItem>) -> Boolean {
  override fun invoke(items: List<AgentPromptContextItem>): Boolean = receiver.addPendingContextItemsFromDrop(items)
}
