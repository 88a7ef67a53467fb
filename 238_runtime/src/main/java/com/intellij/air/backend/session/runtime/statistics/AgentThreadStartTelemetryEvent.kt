package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.session.AgentComposerSkippedReason
import com.intellij.air.shared.session.AgentInteractionSurfaceKind
import com.intellij.air.shared.threads.AgentEntryPoint
import org.jetbrains.annotations.ApiStatus

/** Telemetry event recorded when a thread is started. */
@ApiStatus.Internal
data class AgentThreadStartTelemetryEvent(
  override val id: String,
  @JvmField val entryPoint: AgentEntryPoint,
  @JvmField val composerSkippedReason: AgentComposerSkippedReason,
  @JvmField val agentId: String? = null,
  @JvmField val interactionSurface: AgentInteractionSurfaceKind? = null,
) : AgentTelemetryEvent
