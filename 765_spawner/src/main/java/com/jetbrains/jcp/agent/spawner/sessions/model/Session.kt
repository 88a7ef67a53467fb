/*
 * Holds one agent session as an immutable value that kotlinx.serialization reads and writes under
 * the listed key names. The UUID and OffsetDateTime fields are @Contextual, so the Json instance
 * needs serializers for them registered in its SerializersModule, or encoding and decoding fail.
 * toString, equals and hashCode each walk all fourteen fields by hand, so a new field must be
 * added to each of them, to Builder and to build.
 */
package com.jetbrains.jcp.agent.spawner.sessions.model

import java.time.OffsetDateTime
import java.util.UUID
import kotlin.properties.Delegates
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The nullable fields default to null, so input that lacks those keys still decodes.
 */
@Serializable
class Session(
    @SerialName("sessionId")
    @Contextual
    val sessionId: UUID,
    @SerialName("sessionName")
    val sessionName: String,
    @SerialName("ownerId")
    @Contextual
    val ownerId: UUID,
    @SerialName("status")
    val status: AgentStatus,
    @SerialName("repositoryState")
    val repositoryState: RepositoryState,
    @SerialName("updatedAt")
    @Contextual
    val updatedAt: OffsetDateTime,
    @SerialName("agentType")
    val agentType: String,
    @SerialName("launchedFrom")
    val launchedFrom: String,
    @SerialName("shared")
    val shared: Boolean,
    @SerialName("statusComment")
    val statusComment: String? = null,
    @SerialName("mirror")
    val mirror: MirrorInfo? = null,
    @SerialName("resultsBranchName")
    val resultsBranchName: String? = null,
    @SerialName("resultsCommitHash")
    val resultsCommitHash: String? = null,
    @SerialName("taskId")
    @Contextual
    val taskId: UUID? = null,
) {

    /**
     * Prints every field, with nulls shown as "null", in constructor order.
     */
    override fun toString(): String = buildString {
        append("Session(")
        append("sessionId=$sessionId, ")
        append("sessionName=$sessionName, ")
        append("ownerId=$ownerId, ")
        append("status=$status, ")
        append("repositoryState=$repositoryState, ")
        append("updatedAt=$updatedAt, ")
        append("agentType=$agentType, ")
        append("launchedFrom=$launchedFrom, ")
        append("shared=$shared, ")
        append("statusComment=$statusComment, ")
        append("mirror=$mirror, ")
        append("resultsBranchName=$resultsBranchName, ")
        append("resultsCommitHash=$resultsCommitHash, ")
        append("taskId=$taskId")
        append(")")
    }

    /**
     * Equality is structural over all fields, nullable ones included, checked in declaration order
     * and returning at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Session) return false
        if (sessionId != other.sessionId) return false
        if (sessionName != other.sessionName) return false
        if (ownerId != other.ownerId) return false
        if (status != other.status) return false
        if (repositoryState != other.repositoryState) return false
        // OffsetDateTime equality also compares the offset, so the same instant at two offsets
        // counts as different sessions.
        if (updatedAt != other.updatedAt) return false
        if (agentType != other.agentType) return false
        if (launchedFrom != other.launchedFrom) return false
        if (shared != other.shared) return false
        if (statusComment != other.statusComment) return false
        if (mirror != other.mirror) return false
        if (resultsBranchName != other.resultsBranchName) return false
        if (resultsCommitHash != other.resultsCommitHash) return false
        if (taskId != other.taskId) return false
        return true
    }

    /**
     * Folds each field hash with the usual 31 multiplier, so sessions that are equal by equals
     * always give the same hash.
     */
    override fun hashCode(): Int {
        var result = sessionId.hashCode()
        result = 31 * result + sessionName.hashCode()
        result = 31 * result + ownerId.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + repositoryState.hashCode()
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + agentType.hashCode()
        result = 31 * result + launchedFrom.hashCode()
        result = 31 * result + shared.hashCode()
        // A null field adds 0, so a session with a null statusComment and one with a comment whose
        // hash is 0 share this step.
        result = 31 * result + (statusComment?.hashCode() ?: 0)
        result = 31 * result + (mirror?.hashCode() ?: 0)
        result = 31 * result + (resultsBranchName?.hashCode() ?: 0)
        result = 31 * result + (resultsCommitHash?.hashCode() ?: 0)
        result = 31 * result + (taskId?.hashCode() ?: 0)
        return result
    }

    /**
     * Mutable staging object whose fields are filled one by one before build turns them into a
     * Session.
     */
    class Builder {
        lateinit var sessionId: UUID
        lateinit var sessionName: String
        lateinit var ownerId: UUID
        lateinit var status: AgentStatus
        lateinit var repositoryState: RepositoryState
        lateinit var updatedAt: OffsetDateTime
        lateinit var agentType: String
        lateinit var launchedFrom: String
        /**
         * lateinit can't hold a primitive Boolean, so notNull gives the same fail-on-read
         * behaviour: reading before assignment throws IllegalStateException.
         */
        var shared by Delegates.notNull<Boolean>()
        var statusComment: String? = null
        var mirror: MirrorInfo? = null
        var resultsBranchName: String? = null
        var resultsCommitHash: String? = null
        var taskId: UUID? = null

        /**
         * Only callable from this module. Any required field left unset throws here instead of
         * producing a partial Session.
         */
        internal fun build(): Session {
            // Arguments are positional; swapping sessionId and ownerId, or agentType and
            // launchedFrom, would still compile, since each pair shares a type.
            return Session(
                sessionId, sessionName, ownerId, status, repositoryState, updatedAt, agentType,
                launchedFrom, shared, statusComment, mirror, resultsBranchName, resultsCommitHash, taskId,
            )
        }
    }
}
