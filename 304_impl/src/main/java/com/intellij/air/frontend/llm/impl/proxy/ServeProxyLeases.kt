/*
 * Runs the frontend side of LLM proxy leasing in the caller's scope: it launches a watcher for
 * lease requests and one state publisher per IDE feature as child coroutines, then serves the
 * requested leases through the loopback helper and answers each one with publishProxyResponse.
 */
package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.frontend.loopback.proxy.serveLoopbackProxyLeases
import com.intellij.air.shared.llm.AirIdeFeature
import com.intellij.air.shared.llm.AirLlmProxyLeaseRequest
import com.intellij.air.shared.llm.AirLlmProxyMediatorApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.serveProxyLeases(
  service: AirLlmProxyStatePublisherServiceImpl,
  api: AirLlmProxyMediatorApi,
) {
  // Launched rather than awaited, so lease serving below starts without waiting on the watcher.
  launch {
    service.watchProxyLeaseRequests(api)
  }
  AirIdeFeature.entries.forEach { feature ->
    launch {
      service.publishIdeFeatureProxy(api, feature)
    }
  }
  api.requestedProxyLeases().serveLoopbackProxyLeases(
    bindingScope = "frontend LLM proxy",
    leaseId = AirLlmProxyLeaseRequest::leaseId,
    describeRequest = { request ->
      "lease=${request.leaseId} agent=${request.agentId}"
    },
    // Reconnect whenever the retry generation of a lease changes.
    onRetryRequested = { previous, current ->
      if (previous.retryGeneration != current.retryGeneration) {
        service.connectionService().retry()
      }
    },
  ) { request ->
    service.publishProxyResponse(request, api)
  }
}
