/*
 * Adapts the session controller's promptContextTargetOrNull into a no-argument function, so
 * callers receive a nullable target on each call.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptContextTarget

private class PromptContextTargetReference(
  private val receiver: AgentPromptPaletteSessionController,
) : () -> AgentPromptContextTarget? {
  override fun invoke(): AgentPromptContextTarget? = receiver.promptContextTargetOrNull()
}
