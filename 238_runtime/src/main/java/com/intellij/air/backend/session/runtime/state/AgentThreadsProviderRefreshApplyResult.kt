/*
 * Carries the discovery scopes a provider refresh was applied to.
 */
package com.intellij.air.backend.session.runtime.state

data class AgentThreadsProviderRefreshApplyResult(
  @JvmField val appliedScopes: Set<AgentSessionDiscoveryScope> = emptySet(),
)
