/*
 * Holds the optional settings of a worktree request as a serializable value; any field left out
 * stays null or false.
 */
package com.intellij.air.shared.worktree

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Every property has a default, so decoding succeeds even when the input omits some or all fields.
 */
@Serializable
@ApiStatus.Internal
data class AirManagedWorktreeRequest(
  val requestedBranchName: String? = null,
  val detached: Boolean = false,
  val sourceBranchRef: String? = null,
  val creationId: String? = null,
)
