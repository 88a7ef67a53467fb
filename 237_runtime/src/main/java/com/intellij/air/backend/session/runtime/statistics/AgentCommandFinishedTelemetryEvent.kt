/*
 * Immutable telemetry event for one finished agent command, recording how it was permitted, how it
 * ended and its run time in milliseconds; @JvmField exposes most values as plain Java fields.
 */
package com.intellij.air.backend.session.runtime.statistics

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentCommandFinishedTelemetryEvent(
  override val id: String,
  @JvmField val context: AgentToolTelemetryContext,
  @JvmField val executable: AgentCommandExecutable,
  @JvmField val toolKind: AgentTelemetryToolKind,
  @JvmField val permissionDecision: AgentCommandPermissionDecision,
  @JvmField val result: AgentCommandResult,
  @JvmField val durationMs: Long,
) : AgentTelemetryEvent
