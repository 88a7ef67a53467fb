/*
 * Turns any flow into a flow of strings by wrapping the downstream collector in
 * MappedStateCollector.
 */
package com.intellij.air.frontend.prompt.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AgentStateMappedFlow(
  private val source: Flow<*>,
) : Flow<String> {
  override suspend fun collect(collector: FlowCollector<String>) {
    source.collect(MappedStateCollector(collector))
  }
}
