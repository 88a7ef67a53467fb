/*
 * Holds one task record that kotlinx.serialization reads and writes under fixed field names, with
 * equality and hashing over all six fields. The id and createdAt fields are @Contextual, as are
 * the UUIDs inside sharedWith, so the serializers module in use must supply serializers for UUID
 * and OffsetDateTime. The nested Builder gathers field values for the block-based factory
 * function.
 */
package com.jetbrains.jcp.agent.spawner.tasks.model

import java.time.OffsetDateTime
import java.util.UUID

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable

class Task (

    @Contextual
    @SerialName(value = "id")
    val id: java.util.UUID,

    @SerialName(value = "owner")
    val owner: kotlin.String,

    @SerialName(value = "sharedWith")
    val sharedWith: kotlin.collections.List<@Contextual java.util.UUID>,

    @SerialName(value = "repositoryState")
    val repositoryState: TaskRepositoryState,

    @Contextual
    @SerialName(value = "createdAt")
    val createdAt: java.time.OffsetDateTime,

    @SerialName(value = "sessions")
    val sessions: kotlin.collections.List<TaskSessionsInner>

) {

    override fun toString(): String = buildString {
        append("Task(")
        append("id=$id, ")
        append("owner=$owner, ")
        append("sharedWith=$sharedWith, ")
        append("repositoryState=$repositoryState, ")
        append("createdAt=$createdAt, ")
        append("sessions=$sessions")
        append(")")
    }

    /**
     * Compares every field with ==, so sharedWith and sessions match only if they hold equal
     * elements in the same order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Task) return false
        if (id != other.id) return false
        if (owner != other.owner) return false
        if (sharedWith != other.sharedWith) return false
        if (repositoryState != other.repositoryState) return false
        if (createdAt != other.createdAt) return false
        if (sessions != other.sessions) return false
        return true
    }

    /**
     * Mixes the same six fields that equals checks, so two tasks that are equal always give the
     * same hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + owner.hashCode()
        result = 31 * result + sharedWith.hashCode()
        result = 31 * result + repositoryState.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + sessions.hashCode()
        return result
    }

    class Builder {

        lateinit var id: java.util.UUID
        lateinit var owner: kotlin.String
        lateinit var sharedWith: kotlin.collections.List<java.util.UUID>
        lateinit var repositoryState: TaskRepositoryState
        lateinit var createdAt: java.time.OffsetDateTime
        lateinit var sessions: kotlin.collections.List<TaskSessionsInner>

        /**
         * Each lateinit property must be set before this call, or reading it throws
         * UninitializedPropertyAccessException; being internal, only code in this module can call
         * it.
         */
        internal fun build(): Task =
            Task(id, owner, sharedWith, repositoryState, createdAt, sessions)

    }

    companion object
}
