/*
 * Turns agent menu items and launch routes into labels, icons and route items for launch menus.
 * The icon helpers try a route's own icon, then the launch target's icon, then the agent
 * descriptor's icon. The descriptor-level helpers throw when no icon resolves.
 * agentSessionRouteItems builds default launch routes, matches each one to a default-mode menu
 * item, resolves and checks a concrete route, and keeps one item per agent.
 */
package com.intellij.air.frontend.launch

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentModeKind
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentCatalogLaunchTargetDto
import com.intellij.air.shared.session.AgentDefaultLaunchRoute
import com.intellij.air.shared.session.AgentDescriptorDto
import com.intellij.air.shared.session.AgentLaunchAvailabilityModel
import com.intellij.air.shared.session.AgentMenuItem
import com.intellij.air.shared.session.AgentMenuModel
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.session.buildAgentDefaultLaunchRoutes
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.ui.LafIconLookup

import javax.swing.Icon

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun quickStartLabel(item: AgentMenuItem): String {
  // DEFAULT mode uses the agent's quick-start label key, and other modes use the item's own label
  // key. If the key is null or has no bundle message, the descriptor's display name fallback is
  // returned.
  val key = if (item.mode == AgentThreadLaunchMode.DEFAULT) {
    item.bridge.presentation.quickStartLabelKey
  }
  else {
    item.labelKey
  }
  return key?.let(AgentThreadsBundle::messageOrNull) ?: item.bridge.presentation.displayNameFallback
}

@ApiStatus.Internal
fun agentItemIcon(item: AgentMenuItem): Icon {
  // checkNotNull throws IllegalStateException when no color icon resolves for the descriptor.
  return checkNotNull(resolveAgentLaunchTargetIcon(agentLaunchTargetId = null, agent = item.bridge, monochrome = false)) {
    "Agent descriptor ${item.bridge.agentId} has no color icon"
  }
}

@ApiStatus.Internal
fun agentItemMonochromeIcon(item: AgentMenuItem): Icon {
  return checkNotNull(
    resolveAgentLaunchTargetIcon(
      agentLaunchTargetId = null,
      agent = item.bridge,
      monochrome = Registry.`is`("air.use.monochrome.icons", true),
    ),
  ) {
    "Agent descriptor ${item.bridge.agentId} has no icon"
  }
}

@ApiStatus.Internal
fun agentSessionRouteIcon(item: AgentSessionRouteItem, monochrome: Boolean): Icon {
  // Monochrome is used only when the caller asks for it and the registry flag, which defaults to
  // true, is on. The fallback below still follows the caller's flag, and agentItemMonochromeIcon
  // checks the registry again.
  val usableMonochrome = monochrome && Registry.`is`("air.use.monochrome.icons", true)
  return agentSessionRouteIconOrNull(item, usableMonochrome)
         ?: if (monochrome) agentItemMonochromeIcon(item.menuItem) else agentItemIcon(item.menuItem)
}

/**
 * Uses the first route whose agent id matches. If there is no match, or the match has no icon, it
 * falls back to knownAgentIdIcon. It returns null only when both yield nothing.
 */
@ApiStatus.Internal
fun agentSessionRouteIcon(routes: List<AgentSessionRouteItem>, agentId: String): Icon? = routes
  .firstOrNull { it.agentId.value == agentId }
  ?.let { agentSessionRouteIconOrNull(it, monochrome = false) }
  ?: knownAgentIdIcon(agentId, monochrome = false)

private fun agentSessionRouteIconOrNull(item: AgentSessionRouteItem, monochrome: Boolean): Icon? = item.icon
  ?: resolveAgentLaunchTargetIcon(
    agentLaunchTargetId = item.route.targetId,
    agent = item.menuItem.bridge,
    monochrome = monochrome,
  )

@ApiStatus.Internal
fun launchProfileModeKind(profile: AgentPromptLaunchProfile): AgentModeKind {
  // Only FULL_ACCESS maps to its own kind; every other launch mode, DEFAULT included, becomes
  // STANDARD.
  return when (profile.launchMode) {
    AgentThreadLaunchMode.FULL_ACCESS -> AgentModeKind.FULL_ACCESS
    else -> AgentModeKind.STANDARD
  }
}

@ApiStatus.Internal
fun setLaunchProfileActiveMarker(presentation: Presentation, baseIcon: Icon, active: Boolean) {
  presentation.icon = baseIcon
  presentation.selectedIcon = null
  presentation.disabledIcon = null
  // The checkmark is attached as a secondary icon, and its disabled variant is chosen from
  // isEnabled, so the enabled state must be set before this call.
  presentation.putClientProperty(
    ActionUtil.SECONDARY_ICON,
    when {
      !active -> null
      presentation.isEnabled -> LafIconLookup.getIcon("checkmark")
      else -> LafIconLookup.getDisabledIcon("checkmark")
    },
  )
}

@ApiStatus.Internal
fun agentSessionRouteItems(
  menuModel: AgentMenuModel,
  availabilityModel: AgentLaunchAvailabilityModel,
  preferTerminalSurface: (AgentId) -> Boolean,
  resolveName: (AgentMenuItem) -> String,
  catalogLaunchTargets: List<AgentCatalogLaunchTargetDto> = emptyList(),
  descriptorCandidates: List<AgentDescriptorDto> = menuModel.defaultItems.map { it.bridge },
  offeredPrebundledAgentIds: Set<AgentId> = emptySet(),
): List<AgentSessionRouteItem> {
  // This is the lookup pool for candidates, but only DEFAULT-mode items are ever matched, so
  // full-access items never produce a route item.
  val items = menuModel.defaultItems + menuModel.fullAccessItems
  // distinctBy keeps the first route item per agent id, so earlier candidates win when one agent
  // yields several routes.
  return buildAgentDefaultLaunchRoutes(
    agentItems = menuModel,
    availabilityModel = availabilityModel,
    resolveName = resolveName,
    preferTerminalSurface = preferTerminalSurface,
    catalogLaunchTargets = catalogLaunchTargets,
    descriptorCandidates = descriptorCandidates,
    offeredPrebundledAgentIds = offeredPrebundledAgentIds,
  )
    .mapNotNull { candidate ->
      agentSessionRouteItem(candidate, items, availabilityModel, preferTerminalSurface)
    }
    .distinctBy { it.agentId }
}

private fun agentSessionRouteItem(
  candidate: AgentDefaultLaunchRoute,
  items: List<AgentMenuItem>,
  availabilityModel: AgentLaunchAvailabilityModel,
  preferTerminalSurface: (AgentId) -> Boolean,
): AgentSessionRouteItem? {
  val agentId = candidate.agentId
  // A candidate is dropped when no DEFAULT-mode item exists for its agent, when no route resolves,
  // or when the resolved route is not offered.
  val item = items.firstOrNull { it.bridge.agentId == agentId && it.mode == AgentThreadLaunchMode.DEFAULT } ?: return null
  val route = availabilityModel.resolveNewSessionRoute(
    agentId = agentId,
    targetPreference = candidate.route,
    surfacePreference = candidate.interactionSurfacePreference,
    defaultSurface = item.bridge.launchCapabilities.defaultInteractionSurface,
    preferTerminalSurface = preferTerminalSurface(agentId),
  ) ?: return null
  if (!availabilityModel.isRouteOffered(route)) return null
  return AgentSessionRouteItem(route = route, displayName = candidate.displayName, menuItem = item)
}
