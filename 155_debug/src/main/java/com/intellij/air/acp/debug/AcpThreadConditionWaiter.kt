/*
 * Suspends until a thread's session projection satisfies a caller predicate, or until a timeout
 * that is held between 0 and MAX_TIMEOUT_MS runs out. It reads the projection from the event log
 * for the path key and returns at once if the predicate already holds. Otherwise it subscribes to
 * session log events on the application message bus, checks again, and waits on a deferred that
 * the listener completes. The finally block disposes the subscription on every exit path.
 */
package com.intellij.air.acp.debug

import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Disposer
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object AcpThreadConditionWaiter {
  private val LOG = Logger.getInstance(AcpThreadConditionWaiter::class.java)

  const val DEFAULT_TIMEOUT_MS: Long = 60_000L

  const val MAX_TIMEOUT_MS: Long = 600_000L

  suspend fun await(
    pathKey: String,
    threadId: String,
    predicate: (SessionProjection) -> Boolean,
    timeoutMs: Long = DEFAULT_TIMEOUT_MS,
  ): ThreadWaitResult {
    val service = com.intellij.air.backend.session.log.SessionEventLog.forKey(pathKey)
    val sessionId = SessionId(threadId)
    // Negative values become 0, so withTimeout times out at once and the current projection comes
    // back with timedOut true; 900000 becomes 600000.
    val clamped = timeoutMs.coerceIn(0L, MAX_TIMEOUT_MS)

    val initial = current(service, sessionId)
    if (predicate(initial)) return ThreadWaitResult(projection = initial, timedOut = false)

    val satisfied = CompletableDeferred<SessionProjection>()
    val subscription = Disposer.newDisposable("acp-debug-thread-condition-waiter")
    try {
      fun maybeComplete(updated: SessionId) {
        // Events for other threads are skipped, and once the deferred is completed later events no
        // longer re-read the projection.
        if (updated != sessionId || satisfied.isCompleted) return
        val projection = current(service, sessionId)
        if (predicate(projection)) satisfied.complete(projection)
      }
      ApplicationManager.getApplication().messageBus
        .connect(subscription)
        .subscribe(com.intellij.air.backend.session.log.SessionLogEvents.TOPIC, object : com.intellij.air.backend.session.log.SessionLogEvents {
          // The listener's own pathKey argument is not checked; only the event's thread id is
          // compared.
          override fun eventAppended(pathKey: String, event: com.intellij.air.backend.session.log.models.SessionEvent) = maybeComplete(event.threadId)
          override fun projectionUpdated(threadId: SessionId) = maybeComplete(threadId)
        })

      // Re-check after subscribing so an event landing between the initial read and the
      // subscription registration is still observed.
      val afterSubscribe = current(service, sessionId)
      if (predicate(afterSubscribe)) return ThreadWaitResult(projection = afterSubscribe, timedOut = false)

      val matched = try {
        withTimeout(clamped) { satisfied.await() }
      }
      catch (_: TimeoutCancellationException) {
        LOG.debug("[$threadId] condition wait timed out after ${clamped}ms")
        // The projection returned on timeout is read afresh and may still fail the predicate.
        return ThreadWaitResult(projection = current(service, sessionId), timedOut = true)
      }
      return ThreadWaitResult(projection = matched, timedOut = false)
    }
    finally {
      Disposer.dispose(subscription)
    }
  }

  private fun current(service: com.intellij.air.backend.session.log.SessionEventLog, sessionId: SessionId): SessionProjection {
    return service.projection(sessionId)
  }
}
