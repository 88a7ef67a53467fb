/*
 * Immutable per-session observation snapshot. It counts as reading until it is answered or fails,
 * holds the idle wait while reading unless the first read is overdue, and is refreshing whenever a
 * request time is set.
 */
package com.intellij.air.backend.sessionList

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionObservationState(
  val listed: Boolean = false,
  val answered: Boolean = false,
  val failure: Throwable? = null,
  val refreshRequestedAt: Long? = null,
  val unavailable: Boolean = false,
  val firstReadOverdue: Boolean = false,
) {
  val reading: Boolean get() = !answered && failure == null
  val holdsIdleWait: Boolean get() = reading && !firstReadOverdue
  val refreshing: Boolean get() = refreshRequestedAt != null
}
