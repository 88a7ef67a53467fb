/*
 * Pairs a session id with a sub-agent id to name the sub-agent an action targets.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.SessionSubAgentId

internal data class AgentSubAgentActionTarget(
  @JvmField val sessionId: SessionId,
  @JvmField val subAgentId: SessionSubAgentId,
)
