package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.runtime.model.AgentIdLoadState
import com.intellij.air.backend.session.runtime.model.AgentProviderError
import com.intellij.air.backend.session.runtime.model.AgentWorkspaceError
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.AgentId
import kotlin.jvm.JvmField

/**
 * As a data class, equality and copy() cover the diagnostics as well as threads, so results with
 * the same threads but different errors are not equal. Every diagnostic defaults to empty, so a
 * threads-only result reports no failures.
 */
data class AgentThreadLoadResult(
  @JvmField val threads: List<AgentThread>,
  /**
   * Load-scoped diagnostics.
   *
   * These describe the current canonical rebuild only:
   * - which workspace scans failed
   * - which providers failed
   * - which agents are dormant / inactive / autoload-failed
   * - which agents contributed nothing because their thread count could not be proven from degraded discovery
   * - which local sessions were intentionally superseded by preserved local-session-path archived alias pairs
   */
  @JvmField val workspaceErrors: List<AgentWorkspaceError> = emptyList(),
  @JvmField val providerErrors: List<AgentProviderError> = emptyList(),
  @JvmField val agentLoadStates: Map<AgentId, AgentIdLoadState> = emptyMap(),
  @JvmField val agentsWithUnknownThreadCount: Set<AgentId> = emptySet(),
  @JvmField val supersededLocalIdentities: Set<LocalSessionIdentity> = emptySet(),
  @JvmField val nonAuthoritativeSourceKeys: Set<AgentThreadSourceKey> = emptySet(),
  /**
   * Diagnostics-only provenance for already accepted threads.
   *
   * The canonical snapshot contents remain a per-source-key union. This map explains which
   * discovery impulses currently support that single row-owner source.
   */
  @JvmField val sourceKindsBySourceKey: Map<AgentThreadSourceKey, Set<AgentSessionDiscoverySourceKind>> = emptyMap(),
) {
  /**
   * True as soon as any one agent's thread count is unproven, even if every other agent loaded
   * normally. An empty set gives false.
   */
  val hasUnknownThreadCount: Boolean
    get() = agentsWithUnknownThreadCount.isNotEmpty()

  /**
   * Returns the same map instance as agentLoadStates under another name.
   */
  val agentIdLoadStates: Map<AgentId, AgentIdLoadState>
    get() = agentLoadStates

  /**
   * Agents whose newly loaded provider result cannot prove how many threads the agent currently
   * contributes to the canonical snapshot.
   */
  val agentIdsWithUnknownThreadCount: Set<AgentId>
    get() = agentsWithUnknownThreadCount
}
