/*
 * Chooses and builds the cost source for an agent and launch target, with a local cost source as
 * backup for the agents in LOCAL_COST_FALLBACK_AGENT_IDS. resolveAgentSessionCostSource picks a
 * runtime source from Agents.threadSources and passes it through withLocalCostFallback. If no
 * runtime source is found, it uses the agent's own thread source instead. The wrapper asks the
 * primary source first. It then sends only the threads that got no primary cost and have a
 * non-blank session id to the fallback, and merges those results back under the original thread
 * ids.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentSessionCostSource
import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.discoverySourceKind
import com.intellij.air.backend.session.api.sourceKey
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadCost
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger

/**
 * The agent id, launch target and CLI requirement all come from the primary source, so callers see
 * the wrapper as the primary source.
 */
internal data class AgentSessionCostSourceWithLocalFallback(
  private val primarySource: AgentSessionCostSource,
  private val fallbackSource: AgentSessionCostSource,
) : AgentSessionCostSource {
  override val agentId: AgentId
    get() = primarySource.agentId

  override val launchTargetId: AgentLaunchTargetId
    get() = primarySource.launchTargetId

  override val requiresCliAvailability: Boolean
    get() = primarySource.requiresCliAvailability

  override suspend fun loadThreadCosts(path: String, threads: List<AgentThread>): Map<String, AgentThreadCost> {
    val primaryCosts = primarySource.loadThreadCosts(path = path, threads = threads)
    return loadLocalFallbackCosts(
      path = path,
      threads = threads,
      primaryCosts = primaryCosts,
      fallbackSource = fallbackSource,
    )
  }
}

private val LOG = logger<AgentSessionCostSourceWithLocalFallback>()

private val LOCAL_COST_FALLBACK_AGENT_IDS: Set<AgentId> = setOf(AgentId.from("claude"), AgentId.from("codex"))

internal fun resolveAgentSessionCostSource(agentId: AgentId, launchTargetId: AgentLaunchTargetId): AgentSessionCostSource? {
  val matchingRuntimeSources = Agents.threadSources()
    .filter { source ->
      source.agentId == agentId && source.sourceKey.launchTargetId == launchTargetId
    }
    .filterIsInstance<AgentSessionCostSource>()
  // With several candidates, prefer the single one that does not come from the ACP inventory
  val runtimeSource = if (matchingRuntimeSources.size > 1) {
    // singleOrNull returns null when zero or several non-ACP candidates remain. For example, one
    // ACP and one other source resolve to the other, while two non-ACP sources resolve to no
    // runtime source.
    matchingRuntimeSources.singleOrNull { source ->
      source.discoverySourceKind() != AgentSessionDiscoverySourceKind.ACP_INVENTORY
    }
  }
  else {
    matchingRuntimeSources.singleOrNull()
  }
  val localSource = Agents.find(agentId)?.threadSource as? AgentSessionCostSource
  if (runtimeSource != null) {
    return withLocalCostFallback(agentId, runtimeSource, localSource)
  }
  // Without a runtime source, only the agents in LOCAL_COST_FALLBACK_AGENT_IDS use the local
  // source. If its launch target differs from the requested one, it is wrapped so that it reports
  // the requested target.
  if (agentId in LOCAL_COST_FALLBACK_AGENT_IDS && localSource != null) {
    return when (localSource.launchTargetId) {
      launchTargetId -> localSource
      else -> AgentSessionCostSourceByAgentSessionId(source = localSource, launchTargetId = launchTargetId)
    }
  }
  return null
}

internal fun withLocalCostFallback(
  agentId: AgentId,
  primarySource: AgentSessionCostSource,
  fallbackSource: AgentSessionCostSource?,
): AgentSessionCostSource {
  // Returning the primary source as is when the fallback equals it avoids sending the same threads
  // to one source twice.
  if (agentId !in LOCAL_COST_FALLBACK_AGENT_IDS || fallbackSource == null || fallbackSource == primarySource) {
    return primarySource
  }
  return AgentSessionCostSourceWithLocalFallback(
    primarySource = primarySource,
    fallbackSource = fallbackSource,
  )
}

private suspend fun loadLocalFallbackCosts(
  path: String,
  threads: List<AgentThread>,
  primaryCosts: Map<String, AgentThreadCost>,
  fallbackSource: AgentSessionCostSource,
): Map<String, AgentThreadCost> {
  // Threads without a primary cost, re-targeted at the fallback source and keyed by their original id
  val fallbackThreadsByPrimaryId = threads.asSequence()
    .filter { thread -> primaryCosts[thread.id] == null }
    .mapNotNull { thread ->
      val resolvedSessionId = thread.agentSessionId?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
      // The copy takes the fallback's agent and launch target so the fallback loads it as its own
      // thread. The primary id is the key, so each result can be mapped back.
      thread.id to thread.copy(
        agentSessionId = resolvedSessionId,
        agentId = fallbackSource.agentId,
        launchTargetId = fallbackSource.launchTargetId,
      )
    }
    .toMap(linkedMapOf())
  if (fallbackThreadsByPrimaryId.isEmpty()) {
    return primaryCosts
  }
  val fallbackCosts = try {
    fallbackSource.loadThreadCosts(path = path, threads = fallbackThreadsByPrimaryId.values.toList())
  }
  catch (t: Throwable) {
    // Control-flow exceptions such as cancellation are rethrown. Any other failure is logged and
    // the primary costs are kept.
    rethrowControlFlowException(t)
    if (LOG.isDebugEnabled) {
      LOG.debug(
        "Failed to load local fallback costs for ${fallbackSource.agentId} path=$path threads=${fallbackThreadsByPrimaryId.size}",
        t,
      )
    }
    return primaryCosts
  }

  // Only threads without a primary cost were sent to the fallback, so a fallback cost fills a gap
  // and never replaces a primary cost.
  return primaryCosts.toMutableMap().apply {
    fallbackThreadsByPrimaryId.forEach { (primaryThreadId, fallbackThread) ->
      fallbackCosts[fallbackThread.id]?.let { cost ->
        this[primaryThreadId] = cost
      }
    }
  }
}
