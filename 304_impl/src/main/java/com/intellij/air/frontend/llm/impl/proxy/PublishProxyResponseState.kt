/*
 * Publishes a proxy response state to the mediator API under the request's lease id, after
 * attaching the proxy source kind computed from the given AI source.
 */
package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.frontend.llm.api.AirAiSource
import com.intellij.air.frontend.llm.api.proxySourceKind
import com.intellij.air.shared.llm.AirLlmProxyLeaseRequest
import com.intellij.air.shared.llm.AirLlmProxyMediatorApi
import com.intellij.air.shared.llm.AirLlmProxyState

internal suspend fun publishProxyResponseState(
  api: AirLlmProxyMediatorApi,
  request: AirLlmProxyLeaseRequest,
  source: AirAiSource,
  state: AirLlmProxyState,
) {
  api.publishProxyResponse(
    request.leaseId,
    state.withSourceKind(source.proxySourceKind()),
  )
}
