/*
 * Maps an ACP agent entry and its provisioning status to the frontend presentation of a launch
 * target, and defines a minimum interval for unresolved escalation.
 */
package com.intellij.air.acp.frontend.settings

import com.intellij.air.acp.shared.AcpAgentManagementEntry
import com.intellij.air.acp.shared.AcpLaunchTargetProvisioningStatusDto
import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningPresentation
import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningStatus
import java.util.concurrent.TimeUnit

/**
 * A READY status returns null. The three install and consent statuses build identical
 * presentations from the entry's name, terms URL, document kind and installed flag, and differ
 * only in the mapped status value.
 */
private fun AcpAgentManagementEntry.toProvisioningPresentation(
  status: AcpLaunchTargetProvisioningStatusDto,
): AgentLaunchTargetProvisioningPresentation? {
  val consent = downloadConsent
  // Null when the entry has no download consent; in that case the nullable consent is still passed
  // as is to toFrontendDocumentKind below.
  val termsUrl = consent?.termsUrl
  return when (status) {
    AcpLaunchTargetProvisioningStatusDto.READY -> null
    AcpLaunchTargetProvisioningStatusDto.INSTALL_REQUIRED ->
      AgentLaunchTargetProvisioningPresentation(
        agentName = name,
        termsUrl = termsUrl,
        documentKind = consent.toFrontendDocumentKind(),
        status = AgentLaunchTargetProvisioningStatus.INSTALL_REQUIRED,
        isInstalled = isInstalled,
      )
    AcpLaunchTargetProvisioningStatusDto.CONSENT_AND_INSTALL_REQUIRED ->
      AgentLaunchTargetProvisioningPresentation(
        agentName = name,
        termsUrl = termsUrl,
        documentKind = consent.toFrontendDocumentKind(),
        status = AgentLaunchTargetProvisioningStatus.CONSENT_AND_INSTALL_REQUIRED,
        isInstalled = isInstalled,
      )
    AcpLaunchTargetProvisioningStatusDto.CONSENT_REQUIRED ->
      AgentLaunchTargetProvisioningPresentation(
        agentName = name,
        termsUrl = termsUrl,
        documentKind = consent.toFrontendDocumentKind(),
        status = AgentLaunchTargetProvisioningStatus.CONSENT_REQUIRED,
        isInstalled = isInstalled,
      )
    // Registry unavailable: the terms URL is forced to null and no document kind is passed,
    // whatever consent the entry carries.
    AcpLaunchTargetProvisioningStatusDto.UNAVAILABLE ->
      AgentLaunchTargetProvisioningPresentation(
        agentName = name,
        termsUrl = null,
        isInstalled = isInstalled,
        status = AgentLaunchTargetProvisioningStatus.REGISTRY_UNAVAILABLE,
      )
  }
}

/**
 * Sixty seconds expressed in nanoseconds, 60,000,000,000.
 */
internal val UNRESOLVED_ESCALATION_MIN_INTERVAL_NANOS: Long = TimeUnit.SECONDS.toNanos(60L)
