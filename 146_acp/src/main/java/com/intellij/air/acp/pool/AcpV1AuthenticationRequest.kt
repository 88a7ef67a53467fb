/*
 * Authentication request for v1 clients: execute asks the client to authenticate with the chosen
 * method. Finishing a login command runs initialize again with the client's own info, bounded by
 * the configured timeout.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.client.Client
import com.agentclientprotocol.model.AuthMethodId
import com.intellij.air.acp.withAcpRequestTimeout
import kotlin.time.Duration

internal class AcpV1AuthenticationRequest(
  private val client: Client,
  override val methodId: AuthMethodId,
  private val requestTimeout: Duration,
) : AcpAuthenticationRequest {
  override suspend fun execute() {
    client.authenticate(methodId)
  }

  override suspend fun finishLoginCommand() {
    // Re-initializes the client once login has finished.
    withAcpRequestTimeout("initialize", requestTimeout) { client.initialize(client.clientInfo) }
  }
}
