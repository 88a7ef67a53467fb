/*
 * An application service that, once created, listens to the air.cloud.run.enabled registry option
 * and launches republishOnCloudRunAvailabilityChange over the backend workspace provider's state.
 */
package com.intellij.air.acp.cloud

import com.intellij.air.backend.llm.api.AirJcpBackendWorkspaceProvider
import com.intellij.openapi.components.Service
import com.intellij.openapi.util.registry.RegistryManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Service(Service.Level.APP)
internal class AirCloudFeatureFlagCatalogSync(coroutineScope: CoroutineScope) {
  init {
    val registryOption = RegistryManager.getInstance()["air.cloud.run.enabled"]
    registryOption.addListener(AirCloudFeatureFlagCatalogListener(), coroutineScope)
    // Launched in the service's scope, so the coroutine is cancelled with that scope.
    coroutineScope.launch {
      republishOnCloudRunAvailabilityChange(AirJcpBackendWorkspaceProvider.getInstance().state)
    }
  }
}
