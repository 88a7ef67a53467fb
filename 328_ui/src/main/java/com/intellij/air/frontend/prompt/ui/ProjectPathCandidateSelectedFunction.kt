/*
 * Adapts the controller's candidate handling into a callback taking an
 * AgentPromptProjectPathCandidate, so the chosen candidate reaches the controller unchanged.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptProjectPathCandidate

private class ProjectPathCandidateSelectedFunction(
  private val controller: AgentPromptPaletteSessionController,
) : (AgentPromptProjectPathCandidate) -> Unit {
  override fun invoke(candidate: AgentPromptProjectPathCandidate) {
    controller.handleProjectPathCandidateSelected(candidate)
  }
}
