/*
 * Derives launch routes (agent, target, surface) from launch profiles, picks one preferred
 * available route, and rewrites profiles onto a given route. Selection keeps the routes the
 * caller's check accepts and groups them by surface. It then walks the preferred surface first,
 * followed by the terminal and native fallbacks. A profile has a route only when both target and
 * surface are set, and the cloud checks build on that.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.isCloudLaunchTarget
import com.intellij.air.shared.core.thread.terminalAgentLaunchTargetId as sharedTerminalAgentLaunchTargetId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.withModel

import org.jetbrains.annotations.ApiStatus

/**
 * Fallbacks after the preferred surface, terminal before native; any other surface is tried only
 * when it is the preferred one.
 */
private val LAUNCH_ROUTE_FALLBACK_SURFACES: List<AgentThreadInteractionSurfaceId> = listOf(
  AgentThreadInteractionSurfaces.TERMINAL,
  AgentThreadInteractionSurfaces.NATIVE,
)

/**
 * Delegates to the shared function imported under an alias.
 */
@ApiStatus.Internal
fun terminalAgentLaunchTargetId(agentId: AgentId) = sharedTerminalAgentLaunchTargetId(agentId)

/**
 * Resolves the single preferred available route from [routes].
 * The order of [routes] is irrelevant. A surface with more than one available route yields no route.
 *
 * [preferredSurface] is tried first, then the remaining fallback surfaces.
 * Terminal takes precedence when [preferTerminalSurface] is true.
 */
@ApiStatus.Internal
fun preferredLaunchRoute(
  routes: Iterable<AgentLaunchRoute>,
  preferredSurface: AgentThreadInteractionSurfaceId = AgentThreadInteractionSurfaces.NATIVE,
  preferTerminalSurface: Boolean = false,
  isAvailable: (AgentLaunchRoute) -> Boolean,
): AgentLaunchRoute? {
  // Removing duplicates first keeps one route listed twice from making singleOrNull return null
  // for its surface.
  val availableRoutesBySurface = routes.distinct()
    .filter(isAvailable)
    .groupBy { it.interactionSurfaceId }
  if (availableRoutesBySurface.isEmpty()) {
    return null
  }

  val effectivePreferredSurface = effectivePreferredInteractionSurface(
    declaredSurface = preferredSurface,
    preferTerminalSurface = preferTerminalSurface,
  )
  // With NATIVE preferred the order is NATIVE, TERMINAL; with preferTerminalSurface it is
  // TERMINAL, NATIVE.
  val surfaceOrder = buildList {
    add(effectivePreferredSurface)
    LAUNCH_ROUTE_FALLBACK_SURFACES.filterTo(this) { it != effectivePreferredSurface }
  }
  // A surface with two distinct available routes gives null here, and the search moves on to the
  // next surface.
  return surfaceOrder
    .firstNotNullOfOrNull { surface -> availableRoutesBySurface[surface]?.singleOrNull() }
}

@ApiStatus.Internal
fun effectivePreferredInteractionSurface(
  declaredSurface: AgentThreadInteractionSurfaceId,
  preferTerminalSurface: Boolean,
): AgentThreadInteractionSurfaceId {
  // preferTerminalSurface overrides whatever surface was declared.
  return if (preferTerminalSurface) AgentThreadInteractionSurfaces.TERMINAL else declaredSurface
}

@get:ApiStatus.Internal
val AgentLaunchRoute.launchesThroughCommandLine: Boolean
  get() = interactionSurfaceId == AgentThreadInteractionSurfaces.TERMINAL

/**
 * False for terminal routes and for routes whose runsInCloud is true.
 */
@get:ApiStatus.Internal
val AgentLaunchRoute.supportsAiSourceSelection: Boolean
  get() = !launchesThroughCommandLine && !runsInCloud()

/**
 * Returns the route of this profile, or null when its launch target or interaction surface is not set.
 */
@ApiStatus.Internal
fun AgentPromptLaunchProfile.agentLaunchRouteOrNull(): AgentLaunchRoute? {
  // Each elvis return leaves the function, so a missing target or surface yields null.
  return AgentLaunchRoute(
    agentId = agentId,
    targetId = launchTargetId ?: return null,
    interactionSurfaceId = interactionSurfaceId ?: return null,
  )
}

@ApiStatus.Internal
fun AgentPromptLaunchProfile.runsInCloud(): Boolean {
  // A profile without a route counts as not running in the cloud.
  return agentLaunchRouteOrNull()?.let { route ->
    isCloudLaunchTarget(route.targetId)
  } == true
}

@ApiStatus.Internal
fun AgentPromptLaunchProfile.switchedToRoute(route: AgentLaunchRoute): AgentPromptLaunchProfile {
  // An unchanged route returns the same instance, keeping session mode and model choice.
  if (agentLaunchRouteOrNull() == route) {
    return this
  }
  // On a new route the session mode is cleared, and model and effort are set to null through
  // withModel. Name, launch mode, plan mode and other fields are kept.
  return copy(
    agentId = route.agentId,
    launchTargetId = route.targetId,
    interactionSurfaceId = route.interactionSurfaceId,
    sessionModeId = null,
    generationPreferences = generationPreferences.withModel(modelId = null, effort = null),
  )
}

@ApiStatus.Internal
fun AgentPromptLaunchProfile.resolvedOnRoute(route: AgentLaunchRoute): AgentPromptLaunchProfile {
  // Unlike switchedToRoute, retargeting here keeps the session mode and generation preferences.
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
  // Only the route and launch mode are set; everything else takes the constructor defaults.
  return AgentPromptLaunchProfile(
    agentId = route.agentId,
    launchMode = launchMode,
    launchTargetId = route.targetId,
    interactionSurfaceId = route.interactionSurfaceId,
  )
}
