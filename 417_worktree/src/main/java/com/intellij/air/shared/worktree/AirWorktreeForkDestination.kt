package com.intellij.air.shared.worktree

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/** Where a fork goes: the current workspace or a new worktree. */
@ApiStatus.Internal
@Serializable
enum class AirWorktreeForkDestination {
  /**
   * Encoded by name, so renaming a constant breaks existing serialized values.
   */
  CURRENT_WORKSPACE,
  NEW_WORKTREE,
}
