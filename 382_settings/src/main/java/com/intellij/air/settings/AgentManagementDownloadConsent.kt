/*
 * Records consent state for an agent download: terms version, optional terms URL, acceptance flag,
 * and document kind (GENERIC unless given).
 */
package com.intellij.air.settings

import com.intellij.air.shared.core.AgentDownloadConsentDocumentKind

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentManagementDownloadConsent(
  @JvmField val version: String,
  @JvmField val termsUrl: String?,
  @JvmField val isAccepted: Boolean,
  @JvmField val documentKind: AgentDownloadConsentDocumentKind = AgentDownloadConsentDocumentKind.GENERIC,
)
