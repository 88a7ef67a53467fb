/*
 * Provides a test-only AgentRegistry over one snapshot that is built at construction and never
 * rebuilt, so every query reads the same fixed data. Callers supply either a plain agent list or a
 * full launch registry snapshot, whose agents, launch contributions, targets, mappings and thread
 * sources are all carried over. withLaunchContributions builds a registry whose launch
 * contributions are swapped out while the rest of the base snapshot is kept.
 */
package com.intellij.air.backend.session

import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentLaunchContribution
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.launch.AgentLaunchRegistrySnapshot
import com.intellij.air.shared.core.thread.AgentId
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@TestOnly
@ApiStatus.Internal
class InMemoryAgentRegistry private constructor(private val snapshot: AgentSnapshot) : AgentRegistry {
    /**
     * Only agents are passed, so every other snapshot field takes buildAgentSnapshot's defaults.
     */
    constructor(agents: Iterable<AgentDescriptor>) : this(buildAgentSnapshot(agents))

    constructor(registrySnapshot: AgentLaunchRegistrySnapshot) : this(
        buildAgentSnapshot(
            agents = registrySnapshot.agents,
            launchContributions = registrySnapshot.launchContributions,
            launchTargets = registrySnapshot.launchTargets,
            targetAgentMappings = registrySnapshot.targetAgentMappings,
            threadSources = registrySnapshot.threadSources,
        ),
    )

    override fun find(agentId: AgentId): AgentDescriptor? = snapshot.agentsById[agentId]

    override fun allAgents(): List<AgentDescriptor> = snapshot.displayOrderedAgents

    override fun allAgentsById(): List<AgentDescriptor> = snapshot.agentsByIdOrder

    override fun threadSources(): List<AgentSessionSource> = snapshot.threadSources

    override fun catalogAssemblySnapshot(): AgentLaunchRegistrySnapshot {
        return snapshot.toCatalogAssemblySnapshot()
    }

    companion object {
        /**
         * Rebuilds the base snapshot without its launch contributions and then sets the given list
         * through copy. The new list therefore replaces base.launchContributions rather than
         * extending them, and it is stored as given instead of passing through buildAgentSnapshot.
         */
        @TestOnly
        fun withLaunchContributions(
            base: AgentLaunchRegistrySnapshot,
            launchContributions: List<AgentLaunchContribution>,
        ): InMemoryAgentRegistry {
            val snapshot = buildAgentSnapshot(
                agents = base.agents,
                launchTargets = base.launchTargets,
                targetAgentMappings = base.targetAgentMappings,
                threadSources = base.threadSources,
            )
            return InMemoryAgentRegistry(snapshot.copy(launchContributions = launchContributions))
        }
    }
}
