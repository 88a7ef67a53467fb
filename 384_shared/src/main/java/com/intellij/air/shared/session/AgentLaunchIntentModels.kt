/*
 * Converts launch settings between session parameters or prompt profiles and
 * AgentThreadLaunchSettingsDto. A route supplies the agent, target and surface ids, and the other
 * options are copied one field at a time. A profile's name travels as the DTO's sourceDebugLabel
 * and returns as the name.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentSessionParameters
import org.jetbrains.annotations.ApiStatus

/**
 * The debug label stays null unless the caller passes one.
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
    fastMode = fastMode,
    sourceDebugLabel = sourceDebugLabel,
  )
}

@ApiStatus.Internal
val AgentThreadLaunchSettingsDto.hasModelOptions: Boolean
  get() = generationPreferences.hasOverrides

@ApiStatus.Internal
fun AgentPromptLaunchProfile.toAgentThreadLaunchSettingsDto(): AgentThreadLaunchSettingsDto {
  // Throws IllegalArgumentException when the profile lacks a launch target or an interaction
  // surface, because agentLaunchRouteOrNull then yields null.
  val route = agentLaunchRouteOrNull()
    ?: throw IllegalArgumentException("The launch profile of the agent '$agentId' has no valid agent launch route")

  // A name that is empty after trimming becomes null: "  Review " becomes "Review", and "   "
  // becomes null.
  val name = name.trim().takeIf { it.isNotEmpty() }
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
    fastMode = fastMode,
    sourceDebugLabel = name,
  )
}

@ApiStatus.Internal
fun AgentThreadLaunchSettingsDto.toAgentPromptLaunchProfile(): AgentPromptLaunchProfile {
  // A null label becomes an empty name, so a blank profile name comes back from a round trip as ""
  // and loses its whitespace.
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
    fastMode = fastMode,
  )
}
