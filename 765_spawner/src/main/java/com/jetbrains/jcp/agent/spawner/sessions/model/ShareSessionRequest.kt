/*
 * A serializable request carrying one share flag under the JSON key "share", compared by value,
 * with a builder that the block-style factory fills.
 */
package com.jetbrains.jcp.agent.spawner.sessions.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.properties.Delegates

@Serializable class ShareSessionRequest(
  @SerialName("share") val share: Boolean,
) {
  override fun toString(): String = buildString {
    append("ShareSessionRequest(")
    append("share=$share")
    append(")")
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ShareSessionRequest) return false
    if (share != other.share) return false
    return true
  }

  override fun hashCode(): Int {
    val result = share.hashCode()
    return result
  }

  class Builder {
    /**
     * Delegates.notNull gives no default, so build throws IllegalStateException if the block never
     * assigns share.
     */
    var share: Boolean by Delegates.notNull()

    internal fun build(): ShareSessionRequest {
      return ShareSessionRequest(share)
    }
  }
}
