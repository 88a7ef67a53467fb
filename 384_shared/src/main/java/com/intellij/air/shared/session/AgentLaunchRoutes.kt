/*
 * Builds, compares and swaps the launch routes of agent prompt profiles. A route joins an agent, a
 * launch target and an interaction surface, and a profile has one only when its target and surface
 * ids are both set. The route properties derive command-line, authentication and source-selection
 * behavior from the surface. The profile helpers either move a profile onto another route or build
 * a new profile for one.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.isCloudLaunchTarget
import com.intellij.air.shared.core.thread.launchesThroughCommandLine
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.withModel
import org.jetbrains.annotations.ApiStatus

/**
 * The fully qualified call reaches the function of the same name in the core thread package; an
 * unqualified call would resolve to this function and recurse.
 */
@ApiStatus.Internal
fun terminalAgentLaunchTargetId(agentId: AgentId): AgentLaunchTargetId {
  return com.intellij.air.shared.core.thread.terminalAgentLaunchTargetId(agentId)
}

/**
 * Returns the only distinct route on the effective preferred surface, provided it is available;
 * `null` when there is no such route or more than one.
 */
@ApiStatus.Internal
fun preferredLaunchRoute(
  routes: Iterable<AgentLaunchRoute>,
  preferredSurface: AgentThreadInteractionSurfaceId = AgentThreadInteractionSurfaces.NATIVE,
  preferTerminalSurface: Boolean = false,
  isAvailable: (AgentLaunchRoute) -> Boolean = { true },
): AgentLaunchRoute? {
  // When preferTerminalSurface is set, the declared surface is ignored. Duplicates are removed
  // first, so two equal routes count as one. Two different routes on the surface give null, and so
  // does no route. A single match that fails isAvailable also gives null.
  val effectivePreferredSurface = effectivePreferredInteractionSurface(preferredSurface, preferTerminalSurface)
  return routes.distinct()
    .singleOrNull { it.interactionSurfaceId == effectivePreferredSurface }
    ?.takeIf(isAvailable)
}

@ApiStatus.Internal
fun effectivePreferredInteractionSurface(
  declaredSurface: AgentThreadInteractionSurfaceId,
  preferTerminalSurface: Boolean,
): AgentThreadInteractionSurfaceId {
  return if (preferTerminalSurface) AgentThreadInteractionSurfaces.TERMINAL else declaredSurface
}

@ApiStatus.Internal
val AgentLaunchRoute.launchesThroughCommandLine: Boolean
  get() = interactionSurfaceId.launchesThroughCommandLine

@ApiStatus.Internal
val AgentLaunchRoute.showsAcpAuthentication: Boolean
  get() = !launchesThroughCommandLine

/**
 * Only a route that neither launches through the command line nor runs in the cloud allows AI
 * source selection.
 */
@ApiStatus.Internal
val AgentLaunchRoute.supportsAiSourceSelection: Boolean
  get() = !launchesThroughCommandLine && !runsInCloud()

@ApiStatus.Internal
fun AgentPromptLaunchProfile.agentLaunchRouteOrNull(): AgentLaunchRoute? {
  // If either id is missing, the profile has no route, and the function returns null before any
  // route is built.
  val targetId = launchTargetId ?: return null
  val interactionSurfaceId = interactionSurfaceId ?: return null
  return AgentLaunchRoute(
    agentId = agentId,
    targetId = targetId,
    interactionSurfaceId = interactionSurfaceId,
  )
}

@ApiStatus.Internal
fun AgentPromptLaunchProfile.runsInCloud(): Boolean {
  // A profile without a route counts as not running in the cloud.
  return agentLaunchRouteOrNull()?.targetId?.isCloudLaunchTarget() == true
}

@ApiStatus.Internal
fun AgentPromptLaunchProfile.switchedToRoute(route: AgentLaunchRoute): AgentPromptLaunchProfile {
  // When the route already matches, the profile is returned unchanged, so the session mode and the
  // model choice are kept.
  if (agentLaunchRouteOrNull() == route) {
    return this
  }

  // A different route clears the session mode and the provider and model, and keeps the other
  // options; resolvedOnRoute differs only in keeping those as well.
  return copy(
    agentId = route.agentId,
    launchTargetId = route.targetId,
    interactionSurfaceId = route.interactionSurfaceId,
    sessionModeId = null,
    generationPreferences = generationPreferences.withModel(providerId = null, modelId = null),
  )
}

@ApiStatus.Internal
fun AgentPromptLaunchProfile.resolvedOnRoute(route: AgentLaunchRoute): AgentPromptLaunchProfile {
  if (agentLaunchRouteOrNull() == route) {
    return this
  }

  return copy(
    agentId = route.agentId,
    launchTargetId = route.targetId,
    interactionSurfaceId = route.interactionSurfaceId,
  )
}

@ApiStatus.Internal
fun temporaryAgentThreadLaunchProfile(
  route: AgentLaunchRoute,
  launchMode: AgentThreadLaunchMode = AgentThreadLaunchMode.DEFAULT,
): AgentPromptLaunchProfile {
  // Every field other than the route and the launch mode takes the profile's constructor default.
  return AgentPromptLaunchProfile(
    agentId = route.agentId,
    launchMode = launchMode,
    launchTargetId = route.targetId,
    interactionSurfaceId = route.interactionSurfaceId,
  )
}
