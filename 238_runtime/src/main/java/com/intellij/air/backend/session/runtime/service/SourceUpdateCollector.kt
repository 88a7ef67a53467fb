/*
 * Forwards every update event from one update source to the scheduler unchanged. Unlike
 * ScopedRefreshCollector, it does no normalizing and no unscoped filtering.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import com.intellij.air.backend.session.api.AgentSessionUpdateSource

import kotlinx.coroutines.flow.FlowCollector

private class SourceUpdateCollector(
  private val scheduler: AgentThreadRefreshScheduler,
  private val source: AgentSessionUpdateSource,
) : FlowCollector<AgentSessionSourceUpdateEvent> {
  override suspend fun emit(updateEvent: AgentSessionSourceUpdateEvent) {
    scheduler.scheduleSourceRefresh(source, updateEvent)
  }
}
