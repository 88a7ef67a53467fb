package com.intellij.air.shared.session

import com.intellij.air.shared.core.AgentDownloadConsentDocumentKind
import com.intellij.air.shared.core.statistics.AgentConsentLocation
import com.intellij.air.shared.core.statistics.AgentTelemetrySessionId
import com.intellij.air.shared.core.statistics.AgentTelemetrySessionIdSerializer
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentLaunchTargetIdSerializer
import com.intellij.air.shared.threads.AgentEntryPoint

import kotlinx.serialization.Serializable

import org.jetbrains.annotations.ApiStatus

/**
 * A report of how the user finished interacting with an agent's download consent.
 */
@Serializable
@ApiStatus.Internal
data class AgentConsentReportDto(
  val action: AgentConsentReportAction,
  @Serializable(with = AgentLaunchTargetIdSerializer::class) val launchTargetId: AgentLaunchTargetId,
  val location: AgentConsentLocation,
  /**
   * Which document the user acknowledged.
   */
  val documentKind: AgentDownloadConsentDocumentKind,
  /**
   * Whether the agent's binary is installed on disk.
   */
  val isInstalled: Boolean,
  @Serializable(with = AgentTelemetrySessionIdSerializer::class) val telemetrySessionId: AgentTelemetrySessionId? = null,
  // Entry point the report is attributed to; null when the caller doesn't provide one.
  val entryPoint: AgentEntryPoint? = null,
)
