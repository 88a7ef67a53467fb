package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.shared.llm.AirAiGovernanceSnapshot
import com.intellij.air.shared.llm.AirLlmProxyAccessState
import com.intellij.air.shared.llm.AirLlmProxyLeaseRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each governance snapshot to the IDE services proxy access state of the lease's agent.
internal class IdeServicesAccessStatesFlow(
  private val snapshots: Flow<AirAiGovernanceSnapshot>,
  private val request: AirLlmProxyLeaseRequest,
) : Flow<AirLlmProxyAccessState> {
  /**
   * Each collect starts its own collection of the snapshots, and every snapshot yields exactly one
   * state, with repeats not filtered.
   */
  override suspend fun collect(collector: FlowCollector<AirLlmProxyAccessState>) {
    snapshots.collect(IdeServicesAccessStatesCollector(collector, request))
  }
}
