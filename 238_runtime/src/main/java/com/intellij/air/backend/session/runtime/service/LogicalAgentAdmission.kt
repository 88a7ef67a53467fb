/*
 * Checks that the logical agent admitted during a provider refresh is the one this refresh was
 * built for. It then returns an admission with the given sources and an empty scope lease.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.shared.core.thread.AgentId

/**
 * Admits only the refreshed logical agent, with an empty refresh scope lease.
 */
private class LogicalAgentAdmission(private val agentId: AgentId) {
  suspend operator fun invoke(
    admittedAgentId: AgentId,
    admittedSources: List<AgentSessionSource>,
  ): AgentThreadLogicalAgentAdmission {
    // A mismatched agent makes check throw IllegalStateException.
    check(admittedAgentId == agentId) {
      "Provider refresh for $agentId admitted unrelated logical agent $admittedAgentId"
    }
    return AgentThreadLogicalAgentAdmission(
      scopeLease = AgentThreadRefreshScopeLease.empty,
      admittedSources = admittedSources,
    )
  }
}
