package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.core.AgentDownloadConsentDocumentKind
import com.intellij.air.shared.core.statistics.AgentConsentLocation
import com.intellij.air.shared.core.statistics.AgentTelemetryAnonymizedId
import com.intellij.air.shared.session.AgentConsentReportAction
import com.intellij.air.shared.threads.AgentEntryPoint

import org.jetbrains.annotations.ApiStatus

/**
 * Telemetry for agent consent.
 *
 * @property action Consent checkpoint.
 * @property agentId Consented agent identifier.
 * @property location Consent location.
 * @property documentKind Document family shown during consent.
 * @property isInstalled Whether the agent is already installed.
 * @property isReconsent Whether the event is a reconsent pass.
 * @property agentSessionId Anonymized session id when available.
 * @property entryPoint Entry point when available.
 */
@ApiStatus.Internal
data class AgentConsentTelemetryEvent(
  @JvmField val action: AgentConsentReportAction,
  @JvmField val agentId: String,
  @JvmField val location: AgentConsentLocation,
  @JvmField val documentKind: AgentDownloadConsentDocumentKind,
  @JvmField val isInstalled: Boolean,
  @JvmField val isReconsent: Boolean,
  @JvmField val agentSessionId: AgentTelemetryAnonymizedId?,
  @JvmField val entryPoint: AgentEntryPoint?,
) : AgentTelemetryEvent {
  /**
   * Telemetry event identifier, derived from the consent action.
   */
  override val id: String
    get() = when (action) {
      // The when is exhaustive, so a new AgentConsentReportAction constant fails to compile until
      // it gets an id. Finished is matched by type, so every Finished instance maps to the same id
      // whatever it holds.
      AgentConsentReportAction.Shown -> "agent.consent.shown"
      AgentConsentReportAction.DocumentOpened -> "agent.consent.document_opened"
      is AgentConsentReportAction.Finished -> "agent.consent.finished"
    }
}
