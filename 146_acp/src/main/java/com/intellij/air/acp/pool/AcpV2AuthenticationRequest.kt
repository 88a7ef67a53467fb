/*
 * v2 authentication request: execute and finishLoginCommand both run the same login through the
 * client sessions, using the held lease and elicitation handler, so finishing a login command
 * repeats the whole login.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.client.v2.ElicitationHandler
import com.agentclientprotocol.model.AuthMethodId

internal class AcpV2AuthenticationRequest(
  private val sessions: AcpV2ClientSessions,
  private val lease: AcpClientLease,
  override val methodId: AuthMethodId,
  private val handler: ElicitationHandler,
) : AcpAuthenticationRequest {
  override suspend fun execute() {
    sessions.performLogin(lease, methodId, handler)
  }

  override suspend fun finishLoginCommand() {
    execute()
  }
}
