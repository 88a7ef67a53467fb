/*
 * Converts agent launch inputs to and from the thread launch settings DTO. Session parameters plus
 * an explicit route become a DTO, and so does a launch profile whose own route must resolve. A DTO
 * converts back into a launch profile. The profile's name travels as the source debug label in
 * both directions.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentSessionParameters

import org.jetbrains.annotations.ApiStatus

/**
 * Agent, target and surface are taken from the route argument; every other field comes from the
 * parameters, and the debug label is whatever the caller passes.
 */
@ApiStatus.Internal
fun AgentSessionParameters.toAgentThreadLaunchSettingsDto(
  route: AgentLaunchRoute,
  sourceDebugLabel: String? = null,
): AgentThreadLaunchSettingsDto {
  return AgentThreadLaunchSettingsDto(
    agentId = route.agentId,
    launchTargetId = route.targetId,
    interactionSurfaceId = route.interactionSurfaceId,
    launchMode = launchMode,
    sessionModeId = sessionModeId,
    generationPreferences = generationPreferences,
    planMode = planMode,
    agentOptionId = agentOptionId,
    sourceDebugLabel = sourceDebugLabel,
  )
}

/**
 * True only when the generation preferences report overrides.
 */
@get:ApiStatus.Internal
val AgentThreadLaunchSettingsDto.hasModelOptions: Boolean
  get() = generationPreferences.hasOverrides

@ApiStatus.Internal
fun AgentPromptLaunchProfile.toAgentThreadLaunchSettingsDto(): AgentThreadLaunchSettingsDto {
  // Throws IllegalArgumentException when the profile lacks a launch target or interaction surface,
  // so callers must only convert profiles with a complete route.
  val route = requireNotNull(agentLaunchRouteOrNull()) {
    "The launch profile of the agent '$agentId' has no valid agent launch route"
  }
  // The label is the trimmed name, so "  Fast  " becomes "Fast", and a blank name gives a null
  // label.
  return AgentThreadLaunchSettingsDto(
    agentId = route.agentId,
    launchTargetId = route.targetId,
    interactionSurfaceId = route.interactionSurfaceId,
    launchMode = launchMode,
    sessionModeId = sessionModeId,
    generationPreferences = generationPreferences,
    planMode = planMode,
    environmentConfigId = environmentConfigId,
    agentOptionId = agentOptionId,
    sourceDebugLabel = name.trim().takeIf(String::isNotEmpty),
  )
}

@ApiStatus.Internal
fun AgentThreadLaunchSettingsDto.toAgentPromptLaunchProfile(): AgentPromptLaunchProfile {
  // A null label becomes an empty name, so a blank-named profile comes back with an empty name,
  // not its original whitespace.
  return AgentPromptLaunchProfile(
    name = sourceDebugLabel.orEmpty(),
    agentId = agentId,
    launchMode = launchMode,
    launchTargetId = launchTargetId,
    interactionSurfaceId = interactionSurfaceId,
    sessionModeId = sessionModeId,
    generationPreferences = generationPreferences,
    planMode = planMode,
    environmentConfigId = environmentConfigId,
    agentOptionId = agentOptionId,
  )
}
