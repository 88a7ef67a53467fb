/*
 * Produces a publisher that sends a given proxy state to the mediator as the Next Edit proxy,
 * always tagged with the JCP source kind.
 */
package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.shared.llm.AirLlmProxyMediatorApi
import com.intellij.air.shared.llm.AirLlmProxySourceKind
import com.intellij.air.shared.llm.AirLlmProxyState

internal fun publishNextEditProxyState(api: AirLlmProxyMediatorApi): suspend (AirLlmProxyState) -> Unit =
  { state -> api.publishNextEditProxy(withSourceKind(state, AirLlmProxySourceKind.JCP)) }
