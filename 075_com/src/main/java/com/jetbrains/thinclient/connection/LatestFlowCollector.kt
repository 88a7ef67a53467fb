/*
 * Collects a shared flow of Unit signals, handling each with a LatestCollectAction built from the
 * lifecycle, settings state and ping tracker.
 */
package com.jetbrains.thinclient.connection

import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

private class LatestFlowCollector(
  private val flow: MutableSharedFlow<Unit>,
  private val lifecycle: ConnectionLifecycle,
  private val stateFlow: StateFlow<ConnectionSettings>,
  private val pingTracker: ProtocolPingTracker
) {
  suspend fun collect() {
    // A new signal cancels any unfinished handling of the previous one, and because a shared flow
    // never completes, this call suspends until its coroutine is cancelled.
    flow.collectLatest(
      LatestCollectAction(
        lifecycle,
        stateFlow,
        pingTracker
      )
    )
  }
}
