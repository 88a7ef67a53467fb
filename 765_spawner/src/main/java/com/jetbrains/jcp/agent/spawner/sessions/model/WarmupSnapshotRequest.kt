/*
 * Describes a request to warm up a snapshot: a required repository URL plus optional ref, commit
 * hash, workspace image URL, environment config id and fallback mode, serialized with
 * kotlinx.serialization. Because envConfigId is @Contextual, the Json instance in use needs a UUID
 * serializer registered in its SerializersModule. Instances compare by value across all six
 * fields, and can be built through a Builder with a lambda.
 */
package com.jetbrains.jcp.agent.spawner.sessions.model

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class WarmupSnapshotRequest(
    @SerialName("repositoryUrl") val repositoryUrl: String,
    @SerialName("ref") val ref: String? = null,
    @SerialName("commitHash") val commitHash: String? = null,
    @SerialName("workspaceImageUrl") val workspaceImageUrl: String? = null,
    @SerialName("envConfigId") @Contextual val envConfigId: UUID? = null,
    @SerialName("environmentConfigFallbackMode") val environmentConfigFallbackMode: EnvironmentConfigFallbackMode? = null,
) {
    override fun toString(): String = buildString {
        append("WarmupSnapshotRequest(")
        append("repositoryUrl=$repositoryUrl, ")
        append("ref=$ref, ")
        append("commitHash=$commitHash, ")
        append("workspaceImageUrl=$workspaceImageUrl, ")
        append("envConfigId=$envConfigId, ")
        append("environmentConfigFallbackMode=$environmentConfigFallbackMode")
        append(")")
    }

    /**
     * Compares the same six fields that hashCode folds, so the two must change together.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WarmupSnapshotRequest) return false
        if (repositoryUrl != other.repositoryUrl) return false
        if (ref != other.ref) return false
        if (commitHash != other.commitHash) return false
        if (workspaceImageUrl != other.workspaceImageUrl) return false
        if (envConfigId != other.envConfigId) return false
        if (environmentConfigFallbackMode != other.environmentConfigFallbackMode) return false
        return true
    }

    /**
     * Folds fields in declaration order with multiplier 31; a null field contributes 0.
     */
    override fun hashCode(): Int {
        var result = repositoryUrl.hashCode()
        result = 31 * result + (ref?.hashCode() ?: 0)
        result = 31 * result + (commitHash?.hashCode() ?: 0)
        result = 31 * result + (workspaceImageUrl?.hashCode() ?: 0)
        result = 31 * result + (envConfigId?.hashCode() ?: 0)
        result = 31 * result + (environmentConfigFallbackMode?.hashCode() ?: 0)
        return result
    }

    class Builder {
        /**
         * If the block never assigns this, build throws UninitializedPropertyAccessException.
         */
        lateinit var repositoryUrl: String
        var ref: String? = null
        var commitHash: String? = null
        var workspaceImageUrl: String? = null
        var envConfigId: UUID? = null
        var environmentConfigFallbackMode: EnvironmentConfigFallbackMode? = null

        internal fun build() = WarmupSnapshotRequest(
            repositoryUrl = repositoryUrl,
            ref = ref,
            commitHash = commitHash,
            workspaceImageUrl = workspaceImageUrl,
            envConfigId = envConfigId,
            environmentConfigFallbackMode = environmentConfigFallbackMode,
        )
    }
}

/**
 * Shares the class name so a call reads like a constructor taking a lambda: it runs block on a
 * fresh Builder, then builds.
 */
fun WarmupSnapshotRequest(block: WarmupSnapshotRequest.Builder.() -> Unit): WarmupSnapshotRequest = WarmupSnapshotRequest.Builder().apply(block).build()
