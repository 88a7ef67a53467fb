/*
 * Decides whether an agent launch route is available for a project and builds a counterpart thread
 * row from an existing thread for a given route. Availability comes from the launch availability
 * model of the project's AgentIdAvailabilityService. The route's agent provider is refreshed first
 * only when Agents.find resolves the route's agent id. asCounterpartRow copies the thread onto the
 * route's agent, target and surface, and points the copy back at the original thread.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentLaunchRouteAvailability
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.project.Project

private val LOG = fileLogger()

private suspend fun agentLaunchRouteAvailability(project: Project, route: AgentLaunchRoute): AgentLaunchRouteAvailability {
  val service = project.serviceAsync<AgentIdAvailabilityService>()
  val descriptor = Agents.find(route.agentId)
  // An unknown agent id has no descriptor to refresh, so the route is evaluated against the model
  // as it stands.
  if (descriptor == null) {
    return service.launchAvailabilityModel().availabilityOf(route)
  }
  // Refresh the known agent's provider before evaluating the route
  service.refreshRequestedProvidersNow(listOf(descriptor), false)
  return service.launchAvailabilityModel().availabilityOf(route)
}

internal fun AgentThread.asCounterpartRow(
  route: AgentLaunchRoute,
  sessionId: String,
  materialized: Boolean,
): AgentThread {
  return copy(
    sessionId = sessionId,
    agentId = route.agentId,
    launchTargetId = route.targetId,
    interactionSurfaceId = route.interactionSurfaceId,
    parentThreadId = id,
    archived = if (materialized) false else archived,
  )
}
