package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.core.statistics.AgentTelemetryWorkspaceRole
import com.intellij.air.shared.threads.AgentEntryPoint
import org.jetbrains.annotations.ApiStatus

/**
 * Compatibility telemetry event with an id and optional entry point, agent, target kind, launch result and
 * workspace role.
 */
@ApiStatus.Internal
data class AgentCompatibilityTelemetryEvent(
  override val id: String,
  @JvmField val entryPoint: AgentEntryPoint? = null,
  @JvmField val agentId: String? = null,
  @JvmField val targetKind: AgentTargetKind? = null,
  @JvmField val launchResult: AgentPromptLaunchResultKind? = null,
  @JvmField val workspaceRole: AgentTelemetryWorkspaceRole? = null,
) : AgentTelemetryEvent
