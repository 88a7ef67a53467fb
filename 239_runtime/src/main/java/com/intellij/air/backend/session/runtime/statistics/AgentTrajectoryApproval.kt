/*
 * Holds how one permission request was resolved, as an immutable trajectory trace event.
 */
package com.intellij.air.backend.session.runtime.statistics

import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

/**
 * Fields besides the overridden identity are exposed as plain Java fields; nullable ones may be
 * left unset.
 */
@ApiStatus.Internal
data class AgentTrajectoryApproval(
  override val identity: AgentTrajectoryIdentity,
  @JvmField val toolCallId: String?,
  @JvmField val title: String?,
  @JvmField val decision: String,
  @JvmField val selectedOptionId: String?,
  @JvmField val toolKind: AgentTelemetryToolKind,
  @JvmField val outcome: AgentPermissionOutcome,
  @JvmField val optionKind: AgentPermissionOptionKind?,
  @JvmField val resolvedBy: AgentPermissionResolvedBy,
  @JvmField val originClient: AgentTelemetryOriginClient?,
  @JvmField val durationMs: Long?,
) : AgentTrajectoryTraceEvent
