/*
 * Fans a refresh out over candidate targets, launching one coroutine per target in the receiver
 * scope and returning without waiting for any of them to finish.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.refreshCandidateTargets(
  candidateTargets: Set<AgentRefreshTarget>,
  runner: AgentThreadProviderRefreshRunner,
  sourceKey: AgentThreadSourceKey,
  refreshId: Long,
  updateEvent: AgentSessionSourceUpdateEvent?,
) {
  // One batcher, bound to the same scope, is shared by every launched refresh instead of being
  // made per target.
  val sessionDiscoveryBatcher = AgentSessionDiscoveryBatcher(this)
  candidateTargets.forEach { target ->
    launch {
      runner.refreshProviderThread(
        sourceKey = sourceKey,
        refreshId = refreshId,
        updateEvent = updateEvent,
        target = target,
        sessionDiscoveryBatcher = sessionDiscoveryBatcher,
      )
    }
  }
}
