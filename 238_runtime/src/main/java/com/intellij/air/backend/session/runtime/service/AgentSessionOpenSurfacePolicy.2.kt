/*
 * Decides whether an agent thread should open on its current interaction surface or switch to a
 * counterpart session on the requested surface, and tells the surface bridge when a session is
 * left for its counterpart. resolveOpenSurface runs a chain of guards: no requested surface,
 * already on that surface, agent still working, no bridge, no matching counterpart, no project, or
 * a counterpart route that is not offered. Each guard ends in AsIs. Only after all of them pass
 * does it ask the bridge for the counterpart session ID. Bridges are looked up by the thread
 * route's target ID on each call, and no state is kept between calls.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSurfaceCounterpartResolution
import com.intellij.air.backend.session.api.AgentSessionSurfaceSwitchBridges
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.agentLaunchRouteOrNull
import com.intellij.air.shared.core.isWorking
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentLaunchRouteAvailability
import com.intellij.air.shared.session.isOffered
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project

internal object AgentSessionOpenSurfacePolicy {
  private val LOG = logger<AgentSessionOpenSurfacePolicy>()

  /**
   * The result that resolveOpenSurface returns. AsIs keeps the current route, Counterpart carries
   * the route to launch plus the session the bridge resolved, and Failed carries an error code and
   * text details for the caller.
   */
  sealed interface OpenSurface {
    object AsIs : OpenSurface

    class Counterpart(
      @JvmField val route: AgentLaunchRoute,
      @JvmField val sessionId: String,
      @JvmField val materialized: Boolean,
    ) : OpenSurface

    data class Failed(
      @JvmField val error: AgentPromptLaunchError,
      @JvmField val details: String,
    ) : OpenSurface
  }

  /**
   * counterpartRouteAvailability defaults to agentLaunchRouteAvailability and can be replaced by
   * the caller.
   */
  suspend fun resolveOpenSurface(
    project: Project?,
    normalizedPath: String,
    projectDirectory: String,
    row: AgentThread,
    requestedSurface: AgentThreadInteractionSurfaceId?,
    counterpartRouteAvailability: suspend (Project, AgentLaunchRoute) -> AgentLaunchRouteAvailability? =
      ::agentLaunchRouteAvailability,
  ): OpenSurface {
    // No requested surface, or the thread is already on it: open it where it is.
    if (requestedSurface == null) return OpenSurface.AsIs
    // A row with no launch route cannot be compared with the requested surface, so it opens
    // unchanged.
    val route = row.agentLaunchRouteOrNull() ?: return OpenSurface.AsIs
    if (route.interactionSurfaceId == requestedSurface) return OpenSurface.AsIs
    // A thread whose agent is still working is never moved to another surface.
    if (row.activity.isWorking()) {
      LOG.info("Keeping ${row.agentId}:${row.id} on ${route.interactionSurfaceId}: the agent is working")
      return OpenSurface.AsIs
    }
    // The bridge belongs to the thread's current target, not to the counterpart's target.
    val bridge = AgentSessionSurfaceSwitchBridges.resolvedOrNull(route.targetId)
    if (bridge == null) {
      LOG.info("Keeping ${row.agentId}:${row.id} on ${route.interactionSurfaceId}: ${route.targetId} has no surface bridge")
      return OpenSurface.AsIs
    }
    val counterpart = bridge.counterpart(route.targetId)
    // The counterpart must be on exactly the requested surface; a bridge whose counterpart is on
    // another surface counts as having none.
    if (counterpart == null || counterpart.interactionSurfaceId != requestedSurface) {
      LOG.info("Keeping ${row.agentId}:${row.id} on ${route.interactionSurfaceId}: ${route.targetId} has no $requestedSurface counterpart")
      return OpenSurface.AsIs
    }
    if (project == null) {
      LOG.info("Keeping ${row.agentId}:${row.id} on ${route.interactionSurfaceId}: no project to resolve a counterpart in")
      return OpenSurface.AsIs
    }
    // Switch only when the counterpart route is offered for launch; otherwise stay on the current surface.
    val counterpartRoute = AgentLaunchRoute(
      agentId = route.agentId,
      targetId = counterpart.targetId,
      interactionSurfaceId = counterpart.interactionSurfaceId,
    )
    // The counterpart route keeps the thread's agentId but takes its target and surface from the
    // bridge's counterpart.
    val counterpartAvailability = counterpartRouteAvailability(project, counterpartRoute)
    if (!counterpartAvailability.isOffered()) {
      LOG.info(
        "Keeping ${row.agentId}:${row.id} on ${route.interactionSurfaceId}: ${counterpart.targetId} is not an offered launch route " +
        "(availability=${counterpartAvailability ?: "absent"})",
      )
      return OpenSurface.AsIs
    }
    val resolution = try {
      bridge.resolveCounterpartSessionId(
        project = project,
        normalizedPath = normalizedPath,
        projectPath = projectDirectory,
        row = row,
      )
    }
    catch (t: Throwable) {
      // Control-flow exceptions such as cancellation are rethrown here, so they never become a
      // Failed result.
      rethrowControlFlowException(t)
      LOG.warn("Cannot open ${row.agentId}:${row.id} on $requestedSurface: counterpart resolution failed", t)
      return OpenSurface.Failed(AgentPromptLaunchError.INTERNAL_ERROR, t.toString())
    }
    // Both the Resolved and Failed branches map to an OpenSurface. Only a non-blank session ID
    // yields Counterpart, and every failure uses INTERNAL_ERROR.
    return when (resolution) {
      is AgentSessionSurfaceCounterpartResolution.Resolved ->
        if (resolution.session.sessionId.isBlank()) {
          // A blank session ID cannot be opened, so it is reported as a failure.
          val details = "The surface bridge resolved a blank counterpart session ID."
          LOG.warn("Cannot open ${row.agentId}:${row.id} on $requestedSurface: $details")
          OpenSurface.Failed(AgentPromptLaunchError.INTERNAL_ERROR, details)
        }
        else {
          LOG.info("Opening ${row.agentId}:${row.id} on $requestedSurface as ${resolution.session} (${counterpart.targetId})")
          // materialized is passed through unchanged from the bridge's resolved session.
          OpenSurface.Counterpart(
            route = counterpartRoute,
            sessionId = resolution.session.sessionId,
            materialized = resolution.session.materialized,
          )
        }
      is AgentSessionSurfaceCounterpartResolution.Failed -> {
        LOG.warn("Cannot open ${row.agentId}:${row.id} on $requestedSurface: ${resolution.details}")
        OpenSurface.Failed(AgentPromptLaunchError.INTERNAL_ERROR, resolution.details)
      }
    }
  }

  /**
   * This does nothing when the row has no launch route or its target has no bridge. Unlike
   * resolveOpenSurface, it requires a non-null project.
   */
  suspend fun sessionLeftForCounterpart(
    project: Project,
    normalizedPath: String,
    projectDirectory: String,
    row: AgentThread,
  ) {
    val route = row.agentLaunchRouteOrNull() ?: return
    val bridge = AgentSessionSurfaceSwitchBridges.resolvedOrNull(route.targetId) ?: return
    // Best effort: a failure here is logged, not propagated.
    try {
      bridge.sessionLeftForCounterpart(project, normalizedPath, projectDirectory, row)
    }
    catch (t: Throwable) {
      rethrowControlFlowException(t)
      LOG.warn("Failed to note that ${row.agentId}:${row.id} was left for its counterpart surface", t)
    }
  }
}
