/*
 * Models a request holding the UUID list orgUserIds, with equality and hash based only on that
 * list, and a Builder that the DSL function fills and then builds.
 */
package com.jetbrains.jcp.agent.spawner.tasks.model

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ShareTaskRequest(
    @SerialName("orgUserIds")
    val orgUserIds: List<@Contextual UUID>
) {
    override fun toString(): String = buildString {
        append("ShareTaskRequest(")
        append("orgUserIds=$orgUserIds")
        append(")")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShareTaskRequest) return false
        if (orgUserIds != other.orgUserIds) return false
        return true
    }

    override fun hashCode(): Int {
        val result = orgUserIds.hashCode()
        return result
    }

    class Builder {
        /**
         * If the block never sets this, build throws UninitializedPropertyAccessException.
         */
        lateinit var orgUserIds: List<UUID>

        internal fun build() = ShareTaskRequest(orgUserIds)
    }
}
