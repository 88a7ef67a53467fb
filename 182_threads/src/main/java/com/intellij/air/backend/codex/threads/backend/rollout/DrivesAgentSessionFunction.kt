/*
 * Wraps runtime adapters as a plain (AgentId, String) -> Boolean function that forwards each call
 * to drivesAgentSession on the held receiver.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapters
import com.intellij.air.shared.core.thread.AgentId

private class DrivesAgentSessionFunction(
  private val receiver: AgentSessionRuntimeAdapters,
) : (AgentId, String) -> Boolean {
  override fun invoke(agentId: AgentId, threadId: String): Boolean {
    return receiver.drivesAgentSession(agentId, threadId)
  }
}
