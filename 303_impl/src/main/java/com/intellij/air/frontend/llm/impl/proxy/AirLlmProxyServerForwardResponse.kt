/*
 * Relays an upstream LLM response back to the proxy client: status and filtered headers first,
 * then the body. A 401 or the quota-exceeded status is read whole, logged and reported to
 * authData, and Jcp routes then get a localized message instead of the upstream body. Other
 * responses are streamed through forwardBody, with success reported before streaming starts.
 */
package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.frontend.llm.api.AirLlmAuthData
import com.intellij.air.frontend.llm.impl.support.AirLlmBundle
import com.intellij.air.shared.llm.AirLlmProvider
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.server.application.ApplicationCall
import io.ktor.server.response.respond
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondBytesWriter
import io.ktor.utils.io.toByteArray

private suspend fun AirLlmProxyServer.forwardResponse(
  call: ApplicationCall,
  route: AirLlmProxyRoute,
  authData: AirLlmAuthData,
  response: HttpResponse,
) {
  call.response.status(response.status)
  // Drops the skipped and hop-by-hop header sets plus any header named in the upstream Connection
  // options.
  copyHeaders(response.headers, AirLlmProxyServer.SKIPPED_RESPONSE_HEADERS + AirLlmProxyServer.HOP_BY_HOP_HEADERS + response.headers.connectionOptions()) { name, value ->
    call.response.headers.append(name, value)
  }

  val channel = response.bodyAsChannel()
  // Rejected and over-quota responses are read fully so their body can be logged and reported.
  when (response.status) {
    HttpStatusCode.Unauthorized -> {
      val body = channel.toByteArray()
      // An empty or whitespace-only body falls back to the status description, so the log line is
      // never blank.
      val diagnostic = body.toString(Charsets.UTF_8).ifBlank { response.status.description }
      logger.warn("The LLM upstream rejected authorization: $diagnostic")
      val message = if (route.provider is AirLlmProvider.Jcp) {
        AirLlmBundle.message("jcp.connection.error.authorization.rejected")
      } else {
        AirLlmBundle.message("llm.proxy.error.authorization.rejected")
      }
      // Rejection is reported for both provider kinds; only the reply to the client differs.
      authData.onAuthenticationRejected(message)
      if (route.provider is AirLlmProvider.Jcp) {
        call.response.status(HttpStatusCode.Unauthorized)
        call.respond(message)
      } else {
        // The channel is already drained, so the buffered bytes are resent unchanged.
        call.respondBytes(body, response.contentType())
      }
    }
    else -> {
      // Matched by numeric code only.
      if (response.status.value == AirLlmProxyServer.QUOTA_EXCEEDED.value) {
        val body = channel.toByteArray()
        val diagnostic = body.toString(Charsets.UTF_8).ifBlank { response.status.description }
        logger.warn("The LLM upstream refused the request for lack of quota: $diagnostic")
        authData.onQuotaExceeded(diagnostic)
        if (route.provider is AirLlmProvider.Jcp) {
          call.response.status(AirLlmProxyServer.QUOTA_EXCEEDED)
          call.respond(AirLlmBundle.message("jcp.connection.error.out.of.quota"))
        } else {
          call.respondBytes(body, response.contentType())
        }
        // Returning here keeps the streaming branch from reading a channel already consumed.
        return
      }
      // Non-2xx statuses other than the two above pass through without notifying authData.
      if (response.status.isSuccess()) {
        authData.onRequestSucceeded()
      }
      call.respondBytesWriter(contentType = response.contentType()) {
        forwardBody(channel)
      }
    }
  }
}
