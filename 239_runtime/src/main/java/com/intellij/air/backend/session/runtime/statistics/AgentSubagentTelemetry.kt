/*
 * Builds the dimensions for one subagent turn. The raw turn id is wrapped as an anonymized id, and
 * the subagent's session id and its parent's come from the ids object. parentSessionId is null
 * whenever parentTelemetryId returns null.
 */
package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.core.statistics.AgentTelemetryAnonymizedId
import com.intellij.air.shared.core.statistics.AgentTelemetrySignalSource
import com.intellij.air.shared.session.AgentInteractionSurfaceKind

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun AgentSubagentTelemetryIds.turnDimensions(
  subagentId: String,
  turnId: String,
  reportableAgentId: String,
  interactionSurface: AgentInteractionSurfaceKind,
  signalSource: AgentTelemetrySignalSource,
): AgentTurnDimensions =
  AgentTurnDimensions(
    turnId = AgentTelemetryAnonymizedId(turnId),
    agentSessionId = telemetryId(subagentId).anonymized,
    agentId = reportableAgentId,
    interactionSurface = interactionSurface,
    signalSource = signalSource,
    parentSessionId = parentTelemetryId(subagentId)?.anonymized,
  )
