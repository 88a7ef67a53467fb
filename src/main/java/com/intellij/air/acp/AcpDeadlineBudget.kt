/*
 * Measures a fixed positive duration from one time mark taken at start, and recomputes remaining,
 * elapsed and expiry on every read.
 */
package com.intellij.air.acp

import kotlin.time.Duration
import kotlin.time.TimeMark
import kotlin.time.TimeSource

/** Deadline budget measured from a single time mark. */
class AcpDeadlineBudget private constructor(
  val total: Duration,
  private val startedAt: TimeMark,
) {
  val remaining: Duration
    get() = (total - startedAt.elapsedNow()).coerceAtLeast(Duration.ZERO)

  /**
   * Derived from remaining, so it caps at total: a 5s budget read after 7s gives remaining 0 and
   * elapsed 5s.
   */
  val elapsed: Duration
    get() = (total - remaining).coerceAtLeast(Duration.ZERO)

  val isExpired: Boolean
    get() = remaining == Duration.ZERO

  companion object {
    fun start(total: Duration, timeSource: TimeSource = TimeSource.Monotonic): AcpDeadlineBudget {
      // A zero or negative total throws IllegalArgumentException, so expiry can only come from
      // time passing.
      require(total.isPositive()) { "Deadline budget must be positive" }
      return AcpDeadlineBudget(total, timeSource.markNow())
    }
  }
}
