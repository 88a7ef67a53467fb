/*
 * Defines ten serializable failure categories; kotlinx.serialization encodes enum constants by
 * name by default, so renaming a constant changes its serialized form.
 */
package com.intellij.air.shared.worktree

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/** Coarse failure class of a worktree operation. */
@ApiStatus.Internal
@Serializable
enum class AirWorktreeErrorCategory {
  INVALID_REQUEST,
  REPOSITORY_CHANGED,
  BRANCH_UNAVAILABLE,
  SOURCE_STATE_CHANGED,
  GIT_OPERATION_FAILED,
  SNAPSHOT_FAILED,
  RESTORE_FAILED,
  FOREIGN_WORKTREE,
  PATH_OUTSIDE_MANAGED_ROOT,
  IO_ERROR,
}
