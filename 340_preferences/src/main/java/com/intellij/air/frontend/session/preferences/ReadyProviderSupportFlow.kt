/*
 * A cold flow: each collect subscribes to the providers source and re-emits every value mapped to
 * provider support.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.shared.llm.AirConfigurableLlmProviders
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReadyProviderSupportFlow(
  private val source: Flow<AirConfigurableLlmProviders>,
) : Flow<AirLlmProviderSupport> {
  override suspend fun collect(collector: FlowCollector<AirLlmProviderSupport>) {
    // Runs in the collector's coroutine with no buffering.
    source.collect(ProviderSupportMappingCollector(collector))
  }
}
