/*
 * Feeds each configuration emitted for the request's agent into a collector that is built with the
 * mediator API and request.
 */
package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.frontend.llm.api.AirAiSourceService
import com.intellij.air.shared.llm.AirLlmProxyConfigurationRequest
import com.intellij.air.shared.llm.AirLlmProxyMediatorApi

private suspend fun publishRequestedConfigurations(
  service: AirLlmProxyStatePublisherServiceImpl,
  request: AirLlmProxyConfigurationRequest,
  api: AirLlmProxyMediatorApi
) {
  // collect suspends until the flow completes or the caller cancels.
  service.sourceService()
    .configurationForAgent(request.agentId)
    .collect(configurationCollector(api, request))
}
