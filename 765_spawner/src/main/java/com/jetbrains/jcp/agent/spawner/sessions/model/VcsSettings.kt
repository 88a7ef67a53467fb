/*
 * Holds an optional push flag and an optional results branch name, serialized under the keys push
 * and resultsBranchName, with value equality and the same builder DSL pattern as the request type.
 */
package com.jetbrains.jcp.agent.spawner.sessions.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both properties default to null, so when a JSON object lacks either key, that property decodes
 * as null.
 */
@Serializable
public class VcsSettings(
  @SerialName("push")
  public val push: Boolean? = null,
  @SerialName("resultsBranchName")
  public val resultsBranchName: String? = null,
) {
  override fun toString(): String = buildString {
    append("VcsSettings(")
    append("push=$push, ")
    append("resultsBranchName=$resultsBranchName")
    append(")")
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is VcsSettings) return false
    if (push != other.push) return false
    if (resultsBranchName != other.resultsBranchName) return false
    return true
  }

  /**
   * A Boolean hashes to 1231 for true and 1237 for false, so push=true with a null branch name
   * gives 31*1231 = 38161.
   */
  override fun hashCode(): Int {
    var result = push?.hashCode() ?: 0
    result = 31 * result + (resultsBranchName?.hashCode() ?: 0)
    return result
  }

  public class Builder internal constructor() {
    public var push: Boolean? = null

    public var resultsBranchName: String? = null

    internal fun build(): VcsSettings = VcsSettings(
      push = push,
      resultsBranchName = resultsBranchName,
    )
  }
}

/**
 * An empty block yields a VcsSettings with both values null.
 */
public fun VcsSettings(block: VcsSettings.Builder.() -> Unit): VcsSettings =
  VcsSettings.Builder().apply(block).build()
