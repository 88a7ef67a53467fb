/*
 * Refreshes each agent that the installation state already reports as installed from its current
 * catalog record, and leaves agents that are not installed untouched.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.openapi.diagnostic.Logger

private val LOG = Logger.getInstance(AcpRegistryManager::class.java)

private const val REGISTRY_REFRESH = "x-air-ide/acpRegistryRefresh"
private const val REGISTRY_REFRESH_CHANGED = "x-air-ide/acpRegistryRefreshChanged"

internal fun syncInstalledFromRegistry(
  catalog: AcpRegistryCatalog,
  installationState: AcpAgentInstallationState,
) {
  catalog.agentIds.forEach { agentId ->
    if (installationState.getInstalledAgent(agentId) != null) {
      // An id listed in agentIds that findAgent cannot resolve is skipped.
      catalog.findAgent(agentId)?.let { rec -> installationState.refreshInstalledAgent(rec) }
    }
  }
}
