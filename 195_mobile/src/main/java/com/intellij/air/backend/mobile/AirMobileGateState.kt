package com.intellij.air.backend.mobile

/**
 * Immutable snapshot of the gate's state. Values only.
 */
internal data class AirMobileGateState(
  /** Sessions the user is waiting on. */
  val waiting: List<AirMobileWaitingAttention>,
  /** Per-session push state. */
  val pushed: List<AirMobilePushedSession>,
  /** The per-session surface last shown. */
  val lastViews: List<AirMobileSessionView>,
  /** The per-device seen map. */
  val seen: List<AirMobileSeenAttention>,
  /** What to push into the outbound connection, in order. */
  val queue: List<AirMobileAttentionOutgoing>,
  /** What the host last staged on the wake path, or `None` for a fresh start. */
  val lastWake: AirMobileLastWake,
  /** Test raises still owed to the phone, in order. */
  val pendingTestRaises: List<AirMobilePendingTestRaise>,
) {

  companion object {
    /**
     * Starting point with nothing waiting, pushed, seen, queued or owed, and lastWake None, the
     * value that marks a fresh start.
     */
    val EMPTY: AirMobileGateState =
      AirMobileGateState(emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), AirMobileLastWake.None, emptyList())
  }
}
