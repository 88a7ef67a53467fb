/*
 * Pairs a launch route with its kind and optional management presentation, and answers
 * availability questions from the kind alone.
 */
package com.intellij.air.frontend.agents

import com.intellij.air.settings.AgentManagementTargetPresentation
import com.intellij.air.shared.session.AgentLaunchRoute
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal data class AgentRoutePresentation(
  val route: AgentLaunchRoute,
  val kind: AgentRouteKind,
  val management: AgentManagementTargetPresentation?,
) {
  fun isAvailable(): Boolean = kind == AgentRouteKind.AVAILABLE

  fun isProvisioningRequired(): Boolean = kind == AgentRouteKind.PROVISIONING_REQUIRED

  /**
   * A route is offered if usable now or after provisioning; any other kind is not offered.
   */
  fun isOffered(): Boolean = isAvailable() || isProvisioningRequired()
}
