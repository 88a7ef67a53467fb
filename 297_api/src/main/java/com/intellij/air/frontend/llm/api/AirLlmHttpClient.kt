package com.intellij.air.frontend.llm.api

import io.ktor.client.HttpClient
import io.ktor.client.engine.java.Java
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.sse.SSE
import org.jetbrains.annotations.ApiStatus
import java.net.ProxySelector

/**
 * Shared HttpClient for LLM traffic.
 *
 * Uses the JDK Java HTTP client engine, routed through the default JVM [ProxySelector].
 */
@ApiStatus.Internal
object AirLlmHttpClient {
  /**
   * Built on first use and then shared, so closing it would break every later caller.
   */
  val client: HttpClient by lazy {
    HttpClient(engineFactory = Java) {
      install(SSE) {
        // Never reconnect a dropped stream automatically.
        maxReconnectionAttempts = 0
      }
      install(HttpTimeout) {
        // No overall request timeout, so long streaming responses are not cut off; only connecting is capped.
        requestTimeoutMillis = null
        connectTimeoutMillis = 30_000
      }
      // Redirects and non-2xx statuses reach the caller unchanged instead of being followed or
      // thrown.
      followRedirects = false
      expectSuccess = false
      engine {
        // Forces HTTP/1.1 so the JDK client does not negotiate HTTP/2.
        protocolVersion = java.net.http.HttpClient.Version.HTTP_1_1
        config {
          proxy(ProxySelector.getDefault())
        }
      }
    }
  }
}
