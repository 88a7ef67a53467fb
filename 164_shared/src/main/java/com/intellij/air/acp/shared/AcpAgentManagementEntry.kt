/*
 * Describes one agent as a serializable catalog entry with its identity, metadata, registry and
 * installed versions, install and update flags, optional download consent and launch settings,
 * plus a derived flag for pending consent.
 */
package com.intellij.air.acp.shared

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Shared catalog DTO.
 */
@Serializable
@ApiStatus.Internal
data class AcpAgentManagementEntry(
  val id: String,
  val name: String,
  val description: String? = null,
  val registryVersion: String? = null,
  val installedVersion: String? = null,
  val iconUrl: String? = null,
  val authors: List<String> = emptyList(),
  val link: String? = null,
  val isInstalled: Boolean,
  val isRecommended: Boolean = false,
  val hasUpdate: Boolean = false,
  val downloadConsent: AcpAgentDownloadConsent? = null,
  val ownerAgentId: String? = null,
  val defaultLaunchArguments: List<String>? = null,
  val launchOverlay: AcpAgentLaunchOverlayState = AcpAgentLaunchOverlayState.NONE,
) {
  /**
   * True only when a consent exists and is not yet accepted; a null consent yields false.
   */
  val requiresDownloadConsent: Boolean
    get() = downloadConsent != null && !downloadConsent.isAccepted
}
