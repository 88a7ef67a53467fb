/*
 * Passes a routed request's call on to proxyRequest for proxying.
 */
package com.intellij.air.frontend.llm.impl.proxy

import io.ktor.server.routing.RoutingContext

private suspend fun AirLlmProxyServer.proxyRoutingCall(context: RoutingContext) {
  proxyRequest(context.call)
}
