/*
 * Decides whether the download terms for an agent are accepted by combining the static policy
 * table with acceptance versions persisted by the application-level installation-state service. An
 * agent without a policy always counts as accepted, and it can never be accepted or treated as a
 * re-consent. When accept replaces a different stored version, the old version is kept in memory.
 * The agent then stays marked as a re-consent even after the stored version matches.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.runtime.registry.AcpAgentInstallationState
import com.intellij.air.acp.runtime.registry.AcpInstallationStateMutationResult
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import java.util.concurrent.ConcurrentHashMap

@Service(Service.Level.APP)
class AcpAgentDownloadConsentService {
  /**
   * Looked up on every access rather than cached in a field.
   */
  private val installationState: AcpAgentInstallationState get() = service()

  fun isAccepted(agentId: AcpAgentId): Boolean {
    val policy = AcpAgentDownloadConsentPolicies.policyFor(agentId) ?: return true
    return installationState.isTermsOfServiceAccepted(agentId, policy.version)
  }

  fun acceptedVersion(agentId: AcpAgentId): String? = installationState.getTermsOfServiceAcceptanceVersion(agentId)

  fun isReconsent(agentId: AcpAgentId): Boolean {
    val policy = AcpAgentDownloadConsentPolicies.policyFor(agentId) ?: return false
    val accepted = acceptedVersion(agentId) ?: return false
    // Example: stored v1, policy v2; accept records v1 in replacedVersions and stores v2, yet this
    // still returns true afterwards.
    return accepted != policy.version || agentId in replacedVersions
  }

  fun accept(agentId: AcpAgentId): Boolean {
    val policy = AcpAgentDownloadConsentPolicies.policyFor(agentId) ?: return false
    val accepted = acceptedVersion(agentId)
    if (accepted != null && accepted != policy.version) replacedVersions[agentId] = accepted
    // A change and a no-op both count as success; only a failed save returns false.
    return setAcceptedVersion(agentId, policy.version) != AcpInstallationStateMutationResult.SAVE_FAILED
  }

  fun revoke(agentId: AcpAgentId): Boolean {
    // False both when nothing was stored and when saving failed.
    return setAcceptedVersion(agentId, null) == AcpInstallationStateMutationResult.CHANGED
  }

  fun setAcceptedVersion(agentId: AcpAgentId, termsVersion: String?): AcpInstallationStateMutationResult =
    if (termsVersion == null) installationState.revokeTermsOfServiceAcceptance(agentId)
    else installationState.markTermsOfServiceAccepted(agentId, termsVersion)

  /**
   * Lives only in memory for this service instance, and no method here removes entries, not even
   * revoke.
   */
  private val replacedVersions = ConcurrentHashMap<AcpAgentId, String>()
}
