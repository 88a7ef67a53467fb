/*
 * Pairs a session UUID with an RPC connection as a serializable fetch response, comparing by both
 * fields, with a Builder whose lateinit properties must be set before build.
 */
package com.jetbrains.jcp.agent.spawner.sessions.model

import java.util.UUID

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The UUID needs a contextual serializer registered in the SerializersModule.
 */
@Serializable
class RpcConnectionWithSessionId(
    @SerialName("sessionId")
    @Contextual
    val sessionId: UUID,
    @SerialName("rpc")
    val rpc: RpcConnection
) : BaseFetchRpcResponse {

    override fun toString(): String = buildString {
        append("RpcConnectionWithSessionId(")
        append("sessionId=$sessionId, ")
        append("rpc=$rpc")
        append(")")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RpcConnectionWithSessionId) return false
        if (sessionId != other.sessionId) return false
        if (rpc != other.rpc) return false
        return true
    }

    /**
     * Hash combines both fields as 31 * sessionId hash + rpc hash, matching equals.
     */
    override fun hashCode(): Int {
        var result = sessionId.hashCode()
        result = 31 * result + rpc.hashCode()
        return result
    }

    class Builder {
        lateinit var sessionId: UUID
        lateinit var rpc: RpcConnection

        /**
         * Throws UninitializedPropertyAccessException if either property is unset.
         */
        internal fun build(): RpcConnectionWithSessionId = RpcConnectionWithSessionId(sessionId, rpc)
    }
}
