package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.core.statistics.AgentTelemetryAnonymizedId
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

/**
 * Telemetry event for a worktree operation. Only [id] is required; the optional fields stay null
 * unless they apply to the event. Being a `data class`, `equals`/`hashCode` cover every field.
 */
@ApiStatus.Internal
data class AgentWorktreeTelemetryEvent(
  override val id: String,
  @JvmField val agentSessionId: AgentTelemetryAnonymizedId? = null,
  @JvmField val result: AgentTelemetryResult? = null,
  @JvmField val failureReason: AgentWorktreeFailureReason? = null,
  @JvmField val creationOrigin: AgentWorktreeCreationOrigin? = null,
  @JvmField val forkPoint: AgentWorktreeForkPoint? = null,
  @JvmField val forkDestination: AgentWorktreeForkDestination? = null,
  @JvmField val commitKind: AgentWorktreeCommitKind? = null,
  @JvmField val cherryPickKind: AgentWorktreeCherryPickKind? = null,
  @JvmField val cleanupTrigger: AgentWorktreeCleanupTrigger? = null,
  @JvmField val restoreTrigger: AgentWorktreeRestoreTrigger? = null,
  @JvmField val reviewKind: AgentWorktreeReviewKind? = null,
) : AgentTelemetryEvent
