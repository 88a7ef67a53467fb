package com.intellij.air.backend.codex.threads.backend.rollout

import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Adapts the typed source update signal into a `Unit` flow, emitting one value per update event.
 */
internal class SourceUpdateUnitFlow(
  private val source: Flow<AgentSessionSourceUpdateEvent>,
) : Flow<Unit> {
  override suspend fun collect(collector: FlowCollector<Unit>) {
    // Each collect starts a new collection of source, with its own collector.
    source.collect(SourceUpdateUnitCollector(collector))
  }
}
