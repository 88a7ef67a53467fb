/*
 * Declares the service that hands out projection stores and access facades by path key, publishes
 * projection and session-list change flows, and finds a session bound to an agent session;
 * getInstance fetches it from the platform service container.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.session.events.RuntimeKind
import com.intellij.air.shared.session.events.SessionId
import com.intellij.openapi.components.service

import java.nio.file.Path

import kotlinx.coroutines.flow.Flow

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface SessionProjectionStoreService {
  fun projectionStore(pathKey: String): PersistentSessionProjectionStore

  fun projectionAccess(pathKey: String): SessionProjectionAccess

  /**
   * Each Unit signals that something changed, without saying what changed.
   */
  fun projectionUpdates(threadIds: Set<SessionId>): Flow<Unit>

  val sessionListChanges: Flow<SessionListChange>

  fun findSessionBoundToAgentSession(
    projectsRoot: Path,
    runtimeKind: RuntimeKind,
    agentSessionId: AgentSessionId,
    launchTargetId: String?,
    organizationId: String?,
    jcpEnvironmentId: String?,
  ): SessionRef?

  companion object {
    fun getInstance(): SessionProjectionStoreService {
      return service<SessionProjectionStoreService>()
    }
  }
}
