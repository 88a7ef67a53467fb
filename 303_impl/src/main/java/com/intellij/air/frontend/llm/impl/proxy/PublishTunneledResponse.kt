/*
 * Publishes one given proxy state for the request's lease, tagged with the supplied source kind.
 */
package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.shared.llm.AirLlmProxyLeaseRequest
import com.intellij.air.shared.llm.AirLlmProxyMediatorApi
import com.intellij.air.shared.llm.AirLlmProxySourceKind
import com.intellij.air.shared.llm.AirLlmProxyState

private suspend fun publishTunneledResponse(
  state: AirLlmProxyState,
  api: AirLlmProxyMediatorApi,
  request: AirLlmProxyLeaseRequest,
  sourceKind: AirLlmProxySourceKind
) {
  // The state goes out unchanged except for withSourceKind, and it is keyed only by the lease id.
  api.publishProxyResponse(
    leaseId = request.leaseId,
    response = state.withSourceKind(sourceKind)
  )
}
