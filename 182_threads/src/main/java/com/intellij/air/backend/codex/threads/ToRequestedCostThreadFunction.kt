/*
 * Stateless singleton function that turns an AgentThread into a RequestedCodexThreadCost through
 * toRequestedCostThread.
 */
package com.intellij.air.backend.codex.threads

import com.intellij.air.backend.session.api.AgentThread

private object ToRequestedCostThreadFunction : (AgentThread) -> RequestedCodexThreadCost {
  override fun invoke(thread: AgentThread): RequestedCodexThreadCost {
    return thread.toRequestedCostThread()
  }
}
