package com.intellij.air.shared.worktree

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/** Current worktree count and the limit that decides whether another one can be created. */
@ApiStatus.Internal
@Serializable
data class AirWorktreeCreationCapacity(
  val count: Int,
  val limit: Int,
) {
  /**
   * Strict check: reaching the limit blocks creation, as does any limit of zero or less.
   */
  val canCreate: Boolean get() = count < limit
}
