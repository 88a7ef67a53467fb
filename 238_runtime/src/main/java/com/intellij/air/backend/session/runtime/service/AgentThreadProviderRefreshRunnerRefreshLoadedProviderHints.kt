/*
 * Uses the same per-target fan-out for provider hints, keyed by a source key instead of an agent
 * id and with no open project. Every target runs concurrently and shares one batcher.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal suspend fun AgentThreadProviderRefreshRunner.refreshLoadedProviderHintsInScope(
  candidateTargets: Set<AgentRefreshTarget>,
  sourceKey: AgentThreadSourceKey,
  refreshId: Long,
  updateEvent: AgentSessionSourceUpdateEvent,
) {
  coroutineScope {
    // The batcher receives this scope, so anything it launches there is awaited together with the
    // per-target jobs. An empty target set returns at once.
    val sessionDiscoveryBatcher = AgentSessionDiscoveryBatcher(scope = this)
    for (target in candidateTargets) {
      launch {
        refreshLoadedProviderHintsPath(
          sourceKey = sourceKey,
          refreshId = refreshId,
          updateEvent = updateEvent,
          target = target,
          sessionDiscoveryBatcher = sessionDiscoveryBatcher,
        )
      }
    }
  }
}
