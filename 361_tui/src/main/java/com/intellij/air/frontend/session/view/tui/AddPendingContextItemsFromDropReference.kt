/*
 * Wraps the receiver's drop handling as a function value that takes context items.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem

private class AddPendingContextItemsFromDropReference(
  private val receiver: AgentThreadViewTerminalContent,
) : (List<AgentPromptContextItem>) -> Boolean {
  override fun invoke(items: List<AgentPromptContextItem>): Boolean {
    // The Boolean comes unchanged from the receiver.
    return receiver.addPendingContextItemsFromDrop(items)
  }
}
