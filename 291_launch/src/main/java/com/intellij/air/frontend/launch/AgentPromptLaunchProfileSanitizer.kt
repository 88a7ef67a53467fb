/*
 * Normalizes an agent prompt launch profile before launch: string ids are trimmed or dropped, and
 * generation preferences go through shared helpers that check them against supported reasoning
 * efforts or a model catalog.
 */
package com.intellij.air.frontend.launch

import com.intellij.air.shared.prompt.AgentPromptGenerationModel
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.prompt.narrowAgentPromptGenerationPreferencesToModelCatalog
import com.intellij.air.shared.prompt.sanitizeAgentPromptGenerationPreferences

fun sanitizeAgentPromptLaunchProfile(
  profile: AgentPromptLaunchProfile,
  supportedReasoningEfforts: Set<AgentPromptReasoningEffort>,
  supportsPlanReasoningEffort: Boolean,
): AgentPromptLaunchProfile {
  return profile.copy(
    sessionModeId = profile.sessionModeId?.trim()?.takeIf(String::isNotEmpty),
    generationPreferences = sanitizeAgentPromptGenerationPreferences(
      preferences = profile.generationPreferences,
      supportedReasoningEfforts = supportedReasoningEfforts,
      supportsPlanReasoningEffort = supportsPlanReasoningEffort,
    ),
    environmentConfigId = profile.environmentConfigId?.trim()?.takeIf(String::isNotEmpty),
    agentOptionId = profile.agentOptionId?.trim()?.takeIf(String::isNotEmpty),
  )
}

fun narrowAgentPromptLaunchProfileToModelCatalog(
  profile: AgentPromptLaunchProfile,
  generationModelCatalog: List<AgentPromptGenerationModel>,
): AgentPromptLaunchProfile {
  val preferences = narrowAgentPromptGenerationPreferencesToModelCatalog(
    preferences = profile.generationPreferences,
    modelCatalog = generationModelCatalog,
  )
  // Keeps the caller's instance when narrowing left the preferences equal, so no new copy is made.
  return if (preferences == profile.generationPreferences) {
    profile
  }
  else {
    profile.copy(generationPreferences = preferences)
  }
}
