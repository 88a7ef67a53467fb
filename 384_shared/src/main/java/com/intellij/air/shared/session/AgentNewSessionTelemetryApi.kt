package com.intellij.air.shared.session

import com.intellij.air.shared.core.airRpc
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import org.jetbrains.annotations.ApiStatus

/**
 * Telemetry reports for the new-session control surfaces: run mode selector,
 * composer onboarding message and consent.
 */
@Rpc
@ApiStatus.Internal
interface AgentNewSessionTelemetryApi : RemoteApi<Unit> {
  companion object {
    suspend fun getInstance(): AgentNewSessionTelemetryApi = airRpc()
  }

  /**
   * Each report suspends until the remote call finishes. Results are Unit, so callers get no
   * answer back beyond completion.
   */
  suspend fun reportRunModeSelector(report: AgentRunModeSelectorReportDto)

  suspend fun reportComposerOnboardingMessage(report: AgentComposerOnboardingMessageReportDto)

  suspend fun reportConsent(report: AgentConsentReportDto)
}
