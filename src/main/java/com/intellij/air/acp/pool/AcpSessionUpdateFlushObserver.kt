package com.intellij.air.acp.pool

/**
 * Provides a checkpoint for awaiting the handling of flushed session updates.
 */
internal interface AcpSessionUpdateFlushObserver {
  /**
   * Returns a checkpoint that callers await with their flushed update count.
   */
  fun sessionUpdateFlushCheckpoint(): AcpSessionUpdateFlushCheckpoint
}
