/*
 * Loops until a session is both alive and the one the runtime has attached, replacing each dead
 * candidate with the next different session the runtime attaches.
 */
package com.intellij.air.acp.cloud

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull

internal class PreparePromptReconnect(
  private val runtime: AirCloudSessionRuntime,
  private val initialSession: AirCloudSessionRuntime.AttachedSession,
) {
  suspend operator fun invoke(): AirCloudSessionRuntime.AttachedSession {
    var candidate = initialSession
    while (true) {
      // Identity check: a live connection still fails if the runtime has since attached another
      // session.
      if (candidate.connection.checkAlive() && runtime.attached === candidate) {
        return candidate
      }

      candidate.dropped.complete(IllegalStateException("WebSocket connection closed"))
      // Wait for a newly attached session that differs from the dead one.
      candidate = runtime.state.mapNotNull { state ->
        if (state is AirCloudConnectionState.Failed) {
          // A Failed connection state aborts the wait with its reason.
          throw AirCloudException(state.reason)
        }
        runtime.attached?.takeIf { it !== candidate }
      }.first()
    }
  }
}
