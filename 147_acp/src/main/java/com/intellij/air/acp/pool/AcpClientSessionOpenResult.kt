/*
 * Pairs an opened ACP client session with the response that created it.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.client.ClientSession
import com.agentclientprotocol.model.AcpCreatedSessionResponse

data class AcpClientSessionOpenResult(
  val session: ClientSession,
  val response: AcpCreatedSessionResponse,
)
