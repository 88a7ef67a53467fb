/*
 * Serializable record pairing an optional managed worktree id and repository path with a push
 * status.
 */
package com.intellij.air.shared.worktree

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AirWorktreePushPreparation(
  val managedWorktreeId: ManagedWorktreeId? = null,
  val repositoryPath: String? = null,
  val status: AirWorktreePushStatus = AirWorktreePushStatus(
    unavailableReason = AirWorktreePushUnavailableReason.UNAVAILABLE,
  ),
)
