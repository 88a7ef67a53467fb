/*
 * Suspend lambda taking a flow collector that clears the given demand's proxy value.
 */
package com.intellij.air.backend.llm.impl

import kotlinx.coroutines.flow.FlowCollector

private class IdeFeatureRequestsReset(private val demand: AirLlmProxyMediatorService.IdeFeatureDemand) : suspend (FlowCollector<Boolean>) -> Unit {
  /**
   * Never emits to the collector.
   */
  override suspend fun invoke(collector: FlowCollector<Boolean>) {
    demand.proxy.value = null // clear the proxy of the demand
  }
}
