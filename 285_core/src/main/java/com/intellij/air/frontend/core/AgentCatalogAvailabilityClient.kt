/*
 * Exposes agent availability as an observable state, plus calls that refresh it or take a
 * snapshot, each given fallback availability keyed by agent id.
 */
package com.intellij.air.frontend.core

import com.intellij.air.shared.core.thread.AgentId
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentCatalogAvailabilityClient {
  val state: StateFlow<AgentCatalogAvailabilityState>

  suspend fun refreshAvailabilityNow(
    fallbackAvailabilityByAgentId: Map<AgentId, Boolean>,
    force: Boolean = false,
  ): Map<AgentId, Boolean>?

  fun availabilitySnapshot(fallbackAvailabilityByAgentId: Map<AgentId, Boolean>): Map<AgentId, Boolean>
}
