package com.intellij.air.backend.codex.threads.backend.rollout

import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Sends one Unit per event, in order. It suspends in the downstream emit, so the source waits for
 * the consumer.
 */
internal class SourceUpdateUnitCollector(
  private val downstream: FlowCollector<Unit>,
) : FlowCollector<AgentSessionSourceUpdateEvent> {
  override suspend fun emit(value: AgentSessionSourceUpdateEvent) {
    // The payload is ignored; only the signal is forwarded.
    downstream.emit(Unit)
  }
}
