/*
 * Converts between a launch profile, serializable session parameters and session preferences,
 * three records that share most fields. A profile can be turned into either of the other two, and
 * preferences can be applied back onto parameters or onto a profile with copy. Launch mode comes
 * only from a profile and is never changed by preferences.
 */
package com.intellij.air.shared.prompt

import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.AgentThreadLaunchModeSerializer
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Session parameters: launch mode, session mode, generation preferences, plan mode and agent option.
 */
@Serializable
@ApiStatus.Internal
data class AgentSessionParameters(
  @JvmField
  @Serializable(with = AgentThreadLaunchModeSerializer::class)
  val launchMode: AgentThreadLaunchMode = AgentThreadLaunchMode.DEFAULT,
  @JvmField
  val sessionModeId: String? = null,
  @JvmField
  val generationPreferences: AgentPromptGenerationPreferences = AgentPromptGenerationPreferences(),
  @JvmField
  val planMode: Boolean = false,
  @JvmField
  val agentOptionId: String? = null,
)

/**
 * Carries launch mode and four shared fields; the profile's environmentConfigId has no field in
 * the parameters, so it is not carried over.
 */
@ApiStatus.Internal
fun AgentPromptLaunchProfile.toAgentSessionParameters(): AgentSessionParameters {
  return AgentSessionParameters(
    launchMode = launchMode,
    sessionModeId = sessionModeId,
    generationPreferences = generationPreferences,
    planMode = planMode,
    agentOptionId = agentOptionId,
  )
}

/**
 * Apply session preferences to AgentSessionParameters.
 *
 * launchMode is kept as is; sessionModeId, generationPreferences, planMode and agentOptionId
 * are replaced from [AgentSessionPreferences].
 */
@ApiStatus.Internal
fun AgentSessionParameters.withSessionPreferences(preferences: AgentSessionPreferences): AgentSessionParameters {
  // Values are replaced even when null, so a null agentOptionId in the preferences clears an
  // option that was already set.
  return copy(
    sessionModeId = preferences.sessionModeId,
    generationPreferences = preferences.generationPreferences,
    planMode = preferences.planMode,
    agentOptionId = preferences.agentOptionId,
  )
}

@ApiStatus.Internal
fun AgentPromptLaunchProfile.toAgentSessionPreferences(): AgentSessionPreferences {
  // Launch mode is left out because preferences have no field for it.
  return AgentSessionPreferences(
    generationPreferences = generationPreferences,
    sessionModeId = sessionModeId,
    planMode = planMode,
    environmentConfigId = environmentConfigId,
    agentOptionId = agentOptionId,
  )
}

@ApiStatus.Internal
fun AgentPromptLaunchProfile.withSessionPreferences(preferences: AgentSessionPreferences): AgentPromptLaunchProfile {
  // Applying preferences made by toAgentSessionPreferences from this same profile gives back the
  // same five values; launch mode and all other profile fields stay as they are.
  return copy(
    sessionModeId = preferences.sessionModeId,
    generationPreferences = preferences.generationPreferences,
    planMode = preferences.planMode,
    environmentConfigId = preferences.environmentConfigId,
    agentOptionId = preferences.agentOptionId,
  )
}
