/*
 * Adapts the session controller's shouldStripContextForPrompt into a String-to-Boolean predicate,
 * forwarding its string unchanged.
 */
package com.intellij.air.frontend.prompt.ui

private class ShouldStripContextReference(
  private val receiver: AgentPromptPaletteSessionController,
) : (String) -> Boolean {
  override fun invoke(p1: String): Boolean = receiver.shouldStripContextForPrompt(p1)
}
