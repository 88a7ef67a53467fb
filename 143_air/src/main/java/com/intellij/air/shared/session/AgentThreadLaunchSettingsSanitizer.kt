/*
 * Cleans and narrows agent thread launch settings before use. Sanitizing trims three optional ids
 * and passes the generation preferences to the prompt sanitizer along with the caller's
 * reasoning-effort support. Narrowing fits those preferences to a given model catalog. Both return
 * the DTO with every other field kept as it was.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.prompt.AgentPromptGenerationModel
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.prompt.narrowAgentPromptGenerationPreferencesToModelCatalog
import com.intellij.air.shared.prompt.sanitizeAgentPromptGenerationPreferences

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun sanitizeAgentThreadLaunchSettings(
  settings: AgentThreadLaunchSettingsDto,
  supportedReasoningEfforts: Set<AgentPromptReasoningEffort>,
  supportsPlanReasoningEffort: Boolean,
): AgentThreadLaunchSettingsDto {
  // A trimmed id that ends up empty becomes null, so a blank id and a missing one are treated
  // alike; for example " plan " becomes "plan" and "   " becomes null.
  val normalizedSessionModeId = settings.sessionModeId?.trim()?.takeIf { it.isNotEmpty() }
  val normalizedEnvironmentConfigId = settings.environmentConfigId?.trim()?.takeIf { it.isNotEmpty() }
  val normalizedAgentOptionId = settings.agentOptionId?.trim()?.takeIf { it.isNotEmpty() }
  return settings.copy(
    sessionModeId = normalizedSessionModeId,
    generationPreferences = sanitizeAgentPromptGenerationPreferences(
      preferences = settings.generationPreferences,
      supportedReasoningEfforts = supportedReasoningEfforts,
      supportsPlanReasoningEffort = supportsPlanReasoningEffort,
    ),
    environmentConfigId = normalizedEnvironmentConfigId,
    agentOptionId = normalizedAgentOptionId,
  )
}

@ApiStatus.Internal
fun narrowAgentThreadLaunchSettingsToModelCatalog(
  settings: AgentThreadLaunchSettingsDto,
  generationModelCatalog: List<AgentPromptGenerationModel>,
): AgentThreadLaunchSettingsDto {
  val narrowedPreferences = narrowAgentPromptGenerationPreferencesToModelCatalog(
    preferences = settings.generationPreferences,
    generationModelCatalog = generationModelCatalog,
  )
  // When narrowing changed nothing, the original instance is returned and no copy is made.
  if (narrowedPreferences == settings.generationPreferences) {
    return settings
  }
  return settings.copy(generationPreferences = narrowedPreferences)
}
