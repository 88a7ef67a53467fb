/*
 * Declares internal calls on a live agent connection that list provider models and apply LLM proxy
 * bindings, with a flag telling whether they are supported.
 */
package com.intellij.air.acp.pool

import com.intellij.air.shared.llm.AirLlmProxyBinding
import com.intellij.air.shared.llm.AirLlmProxyRouteFailure

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AcpLiveProviderApi {
  val supported: Boolean

  suspend fun listProviderModels(request: AcpProviderModelsRequest): AcpProviderModelsResponse?

  suspend fun configure(
    configurationId: String,
    bindings: List<AirLlmProxyBinding>,
    routeFailures: List<AirLlmProxyRouteFailure> = emptyList(),
  ): AcpLlmProviderApplicationResult?

}
