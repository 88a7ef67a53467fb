/*
 * Acts as a flow collector that publishes every proxy access state it receives to the mediator API
 * under the request's lease id.
 */
package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.shared.llm.AirLlmProxyAccessState
import com.intellij.air.shared.llm.AirLlmProxyLeaseRequest
import com.intellij.air.shared.llm.AirLlmProxyMediatorApi
import kotlinx.coroutines.flow.FlowCollector

internal class IdeServicesAccessStatePublisher(
  private val api: AirLlmProxyMediatorApi,
  private val request: AirLlmProxyLeaseRequest,
) : FlowCollector<AirLlmProxyAccessState> {
  override suspend fun emit(value: AirLlmProxyAccessState) {
    // Each emission becomes one publish call, made in the order the states are collected.
    api.publishProxyAccessState(request.leaseId, value)
  }
}
