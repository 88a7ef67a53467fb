package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.core.statistics.AgentTelemetryAiSource
import com.intellij.air.shared.core.statistics.AgentTelemetryEcoMode
import com.intellij.air.shared.core.statistics.AgentTelemetryFastMode
import com.intellij.air.shared.core.statistics.AgentTelemetryModelSelection
import com.intellij.air.shared.core.statistics.AgentTelemetryReasoningEffort
import com.intellij.air.shared.core.statistics.AgentTelemetrySessionModeKind
import com.intellij.air.shared.core.thread.AgentThreadCostKind
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode

import org.jetbrains.annotations.ApiStatus

/** A completed turn. */
@ApiStatus.Internal
internal data class AgentTrajectoryTurnFinished(
  override val identity: AgentTrajectoryIdentity,
  @JvmField val parentAgentSessionId: String?,
  @JvmField val outcome: String?,
  @JvmField val failureReason: String?,
  @JvmField val stopReason: String?,
  @JvmField val inputTokens: Long?,
  @JvmField val outputTokens: Long?,
  @JvmField val cacheReadTokens: Long?,
  @JvmField val cacheWriteTokens: Long?,
  @JvmField val reasoningTokens: Long?,
  @JvmField val totalTokens: Long?,
  @JvmField val tokenAttribution: String?,
  @JvmField val contextWindow: Long?,
  @JvmField val costAmount: Double?,
  @JvmField val costCurrency: String?,
  @JvmField val costKind: AgentThreadCostKind?,
  @JvmField val cancellationSource: AgentTurnCancellationSource?,
  @JvmField val launchMode: AgentThreadLaunchMode?,
  @JvmField val targetKind: AgentTargetKind?,
  @JvmField val sessionModeKind: AgentTelemetrySessionModeKind?,
  @JvmField val modelSelection: AgentTelemetryModelSelection?,
  @JvmField val reasoningEffort: AgentTelemetryReasoningEffort?,
  @JvmField val fastMode: AgentTelemetryFastMode?,
  @JvmField val ecoMode: AgentTelemetryEcoMode?,
  @JvmField val aiSource: AgentTelemetryAiSource?,
  @JvmField val originClient: AgentTelemetryOriginClient?,
  @JvmField val filesCreated: Int?,
  @JvmField val filesModified: Int?,
  @JvmField val filesDeleted: Int?,
  @JvmField val linesAdded: Int?,
  @JvmField val linesRemoved: Int?,
  @JvmField val linesChanged: Int?,
  @JvmField val linesKind: AgentTurnLinesKind?,
) : AgentTrajectoryTraceEvent
