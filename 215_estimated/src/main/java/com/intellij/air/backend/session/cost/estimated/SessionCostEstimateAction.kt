/*
 * Actions passed to reduceSessionCostEstimate, each moving one session's estimate record through
 * new versions, cost estimates and pricing revisions.
 */
package com.intellij.air.backend.session.cost.estimated

import com.intellij.air.shared.core.thread.AgentThreadCost

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface SessionCostEstimateAction {
  data class Seen(val version: AgentSessionEstimateVersion) : SessionCostEstimateAction

  /**
   * Accepted only when both version and revision match the record's current values.
   */
  data class Estimated(
    val version: AgentSessionEstimateVersion,
    val revision: Int,
    val cost: AgentThreadCost?,
  ) : SessionCostEstimateAction

  /**
   * Sets a new pricing revision and clears the stored estimated version.
   */
  data class Reprice(val revision: Int) : SessionCostEstimateAction

  /**
   * Removes the record, as Clear does.
   */
  data object Forget : SessionCostEstimateAction

  data object Clear : SessionCostEstimateAction
}
