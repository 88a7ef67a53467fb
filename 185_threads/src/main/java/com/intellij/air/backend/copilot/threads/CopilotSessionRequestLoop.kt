/*
 * Loops forever, and each incoming request stamps its time and asks the store for a fresh read.
 */
package com.intellij.air.backend.copilot.threads

import com.intellij.air.backend.sessionList.AgentSessionRowRequestObservation
import java.util.concurrent.atomic.AtomicLong

internal suspend fun CopilotSessionRowProvider.awaitRequests(
  observation: AgentSessionRowRequestObservation,
  requestedAt: AtomicLong,
  store: CopilotMachineStore,
) {
  while (true) {
    observation.requests.receive()
    // The time is stamped before the read is requested, so the collector can treat a read that
    // started afterwards as the snapshot.
    requestedAt.set(clock())
    store.requestRead()
  }
}
