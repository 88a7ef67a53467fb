/*
 * Publishes the JCP proxy access state for a lease, recomputing it whenever the selected AI
 * source, the connection state or the governance snapshot changes.
 */
package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpConnectionState
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpSelectedAiSourceState
import com.intellij.air.shared.llm.AirAiGovernanceSnapshot
import com.intellij.air.shared.llm.AirLlmProxyLeaseRequest
import com.intellij.air.shared.llm.AirLlmProxyMediatorApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

internal suspend fun CoroutineScope.publishJcpStates(
  sourceStates: StateFlow<AirJcpSelectedAiSourceState>,
  connectionStates: StateFlow<AirJcpConnectionState>,
  governance: StateFlow<AirAiGovernanceSnapshot>,
  api: AirLlmProxyMediatorApi,
  request: AirLlmProxyLeaseRequest,
) {
  // Any update to one of the three flows recomputes the state; null results are dropped and a
  // repeat of the last state is skipped, so the collector only publishes changes. StateFlows never
  // complete, so this suspends until the coroutine is cancelled.
  combine(sourceStates, connectionStates, governance, ::jcpProxyAccessState)
    .filterNotNull()
    .distinctUntilChanged()
    .collect(JcpResponseCollector(api, request))
}
