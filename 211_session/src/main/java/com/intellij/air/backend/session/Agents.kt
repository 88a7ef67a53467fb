package com.intellij.air.backend.session

import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.discoverySourceKind
import com.intellij.air.backend.session.api.getSourceKey
import com.intellij.air.backend.session.launch.AgentCatalogGenerationState
import com.intellij.air.backend.session.launch.AgentLaunchRegistrySnapshot
import com.intellij.air.shared.core.extensions.OverridableValue
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import org.jetbrains.annotations.ApiStatus

/** Resolves [AgentDescriptor]s from the EP-backed [AgentRegistry], unless a test registry overrides it. */
@ApiStatus.Internal
object Agents {
  private val epRegistry: AgentRegistry = EpBackedAgentRegistry()
  /**
   * Every lookup calls value() on each use rather than caching a registry, so an override is seen
   * by any call made while it is in place.
   */
  private val registryOverride = OverridableValue<AgentRegistry> { epRegistry }

  /** Returns the agent that owns [agentId], or `null` if no provider recognizes it. */
  fun find(agentId: AgentId): AgentDescriptor? = registryOverride.value().find(agentId)

  /**
   * Returns all thread sources contributed by registered agents.
   */
  fun threadSources(): List<AgentSessionSource> = registryOverride.value().threadSources()

  /**
   * Same as [threadSources], but emits again whenever the agent catalog generation changes.
   * Equal consecutive lists are not re-emitted.
   */
  fun threadSourcesFlow(): Flow<List<AgentSessionSource>> {
    val generation = AgentCatalogGenerationState.generation
    // Each generation emission re-reads threadSources() through the current registry, so the list
    // reflects whatever registry is active at emission time; the generation value itself is
    // ignored.
    return generation
      .map { threadSources() }
      .distinctUntilChanged()
  }

  /** Returns typed thread sources for a single agent by id. */
  inline fun <reified T> threadSourcesFor(agentId: AgentId): List<T> =
    threadSources().filter { it.agentId == agentId }.filterIsInstance<T>()

  /**
   * Returns the typed thread source for a single source-aware agent launch target.
   * When several sources match, ACP inventory sources are ignored.
   */
  inline fun <reified T : AgentSessionSource> threadSourceFor(agentId: AgentId, launchTargetId: AgentLaunchTargetId): T? {
    val matchingSources = threadSources()
      .filter { source ->
        source.agentId == agentId && source.getSourceKey().launchTargetId == launchTargetId
      }
      .filterIsInstance<T>()
    // A count above one is ambiguous, so ACP inventory sources are dropped as a tiebreak; if zero
    // or still more than one remain, singleOrNull yields null rather than picking arbitrarily.
    return if (matchingSources.size > 1) {
      matchingSources
        .filterNot { source -> source.discoverySourceKind() == AgentSessionDiscoverySourceKind.ACP_INVENTORY }
        .singleOrNull()
    }
    else {
      // No match, or exactly one, reaches here, so this returns null or that single source.
      matchingSources.singleOrNull()
    }
  }

  /** Returns all launchable agents. */
  fun allAgents(): List<AgentDescriptor> = registryOverride.value().allAgents()

  /** Returns launchable agents keyed by agent id. */
  fun allAgentsById(): List<AgentDescriptor> = registryOverride.value().allAgentsById()

  fun catalogAssemblySnapshot(): AgentLaunchRegistrySnapshot = registryOverride.value().catalogAssemblySnapshot()

  fun <T> withRegistryForTest(registry: AgentRegistry, action: () -> T): T {
    return registryOverride.withOverride(registry, action)
  }
}
