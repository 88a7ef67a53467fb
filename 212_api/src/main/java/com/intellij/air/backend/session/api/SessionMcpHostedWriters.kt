/*
 * Bundles hosted writer states with any unread entries and, optionally, the agents behind them.
 * Callers can then tell whether the set is complete overall, or complete only for a namespace or
 * agent.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.AgentSessionNamespaceId
import com.intellij.air.shared.core.thread.AgentId
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionMcpHostedWriters(
  @JvmField val states: List<SessionMcpHostedWriterState>,
  @JvmField val unread: List<String> = emptyList(),
  @JvmField val unreadAgents: Set<AgentId>? = null,
) {
  fun isComplete(): Boolean = unread.isEmpty()

  // Complete for a namespace when none of the unread agents resolves to it.
  fun isCompleteFor(namespaceId: AgentSessionNamespaceId?): Boolean {
    if (isComplete()) return true
    // Without the agent set, no namespace can be cleared, so any unread entry makes every
    // namespace incomplete.
    val attention = unreadAgents ?: return false
    // A null namespace also counts as incomplete. For example, unreadAgents {A}, with A resolving
    // to N1, leaves N2 complete but not N1.
    return namespaceId != null && attention.none {
      DefaultAgentSessionNamespaceResolver.resolve(it) == namespaceId
    }
  }

  fun isCompleteFor(agentId: AgentId?): Boolean =
    isCompleteFor(agentId?.let(DefaultAgentSessionNamespaceResolver::resolve))

  companion object {
    @JvmField
    val NONE = SessionMcpHostedWriters(states = emptyList())
  }
}
