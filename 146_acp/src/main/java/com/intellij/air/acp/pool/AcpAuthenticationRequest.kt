/*
 * Contract for an authentication step bound to one ACP auth method.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.model.AuthMethodId

internal interface AcpAuthenticationRequest {
  val methodId: AuthMethodId

  suspend fun execute()

  suspend fun finishLoginCommand()
}
