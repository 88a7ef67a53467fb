/*
 * Builds launch profiles from a route item by copying its agent id, target and interaction surface
 * into an AgentPromptLaunchProfile with the given name and prompt, then applying the session
 * parameters on top.
 */
package com.intellij.air.frontend.launch.preset

import com.intellij.air.frontend.launch.AgentSessionRouteItem
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentSessionParameters
import com.intellij.air.shared.prompt.withSessionParameters
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun launchProfileOn(
  item: AgentSessionRouteItem,
  sessionParameters: AgentSessionParameters,
  prompt: String,
  name: String,
): AgentPromptLaunchProfile =
  AgentPromptLaunchProfile(
    name,
    item.agentId,
    targetId = item.route.targetId,
    interactionSurfaceId = item.route.interactionSurfaceId,
    prompt = prompt,
  ).withSessionParameters(sessionParameters)

/**
 * Gives the same result as agentSessionLaunchProfile called with no last-used parameters.
 */
@ApiStatus.Internal
fun generatedLaunchProfile(item: AgentSessionRouteItem): AgentPromptLaunchProfile =
  launchProfileOn(item, AgentSessionParameters(), "", item.displayName)
