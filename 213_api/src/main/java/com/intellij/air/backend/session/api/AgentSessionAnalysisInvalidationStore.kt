/*
 * Issues analysis invalidations with increasing revisions, keeps the newest one for each session
 * log, agent, launch target and thread, and broadcasts each event on the application message bus.
 * publish builds the event, records it in the map, then notifies listeners. snapshot copies
 * whatever latest events the map holds at that moment.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@ApiStatus.Internal
class AgentSessionAnalysisInvalidationStore {
  /**
   * Shared by all callers, so concurrent publishes never receive the same revision.
   */
  private val nextRevision = AtomicLong()
  private val latestByCoordinate = ConcurrentHashMap<Coordinate, AgentSessionAnalysisInvalidation>()

  fun publish(
    pathKey: SessionLogPathKey,
    agentId: AgentId,
    launchTargetId: AgentLaunchTargetId,
    threadId: String,
    attributionScopeId: String,
  ): AgentSessionAnalysisInvalidation {
    val invalidation = AgentSessionAnalysisInvalidation(
      pathKey = pathKey,
      agentId = agentId,
      launchTargetId = launchTargetId,
      threadId = threadId,
      attributionScopeId = attributionScopeId,
      revision = nextRevision.incrementAndGet(),
    )
    // Two concurrent publishes for one coordinate can reach merge in either order; keeping the
    // higher revision means an older event arriving second leaves the stored value unchanged.
    latestByCoordinate.merge(invalidation.coordinate(), invalidation) { current, candidate ->
      if (current.revision >= candidate.revision) current else candidate
    }
    // syncPublisher calls listeners on the publishing thread, so they all run before publish
    // returns.
    ApplicationManager.getApplication().messageBus
      .syncPublisher(AgentSessionAnalysisInvalidationListener.TOPIC)
      .sessionAnalysisInvalidated(invalidation)
    return invalidation
  }

  fun snapshot(): List<AgentSessionAnalysisInvalidation> = latestByCoordinate.values.toList()

  private fun AgentSessionAnalysisInvalidation.coordinate(): Coordinate = Coordinate(
    pathKey = pathKey,
    agentId = agentId,
    launchTargetId = launchTargetId,
    threadId = threadId,
  )

  /**
   * attributionScopeId and revision are left out of the key, so a newer event for the same thread
   * replaces an older one even when their scopes differ.
   */
  private data class Coordinate(
    val pathKey: SessionLogPathKey,
    val agentId: AgentId,
    val launchTargetId: AgentLaunchTargetId,
    val threadId: String,
  )
}
