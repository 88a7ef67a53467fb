package com.intellij.air.backend.mobile

import kotlinx.coroutines.flow.StateFlow
import kotlin.time.Duration

/**
 * The gate facts only the gate implementation itself holds: its raw state, its clock pair, and the
 * test injections.
 */
internal interface AirMobileGateDebugTarget {

  /**
   * Raw gate state. The debug snapshot reads its queue, waiting, pushed, views, seen and pending
   * raises.
   */
  val state: StateFlow<AirMobileGateState>

  /** The pair the snapshot is stamped with. */
  val clocks: AirMobileClocks

  fun raised(events: List<AirMobileAttentionPayload>)

  fun raiseLater(event: AirMobileAttentionPayload, delay: Duration)

  fun reportView(sessionId: String)

  fun reportCleared(sessionId: String, kinds: Set<AirMobileAttentionKind>)
}
