/*
 * Read-only view of one workspace's threads, errors and per-agent load states, shared by its
 * sealed implementations. Every loading and snapshot check is derived from agentLoadStates: the
 * workspace is loading while any agent is LOADING, and has a snapshot once an agent reaches LOADED
 * or FAILED.
 */
package com.intellij.air.backend.session.runtime.model

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface AgentWorkspaceThreads {
  val workspaceId: SessionWorkspaceId
  /**
   * Derived from workspaceId, so it always matches it.
   */
  @get:ApiStatus.Obsolete
  val path: String
    get() = workspaceId.value
  val projectDirectory: String?
  val isOpen: Boolean
  val isAvailable: Boolean
  val threads: List<AgentThread>
  val workspaceErrors: List<AgentWorkspaceError>
  val providerErrors: List<AgentProviderError>
  val agentLoadStates: Map<AgentId, AgentIdLoadState>
  val agentsWithUnknownThreadCount: Set<AgentId>

  val isLoading: Boolean
    get() = agentLoadStates.values.any { it == AgentIdLoadState.LOADING }

  val hasUnknownThreadCount: Boolean
    get() = agentsWithUnknownThreadCount.isNotEmpty()

  /**
   * Returns the same map as agentLoadStates.
   */
  val agentIdLoadStates: Map<AgentId, AgentIdLoadState>
    get() = agentLoadStates

  val agentIdsWithUnknownThreadCount: Set<AgentId>
    get() = agentsWithUnknownThreadCount

  fun hasAnyAgentSnapshot(): Boolean {
    return agentLoadStates.values.any { it.isTerminal() }
  }

  /**
   * An agent missing from the map gives false, as does LOADING.
   */
  fun hasProviderSnapshot(agentId: AgentId): Boolean {
    return agentLoadStates[agentId]?.isTerminal() == true
  }
}
