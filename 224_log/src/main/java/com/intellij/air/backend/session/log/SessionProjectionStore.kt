package com.intellij.air.backend.session.log

import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.session.core.models.SessionListProjection
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.models.SessionProjectionPosition
import com.intellij.air.shared.session.core.models.SessionRuntimeState
import com.intellij.air.shared.session.events.RuntimeKind

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal interface SessionProjectionStore {
  /**
   * Returns the in-memory rich projection, loading it from durable storage when needed.
   */
  fun projection(threadId: String, purpose: String = "rich-projection"): SessionProjection

  /** Reads thread runtime state, loading its rich projection when needed. */
  fun runtimeState(threadId: String, purpose: String = "runtime-state"): SessionRuntimeState {
    // This may load the full rich projection from durable storage just to read its runtime state.
    // Use loadedRuntimeState to avoid that load.
    return projection(threadId, purpose).runtimeState()
  }

  /** Returns a cached runtime state without loading rich session history from disk. */
  fun loadedRuntimeState(threadId: String): SessionRuntimeState? {
    // By default no state is cached, so null here means "not loaded", not "no session". Callers
    // fall back to runtimeState, which may load.
    return null
  }

  /** Reads the current cache position of the rich projection for a session. */
  fun position(threadId: String, purpose: String = "projection-position"): SessionProjectionPosition {
    return SessionProjectionPosition.of(projection(threadId, purpose))
  }

  /** Suspends until the cached rich projection reaches the given sequence. */
  suspend fun awaitSeq(threadId: String, seq: Long) {}

  /** Suspends until [seq] is applied or the append stream for [threadId] closes. */
  suspend fun awaitSeqOrClosed(threadId: String, seq: Long): SessionApplyWait {
    // By default this returns Applied at once without waiting. A store with no append stream
    // treats every sequence as already applied.
    return SessionApplyWait.Applied
  }

  /** Suspends until every event accepted by this projection store has been appended to the cached rich projection. */
  suspend fun awaitAppended(threadId: String) {}

  /** Suspends until every event accepted so far has appended, or the stream closes. */
  suspend fun awaitAppendedOrClosed(threadId: String): SessionApplyWait {
    // Same as awaitSeqOrClosed: by default it reports Applied at once, never a closed stream.
    return SessionApplyWait.Applied
  }

  /** Suspends until every event accepted so far by every stream opened by this store has appended. */
  suspend fun awaitAllAppended() {}

  /** Reads a summary projection point for session lists. */
  fun listProjection(threadId: String, purpose: String = "list-projection-point"): SessionListProjection?

  /** Returns a summary which is already committed in memory without opening a durable store. */
  fun cachedListProjection(threadId: String): SessionListProjection? {
    return null
  }

  /** Returns whether the session summary is published; defaults to true when no summary is available. */
  fun summaryPublished(threadId: String): Boolean {
    // A session with no summary at all counts as published.
    return listProjection(threadId, "published")?.published ?: true
  }

  /** Returns whether this store has any committed event state for the thread. */
  fun holdsAnyEvent(threadId: String): Boolean {
    // A lastSeq of 0 means one committed event and any negative value means none. This can load
    // the rich projection through position.
    return position(threadId, "holds-any-event").lastSeq >= 0L
  }

  fun sessionBoundToAgentSession(
    runtimeKind: RuntimeKind,
    agentSessionId: AgentSessionId,
    launchTargetId: String? = null,
    organizationId: String? = null,
    jcpEnvironmentId: String? = null,
  ): String?
}
