/*
 * Function object that delegates the offered check for a launch route to the availability model it
 * holds.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.session.AgentLaunchAvailabilityModel
import com.intellij.air.shared.session.AgentLaunchRoute

internal class SurfaceRouteOffered(
  private val receiver: AgentLaunchAvailabilityModel,
) : (AgentLaunchRoute) -> Boolean {
  override fun invoke(route: AgentLaunchRoute): Boolean = receiver.isRouteOffered(route)
}
