/*
 * Holds the values that describe one agent turn for telemetry. The two anonymized ids, the
 * reportable agent id, the interaction surface and the signal source are required. All other
 * fields fall back to null, AgentProtocolVersion.UNKNOWN or the text "unknown" when the caller
 * leaves them out.
 */
package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.core.statistics.AgentTelemetryAnonymizedId
import com.intellij.air.shared.core.statistics.AgentTelemetryEcoMode
import com.intellij.air.shared.core.statistics.AgentTelemetryFastMode
import com.intellij.air.shared.core.statistics.AgentTelemetryModelSelection
import com.intellij.air.shared.core.statistics.AgentTelemetryReasoningEffort
import com.intellij.air.shared.core.statistics.AgentTelemetrySessionModeKind
import com.intellij.air.shared.core.statistics.AgentTelemetrySignalSource
import com.intellij.air.shared.core.statistics.AgentTurnAiSource
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.session.AgentInteractionSurfaceKind
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentTurnDimensions(
  @JvmField val turnId: AgentTelemetryAnonymizedId,
  @JvmField val agentSessionId: AgentTelemetryAnonymizedId,
  @JvmField val reportableAgentId: String,
  @JvmField val protocolVersion: AgentProtocolVersion = AgentProtocolVersion.UNKNOWN,
  @JvmField val interactionSurface: AgentInteractionSurfaceKind,
  @JvmField val signalSource: AgentTelemetrySignalSource,
  @JvmField val originClient: AgentTelemetryOriginClient? = null,
  @JvmField val parentAgentSessionId: AgentTelemetryAnonymizedId? = null,
  @JvmField val launchMode: AgentThreadLaunchMode? = null,
  @JvmField val sessionModeKind: AgentTelemetrySessionModeKind? = null,
  @JvmField val model: String? = null,
  @JvmField val contextSize: String = "unknown",
  @JvmField val modelSelection: AgentTelemetryModelSelection? = null,
  @JvmField val reasoningEffort: AgentTelemetryReasoningEffort? = null,
  @JvmField val fastMode: AgentTelemetryFastMode? = null,
  @JvmField val ecoMode: AgentTelemetryEcoMode? = null,
  @JvmField val aiSource: AgentTurnAiSource? = null,
)
