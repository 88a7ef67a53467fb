/*
 * Publishes one IDE feature's proxy state through the mediator API, marking the state with the JCP
 * source kind before it is sent.
 */
package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.shared.llm.AirIdeFeature
import com.intellij.air.shared.llm.AirLlmProxyMediatorApi
import com.intellij.air.shared.llm.AirLlmProxySourceKind
import com.intellij.air.shared.llm.AirLlmProxyState

internal suspend fun publishJcpState(
  api: AirLlmProxyMediatorApi,
  feature: AirIdeFeature,
  state: AirLlmProxyState,
) {
  api.publishIdeFeatureProxy(
    feature,
    state.withSourceKind(AirLlmProxySourceKind.JCP),
  )
}
