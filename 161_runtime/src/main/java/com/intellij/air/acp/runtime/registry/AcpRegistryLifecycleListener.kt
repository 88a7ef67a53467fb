/*
 * Extension-point contract for observing registry refreshes and agent installs and uninstalls; the
 * start methods return a measurement that the caller later finishes with the outcome.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.openapi.extensions.ExtensionPointName

interface AcpRegistryLifecycleListener {
  fun registryRefreshStarted(trigger: AcpRegistryRefreshTrigger): AcpRegistryRefreshMeasurement

  fun agentInstallStarted(agentId: AcpAgentId, installKind: AcpAgentInstallKind): AcpAgentInstallMeasurement

  fun agentUninstallFinished(agentId: AcpAgentId, result: AcpInstallationStateMutationResult)

  companion object {
    // Implementations are registered under this extension point id.
    val EP_NAME: ExtensionPointName<AcpRegistryLifecycleListener> =
      ExtensionPointName.create("com.intellij.air.acp.registryLifecycleListener")
  }
}
