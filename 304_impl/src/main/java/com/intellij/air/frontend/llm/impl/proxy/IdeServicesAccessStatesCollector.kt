/*
 * Sits between a governance snapshot flow and an access-state collector, turning every snapshot
 * into the IDE services proxy access state for the request's agent and passing it downstream.
 */
package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.frontend.llm.impl.governance.ideServicesReadiness
import com.intellij.air.shared.llm.AirAiGovernanceSnapshot
import com.intellij.air.shared.llm.AirLlmProxyAccessState
import com.intellij.air.shared.llm.AirLlmProxyLeaseRequest
import kotlinx.coroutines.flow.FlowCollector

internal class IdeServicesAccessStatesCollector(
  private val downstream: FlowCollector<AirLlmProxyAccessState>,
  private val request: AirLlmProxyLeaseRequest,
) : FlowCollector<AirAiGovernanceSnapshot> {
  override suspend fun emit(
    value: AirAiGovernanceSnapshot,
  ) {
    // Nothing is filtered or deduplicated here, so each snapshot yields exactly one downstream
    // emission.
    downstream.emit(ideServicesProxyAccessState(value.ideServicesReadiness(request.agentId)))
  }
}
