package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.session.core.models.ActiveSessionPromptTurn
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.models.SessionProjectionPosition
import com.intellij.air.shared.session.core.models.SessionRuntimeState
import com.intellij.air.shared.session.events.RuntimeKind
import com.intellij.air.shared.session.events.SessionEventType

import kotlinx.coroutines.flow.Flow

import org.jetbrains.annotations.ApiStatus

/**
 * Projection cache + event stream facade for one concrete session.
 */
@ApiStatus.Internal
interface SessionProjectionAccess {
  /**
   * Canonical persistent projection store used by the owning session host.
   */
  val store: PersistentSessionProjectionStore

  /** Returns the current cached rich projection, loading it from durable storage when needed. */
  fun projection(threadId: String, purpose: String = "rich-projection"): SessionProjection

  /** Returns the current runtime state known by the cached rich projection. */
  fun runtimeState(threadId: String, purpose: String = "runtime-state"): SessionRuntimeState

  /** Returns the cursor of the current cached rich projection. */
  fun position(threadId: String, purpose: String = "projection-position"): SessionProjectionPosition

  /** Returns true when this session has any committed event or retryable accepted sequence. */
  fun holdsAnyEvent(threadId: String): Boolean

  /** Returns the active turn id derived from the current cached rich projection. */
  fun activePromptTurnId(threadId: String): String?

  /** Returns active turn references derived from the current cached rich projection. */
  fun activePromptTurns(threadId: String): List<ActiveSessionPromptTurn>

  /** Returns a cache retain handle for the current cached rich projection. */
  fun retainProjection(threadId: String, purpose: String = "rich-projection-retained"): SessionProjectionHandle

  /** Streams projection updates for a session. */
  fun observe(threadId: String, purpose: String = "session-stream"): Flow<SessionStreamUpdate>

  /** Notifies session listeners that projection state changed for this session access owner. */
  fun fireProjectionChanged(threadId: String, eventType: SessionEventType? = null)

  /** Suspends until the cached projection reaches the given sequence. */
  suspend fun awaitSeq(threadId: String, seq: Long)

  /** Suspends until every event accepted by this projection access has been appended to the cached projection. */
  suspend fun awaitAppended(threadId: String)

  /** Blocks until every event accepted by this projection access has been appended to the cached projection. */
  fun awaitAppendedBlocking(threadId: String)

  /** Builds a session bundle using the current in-memory projection that owns this facade. */
  fun sessionBundleContent(
    threadId: String,
    diagnostics: Map<String, ByteArray> = emptyMap(),
  ): ByteArray?

  companion object {
    // Looks up the service on every call and passes the path key through unchanged.
    fun forKey(pathKey: String): SessionProjectionAccess {
      return SessionProjectionStoreService.getInstance()
        .projectionAccess(pathKey)
    }

    // The optional launch target, organization and environment ids are forwarded as given,
    // including null. The result is null when the service finds no bound session.
    fun findSessionBoundToAgentSession(
      runtimeKind: RuntimeKind,
      agentSessionId: AgentSessionId,
      launchTargetId: String? = null,
      organizationId: String? = null,
      jcpEnvironmentId: String? = null,
    ): SessionRef? {
      // The projects root is read from SessionStoreLayout on every call, not captured once.
      return SessionProjectionStoreService.getInstance()
        .findSessionBoundToAgentSession(SessionStoreLayout.projectsRoot(), runtimeKind, agentSessionId, launchTargetId, organizationId, jcpEnvironmentId)
    }
  }
}
