/*
 * Immutable record of one tool call, and one kind of trace event, holding its ids, tool kind,
 * command, permission decision, result and optional duration.
 */
package com.intellij.air.backend.session.runtime.statistics

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentTrajectoryToolCall(
  override val identity: AgentTrajectoryIdentity,
  @JvmField val toolCallId: String,
  @JvmField val parentToolCallId: String?,
  @JvmField val title: String?,
  @JvmField val toolKind: AgentTelemetryToolKind,
  @JvmField val command: String?,
  @JvmField val executable: AgentCommandExecutable,
  @JvmField val permissionDecision: AgentCommandPermissionDecision,
  @JvmField val resultKind: AgentCommandResult,
  @JvmField val status: String?,
  @JvmField val arguments: String?,
  @JvmField val result: String?,
  @JvmField val durationMs: Long?,
  @JvmField val skillName: String? = null,
  @JvmField val mcp: AgentTrajectoryMcpDetails? = null,
) : AgentTrajectoryTraceEvent
