/*
 * Builds the proxy response for one lease from the resolved environment, provider list and plan
 * flag, skipping provisioning when there is nothing to provision.
 */
package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.shared.llm.AirLlmProvider
import com.intellij.air.shared.llm.AirLlmProxyLeaseRequest
import com.intellij.air.shared.llm.AirLlmProxyState
import com.intellij.platform.eel.EelDescriptor

private class PublishJcpResponseLambda(
  private val service: AirLlmProxyStatePublisherServiceImpl,
  private val request: AirLlmProxyLeaseRequest,
) : suspend (EelDescriptor, List<AirLlmProvider>, Boolean) -> ProvisionedProxyResponse {
  override suspend fun invoke(
    descriptor: EelDescriptor,
    providers: List<AirLlmProvider>,
    freePlan: Boolean,
  ): ProvisionedProxyResponse {
    // With no providers the lease still reports Available, just with an empty list, and
    // provisioning is skipped.
    return if (providers.isEmpty()) {
      ProvisionedProxyResponse(AirLlmProxyState.Available(providers = emptyList()))
    }
    else {
      // The agent id comes from the lease request this lambda was built for.
      service.provisionProxyState(
        descriptor = descriptor,
        agentId = request.agentId,
        providers = providers,
        unavailableMessage = "No JCP LLM proxy is available",
        freePlan = freePlan,
      )
    }
  }
}
