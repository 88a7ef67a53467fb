/*
 * Estimates thread costs for Claude sessions from the usage the Claude thread backend reports. It
 * claims the namespaces that nativeAndFoldedAcpNamespaces derives from the Claude provider id. For
 * each batch that estimateFromUsage hands over, it turns session ids into raw strings, asks the
 * backend to refresh known usage, and wraps the result keys back into AgentSessionId.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.session.cost.estimated.AgentSessionCostEstimator
import com.intellij.air.backend.session.cost.estimated.AgentSessionEstimateTarget
import com.intellij.air.backend.session.cost.estimated.estimateFromUsage
import com.intellij.air.backend.session.cost.estimated.nativeAndFoldedAcpNamespaces
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.identity.AgentSessionNamespaceId
import com.intellij.air.shared.core.thread.AgentThreadCost

/**
 * The backend is passed as a function and invoked on every estimate call, not at construction.
 */
internal class ClaudeSessionCostEstimator(
  private val backend: () -> ClaudeThreadBackend = { ClaudeThreadBackend.getInstance() },
) : AgentSessionCostEstimator {
  override val namespaceIds: Set<AgentSessionNamespaceId> =
    nativeAndFoldedAcpNamespaces(CLAUDE_AGENT_THREAD_PROVIDER)

  override suspend fun estimate(targets: List<AgentSessionEstimateTarget>): Map<AgentSessionIdentity, AgentThreadCost> =
    targets.estimateFromUsage { _, sessionIds ->
      backend().refreshKnownUsage(sessionIds.mapTo(linkedSetOf()) { it.value }).mapKeys { AgentSessionId(it.key) }
    }
}
