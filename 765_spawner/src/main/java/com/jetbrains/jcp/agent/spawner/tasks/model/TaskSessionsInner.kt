/*
 * Holds one session record as a serializable value: required identifiers, name, owner, status,
 * repository state, update time, agent type, launch origin and sharing flag, plus an optional
 * comment, mirror, results branch and commit, and task id. kotlinx.serialization maps each
 * property to the JSON key named in its @SerialName. The UUID and OffsetDateTime properties are
 * @Contextual, so their serializers must come from the SerializersModule of the Json instance in
 * use. The nested Builder collects values in mutable properties, and build() passes them all to
 * the constructor.
 */
package com.jetbrains.jcp.agent.spawner.tasks.model

import java.time.OffsetDateTime
import java.util.UUID
import kotlin.properties.Delegates
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The five nullable properties default to null, so input that omits those keys still decodes,
 * while a missing required key fails decoding.
 */
@Serializable
class TaskSessionsInner (

    @Contextual
    @SerialName("sessionId")
    val sessionId: UUID,

    @SerialName("sessionName")
    val sessionName: String,

    @Contextual
    @SerialName("ownerId")
    val ownerId: UUID,

    @SerialName("status")
    val status: TaskSessionsInnerStatus,

    @SerialName("repositoryState")
    val repositoryState: TaskRepositoryState,

    @Contextual
    @SerialName("updatedAt")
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
    val mirror: TaskSessionsInnerMirror? = null,

    @SerialName("resultsBranchName")
    val resultsBranchName: String? = null,

    @SerialName("resultsCommitHash")
    val resultsCommitHash: String? = null,

    @Contextual
    @SerialName("taskId")
    val taskId: UUID? = null


) {
    /**
     * Every property is printed, nulls included, so a record without a task id ends with
     * "taskId=null)".
     */
    override fun toString(): String = buildString {
        append("TaskSessionsInner(")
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
     * Equality compares all fourteen properties, so two records differing only in updatedAt are
     * unequal. OffsetDateTime equality also compares the offset, so the same instant written with
     * different offsets is unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TaskSessionsInner) return false
        if (sessionId != other.sessionId) return false
        if (sessionName != other.sessionName) return false
        if (ownerId != other.ownerId) return false
        if (status != other.status) return false
        if (repositoryState != other.repositoryState) return false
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
     * Folds the same fourteen properties as equals, in the same order, with multiplier 31 and Int
     * overflow wrapping silently. Null optional values add 0, which keeps equal objects hashing
     * alike.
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
        result = 31 * result + (statusComment?.hashCode() ?: 0)
        result = 31 * result + (mirror?.hashCode() ?: 0)
        result = 31 * result + (resultsBranchName?.hashCode() ?: 0)
        result = 31 * result + (resultsCommitHash?.hashCode() ?: 0)
        result = 31 * result + (taskId?.hashCode() ?: 0)
        return result
    }

    /**
     * Any required property still unset when build() reads it throws. A lateinit one throws
     * UninitializedPropertyAccessException, and shared throws IllegalStateException.
     */
    class Builder {
        lateinit var sessionId: UUID
        lateinit var sessionName: String
        lateinit var ownerId: UUID
        lateinit var status: TaskSessionsInnerStatus
        lateinit var repositoryState: TaskRepositoryState
        lateinit var updatedAt: OffsetDateTime
        lateinit var agentType: String
        lateinit var launchedFrom: String
        /**
         * lateinit cannot be applied to Boolean, so the notNull delegate enforces
         * assign-before-read instead.
         */
        var shared by Delegates.notNull<Boolean>()
        var statusComment: String? = null
        var mirror: TaskSessionsInnerMirror? = null
        var resultsBranchName: String? = null
        var resultsCommitHash: String? = null
        var taskId: UUID? = null

        /**
         * Internal, so only code in the same module can build instances. Optional properties stay
         * null unless assigned, matching the constructor defaults.
         */
        internal fun build(): TaskSessionsInner = TaskSessionsInner (
            sessionId = sessionId,
            sessionName = sessionName,
            ownerId = ownerId,
            status = status,
            repositoryState = repositoryState,
            updatedAt = updatedAt,
            agentType = agentType,
            launchedFrom = launchedFrom,
            shared = shared,
            statusComment = statusComment,
            mirror = mirror,
            resultsBranchName = resultsBranchName,
            resultsCommitHash = resultsCommitHash,
            taskId = taskId
        )
    }
}
