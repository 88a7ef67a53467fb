/*
 * Serializable value that names an owner by a type string and a UUID. The UUID is marked
 * @Contextual, so the serializers module must supply a UUID serializer. Equality and hashing use
 * both fields.
 */
package com.jetbrains.jcp.agent.spawner.sessions.model

import java.util.UUID

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OwnerEntity(
  @SerialName("entityType") val entityType: String,
  @SerialName("entityId") @Contextual val entityId: UUID,
) {
  override fun toString(): String = buildString {
    append("OwnerEntity(")
    append("entityType=$entityType, ")
    append("entityId=$entityId")
    append(")")
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is OwnerEntity) return false
    if (entityType != other.entityType) return false
    if (entityId != other.entityId) return false
    return true
  }

  override fun hashCode(): Int {
    var result = entityType.hashCode()
    // Multiplies the earlier hash by 31 before adding, so swapping values between fields usually
    // changes the result.
    result = 31 * result + entityId.hashCode()
    return result
  }

  class Builder {
    lateinit var entityType: String
    /**
     * Both properties must be set before build() runs, or it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var entityId: UUID

    internal fun build(): OwnerEntity = OwnerEntity(entityType, entityId)
  }
}
