package com.intellij.air.backend.mobile.ahp

import java.util.concurrent.atomic.AtomicLong

/**
 * The AHP server's sequence authority: the one source of the positions the server stamps onto outbound
 * envelopes; clients never assign them.
 *
 * The counter can be started at [firstPositionOfLifetime], derived from the clock, so a server that restarts
 * allocates above the positions it handed out before. A millisecond holds [POSITIONS_PER_MILLI] positions.
 */
class AirAhpServerSequence(startAt: Long = 1L) {
  /**
   * Holds the position the next allocate will return, so current is one below it. Before any
   * allocation, current is startAt - 1, which is 0 for the default start.
   */
  private val next = AtomicLong(startAt)

  /** The position the last [allocate] handed out. */
  val current: Long get() = next.get() - 1

  /** Allocate the next strictly-increasing server position. */
  fun allocate(): Long = allocate { it }

  /**
   * Allocate a position and build the structure that owns it under this sequence's lock.
   */
  @Synchronized fun <T> allocate(sequenced: (Long) -> T): T = sequenced(next.getAndIncrement())

  /**
   * For example, nowMillis = 5 gives 5,000. An earlier run started at millisecond 2 began at 2,000
   * and stays below 5,000 only if it allocated fewer than 3,000 positions.
   */
  companion object {
    /** The positions a single millisecond of the clock buys on the counter. */
    private const val POSITIONS_PER_MILLI = 1_000L

    /**
     * The lowest position a server starting at [nowMillis] may stamp.
     */
    fun firstPositionOfLifetime(nowMillis: Long = System.currentTimeMillis()): Long
      = nowMillis * POSITIONS_PER_MILLI
  }
}
