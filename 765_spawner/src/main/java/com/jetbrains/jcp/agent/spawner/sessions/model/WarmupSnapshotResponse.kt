/*
 * Holds the reply to a warmup snapshot request: a snapshot key, a UUID environment id and an
 * optional system snapshot key, serialized under the same names. Equality and hashing compare all
 * three values. The nested Builder collects values before build() creates the immutable instance.
 */
package com.jetbrains.jcp.agent.spawner.sessions.model

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public class WarmupSnapshotResponse(
    @SerialName("snapshotKey")
    public val snapshotKey: String,
    @SerialName("orcaEnvId")
    @Contextual
    public val orcaEnvId: UUID,
    @SerialName("systemSnapshotKey")
    public val systemSnapshotKey: String? = null,
) {
    override fun toString(): String = buildString {
        append("WarmupSnapshotResponse(")
        append("snapshotKey=$snapshotKey, ")
        append("orcaEnvId=$orcaEnvId, ")
        append("systemSnapshotKey=$systemSnapshotKey")
        append(")")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WarmupSnapshotResponse) return false
        if (snapshotKey != other.snapshotKey) return false
        if (orcaEnvId != other.orcaEnvId) return false
        if (systemSnapshotKey != other.systemSnapshotKey) return false
        return true
    }

    override fun hashCode(): Int {
        var result = snapshotKey.hashCode()
        result = 31 * result + orcaEnvId.hashCode()
        // A null systemSnapshotKey adds 0, matching equals, which treats two nulls as equal.
        result = 31 * result + (systemSnapshotKey?.hashCode() ?: 0)
        return result
    }

    public class Builder {
        /**
         * Reading an unset lateinit value throws UninitializedPropertyAccessException, so build()
         * fails unless both required values were assigned.
         */
        public lateinit var snapshotKey: String

        public lateinit var orcaEnvId: UUID

        public var systemSnapshotKey: String? = null

        internal fun build(): WarmupSnapshotResponse = WarmupSnapshotResponse(snapshotKey, orcaEnvId, systemSnapshotKey)
    }
}
