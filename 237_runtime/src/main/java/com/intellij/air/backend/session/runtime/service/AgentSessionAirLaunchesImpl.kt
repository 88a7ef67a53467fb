/*
 * Records, in the session identity registry, that Air launched a session, then hands the recorded
 * origin to the merge callback. Both entry points run under one mutex and share a set of local
 * identities already recorded. recordServiceLaunch always records and throws when the session has
 * no registered local identity. recordAirLaunchIfExternal skips sessions in the set, records only
 * sessions the registry knows, and logs failures instead of throwing.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.registeredLocalIdentityOf
import com.intellij.air.shared.core.AgentSessionOrigin
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Implementation of [AgentSessionAirLaunches]: records launches against the
 * [SessionIdentityRegistryService] and folds the recorded origin in through [mergeSessionOrigin].
 */
internal class AgentSessionAirLaunchesImpl(
  /**
   * Resolves the registry service on every recording call.
   */
  private val registryProvider: suspend () -> SessionIdentityRegistryService =
    suspend {
      (ApplicationManager.getApplication() as ComponentManagerEx)
        .getServiceAsync(SessionIdentityRegistryService::class.java)
    },
  /**
   * Folds a recorded origin into [AgentThreadRefreshService], if that service has been created.
   */
  private val mergeSessionOrigin: (LocalSessionIdentity, AgentSessionOrigin) -> Unit = { session, origin ->
    ApplicationManager.getApplication()
      ?.getServiceIfCreated(AgentThreadRefreshService::class.java)
      ?.mergeSessionOrigin(session, origin)
  },
) : AgentSessionAirLaunches {
  // Serializes the registry round-trips; [launchedByAir] remembers sessions whose launch is already recorded.
  private val recordMutex = Mutex()
  // Only touched inside recordMutex.withLock, and entries are never removed.
  private val launchedByAir = HashSet<LocalSessionIdentity>()

  override suspend fun recordServiceLaunch(session: AgentSessionIdentity, kind: String) {
    recordMutex.withLock {
      val registry = registryProvider()
      // Throws IllegalStateException when the session has no registered local identity, so nothing
      // is recorded and the set is unchanged.
      val local = checkNotNull(registeredLocalIdentityOf(registry, session)) {
        "Cannot register the delegated session $session"
      }
      val recorded = registry.recordAirLaunch(local, kind)
      mergeSessionOrigin(local, recorded.sessionOrigin)
      // Added only after the record and merge succeed, so a failure leaves the session out and a
      // later recordAirLaunchIfExternal call tries again.
      launchedByAir += local
    }
  }

  override suspend fun recordAirLaunchIfExternal(session: LocalSessionIdentity) {
    recordMutex.withLock {
      // withLock is inline, so this return leaves the whole function and releases the lock.
      if (session in launchedByAir) return
      try {
        val registry = registryProvider()
        // Null means the registry does not know the session; the set stays unchanged, so a later
        // call retries.
        val recorded = registry.recordAirLaunchIfRegistered(session)?.sessionOrigin
        if (recorded != null) {
          mergeSessionOrigin(session, recorded)
          launchedByAir += session
        }
        else LOG.info("[${session.localSessionId.value}] the registry does not know a session that Air runs, so Air records no launch")
      }
      catch (error: Throwable) {
        // Cancellation and other control-flow exceptions are rethrown; any other error is only
        // logged.
        rethrowControlFlowException(error)
        LOG.warn("[${session.localSessionId.value}] the launch by Air of a session that Air runs is not recorded", error)
      }
    }
  }

  private companion object {
    val LOG: Logger = Logger.getInstance(AgentSessionAirLaunchesImpl::class.java)
  }
}
