/*
 * A closed set of service states; only ProvisioningRequired and Error carry data, namely the
 * pending provisioning and a message.
 */
package com.intellij.air.backend.nextEdits.acp

import com.intellij.air.acp.api.AcpPendingProvisioning

sealed interface NesAcpStatus {
  data object NotStarted : NesAcpStatus
  data object Unavailable : NesAcpStatus
  data object Ready : NesAcpStatus
  data object AuthRequired : NesAcpStatus
  data class ProvisioningRequired(val pending: AcpPendingProvisioning) : NesAcpStatus
  data class Error(val message: String) : NesAcpStatus
}
