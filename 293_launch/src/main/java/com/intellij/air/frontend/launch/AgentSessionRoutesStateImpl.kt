/*
 * Derives two observable lists of agent session route items from the same three state flows: the
 * agent catalog snapshot, launch availability and agent settings. The lists differ only in the
 * menu builder they use, one for the project menu and one for the application menu. For each list,
 * routesOf combines the three flows and runs currentRoutes on every change. currentRoutes gates
 * agents and routes by catalog and settings, builds the menu model from that gate and converts the
 * model into route items.
 */
package com.intellij.air.frontend.launch

import com.intellij.air.frontend.core.AgentCatalogAvailabilityState
import com.intellij.air.frontend.core.AgentLaunchAvailabilityClient
import com.intellij.air.frontend.core.agentCatalogSnapshotState
import com.intellij.air.frontend.core.launchAvailabilityModelFor
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.shared.session.AgentCatalogSnapshotDto
import com.intellij.air.shared.session.AgentLaunchAvailabilityModel
import com.intellij.air.shared.session.AgentMenuModel
import com.intellij.air.shared.session.buildAgentMenuModel
import com.intellij.air.shared.session.buildApplicationAgentMenuModel
import com.intellij.air.shared.session.hasEntries
import com.intellij.air.shared.session.isAgentEnabled
import com.intellij.air.shared.session.isRouteEnabled
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.plus
import org.jetbrains.annotations.ApiStatus

/**
 * The primary constructor takes the flows directly, so any state sources can drive it. Both route
 * lists are collected in the given scope and stop updating once that scope is cancelled.
 */
@ApiStatus.Internal
class AgentSessionRoutesStateImpl(
  catalogState: StateFlow<AgentCatalogSnapshotDto>,
  availabilityState: StateFlow<AgentCatalogAvailabilityState>,
  settingsState: StateFlow<AgentIdSettingsService.AgentSettingsState>,
  scope: CoroutineScope,
) : AgentSessionRoutesState {
  /**
   * Availability comes from a project-level service, while settings come from an application-level
   * service.
   */
  constructor(project: Project, scope: CoroutineScope) : this(
    catalogState = agentCatalogSnapshotState(),
    availabilityState = project.service<AgentLaunchAvailabilityClient>().state,
    settingsState = service<AgentIdSettingsService>().stateFlow,
    scope = scope,
  )

  override val routes: StateFlow<List<AgentSessionRouteItem>> =
    routesOf(
      catalogState = catalogState,
      availabilityState = availabilityState,
      settingsState = settingsState,
      scope = scope,
      menuModel = ::buildAgentMenuModel,
    )

  /**
   * This list uses the same inputs and scope as routes. Only the menu builder differs, so the two
   * lists diverge only in which entries each builder yields.
   */
  override val applicationRoutes: StateFlow<List<AgentSessionRouteItem>> =
    routesOf(
      catalogState = catalogState,
      availabilityState = availabilityState,
      settingsState = settingsState,
      scope = scope,
      menuModel = ::buildApplicationAgentMenuModel,
    )
}

/**
 * The initial value is computed synchronously from each flow's current value, so readers get real
 * routes before the combine collector first runs. Eagerly starts collecting at once, even with no
 * subscribers. Unconfined lets each recomputation run on the thread that emitted the upstream
 * change.
 */
private fun routesOf(
  catalogState: StateFlow<AgentCatalogSnapshotDto>,
  availabilityState: StateFlow<AgentCatalogAvailabilityState>,
  settingsState: StateFlow<AgentIdSettingsService.AgentSettingsState>,
  scope: CoroutineScope,
  menuModel: (
    AgentCatalogSnapshotDto,
    AgentIdSettingsService.AgentSettingsState,
    AgentLaunchAvailabilityModel,
  ) -> AgentMenuModel,
): StateFlow<List<AgentSessionRouteItem>> {
  // Recomputes the routes whenever the catalog, launch availability or settings change.
  return combine(catalogState, availabilityState, settingsState) { catalog, availability, settings ->
    currentRoutes(
      catalog = catalog,
      availability = availability,
      settings = settings,
      buildMenuModel = menuModel,
    )
  }.stateIn(
    scope = scope + Dispatchers.Unconfined,
    started = SharingStarted.Eagerly,
    initialValue = currentRoutes(
      catalog = catalogState.value,
      availability = availabilityState.value,
      settings = settingsState.value,
      buildMenuModel = menuModel,
    ),
  )
}

private fun currentRoutes(
  catalog: AgentCatalogSnapshotDto,
  availability: AgentCatalogAvailabilityState,
  settings: AgentIdSettingsService.AgentSettingsState,
  buildMenuModel: (
    AgentCatalogSnapshotDto,
    AgentIdSettingsService.AgentSettingsState,
    AgentLaunchAvailabilityModel,
  ) -> AgentMenuModel,
): List<AgentSessionRouteItem> {
  // Both the agent and the route predicates read the catalog and the settings. A settings change
  // alone can therefore switch an agent or route off and drop it from the model.
  val availabilityModel = launchAvailabilityModelFor(
    catalog,
    { agentId -> isAgentEnabled(catalog, settings, agentId) },
    availability,
  ) { route -> isRouteEnabled(catalog, settings, route) }
  val menuModel = buildMenuModel(catalog, settings, availabilityModel)
  // An empty menu model short-circuits to an empty list, and agentSessionRouteItems is not called.
  if (!menuModel.hasEntries()) {
    return emptyList()
  }
  // The terminal-surface lambda captures this settings snapshot. Each agent's preference is looked
  // up when the conversion asks for it.
  return menuModel.agentSessionRouteItems(
    availability = availabilityModel,
    prefersTerminalSurface = { agentId -> settings.agentLaunchPreferences.prefersTerminalSurface(agentId) },
    quickStartLabel = ::quickStartLabel,
    launchTargets = catalog.launchTargets,
    agents = catalog.agents,
    offeredPrebundledAgentIds = catalog.offeredPrebundledAgentIds,
  )
}
