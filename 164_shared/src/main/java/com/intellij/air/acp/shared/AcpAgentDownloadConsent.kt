/*
 * Serializable record holding a terms version, its terms link and whether those terms were
 * accepted.
 */
package com.intellij.air.acp.shared

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AcpAgentDownloadConsent(
  val version: String,
  val termsUrl: String,
  val isAccepted: Boolean,
  val documentKind: AcpAgentDownloadConsentDocumentKind = AcpAgentDownloadConsentDocumentKind.GENERIC,
)
