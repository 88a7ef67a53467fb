package com.intellij.air.backend.session.cost.estimated

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.AgentThreadCost

import org.jetbrains.annotations.ApiStatus

/// Session-keyed cost estimates: either a full snapshot or a change to a single session's cost.
@ApiStatus.Internal
sealed interface AgentSessionCostEstimatesChange {
  /**
   * Full snapshot: carries every session's cost at once, not only changed ones.
   */
  data class Snapshot(val costs: Map<LocalSessionIdentity, AgentThreadCost>) : AgentSessionCostEstimatesChange

  /**
   * Cost is nullable, so a change can name a session with no cost.
   */
  data class Change(val session: LocalSessionIdentity, val cost: AgentThreadCost?) : AgentSessionCostEstimatesChange
}
