package com.intellij.air.backend.pi.threads

import com.intellij.air.backend.sessionList.AgentSessionRowRequestObservation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.selects.select

// Waits for the next row request, window change or store change; true means rows were requested.
internal suspend fun PiSessionRowProvider.requested(
  observation: AgentSessionRowRequestObservation,
  windowChanges: Channel<Unit>,
  storeChanges: Channel<Unit>,
): Boolean = select {
  // Listed first because select prefers earlier clauses, so a pending row request wins when
  // several channels are ready at once.
  observation.requests.onReceive { true }
  windowChanges.onReceive { false }
  storeChanges.onReceive {
    // Collapse store notifications that piled up meanwhile into this one.
    while (storeChanges.tryReceive().isSuccess) Unit
    false
  }
}
