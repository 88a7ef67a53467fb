/*
 * Reports, for a launch target, whether its ACP agent's download terms are required and accepted,
 * and whether acceptance is a reconsent, by asking the application-level
 * AcpAgentDownloadConsentService.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.AgentTermsAcceptanceService
import com.intellij.air.shared.core.statistics.AgentTelemetryTermsAcceptance
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service

internal class AgentTermsAcceptanceServiceImpl : AgentTermsAcceptanceService {
  override fun termsAcceptance(launchTargetId: String): AgentTelemetryTermsAcceptance {
    // Targets that resolve to no ACP agent id need no terms.
    val agentId = acpAgentIdOrNull(launchTargetId) ?: return AgentTelemetryTermsAcceptance.NOT_REQUIRED
    // Agents without a consent policy also count as not required.
    if (AcpAgentDownloadConsentPolicies.policyFor(agentId) == null) return AgentTelemetryTermsAcceptance.NOT_REQUIRED
    return if (ApplicationManager.getApplication().service<AcpAgentDownloadConsentService>().isAccepted(agentId)) {
      AgentTelemetryTermsAcceptance.ACCEPTED
    } else {
      AgentTelemetryTermsAcceptance.NOT_ACCEPTED
    }
  }

  override fun isReconsent(launchTargetId: String): Boolean {
    // Here no policy check precedes the service call.
    val agentId = acpAgentIdOrNull(launchTargetId) ?: return false
    return ApplicationManager.getApplication().service<AcpAgentDownloadConsentService>().isReconsent(agentId)
  }
}
