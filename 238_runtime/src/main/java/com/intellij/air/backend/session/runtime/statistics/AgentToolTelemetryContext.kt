/*
 * Immutable value holding the anonymized ids of one tool call, its agent session and turn, plus a
 * reportable agent id and a cloud flag.
 */
package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.core.statistics.AgentTelemetryAnonymizedId

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal data class AgentToolTelemetryContext(
  @JvmField val toolCallId: AgentTelemetryAnonymizedId,
  @JvmField val agentSessionId: AgentTelemetryAnonymizedId,
  @JvmField val turnId: AgentTelemetryAnonymizedId,
  @JvmField val reportableAgentId: String,
  @JvmField val isCloud: Boolean = false,
)
