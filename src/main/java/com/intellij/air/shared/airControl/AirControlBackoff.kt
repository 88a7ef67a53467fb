package com.intellij.air.shared.airControl

import org.jetbrains.annotations.ApiStatus
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/** Spaces reconnect attempts: each pause is twice the one before, up to [cap]. */
@ApiStatus.Internal
internal class AirControlBackoff(
  private val initial: Duration = 5.toDuration(DurationUnit.SECONDS),
  private val cap: Duration = 60.toDuration(DurationUnit.SECONDS),
) {
  private var upcoming = initial

  /** The pause to wait now; schedules the one after it. */
  fun next(): Duration {
    val pause = upcoming
    // Each call doubles the next pause up to the cap; with the defaults the pauses run 5, 10, 20,
    // 40, 60, 60 seconds.
    upcoming = (upcoming * 2).coerceAtMost(cap)
    return pause
  }

  fun reset() {
    upcoming = initial
  }
}
