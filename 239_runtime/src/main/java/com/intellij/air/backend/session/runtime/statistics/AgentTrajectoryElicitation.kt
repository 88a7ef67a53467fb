/*
 * Captures one elicitation's result as an immutable trajectory trace event, with its outcome,
 * resolver, form shape and prompt text, plus its answers when given.
 */
package com.intellij.air.backend.session.runtime.statistics

import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

/**
 * fields is always set while answers and failureReason are nullable; fieldsCount and optionsCount
 * are stored apart from the fields string.
 */
@ApiStatus.Internal
data class AgentTrajectoryElicitation(
  override val identity: AgentTrajectoryIdentity,
  @JvmField val elicitationId: String,
  @JvmField val outcome: AgentElicitationOutcome,
  @JvmField val resolvedBy: AgentElicitationResolvedBy,
  @JvmField val originClient: AgentTelemetryOriginClient?,
  @JvmField val formKind: AgentElicitationFormKind,
  @JvmField val fieldsCount: Int,
  @JvmField val optionsCount: Int,
  @JvmField val title: String?,
  @JvmField val message: String?,
  @JvmField val description: String?,
  @JvmField val fields: String,
  @JvmField val answerSummary: String?,
  @JvmField val answers: String?,
  @JvmField val failureReason: String?,
  @JvmField val durationMs: Long?,
) : AgentTrajectoryTraceEvent
