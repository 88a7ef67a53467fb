package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.openapi.components.service
import org.jetbrains.annotations.ApiStatus

/**
 * Map between local AIR identities and provider-owned agent identities.
 */
@ApiStatus.Internal
interface SessionIdentityRegistryService {
  /**
   * Returns the session associated with [localIdentity], or null when it has not been registered.
   */
  suspend fun get(localIdentity: LocalSessionIdentity): SessionIdentityEntry?

  /**
   * Returns the association that contains any of [agentIdentities], or null when no association contains them.
   */
  suspend fun resolve(agentIdentities: Set<AgentSessionIdentity>): SessionIdentityLookup?

  /**
   * Returns the association that contains [currentIdentity], or registers a new one.
   */
  suspend fun resolveOrRegister(
    currentIdentity: AgentSessionIdentity,
    aliases: Set<AgentSessionIdentity> = emptySet(),
  ): SessionIdentityLookup?

  /**
   * Adds discovered identities to an existing association, or creates a new association when nothing matches.
   */
  suspend fun registerDiscovered(
    identityGroup: AgentSessionIdentityGroup,
    updatedAt: Long,
    localIdentity: LocalSessionIdentity? = null,
  ): SessionIdentityRegistrationResult?

  /**
   * Registers a local AIR session if it is not registered yet.
   */
  suspend fun ensureRegistered(localIdentity: LocalSessionIdentity): SessionIdentityEntry?

  suspend fun associate(
    localIdentity: LocalSessionIdentity,
    currentIdentity: AgentSessionIdentity,
    aliases: Set<AgentSessionIdentity> = emptySet(),
  ): SessionIdentityLookup?

  suspend fun recordForkDestination(
    identity: AgentSessionIdentity,
    localIdentity: LocalSessionIdentity,
    reportingDirectories: Set<String>,
  ) {
    // Implementations that do not override this throw IllegalStateException, so fork destinations
    // can only be recorded through a registry that supports them.
    error("The session identity registry does not support fork destinations")
  }

  /**
   * Unlike recording, the default lookup does not fail: it reports no fork destination for every
   * identity, so callers must treat null as "not recorded".
   */
  suspend fun findForkDestination(identity: AgentSessionIdentity): LocalSessionIdentity? = null

  companion object {
    /**
     * Resolves the application-level implementation registered for this interface through the
     * platform service container.
     */
    fun getInstance(): SessionIdentityRegistryService = service()
  }
}
