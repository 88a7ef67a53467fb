/*
 * Immutable telemetry record of an agent thread start, identified by the overridden id of
 * AgentTelemetryEvent. Entry point and composer-skipped reason are required; agent, interaction
 * surface, session and prompt-surface details default to null when absent.
 */
package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.core.statistics.AgentPromptSurface
import com.intellij.air.shared.core.statistics.AgentTelemetryAnonymizedId
import com.intellij.air.shared.session.AgentComposerSkippedReason
import com.intellij.air.shared.session.AgentInteractionSurfaceKind
import com.intellij.air.shared.threads.AgentEntryPoint
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentThreadStartTelemetryEvent(
  override val id: String,
  @JvmField val entryPoint: AgentEntryPoint,
  @JvmField val composerSkippedReason: AgentComposerSkippedReason,
  @JvmField val agentId: String? = null,
  @JvmField val interactionSurface: AgentInteractionSurfaceKind? = null,
  @JvmField val agentSessionId: AgentTelemetryAnonymizedId? = null,
  val promptSurface: AgentPromptSurface? = null,
) : AgentTelemetryEvent
