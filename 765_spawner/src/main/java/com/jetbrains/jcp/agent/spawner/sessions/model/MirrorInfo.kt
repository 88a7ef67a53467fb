/*
 * Serializable value that stores one repository id under the JSON key "repoId". Its equality,
 * hashing and string form all rely on that single field.
 */
package com.jetbrains.jcp.agent.spawner.sessions.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MirrorInfo(
  @SerialName("repoId") val repoId: String,
) {
  override fun toString(): String = buildString {
    append("MirrorInfo(")
    append("repoId=$repoId")
    append(")")
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is MirrorInfo) return false
    if (repoId != other.repoId) return false
    return true
  }

  override fun hashCode(): Int {
    val result = repoId.hashCode()
    return result
  }

  class Builder {
    /**
     * Must be set before build() runs, or reading it throws UninitializedPropertyAccessException.
     */
    lateinit var repoId: String

    internal fun build(): MirrorInfo = MirrorInfo(repoId)
  }
}
