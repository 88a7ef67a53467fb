/*
 * Adapts the session controller's collectSkillReferences into a no-argument function; each
 * invocation calls through again rather than caching a list.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptSubmittedSkill

private class CollectSkillReferencesReference(
  private val receiver: AgentPromptPaletteSessionController,
) : () -> List<AgentPromptSubmittedSkill> {
  override fun invoke(): List<AgentPromptSubmittedSkill> = receiver.collectSkillReferences()
}
