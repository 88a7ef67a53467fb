/*
 * Finds the prompt launch support for a route. It first looks for a launch contribution that
 * matches the agent, the target and the interaction surface, and falls back to the agent's
 * descriptor. When no contribution matches, it resolves an exact route from the snapshot and uses
 * that agent's descriptor. The descriptorSupport lambda reads AgentPromptLaunchAware descriptors
 * by default and can be replaced.
 */
package com.intellij.air.backend.session.launch

import com.intellij.air.backend.prompt.api.AgentPromptLaunchAware
import com.intellij.air.backend.prompt.api.AgentPromptLaunchSupport
import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentLaunchRoute
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun resolvePromptLaunchSupport(
  route: AgentLaunchRoute,
  registrySnapshot: AgentLaunchRegistrySnapshot,
  descriptorSupport: (AgentDescriptor) -> AgentPromptLaunchSupport? = { descriptor ->
    (descriptor as? AgentPromptLaunchAware)?.promptLaunchSupport
  },
): AgentPromptLaunchSupport? {
  // The first match wins; the surface may be either supported or provisionable.
  val contribution = registrySnapshot.launchContributions.firstOrNull { candidate ->
    candidate.agentId == route.agentId &&
      candidate.launchTargetId == route.targetId &&
      (route.interactionSurfaceId in candidate.supportedInteractionSurfaces ||
        route.interactionSurfaceId in candidate.provisionableInteractionSurfaces)
  }
  if (contribution != null) {
    // Support supplied by the contribution is preferred; a null value or a contribution without it
    // falls back to the route agent's descriptor.
    return when (contribution) {
      is AgentPromptLaunchAware -> contribution.promptLaunchSupport
           ?: descriptorPromptLaunchSupport(registrySnapshot, route.agentId, descriptorSupport)
      else -> descriptorPromptLaunchSupport(registrySnapshot, route.agentId, descriptorSupport)
    }
  }

  // With no matching contribution and no exact route, there is no support.
  val exactRoute = resolveExactAgentLaunchRoute(route, registrySnapshot) ?: return null
  return descriptorPromptLaunchSupport(registrySnapshot, exactRoute.agentId, descriptorSupport)
}

/**
 * Uses the first descriptor with the given id and returns null when none matches.
 */
private fun descriptorPromptLaunchSupport(
  registrySnapshot: AgentLaunchRegistrySnapshot,
  agentId: AgentId,
  descriptorSupport: (AgentDescriptor) -> AgentPromptLaunchSupport?,
): AgentPromptLaunchSupport? =
  registrySnapshot.agents
    .firstOrNull { it.agentId == agentId }
    ?.let(descriptorSupport)
