/*
 * Opens an ACP connection to the cloud spawner over a WebSocket. connect reads the spawner token
 * once and builds an AcpWebSocketTransport whose dial lambda sends that token. It routes transport
 * errors to the caller's callback and hands the transport, plus a probe backed by its liveness
 * check, to AirCloudAcpConnection.initialize. close shuts down the HttpClient.
 */
package com.intellij.air.acp.cloud

import com.intellij.air.acp.runtime.AcpWebSocketTransport
import io.ktor.client.HttpClient
import io.ktor.client.plugins.websocket.ClientWebSocketSession
import io.ktor.client.request.header
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.url
import io.ktor.client.statement.body
import kotlinx.coroutines.CoroutineScope

/**
 * Connects to the cloud spawner's ACP endpoint over a WebSocket and returns an [AirCloudAcpConnection].
 */
class AirCloudWebSocketConnector(
  private val credentials: AirCloudCredentials,
  private val httpClient: HttpClient,
) : AirCloudConnector {
  override suspend fun connect(
    scope: CoroutineScope,
    debugName: String,
    onTransportFailure: (Throwable) -> Unit,
  ): AirCloudAcpConnection {
    // The spawner token authorizes the WebSocket upgrade request.
    val bearer = credentials.spawnerToken()
    // The connect lambda captures bearer, so every dial made through it sends the token read above
    // rather than a fresh one.
    val transport = AcpWebSocketTransport(
      scope = scope,
      debugName = debugName,
      connect = {
        httpClient.prepareRequest {
          url(credentials.spawnerAcpUrl)
          header("Authorization", "Bearer $bearer")
        }.body<ClientWebSocketSession>()
      },
    )
    // The failure callback is registered before the connection is initialized.
    transport.onError(onTransportFailure)

    val connectionProbe = AirCloudConnectionProbe(transport::checkAlive)
    return AirCloudAcpConnection.initialize(
      scope = scope,
      transport = transport,
      credentials = credentials,
      debugName = debugName,
      connectionProbe = connectionProbe,
    )
  }

  override fun close() {
    // runCatching discards any exception from closing the client, so close does not throw from
    // here.
    runCatching { httpClient.close() }
  }
}
