/*
 * Serves agent lookups from one snapshot that merges a static agent snapshot with the runtime
 * catalog contributions, and rebuilds it only when those inputs change. Every query goes through
 * currentSnapshot, which reads both inputs and compares them with the last cached assembly. It
 * then either reuses that assembly or calls assemble. assemble rejects duplicate or conflicting
 * agent ids before it merges the agents. The cache sits in one AtomicReference, so concurrent
 * callers may assemble in parallel, but only one result is stored per swap.
 */
package com.intellij.air.backend.session

import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentLaunchContribution
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.launch.AgentCatalogContributionSnapshot
import com.intellij.air.backend.session.launch.AgentCatalogContributors
import com.intellij.air.backend.session.launch.AgentLaunchRegistrySnapshot
import com.intellij.air.shared.core.thread.AgentId
import java.util.concurrent.atomic.AtomicReference

internal class EpBackedAgentRegistry : AgentRegistry {
    /**
     * Holds the last assembled snapshot together with the inputs it was built from, and is null
     * until the first query.
     */
    private val cachedAssembly = AtomicReference<CachedAssembly?>()

    override fun find(agentId: AgentId): AgentDescriptor? {
        return currentSnapshot().agentsById[agentId]
    }

    override fun allAgents(): List<AgentDescriptor> {
        return currentSnapshot().displayOrderedAgents
    }

    override fun allAgentsById(): List<AgentDescriptor> {
        return currentSnapshot().agentsByIdOrder
    }

    override fun threadSources(): List<AgentSessionSource> {
        return currentSnapshot().threadSources
    }

    override fun catalogAssemblySnapshot(): AgentLaunchRegistrySnapshot {
        return currentSnapshot().toCatalogAssemblySnapshot()
    }

    private fun currentSnapshot(): AgentSnapshot {
        val staticSnapshot = snapshotOrEmpty()
        val catalogSnapshot = AgentCatalogContributors.snapshot()
        // This is compared alongside the two snapshots, so a change in any descriptor's
        // launchContributions or additionalThreadSources also forces a rebuild.
        val descriptorFingerprint = descriptorFingerprint(staticSnapshot, catalogSnapshot)
        val cached = cachedAssembly.get()
        // Reuse the previous assembly while none of its inputs changed.
        if (cached != null &&
            cached.staticSnapshot === staticSnapshot &&
            cached.catalogSnapshot == catalogSnapshot &&
            cached.descriptorFingerprint == descriptorFingerprint
        ) {
            return cached.assembled
        }

        val assembled = assemble(
            staticSnapshot = staticSnapshot,
            catalogSnapshot = catalogSnapshot,
        )
        // compareAndSet stores the new assembly only if no other thread has replaced the cache
        // since it was read. If the swap fails, this caller still returns its own result, and the
        // next call checks the inputs again.
        cachedAssembly.compareAndSet(
            cached,
            CachedAssembly(
                staticSnapshot = staticSnapshot,
                catalogSnapshot = catalogSnapshot,
                descriptorFingerprint = descriptorFingerprint,
                assembled = assembled,
            ),
        )
        return assembled
    }

    /**
     * Lists each descriptor's launch contributions and additional thread sources, first for static
     * agents, then concrete catalog agents, then fallbacks. Because list equality depends on
     * order, a reorder or a change in any entry makes the fingerprint differ.
     */
    private fun descriptorFingerprint(
        staticSnapshot: AgentSnapshot,
        catalogSnapshot: AgentCatalogContributionSnapshot,
    ): List<Pair<List<AgentLaunchContribution>, List<AgentSessionSource>>> {
        return sequence {
            yieldAll(staticSnapshot.agentsByIdOrder.asSequence())
            yieldAll(catalogSnapshot.agentDescriptors.asSequence())
            yieldAll(catalogSnapshot.fallbackAgentDescriptors.asSequence())
        }.map { descriptor -> descriptor.launchContributions to descriptor.additionalThreadSources }
            .toList()
    }

    private fun assemble(
        staticSnapshot: AgentSnapshot,
        catalogSnapshot: AgentCatalogContributionSnapshot,
    ): AgentSnapshot {
        val staticAgents = staticSnapshot.agentsByIdOrder
        val dynamicAgents = catalogSnapshot.agentDescriptors
        // Each check below throws IllegalStateException naming the offending ids. Nothing is
        // cached on failure, so each query fails again while the inputs stay invalid.
        val duplicateDynamicAgentIds = dynamicAgents
            .groupingBy { it.agentId }
            .eachCount()
            .filterValues { it > 1 }
            .keys
        check(duplicateDynamicAgentIds.isEmpty()) {
            "Runtime catalog contributed duplicate agent ids: ${duplicateDynamicAgentIds.joinToString { it.value }}"
        }

        val staticAgentIds = staticAgents.mapTo(HashSet()) { it.agentId }
        val conflictingAgentIds = dynamicAgents
            .map { it.agentId }
            .filterTo(linkedSetOf()) { it in staticAgentIds }
        check(conflictingAgentIds.isEmpty()) {
            "Runtime catalog agent ids conflict with static agents: ${conflictingAgentIds.joinToString { it.value }}"
        }

        val duplicateFallbackAgentIds = catalogSnapshot.fallbackAgentDescriptors
            .groupingBy { it.agentId }
            .eachCount()
            .filterValues { it > 1 }
            .keys
        check(duplicateFallbackAgentIds.isEmpty()) {
            "Runtime catalog contributed duplicate fallback agent ids: ${duplicateFallbackAgentIds.joinToString { it.value }}"
        }

        // Duplicates were rejected above, so this map holds exactly one entry per fallback, in
        // contributed order.
        val fallbackAgentsById = linkedMapOf<AgentId, AgentDescriptor>().also { result ->
            catalogSnapshot.fallbackAgentDescriptors.forEach { descriptor ->
                result[descriptor.agentId] = descriptor
            }
        }
        val dynamicAgentIds = dynamicAgents.mapTo(HashSet()) { it.agentId }
        val conflictingFallbackAgentIds = fallbackAgentsById.keys
            .filterTo(linkedSetOf()) { it in dynamicAgentIds }
        check(conflictingFallbackAgentIds.isEmpty()) {
            "Runtime catalog fallback agent ids conflict with concrete catalog agents: ${conflictingFallbackAgentIds.joinToString { it.value }}"
        }

        // Fallbacks that share an id with a static agent are dropped without error. For example,
        // static [a], dynamic [b] and fallback [a, c] give agents a, b, c with the static a kept,
        // whereas a fallback b fails the check above.
        val selectedFallbackAgents = fallbackAgentsById.values
            .filterNot { it.agentId in staticAgentIds }

        // Static agents come first, then concrete catalog agents, then the surviving fallbacks.
        // All the other fields come only from the catalog snapshot.
        return buildAgentSnapshot(
            agents = staticAgents + dynamicAgents + selectedFallbackAgents,
            launchContributions = catalogSnapshot.launchContributions,
            launchTargets = catalogSnapshot.launchTargets,
            targetAgentMappings = catalogSnapshot.targetAgentMappings,
            threadSources = catalogSnapshot.threadSources,
        )
    }

    /**
     * Pairs one assembled result with the exact inputs it was built from. It is replaced as a
     * whole, so a reader never sees inputs matched with a different result.
     */
    private class CachedAssembly(
        @JvmField val staticSnapshot: AgentSnapshot,
        @JvmField val catalogSnapshot: AgentCatalogContributionSnapshot,
        @JvmField val descriptorFingerprint: List<Pair<List<AgentLaunchContribution>, List<AgentSessionSource>>>,
        @JvmField val assembled: AgentSnapshot,
    )
}
