package com.intellij.air.shared.localPeer

import kotlin.collections.ArrayDeque
import kotlin.time.ComparableTimeMark
import kotlin.time.Duration
import kotlin.time.TimeSource

import org.jetbrains.annotations.ApiStatus

/**
 * Thread-safe sliding-window rate limiter.
 *
 * At most [maxEvents] events are admitted within any rolling [window]. Timekeeping defaults to
 * kotlin.time.TimeSource.Monotonic (a monotonic clock), so wall-clock adjustments can neither
 * inflate nor shrink the budget.
 *
 * Admitted events are recorded in a [kotlin.collections.ArrayDeque] and evicted from the front on
 * each [tryAcquire]; an admitted event occupies the budget for the full [window].
 */
@ApiStatus.Internal
class SlidingWindowRateLimiter(
  /** Maximum events admitted in any rolling [window]. */
  private val maxEvents: Int,
  private val window: Duration,
  /** Time source for elapsed-time accounting; swap in a fake for tests to control the clock. */
  private val timeSource: TimeSource.WithComparableMarks = TimeSource.Monotonic,
) {

  /** Arrival timestamps of admitted events, oldest first; guarded by `synchronized(admitted)`. */
  private val admitted = ArrayDeque<ComparableTimeMark>()

  /**
   * Atomically checks the budget and records an event when admitted.
   *
   * Expired entries (arrivals more than [window] old) are evicted first. If fewer than [maxEvents]
   * remain, the current mark is appended and true is returned; otherwise nothing is recorded and
   * false is returned.
   *
   * Thread-safe: all state access is serialized on [admitted] via `synchronized`, so concurrent callers
   * never both admit the event that fills the last remaining slot.
   */
  fun tryAcquire(): Boolean {
    synchronized(admitted) {
      // The mark is taken inside the lock so marks are appended in nondecreasing order; the
      // front-only eviction relies on that ordering.
      val now = timeSource.markNow()
      // Evict expired marks from the front (oldest first); an event aged exactly `window` still
      // counts against the budget.
      val windowStart = now - window
      // With window 1s and marks at 0, 0.2 and 0.5 seconds, a call at 1.1 seconds gives
      // windowStart 0.1, so only the mark at 0 is evicted.
      while (admitted.isNotEmpty() && admitted.first() < windowStart) {
        admitted.removeFirst()
      }
      // A maxEvents of zero or below never admits.
      return if (admitted.size < maxEvents) {
        // Rejected calls record nothing, so repeated refusals do not extend the lockout.
        admitted.addLast(now)
        true
      }
      else false
    }
  }
}
