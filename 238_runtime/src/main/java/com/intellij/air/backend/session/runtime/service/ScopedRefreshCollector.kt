/*
 * Collects update events for one source key and normalizes each one through the scheduler. It
 * drops unscoped events and schedules a refresh for the rest.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.api.describeScope
import com.intellij.air.backend.session.api.isUnscoped

import kotlinx.coroutines.flow.FlowCollector

private class ScopedRefreshCollector(
  private val scheduler: AgentThreadRefreshScheduler,
  private val sourceKey: AgentThreadSourceKey,
) : FlowCollector<AgentSessionSourceUpdateEvent> {
  override suspend fun emit(updateEvent: AgentSessionSourceUpdateEvent) {
    val normalizedUpdateEvent = scheduler.normalizeUpdateEvent(updateEvent)
    // Only events that still carry a scope after normalizing reach scheduleSourceRefresh.
    if (normalizedUpdateEvent.isUnscoped) return
    // The isDebugEnabled guard skips building the describe strings when debug logging is off.
    if (LOG.isDebugEnabled) {
      LOG.debug("Received scoped refresh signal for ${sourceKey.describe()} (${normalizedUpdateEvent.describeScope()}); processing scoped source update")
    }
    scheduler.scheduleSourceRefresh(sourceKey, normalizedUpdateEvent)
  }
}
