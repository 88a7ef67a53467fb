/*
 * Delegates inline image placement for a list of contexts to the inline context controller, so
 * callers can pass it as a plain function.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptInlineImagePlacement

internal class InlineImagePlacementsRef(
  private val inlineContext: AgentPromptInlineContextController,
) : (List<ContextEntry>) -> List<AgentPromptInlineImagePlacement> {
  override fun invoke(contexts: List<ContextEntry>): List<AgentPromptInlineImagePlacement> {
    return inlineContext.inlineImagePlacements(contexts)
  }
}
