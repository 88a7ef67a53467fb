/*
 * Carries the combined result of a provider refresh: threads, provider errors, per-agent load
 * states, and the agents whose thread count is unknown.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.runtime.model.AgentIdLoadState
import com.intellij.air.backend.session.runtime.model.AgentProviderError
import com.intellij.air.shared.core.thread.AgentId

private class MergedProviderRefreshOutcome(
  @JvmField val threads: List<AgentThread>,
  @JvmField val providerErrors: List<AgentProviderError>,
  @JvmField val agentLoadStates: Map<AgentId, AgentIdLoadState>,
  @JvmField val agentsWithUnknownThreadCount: Set<AgentId>,
)
