/*
 * Extends the event store with queries over rebuilt session state. They return a full or a
 * list-level projection per thread, or map an agent session back to its thread id.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.log.models.RuntimeKind
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.SessionListProjection
import com.intellij.air.backend.session.log.models.SessionProjection
import org.jetbrains.annotations.ApiStatus

/**
 * Query surface for rebuilt session state.
 */
@ApiStatus.Internal
interface SessionProjectionStore : SessionEventStore {
  /**
   * The purpose is a label with a per-query default. This query always yields a projection.
   */
  fun projection(
    threadId: SessionId,
    purpose: String = "rich-projection",
  ): SessionProjection

  /**
   * Unlike projection, this can return null.
   */
  fun listProjection(
    threadId: SessionId,
    purpose: String = "list-projection-point",
  ): SessionListProjection?

  /**
   * Loads the list projections of all sessions.
   */
  @Deprecated("Use listProjection(threadId) to load one session. This method can read the event logs for every session.")
  fun listProjectionSnapshot(
    purpose: String = "list-projection-catalog",
  ): List<SessionListProjection>

  /**
   * Maps an agent session id of a runtime kind to a thread id, or null. The target, organization
   * and environment ids are optional and default to null.
   */
  fun sessionBoundToAgentSession(
    runtimeKind: RuntimeKind,
    agentSessionId: String,
    launchTargetId: String? = null,
    organizationId: String? = null,
    jcpEnvironmentId: String? = null,
  ): SessionId?
}
