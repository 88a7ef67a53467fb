/*
 * Keeps each session's event log and projection in memory, held by one InMemorySession per session
 * id that is created on the first append or persist. Writes go through threadState, so they create
 * state on demand. Reads use a plain map lookup, so they never create state: an unknown id gives
 * an empty list, an empty projection or null. The purpose argument is ignored, so all purposes see
 * the same projection.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.EventVisibility
import com.intellij.air.backend.session.log.models.RuntimeKind
import com.intellij.air.backend.session.log.models.SessionEventEnvelope
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.SessionListProjection
import com.intellij.air.backend.session.log.models.SessionProjection
import java.time.Clock
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class InMemorySessionEventStore(private val clock: Clock = Clock.systemUTC()) : SessionProjectionStore {
  /**
   * ConcurrentHashMap lets computeIfAbsent in threadState build at most one InMemorySession per
   * id, even under concurrent appends.
   */
  private val threads = ConcurrentHashMap<SessionId, InMemorySession>()

  override fun append(
      threadId: SessionId,
      source: EventSource,
      type: SessionEventType,
      payload: JsonObject,
      visibility: EventVisibility,
      correlationId: String?,
      causationId: String?,
      rawRef: String?,
      turnId: String?,
  ): SessionEventEnvelope = threadState(threadId).append(source, type, payload, visibility, correlationId, causationId, rawRef, turnId)

  override fun persist(envelope: SessionEventEnvelope) = threadState(envelope.threadId).persist(envelope)

  /**
   * Uses get rather than threadState, so reading an unknown id adds no entry to the map.
   */
  override fun read(threadId: SessionId): List<SessionEventEnvelope> = threads[threadId]?.read().orEmpty()

  override fun threadIds(): List<SessionId> = threads.keys.toList()

  override fun projection(threadId: SessionId, purpose: String): SessionProjection = threads[threadId]?.projection ?: SessionProjection.empty(threadId)

  override fun listProjection(threadId: SessionId, purpose: String): SessionListProjection? = threads[threadId]?.projection?.toSessionListProjection()

  /**
   * Maps whatever sessions exist while iterating; sessions added during the call may or may not
   * appear.
   */
  override fun listProjectionSnapshot(purpose: String): List<SessionListProjection> = threads.values.map { it.projection.toSessionListProjection() }

  override fun sessionBoundToAgentSession(
      runtimeKind: RuntimeKind,
      agentSessionId: String,
      launchTargetId: String?,
      organizationId: String?,
      jcpEnvironmentId: String?,
  ): String? {
    // A blank agent session id can never match, so it returns null without scanning.
    if (agentSessionId.isBlank()) return null
    // Linear scan over every session; if several bind the same agent session, the map's iteration
    // order decides which id is returned.
    return threads.entries.firstOrNull { entry ->
      entry.value.projection.runtimeBinding?.bindsAgentSession(
          runtimeKind, agentSessionId, launchTargetId, organizationId, jcpEnvironmentId,
      ) == true
    }?.key?.value
  }

  /**
   * Afterwards reads see nothing, and the next append starts a fresh session with an empty log.
   */
  fun discardAll() {
    threads.clear()
  }

  // Creates the session state lazily on first access.
  private fun threadState(threadId: SessionId): InMemorySession = threads.computeIfAbsent(threadId) { InMemorySession(threadId, clock) }
}
