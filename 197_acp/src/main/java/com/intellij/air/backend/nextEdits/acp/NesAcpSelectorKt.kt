/*
 * Turns a pending ACP provisioning step into the setup action label, and all five steps map to the
 * same open-agents message.
 */
@file:JvmName("NesAcpSelectorKt")

package com.intellij.air.backend.nextEdits.acp

import com.intellij.air.acp.api.AcpPendingProvisioning
import com.intellij.air.acp.api.AcpProvisioningStep

fun AcpPendingProvisioning.toSetupActionText(): String {
  // With no else branch, this when must name every step, so any added step value needs its own
  // branch here.
  return when (step) {
    AcpProvisioningStep.ACCEPT, AcpProvisioningStep.ACCEPT_AND_INSTALL,
    AcpProvisioningStep.INSTALL, AcpProvisioningStep.UPDATE, AcpProvisioningStep.UNAVAILABLE -> NesAcpBundle.message("nes.acp.provisioning.action.open.agents")
  }
}
