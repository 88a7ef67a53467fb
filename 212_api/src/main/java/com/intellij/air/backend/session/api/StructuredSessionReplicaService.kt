/*
 * Defines the application service that answers suspending queries about a local session's
 * replicated state, keyed by its identity. Most lookups return nullable results, so callers must
 * handle an unknown or unavailable session. findRow has a default that always returns null, so an
 * implementation that does not build thread rows can leave it out.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.statistics.AgentTelemetrySessionId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.openapi.components.service
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface StructuredSessionReplicaService {
  suspend fun findMaterialized(identity: LocalSessionIdentity): SessionRef?

  suspend fun findRow(
    identity: LocalSessionIdentity,
    agentId: AgentId,
    launchTargetId: AgentLaunchTargetId,
  ): AgentThread? = null

  suspend fun status(identity: LocalSessionIdentity): AirSessionStatus?

  suspend fun isArchived(identity: LocalSessionIdentity): Boolean?

  suspend fun setArchived(identity: LocalSessionIdentity, archived: Boolean): Boolean?

  suspend fun telemetryId(identity: LocalSessionIdentity): AgentTelemetrySessionId?

  companion object {
    // Returns the implementation registered as an application service, resolved through service().
    fun getInstance(): StructuredSessionReplicaService = service()
  }
}
