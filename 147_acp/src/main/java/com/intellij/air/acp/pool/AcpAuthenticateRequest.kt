/*
 * Sends authenticate for one fixed auth method id through the owner's client and returns the
 * agent's response as is.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.model.AuthenticateResponse

import kotlinx.coroutines.CoroutineScope

private class AcpAuthenticateRequest(
  private val owner: AcpAgentClient,
  private val authMethodId: String,
) {
  suspend operator fun invoke(scope: CoroutineScope): AuthenticateResponse =
    owner.client.authenticate(authMethodId)
}
