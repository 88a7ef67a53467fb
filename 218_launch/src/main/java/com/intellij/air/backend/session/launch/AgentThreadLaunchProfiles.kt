/*
 * Resolves a prompt launch profile into one whose route is present in the launch catalog of a
 * registry snapshot. The catalog is rebuilt on each call from the snapshot's descriptors, launch
 * contributions and launch targets. The profile's requested route is matched exactly or through a
 * descriptor's route replacement, then checked against an optional required agent and the
 * descriptor's supported launch modes. Settings are sanitized, by a route-specific support when
 * one is found, and the resolved route and sanitized values are copied back onto the profile. A
 * failed step yields null rather than an exception.
 */
package com.intellij.air.backend.session.launch

import com.intellij.air.backend.session.api.offeredInteractionSurfaces
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentThreadLaunchSettingsDto
import com.intellij.air.shared.session.agentLaunchRouteOrNull
import com.intellij.air.shared.session.sanitizeAgentThreadLaunchSettings
import com.intellij.air.shared.session.toAgentThreadLaunchSettingsDto

import org.jetbrains.annotations.ApiStatus

/**
 * Throws IllegalArgumentException, naming the agent id, when agentLaunchRouteOrNull returns null.
 */
@get:ApiStatus.Internal
val AgentPromptLaunchProfile.resolvedLaunchRoute: com.intellij.air.shared.session.AgentLaunchRoute
  get() = requireNotNull(agentLaunchRouteOrNull()) {
    "A resolved launch profile must name a route, but the profile of '$agentId' names none"
  }

/**
 * If several descriptors share an agent id, associateBy keeps the last one, so later lookups see
 * only that descriptor.
 */
@ApiStatus.Internal
fun resolveAgentThreadLaunchProfile(
  profile: AgentPromptLaunchProfile,
  requiredAgent: AgentId? = null,
  registrySnapshot: AgentLaunchRegistrySnapshot,
): AgentPromptLaunchProfile? {
  val descriptors = registrySnapshot.agents
  val descriptorsByAgentId = descriptors.associateBy { descriptor -> descriptor.agentId }
  val catalogRoutes = registeredAgentLaunchRoutes(
    descriptors = descriptors,
    registrySnapshot = registrySnapshot,
  )
  return resolveCatalogLaunchProfile(
    profile = profile,
    requiredAgent = requiredAgent,
    descriptorsByAgentId = descriptorsByAgentId,
    catalogRoutes = catalogRoutes,
  )
}

private fun resolveCatalogLaunchProfile(
  profile: AgentPromptLaunchProfile,
  requiredAgent: AgentId?,
  descriptorsByAgentId: Map<AgentId, com.intellij.air.backend.session.api.AgentDescriptor>,
  catalogRoutes: List<AgentLaunchRoute>,
): AgentPromptLaunchProfile? {
  val requestedRoute = profile.agentLaunchRouteOrNull() ?: return null
  val requestedDescriptor = descriptorsByAgentId[requestedRoute.agentId] ?: return null
  val route = resolveLaunchProfileCatalogRoute(
    requestedRoute = requestedRoute,
    descriptor = requestedDescriptor,
    catalogRoutes = catalogRoutes,
  ) ?: return null
  // The required-agent check runs on the resolved route, after any replacement, not on the
  // requested one; the descriptor for that route must also list the profile's launch mode.
  if (requiredAgent != null && route.agentId != requiredAgent) return null
  val descriptor = descriptorsByAgentId[route.agentId] ?: return null
  if (profile.launchMode !in descriptor.launchCapabilities.supportedModes) return null

  val support = AgentPromptLaunchSupports.find(route)
  val launchSettings = profile.toAgentThreadLaunchSettingsDto()
  // Without a route-specific support, fall back to the generic sanitizer.
  val settings = (support?.sanitizeLaunchSettings(launchSettings)
                  ?: sanitizeAgentThreadLaunchSettings(launchSettings, emptySet(), false))
    .copy(
      agentId = route.agentId,
      launchTargetId = route.targetId,
      interactionSurfaceId = route.interactionSurfaceId,
    )
  // Only the route fields and the sanitized fields are overwritten; every other field of the
  // profile is kept as given.
  return profile.copy(
    agentId = settings.agentId,
    launchMode = settings.launchMode,
    launchTargetId = settings.launchTargetId,
    interactionSurfaceId = settings.interactionSurfaceId,
    sessionModeId = settings.sessionModeId,
    generationPreferences = settings.generationPreferences,
  )
}

/**
 * An exact catalog match wins. Otherwise the descriptor may map the requested route to a
 * replacement, accepted only if agent and interaction surface stay the same, so only the target
 * can change, and only if the replacement is itself in the catalog; replacements are not chained.
 */
private fun resolveLaunchProfileCatalogRoute(
  requestedRoute: AgentLaunchRoute,
  descriptor: com.intellij.air.backend.session.api.AgentDescriptor,
  catalogRoutes: List<AgentLaunchRoute>,
): AgentLaunchRoute? {
  resolveExactCatalogRoute(requestedRoute, catalogRoutes)?.let { return it }
  val replacement = descriptor.launchProfileRouteReplacements[requestedRoute] ?: return null
  if (
    replacement.agentId != requestedRoute.agentId ||
    replacement.interactionSurfaceId != requestedRoute.interactionSurfaceId
  ) {
    return null
  }
  return resolveExactCatalogRoute(replacement, catalogRoutes)
}

@ApiStatus.Internal
fun resolveExactAgentLaunchRoute(
  settings: AgentThreadLaunchSettingsDto,
  registrySnapshot: AgentLaunchRegistrySnapshot,
): AgentLaunchRoute? {
  return resolveExactAgentLaunchRoute(
    requestedRoute = settings.route,
    registrySnapshot = registrySnapshot,
  )
}

@ApiStatus.Internal
fun resolveExactAgentLaunchRoute(
  requestedRoute: AgentLaunchRoute,
  registrySnapshot: AgentLaunchRegistrySnapshot,
): AgentLaunchRoute? {
  val catalogRoutes = registeredAgentLaunchRoutes(
    descriptors = registrySnapshot.agents,
    registrySnapshot = registrySnapshot,
  )
  return resolveExactCatalogRoute(requestedRoute, catalogRoutes)
}

/**
 * Catalog sources: a terminal route for each descriptor that supports the terminal surface, one
 * route per offered surface for each contribution whose agent is registered, and one route per
 * runtime launch target, which is not filtered by registered agents. distinct keeps the first
 * occurrence, so a route from several sources appears once. Example: a contribution for a
 * registered agent offering two surfaces yields two routes sharing agent and target.
 */
private fun registeredAgentLaunchRoutes(
  descriptors: List<com.intellij.air.backend.session.api.AgentDescriptor>,
  registrySnapshot: AgentLaunchRegistrySnapshot,
  additionalRoutes: List<AgentLaunchRoute> = emptyList(),
): List<AgentLaunchRoute> {
  val descriptorRoutes = descriptors.flatMap { descriptor ->
    buildList {
      if (AgentThreadInteractionSurfaces.TERMINAL in descriptor.launchCapabilities.supportedInteractionSurfaces) {
        add(AgentLaunchRoute.terminal(descriptor.agentId))
      }
    }
  }
  val registeredAgentIds = descriptors.mapTo(HashSet()) { descriptor -> descriptor.agentId }
  val contributionRoutes = registrySnapshot.launchContributions
    .filter { contribution -> contribution.agentId in registeredAgentIds }
    .flatMap { contribution ->
      contribution.offeredInteractionSurfaces.map { interactionSurfaceId ->
        AgentLaunchRoute(
          agentId = contribution.agentId,
          targetId = contribution.launchTargetId,
          interactionSurfaceId = interactionSurfaceId,
        )
      }
    }
  val runtimeContributedRoutes = registrySnapshot.launchTargets.map { target ->
    AgentLaunchRoute(
      agentId = target.agentId,
      targetId = target.launchTargetId,
      interactionSurfaceId = target.interactionSurfaceId,
    )
  }
  return (descriptorRoutes + contributionRoutes + runtimeContributedRoutes + additionalRoutes).distinct()
}

private fun resolveExactCatalogRoute(
  requestedRoute: AgentLaunchRoute,
  catalogRoutes: List<AgentLaunchRoute>,
): AgentLaunchRoute? {
  // Matching uses AgentLaunchRoute equality; the value returned is the requested instance, not the
  // catalog entry.
  val targetMatches = catalogRoutes.filter { route -> route == requestedRoute }
  // Succeeds only when exactly one catalog route equals the requested route; other surfaces or
  // routes on the same target do not affect the lookup.
  return requestedRoute.takeIf { route -> targetMatches.singleOrNull() == route }
}
