/*
 * Groups the anonymized turn and session identifiers, the agent identifier string, and optional
 * launch, mode, model and AI-source settings into one immutable value. Only the first three
 * properties are required; each of the others defaults to null when a caller leaves it out.
 */
package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.core.statistics.AgentTelemetryAiSource
import com.intellij.air.shared.core.statistics.AgentTelemetryAnonymizedId
import com.intellij.air.shared.core.statistics.AgentTelemetryFastMode
import com.intellij.air.shared.core.statistics.AgentTelemetryModelSelection
import com.intellij.air.shared.core.statistics.AgentTelemetryReasoningEffort
import com.intellij.air.shared.core.statistics.AgentTelemetrySessionModeKind
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentTurnDimensions(
  @JvmField val turnId: AgentTelemetryAnonymizedId,
  @JvmField val agentSessionId: AgentTelemetryAnonymizedId,
  @JvmField val reportableAgentId: String,
  @JvmField val parentAgentSessionId: AgentTelemetryAnonymizedId? = null,
  @JvmField val launchMode: AgentThreadLaunchMode? = null,
  @JvmField val sessionModeKind: AgentTelemetrySessionModeKind? = null,
  @JvmField val model: String? = null,
  @JvmField val modelSelection: AgentTelemetryModelSelection? = null,
  @JvmField val reasoningEffort: AgentTelemetryReasoningEffort? = null,
  @JvmField val fastMode: AgentTelemetryFastMode? = null,
  @JvmField val aiSource: AgentTelemetryAiSource? = null,
)
