/*
 * Adapts the palette context controller's resolveContextSelection into a two-argument function
 * taking the context items and an optional string, which is forwarded even when null.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem

private class ResolveContextSelectionReference(
  private val receiver: AgentPromptPaletteContextController,
) : (List<AgentPromptContextItem>, String?) -> AgentPromptPaletteContextSelection {
  override fun invoke(p1: List<AgentPromptContextItem>, p2: String?): AgentPromptPaletteContextSelection =
    receiver.resolveContextSelection(p1, p2)
}
