/*
 * Builds the sorted, grouped list of agent options for an agent catalog from three sources in
 * order: the given agent entries, then management targets for agents that have no entry, then a
 * placeholder for a selected id that neither source provides. Each option's group, presentation
 * state, availability, install flag and icon come from the route catalog's presentations of that
 * agent's routes. Version, description and target icon are filled only when the agent has exactly
 * one managed route. After sorting, the first option of each group carries that group's localized
 * header.
 */
package com.intellij.air.frontend.agents

import com.intellij.air.frontend.launch.resolveAgentLaunchTargetIcon
import com.intellij.air.settings.AgentManagementTargetPresentation
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.icons.AllIcons
import com.intellij.openapi.util.text.NaturalComparator
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun buildAgentCatalogOptions(
  selectedAgentId: String?,
  agentEntries: List<AgentEntry>,
  routeCatalog: AgentRouteCatalog,
): List<AgentCatalogOption> = buildList {
  agentEntries.forEach { entry ->
    add(agentCatalogOption(entry, routeCatalog))
  }
  // Ids already covered by entries; management targets add only agents missing from this set, and
  // distinct keeps one option when several targets share an agent.
  val descriptorAgentIds = agentEntries.mapTo(HashSet()) { it.bridge.agentId }
  val managementPresentation = routeCatalog.managementPresentation
  val managementTargets = managementPresentation?.targets.orEmpty()
  managementTargets.values
    .mapNotNull { target -> target.agentId }
    .distinct()
    .filterNot(descriptorAgentIds::contains)
    .forEach { agentId ->
      add(managementAgentOption(agentId, routeCatalog))
    }
  // Keeps a selected id visible even when nothing else supplies it, as a plugin-icon option in the
  // UNAVAILABLE group.
  if (selectedAgentId != null && none { it.agentId == selectedAgentId }) {
    add(
      AgentCatalogOption(
        agentId = selectedAgentId,
        displayName = selectedAgentId,
        isCliAvailable = false,
        presentationState = AgentCliAvailabilityPresentationState.UNAVAILABLE,
        icon = AllIcons.Nodes.Plugin,
        group = AgentCatalogGroup.UNAVAILABLE,
      ),
    )
  }
}.sortedWith(compareBy<AgentCatalogOption> { it.group.ordinal }.thenComparator { first, second -> NaturalComparator.INSTANCE.compare(first.displayName, second.displayName) }.thenBy { it.agentId })
  .let { sortedOptions ->
    sortedOptions.mapIndexed { index, option ->
      val startsGroup = index == 0 || sortedOptions[index - 1].group != option.group
      // Sorting is by group ordinal, then by natural display-name order (so "Agent 2" precedes
      // "Agent 10"), then by id; for sorted groups [RECOMMENDED, RECOMMENDED, INSTALLED] only
      // indices 0 and 2 get a header, index 1 gets null.
      option.copy(groupHeader = if (startsGroup) agentCatalogGroupTitle(option.group) else null)
    }
  }

@ApiStatus.Internal
fun agentCatalogOption(entry: AgentEntry, routeCatalog: AgentRouteCatalog): AgentCatalogOption {
  val descriptor = entry.bridge
  val managedRoutes = routeCatalog.managedRoutesOf(descriptor.agentId)
  val routePresentations = routeCatalog.routesOf(descriptor.agentId)
    .map(routeCatalog::presentationOf)
  // An offered route alone is enough to make the option's state AVAILABLE and the option
  // available.
  val hasOfferedRoute = routePresentations.any { it.isOffered() }
  val hasInstalledRoute = routePresentations.any { it.isAvailable }
  // Targets that need provisioning but are not installed yet; a non-empty list marks the agent as
  // installable.
  val uninstalledTargets = routePresentations.mapNotNull { routePresentation ->
    val target = routePresentation.management
    target?.takeIf { routePresentation.isProvisioningRequired && !it.isInstalled }
  }
  // Non-null only when the agent has exactly one managed route that has a management presentation.
  val exactManagedTarget = exactManagedTarget(managedRoutes, routeCatalog)
  val managedTargets = routePresentations.mapNotNull { it.management }
  val group = agentOptionGroup(hasInstalledRoute, managedTargets, uninstalledTargets)
  val presentationState = if (hasOfferedRoute) {
    AgentCliAvailabilityPresentationState.AVAILABLE
  } else {
    // Without an offered route, a CHECKING state from the entry is kept so a running check still
    // shows; any other entry state becomes UNAVAILABLE.
    entry.cliAvailabilityPresentationState.takeIf { it == AgentCliAvailabilityPresentationState.CHECKING }
      ?: AgentCliAvailabilityPresentationState.UNAVAILABLE
  }
  // The option is available if the entry is enabled, a route is offered, or an uninstalled target
  // exists; canInstall also requires that no route is installed yet.
  return AgentCatalogOption(
    agentId = descriptor.agentId.value,
    displayName = entry.displayName,
    isCliAvailable = entry.isCliAvailable,
    presentationState = presentationState,
    icon = exactManagedTarget?.let { (route, _) ->
      resolveAgentLaunchTargetIcon(
        launchTarget = route.targetId,
        bridge = descriptor,
        externalAgentRegistered = false,
        entry.icon,
      )
    } ?: entry.icon,
    isAvailable = entry.isEnabled || hasOfferedRoute || uninstalledTargets.isNotEmpty(),
    group = group,
    canInstall = !hasInstalledRoute && uninstalledTargets.isNotEmpty(),
    installedVersionText = exactManagedTarget?.second?.versionText,
    installDescription = exactManagedTarget?.second?.description,
    managedRoutes = managedRoutes,
    managementPresentation = exactManagedTarget?.second,
  )
}

/**
 * Mirrors agentCatalogOption for agents known only through management targets: CLI is never
 * available, CHECKING cannot appear, the name is the first target display name or else the raw id,
 * and the plugin icon is the fallback.
 */
private fun managementAgentOption(
  agentId: AgentId,
  routeCatalog: AgentRouteCatalog,
): AgentCatalogOption {
  val managedRoutes = routeCatalog.managedRoutesOf(agentId)
  val routePresentations = routeCatalog.routesOf(agentId).map(routeCatalog::presentationOf)
  val managedTargets = routePresentations.mapNotNull { it.management }
  val displayName = managedTargets.firstNotNullOfOrNull { it.displayName } ?: agentId.value
  val hasOfferedRoute = routePresentations.any { it.isOffered() }
  val hasInstalledRoute = routePresentations.any { it.isAvailable }
  val uninstalledTargets = routePresentations.mapNotNull { routePresentation ->
    val target = routePresentation.management
    target?.takeIf { routePresentation.isProvisioningRequired && !it.isInstalled }
  }
  val exactManagedTarget = exactManagedTarget(managedRoutes, routeCatalog)
  val group = agentOptionGroup(hasInstalledRoute, managedTargets, uninstalledTargets)
  return AgentCatalogOption(
    agentId = agentId.value,
    displayName = displayName,
    isCliAvailable = false,
    presentationState = if (hasOfferedRoute) {
      AgentCliAvailabilityPresentationState.AVAILABLE
    } else {
      AgentCliAvailabilityPresentationState.UNAVAILABLE
    },
    icon = exactManagedTarget?.let { (route, _) ->
      resolveAgentLaunchTargetIcon(
        launchTarget = route.targetId,
        bridge = null,
        externalAgentRegistered = false,
        AllIcons.Nodes.Plugin,
      )
    } ?: AllIcons.Nodes.Plugin,
    isAvailable = hasOfferedRoute || uninstalledTargets.isNotEmpty(),
    group = group,
    canInstall = !hasInstalledRoute && uninstalledTargets.isNotEmpty(),
    installedVersionText = exactManagedTarget?.second?.versionText,
    installDescription = exactManagedTarget?.second?.description,
    managedRoutes = managedRoutes,
    managementPresentation = exactManagedTarget?.second,
  )
}

private fun exactManagedTarget(
  managedRoutes: List<AgentLaunchRoute>,
  routeCatalog: AgentRouteCatalog,
): Pair<AgentLaunchRoute, AgentManagementTargetPresentation>? {
  // Zero or several managed routes both yield null, so an ambiguous agent gets no version,
  // description or target-specific icon.
  val route = managedRoutes.singleOrNull() ?: return null
  val management = routeCatalog.presentationOf(route).management ?: return null
  return route to management
}

/**
 * First matching branch wins: a recommended target counts only if the agent is installed or
 * installable, so a recommended agent with neither falls through to UNAVAILABLE.
 */
private fun agentOptionGroup(
  hasInstalledRoute: Boolean,
  managedTargetsOfAgent: List<AgentManagementTargetPresentation>,
  uninstalledTargets: List<AgentManagementTargetPresentation>,
): AgentCatalogGroup = when {
  managedTargetsOfAgent.any { it.isRecommended } && (hasInstalledRoute || uninstalledTargets.isNotEmpty()) -> AgentCatalogGroup.RECOMMENDED
  hasInstalledRoute -> AgentCatalogGroup.INSTALLED
  uninstalledTargets.isNotEmpty() -> AgentCatalogGroup.AVAILABLE_TO_INSTALL
  else -> AgentCatalogGroup.UNAVAILABLE
}

/**
 * Localized titles that buildAgentCatalogOptions attaches to the first option of each group.
 */
@ApiStatus.Internal
fun agentCatalogGroupTitle(group: AgentCatalogGroup): String = when (group) {
  AgentCatalogGroup.RECOMMENDED -> AirAgentsBundle.message("agent.group.recommended")
  AgentCatalogGroup.INSTALLED -> AirAgentsBundle.message("agent.group.installed")
  AgentCatalogGroup.AVAILABLE_TO_INSTALL -> AirAgentsBundle.message("agent.group.available.to.install")
  AgentCatalogGroup.UNAVAILABLE -> AirAgentsBundle.message("agent.group.unavailable")
}
