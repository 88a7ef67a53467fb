/*
 * Keeps the latest worktree availability in a StateFlow that starts at null. It is fed by
 * collecting the service's changes() flow in the given scope. Each new value that differs from the
 * current one replaces the state and increments the ActivityTracker counter. awaitAvailability()
 * suspends until the state holds a non-null value.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.shared.worktree.AirWorktreeAvailability
import com.intellij.ide.ActivityTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class AirWorktreeAvailabilityStateImpl internal constructor(scope: CoroutineScope, source: AirWorktreeAvailabilityService) : AirWorktreeAvailabilityState {
  private val mutableAvailability = MutableStateFlow<AirWorktreeAvailability?>(null)
  override val availability: StateFlow<AirWorktreeAvailability?> = mutableAvailability.asStateFlow()

  init {
    scope.launch {
      source.changes().collect(::publish)
    }
  }

  constructor(scope: CoroutineScope) : this(scope, AirWorktreeAvailabilityServiceImpl())

  private fun publish(availability: AirWorktreeAvailability?) {
    // StateFlow already ignores equal assignments. This early return keeps ActivityTracker.inc()
    // from firing when nothing changed.
    if (mutableAvailability.value == availability) {
      return
    }
    mutableAvailability.value = availability
    ActivityTracker.getInstance().inc()
  }

  override suspend fun awaitAvailability(): AirWorktreeAvailability {
    // Returns at once if a non-null value is already set; otherwise it skips null values until one
    // arrives.
    return availability.filterNotNull().first()
  }
}
