/*
 * Builds the launch availability model for catalog agents and works out each agent's CLI status
 * and its "CLI missing" text. buildAgentAvailabilityModel merges the agent entries and builds a
 * local model from them. It uses a pushed model instead only when that model covers every route
 * the local model knows. The AgentEntry helpers fold provider state or partial updates into
 * copies. cliMissingGuidanceOrNull narrows to cliUnavailableComment, which gets its wording from
 * agentCliMissingText.
 */
package com.intellij.air.frontend.agents

import com.intellij.air.frontend.core.AgentCatalogAvailabilityState
import com.intellij.air.frontend.core.launchAvailabilityModelOrNull
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentCatalogLaunchTargetDto
import com.intellij.air.shared.session.AgentCatalogSnapshotDto
import com.intellij.air.shared.session.AgentCliVisibilityPolicy
import com.intellij.air.shared.session.AgentLaunchAvailabilityModel
import com.intellij.air.shared.session.AgentLaunchRouteAvailability
import com.intellij.air.shared.session.buildAgentLaunchAvailabilityModel
import com.intellij.air.shared.session.isLocalCliAgent
import com.intellij.air.shared.session.launchProfileRouteReplacements

import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.Nls

@ApiStatus.Internal
internal fun buildAgentAvailabilityModel(
  agentEntries: List<AgentEntry>,
  allAgentEntries: List<AgentEntry>,
  launchTargets: List<AgentCatalogLaunchTargetDto>,
  pushedAvailability: AgentCatalogAvailabilityState?,
): AgentLaunchAvailabilityModel {
  // When an id appears in both lists, the entry from agentEntries wins, because distinctBy keeps
  // the first occurrence.
  val entries = (agentEntries + allAgentEntries).distinctBy { it.bridge.agentId }
  // Ids with no entry count as enabled, since only an explicit false from a matching entry yields
  // false.
  val localEnablementResolver: (AgentId) -> Boolean = { agentId ->
    entries.firstOrNull { it.bridge.agentId == agentId }?.isEnabled != false
  }
  val bridges = entries.map { it.bridge }
  val snapshot = AgentCatalogSnapshotDto(
    agents = bridges,
    launchTargets = launchTargets,
  )
  val localIsEnabledById = entries.associate { it.bridge.agentId to it.isEnabled }
  val localIsCliAvailableById = entries.associate { it.bridge.agentId to it.isCliAvailable }
  val localAvailability = buildAgentLaunchAvailabilityModel(
    snapshot = snapshot,
    isEnabledById = localIsEnabledById,
    isCliAvailableById = localIsCliAvailableById,
  )
  // If there is no pushed state, or launchAvailabilityModelOrNull gives null, the local model is
  // returned below.
  val pushedModel = pushedAvailability?.let {
    launchAvailabilityModelOrNull(
      state = pushedAvailability,
      localEnablementResolver = localEnablementResolver,
      localRouteReplacements = launchProfileRouteReplacements(bridges),
    )
  }
  if (pushedModel != null) {
    val catalogAgentIds = entries.mapTo(LinkedHashSet()) { it.bridge.agentId }
    // Launch-target agent ids are added too, so agents known only as launch targets are also
    // checked for missing routes.
    launchTargets.mapTo(catalogAgentIds) { it.agentId }
    // Fall back to the local model when the pushed one lacks a route that is known locally
    val hasMissingCatalogRoute = catalogAgentIds.any { agentId ->
      localAvailability.routesOf(agentId).any { route -> route !in pushedModel.routesOf(agentId) }
    }
    // The choice covers the whole model, not one agent: if the local model has route R for agent A
    // and the pushed model lacks it, every agent gets the local model.
    return if (hasMissingCatalogRoute) localAvailability else pushedModel
  }
  return localAvailability
}

/**
 * The provider value replaces isCliAvailable only for ids it reports. Refresh-pending is set only
 * for enabled agents listed as refreshing and is cleared otherwise.
 */
@ApiStatus.Internal
internal fun AgentEntry.withProviderAvailability(state: AgentCatalogAvailabilityState): AgentEntry =
  copy(
    isCliAvailable = state.availabilityByAgentId[bridge.agentId] ?: isCliAvailable,
    isCliAvailabilityRefreshPending = isEnabled && bridge.agentId in state.refreshingAgentIds,
  )

@ApiStatus.Internal
internal fun detectedLocalCliAgentIds(
  catalog: AgentCatalogSnapshotDto,
  state: AgentCatalogAvailabilityState,
): Set<AgentId> {
  // Until the state is initialized, no agent counts as detected.
  if (!state.isInitialized) return emptySet()
  val localAgentIds = catalog.agents
    .filter { descriptor -> descriptor.isLocalCliAgent() }
    .mapTo(HashSet()) { descriptor -> descriptor.agentId }
  // Keeps the provider's order and drops unavailable or non-local ids, e.g. {a:true, b:false,
  // c:true} with local ids {a, b} gives {a}.
  return state.availabilityByAgentId.mapNotNullTo(LinkedHashSet()) { (agentId, isAvailable) ->
    agentId.takeIf { isAvailable && agentId in localAgentIds }
  }
}

@ApiStatus.Internal
internal fun AgentEntry.updatedAgentEntry(
  agentId: String,
  isEnabled: Boolean?,
  isCliAvailable: Boolean?,
  isCliAvailabilityRefreshPending: Boolean?,
): AgentEntry {
  // Compared against the raw string id. Entries that don't match come back unchanged, and null
  // arguments keep the current values.
  if (bridge.agentId.value != agentId) return this
  return copy(
    isEnabled = isEnabled ?: this.isEnabled,
    isCliAvailable = isCliAvailable ?: this.isCliAvailable,
    isCliAvailabilityRefreshPending = isCliAvailabilityRefreshPending ?: this.isCliAvailabilityRefreshPending,
  )
}

@ApiStatus.Internal
internal fun cliMissingGuidanceOrNull(
  agentEntry: AgentEntry,
  routeAvailability: AgentLaunchRouteAvailability?,
  installGuidance: @Nls String?,
): @Nls String? {
  // No guidance for disabled agents, or while a CLI availability refresh is still pending.
  if (!agentEntry.isEnabled || agentEntry.isCliAvailabilityRefreshPending) return null
  // Only CLI_UNAVAILABLE produces text. A null or any other route status returns null.
  if (routeAvailability != AgentLaunchRouteAvailability.CLI_UNAVAILABLE) return null
  return agentEntry.cliUnavailableComment(installGuidance)
}

@ApiStatus.Internal
internal fun AgentEntry.cliUnavailableComment(
  installGuidance: @Nls String?,
): @Nls String? {
  // A second gate on the entry's own presentation state, separate from the route status checked by
  // the caller.
  if (!isEnabled || cliAvailabilityPresentationState != AgentCliAvailabilityPresentationState.UNAVAILABLE) {
    return null
  }
  return agentCliMissingText(
    displayName = displayName,
    installGuidance = installGuidance,
    isDiscoverWhenAvailable = bridge.cliVisibilityPolicy == AgentCliVisibilityPolicy.DISCOVER_WHEN_AVAILABLE,
  )
}

@ApiStatus.Internal
internal fun agentCliMissingText(
  displayName: String,
  installGuidance: @Nls String?,
  isDiscoverWhenAvailable: Boolean,
): @Nls String = when {
  // Without the discover policy, the caller's guidance replaces the generic message entirely.
  !isDiscoverWhenAvailable -> {
    installGuidance ?: AirAgentsBundle.message("agent.cli.unavailable", displayName)
  }
  installGuidance == null -> {
    AirAgentsBundle.message("agent.cli.unavailable.discoverable", displayName)
  }
  else -> {
    // With the discover policy and guidance present, the guidance is embedded in a message next to
    // the display name.
    AirAgentsBundle.message("agent.cli.unavailable.discoverable.resolved", installGuidance, displayName)
  }
}
