/*
 * Holds two optional lists of UUIDs, serialized with kotlinx.serialization under the keys
 * addOrgProjectIds and removeOrgProjectIds, and compares by value over both lists. Code outside
 * the module can create it through the constructor or through the top-level DSL function, which
 * runs a block on a fresh Builder and then builds the result.
 */
package com.jetbrains.jcp.agent.spawner.sessions.model

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public class UpdateSessionProjectSharingRequest(
  @SerialName("addOrgProjectIds")
  public val addOrgProjectIds: List<@Contextual UUID>? = null,
  @SerialName("removeOrgProjectIds")
  public val removeOrgProjectIds: List<@Contextual UUID>? = null,
) {
  override fun toString(): String = buildString {
    append("UpdateSessionProjectSharingRequest(")
    append("addOrgProjectIds=$addOrgProjectIds, ")
    append("removeOrgProjectIds=$removeOrgProjectIds")
    append(")")
  }

  /**
   * Lists are compared with List equality, so element order matters and a null list is not equal
   * to an empty one.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is UpdateSessionProjectSharingRequest) return false
    if (addOrgProjectIds != other.addOrgProjectIds) return false
    if (removeOrgProjectIds != other.removeOrgProjectIds) return false
    return true
  }

  /**
   * Combines the two list hashes with the factor 31 and treats null as 0, so with both lists null
   * the result is 0.
   */
  override fun hashCode(): Int {
    var result = addOrgProjectIds?.hashCode() ?: 0
    result = 31 * result + (removeOrgProjectIds?.hashCode() ?: 0)
    return result
  }

  public class Builder internal constructor() {
    public var addOrgProjectIds: List<UUID>? = null

    public var removeOrgProjectIds: List<UUID>? = null

    internal fun build(): UpdateSessionProjectSharingRequest = UpdateSessionProjectSharingRequest(
      addOrgProjectIds = addOrgProjectIds,
      removeOrgProjectIds = removeOrgProjectIds,
    )
  }
}

/**
 * Builder fields start as null, so any list the block leaves unset stays null in the result.
 */
public fun UpdateSessionProjectSharingRequest(block: UpdateSessionProjectSharingRequest.Builder.() -> Unit): UpdateSessionProjectSharingRequest =
  UpdateSessionProjectSharingRequest.Builder().apply(block).build()
