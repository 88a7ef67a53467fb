/*
 * Pairs a session UUID with an error message as one kind of BaseFetchRpcResponse. Equality and
 * hashing are value-based, and a Builder lets the DSL function fill the fields before
 * construction.
 */
package com.jetbrains.jcp.agent.spawner.sessions.model

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ErrorWithSessionId(
    @SerialName("sessionId")
    @Contextual
    val sessionId: UUID,
    @SerialName("error")
    val error: String,
) : BaseFetchRpcResponse {
    override fun toString(): String = buildString {
        append("ErrorWithSessionId(")
        append("sessionId=$sessionId, ")
        append("error=$error")
        append(")")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorWithSessionId) return false
        if (sessionId != other.sessionId) return false
        if (error != other.error) return false
        return true
    }

    override fun hashCode(): Int {
        var result = sessionId.hashCode()
        result = 31 * result + error.hashCode()
        return result
    }

    class Builder {
        lateinit var sessionId: UUID
        lateinit var error: String

        /**
         * Reads both lateinit fields, so it throws UninitializedPropertyAccessException if either
         * was never assigned.
         */
        internal fun build(): ErrorWithSessionId {
            return ErrorWithSessionId(
                sessionId = sessionId,
                error = error,
            )
        }
    }
}
