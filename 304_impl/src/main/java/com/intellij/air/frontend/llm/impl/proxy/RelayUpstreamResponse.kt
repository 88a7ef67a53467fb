/*
 * Decides how an upstream LLM response reaches the caller. A 404 on a GET model listing may be
 * replaced by a synthesized listing. A 401 notifies the auth data and returns either a localized
 * message or the raw body. Any other response updates the auth state according to its status
 * before the body is streamed through.
 */
package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.frontend.llm.api.AirLlmAuthData
import com.intellij.air.frontend.llm.api.AirLlmProxy
import com.intellij.air.frontend.llm.impl.support.AirLlmBundle
import com.intellij.air.frontend.loopback.proxy.copyProxyResponseHead
import com.intellij.air.frontend.loopback.proxy.relayProxyBody
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.llm.AirLlmProvider

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.server.application.ApplicationCall
import io.ktor.server.request.httpMethod
import io.ktor.server.request.uri
import io.ktor.server.response.respond
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.utils.io.toByteArray

/**
 * Copies the upstream response back to the caller. When the upstream answers a model listing
 * request with 404, the fallback models of the requesting agent stand in for it. A rejected
 * authorization is reported to the auth data; every other response is relayed as is.
 */
internal suspend fun relayUpstreamResponse(
  response: HttpResponse,
  proxy: AirLlmProxy,
  route: AirLlmProxyRoute,
  call: ApplicationCall,
  authData: AirLlmAuthData,
) {
  val models = proxy.fallbackModels
  val listingFormat = route.provider.apiType.modelListingFormat
  // All conditions must hold: a 404, fallback models configured, a listing format for the
  // provider's API type, a GET, and a URI that the format recognizes as a listing once the route's
  // "/segment" prefix is removed; for segment "x", "/x/models" is checked as "/models".
  if (response.status == HttpStatusCode.NotFound && models != null && listingFormat != null &&
      call.request.httpMethod == HttpMethod.Get && listingFormat.isListing(call.request.uri.removePrefix("/${route.pathSegment}"))) {
    // The agent named by the request decides which fallback models are listed.
    val rawRequestAgentId = requestAgentId(route.provider, call.request.headers)
    // A missing header value and an ID that AgentId rejects both become null, and either case
    // falls through to the forwarded 404.
    val agentId = rawRequestAgentId?.let { AgentId.fromOrNull(it) }
    // modelIdsOf may return null for an agent without fallback models, which also leaves the 404
    // in place.
    val agentModelIds = agentId?.let(models::modelIdsOf)
    if (agentModelIds != null) {
      logger.info("The '${route.pathSegment}' upstream has no model listing, the proxy lists $agentModelIds of '$agentId'")
      call.respondText(listingFormat.render(agentModelIds), ContentType.Application.Json, HttpStatusCode.OK)
      return
    }
    val reason = "The '${route.pathSegment}' upstream has no model listing"
    // A valid agent with no fallback models logs no warning here; its 404 is forwarded silently.
    if (rawRequestAgentId == null) {
      logger.warn("$reason, and the request names no agent. The proxy forwards the 404")
    }
    else if (agentId == null) {
      logger.warn("$reason, and the agent ID '$rawRequestAgentId' of the request is not valid. The proxy forwards the 404")
    }
  }
  // Reached by every response not answered with the fallback listing, including 404s that failed
  // any check above, so headers and status mirror the upstream before any body is written.
  copyProxyResponseHead(call, response)
  if (response.status == HttpStatusCode.Unauthorized) {
    // The whole 401 body is read into memory because it is both logged and, for non-Jcp providers,
    // sent back unchanged.
    val body = response.bodyAsChannel().toByteArray()
    // An empty or whitespace-only body is replaced by the status description, so the log line
    // never ends blank.
    val message = String(body, Charsets.UTF_8).ifBlank { response.status.description }
    logger.warn("The LLM upstream rejected authorization: $message")
    val displayMessage = if (route.provider is AirLlmProvider.Jcp) {
      AirLlmBundle.message("jcp.connection.error.authorization.rejected")
    }
    else {
      AirLlmBundle.message("llm.proxy.error.authorization.rejected")
    }
    // The auth data is notified before the caller is answered, using the same localized text that
    // a Jcp client receives.
    authData.onAuthenticationRejected(displayMessage)
    if (route.provider is AirLlmProvider.Jcp) {
      // The Jcp client gets the localized message instead of the upstream body.
      call.response.status(HttpStatusCode.Unauthorized)
      call.respond(displayMessage)
    } else {
      // Non-Jcp clients get the upstream bytes with the upstream content type; the return below
      // keeps relayProxyBody from writing a second body.
      call.respondBytes(body, response.contentType())
    }
    return
  }
  if (response.status.isSuccess()) {
    authData.onRequestSucceeded()
  }
  else if (route.provider is AirLlmProvider.Jcp && response.status.value == 477) {
    authData.onQuotaExceeded(AirLlmBundle.message("jcp.connection.error.out.of.quota"))
  }
  // Every path that reaches this line streams the upstream body, whatever its status.
  relayProxyBody(call, response)
}
