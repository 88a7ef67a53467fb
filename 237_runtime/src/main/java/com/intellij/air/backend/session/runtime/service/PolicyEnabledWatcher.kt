/*
 * Republishes the service's current archived state each time the estimated-cost policy becomes
 * enabled.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.cost.estimated.AgentEstimatedCostPolicy
import com.intellij.air.backend.session.runtime.model.AgentArchivedThreadsState
import kotlinx.coroutines.flow.drop

internal suspend fun watchPolicyEnabled(
  policy: AgentEstimatedCostPolicy,
  service: AgentArchivedThreadsService,
) {
  // Skip the current value; only react to later changes.
  policy.isEnabled().drop(1).collect { enabled ->
    if (enabled) {
      // Changes to disabled are ignored, so nothing is republished then.
      service.publishArchivedRows(service.publishedState.value, emptySet())
    }
  }
}
