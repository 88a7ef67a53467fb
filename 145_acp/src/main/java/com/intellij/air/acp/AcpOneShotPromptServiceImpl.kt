/*
 * Builds a prompt launch profile from a one-shot prompt request. Agent, target and interaction
 * surface ids always come from the route.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.AgentOneShotModelChoice
import com.intellij.air.backend.session.api.AgentOneShotPromptRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile

private fun AgentOneShotPromptRequest.launchProfile(): AgentPromptLaunchProfile {
  val base = AgentPromptLaunchProfile(
    agentId = route.agentId,
    targetId = route.targetId,
    interactionSurfaceId = route.interactionSurfaceId,
  )
  // Only a Profile choice adds generation preferences and fast mode. AgentDefault and Families
  // keep the route-only base.
  return when (val choice = modelChoice) {
    is AgentOneShotModelChoice.AgentDefault, is AgentOneShotModelChoice.Families -> base
    is AgentOneShotModelChoice.Profile -> base.copy(
      generationPreferences = choice.generationPreferences,
      fastMode = choice.fastMode,
    )
  }
}
