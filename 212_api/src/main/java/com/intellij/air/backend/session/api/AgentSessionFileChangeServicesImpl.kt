/*
 * Singleton implementation that forwards each call unchanged, one to AgentSessionRuntimeAdapters
 * and one to AgentTerminalTurnTelemetryService, keeping no state of its own.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.statistics.AgentTelemetrySignalSource
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object AgentSessionFileChangeServicesImpl : AgentSessionFileChangeServices {
  override fun drivesAgentSession(agentId: String, sessionId: AgentSessionId): Boolean =
    AgentSessionRuntimeAdapters.drivesAgentSession(agentId, sessionId)

  override fun observeTurns(
    threadIdentity: String,
    signalSource: AgentTelemetrySignalSource,
    turns: () -> List<AgentTerminalTurn>,
  ) {
    // The turns supplier is passed on without being invoked here.
    AgentTerminalTurnTelemetryService.observeTurns(threadIdentity, signalSource, turns)
  }
}
