/*
 * Builds an AgentLaunchAvailabilityModel that gives each launch route an availability, groups
 * routes by agent, and records per route whether it needs the agent CLI and which launch modes it
 * supports. One builder takes already-computed route status entries; the other derives routes from
 * a catalog snapshot plus per-agent enablement and CLI maps. Both pick availability with an
 * ordered when chain: a disabled agent wins, then provisioning, then a missing target, and only
 * then the CLI check. The private converters translate between status and availability;
 * PROVISIONABLE has no status of its own, so it survives only through an entry's isProvisionable
 * flag.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import org.jetbrains.annotations.ApiStatus

/**
 * A null receiver is not offered; PROVISIONABLE counts as offered because the route can still be
 * installed.
 */
@ApiStatus.Internal
public val AgentLaunchRouteAvailability?.isOffered: Boolean
  get() = this == AgentLaunchRouteAvailability.AVAILABLE ||
    this == AgentLaunchRouteAvailability.PROVISIONABLE

/**
 * This conversion loses information: toRouteAvailability maps TARGET_NOT_INSTALLED back to
 * TARGET_UNAVAILABLE, so PROVISIONABLE does not round-trip.
 */
private fun AgentLaunchRouteAvailability.toRouteStatus(): AgentLaunchRouteStatus = when (this) {
  AgentLaunchRouteAvailability.AVAILABLE -> AgentLaunchRouteStatus.AVAILABLE
  AgentLaunchRouteAvailability.AGENT_DISABLED -> AgentLaunchRouteStatus.AGENT_DISABLED
  AgentLaunchRouteAvailability.CLI_UNAVAILABLE -> AgentLaunchRouteStatus.CLI_UNAVAILABLE
  // Provisionable routes are reported as not installed.
  AgentLaunchRouteAvailability.PROVISIONABLE,
  AgentLaunchRouteAvailability.TARGET_UNAVAILABLE,
    -> AgentLaunchRouteStatus.TARGET_NOT_INSTALLED
}

@ApiStatus.Internal
public fun agentLaunchAvailabilityModelFromSnapshot(
  routeStatuses: List<AgentLaunchRouteStatusEntryDto>,
  cliAvailabilityByAgentId: Map<AgentId, Boolean>,
  launchProfileRouteReplacements: Map<AgentLaunchRoute, AgentLaunchRoute> = emptyMap(),
  isAgentEnabled: (AgentId) -> Boolean,
): AgentLaunchAvailabilityModel {
  // Insertion-ordered maps keep each agent's route list in entry order; a repeated route
  // overwrites the per-route maps but is appended to routesByAgent again.
  val availabilityByRoute = LinkedHashMap<AgentLaunchRoute, AgentLaunchRouteAvailability>(routeStatuses.size)
  val routesByAgent = LinkedHashMap<AgentId, MutableList<AgentLaunchRoute>>()
  val requiresCliByRoute = LinkedHashMap<AgentLaunchRoute, Boolean>(routeStatuses.size)
  val supportedModesByRoute = LinkedHashMap<AgentLaunchRoute, Set<AgentLaunchMode>>(routeStatuses.size)
  for (entry in routeStatuses) {
    val route = entry.route
    // Branch order sets precedence: a disabled agent whose route has TARGET_NOT_INSTALLED and
    // isProvisionable still yields AGENT_DISABLED.
    availabilityByRoute[route] = when {
      !isAgentEnabled(route.agentId) -> AgentLaunchRouteAvailability.AGENT_DISABLED
      entry.status == AgentLaunchRouteStatus.TARGET_NOT_INSTALLED && entry.isProvisionable ->
        AgentLaunchRouteAvailability.PROVISIONABLE
      entry.status == AgentLaunchRouteStatus.TARGET_NOT_INSTALLED ->
        AgentLaunchRouteAvailability.TARGET_UNAVAILABLE
      // Without a CLI requirement, the reported status passes through unchanged, so an incoming
      // CLI_UNAVAILABLE stays CLI_UNAVAILABLE.
      !entry.requiresCli -> entry.status.toRouteAvailability()
      // Only an explicit false marks the CLI missing; an agent absent from the map is treated as
      // available.
      cliAvailabilityByAgentId[route.agentId] == false -> AgentLaunchRouteAvailability.CLI_UNAVAILABLE
      else -> AgentLaunchRouteAvailability.AVAILABLE
    }
    routesByAgent.getOrPut(route.agentId) { ArrayList() }.add(route)
    requiresCliByRoute[route] = entry.requiresCli
    supportedModesByRoute[route] = entry.supportedLaunchModes
  }
  return AgentLaunchAvailabilityModel(
    availabilityByRoute,
    routesByAgent,
    requiresCliByRoute,
    supportedModesByRoute,
    launchProfileRouteReplacements,
  )
}

private fun AgentLaunchRouteStatus.toRouteAvailability(): AgentLaunchRouteAvailability = when (this) {
  AgentLaunchRouteStatus.AVAILABLE -> AgentLaunchRouteAvailability.AVAILABLE
  AgentLaunchRouteStatus.AGENT_DISABLED -> AgentLaunchRouteAvailability.AGENT_DISABLED
  AgentLaunchRouteStatus.CLI_UNAVAILABLE -> AgentLaunchRouteAvailability.CLI_UNAVAILABLE
  AgentLaunchRouteStatus.TARGET_NOT_INSTALLED -> AgentLaunchRouteAvailability.TARGET_UNAVAILABLE
}

/** A provisionable route is offered when the agent lists no cards, or lists a card
 * for the route's interaction surface. */
private fun AgentCatalogSnapshotDto.offersProvisioningOn(
  agentId: AgentId,
  interactionSurfaceId: AgentThreadInteractionSurfaceId,
): Boolean {
  val cardIds = agentCards(agentId).keys
  // An agent with no cards allows provisioning on every surface.
  return cardIds.isEmpty() || cardIds.any { it.kind.cardInteractionSurface == interactionSurfaceId }
}

@ApiStatus.Internal
public fun buildAgentLaunchAvailabilityModel(
  catalog: AgentCatalogSnapshotDto,
  enablementByAgent: Map<AgentId, Boolean>,
  cliAvailabilityByAgent: Map<AgentId, Boolean>,
): AgentLaunchAvailabilityModel {
  // Known routes include every declared surface; live routes are those actually launchable now.
  // Merging with Boolean::and makes a route require the CLI only if every declaration does, so
  // true then false gives false.
  val knownRequiresCliByRoute = LinkedHashMap<AgentLaunchRoute, Boolean>()
  val liveRequiresCliByRoute = LinkedHashMap<AgentLaunchRoute, Boolean>()
  val liveRoutes = HashSet<AgentLaunchRoute>()
  val provisionableRoutes = LinkedHashSet<AgentLaunchRoute>()
  for (descriptor in catalog.agents) {
    // Agents supporting the terminal surface get a terminal route that requires the CLI.
    if (AgentThreadInteractionSurfaces.TERMINAL in descriptor.launchCapabilities.supportedInteractionSurfaces) {
      val route = AgentLaunchRoute.terminal(descriptor.agentId)
      knownRequiresCliByRoute.merge(route, true, Boolean::and)
      liveRequiresCliByRoute.merge(route, true, Boolean::and)
      liveRoutes.add(route)
    }
    for (contribution in descriptor.launchContributions) {
      // Known, supported and provisionable surfaces are unioned, so every live or provisionable
      // route also has a key in knownRequiresCliByRoute.
      val knownSurfaces = buildSet {
        addAll(contribution.knownInteractionSurfaces)
        addAll(contribution.supportedInteractionSurfaces)
        addAll(contribution.provisionableInteractionSurfaces)
      }
      for (interactionSurfaceId in knownSurfaces) {
        val route = AgentLaunchRoute(descriptor.agentId, contribution.launchTargetId, interactionSurfaceId)
        knownRequiresCliByRoute.merge(route, contribution.requiresAgentCliAvailability, Boolean::and)
      }
      for (interactionSurfaceId in contribution.supportedInteractionSurfaces) {
        val route = AgentLaunchRoute(descriptor.agentId, contribution.launchTargetId, interactionSurfaceId)
        liveRequiresCliByRoute.merge(route, contribution.requiresAgentCliAvailability, Boolean::and)
        liveRoutes.add(route)
      }
      for (interactionSurfaceId in contribution.provisionableInteractionSurfaces) {
        // Provisionable routes are kept only when the agent's cards allow that surface.
        if (catalog.offersProvisioningOn(descriptor.agentId, interactionSurfaceId)) {
          provisionableRoutes.add(
            AgentLaunchRoute(descriptor.agentId, contribution.launchTargetId, interactionSurfaceId),
          )
        }
      }
    }
  }
  // Catalog launch targets are always live, and merging false forces their CLI requirement to
  // false.
  for (launchTarget in catalog.launchTargets) {
    knownRequiresCliByRoute.merge(launchTarget.route, false, Boolean::and)
    liveRequiresCliByRoute.merge(launchTarget.route, false, Boolean::and)
    liveRoutes.add(launchTarget.route)
  }
  // A live (installed) route takes precedence over a provisionable recommendation.
  provisionableRoutes.removeAll(liveRoutes)

  // For each known route, the live CLI requirement wins over the known one when both exist.
  val requiresCliByRoute = LinkedHashMap<AgentLaunchRoute, Boolean>(knownRequiresCliByRoute.size)
  knownRequiresCliByRoute.forEach { (route, knownRequiresCli) ->
    requiresCliByRoute[route] = liveRequiresCliByRoute[route] ?: knownRequiresCli
  }

  val descriptorsByAgent = catalog.agents.associateBy { it.agentId }
  val launchProfileRouteReplacements = launchProfileRouteReplacements(catalog.agents)
  val availabilityByRoute = LinkedHashMap<AgentLaunchRoute, AgentLaunchRouteAvailability>(requiresCliByRoute.size)
  val routesByAgent = LinkedHashMap<AgentId, MutableList<AgentLaunchRoute>>()
  val supportedModesByRoute = LinkedHashMap<AgentLaunchRoute, Set<AgentLaunchMode>>(requiresCliByRoute.size)
  for ((route, requiresCli) in requiresCliByRoute) {
    availabilityByRoute[route] = when {
      // Unlike the snapshot builder's callback, an agent missing from enablementByAgent counts as
      // enabled.
      enablementByAgent[route.agentId] == false -> AgentLaunchRouteAvailability.AGENT_DISABLED
      // A route reaches this branch only if no live declaration exists, because live routes were
      // removed from provisionableRoutes.
      route in provisionableRoutes -> AgentLaunchRouteAvailability.PROVISIONABLE
      route !in liveRoutes -> AgentLaunchRouteAvailability.TARGET_UNAVAILABLE
      !requiresCli -> AgentLaunchRouteAvailability.AVAILABLE
      cliAvailabilityByAgent[route.agentId] == false -> AgentLaunchRouteAvailability.CLI_UNAVAILABLE
      else -> AgentLaunchRouteAvailability.AVAILABLE
    }
    routesByAgent.getOrPut(route.agentId) { ArrayList() }.add(route)
    // Modes come from the agent's descriptor, not the route, so all routes of one agent share
    // them; an agent without a descriptor gets an empty set, and associateBy keeps the last
    // descriptor per agent.
    supportedModesByRoute[route] = descriptorsByAgent[route.agentId]?.launchCapabilities?.supportedModes.orEmpty()
  }

  return AgentLaunchAvailabilityModel(
    availabilityByRoute = availabilityByRoute,
    routesByAgent = routesByAgent,
    requiresCliByRoute = requiresCliByRoute,
    supportedModesByRoute = supportedModesByRoute,
    launchProfileRouteReplacements = launchProfileRouteReplacements,
  )
}
