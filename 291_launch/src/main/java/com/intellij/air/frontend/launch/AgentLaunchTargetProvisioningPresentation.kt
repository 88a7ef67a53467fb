/*
 * Describes how provisioning one launch target is presented: its name, optional terms link and
 * document kind, its status, whether it is installed, and any failure text.
 */
package com.intellij.air.frontend.launch

import com.intellij.air.shared.core.AgentDownloadConsentDocumentKind
import org.jetbrains.annotations.ApiStatus

/**
 * Only displayName and status have no defaults, so callers must always give both.
 */
@ApiStatus.Internal
data class AgentLaunchTargetProvisioningPresentation(
  @JvmField val displayName: String,
  @JvmField val termsUrl: String? = null,
  @JvmField val documentKind: AgentDownloadConsentDocumentKind = AgentDownloadConsentDocumentKind.GENERIC,
  @JvmField val status: AgentLaunchTargetProvisioningStatus,
  @JvmField val isInstalled: Boolean = false,
  @JvmField val failureMessage: String? = null,
) {
  // Already installed but still requiring installation means the artifacts need repair.
  val isArtifactRepair: Boolean
    get() = status == AgentLaunchTargetProvisioningStatus.INSTALL_REQUIRED && isInstalled
}
