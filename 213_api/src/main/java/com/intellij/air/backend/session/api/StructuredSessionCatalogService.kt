/*
 * Defines an application-wide catalog of structured sessions addressed by a path key. It offers
 * batch lookups by identity group, updates to a summary's provider timestamp, and per-agent
 * listings of materialized and unbound sessions.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface StructuredSessionCatalogService {

  suspend fun lookup(pathKey: String, identityGroups: Set<AgentSessionIdentityGroup>): Map<AgentSessionIdentityGroup, StructuredSessionCatalogLookup>

  /**
   * Wraps the single identity in a group and delegates to the batch lookup, returning null when
   * the batch result has no entry for that group.
   */
  suspend fun lookup(pathKey: String, identity: AgentSessionIdentity): StructuredSessionCatalogLookup? {
    val group = AgentSessionIdentityGroup(identity)
    return lookup(pathKey, setOf(group))[group]
  }

  suspend fun updateProviderUpdatedAt(summary: StructuredSessionSummary, providerUpdatedAt: Long)

  suspend fun listMaterializedSessions(pathKey: String, agentId: String): List<StructuredSessionSummary>

  suspend fun listUnboundSessions(pathKey: String, agentId: String): List<StructuredUnboundSessionSummary>

  companion object {
    fun getInstance(): StructuredSessionCatalogService {
      val serviceClass = StructuredSessionCatalogService::class.java
      // Throws instead of returning null when no implementation is registered, putting the class
      // loader and current client id in the message.
      return ApplicationManager.getApplication().getService(serviceClass)
             ?: throw RuntimeException("Cannot find service ${serviceClass.name} (classloader=${serviceClass.classLoader}, client=${ClientId.currentOrNull})")
    }
  }
}
