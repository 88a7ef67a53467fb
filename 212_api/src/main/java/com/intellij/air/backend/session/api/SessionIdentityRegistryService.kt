/*
 * Declares a suspending registry contract that maps local session identities to agent session
 * identities, records launches and planned launches, and tracks fork destinations. Callers obtain
 * the implementation through the service lookup in the companion. Planned-launch methods and the
 * purge have default bodies that store nothing or throw, so an implementation must override them
 * to support those features.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.openapi.components.service
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 * Mutable registry for AIR-managed session identities.
 */
@ApiStatus.Internal
interface SessionIdentityRegistryService {
  suspend fun get(localIdentity: LocalSessionIdentity): SessionIdentityEntry?

  suspend fun resolve(agentIdentity: AgentSessionIdentity): SessionIdentityLookup?

  suspend fun resolveOrRegister(agentIdentity: AgentSessionIdentity): SessionIdentityLookup

  suspend fun registerDiscovered(registrations: List<SessionIdentityDiscoveredRegistration>): List<SessionIdentityRegistrationResult>

  suspend fun ensureRegistered(localIdentity: LocalSessionIdentity): SessionIdentityEntry

  suspend fun retireUnaddressed(localIdentity: LocalSessionIdentity): Boolean

  suspend fun recordAirLaunch(localIdentity: LocalSessionIdentity, serviceKind: String? = null): SessionIdentityEntry

  /**
   * Records an AIR launch only when this local identity is already
   * registered; returns null otherwise.
   */
  suspend fun recordAirLaunchIfRegistered(localIdentity: LocalSessionIdentity): SessionIdentityEntry? {
    get(localIdentity) ?: return null
    // get runs first, so recordAirLaunch is never called for an unknown identity; nothing here
    // holds a lock across the two calls.
    return recordAirLaunch(localIdentity)
  }

  /**
   * The default stores nothing and returns false.
   */
  suspend fun recordPlannedLaunch(localIdentity: LocalSessionIdentity, launch: SessionIdentityPlannedLaunch): Boolean = false

  /**
   * The default changes no state and still returns true.
   */
  suspend fun clearPlannedLaunch(localIdentity: LocalSessionIdentity, launch: SessionIdentityPlannedLaunch): Boolean = true

  suspend fun plannedLaunches(projectDirectory: String): List<SessionIdentityEntry> = emptyList()

  suspend fun associate(localIdentity: LocalSessionIdentity, currentIdentity: AgentSessionIdentity): SessionIdentityLookup?

  suspend fun recordForkDestination(
    identity: AgentSessionIdentity,
    localIdentity: LocalSessionIdentity,
    reportingDirectories: Set<String>,
  )

  suspend fun findForkDestination(identity: AgentSessionIdentity): LocalSessionIdentity?

  companion object {
    fun getInstance(): SessionIdentityRegistryService = service<SessionIdentityRegistryService>()
  }

  /**
   * Removes all registrations. Test-only; the default implementation does not support it.
   */
  @TestOnly
  suspend fun purgeAllRegistrations(): Unit {
    // The message names the runtime implementing class through javaClass.
    throw UnsupportedOperationException("${javaClass.name} cannot purge its session identity registrations")
  }
}
