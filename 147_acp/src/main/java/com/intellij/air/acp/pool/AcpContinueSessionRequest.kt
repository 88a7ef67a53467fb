/*
 * Runs the stored session request, passing the transfer attempt's callback slot as its session
 * operations, and returns the resulting client session.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.client.ClientSession
import com.agentclientprotocol.common.ClientSessionOperations

private class AcpContinueSessionRequest(
  private val request: suspend (ClientSessionOperations) -> ClientSession,
  private val attempt: AcpAgentClient.CallbackTransferAttempt,
) {
  suspend operator fun invoke(): ClientSession = request(attempt.callbackSlot)
}
