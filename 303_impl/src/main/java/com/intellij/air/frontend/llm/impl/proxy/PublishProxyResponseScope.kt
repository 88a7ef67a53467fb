/*
 * Runs response provisioning for one lease while watching the configuration flow. Once
 * configurationChange accepts an emitted configuration, it cancels provisioning, publishes a
 * retryable Unavailable state for the lease, and then stays suspended until cancelled.
 */
package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.frontend.llm.api.AirAiSource
import com.intellij.air.frontend.llm.api.AirAiSourceConfiguration
import com.intellij.air.shared.llm.AirLlmProxyLeaseRequest
import com.intellij.air.shared.llm.AirLlmProxyMediatorApi
import com.intellij.air.shared.llm.AirLlmProxyState

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

private suspend fun publishProxyResponseScope(
  configurations: StateFlow<AirAiSourceConfiguration?>,
  api: AirLlmProxyMediatorApi,
  request: AirLlmProxyLeaseRequest,
  source: AirAiSource,
  service: AirLlmProxyStatePublisherServiceImpl
) = coroutineScope {
  // The job is a child of coroutineScope, so it runs alongside the watch below, and any failure in
  // it cancels the whole scope.
  val provisioning = launch { source.provisionResponse(service, request, api) }
  // Suspends until the selected configuration no longer matches the request.
  configurations.first { configuration ->
    configurationChange(configuration, request)
  }
  // StateFlow replays its current value, so this can happen at once. Joining means nothing the job
  // does runs after the Unavailable publish.
  provisioning.cancelAndJoin()
  api.publishProxyResponse(
    leaseId = request.leaseId,
    response = AirLlmProxyState.Unavailable(
      message = "The selected LLM configuration changed",
      retryable = true
    )
  )
  // Keep the published state in place until the caller cancels this scope.
  awaitCancellation()
}
