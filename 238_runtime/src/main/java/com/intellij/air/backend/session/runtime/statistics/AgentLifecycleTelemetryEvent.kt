/*
 * Defines the typed backend event for agent lifecycle telemetry: one immutable record naming an
 * operation plus optional enum dimensions, durations and per-turn detail. As a data class, two
 * events with equal fields compare equal, and copy() yields variants. @JvmField exposes each
 * property to Java as a plain field rather than a getter.
 */
package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.core.statistics.AgentTelemetryAgentCategory
import com.intellij.air.shared.core.statistics.AgentTelemetryAnonymizedId
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import org.jetbrains.annotations.ApiStatus

/**
 * Only id and operation must be given; every other dimension defaults to null, or to false for
 * isCloud. Callers set just the dimensions that apply to the event.
 */
@ApiStatus.Internal
// Keep counter dimensions categorical. Do not add command, path, error,
// environment, or any user-authored text.
data class AgentLifecycleTelemetryEvent(
  override val id: String,
  @JvmField val operation: AgentLifecycleOperation,
  @JvmField val isCloud: Boolean = false,
  @JvmField val milestone: AgentLifecycleMilestone? = null,
  @JvmField val agent: AgentTelemetryAgentCategory? = null,
  @JvmField val targetKind: AgentTargetKind? = null,
  @JvmField val registryTrigger: AgentRegistryRefreshTrigger? = null,
  @JvmField val installKind: AgentInstallKind? = null,
  @JvmField val sessionKind: AgentSessionKind? = null,
  @JvmField val connectionKind: AgentConnectionKind? = null,
  @JvmField val launchPhase: AgentLaunchPhase? = null,
  @JvmField val configOptionKind: AgentConfigOptionKind? = null,
  @JvmField val result: AgentTelemetryResult? = null,
  @JvmField val failureReason: AgentLifecycleFailureReason? = null,
  @JvmField val turnCancellationSource: AgentTurnCancellationSource? = null,
  @JvmField val agentSessionId: AgentTelemetryAnonymizedId? = null,
  @JvmField val durationMs: Long? = null,
  @JvmField val durationFromPreviousMs: Long? = null,
  @JvmField val turn: AgentTurnDimensions? = null,
  @JvmField val cost: AgentTurnCost? = null,
  @JvmField val tokens: AgentTurnTokenUsage? = null,
  @JvmField val fileWork: AgentTurnFileWork? = null,
) : AgentTelemetryEvent
