/*
 * A serializable page of sessions with its pagination metadata, compared by value on both fields,
 * plus a builder that the block-style factory fills before constructing it.
 */
package com.jetbrains.jcp.agent.spawner.sessions.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable class SessionsList(
  @SerialName("sessions") val sessions: List<Session>,
  @SerialName("pagination") val pagination: PaginationMetaData,
) {
  override fun toString(): String = buildString {
    append("SessionsList(")
    append("sessions=$sessions, ")
    append("pagination=$pagination")
    append(")")
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SessionsList) return false
    if (sessions != other.sessions) return false
    if (pagination != other.pagination) return false
    return true
  }

  override fun hashCode(): Int {
    var result = sessions.hashCode()
    result = 31 * result + pagination.hashCode()
    return result
  }

  class Builder {
    lateinit var sessions: List<Session>
    lateinit var pagination: PaginationMetaData

    /**
     * Internal, so code outside the module builds through the SessionsList block factory; both
     * lateinit fields must be set first, or reading them throws
     * UninitializedPropertyAccessException.
     */
    internal fun build(): SessionsList {
      return SessionsList(sessions, pagination)
    }
  }
}
