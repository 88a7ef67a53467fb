package com.intellij.air.shared.session.state

import com.intellij.air.shared.core.AgentSessionActivity
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Lightweight description of a nested sub-agent within a session.
 *
 * @property id Identifier for the sub-agent.
 * @property name Human-readable sub-agent name.
 * @property activity Activity of the sub-agent.
 */
@Serializable
@ApiStatus.Internal
data class AgentSessionSubAgentSummary(
  val id: String,
  val name: String,
  val activity: AgentSessionActivity = AgentSessionActivity.READY,
) {
  init {
    // Throws IllegalArgumentException for empty or whitespace-only ids, also during
    // deserialization; name is not checked and may be blank.
    require(id.isNotBlank()) { "Sub-agent id must not be blank" }
  }
}
