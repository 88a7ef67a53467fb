/*
 * Answers whether an agent launch route is available, and rebuilds an agent thread as the row for
 * another launch route. The counterpart copy takes the route's agent, target and surface, and
 * picks its agent session id by route kind.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.thread.terminalAgentLaunchTargetId
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentLaunchRouteAvailability
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.project.Project

private val LOG = fileLogger()

internal suspend fun agentLaunchRouteAvailability(project: Project, route: AgentLaunchRoute): AgentLaunchRouteAvailability {
  val service = project.serviceAsync<AgentIdAvailabilityService>()
  val descriptor = Agents.find(route.agentId)
  if (descriptor == null) {
    return service.launchAvailabilityModel().availabilityOf(route)
  }
  // Only agents with a known descriptor get a provider refresh; unknown ones get the model's
  // current answer.
  service.refreshRequestedProvidersNow(listOf(descriptor), false)
  return service.launchAvailabilityModel().availabilityOf(route)
}

internal fun AgentThread.asCounterpartRow(
  route: AgentLaunchRoute,
  sessionId: String,
  materialized: Boolean,
): AgentThread {
  return copy(
    id = sessionId,
    archived = !materialized && archived,
    agentId = route.agentId,
    targetId = route.targetId,
    interactionSurfaceId = route.interactionSurfaceId,
    agentSessionId = counterpartAgentSessionId(route = route, sessionId = sessionId),
  )
}

private fun AgentThread.counterpartAgentSessionId(route: AgentLaunchRoute, sessionId: String): AgentSessionId? {
  return when {
    // Terminal targets parse the new sessionId; other routes keep the existing id or else parse
    // this thread's own id, and either parse may give null.
    route.targetId == terminalAgentLaunchTargetId(route.agentId) -> AgentSessionId.ofTextOrNull(sessionId)
    agentSessionId != null -> agentSessionId
    else -> AgentSessionId.ofTextOrNull(id)
  }
}
