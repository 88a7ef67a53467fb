/*
 * Key pairing an agent id with a string id, compared by both.
 */
package com.intellij.air.backend.session.runtime.model

import com.intellij.air.shared.core.thread.AgentId

internal data class AgentThreadOrderingKey(
  val agentId: AgentId,
  val id: String,
)
