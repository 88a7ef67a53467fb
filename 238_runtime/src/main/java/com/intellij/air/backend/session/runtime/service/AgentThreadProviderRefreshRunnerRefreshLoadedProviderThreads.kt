/*
 * Refreshes provider threads for one target by forwarding every argument unchanged to
 * refreshLoadedProviderPath. The work runs in the caller's coroutine, and the caller supplies the
 * shared batcher.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import com.intellij.air.backend.session.api.AgentThreadSourceKey

internal suspend fun AgentThreadProviderRefreshRunner.refreshLoadedProviderThreadsForTarget(
  sourceKey: AgentThreadSourceKey,
  refreshId: Long,
  updateEvent: AgentSessionSourceUpdateEvent,
  target: AgentRefreshTarget,
  sessionDiscoveryBatcher: AgentSessionDiscoveryBatcher,
) {
  refreshLoadedProviderPath(
    sourceKey = sourceKey,
    refreshId = refreshId,
    updateEvent = updateEvent,
    target = target,
    sessionDiscoveryBatcher = sessionDiscoveryBatcher,
  )
}
