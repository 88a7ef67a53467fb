/*
 * Serves as the operations factory for session/resume: it hands the created-session response to
 * the waiting deferred and returns the callback slot given at construction.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.client.ClientOperationsFactory
import com.agentclientprotocol.common.ClientSessionOperations
import com.agentclientprotocol.model.AcpCreatedSessionResponse
import com.agentclientprotocol.model.SessionId

import kotlinx.coroutines.CompletableDeferred

private class AcpResumeSessionOperationsFactory(
  private val sessionId: SessionId,
  private val response: CompletableDeferred<AcpCreatedSessionResponse>,
  private val callbackSlot: ClientSessionOperations,
) : ClientOperationsFactory {
  override suspend fun createClientOperations(
    sessionId: SessionId,
    response: AcpCreatedSessionResponse,
  ): ClientSessionOperations {
    // A mismatched id throws IllegalStateException before the deferred is touched.
    if (sessionId != this.sessionId) {
      error("session/resume callback id $sessionId differs from requested id ${this.sessionId}")
    }
    // complete returns false if a response was already set, so a repeated callback throws.
    check(this.response.complete(response)) { "session/resume created callback operations more than once" }
    return callbackSlot
  }
}
