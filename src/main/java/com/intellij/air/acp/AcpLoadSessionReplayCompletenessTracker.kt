/*
 * Gathers replay positions during a load-session replay and reports completeness. Any end flag
 * yields COMPLETE, markers without one yield TRUNCATED, and no markers yield UNMARKED.
 */
package com.intellij.air.acp

internal class AcpLoadSessionReplayCompletenessTracker {
  private var marked = false
  private var ended = false
  private var last: AcpLoadSessionReplayPosition? = null

  fun observe(position: AcpLoadSessionReplayPosition?) {
    // A null position leaves all state unchanged.
    position ?: return
    last = position
    marked = true
    if (position.endOfRecordedHistory) ended = true
  }

  /**
   * Ended is never reset, so later positions without the flag keep COMPLETE.
   */
  fun completeness(): AcpLoadSessionReplayCompleteness = when {
    ended -> AcpLoadSessionReplayCompleteness.COMPLETE
    marked -> AcpLoadSessionReplayCompleteness.TRUNCATED
    else -> AcpLoadSessionReplayCompleteness.UNMARKED
  }

  fun lastPosition(): AcpLoadSessionReplayPosition? = last
}
