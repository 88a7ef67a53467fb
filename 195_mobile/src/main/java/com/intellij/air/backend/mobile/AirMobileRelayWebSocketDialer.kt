package com.intellij.air.backend.mobile

import io.ktor.client.HttpClient
import io.ktor.client.plugins.websocket.webSocketSession
import io.ktor.client.request.header
import io.ktor.websocket.WebSocketSession

/**
 * Opens the relay WebSocket at a URL, sending the relay token as a bearer credential.
 */
fun interface AirMobileRelayWebSocketDialer {
  suspend fun open(url: String, token: String): WebSocketSession

  /**
   * Closing this dialer also closes the HTTP client it holds, even one passed in by the caller.
   */
  class Ktor(private val httpClient: HttpClient = airMobileRelayHttpClient()) : AirMobileRelayWebSocketDialer, AutoCloseable {
    override suspend fun open(url: String, token: String): WebSocketSession {
      return httpClient.webSocketSession(url) {
        header("Authorization", "Bearer $token")
      }
    }

    override fun close() {
      // Errors from closing the client are swallowed, so close() never throws.
      runCatching { httpClient.close() }
    }
  }
}
