/*
 * Display state for one agent target, whose two derived properties combine download consent and
 * install and update flags into a single offer, checked in priority order.
 */
package com.intellij.air.settings

import com.intellij.air.shared.core.thread.AgentId

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentManagementTargetPresentation(
  @JvmField val installedVersion: String?,
  @JvmField val availableVersion: String?,
  @JvmField val hasUpdate: Boolean,
  @JvmField val versionText: String? = null,
  @JvmField val description: String? = null,
  @JvmField val inProgressOperation: AgentManagementOperationKind? = null,
  @JvmField val operationError: String? = null,
  @JvmField val progress: AgentManagementProgress? = null,
  @JvmField val displayName: String? = null,
  @JvmField val isInstalled: Boolean = true,
  @JvmField val isRecommended: Boolean = false,
  @JvmField val authors: List<String> = emptyList(),
  @JvmField val link: String? = null,
  val agentId: AgentId? = null,
  @JvmField val defaultLaunchArguments: List<String> = emptyList(),
  @JvmField val downloadConsent: AgentManagementDownloadConsent? = null,
  @JvmField val launchOverlay: AgentManagementLaunchOverlay = AgentManagementLaunchOverlay.NONE,
) {
  /**
   * False when there is no consent record, and true only for a recorded consent that is not
   * accepted.
   */
  val requiresDownloadConsent: Boolean
    get() = downloadConsent?.let { !it.isAccepted } ?: false

  val offer: AgentManagementOffer
    get() = when {
      // Placed first, so an installed target with hasUpdate and unaccepted terms yields
      // ACCEPT_TERMS rather than UPDATE.
      isInstalled && requiresDownloadConsent -> AgentManagementOffer.ACCEPT_TERMS
      // Uninstalled targets get INSTALL even when their consent is not accepted.
      !isInstalled -> AgentManagementOffer.INSTALL
      hasUpdate -> AgentManagementOffer.UPDATE
      else -> AgentManagementOffer.NONE
    }
}
