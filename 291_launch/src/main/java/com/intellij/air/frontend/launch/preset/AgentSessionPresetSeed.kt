/*
 * Builds an AgentPromptLaunchProfile from a route item. The agent and route targets come from the
 * item, and launch mode, session mode, generation preferences, plan mode and agent option come
 * from the given parameters.
 */
package com.intellij.air.frontend.launch.preset

import com.intellij.air.frontend.launch.AgentSessionRouteItem
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentSessionParameters
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun AgentSessionRouteItem.launchProfileOn(
  sessionParameters: AgentSessionParameters,
  prompt: String,
  name: String,
): AgentPromptLaunchProfile = AgentPromptLaunchProfile(
  name = name,
  agentId = agentId,
  launchMode = sessionParameters.launchMode,
  targetId = route.targetId,
  interactionSurfaceId = route.interactionSurfaceId,
  sessionModeId = sessionParameters.sessionModeId,
  generationPreferences = sessionParameters.generationPreferences,
  planMode = sessionParameters.planMode,
  agentOptionId = sessionParameters.agentOptionId,
  prompt = prompt,
)

/**
 * A default AgentSessionParameters and an empty prompt mean only the item's agent, route and
 * display name shape the profile.
 */
@ApiStatus.Internal
fun AgentSessionRouteItem.generatedLaunchProfile(): AgentPromptLaunchProfile = launchProfileOn(
  sessionParameters = AgentSessionParameters(),
  prompt = "",
  name = displayName,
)
