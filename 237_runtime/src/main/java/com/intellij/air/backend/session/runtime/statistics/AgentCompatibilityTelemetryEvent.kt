package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.core.statistics.AgentPromptSurface
import com.intellij.air.shared.core.statistics.AgentTelemetryAnonymizedId
import com.intellij.air.shared.core.statistics.AgentTelemetryWorkspaceRole
import com.intellij.air.shared.threads.AgentEntryPoint

import org.jetbrains.annotations.ApiStatus

// Compatibility payload created by the AgentTelemetryEvent(...) factory function.
@ApiStatus.Internal
data class AgentCompatibilityTelemetryEvent(
  override val id: String,
  @JvmField val entryPoint: AgentEntryPoint? = null,
  @JvmField val agentId: String? = null,
  @JvmField val targetKind: AgentTargetKind? = null,
  @JvmField val launchResult: AgentPromptLaunchResultKind? = null,
  @JvmField val workspaceRole: AgentTelemetryWorkspaceRole? = null,
  @JvmField val agentSessionId: AgentTelemetryAnonymizedId? = null,
  @JvmField val setup: AgentNewSessionSetup? = null,
  val promptSurface: AgentPromptSurface? = null,
) : AgentTelemetryEvent
