/*
 * Lets ACP code hold a SessionIdentityRegistryService as a plain object while all work happens in
 * the application-level service. Each method fetches that service through serviceAsync, which may
 * suspend while the service is created, then passes arguments and result through unchanged. The
 * object keeps no state, so any ordering or consistency rules come from the application service
 * alone.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.AgentSessionIdentityGroup
import com.intellij.air.backend.session.api.SessionIdentityEntry
import com.intellij.air.backend.session.api.SessionIdentityLookup
import com.intellij.air.backend.session.api.SessionIdentityRegistrationResult
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync

// Forwards every call to the application-level SessionIdentityRegistryService
object AcpSessionIdentityRegistryDelegate : SessionIdentityRegistryService {
  /**
   * The service is looked up on every call rather than cached, so a null result comes straight
   * from the application service.
   */
  override suspend fun get(localIdentity: LocalSessionIdentity): SessionIdentityEntry? =
    ApplicationManager.getApplication().serviceAsync<SessionIdentityRegistryService>().get(localIdentity)

  override suspend fun resolve(agentIdentities: Set<AgentSessionIdentity>): SessionIdentityLookup =
    ApplicationManager.getApplication().serviceAsync<SessionIdentityRegistryService>().resolve(agentIdentities)

  /**
   * This method adds no locking, so whether resolving and registering happen together as one step
   * depends on the application service.
   */
  override suspend fun resolveOrRegister(currentIdentity: AgentSessionIdentity, aliases: Set<AgentSessionIdentity>): SessionIdentityLookup =
    ApplicationManager.getApplication().serviceAsync<SessionIdentityRegistryService>().resolveOrRegister(currentIdentity, aliases)

  /**
   * A null localIdentity is forwarded as is; this method does not check it.
   */
  override suspend fun registerDiscovered(identityGroup: AgentSessionIdentityGroup, updatedAt: Long, localIdentity: LocalSessionIdentity?): SessionIdentityRegistrationResult =
    ApplicationManager.getApplication().serviceAsync<SessionIdentityRegistryService>().registerDiscovered(identityGroup, updatedAt, localIdentity)

  override suspend fun ensureRegistered(localIdentity: LocalSessionIdentity): SessionIdentityEntry =
    ApplicationManager.getApplication().serviceAsync<SessionIdentityRegistryService>().ensureRegistered(localIdentity)

  override suspend fun associate(localIdentity: LocalSessionIdentity, currentIdentity: AgentSessionIdentity, aliases: Set<AgentSessionIdentity>): SessionIdentityLookup =
    ApplicationManager.getApplication().serviceAsync<SessionIdentityRegistryService>().associate(localIdentity, currentIdentity, aliases)

  /**
   * With an expression body, the return type is inferred from the application service's
   * recordForkDestination.
   */
  override suspend fun recordForkDestination(identity: AgentSessionIdentity, localIdentity: LocalSessionIdentity, reportingDirectories: Set<String>) =
    ApplicationManager.getApplication().serviceAsync<SessionIdentityRegistryService>().recordForkDestination(identity, localIdentity, reportingDirectories)

  /**
   * A null result means the application service found no fork destination; this method does not
   * fall back to anything else.
   */
  override suspend fun findForkDestination(identity: AgentSessionIdentity): LocalSessionIdentity? =
    ApplicationManager.getApplication().serviceAsync<SessionIdentityRegistryService>().findForkDestination(identity)
}
