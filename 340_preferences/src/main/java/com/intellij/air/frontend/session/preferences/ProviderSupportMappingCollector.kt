/*
 * Maps each collected configurable-providers value through toProviderSupport and forwards the
 * result to the downstream collector.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.shared.llm.AirConfigurableLlmProviders
import kotlinx.coroutines.flow.FlowCollector

class ProviderSupportMappingCollector<T>(
  private val downstream: FlowCollector<AirLlmProviderSupport>,
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // Any value that is not AirConfigurableLlmProviders at runtime throws ClassCastException here.
    downstream.emit(toProviderSupport(value as AirConfigurableLlmProviders))
  }
}
