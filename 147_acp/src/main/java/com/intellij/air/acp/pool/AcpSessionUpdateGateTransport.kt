/*
 * Wraps a Transport so that session/update messages for a session are held in the gate until this
 * side sends session/load or session/resume for that session. onMessage stores the handler in the
 * gate and filters the delegate's messages through deliverOrBuffer. send accepts and flushes the
 * session before forwarding, and the remaining members pass straight to the delegate.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.rpc.JsonRpcMessage
import com.agentclientprotocol.rpc.JsonRpcRequest
import com.agentclientprotocol.transport.Transport
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal class AcpSessionUpdateGateTransport(
    private val delegate: Transport,
    private val gate: AcpSessionUpdateGate,
    private val logOwner: String,
) : Transport {
    override val state: StateFlow<Transport.State>
        get() = delegate.state

    override fun onMessage(handler: (JsonRpcMessage) -> Unit) {
        gate.bind(handler)
        delegate.onMessage { message ->
            val sessionId = sessionUpdateSessionId(message)
            // Messages with no session id always reach the handler directly.
            if (sessionId == null || gate.deliverOrBuffer(sessionId, message, logOwner)) {
                handler(message)
            }
        }
    }

    override fun send(message: JsonRpcMessage) {
        // Only a non-empty string sessionId inside object params of a continuation request counts.
        val continuationSessionId =
            (((message as? JsonRpcRequest)
                ?.takeIf { it.method in CONTINUATION_METHODS }
                ?.params as? JsonObject)
                ?.get("sessionId") as? JsonPrimitive)
                ?.takeIf { it.isString && it.content.isNotEmpty() }
                ?.content
        val wasAccepted = continuationSessionId?.let(gate::isAccepted) ?: false
        // Accepting before delegate.send means updates arriving while the request is in flight go
        // straight to the handler.
        continuationSessionId?.let(gate::acceptAndFlush)
        try {
            delegate.send(message)
        } catch (cause: Throwable) {
            // Rolls back only an acceptance made by this call, so a session that was already
            // accepted stays accepted.
            if (continuationSessionId != null && !wasAccepted) gate.forget(continuationSessionId)
            throw cause
        }
    }

    override fun start() = delegate.start()

    override fun close() = delegate.close()

    override fun onError(handler: (Throwable) -> Unit) = delegate.onError(handler)

    override fun onClose(handler: () -> Unit) = delegate.onClose(handler)

    private companion object {
        private val CONTINUATION_METHODS = setOf("session/load", "session/resume")
    }
}
