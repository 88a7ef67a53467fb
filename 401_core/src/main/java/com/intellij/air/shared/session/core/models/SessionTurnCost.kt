/*
 * Records one turn's cost as a serializable transcript entry. The fixed serial name keeps its
 * encoded type tag stable. promptId falls back to turnId when it is omitted.
 */
package com.intellij.air.shared.session.core.models

import com.intellij.air.shared.core.thread.AgentThreadCost
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Cost attributed to a turn.
 */
@Serializable
@SerialName("com.intellij.air.backend.session.log.SessionTurnCost")
@ApiStatus.Internal
data class SessionTurnCost(
  override val id: String,
  val turnId: String,
  val cost: AgentThreadCost,
  override val updatedAt: Long = 0,
  /** Prompt id; defaults to [turnId]. */
  val promptId: String = turnId,
) : SessionAirTurnEntry {
  companion object {
    /**
     * This is a compile-time constant, so it can be inlined wherever it is used.
     */
    const val ID_PREFIX: String = "turn-cost-"
  }
}
