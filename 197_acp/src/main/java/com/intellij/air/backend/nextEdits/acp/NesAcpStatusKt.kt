/*
 * Turns statuses and pending provisioning into text: describe gives a fixed lowercase key for each
 * status kind, and toStatusMessage picks a bundle message for the provisioning step, filled with
 * the agent name.
 */
package com.intellij.air.backend.nextEdits.acp

import com.intellij.air.acp.api.AcpPendingProvisioning
import com.intellij.air.acp.api.AcpProvisioningStep

/**
 * Payloads are ignored, so every Error gives "error" whatever its message.
 */
fun NesAcpStatus.describe(): String =
  when (this) {
    NesAcpStatus.NotStarted -> "not_started"
    NesAcpStatus.Unavailable -> "unavailable"
    NesAcpStatus.Ready -> "ready"
    NesAcpStatus.AuthRequired -> "auth_required"
    is NesAcpStatus.ProvisioningRequired -> "provisioning_required"
    is NesAcpStatus.Error -> "error"
  }

/**
 * Each of the five steps has its own message key.
 */
fun AcpPendingProvisioning.toStatusMessage(): String =
  when (step) {
    AcpProvisioningStep.ACCEPT -> NesAcpBundle.message("nes.acp.provisioning.accept", agentName)
    AcpProvisioningStep.ACCEPT_AND_INSTALL -> NesAcpBundle.message("nes.acp.provisioning.accept.and.install", agentName)
    AcpProvisioningStep.INSTALL -> NesAcpBundle.message("nes.acp.provisioning.install", agentName)
    AcpProvisioningStep.UPDATE -> NesAcpBundle.message("nes.acp.provisioning.update", agentName)
    AcpProvisioningStep.UNAVAILABLE -> NesAcpBundle.message("nes.acp.provisioning.unavailable", agentName)
  }
