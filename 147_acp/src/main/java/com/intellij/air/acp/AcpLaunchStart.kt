/*
 * Holds what an observer receives when a launch starts: agent id, anonymized session id, session
 * kind and generation facts.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.runtime.statistics.AgentRunGenerationFacts
import com.intellij.air.backend.session.runtime.statistics.AgentSessionKind
import com.intellij.air.shared.core.statistics.AgentTelemetryAnonymizedId

internal class AcpLaunchStart(
  val agentId: String,
  val agentSessionId: AgentTelemetryAnonymizedId,
  val sessionKind: AgentSessionKind,
  val generation: AgentRunGenerationFacts,
) {
}
