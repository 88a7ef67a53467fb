/*
 * Immutable description of one launch target's provisioning state. The derived flags combine
 * status, isInstalled and user-action requirements.
 */
package com.intellij.air.frontend.launch

import com.intellij.air.shared.core.AgentDownloadConsentDocumentKind

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentLaunchTargetProvisioningPresentation(
  @JvmField val displayName: String,
  @JvmField val termsUrl: String? = null,
  @JvmField val documentKind: AgentDownloadConsentDocumentKind = AgentDownloadConsentDocumentKind.GENERIC,
  @JvmField val registryOrigin: AgentLaunchTargetProvisioningRegistryOrigin? = null,
  @JvmField val jetBrainsAiTerms: Boolean = false,
  @JvmField val status: AgentLaunchTargetProvisioningStatus,
  @JvmField val isInstalled: Boolean = false,
  @JvmField val failureMessage: String? = null,
  @JvmField val isAutomaticUpdate: Boolean = false,
  @JvmField val requiresUserAction: Boolean = false,
  @JvmField val isOptionalUpdate: Boolean = false,
  @JvmField val reinstall: Boolean = false,
) {
  /**
   * Example: INSTALL_REQUIRED, isInstalled true and requiresUserAction false give true. Setting
   * requiresUserAction to true gives false.
   */
  val canUpdateOnLaunch: Boolean
    get() = isArtifactRepair && !requiresUserAction
  /**
   * True when the target is already installed but its status still asks for installation.
   */
  val isArtifactRepair: Boolean
    get() = status == AgentLaunchTargetProvisioningStatus.INSTALL_REQUIRED && isInstalled

  /**
   * True only for targets that are not installed, carry jetBrainsAiTerms, and have one of the two
   * install-required statuses.
   */
  val isJetBrainsAiTermsInstall: Boolean
    get() = jetBrainsAiTerms && !isInstalled &&
            (status == AgentLaunchTargetProvisioningStatus.CONSENT_AND_INSTALL_REQUIRED ||
             status == AgentLaunchTargetProvisioningStatus.INSTALL_REQUIRED)
}
