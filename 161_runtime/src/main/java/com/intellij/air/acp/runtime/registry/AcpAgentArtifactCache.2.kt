/*
 * Keeps a file-level logger and a guard that asks the installation state service whether an agent
 * is installed, throwing when it is not.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger

private val logger = logger<AcpAgentArtifactCache>()

/**
 * Throws [AcpAgentUninstalledException] when the agent is no longer installed.
 */
internal fun checkAgentStillInstalled(agentId: AcpAgentId) {
  // Only a null lookup counts as uninstalled, and any non-null record lets the call return
  // normally.
  if (service<AcpAgentInstallationState>().getInstalledAgent(agentId) == null) {
    throw AcpAgentUninstalledException(agentId)
  }
}
