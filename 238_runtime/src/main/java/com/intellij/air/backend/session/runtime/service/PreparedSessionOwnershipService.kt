/*
 * Records, per session ref, which lease reserved a prepared resource and which launch attempt
 * claims it, then settles the resource once both have let go. Each public call runs its step
 * through loops.state for its ref under NonCancellable, so a cancelled caller cannot stop a step
 * halfway. Exits hand a reduced entry to settle, which stores it back or settles and drops it.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.SessionStateLoopRegistry
import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.jetbrains.annotations.ApiStatus

/**
 * Tracks who owns the resources of a prepared session, keyed by [SessionRef]:
 * the reserving lease, the accepted launch attempt and whether that launch was adopted.
 * Once neither a lease nor a launch remains, the resource is settled and the entry is dropped.
 */
@Service(Service.Level.APP)
@ApiStatus.Internal
class PreparedSessionOwnershipService(scope: CoroutineScope) {
  /**
   * resource is null when acceptLaunch created the entry without a lease; adopted stays true after
   * releaseLaunch while a lease still keeps the entry.
   */
  private data class Ownership(
    val lease: PreparedSessionLease? = null,
    val resource: PreparedSessionResource? = null,
    val launch: PreparedSessionLaunch? = null,
    val adopted: Boolean = false,
  )

  private val state = MutableStateFlow(mapOf<SessionRef, Ownership>())
  private val loops = SessionStateLoopRegistry<SessionRef>(
    scope = scope,
    loopName = { "Prepared session ownership: $it" },
    failureAfterCancellation = { IllegalStateException("Prepared session ownership service stopped") },
  )

  suspend fun acquireLease(ref: SessionRef, resource: PreparedSessionResource): PreparedSessionLease =
    withContext(NonCancellable) {
      loops.state(ref) {
        // Any existing entry, even one made by acceptLaunch alone, makes this throw.
        check(ref !in state.value) { "The prepared session already has an owner: $ref" }
        val lease = PreparedSessionLease(ref)
        state.update { it + (ref to Ownership(lease = lease, resource = resource)) }
        lease
      }
    }

  suspend fun releaseLease(lease: PreparedSessionLease) {
    withContext(NonCancellable) {
      loops.state(lease.ref) {
        val ownership = state.value[lease.ref] ?: return@state
        // A stale lease is ignored, so releasing twice does nothing.
        if (ownership.lease != lease) return@state
        settle(lease.ref, ownership.copy(lease = null))
      }
    }
  }

  suspend fun acceptLaunch(ref: SessionRef): PreparedSessionLaunch? =
    withContext(NonCancellable) {
      loops.state(ref) {
        // With no entry, a launch is accepted without a lease or resource, so settling it later
        // settles nothing.
        val ownership = state.value[ref] ?: Ownership()
        // At most one launch per entry: null while one is pending or once one was adopted.
        if (ownership.launch != null || ownership.adopted) return@state null
        val launch = PreparedSessionLaunch(ref)
        state.update { it + (ref to ownership.copy(launch = launch)) }
        launch
      }
    }

  suspend fun adoptLaunch(launch: PreparedSessionLaunch) {
    withContext(NonCancellable) {
      loops.state(launch.ref) {
        val ownership = state.value[launch.ref] ?: return@state
        if (ownership.launch != launch) return@state
        state.update { it + (launch.ref to ownership.copy(adopted = true)) }
      }
    }
  }

  suspend fun abandonLaunch(launch: PreparedSessionLaunch) {
    withContext(NonCancellable) {
      loops.state(launch.ref) {
        val ownership = state.value[launch.ref] ?: return@state
        // An adopted launch is left to releaseLaunch; otherwise abandoning also clears the lease,
        // so the resource settles at once with adopted false.
        if (ownership.launch != launch || ownership.adopted) return@state
        settle(launch.ref, ownership.copy(lease = null, launch = null))
      }
    }
  }

  suspend fun releaseLaunch(launch: PreparedSessionLaunch) {
    withContext(NonCancellable) {
      loops.state(launch.ref) {
        val ownership = state.value[launch.ref] ?: return@state
        if (ownership.launch != launch) return@state
        settle(launch.ref, ownership.copy(launch = null))
      }
    }
  }

  /**
   * Example: acquireLease, acceptLaunch, adoptLaunch, then releaseLease leaves the launch, so the
   * entry is stored; releaseLaunch then leaves both null and calls settle(true).
   */
  private suspend fun settle(ref: SessionRef, ownership: Ownership) {
    if (ownership.lease != null || ownership.launch != null) {
      state.update { it + (ref to ownership) }
      return
    }
    try {
      ownership.resource?.settle(ownership.adopted)
    }
    finally {
      // Runs even if the resource's settle throws, so the ref can be leased again.
      state.update { it - ref }
    }
  }
}
