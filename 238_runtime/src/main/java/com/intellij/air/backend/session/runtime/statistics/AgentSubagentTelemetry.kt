/*
 * Builds the dimensions for a subagent turn by wrapping the turn id, the subagent's telemetry id
 * and its parent's telemetry id (or the session id when there is no parent) as anonymized ids.
 */
package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.core.statistics.AgentTelemetryAnonymizedId
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal fun AgentSubagentTelemetryIds.turnDimensions(
  subagentId: String,
  turnId: String,
  reportableAgentId: String,
): AgentTurnDimensions =
  AgentTurnDimensions(
    AgentTelemetryAnonymizedId(turnId),
    AgentTelemetryAnonymizedId(telemetryId(subagentId)),
    reportableAgentId,
    parentTelemetryId(subagentId)?.let { AgentTelemetryAnonymizedId(it) },
  )
