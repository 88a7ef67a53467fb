/*
 * Turns an incoming proxy call into an unexecuted Ktor HttpStatement aimed at targetUrl, using the
 * call's own HTTP method.
 */
package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.frontend.llm.api.AirLlmHttpClient
import com.intellij.air.frontend.llm.api.AirLlmToken
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.Headers
import io.ktor.server.application.ApplicationCall
import io.ktor.server.request.httpMethod

/**
 * Builds the outgoing [HttpStatement] for [AirLlmProxyServer]. Copies the forwarded client headers, then applies
 * [token.headers][AirLlmToken.headers] last, skipping [AUTH_HEADERS_TO_SKIP] and any [overwrittenBillingHeaders].
 */
internal suspend fun buildForwardRequest(
  targetUrl: String,
  call: ApplicationCall,
  server: AirLlmProxyServer,
  forwardedHeaders: Headers,
  requestBody: ByteArray?,
  overwrittenBillingHeaders: Set<String>,
  token: AirLlmToken,
): HttpStatement {
  val requestBuilder = HttpRequestBuilder().apply {
    url(targetUrl)
    method = call.request.httpMethod
    server.copyHeaders(forwardedHeaders, emptySet()) { name, value ->
      this.headers.append(name, value)
    }
    for ((name, value) in token.headers) {
      // Names are lowercased before the checks, so both skip sets must hold lowercase names to
      // match.
      val lower = name.lowercase()
      if (lower in AUTH_HEADERS_TO_SKIP || lower in overwrittenBillingHeaders) continue
      // set replaces any forwarded header with the same name, which is why token headers must be
      // applied after the copy.
      this.headers.set(name, value)
    }
    // A null body leaves the request without one.
    requestBody?.let {
      setBody(it)
    }
  }
  // The statement is bound to the shared client; the caller decides when to execute it.
  return HttpStatement(requestBuilder, AirLlmHttpClient.client)
}
