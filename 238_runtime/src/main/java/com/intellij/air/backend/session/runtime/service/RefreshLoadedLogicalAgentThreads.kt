package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import com.intellij.air.shared.core.thread.AgentId

// Bound reference handed to the refresh scheduler; the runner's result is discarded.
private fun refreshLoadedLogicalAgentThreadsReference(
  runner: AgentThreadProviderRefreshRunner,
): suspend (AgentId, Long, AgentSessionSourceUpdateEvent) -> Unit = runner::refreshLoadedLogicalAgentThreads
