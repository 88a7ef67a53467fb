package com.intellij.air.acp.debug

import com.intellij.air.backend.session.log.SessionProjectionAccess
import com.intellij.air.backend.session.log.SessionStreamUpdate
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.reducer.SessionProjectionReducer
import com.intellij.air.shared.session.events.SessionId
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import org.jetbrains.annotations.ApiStatus

/**
 * Waits until the live [SessionProjection] of a thread satisfies [predicate], or the wait times
 * out.
 *
 * It folds the thread's stream: a snapshot resets the replica, facts keep it as it is, and
 * changes are reduced with [SessionProjectionReducer].
 *
 * [timeoutMs] is clamped to 0..600 000 ms; with 0 only the first update is awaited. The result
 * holds the projection read after the wait and whether it still fails the predicate.
 */
@ApiStatus.Internal
public suspend fun awaitThreadCondition(
  pathKey: String,
  threadId: String,
  predicate: (SessionProjection) -> Boolean,
  timeoutMs: Long = 60_000L,
): ThreadWaitResult {
  val access = SessionProjectionAccess.forKey(pathKey)
  val sessionId = SessionId(threadId)
  // Written inside the flow so the last folded value outlives the collection below, even when it
  // is cancelled.
  var projection: SessionProjection? = null
  val updates = access.observe(sessionId, "acp-debug-thread-condition").map { update ->
    val folded = when (update) {
      is SessionStreamUpdate.Snapshot -> update.projection
      is SessionStreamUpdate.Facts -> projection ?: error("the stream of $sessionId gave facts before its first snapshot")
      is SessionStreamUpdate.Changed ->
        (projection ?: error("the stream of $sessionId gave a change before its first snapshot"))
          .let { current ->
            update.change.events.fold(current) { acc, event -> SessionProjectionReducer.reduce(acc, event) }
          }
    }
    // Stored before it is emitted, so the value the predicate matched is the one read after the
    // wait.
    projection = folded
    folded
  }
  // For example, 900 000 becomes 600 000 ms; negatives become 0.
  val bound = timeoutMs.coerceIn(0L, 600_000L).milliseconds
  if (bound.isPositive()) {
    withTimeoutOrNull(bound) { updates.firstOrNull(predicate) }
  }
  else {
    // Zero bound means no timeout: this waits for the first update, whatever the predicate says.
    updates.firstOrNull()
  }

  // One read after the wait: either the replica the wait ended on, or - if no update arrived
  // at all - the projection read directly.
  val finalProjection = projection?.let(SessionProjectionReducer::snapshot) ?: access.projection(sessionId)

  // A stream that ended without a match is also reported as timed out.
  return ThreadWaitResult(finalProjection, timedOut = !predicate(finalProjection))
}
