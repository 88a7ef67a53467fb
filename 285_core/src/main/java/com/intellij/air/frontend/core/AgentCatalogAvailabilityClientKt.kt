/*
 * Turns catalog availability state into launch availability and menu models, and falls back to
 * catalog defaults while the state is not initialized. The client-based overloads read the
 * client's current state once and hand it to the state-based builder. That builder either converts
 * an initialized state directly or overlays known availability on the defaults. Test helpers
 * forward to the project's AgentLaunchAvailabilityClient service. A route-set comparison tells
 * whether an availability snapshot no longer matches the catalog's launch routes.
 */
package com.intellij.air.frontend.core

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentCatalogSnapshotDto
import com.intellij.air.shared.session.AgentCliVisibilityPolicy
import com.intellij.air.shared.session.AgentDescriptorDto
import com.intellij.air.shared.session.AgentLaunchAvailabilityModel
import com.intellij.air.shared.session.AgentLaunchAvailabilitySnapshotDto
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentMenuModel
import com.intellij.air.shared.session.agentLaunchAvailabilityModelFromSnapshot
import com.intellij.air.shared.session.buildAgentLaunchAvailabilityModel
import com.intellij.air.shared.session.buildAgentMenuModel
import com.intellij.air.shared.session.launchProfileRouteReplacements
import com.intellij.air.shared.session.launchRoutes
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

private val LOG = logger<AgentLaunchAvailabilityClient>()

@ApiStatus.Internal
fun AgentCatalogAvailabilityState.launchAvailabilityModelOrNull(
  isAgentEnabled: (AgentId) -> Boolean,
  launchProfileRouteReplacements: Map<AgentLaunchRoute, AgentLaunchRoute> = emptyMap(),
): AgentLaunchAvailabilityModel? {
  // An uninitialized state yields null, so callers pick their own fallback;
  // launchAvailabilityModelFor uses the catalog defaults.
  if (!isInitialized) return null
  return agentLaunchAvailabilityModelFromSnapshot(
    routeStatuses = routeStatuses,
    availabilityByAgentId = availabilityByAgentId,
    launchProfileRouteReplacements = launchProfileRouteReplacements,
    isAgentEnabled = isAgentEnabled,
  )
}

@ApiStatus.Internal
fun defaultAgentCatalogAvailability(
  agents: Collection<AgentDescriptorDto>,
  isAgentEnabled: (AgentId) -> Boolean,
): Map<AgentId, Boolean> {
  // An agent defaults to available only when it is enabled and its CLI visibility policy is not
  // DISCOVER_WHEN_AVAILABLE; for example, an enabled agent with that policy maps to false. If
  // agent ids repeat, the last entry wins.
  return agents.associate { agent ->
    agent.agentId to (isAgentEnabled(agent.agentId) && agent.cliVisibilityPolicy != AgentCliVisibilityPolicy.DISCOVER_WHEN_AVAILABLE)
  }
}

@ApiStatus.Internal
fun launchAvailabilityModelFor(
  catalog: AgentCatalogSnapshotDto,
  isAgentEnabled: (AgentId) -> Boolean,
  availabilityClient: AgentCatalogAvailabilityClient,
): AgentLaunchAvailabilityModel {
  // Reads state.value once, so the model reflects the state at call time and does not follow later
  // updates.
  return launchAvailabilityModelFor(
    catalog = catalog,
    isAgentEnabled = isAgentEnabled,
    availabilityState = availabilityClient.state.value,
  )
}

@ApiStatus.Internal
fun launchAvailabilityModelFor(
  catalog: AgentCatalogSnapshotDto,
  isAgentEnabled: (AgentId) -> Boolean,
  availabilityState: AgentCatalogAvailabilityState,
): AgentLaunchAvailabilityModel {
  // Until the state is initialized, build the model from catalog defaults overlaid with any known availability.
  return availabilityState.launchAvailabilityModelOrNull(
    isAgentEnabled = isAgentEnabled,
    launchProfileRouteReplacements = launchProfileRouteReplacements(catalog.agents),
  ) ?: run {
    // Enablement is kept apart from availability and is handed to the builder as its own map.
    val enabledByAgentId = catalog.agents.associate { agent ->
      agent.agentId to isAgentEnabled(agent.agentId)
    }
    // The defaults are computed with every agent treated as enabled, and any availability already
    // in the state then overrides them. For example, a DISCOVER_WHEN_AVAILABLE agent defaults to
    // false but becomes true if the state reports true. State entries for agents not in the
    // catalog are dropped.
    val fallbackAvailabilityByAgentId = defaultAgentCatalogAvailability(
      agents = catalog.agents,
      isAgentEnabled = { true },
    ).mapValues { (agentId, fallbackAvailable) ->
      availabilityState.availabilityByAgentId[agentId] ?: fallbackAvailable
    }
    buildAgentLaunchAvailabilityModel(
      catalog = catalog,
      isAgentEnabled = enabledByAgentId,
      availabilityByAgentId = fallbackAvailabilityByAgentId,
    )
  }
}

@ApiStatus.Internal
fun buildAgentCatalogMenuModel(
  catalog: AgentCatalogSnapshotDto,
  isAgentEnabled: (AgentId) -> Boolean,
  availabilityClient: AgentCatalogAvailabilityClient,
): AgentMenuModel {
  return buildAgentMenuModel(
    catalog.agents,
    launchAvailabilityModelFor(
      catalog = catalog,
      isAgentEnabled = isAgentEnabled,
      availabilityClient = availabilityClient,
    ),
  )
}

@ApiStatus.Internal
@TestOnly
fun setAgentCatalogAvailabilityForTests(
  project: Project,
  availabilityByAgentId: Map<AgentId, Boolean>,
) {
  // Resolves the project-level service and overrides its CLI availability directly.
  project.service<AgentLaunchAvailabilityClient>().setTestCliAvailabilityForTests(availabilityByAgentId)
}

@ApiStatus.Internal
@TestOnly
fun deliverAgentCatalogAvailabilityBroadcastForTest(
  project: Project,
  snapshot: AgentLaunchAvailabilitySnapshotDto,
) {
  project.service<AgentLaunchAvailabilityClient>().acceptBroadcastSnapshot(snapshot)
}

@ApiStatus.Internal
@TestOnly
fun clearAgentCatalogAvailabilityForTests(project: Project) {
  project.service<AgentLaunchAvailabilityClient>().clearForTests()
}

fun availabilityRequiresCatalogRefresh(
  catalog: AgentCatalogSnapshotDto,
  availability: AgentLaunchAvailabilitySnapshotDto,
): Boolean {
  // Compares the routes as sets, so order and duplicates are ignored. Any route present on only
  // one side, such as a catalog route with no status, means the catalog needs a refresh.
  return launchRoutes(catalog).toHashSet() != availability.routeStatuses.map { it.route }.toHashSet()
}
