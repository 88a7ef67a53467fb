/*
 * Applies grouped context items to a terminal content, one slice per source, only if the content
 * is undisposed and still maps to the expected prompt target.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptContextTarget
import com.intellij.air.thread.view.promptContextTargetOrNull

private class OwnedPendingContextSubscriber(
  private val content: AgentThreadViewTerminalContent,
  private val target: AgentPromptContextTarget,
  private val itemsBySource: Map<String, List<AgentPromptContextItem>>,
) {
  suspend fun run() {
    // The target is resolved afresh at run time; a mismatch or a null target drops every slice.
    if (content.isDisposed() || promptContextTargetOrNull(content.file, content.project) != target) return
    itemsBySource.forEach { (contextSource, items) ->
      content.applyOwnedContextSlice(contextSource, items)
    }
  }
}
