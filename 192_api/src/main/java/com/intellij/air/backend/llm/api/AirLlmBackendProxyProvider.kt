/*
 * Backend service that maps an agent id to a proxy configuration id, whose result can then be
 * passed to lease together with that agent id; both steps may yield null.
 */
package com.intellij.air.backend.llm.api

import com.intellij.air.shared.llm.AirLlmProxyConfigurationId
import com.intellij.openapi.components.service
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AirLlmBackendProxyProvider {
  suspend fun configurationId(agentId: String): AirLlmProxyConfigurationId?

  suspend fun lease(agentId: String, configurationId: AirLlmProxyConfigurationId): AirLlmBackendProxyLease?

  companion object {
    fun getInstance(): AirLlmBackendProxyProvider = service()
  }
}
