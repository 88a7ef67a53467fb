/*
 * Callers report sessions and their estimate versions through seen, drop sessions with forget, and
 * read estimates from observe.
 */
package com.intellij.air.backend.session.cost.estimated

import com.intellij.air.shared.core.identity.LocalSessionIdentity

import kotlinx.coroutines.flow.Flow

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionEstimatedCostsService {
  suspend fun seen(rows: Map<LocalSessionIdentity, AgentSessionEstimateVersion>)

  suspend fun forget(sessions: Set<LocalSessionIdentity>)

  /**
   * Emits either a full Snapshot or a single-session Change, whose cost may be null.
   */
  fun observe(): Flow<AgentSessionCostEstimatesChange>
}
