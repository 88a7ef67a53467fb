package com.intellij.air.frontend.session.state

import com.intellij.air.shared.core.AgentSessionActivity
import org.jetbrains.annotations.ApiStatus

/**
 * Lightweight frontend read model for sub-agents.
 */
@ApiStatus.Internal
data class SessionSubAgentSummary(
  val id: SessionSubAgentId,
  val name: String,
  val activity: AgentSessionActivity = AgentSessionActivity.READY,
)
