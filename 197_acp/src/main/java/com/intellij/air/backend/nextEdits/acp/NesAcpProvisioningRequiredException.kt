/*
 * Signals that an ACP agent needs a pending provisioning step before it can launch.
 */
package com.intellij.air.backend.nextEdits.acp

import com.intellij.air.acp.api.AcpPendingProvisioning

internal class NesAcpProvisioningRequiredException(
  val pending: AcpPendingProvisioning,
) : Exception(
  "ACP agent '${pending.agentName}' requires provisioning step ${pending.step}",
)
