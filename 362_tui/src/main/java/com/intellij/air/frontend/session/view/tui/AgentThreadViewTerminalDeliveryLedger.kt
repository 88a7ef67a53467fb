package com.intellij.air.frontend.session.view.tui

import kotlinx.coroutines.CompletableDeferred
import org.jetbrains.annotations.ApiStatus

/**
 * Coalesces competing collectors for one delivery request and ensures a finished request is never begun again.
 * An abandoned request can be begun again.
 */
@ApiStatus.Internal
class AgentThreadViewTerminalDeliveryLedger {
  private val lock = Any()
  private val inFlight = HashMap<String, CompletableDeferred<Unit>>()
  private val completed = HashSet<String>()

  fun tryBegin(requestId: String): Boolean =
    synchronized(lock) {
      // A request that is already finished or in flight is not begun again, and the caller gets
      // false.
      if (requestId in completed || requestId in inFlight) return false
      inFlight[requestId] = CompletableDeferred()
      true
    }

  suspend fun awaitInFlight(requestId: String) {
    // Returns at once when nothing is in flight, which includes after finish or abandon.
    val deferred = synchronized(lock) { inFlight[requestId] } ?: return
    deferred.await()
  }

  fun isFinished(requestId: String): Boolean = synchronized(lock) { requestId in completed }

  fun finish(requestId: String) {
    synchronized(lock) {
      // The request is marked completed before waiters resume, so they see isFinished as true.
      completed.add(requestId)
      inFlight.remove(requestId)?.complete(Unit)
    }
  }

  fun abandon(requestId: String) {
    synchronized(lock) {
      // Wakes waiters without marking the request completed, so a later tryBegin can succeed.
      inFlight.remove(requestId)?.complete(Unit)
    }
  }
}
