package com.intellij.air.shared.airIde

import kotlin.time.Duration

import org.jetbrains.annotations.ApiStatus

/**
 * The reopen policy of a client: the delay before the n-th reopen attempt, counted
 * from 1. Without [repeatLast], the policy gives up after the last wait.
 *
 * @param resetAfter once one connection survives this long, the waits restart from
 *   the first one.
 */
@ApiStatus.Internal
data class AirIdeReopenPolicy(
  val waits: List<Duration>,
  val repeatLast: Boolean,
  val resetAfter: Duration?,
) {
  init { require(waits.isNotEmpty()) { "A reopen policy needs at least one wait" } }

  /** The wait before the [number]-th reopen, or null once the policy gave up. */
  internal fun waitBefore(number: Int): Duration? {
    // With waits [1s, 5s], attempt 1 gives 1s, and attempt 3 gives 5s with repeatLast, else null.
    // Numbers below 1 fall back the same way.
    return waits.getOrNull(number - 1) ?: waits.last().takeIf { repeatLast }
  }
}
