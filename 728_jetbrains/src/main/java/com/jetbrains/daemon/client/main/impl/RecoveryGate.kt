/*
 * Coordinates one shared recovery wait. The first awaitRecovery caller installs a deferred, and
 * later callers await that same one. completeRecovery clears and completes it, while
 * awaitRecoveryRequest suspends until one is pending.
 */
package com.jetbrains.daemon.client.main.impl

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.getAndUpdate

internal class RecoveryGate(private val cs: CoroutineScope) {
  private val _state = MutableStateFlow<CompletableDeferred<Unit>?>(null)

  suspend fun awaitRecovery() {
    val waitJob = CompletableDeferred<Unit>(parent = cs.coroutineContext[Job])
    // Atomically installs waitJob only if none is pending, returning the prior value so exactly
    // one caller owns the deferred.
    val previousWaitJob = _state.getAndUpdate { it ?: waitJob }
    if (previousWaitJob == null) {
      waitJob.await()
    }
    else {
      waitJob.cancel()
      previousWaitJob.await()
    }
  }

  /**
   * Signal that all waiting jobs can be restarted.
   */
  fun completeRecovery() {
    val deferred = _state.getAndUpdate { null }
    deferred?.complete(Unit)
  }

  suspend fun awaitRecoveryRequest() {
    _state.first { it != null }
  }
}
