/*
 * Supplies thread costs for one launch target by reusing a wrapped cost source for agent identity
 * and CLI needs.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionCostSource
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadCost
import com.intellij.air.shared.core.thread.AgentThreadCostKind

/**
 * Data class equality includes the private fallback source as well as the launch target.
 */
data class AgentSessionCostSourceByAgentSessionId(
  private val fallbackSource: AgentSessionCostSource,
  override val launchTargetId: AgentLaunchTargetId,
) : AgentSessionCostSource {
  override val agentId: AgentId
    get() = fallbackSource.agentId

  override val requiresCliAvailability: Boolean
    get() = fallbackSource.requiresCliAvailability

  override suspend fun loadThreadCosts(
    path: String,
    threads: List<AgentThread>,
  ): Map<String, AgentThreadCost> {
    // Keeps only costs of kind EXACT, keyed by thread id in thread order; for threads A (exact)
    // and B (no cost) the map holds just A, and a repeated id keeps its last cost.
    val exactCosts = threads.asSequence().mapNotNull { thread ->
      thread.cost?.takeIf { it.kind == AgentThreadCostKind.EXACT }?.let { thread.id to it }
    }.toMap(LinkedHashMap())
    // The exact costs and the wrapped source are handed to loadLocalFallbackCosts, which builds
    // the returned map.
    return loadLocalFallbackCosts(path, threads, exactCosts, fallbackSource)
  }
}
