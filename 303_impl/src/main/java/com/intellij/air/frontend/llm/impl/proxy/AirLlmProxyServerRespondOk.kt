/*
 * Answers a routed request with only the 200 OK status.
 */
package com.intellij.air.frontend.llm.impl.proxy

import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respond
import io.ktor.server.routing.RoutingContext

suspend fun RoutingContext.respondOk() {
  call.respond(HttpStatusCode.OK)
}
