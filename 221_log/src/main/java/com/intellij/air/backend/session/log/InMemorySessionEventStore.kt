/*
 * Keeps session event logs in memory only, with one InMemorySession per session id held in a
 * concurrent map. An entry is created on the first append or persist for an id. Projection, list,
 * runtime-state and agent-binding queries are answered from each session's current projection.
 * Reads and queries for an id that was never written return an empty projection, a null list
 * projection or an empty list, and they do not create an entry.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.session.core.models.SessionListProjection
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.models.SessionRuntimeState
import com.intellij.air.shared.session.events.RuntimeKind
import com.intellij.air.shared.session.events.SessionEventDraft
import com.intellij.air.shared.session.events.SessionEventEnvelope
import com.intellij.air.shared.session.events.SessionId
import java.time.Clock
import java.util.concurrent.ConcurrentHashMap
import org.jetbrains.annotations.ApiStatus

/**
 * Volatile thread event store.
 */
@ApiStatus.Internal
internal class InMemorySessionEventStore(
  private val clock: Clock = Clock.systemUTC(),
) : SessionProjectionStore, SessionEventAppender {
  /**
   * computeIfAbsent in threadState creates at most one InMemorySession per id, even when several
   * threads touch a new id at once.
   */
  private val threads = ConcurrentHashMap<SessionId, InMemorySession>()

  override fun append(threadId: SessionId, drafts: List<SessionEventDraft>): List<SessionEventEnvelope> {
    val session = threadState(threadId)
    // Drafts are appended in order; on failure the already appended part is reported with the cause.
    val appended = ArrayList<SessionEventEnvelope>(drafts.size)
    try {
      for (draft in drafts) {
        appended.add(session.append(draft))
      }
      return appended
    }
    catch (failure: Throwable) {
      // throwPartial must return Nothing for this to compile, so this branch always throws. For
      // example, if the second of three drafts fails, one envelope is passed with the failure.
      SessionEventBatchAppendException.throwPartial(appended, failure)
    }
  }

  /**
   * Unlike read, this creates the session entry if it does not exist yet.
   */
  fun persist(envelope: SessionEventEnvelope) {
    threadState(envelope.threadId).persist(envelope)
  }

  fun read(threadId: SessionId): List<SessionEventEnvelope> = threads[threadId]?.read().orEmpty()

  /**
   * toList copies the keys, so sessions added after this call are not included.
   */
  fun threadIds(): List<SessionId> = threads.keys.toList()

  override fun projection(threadId: SessionId, purpose: String): SessionProjection =
    threads[threadId]?.projection ?: SessionProjection.empty(threadId)

  override fun loadedRuntimeState(threadId: SessionId): SessionRuntimeState = runtimeState(threadId)

  override fun listProjection(threadId: SessionId, purpose: String): SessionListProjection? =
    threads[threadId]?.projection?.toSessionListProjection()

  /**
   * Checks sessions one by one and returns the first whose binding reports a match. A session with
   * a null binding never matches. Map order is not fixed, so if several sessions match, any one of
   * them may be returned.
   */
  override fun sessionBoundToAgentSession(
    runtimeKind: RuntimeKind,
    agentSessionId: AgentSessionId,
    launchTargetId: String?,
    organizationId: String?,
    jcpEnvironmentId: String?,
  ): SessionId? = threads.entries
    .firstOrNull { (_, session) ->
      session.projection.runtimeBinding?.bindsAgentSession(
        runtimeKind = runtimeKind,
        agentSessionId = agentSessionId,
        launchTargetId = launchTargetId,
        organizationId = organizationId,
        jcpEnvironmentId = jcpEnvironmentId,
      ) == true
    }
    ?.key

  fun discardAll() {
    threads.clear()
  }

  private fun threadState(threadId: SessionId): InMemorySession =
    threads.computeIfAbsent(threadId) { InMemorySession(threadId, clock) }
}
