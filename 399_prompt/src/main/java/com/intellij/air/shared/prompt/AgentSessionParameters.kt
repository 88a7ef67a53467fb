/*
 * Converts between a launch profile and two narrower views of it: session parameters and session
 * preferences. Each to-function reads fields off the profile. Each with-function returns a copy of
 * the profile with those same fields replaced and every other field unchanged. The two views
 * overlap: only parameters carry launchMode, and only preferences carry the environment config id
 * and display name.
 */
package com.intellij.air.shared.prompt

import org.jetbrains.annotations.ApiStatus

/**
 * Copies six fields: launch mode, session mode, generation preferences, plan mode, agent option
 * and fast mode. The environment config fields are dropped.
 */
@ApiStatus.Internal
fun AgentPromptLaunchProfile.toAgentSessionParameters(): AgentSessionParameters {
  return AgentSessionParameters(
    launchMode = launchMode,
    sessionModeId = sessionModeId,
    generationPreferences = generationPreferences,
    planMode = planMode,
    agentOptionId = agentOptionId,
    fastMode = fastMode,
  )
}

/**
 * Replaces exactly the six fields that toAgentSessionParameters reads. Writing back parameters
 * taken from the same profile therefore leaves those fields at their original values.
 */
@ApiStatus.Internal
fun AgentPromptLaunchProfile.withSessionParameters(parameters: AgentSessionParameters): AgentPromptLaunchProfile {
  return copy(
    launchMode = parameters.launchMode,
    sessionModeId = parameters.sessionModeId,
    generationPreferences = parameters.generationPreferences,
    planMode = parameters.planMode,
    agentOptionId = parameters.agentOptionId,
    fastMode = parameters.fastMode,
  )
}

/**
 * Unlike the parameters view, this keeps the environment config id and display name but omits
 * launchMode.
 */
@ApiStatus.Internal
fun AgentPromptLaunchProfile.toAgentSessionPreferences(): AgentSessionPreferences {
  return AgentSessionPreferences(
    generationPreferences = generationPreferences,
    sessionModeId = sessionModeId,
    planMode = planMode,
    environmentConfigId = environmentConfigId,
    environmentConfigDisplayName = environmentConfigDisplayName,
    agentOptionId = agentOptionId,
    fastMode = fastMode,
  )
}

/**
 * launchMode is not touched here, so applying preferences keeps the profile's current launch mode.
 */
@ApiStatus.Internal
fun AgentPromptLaunchProfile.withSessionPreferences(preferences: AgentSessionPreferences): AgentPromptLaunchProfile {
  return copy(
    generationPreferences = preferences.generationPreferences,
    sessionModeId = preferences.sessionModeId,
    planMode = preferences.planMode,
    environmentConfigId = preferences.environmentConfigId,
    environmentConfigDisplayName = preferences.environmentConfigDisplayName,
    agentOptionId = preferences.agentOptionId,
    fastMode = preferences.fastMode,
  )
}
