package com.intellij.air.shared.session.cost.estimated

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.AgentThreadCost
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * A change to the estimated session costs: either a full snapshot or a single session's update.
 */
@Serializable
@ApiStatus.Internal
sealed interface AgentSessionEstimatesChangeDto {
  /** All current estimates. */
  @Serializable
  data class Snapshot(val estimates: List<AgentSessionCostEstimateDto> = emptyList()) : AgentSessionEstimatesChangeDto

  /** One session's estimate changed; [cost] may be null. */
  @Serializable
  data class Change(val localSessionIdentity: LocalSessionIdentity, val cost: AgentThreadCost?) : AgentSessionEstimatesChangeDto
}
