/*
 * Builds predicates over a SessionProjection that test its thread status or its pending approval
 * count, for callers waiting on a thread's state.
 */
package com.intellij.air.acp.debug

import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.models.SessionStatus
import org.jetbrains.annotations.ApiStatus

/** Reusable predicates for common thread-state waits. */
@ApiStatus.Internal
object ThreadConditions {
  /**
   * Statuses in which a turn has ended, either awaiting the user or finished.
   */
  private val TURN_END_STATUSES = setOf(
    SessionStatus.WaitingForUser,
    SessionStatus.Completed,
    SessionStatus.Failed,
    SessionStatus.Cancelled,
  )
  private val NOT_READY_STATUSES = setOf(
    SessionStatus.Draft,
    SessionStatus.Preparing,
  )

  /**
   * Any status other than Draft and Preparing counts as ready, including the turn-end statuses.
   */
  fun ready(): (SessionProjection) -> Boolean = { it.thread.status !in NOT_READY_STATUSES }
  fun idle(): (SessionProjection) -> Boolean = { it.thread.status in TURN_END_STATUSES }
  /**
   * True once at least one approval is pending.
   */
  fun approval(): (SessionProjection) -> Boolean = { it.pendingApprovals > 0 }
  fun status(status: SessionStatus): (SessionProjection) -> Boolean = { it.thread.status == status }
}
