/*
 * Turns agent session routes into picker rows. Routes are cut to one per agent, and a default
 * route is chosen and placed first. Each row gets a launch profile built through launchProfileOn,
 * seeded with that agent's last-used session parameters when there are any.
 */
package com.intellij.air.frontend.launch.preset

import com.intellij.air.frontend.launch.AgentSessionRouteItem
import com.intellij.air.frontend.launch.agentSessionRouteIcon
import com.intellij.air.frontend.launch.enabledInteractionSurface
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.firstProductDefaultAgentItem
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentSessionParameters
import com.intellij.air.shared.prompt.AirSessionPreferencesSeedKind
import com.intellij.air.shared.prompt.preset.AgentSessionPickId
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun agentSessionPickSources(): List<AgentSessionPickSource> = AgentSessionPickSource.EP_NAME.extensionList

@ApiStatus.Internal
fun agentPickId(agentId: AgentId): AgentSessionPickId = AgentSessionPickId(agentId)

@ApiStatus.Internal
fun agentPickRows(
  routes: List<AgentSessionRouteItem>,
  lastUsedByAgentId: Map<AgentId, AgentSessionParameters>,
  launchPreferences: Map<String, AgentIdSettingsService.AgentLaunchPreferences>,
): List<AgentSessionPickRow> {
  // distinctBy keeps the first route seen for each agentId, so the pick id of every row, which is
  // derived from the agent id, is unique.
  val uniqueRoutes = routes.distinctBy { it.agentId }
  val defaultRoute = defaultAgentSessionRoute(uniqueRoutes, launchPreferences)
  // The default leads the list, and filterNot drops it from the rest so it appears only once; an
  // empty route list gives a null default and no rows.
  val items = listOfNotNull(defaultRoute) + uniqueRoutes.filterNot { it == defaultRoute }
  return items.map { route ->
    val profile = agentSessionLaunchProfile(route, lastUsedByAgentId[route.agentId])
    AgentSessionPickRow(
      id = agentPickId(route.agentId),
      contribution = route,
      profile = profile,
      displayName = route.displayName,
      icon = route.agentSessionRouteIcon(false),
      initialPreferencesSeedKind = AirSessionPreferencesSeedKind.LastUsed,
      // Terminal routes get a variant profile without last-used parameters.
      variantProfile = if (route.route.interactionSurfaceId == AgentThreadInteractionSurfaces.TERMINAL) {
        agentSessionLaunchProfile(route, null)
      }
      else {
        profile
      },
    )
  }
}

/**
 * Missing last-used parameters fall back to a default AgentSessionParameters(); the prompt is
 * always empty and the name is the route's display name.
 */
@ApiStatus.Internal
fun agentSessionLaunchProfile(
  item: AgentSessionRouteItem,
  lastUsed: AgentSessionParameters?,
): AgentPromptLaunchProfile =
  launchProfileOn(item, lastUsed ?: AgentSessionParameters(), "", item.displayName)

/**
 * Tries three choices in order: first the product-default route that sits on its agent's enabled
 * interaction surface, then any route on that surface, then simply the first route. It returns
 * null only for an empty list.
 */
@ApiStatus.Internal
fun defaultAgentSessionRoute(
  routes: List<AgentSessionRouteItem>,
  launchPreferences: Map<String, AgentIdSettingsService.AgentLaunchPreferences>,
): AgentSessionRouteItem? =
  firstProductDefaultAgentItem(routes, AgentSessionRouteItem::agentId) { route ->
    route.route.interactionSurfaceId ==
      launchPreferences.enabledInteractionSurface(route.agentId)
  } ?: routes.firstOrNull { route ->
    route.route.interactionSurfaceId ==
      launchPreferences.enabledInteractionSurface(route.agentId)
  } ?: routes.firstOrNull()
