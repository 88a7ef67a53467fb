/*
 * Application-level service that forwards catalog changes as generation-change notifications. On
 * construction it subscribes its scope to the catalog's agents flow and to external provisioning
 * state changes. Both sources call the same publishAcpCatalogGenerationChanged.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentsCatalog
import com.intellij.air.acp.runtime.registry.AcpAgentInstallationState
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import kotlinx.coroutines.CoroutineScope

@Service(Service.Level.APP)
class AcpAgentCatalogGenerationPublisher(scope: CoroutineScope) {
  /**
   * Both subscriptions are set up in init, so they begin when the service is first created.
   */
  init {
    scope.subscribeToAcpAgentCatalogGenerations(
      catalogFlow = AcpAgentsCatalog.getInstance().agentsFlow,
      onGenerationsChanged = ::publishAcpCatalogGenerationChanged,
    )
    scope.subscribeToExternalAcpProvisioningStateChanges(
      service<AcpAgentInstallationState>().externalProvisioningStateChanges,
      ::publishAcpCatalogGenerationChanged,
    )
  }
}
