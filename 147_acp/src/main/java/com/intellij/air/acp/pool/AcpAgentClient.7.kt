/*
 * Resumes an existing agent session over ACP and returns both the resulting client session and the
 * agent's created-session response. The resume call runs inside continueSession with the lease,
 * session id and the "session/resume" label. A factory passed to client.resumeSession captures the
 * response into a deferred as the agent builds callback operations. The deferred is checked before
 * it is read.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.client.Client
import com.agentclientprotocol.client.ClientOperationsFactory
import com.agentclientprotocol.client.ClientSession
import com.agentclientprotocol.common.ClientSessionOperations
import com.agentclientprotocol.common.SessionCreationParameters
import com.agentclientprotocol.model.AcpCreatedSessionResponse
import com.agentclientprotocol.model.SessionId
import kotlinx.coroutines.CompletableDeferred

class AcpAgentClient(private val client: Client) {
    internal suspend fun resumeSession(
        lease: AcpClientLease,
        sessionId: SessionId,
        params: SessionCreationParameters,
        operations: ClientSessionOperations,
    ): AcpClientSessionOpenResult {
        // Lets the response produced inside the factory callback outlive that callback, so it can
        // be returned after the resume call.
        val createdResponse = CompletableDeferred<AcpCreatedSessionResponse>()

        // The lambda's callbackOperations are the operations handed to the agent through the
        // factory below.
        val result: ClientSession = continueSession(lease, sessionId, "session/resume", operations) { callbackOperations ->
            client.resumeSession(
                sessionId = sessionId,
                sessionParameters = params,
                // Records the agent's created-session response and hands back the callback operations.
                clientSessionOperationsFactory = object : ClientOperationsFactory {
                    override suspend fun createClientOperations(
                        sessionId: SessionId,
                        sessionResponse: AcpCreatedSessionResponse,
                    ): ClientSessionOperations {
                        // If the factory runs more than once, complete returns false and the first
                        // response is kept.
                        createdResponse.complete(sessionResponse)
                        return callbackOperations
                    }
                },
            )
        }
        // If resumeSession returns without invoking the factory, this throws IllegalStateException
        // rather than letting await below suspend forever.
        check(createdResponse.isCompleted) { "session/resume returned without creating callback operations" }
        return AcpClientSessionOpenResult(
            clientSession = result,
            createdResponse = createdResponse.await(),
        )
    }
}
