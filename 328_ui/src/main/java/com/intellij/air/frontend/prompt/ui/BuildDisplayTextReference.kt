/*
 * Wraps an AgentPromptInlineContextController as a plain two-argument function value, forwarding
 * the text and the item transform to its buildDisplayText.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem

private class BuildDisplayTextReference(
  private val receiver: AgentPromptInlineContextController,
) : (String, (AgentPromptContextItem) -> AgentPromptContextItem) -> String {
  override fun invoke(p1: String, p2: (AgentPromptContextItem) -> AgentPromptContextItem): String = receiver.buildDisplayText(p1, p2)
}
