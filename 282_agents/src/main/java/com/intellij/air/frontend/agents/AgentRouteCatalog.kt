/*
 * Merges the launch routes reported by the availability model with routes built from managed
 * targets. It then classifies each route by combining the model's availability with the target's
 * install state. When managementPresentation is null, only the model's routes and availability
 * count.
 */
package com.intellij.air.frontend.agents

import com.intellij.air.settings.AgentManagementPresentation
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import com.intellij.air.shared.session.AgentLaunchAvailabilityModel
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentLaunchRouteAvailability
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AgentRouteCatalog(
  @JvmField val availabilityModel: AgentLaunchAvailabilityModel,
  @JvmField val managementPresentation: AgentManagementPresentation?,
) {
  fun routesOf(agentId: AgentId): List<AgentLaunchRoute> {
    // Model routes come first, and distinct keeps the first of any equal pair, so a managed route
    // the model already reports appears only once.
    return (availabilityModel.routesOf(agentId) + managedRoutesOf(agentId)).distinct()
  }

  fun managedRoutesOf(agentId: AgentId): List<AgentLaunchRoute> {
    // A target gives a NATIVE route only if it belongs to agentId and its id maps to an ACP agent
    // id. A null presentation gives an empty list.
    return managementPresentation?.targets.orEmpty()
      .mapNotNull { (targetId, target) ->
        if (target.agentId == agentId && acpAgentIdFromLaunchTargetId(targetId) != null) {
          AgentLaunchRoute(agentId, targetId, AgentThreadInteractionSurfaces.NATIVE)
        }
        else {
          null
        }
      }
  }

  fun isRouteOffered(route: AgentLaunchRoute?): Boolean {
    // A null route is never offered.
    return route != null && presentationOf(route).isOffered()
  }

  fun presentationOf(route: AgentLaunchRoute): AgentRoutePresentation {
    val management = managementPresentation?.targets?.get(route.targetId)
    val availability = availabilityModel.availabilityOf(route)
    val managementRequiresProvisioning = management != null && !management.isInstalled
    // Branch order sets precedence: a disabled agent wins, then an uninstalled managed target
    // forces PROVISIONING_REQUIRED even when the model says AVAILABLE. Past that point management
    // is either null or installed. So PROVISIONABLE with no management gives
    // PROVISIONING_REQUIRED, while PROVISIONABLE with an installed target falls through to
    // TARGET_UNAVAILABLE.
    val kind = when {
      availability == AgentLaunchRouteAvailability.AGENT_DISABLED -> AgentRouteKind.AGENT_DISABLED
      managementRequiresProvisioning -> AgentRouteKind.PROVISIONING_REQUIRED
      availability == AgentLaunchRouteAvailability.AVAILABLE -> AgentRouteKind.AVAILABLE
      availability == AgentLaunchRouteAvailability.PROVISIONABLE && management?.isInstalled != true -> AgentRouteKind.PROVISIONING_REQUIRED
      availability == AgentLaunchRouteAvailability.CLI_UNAVAILABLE -> AgentRouteKind.CLI_UNAVAILABLE
      availability == AgentLaunchRouteAvailability.TARGET_UNAVAILABLE || availability == AgentLaunchRouteAvailability.PROVISIONABLE -> {
        AgentRouteKind.TARGET_UNAVAILABLE
      }
      else -> AgentRouteKind.MISSING
    }
    return AgentRoutePresentation(
      route = route,
      kind = kind,
      management = management,
    )
  }
}
