package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.core.thread.AgentId

/** Resolves the [AgentId] of the currently selected agent for the skill catalog. */
internal class SkillCatalogAgentIdSource(
  private val controller: AgentPromptPaletteSessionController,
) : () -> AgentId? {
  /**
   * Yields null when no agent is selected or the selected agent has no bridge.
   */
  override fun invoke(): AgentId? = controller.agentSelector.selectedAgent?.bridge?.agentId
}
