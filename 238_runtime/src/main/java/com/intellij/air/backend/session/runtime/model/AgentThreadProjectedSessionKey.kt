/*
 * Value key pairing an agent id with an agent session id.
 */
package com.intellij.air.backend.session.runtime.model

import com.intellij.air.shared.core.thread.AgentId

data class AgentThreadProjectedSessionKey(
  val agentId: AgentId,
  val agentSessionId: String,
)
