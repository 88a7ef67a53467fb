/*
 * Publishes proxy state for one lease request by choosing a path from the AI source kind. It is
 * used as a suspend function over a CoroutineScope, and each branch hands off to the publisher
 * service.
 */
package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.frontend.llm.api.AirAiSource
import com.intellij.air.frontend.llm.api.proxySourceKind
import com.intellij.air.shared.llm.AirLlmProxyLeaseRequest
import com.intellij.air.shared.llm.AirLlmProxyMediatorApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class PublishProxyProvisioning(
  private val source: AirAiSource,
  private val service: AirLlmProxyStatePublisherServiceImpl,
  private val request: AirLlmProxyLeaseRequest,
  private val api: AirLlmProxyMediatorApi,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    when (source) {
      // Own configuration publishes a static response whose supplier always yields null.
      AirAiSource.OwnConfiguration ->
        service.publishStaticResponse(request, api, source.proxySourceKind()) { null }

      AirAiSource.Jcp -> service.publishJcpResponse(request, api, source.proxySourceKind())

      AirAiSource.IdeServices -> {
        // Read once, so the launched governance call and the tunneled publish get the same value.
        val governance = service.governanceService().state
        // Not awaited: governance runs alongside publishing in the caller's scope and may outlive
        // this call.
        scope.launch {
          service.ideServicesGovernance(request, api, governance)
        }
        // Per descriptor, provisionProxyState builds the state and re-checks machineIsUsable on
        // each call.
        publishIdeServicesTunneledProxyStates(
          service.leaseDescriptors(request),
          governance,
          request.agentId,
          "lease=${request.leaseId} agent=${request.agentId}",
          { state -> api.publishProxyState(request, source.proxySourceKind(), state) },
        ) { descriptor, providers ->
          service.provisionProxyState(
            descriptor,
            request.agentId,
            providers,
            "No IDE Services LLM proxy is available",
            service.machineIsUsable(request, api),
          )
        }
      }

      is AirAiSource.Byok -> service.publishByokResponse(request, api, source)
    }
  }
}
