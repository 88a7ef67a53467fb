package com.intellij.air.acp.trace

/**
 * Provides the position of the next trajectory step recorded outside the event append path.
 */
internal fun interface AcpTrajectoryTracePositionSource {
  /**
   * Called only once the recorder accepts recordings, once per unsupported elicitation.
   */
  fun currentPosition(): AcpTrajectoryTracePosition
}
