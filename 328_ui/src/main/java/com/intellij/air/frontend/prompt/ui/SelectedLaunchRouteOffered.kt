/*
 * Route predicate that answers whether a launch route is offered by asking the wrapped launch
 * availability model.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.session.AgentLaunchAvailabilityModel
import com.intellij.air.shared.session.AgentLaunchRoute

internal class SelectedLaunchRouteOffered(
  private val receiver: AgentLaunchAvailabilityModel,
) : (AgentLaunchRoute) -> Boolean {
  override fun invoke(route: AgentLaunchRoute): Boolean = receiver.isRouteOffered(route)
}
