/*
 * Holds the data one provisioning banner is built from: the banner reads the name, logo, free flag
 * and consent note fields.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

/**
 * consentNoteSummary is used only when consentNote is non-null; the summary shows first, and its
 * read-more link swaps in the full note.
 */
@ApiStatus.Internal
data class AgentPromptProvisioningBannerState(
  val targetId: AgentLaunchTargetId,
  val agentName: String,
  val logo: Icon? = null,
  val isFree: Boolean = false,
  val consentNote: String? = null,
  val consentNoteSummary: String? = null,
  val consent: AgentPromptConsentStep? = null,
)
