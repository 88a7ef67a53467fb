/*
 * Declares two session hooks: checking whether an agent drives a session, and handing turn
 * telemetry over under a thread identity.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.statistics.AgentTelemetrySignalSource
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionFileChangeServices {
  fun drivesAgentSession(agentId: String, sessionId: AgentSessionId): Boolean

  /**
   * Turns arrive as a supplier rather than a fixed list.
   */
  fun observeTurns(
    threadIdentity: String,
    signalSource: AgentTelemetrySignalSource,
    turns: () -> List<AgentTerminalTurn>,
  )
}
