/*
 * Immutable record of one resolved tool-permission request: the outcome, the option chosen if any,
 * who resolved it, how long it took and which client it came from.
 */
package com.intellij.air.backend.session.runtime.statistics

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentPermissionResolvedTelemetryEvent(
  override val id: String,
  @JvmField val context: AgentToolTelemetryContext,
  @JvmField val toolKind: AgentTelemetryToolKind,
  @JvmField val outcome: AgentPermissionOutcome,
  @JvmField val optionKind: AgentPermissionOptionKind?,
  @JvmField val resolvedBy: AgentPermissionResolvedBy,
  @JvmField val durationMs: Long,
  @JvmField val originClient: AgentTelemetryOriginClient?,
) : AgentTelemetryEvent
