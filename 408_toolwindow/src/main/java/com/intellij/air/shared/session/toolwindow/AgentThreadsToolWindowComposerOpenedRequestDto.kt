/*
 * Declares a serializable request payload that pairs a telemetry session id with an entry point,
 * thread launch settings and two boolean flags.
 */
package com.intellij.air.shared.session.toolwindow

import com.intellij.air.shared.core.statistics.AgentTelemetrySessionId
import com.intellij.air.shared.core.statistics.AgentTelemetrySessionIdSerializer
import com.intellij.air.shared.session.AgentThreadLaunchSettingsDto
import com.intellij.air.shared.threads.AgentEntryPoint
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * The session id is encoded and decoded through AgentTelemetrySessionIdSerializer, so changing
 * that serializer changes this payload's serialized form.
 */
@Serializable
@ApiStatus.Internal
data class AgentThreadsToolWindowComposerOpenedRequestDto(
  @Serializable(with = AgentTelemetrySessionIdSerializer::class)
  val telemetrySessionId: AgentTelemetrySessionId,
  val entryPoint: AgentEntryPoint,
  val launchSettings: AgentThreadLaunchSettingsDto,
  val runsInNewWorktree: Boolean,
  val isReopen: Boolean,
)
