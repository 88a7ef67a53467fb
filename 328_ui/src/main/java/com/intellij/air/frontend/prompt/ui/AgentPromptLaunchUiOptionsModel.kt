package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.agents.AgentEntry
import com.intellij.air.frontend.agents.AgentRouteKind
import com.intellij.air.frontend.agents.AgentRoutePresentation
import com.intellij.air.frontend.agents.agentCliMissingText
import com.intellij.air.frontend.launch.agentThreadInteractionSurfaceUiSortKey
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import com.intellij.air.shared.prompt.AgentPromptInteractionSurfacePreference
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.agentLaunchRouteOrNull
import com.intellij.air.shared.session.preferredLaunchRoute
import com.intellij.openapi.diagnostic.Logger

private val LOG = Logger.getInstance(AgentPromptLaunchUiOptions::class.java)

/**
 * `true` when more than one option is a concrete interaction surface (i.e. not the Global entry).
 * Each interaction surface appears at most once, as ensured by [buildLaunchUiOptions], so this is a pure count over the
 * preference.
 */
fun List<AgentPromptLaunchUiOption>.offerSurfaceChoice(): Boolean {
  // Global is excluded. Global+NATIVE+TERMINAL counts 2, so the choice is offered. Global+NATIVE
  // counts 1, so it is not.
  return count { it.preference != AgentPromptInteractionSurfacePreference.GLOBAL } > 1
}

/**
 * Builds the launch-UI options: one option per interaction surface offered for the selected agent, plus a single
 * Global entry that points at the preferred route.
 *
 * The options come from the selected agent's own routes ([AgentRouteCatalog.routesOf]) plus the route of the
 * profile, if that route belongs to the selected agent. The Global entry is always the selected preference, and the
 * option for the selected route is forced to be selectable.
 */
fun buildLaunchUiOptions(
  request: AgentPromptLaunchUiOptionsRequest,
  resolveAgentCliMissingText: (AgentEntry) -> String,
): AgentPromptLaunchUiOptions {
  val profile = request.profile
  val routeCatalog = request.routeCatalog
  val model = routeCatalog.availabilityModel
  val selectedAgent = request.selectedAgent
  // A selected agent whose id does not parse falls back to the profile's agent, so a missing
  // selection still yields the profile's agent's options.
  val selectedAgentId = selectedAgent?.agentId?.let { AgentId.fromOrNull(it) } ?: profile?.agentId
  val agentEntry = selectedAgentId?.let { request.agentEntryOf(it) }
  val resolvedProfile = profile?.let(model::resolveLaunchProfile)
  // The resolved profile's route wins over the raw profile's. Either is dropped when no agent is
  // known or the route belongs to another agent, so options never mix agents.
  val profileRoute = (resolvedProfile?.let(::agentLaunchRouteOrNull) ?: profile?.let(::agentLaunchRouteOrNull))
    ?.takeIf { selectedAgentId != null && it.agentId == selectedAgentId }

  // Collect the agent's routes, then keep one route per interaction surface so each surface appears once.
  val routes = buildList {
    // An agent with no catalog routes contributes nothing here. The options then come only from
    // the profile route, if any.
    addAll(selectedAgentId?.let(routeCatalog::routesOf).orEmpty())
    if (profileRoute != null) add(profileRoute)
  }.distinct()
    .oneRoutePerInteractionSurface(profileRoute, routeCatalog::isRouteOffered)
    .sortedWith(compareBy({ agentThreadInteractionSurfaceUiSortKey(it.interactionSurfaceId) }, { it.targetId }))

  val surfaceOptions = routes.map { route ->
    val routePresentation = routeCatalog.presentationOf(route)
    // A route whose CLI is reported unavailable stays actionable while the agent's CLI availability check is pending.
    val activatable = routePresentation.isAvailable ||
      (routePresentation.kind == AgentRouteKind.CLI_UNAVAILABLE && agentEntry?.isCliAvailabilityRefreshPending == true)
    // The availability flag can be true for a CLI_UNAVAILABLE route while the CLI check is
    // pending. The disabled reason below still reflects the route kind.
    launchUiOption(
      preference = route.interactionSurfacePreference(),
      routePresentation = routePresentation,
      route = route,
      surfaceName = launchProfileUiText(route.interactionSurfaceId),
      isAvailable = activatable,
      availabilityDisabledReason = launchRouteDisabledReason(routePresentation, route, agentEntry, resolveAgentCliMissingText),
    )
  }
  // Routes are distinct after deduplication, so no option overwrites another in this map.
  val surfaceOptionsByRoute = surfaceOptions.associateBy(AgentPromptLaunchUiOption::route)
  val surfaceOptionRoutes: List<AgentLaunchRoute> = surfaceOptions.map(AgentPromptLaunchUiOption::route)

  // Route behind the Global entry: the preferred launch route, else the profile route, else the first option.
  val surfacePick = preferredLaunchRoute(surfaceOptionRoutes,
                                         agentEntry?.bridge?.launchCapabilities?.defaultInteractionSurface ?: AgentThreadInteractionSurfaces.NATIVE,
                                         request.preferTerminalSurface, routeCatalog::isRouteOffered)
                             ?: profileRoute ?: surfaceOptions.firstOrNull()?.route

  // The Global entry is a copy of the picked surface's option, so it shares that option's route,
  // availability, selectability and disabled reason. It is null when nothing was picked or the
  // pick has no option, for example a profile route that the per-surface collapse dropped.
  val globalOption = surfacePick
    ?.let(surfaceOptionsByRoute::get)?.copy(
    surfaceName = AgentPromptBundle.message("popup.profile.ui.global"),
    preference = AgentPromptInteractionSurfacePreference.GLOBAL,
    tooltip = launchProfileUiTooltip(AgentPromptInteractionSurfacePreference.GLOBAL),
  )
  val options = surfaceOptions.toMutableList().apply {
    // Global always comes first, ahead of the sorted surface rows.
    if (globalOption != null) add(0, globalOption)
  }
  val selectedPreference = AgentPromptInteractionSurfacePreference.GLOBAL
  // Global and the surface row for the same route both match here, so both are forced selectable.
  val selectedRoute = surfacePick
  // The options for the selected route must always be selectable.
  val finalizedOptions = options.map { option ->
    if (option.route == selectedRoute && !option.isSelectable) option.copy(isSelectable = true) else option
  }
  return AgentPromptLaunchUiOptions(
    options = finalizedOptions,
    selectedRoute = selectedRoute,
    selectedPreference = selectedPreference,
  )
}

/** The surface preference a contender belongs to: [AgentThreadInteractionSurfaces.TERMINAL] -> TERMINAL, else NATIVE. */
private fun AgentLaunchRoute.interactionSurfacePreference(): AgentPromptInteractionSurfacePreference =
  if (interactionSurfaceId == AgentThreadInteractionSurfaces.TERMINAL) AgentPromptInteractionSurfacePreference.TERMINAL
  else AgentPromptInteractionSurfacePreference.NATIVE

/**
 * Collapses several launch routes that resolve to the same interaction surface into one representative each, so
 * every interaction surface is listed exactly once. Order of first appearance is preserved. Already-unique input is
 * returned as-is. When several routes share one interaction surface, a warning names the dropped targets.
 */
fun List<AgentLaunchRoute>.oneRoutePerInteractionSurface(
  profileRoute: AgentLaunchRoute?,
  isOffered: (AgentLaunchRoute) -> Boolean,
): List<AgentLaunchRoute> {
  val byInteractionSurface = groupBy(AgentLaunchRoute::interactionSurfaceId)
  // When every surface already has one route, nothing is grouped or logged and the input order is
  // kept.
  if (byInteractionSurface.size == size) return this
  // groupBy keeps the order in which each surface first appears, so output order follows it even
  // when the kept route is not the first of its group.
  return byInteractionSurface.values.map { sameInteractionSurface ->
    val singleRoute = sameInteractionSurface.singleOrNull()
    if (singleRoute != null) singleRoute else {
      val canonical = sameInteractionSurface.canonicalSurfaceRoute(profileRoute, isOffered)
      LOG.warn("Several launch routes on one interaction surface; keeping one. agent=${canonical.agentId}, " +
               "surface=${canonical.interactionSurfaceId}, kept=${canonical.targetId}, " +
               "dropped=${sameInteractionSurface.filterNot { it == canonical }.joinToString { it.targetId }}")
      canonical
    }
  }
}

/**
 * Picks the canonical route among the contenders sharing one interaction surface:
 * 1. the [profileRoute],
 * 2. an ACP launch route (its target id carries an ACP agent id),
 * 3. the first offered route per [isOffered],
 * 4. otherwise the first route.
 */
private fun List<AgentLaunchRoute>.canonicalSurfaceRoute(
  profileRoute: AgentLaunchRoute?,
  isOffered: (AgentLaunchRoute) -> Boolean,
): AgentLaunchRoute = firstOrNull { it == profileRoute }
                      ?: firstOrNull { acpAgentIdFromLaunchTargetId(it.targetId) != null }
                      ?: firstOrNull(isOffered)
                      ?: first()

private fun launchUiOption(
  preference: AgentPromptInteractionSurfacePreference,
  routePresentation: AgentRoutePresentation,
  route: AgentLaunchRoute,
  surfaceName: String,
  isAvailable: Boolean,
  availabilityDisabledReason: String?,
): AgentPromptLaunchUiOption {
  // Routes that need provisioning take the branch below instead. They are never available, yet
  // they stay selectable as install actions, and their disabled reason replaces the computed one.
  if (!routePresentation.isProvisioningRequired) {
    return AgentPromptLaunchUiOption(
      route = route,
      surfaceName = surfaceName,
      preference = preference,
      tooltip = launchProfileUiTooltip(preference),
      isAvailable = isAvailable,
      isSelectable = isAvailable,
      disabledReason = availabilityDisabledReason,
    )
  }
  // Without a management display name, the surface name stands in for the agent name in the
  // message.
  val managedAgentName = routePresentation.management?.displayName ?: surfaceName
  return AgentPromptLaunchUiOption(
    route = route,
    surfaceName = surfaceName,
    preference = preference,
    tooltip = launchProfileUiTooltip(preference),
    isAvailable = false,
    isSelectable = true,
    isInstallAction = true,
    disabledReason = AgentPromptBundle.message("popup.profile.editor.ui.target.not.installed", managedAgentName, surfaceName),
  )
}

/**
 * The when is exhaustive, so a new preference value fails to compile until it gets a tooltip key.
 */
private fun launchProfileUiTooltip(preference: AgentPromptInteractionSurfacePreference): String =
  AgentPromptBundle.message(
    when (preference) {
      AgentPromptInteractionSurfacePreference.GLOBAL -> "popup.profile.ui.global.tooltip"
      AgentPromptInteractionSurfacePreference.NATIVE -> "popup.profile.ui.gui.tooltip"
      AgentPromptInteractionSurfacePreference.TERMINAL -> "popup.profile.ui.tui.tooltip"
    }
  )

private fun launchRouteDisabledReason(
  routePresentation: AgentRoutePresentation,
  route: AgentLaunchRoute,
  agentEntry: AgentEntry?,
  resolveAgentCliMissingText: (AgentEntry) -> String,
): String? {
  // Without an entry or a display name, no disabled reason is produced, whatever the route kind.
  val entry = agentEntry ?: return null
  val agentName = entry.displayName ?: return null
  val interactionSurface = launchProfileUiText(route.interactionSurfaceId)
  return when (routePresentation.kind) {
    AgentRouteKind.AVAILABLE -> null
    // The disabled reason is the agent-level missing-CLI text, the same for every interaction surface row.
    AgentRouteKind.CLI_UNAVAILABLE ->
      agentCliMissingText(agentName, resolveAgentCliMissingText(entry), showInstallAction = false)
    AgentRouteKind.PROVISIONING_REQUIRED ->
      AgentPromptBundle.message(
        "popup.profile.editor.ui.target.not.installed",
        routePresentation.management?.displayName ?: agentName,
        interactionSurface,
      )
    AgentRouteKind.AGENT_DISABLED ->
      AgentPromptBundle.message("popup.profile.editor.ui.agent.disabled", agentName, interactionSurface)
    // A missing route and an unavailable target show the same message.
    AgentRouteKind.TARGET_UNAVAILABLE, AgentRouteKind.MISSING ->
      AgentPromptBundle.message("popup.profile.editor.ui.target.unavailable", agentName, interactionSurface)
  }
}
