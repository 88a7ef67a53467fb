/*
 * Keeps a single filtered agent list in an atomic slot and reuses it while the registry instance
 * and the catalog generation both stay the same, so each call to current() can skip the catalog
 * scan.
 */
package com.intellij.air.backend.session.runtime.frame

import com.intellij.air.backend.session.AgentRegistry
import com.intellij.air.backend.session.AgentRegistryProvider
import com.intellij.air.backend.session.api.AgentDeclaration
import com.intellij.air.backend.session.launch.AgentCatalogGenerationState
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.JvmField

/**
 * Memoizes the application-session agents for one (registry, catalog-generation) pair.
 * A cached read is never replaced by one of an older generation for the same registry.
 */
internal class ApplicationAgents {
  private class Read(@JvmField val registry: AgentRegistry, @JvmField val generation: Long, @JvmField val agents: List<AgentDeclaration>)

  private val last = AtomicReference<Read>()

  fun current(): List<AgentDeclaration> {
    val registry = AgentRegistryProvider.getInstance().registry()
    val generation = AgentCatalogGenerationState.generation.value
    /**
     * A hit needs the same registry object by identity and an equal generation.
     */
    last.get()?.takeIf { it.registry === registry && it.generation == generation }?.let { return it.agents }
    val agents = registry.catalogRegistrySnapshot().agents.filter { it.applicationSession }
    val created = Read(registry, generation, agents)
    /**
     * With the same registry, a cached generation 5 survives a concurrent read of generation 4.
     * The caller still gets its own fresh list.
     */
    last.updateAndGet { previous -> if (previous == null || previous.registry !== registry || previous.generation <= generation) created else previous }
    return agents
  }
}
