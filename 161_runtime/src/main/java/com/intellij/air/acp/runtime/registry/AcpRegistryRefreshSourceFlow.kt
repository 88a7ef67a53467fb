/*
 * Adapts a flow of governance snapshots into a flow of registry sources, converting each snapshot
 * as it arrives.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.shared.llm.AirAiGovernanceSnapshot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AcpRegistryRefreshSourceFlow(
  private val flow: Flow<AirAiGovernanceSnapshot>,
) : Flow<AcpRegistrySource> {
  override suspend fun collect(collector: FlowCollector<AcpRegistrySource>) {
    // Each collect call collects the upstream flow again, and nothing is buffered.
    flow.collect { snapshot ->
      collector.emit(snapshot.toRegistrySource())
    }
  }
}
