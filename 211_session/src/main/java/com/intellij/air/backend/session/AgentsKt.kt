/*
 * Builds an AgentSnapshot from the agent descriptors registered on an extension point and caches
 * it, so callers read one prepared snapshot. buildAgentSnapshot indexes agents by id, orders them
 * for display and by id, merges their thread sources, and keeps only launch contributions whose
 * agent is present. toCatalogAssemblySnapshot then repackages the display order, contributions,
 * targets, mappings and sources for the launch registry.
 */
package com.intellij.air.backend.session

import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentLaunchContribution
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.launch.AgentCatalogLaunchTargetContribution
import com.intellij.air.backend.session.launch.AgentLaunchRegistrySnapshot
import com.intellij.air.shared.core.extensions.SnapshotExtensionPointCache
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.extensions.ExtensionPointName

private val LOG = Logger.getInstance(AgentRegistryLog::class.java)

private val AGENT_EP = ExtensionPointName<AgentDescriptor>("com.intellij.air.agent")

/**
 * The builder lambda passes only the extensions, so the cached snapshot has no additional
 * contributions, targets, mappings or thread sources; AgentSnapshot.EMPTY is supplied as the empty
 * fallback.
 */
private val AGENT_SNAPSHOT_CACHE = SnapshotExtensionPointCache(
  logger = LOG,
  extensionPoint = AGENT_EP,
  snapshotClass = AgentSnapshot::class.java,
  emptySnapshot = AgentSnapshot.EMPTY,
  unavailableMessage = "Agent EP is unavailable in this context",
) { extensions ->
  buildAgentSnapshot(agents = extensions.asIterable())
}

internal fun buildAgentSnapshot(
  agents: Iterable<AgentDescriptor>,
  additionalLaunchContributions: List<AgentLaunchContribution> = emptyList(),
  launchTargets: List<AgentCatalogLaunchTargetContribution> = emptyList(),
  targetAgentMappings: Map<com.intellij.air.shared.core.thread.AgentLaunchTargetId, AgentId> = emptyMap(),
  additionalThreadSources: List<AgentSessionSource> = emptyList(),
): AgentSnapshot {
  val agentList = agents.toList()
  val byId = linkedMapOf<AgentId, AgentDescriptor>()
  for (agent in agentList) {
    // putIfAbsent returns the earlier descriptor for a repeated id, so check throws
    // IllegalStateException naming both classes; byId keeps the input order.
    val previous = byId.putIfAbsent(agent.agentId, agent)
    check(previous == null) {
      "Duplicate agent id ${agent.agentId}: ${previous?.javaClass?.name} and ${agent.javaClass?.name}"
    }
  }
  // Sorts by displayPriority, breaking ties by agentId; with priorities b=1, a=1, c=0 the order is
  // c, a, b.
  val displayHierarchyAgents = agentList.sortedWith(
    compareBy({ it.displayPriority }, { it.agentId })
  )
  val launchContributions = attachedContributions(
    agents = displayHierarchyAgents,
    additionalContributions = additionalLaunchContributions,
  )
  return AgentSnapshot(
    byId,
    displayHierarchyAgents,
    agentList.sortedBy { agent -> agent.agentId },
    (displayHierarchyAgents.flatMap { agent ->
      buildList {
        // Each agent's main source comes before its extra sources, in display order; distinct
        // keeps only the first occurrence of each source.
        add(agent.threadSource)
        addAll(agent.additionalThreadSources)
      }
    } + additionalThreadSources).distinct(),
    launchContributions,
    launchTargets,
    targetAgentMappings,
  )
}

private fun attachedContributions(
  agents: List<AgentDescriptor>,
  additionalContributions: List<AgentLaunchContribution>,
): List<AgentLaunchContribution> {
  // With no agents, no contribution could match, so additional contributions are dropped too.
  if (agents.isEmpty()) {
    return emptyList()
  }
  val availableAgentIds = agents.mapTo(mutableSetOf()) { agent -> agent.agentId }
  // Drops additional contributions whose agentId is not among the agents, as well as descriptor
  // contributions that point to another, missing id.
  return (agents.flatMap(AgentDescriptor::launchContributions) + additionalContributions)
    .filter { contribution -> contribution.agentId in availableAgentIds }
}

internal fun snapshotOrEmpty(): AgentSnapshot = AGENT_SNAPSHOT_CACHE.snapshotOrEmpty

internal fun AgentSnapshot.toCatalogAssemblySnapshot(): AgentLaunchRegistrySnapshot {
  return AgentLaunchRegistrySnapshot(
    displayOrderedAgents,
    launchContributions,
    launchTargets,
    targetAgentMappings,
    threadSources,
  )
}
