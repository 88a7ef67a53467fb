package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.openapi.diagnostic.Logger
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.Application
import io.ktor.server.application.ApplicationCallPipeline
import io.ktor.server.request.host
import io.ktor.server.response.respond
import java.net.URI
import java.util.Locale

/**
 * The loopback host names accepted by the host validation.
 */
private val allowedHosts = setOf("127.0.0.1", "localhost", "::1", "[::1]")

/**
 * Rejects requests that address the server through an unexpected host, Origin or Referer, which is how a
 * DNS-rebinding attempt from a browser looks. A request must name a loopback host, and any Origin or
 * Referer it carries must point at a loopback host too — anything else is rejected with 403.
 */
internal fun Application.installHostValidation(logger: Logger) = intercept(ApplicationCallPipeline.Setup) {
  val host = call.request.host
  val origin = call.request.headers[HttpHeaders.Origin]
  val referer = call.request.headers[HttpHeaders.Referrer]
  // Checked in the order Host, Origin, Referer, and only the first failure is logged. A missing
  // Origin or Referer passes.
  val rejected = when {
    !isAllowedHost(host) -> "Host '$host'"
    origin != null && !isAllowedOrigin(origin, logger) -> "Origin '$origin'"
    referer != null && !isAllowedOrigin(referer, logger) -> "Referer '$referer'"
    else -> null
  }
  if (rejected != null) {
    logger.warn("LLM proxy rejected a non-local request: $rejected")
    call.respond(HttpStatusCode.Forbidden)
    // Ends the pipeline after the 403, so no later phase or route handles the request.
    finish()
  }
}

private fun isAllowedHost(host: String): Boolean {
  // IPv6 loopback forms contain colons, so they are matched before a port suffix is stripped.
  if (host.trim().lowercase(Locale.ROOT) in allowedHosts) return true
  // For example, "localhost:8080" becomes "localhost".
  val hostWithoutPort = host.substringBefore(':').trim().lowercase(Locale.ROOT)
  return hostWithoutPort in allowedHosts
}

private fun isAllowedOrigin(uri: String, logger: Logger): Boolean = try {
  // Origins and referers are URIs; only their host part is checked, and a URI without a host is rejected.
  URI(uri).host?.let(::isAllowedHost) == true
}
catch (e: Exception) {
  // A malformed URI counts as a rejection instead of failing the request with an error.
  logger.warn("Failed to validate an LLM proxy request origin", e)
  false
}
