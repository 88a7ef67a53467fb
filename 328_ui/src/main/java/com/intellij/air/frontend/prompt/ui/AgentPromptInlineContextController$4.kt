/*
 * Exposes the controller's copiedContextItems as a two-argument function value: the start and end
 * arrays go in unchanged, and the controller's list of integer-and-item pairs comes back as is.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem

internal class CopiedContextItemsReference(
    private val controller: AgentPromptInlineContextController,
) : (IntArray, IntArray) -> List<Pair<Int, AgentPromptContextItem>> {
  override fun invoke(starts: IntArray, ends: IntArray): List<Pair<Int, AgentPromptContextItem>> {
    return controller.copiedContextItems(starts, ends)
  }
}
