/*
 * Mirrors the backend's temporary worktree availability into an app-wide StateFlow, which holds
 * null until a value is known. A coroutine started from the constructor's scope publishes null and
 * then streams values from the backend inside durable. If that fails with an error other than a
 * control-flow exception, the error is logged and a default AirWorktreeAvailability is published.
 * Every real change of value bumps the ActivityTracker.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.shared.worktree.AirWorktreeAvailability
import com.intellij.air.shared.worktree.AirWorktreeBackendApi
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.ActivityTracker
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import fleet.rpc.client.durable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@Service(Service.Level.APP)
internal class AirWorktreeAvailabilityState(scope: CoroutineScope) {
  private val mutableAvailability = MutableStateFlow<AirWorktreeAvailability?>(null)
  val availability: StateFlow<AirWorktreeAvailability?> = mutableAvailability.asStateFlow()

  val isEnabled: Boolean
    get() = availability.value?.isEnabled == true

  init {
    scope.launch {
      try {
        durable {
          // Readers see null rather than an older value each time this block starts.
          publish(null)
          AirWorktreeBackendApi.getInstance().availability().collect(::publish)
        }
      }
      catch (event: Throwable) {
        // Control-flow exceptions such as cancellation propagate here instead of being logged and
        // replaced by the default.
        rethrowControlFlowException(event)
        Logger.getInstance(AirWorktreeAvailabilityState::class.java)
          .warn("Cannot read temporary worktree availability", event)
        publish(AirWorktreeAvailability())
      }
    }
  }

  private fun publish(availability: AirWorktreeAvailability?) {
    // An equal value is skipped, so the ActivityTracker is bumped only on an actual change.
    if (mutableAvailability.value == availability) return
    mutableAvailability.value = availability
    ActivityTracker.getInstance().inc()
  }

  /**
   * Suspends until the first non-null value, or returns at once if one is already held.
   */
  suspend fun awaitAvailability(): AirWorktreeAvailability = availability.filterNotNull().first()
}
