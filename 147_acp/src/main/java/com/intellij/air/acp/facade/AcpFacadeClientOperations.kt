/*
 * Turns the client's session callbacks into RPC calls and adds to each session-scoped message a
 * session id held in a deferred. That deferred is filled once: by the constructor when an id is
 * passed in, or later by sessionCreated. If sessionCreationFailed runs first, it fails the
 * deferred, so requestPermissions and notify throw that cause instead of sending anything.
 * Elicitation calls take no session id and go straight to rpc.
 */
package com.intellij.air.acp.facade

import com.agentclientprotocol.common.ClientSessionOperations
import com.agentclientprotocol.model.AcpMethod
import com.agentclientprotocol.model.CompleteElicitationNotification
import com.agentclientprotocol.model.CreateElicitationRequest
import com.agentclientprotocol.model.CreateElicitationResponse
import com.agentclientprotocol.model.PermissionOption
import com.agentclientprotocol.model.RequestPermissionRequest
import com.agentclientprotocol.model.RequestPermissionResponse
import com.agentclientprotocol.model.SessionId
import com.agentclientprotocol.model.SessionNotification
import com.agentclientprotocol.model.SessionUpdate
import com.agentclientprotocol.protocol.invoke
import com.agentclientprotocol.protocol.RpcMethodsOperations
import kotlinx.coroutines.CompletableDeferred
import kotlinx.serialization.json.JsonElement

/**
 * [ClientSessionOperations] that forwards permission requests, session updates and elicitations to the peer over [rpc].
 * Session-scoped calls wait until the session id is known, either from the constructor or from [sessionCreated].
 */
internal class AcpFacadeClientOperations(
    private val rpc: RpcMethodsOperations,
    requestedSessionId: SessionId?,
) : ClientSessionOperations {
    /**
     * A CompletableDeferred completes at most once, so if the constructor completed it, later
     * sessionCreated or sessionCreationFailed calls return false and change nothing.
     */
    private val sessionId = CompletableDeferred<SessionId>().apply {
        if (requestedSessionId != null) {
            complete(requestedSessionId)
        }
    }

    fun sessionCreated(sessionId: SessionId) {
        this.sessionId.complete(sessionId)
    }

    /**
     * Every caller already suspended on await, and every later one, rethrows cause.
     */
    fun sessionCreationFailed(cause: Throwable) {
        sessionId.completeExceptionally(cause)
    }

    override suspend fun requestPermissions(
        toolCall: SessionUpdate.ToolCallUpdate,
        permissions: List<PermissionOption>,
        _meta: JsonElement?,
    ): RequestPermissionResponse {
        // Suspends until the session id is known, then returns the result of the RPC call for the
        // built request.
        return AcpMethod.ClientMethods.sessionRequestPermission(
            rpc,
            RequestPermissionRequest(
                sessionId = sessionId.await(),
                toolCall = toolCall,
                permissions = permissions,
                _meta = _meta,
            ),
        )
    }

    override suspend fun notify(
        notification: SessionUpdate,
        _meta: JsonElement?,
    ) {
        AcpMethod.ClientMethods.sessionUpdate(
            rpc,
            SessionNotification(
                sessionId = sessionId.await(),
                update = notification,
                _meta = _meta,
            ),
        )
    }

    /**
     * These do not await the session id, so they can go out even while the session is still
     * unknown.
     */
    override suspend fun createElicitation(request: CreateElicitationRequest): CreateElicitationResponse =
        AcpMethod.ClientMethods.elicitationCreate(rpc, request)

    override suspend fun completeElicitation(notification: CompleteElicitationNotification) {
        AcpMethod.ClientMethods.elicitationComplete(rpc, notification)
    }
}
