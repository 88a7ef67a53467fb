/*
 * Predicate over launch routes that returns whatever the wrapped availability model reports for
 * isRouteOffered.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.session.AgentLaunchAvailabilityModel
import com.intellij.air.shared.session.AgentLaunchRoute

internal class SurfaceSelectorRouteOffered(
  private val receiver: AgentLaunchAvailabilityModel,
) : (AgentLaunchRoute) -> Boolean {
  override fun invoke(route: AgentLaunchRoute): Boolean = receiver.isRouteOffered(route)
}
